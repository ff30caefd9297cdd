/*
 * Pairs a drawable resource id with a title for one drawer row.
 */
package com.ixsabex.panchatantrastorieshindi;

public class DrawerItem {
    public int iconRes; //drawable icon
    public String title;
    public DrawerItem(int icon, String t) {
        iconRes = icon;
        title = t;
    }
}
