/*
 * Abstract binding for a row with one TextView and a bindable DetailItem. The implementation
 * stores the item through setItem and later copies its text into textDetail.
 */
package com.ixsabex.panchatantrastorieshindi.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ixsabex.panchatantrastorieshindi.DetailItem;

public abstract class RowDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textDetail;

  @Bindable
  protected DetailItem mItem;

  protected RowDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textDetail = textDetail;
  }

  public abstract void setItem(@Nullable DetailItem item);
}
