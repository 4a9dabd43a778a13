/*
 * Lists recently searched products as rows, and a tap on a row hands that product's name on
 * through shared preferences. onBindViewHolder sets the name and attaches a ripple-complete
 * listener. The listener writes a search flag and the search string, then finishes the hosting
 * activity with a back animation.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public class SearchRecentListAdapter extends SelectableAdapter<SearchRecentListAdapter.SearchViewHolder> implements Constants {
    private List<ProductDTO> productSeearchRecentList = new ArrayList<>();
    private Activity mActivity;

    public SearchRecentListAdapter(Activity activity, List<ProductDTO> productSeearchRecentList) {
        this.productSeearchRecentList = productSeearchRecentList;
        this.mActivity = activity;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recently_search, parent, false);
        return new SearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        try {
            // Declared final so the listener below can read this row's product when the ripple
            // finishes, using the record captured at bind time.
            final ProductDTO productData = productSeearchRecentList.get(position);
            holder.tvRecentSearchName.setText(productData.getmProductName());
            holder.lrRecentSearch.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The store is initialised with the activity before the two writes, and both
                    // writes are made before finish is called.
                    StoreSharedPreference.init(mActivity);
                    StoreSharedPreference.putBoolean("pref_searching_perform", true);
                    StoreSharedPreference.putString("pref_searching_string", productData.getmProductName());
                    mActivity.finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public TextView tvRecentSearchName;
        public LayoutRipple lrRecentSearch;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tvRecentSearchName = (TextView) itemView.findViewById(R.id.tv_recent_search);
            lrRecentSearch = (LayoutRipple) itemView.findViewById(R.id.lr_recent_search);
        }
    }

    @Override
    public int getItemCount() {
        // There is no cap here: every product in the list gets a row, and an empty list shows
        // none.
        return productSeearchRecentList.size();
    }


}
