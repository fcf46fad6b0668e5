// Stand-in for the AppMetrica SDK: keeps the config and logs each activity the user opens.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class YandexMetrica {

    private static final String TAG = "AppMetrica";

    private static volatile YandexMetricaConfig config;

    private YandexMetrica() {
    }

    /**
     * Only stores the config and ignores the context, unlike AppMetrica, whose activate starts the
     * SDK so it begins collecting and sending statistics.
     */
    public static void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
    }

    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i(TAG, activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
