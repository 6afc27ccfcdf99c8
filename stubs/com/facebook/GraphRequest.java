/*
 * Stand-in for the Facebook SDK (a sign-in and social service that cannot be reached here). Its
 * login, share and game-request screens are opened with startActivityForResult; their answer
 * comes back through the activity's onActivityResult to the CallbackManager.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph request answered from the data that setServerData gives, as the server would hold it
 * for the signed-in user; each object is cut down to the requested "fields".
 */
public class GraphRequest {
	private static JSONObject sProfile;
	private static JSONArray sFriends;

	private final AccessToken mAccessToken;
	private final GraphJSONObjectCallback mObjectCallback;
	private final GraphJSONArrayCallback mArrayCallback;
	private Bundle mParameters = new Bundle();

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
		mAccessToken = accessToken;
		mObjectCallback = objectCallback;
		mArrayCallback = arrayCallback;
	}

	/** The server's data for the signed-in user; null where it holds none. */
	public static void setServerData(JSONObject profile, JSONArray friends) {
		sProfile = profile;
		sFriends = friends;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback, null);
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, null, callback);
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	/** Answers at once on this thread; no token or no data gives an error response. */
	public GraphResponse executeAndWait() {
		// Unlike the SDK, which sends the request to the Graph API over the network, this stub
		// answers from the static data given to setServerData and checks the token only for null.
		Object data = mObjectCallback != null ? sProfile : sFriends;
		Object result = null;
		FacebookException error = null;
		if (mAccessToken == null || data == null) {
			error = new FacebookException("No access token or no data for this request");
		} else {
			try {
				result = data instanceof JSONObject ? select((JSONObject) data) : select((JSONArray) data);
			} catch (JSONException e) {
				error = new FacebookException(e.getMessage());
			}
		}
		GraphResponse response = new GraphResponse(error);
		if (mObjectCallback != null) {
			mObjectCallback.onCompleted((JSONObject) result, response);
		} else {
			mArrayCallback.onCompleted((JSONArray) result, response);
		}
		return response;
	}

	private JSONObject select(JSONObject object) throws JSONException {
		String fields = mParameters.getString("fields");
		return fields == null ? object : new JSONObject(object, fields.split(","));
	}

	private JSONArray select(JSONArray array) throws JSONException {
		JSONArray selected = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			Object entry = array.get(i);
			selected.put(entry instanceof JSONObject ? select((JSONObject) entry) : entry);
		}
		return selected;
	}
}
