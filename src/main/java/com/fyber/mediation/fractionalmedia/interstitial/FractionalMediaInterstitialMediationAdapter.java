/*
 * Requests interstitial ads from the SDK for one zone and turns the SDK's request callbacks into
 * the framework's interstitial notifications. checkForAds and show both post to the main looper,
 * so a show posted after a check runs after it. show depends on the request kept by the last
 * checkForAds. The class is its own request listener: loads, failures, clicks and collapses become
 * availability, errors, clicks and closes.
 */
package com.fyber.mediation.fractionalmedia.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fractionalmedia.sdk.AdRequest;
import com.fractionalmedia.sdk.AdRequestListener;
import com.fractionalmedia.sdk.AdZone;
import com.fractionalmedia.sdk.AdZoneError;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.fractionalmedia.FractionalMediaMediationAdapter;
import com.fyber.utils.FyberLogger;

public class FractionalMediaInterstitialMediationAdapter extends InterstitialMediationAdapter<FractionalMediaMediationAdapter> implements AdRequestListener {

    private static final String TAG = FractionalMediaInterstitialMediationAdapter.class.getSimpleName();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final String intAdZone;

    /**
     * Replaced on every checkForAds; null until the first posted request has run.
     */
    private AdRequest intRequestInstance;

    public FractionalMediaInterstitialMediationAdapter(FractionalMediaMediationAdapter parent, String intAdZone) {
        super(parent);
        this.intAdZone = intAdZone;
    }

    @Override
    protected void checkForAds(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The application context is passed instead of the caller's context, and this
                // adapter is registered as the listener for the new request.
                intRequestInstance = AdZone.Interstitial(context.getApplicationContext(), intAdZone, FractionalMediaInterstitialMediationAdapter.this);
            }
        });

    }

    @Override
    protected void show(final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check covers show being called before any request; a request that
                // exists but is not loaded fails isReadyToShow and takes the error branch.
                if (intRequestInstance != null && intRequestInstance.isReadyToShow()) {
                    intRequestInstance.Show();
                    // Shown is reported right after Show is called, not from an SDK callback.
                    interstitialShown();
                } else {
                    FyberLogger.w(TAG, "Interstitial ad is not ready.");
                    interstitialError("Interstitial ad is not ready.");
                }
            }
        });
    }

    @Override
    public void OnLoaded(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad loaded: " + adRequest.getAdUnitID());
        setAdAvailable();
    }

    @Override
    public void OnFailed(AdRequest adRequest, AdZoneError adZoneError) {
        // E_30102 marks no ad available, E_30502 is reported as an interstitial show error, and
        // any other code becomes a request error carrying the error text.
        if (adZoneError.equals(AdZoneError.E_30102)) {
            setAdNotAvailable();
        } else if (adZoneError.equals(AdZoneError.E_30502)){
            interstitialError("Ad request in invalid state to show ad");
        } else {
            setAdError("Ad request error: " + adZoneError.toString());
        }
    }

    @Override
    public void OnClicked(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad clicked: " + adRequest.getAdUnitID());
        interstitialClicked();
    }

    /**
     * Expansion is ignored.
     */
    @Override
    public void OnExpanded(AdRequest adRequest) {

    }

    @Override
    public void OnCollapsed(AdRequest adRequest) {
        FyberLogger.i(TAG, "Ad closed: " + adRequest.getAdUnitID());
        // A collapse is reported as the interstitial closing.
        interstitialClosed();
    }
}
