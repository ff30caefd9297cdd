/*
 * Static helpers shared by the activities and adapters: HTML-to-text conversion that picks the API
 * by platform level, a plain ad request, full-screen window setup, and a saved flag that records
 * whether the privacy policy has been agreed to. The flag's setter and getter read the same
 * preference file, named by a string resource, and the same key, so each sees the other's value.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;

public class AppHelper {
    /**
     * Shared font for drawer rows and text views; it stays null until something assigns it.
     */
    public static Typeface appTypeface;
    public static boolean firstLaunch;

    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml( html , Html.FROM_HTML_MODE_LEGACY );
        } else {
            result = Html.fromHtml( html );
        }

        return result;
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void setFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both value and mask, so only that one window flag changes.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setFirstTimeLaunch(boolean first, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("FirstTimeLaunch", first);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

    public static boolean isFirstTimeLaunch(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // A missing key means the app has not been launched and agreed to before.
        return sharedPref.getBoolean("FirstTimeLaunch", true);
    }
}
