/*
 * Resolves data binding classes for this module's layouts. Given a layout id and an inflated view,
 * it checks the view's tag and builds the generated row_detail_item binding. The tag and layout-id
 * tables also answer the reverse lookups: tag to layout id, and binding variable id to name.
 * Lookups for layouts not in its tables return null or 0, and collectDependencies gives the
 * framework one more mapper to consult.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ROWDETAILITEM = 1;

    /**
     * SparseIntArray.get returns 0 for an unknown key, so local ids start at 1 and 0 means the
     * layout is not one of this module's.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.row_detail_item, LAYOUT_ROWDETAILITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ROWDETAILITEM: {
                    // The tag written into the inflated layout must equal this string exactly; a
                    // row_detail_item view with any other tag is rejected.
                    if ("layout/row_detail_item_0".equals(tag)) {
                        return new com.ixsabex.panchatantrastorieshindi.databinding.RowDetailItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_detail_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // For a known layout this only checks that the first view has a tag; every path here ends
        // in null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Example: "layout/row_detail_item_0" yields R.layout.row_detail_item, and any other tag
        // yields 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The JVM initializes these holder classes only on first use, so their tables are built
     * lazily.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(BR.item, "item");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/row_detail_item_0", R.layout.row_detail_item);
        }
    }
}
