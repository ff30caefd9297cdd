/*
 * Fills the navigation drawer ListView from a DrawerItem array. Each call to getView inflates
 * list_view_item_row and sets its icon, its title and the shared app font.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemAdapter extends ArrayAdapter<DrawerItem> {

    Context context;
    DrawerItem[] items = null;
    //Resource ID for the ListView item layout
    int layoutResId = R.layout.list_view_item_row;

    public DrawerItemAdapter(Context context, DrawerItem[] items) {
        //call the superclass constructor
        super(context, R.layout.list_view_item_row, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        View view;
        // The context must be an Activity, because this cast throws otherwise; a new row is
        // inflated on every call.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        view = inflater.inflate(layoutResId, parent, false);

        ImageView imageViewIcon = view.findViewById(R.id.imageViewIcon);
        TextView textViewName = view.findViewById(R.id.textViewName);
        // Reads AppHelper.appTypeface at bind time, so each row gets whatever font is set at that
        // moment.
        textViewName.setTypeface(AppHelper.appTypeface);

        //object item based on the position
        DrawerItem objectItem = items[position];

        // The array is indexed with this adapter's own position, which does not count the
        // ListView's header, so list position 1 shows items[0].
        imageViewIcon.setImageResource(objectItem.iconRes);
        textViewName.setText(objectItem.title);
        return view;
    }
}
