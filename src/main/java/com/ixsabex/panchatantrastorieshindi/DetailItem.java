/*
 * Holds one row's already formatted, styled text for the detail list.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.text.Spanned;

public class DetailItem {
    public Spanned text;

    public DetailItem(Spanned t) {
        text = t;
    }
}
