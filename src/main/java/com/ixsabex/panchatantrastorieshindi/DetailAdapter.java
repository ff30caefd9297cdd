/*
 * RecyclerView adapter that shows a list of DetailItem values, one data-bound row_detail_item
 * layout per row. onCreateViewHolder inflates the binding and wraps it in a holder.
 * onBindViewHolder then puts the item at that position into the binding's item variable and leaves
 * the view updates to data binding.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsabex.panchatantrastorieshindi.databinding.RowDetailItemBinding;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    /**
     * The list is held by reference, so the row count follows it; changes to it show only after
     * the adapter is notified.
     */
    private final List<DetailItem> items;
    private LayoutInflater inflater;

    public DetailAdapter(List<DetailItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        final DetailItem item = items.get(position);
        holder.binding.setItem(item);
    }

    @Override
    public DetailAdapter.DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later row.
        if(inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        RowDetailItemBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.row_detail_item, parent, false);

        return new DetailViewHolder(binding);
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        private final RowDetailItemBinding binding;

        DetailViewHolder(RowDetailItemBinding b ) {
            super(b.getRoot());
            binding = b;
        }
    }
}
