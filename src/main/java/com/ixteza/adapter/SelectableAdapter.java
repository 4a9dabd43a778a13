/*
 * Adds a set of selected positions to a RecyclerView adapter. Subclasses read isSelected while
 * binding rows and call toggleSelection or singleSelection from clicks. Those methods store the
 * change and ask the RecyclerView to rebind the affected rows.
 */
package com.ixteza.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Holds only selected positions: deselecting deletes the key rather than storing false, so
     * size() is the number of selected rows. Keys are adapter positions and are not shifted when
     * rows are inserted or removed.
     */
    private SparseBooleanArray mSelectedItems;

    public SelectableAdapter() {
        mSelectedItems = new SparseBooleanArray();
    }

    public boolean isSelected(int position) {
        return mSelectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        if (mSelectedItems.get(position, false)) {
            mSelectedItems.delete(position);
        } else {
            mSelectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Clears every earlier choice, then rebinds all rows, because the previously selected row may
     * be anywhere.
     */
    public void singleSelection(int position) {
        mSelectedItems.clear();
        mSelectedItems.put(position, true);
        notifyDataSetChanged();
    }

    // marks a row while it is being bound, so no change is notified
    public void setSelection(int position) {
        mSelectedItems.put(position, true);
    }

    /**
     * Keys come back in ascending order, e.g. selecting 5 then 2 yields [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(mSelectedItems.size());
        for (int i = 0; i < mSelectedItems.size(); i++) {
            items.add(mSelectedItems.keyAt(i));
        }
        return items;
    }
}
