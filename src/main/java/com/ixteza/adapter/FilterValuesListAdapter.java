/*
 * Shows filter values as checkbox rows labelled with the value and its item count, and keeps each
 * value's applied flag in step with the matching entry in the shared static
 * LayoutViewUtils.filterDataList. During binding, the checkbox listener is cleared before the
 * stored state is restored, so restoring a recycled row does not run the toggle logic. After
 * binding, each tap flips the value's flag through setCheckedChangeData, which also updates the
 * shared entry and the checkbox.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixteza.R;
import com.ixteza.dto.FilterDTO;
import com.ixteza.utils.LayoutViewUtils;

import java.util.ArrayList;
import java.util.List;

// List Adapter for Filter's Values List
public class FilterValuesListAdapter extends SelectableAdapter<FilterValuesListAdapter.FilterValuesViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<FilterDTO.FilterValuesDTO>();
    private Activity mActivity;
    /**
     * Checked by onCheckedChanged below to decide whether to redraw.
     */
    private boolean onBind;


    public FilterValuesListAdapter(Activity activity, List<FilterDTO.FilterValuesDTO> filterValuesList) {
        this.filterValuesList = filterValuesList;
        this.mActivity = activity;
    }

    @Override
    public FilterValuesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_value, viewGroup, false);
        return new FilterValuesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FilterValuesViewHolder holder, int position) {
        try {
            final FilterDTO.FilterValuesDTO filterValuesData = filterValuesList.get(position);

            // Example: value "Red" with count 4 shows "Red (4)".
            holder.cbFilterValue.setText(filterValuesData.getmFilterValue() + " (" + filterValuesData.getmFilterValueItemCount() + ")");
            // Clearing first stops setChecked from firing a listener left by this holder's
            // previous binding.
            holder.cbFilterValue.setOnCheckedChangeListener(null);
            holder.cbFilterValue.setChecked(filterValuesData.ismFilterApply());

            holder.cbFilterValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The index comes from the shared list by equals, not from the adapter
                    // position. An entry not found gives -1, and the later get throws inside the
                    // caught block.
                    int position = LayoutViewUtils.filterDataList.indexOf(filterValuesData);

                    // Both branches do the same thing: the flag is flipped from its stored value
                    // whatever isChecked says.
                    if (isChecked) {
                        setCheckedChangeData(filterValuesData, position, holder);
                    } else {
                        setCheckedChangeData(filterValuesData, position, holder);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the stored flag and sets the checkbox and the shared entry to match. Example: flag
     * false, user checks, so the box is set checked (already checked, so no further callback), the
     * flag becomes true and the shared entry becomes true.
     */
    private void setCheckedChangeData(FilterDTO.FilterValuesDTO filterValuesData, int position, FilterValuesViewHolder holder) {
        try {
            if (filterValuesData.ismFilterApply()) {
                holder.cbFilterValue.setChecked(false);
                filterValuesData.setmFilterApply(false);
                LayoutViewUtils.filterDataList.get(position).setmFilterApply(false);
            } else {
                holder.cbFilterValue.setChecked(true);
                filterValuesData.setmFilterApply(true);
                LayoutViewUtils.filterDataList.get(position).setmFilterApply(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return filterValuesList.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Redraws every row unless a bind is in progress.
        if (!onBind)
            notifyDataSetChanged();
    }

    public static class FilterValuesViewHolder extends RecyclerView.ViewHolder {

        public CheckBox cbFilterValue;

        public FilterValuesViewHolder(View v) {
            super(v);
            // The row's only control; its text and state are set on each bind.
            cbFilterValue = (CheckBox) v.findViewById(R.id.cb_filter_value);
        }
    }
}
