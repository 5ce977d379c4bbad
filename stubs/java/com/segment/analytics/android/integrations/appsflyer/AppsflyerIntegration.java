// Stand-in for Segment's AppsFlyer integration (com.appsflyer:segment-android-integration, needs AppsFlyer's service): forwards track calls to the AppsFlyerLib stand-in.
package com.segment.analytics.android.integrations.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;
import com.segment.analytics.integrations.TrackPayload;

import java.util.Map;

public class AppsflyerIntegration extends Integration<AppsFlyerLib> {
    private static final String APPSFLYER_KEY = "AppsFlyer";

    /** Set by the app; read each time AppsFlyer reports, so it may be set after the integration starts. */
    public static ExternalAppsFlyerConversionListener conversionListener;

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new AppsflyerIntegration(analytics.getApplication(), AppsFlyerLib.getInstance());
        }

        @Override
        public String key() {
            return APPSFLYER_KEY;
        }
    };

    private final Context context;
    private final AppsFlyerLib appsFlyer;

    /**
     * Attribution (conversion data) comes from AppsFlyer's servers, which can't be reached here, so
     * the start of the integration reports that failure to the listener, on the main thread.
     */
    AppsflyerIntegration(Context context, AppsFlyerLib appsFlyer) {
        this.context = context;
        this.appsFlyer = appsFlyer;
        new Handler(Looper.getMainLooper()).post(() -> {
            ExternalAppsFlyerConversionListener listener = conversionListener;
            if (listener != null) {
                listener.onConversionDataFail("AppsFlyer attribution service is not reachable");
            }
        });
    }

    @Override
    public void track(TrackPayload track) {
        appsFlyer.logEvent(context, track.event(), track.properties());
    }

    @Override
    public AppsFlyerLib getUnderlyingInstance() {
        return appsFlyer;
    }

    public interface ExternalAppsFlyerConversionListener {
        void onConversionDataSuccess(Map<String, Object> conversionData);

        void onConversionDataFail(String errorMessage);

        void onAppOpenAttribution(Map<String, String> attributionData);

        void onAttributionFailure(String errorMessage);
    }
}
