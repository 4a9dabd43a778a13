/*
 * Binds each entry of a string array to a row in a RecyclerView list of sort options, and when a
 * row's ripple finishes, turns its position into a sort field and direction. The choice goes out
 * as a local broadcast with the action "response_data_sort", after the activity's sort panel and
 * the layout behind it are hidden, so any receiver registered for that action gets the new order.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.views.LayoutRipple;

public class SortListAdapter extends SelectableAdapter<SortListAdapter.FilterNamesViewHolder> implements Constants {

    private String[] sortName;
    private Activity mActivity;

    public SortListAdapter(Activity activity, String[] array) {
        super();
        sortName = array;
        mActivity = activity;
    }

    @Override
    public FilterNamesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_sort, parent, false);
        return new FilterNamesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FilterNamesViewHolder holder, final int position) {
        try {
            holder.tvSortName.setText(sortName[position]);
            holder.lrSort.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple view) {
                    // These defaults also cover any position past 2, so a longer array still sorts
                    // newest first by createdAt.
                    String sortParameter = "createdAt";
                    String sortData = "desc";

                    //Broadcast to send data to other screen
                    StoreSharedPreference.init(mActivity);
                    // Position picks the pair: 0 gives createdAt desc, 1 gives salePrice asc and 2
                    // gives salePrice desc, so the array's labels must come in that order to
                    // match.
                    switch (position) {
                        case 0:
                            sortData = "desc";
                            sortParameter = "createdAt";
                            break;
                        case 1:
                            sortParameter = "salePrice";
                            sortData = "asc";
                            break;
                        case 2:
                            sortParameter = "salePrice";
                            sortData = "desc";
                            break;


                    }

                    // Both views are looked up in the hosting activity, not in the row, and are
                    // hidden before the broadcast is sent.
                    LinearLayout linearLayoutBlur = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);
                    LinearLayout linearLayout = (LinearLayout) mActivity.findViewById(R.id.ll_sort);
                    linearLayoutBlur.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);

                    // Receivers read the direction from "sort_data" and the field from
                    // "sort_para".
                    Intent intent = new Intent("response_data_sort");
                    intent.putExtra("sort_data", sortData);
                    intent.putExtra("sort_para", sortParameter);
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            // A failure while binding is printed and otherwise ignored, so a recycled row may keep
            // its old label or listener.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per array entry; an empty array shows no rows.
        return sortName.length;
    }


    public static class FilterNamesViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSortName;
        public LayoutRipple lrSort;

        public FilterNamesViewHolder(View view) {
            super(view);
            tvSortName = (TextView) view.findViewById(R.id.tv_sort);
            lrSort = (LayoutRipple) view.findViewById(R.id.lr_sort);

        }
    }
}
