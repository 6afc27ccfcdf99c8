/*
 * Requests rewarded videos from the SDK for one zone and reports the outcomes to the framework.
 * videosAvailable posts a rewarded request to the main looper. The load or failure callback then
 * answers it as a validation event. startVideo shows the stored request if it is ready and reports
 * an error otherwise. The reward signal, a collapse and a failure while showing are forwarded as
 * played, close engagement and video error.
 */
package com.fyber.mediation.fractionalmedia.rv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fractionalmedia.sdk.AdRequest;
import com.fractionalmedia.sdk.AdZone;
import com.fractionalmedia.sdk.AdZoneError;
import com.fractionalmedia.sdk.RewardedAdRequestListener;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.fractionalmedia.FractionalMediaMediationAdapter;
import com.fyber.utils.FyberLogger;

public class FractionalMediaVideoMediationAdapter extends RewardedVideoMediationAdapter<FractionalMediaMediationAdapter> implements RewardedAdRequestListener {

    private static final String TAG = FractionalMediaVideoMediationAdapter.class.getSimpleName();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final String rvAdZone;

    /**
     * Replaced on every videosAvailable; null until the first posted request has run.
     */
    private AdRequest rvRequestInstance;

    public FractionalMediaVideoMediationAdapter(FractionalMediaMediationAdapter parent, String rvAdZone) {
        super(parent);
        this.rvAdZone = rvAdZone;
    }

    @Override
    public void videosAvailable(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This adapter is registered as the listener, so OnLoaded and OnFailed below
                // answer this request.
                rvRequestInstance = AdZone.Rewarded(context.getApplicationContext(), rvAdZone, FractionalMediaVideoMediationAdapter.this);
            }
        });
    }

    @Override
    public void startVideo(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rvRequestInstance != null && rvRequestInstance.isReadyToShow()) {
                    rvRequestInstance.Show();
                    // Start is reported right after Show is called, not from an SDK callback.
                    notifyVideoStarted();

                } else {
                    FyberLogger.w(TAG, "Rewarded Video ad is not ready.");
                    notifyVideoError();
                }
            }
        });
    }

    @Override
    public void startPrecaching() {

    }

    @Override
    public void shouldRewardUser() {
        // Reports the video as played through setVideoPlayed.
        FyberLogger.i(TAG, "Ad completed");
        setVideoPlayed();
    }

    @Override
    public void OnLoaded(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad loaded: " + adRequest.getAdUnitID());
        // A loaded request answers the availability check with Success.
        sendValidationEvent(TPNVideoValidationResult.Success);
    }

    @Override
    public void OnFailed(AdRequest adRequest, AdZoneError adZoneError) {
        // Traced per code: E_30502 sends Error here and then a video error below; E_30000 and
        // E_30400 send Error only; E_30102 sends NoVideoAvailable; E_30600 and E_30700 send
        // NetworkError; any other code sends nothing.
        if (adZoneError.equals(AdZoneError.E_30000) || adZoneError.equals(AdZoneError.E_30400) || adZoneError.equals(AdZoneError.E_30502)) {
            FyberLogger.e(TAG, "Ad request error: " + adZoneError.toString());
            sendValidationEvent(TPNVideoValidationResult.Error);
        }

        if (adZoneError.equals(AdZoneError.E_30502)) {
            notifyVideoError();
        } else if (adZoneError.equals(AdZoneError.E_30102)){
            sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
        } else if (adZoneError.equals(AdZoneError.E_30600) || adZoneError.equals(AdZoneError.E_30700)) {
            FyberLogger.e(TAG, "Ad request error: " + adZoneError.toString());
            sendValidationEvent(TPNVideoValidationResult.NetworkError);
        }
    }

    @Override
    public void OnClicked(AdRequest adRequest) {

    }

    @Override
    public void OnExpanded(AdRequest adRequest) {

    }

    @Override
    public void OnCollapsed(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad closed: " + adRequest.getAdUnitID());
        // A collapse is reported as the user closing the video.
        notifyCloseEngagement();
    }
}
