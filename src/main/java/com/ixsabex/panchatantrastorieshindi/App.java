/*
 * Sets up process-wide state once at startup: it loads the typeface that AppHelper shares, marks
 * every ad request as child-directed, and then initializes the Mobile Ads SDK with the app id
 * taken from resources.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.app.Application;
import android.graphics.Typeface;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.appTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/short.ttf");
        RequestConfiguration.Builder configurationBuilder = new RequestConfiguration.Builder();
        configurationBuilder.setTagForChildDirectedTreatment(
                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
        MobileAds.setRequestConfiguration(configurationBuilder.build());
        MobileAds.initialize(this,getApplicationContext().getString(R.string.admobid));
    }
}
