package com.xwdz.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the com.xwdz splash library (not served): each time the app comes to the
 * foreground (its started activities go from 0 to 1) with an activity other than the splash,
 * the splash activity is started over it.
 */
public class InjectSplashGlobally {

    public static void inject(Application application, final Class<? extends Activity> splashClass) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0 && !splashClass.isInstance(activity)) {
                    activity.startActivity(new Intent(activity, splashClass));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
