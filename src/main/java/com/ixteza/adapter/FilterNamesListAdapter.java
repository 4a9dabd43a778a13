/*
 * Lists filter names, showing each with its first letter upper-cased and the rest lower-cased.
 * Rows that the base SelectableAdapter reports as selected are tinted with colors stored in shared
 * preferences. Taps reach the listener only as the row's adapter position, so the caller handles
 * selection. Because colors are applied only in onBindViewHolder, a row must be rebound before a
 * selection change shows.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.dto.FilterDTO;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

// List Adapter for Filter Names List
public class FilterNamesListAdapter extends SelectableAdapter<FilterNamesListAdapter.FilterNamesViewHolder> {

    private FilterNamesViewHolder.ClickListener listener;
    private List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<FilterDTO.FilterNamesDTO>();
    private Activity mActivity;


    public FilterNamesListAdapter(Activity activity, List<FilterDTO.FilterNamesDTO> filterNamesList, FilterNamesViewHolder.ClickListener listener) {
        this.filterNamesList = filterNamesList;
        this.mActivity = activity;
        this.listener = listener;
    }

    @Override
    public FilterNamesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_name, viewGroup, false);
        return new FilterNamesViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(FilterNamesViewHolder holder, int position) {
        try {
            FilterDTO.FilterNamesDTO filterNamesData = filterNamesList.get(position);
            String filterName = filterNamesData.getmFilterName();
            int maxLength = filterName.length();
            // Example: "COTTON" becomes "Cotton". A null or empty name throws here, and the catch
            // below leaves the row's previous text and colors in place.
            holder.tvFilterName.setText(filterName.substring(0, 1).toUpperCase() + filterName.substring(1, maxLength).toLowerCase());

            if (isSelected(position)) {
                // Selected colors are read from the stored accent and text preference keys, with
                // colorAccent and colorWhite passed as the defaults.
                holder.llFilter.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", (mActivity.getResources().getColor(R.color.colorAccent))));
                holder.tvFilterName.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorWhite)));
            } else {
                // Both branches set the background and the text color, so a recycled view never
                // keeps another row's selected look.
                holder.llFilter.setBackgroundColor(ThemeUtils.getListBackgroundColor());
                holder.tvFilterName.setTextColor(ThemeUtils.getPrimaryTextColor());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return filterNamesList.size();
    }


    public static class FilterNamesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvFilterName;
        public LinearLayout llFilter;
        private ClickListener listener;

        public FilterNamesViewHolder(View v, ClickListener listener) {
            super(v);
            tvFilterName = (TextView) v.findViewById(R.id.tv_filter_name);
            llFilter = (LinearLayout) v.findViewById(R.id.ll_filter);
            this.listener = listener;
            // The whole row view is the click target, not just the text.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
                // bound to an item, and the listener receives that value unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        public interface ClickListener {
            void onItemClicked(int position);
        }
    }
}
