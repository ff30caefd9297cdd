/*
 * Sets the given TextView's font to the shared AppHelper.appTypeface.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.widget.TextView;

public class TypefaceUtil {
    public static void applyTypeface(TextView textView, String text) {
        textView.setTypeface(AppHelper.appTypeface);
    }
}
