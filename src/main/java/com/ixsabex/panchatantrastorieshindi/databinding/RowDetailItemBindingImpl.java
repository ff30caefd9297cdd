/*
 * Generated binding for the detail row, driven by a dirty-flag bitmask. setItem sets bit 0x1 (item
 * changed) and invalidateAll sets bit 0x2 (full rebind). Either setter only marks a bit and
 * requests a rebind. executeBindings later takes the bits and pushes the item's text, plus the
 * typeface on a full rebind, into textDetail.
 */
package com.ixsabex.panchatantrastorieshindi.databinding;
import com.ixsabex.panchatantrastorieshindi.R;
import com.ixsabex.panchatantrastorieshindi.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class RowDetailItemBindingImpl extends RowDetailItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public RowDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a one-slot array whose slot 0 holds the TextView, since no includes or
        // id'd children are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RowDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.textDetail.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit; because executeBindings tests the text with mask
                // 0x3, this bit alone reapplies both the typeface and the text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false so the caller knows the variable was not taken; a
        // non-DetailItem value for item throws ClassCastException.
        if (BR.item == variableId) {
            setItem((com.ixsabex.panchatantrastorieshindi.DetailItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.ixsabex.panchatantrastorieshindi.DetailItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps a pending full rebind, e.g. flags 0x2 become 0x3, so the typeface still
            // gets applied.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving mid-binding sets fresh
            // bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.Spanned itemText = null;
        com.ixsabex.panchatantrastorieshindi.DetailItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemText null, so the view's text is set to null rather than
                // skipped.
                if (item != null) {
                    // read item.text
                    itemText = item.text;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            com.ixsabex.panchatantrastorieshindi.TypefaceUtil.applyTypeface(this.textDetail, "short");
        }
        // After setItem alone (flags 0x1) only this text step runs and the typeface step is
        // skipped; flags 0x2 or 0x3 run both, typeface first.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDetail, itemText);
        }
    }
    // Listener Stub Implementations
    // callback implementations
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
