/*
 * Connects an ad SDK to the mediation framework. startAdapter checks the Android version and the
 * configured zone IDs, then posts work to the main thread that starts the SDK and creates an
 * interstitial sub-adapter, a rewarded-video sub-adapter, or both, depending on which zone IDs are
 * non-empty. Because that work is posted, startAdapter returns before the SDK starts or either
 * sub-adapter exists. Until the main looper runs it, the two getters return null. They also return
 * null for any zone that was not configured. The SDK's initialization result is only logged, and
 * banners are never supplied.
 */
package com.fyber.mediation.fractionalmedia;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fractionalmedia.sdk.AdZone;
import com.fractionalmedia.sdk.AdZoneError;
import com.fractionalmedia.sdk.InitializationListener;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.fractionalmedia.interstitial.FractionalMediaInterstitialMediationAdapter;
import com.fyber.mediation.fractionalmedia.rv.FractionalMediaVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The annotation uses the same constants that getName and getVersion return, so the declared name
 * and version always match the reported ones.
 */
@AdapterDefinition(name = FractionalMediaMediationAdapter.ADAPTER_NAME, version = FractionalMediaMediationAdapter.ADAPTER_VERSION, apiVersion = 5, sdkFeatures = {"banners", "blended"})
public class FractionalMediaMediationAdapter extends MediationAdapter {


    private static final String TAG = FractionalMediaMediationAdapter.class.getSimpleName();

    public static final String ADAPTER_NAME = "FractionalMedia";
    public static final String ADAPTER_VERSION = "1.2.0-r1";

    /** The interstitial ad zone ID (optional). */
    public static final String INT_AD_ZONE = "fractionalmedia-int-ad-zone";

    /** The rewarded video ad zone ID (optional). */
    public static final String RV_AD_ZONE = "fractionalmedia-rv-ad-zone";

    // Both sub-adapter fields stay null until the posted runnable runs, and each is set only when
    // its zone ID is non-empty; they are written on the main thread.
    private FractionalMediaInterstitialMediationAdapter mInterstitialAdapter;
    private FractionalMediaVideoMediationAdapter mVideoAdapter;

    // Bound to the main looper, so SDK start and sub-adapter creation run on the UI thread
    // whatever thread calls startAdapter.
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean startAdapter(final Activity activity, Map<String, Object> configs){
        // A true result only means the version and configuration checks passed; SDK startup
        // happens later and cannot change this value.
        boolean success = true;

        FyberLogger.i(TAG, "Starting Fractional Media mediation adapter " + ADAPTER_VERSION);
        FyberLogger.i(TAG, "Fractional Media SDK version" + AdZone.getVersion());

        // LOLLIPOP is API 21, so older devices fail here before any configuration is read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FyberLogger.w(TAG, "Fractional Media requires Android 5.0 (API 21) or higher.\nThe mediation adapter will not start.");
            success = false;
        } else {
            final String intAdZone = getConfiguration(configs, INT_AD_ZONE, String.class);
            final String rvAdZone = getConfiguration(configs, RV_AD_ZONE, String.class);

            // Only a missing pair blocks startup: with an interstitial zone set and the rewarded
            // zone empty, startup proceeds and only the interstitial sub-adapter is created.
            if (StringUtils.nullOrEmpty(intAdZone) && StringUtils.nullOrEmpty(rvAdZone)) {
                FyberLogger.w(TAG, "You need to provide at least one of the parameters: '" + INT_AD_ZONE + "' or '" + RV_AD_ZONE + "'. Adapter won\u2019t start");
                success = false;
            } else {
                // Start SDK
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // An empty configuration map is passed to Start; nothing is ever added to
                        // it.
                        Map<String, Object> configurations = new HashMap<String, Object>();
                        // Start gets the application rather than the activity, and the sub-adapter
                        // creation below runs right after this call without waiting for onSuccess
                        // or onFailure.
                        AdZone.Start(activity.getApplication(), new InitializationListener() {

                            @Override
                            public void onSuccess() {
                                FyberLogger.i(TAG, "Fractional Media SDK initialization successful.");

                            }

                            @Override
                            public void onFailure(AdZoneError adZoneError) {
                                // Failure is only logged, at info level; success has already been
                                // returned and the sub-adapters are still created.
                                FyberLogger.i(TAG, "Fractional Media SDK initialization failed: " + adZoneError.toString());
                            }
                        }, configurations);

                        // Initialize interstitial adapter
                        if (StringUtils.notNullNorEmpty(intAdZone)) {
                            // The outer adapter is passed as parent so the sub-adapter can report
                            // back through the framework.
                            mInterstitialAdapter = new FractionalMediaInterstitialMediationAdapter(FractionalMediaMediationAdapter.this, intAdZone);
                        }

                        // Initialize rewarded video adapter
                        if (StringUtils.notNullNorEmpty(rvAdZone)) {
                            mVideoAdapter = new FractionalMediaVideoMediationAdapter(FractionalMediaMediationAdapter.this, rvAdZone);
                        }

                    }
                });
            }
        }

        return success;
    }

    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    protected RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter() {
        // Null when no rewarded zone was configured or the startup runnable has not run yet.
        return mVideoAdapter;
    }

    @Override
    protected Set<?> getListeners() {
        // No listener set is supplied.
        return null;
    }

    @Override
    protected InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter() {
        return mInterstitialAdapter;
    }

    @Override
    protected BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter() {
        // Banners are never provided, so this always returns null.
        return null;
    }

}
