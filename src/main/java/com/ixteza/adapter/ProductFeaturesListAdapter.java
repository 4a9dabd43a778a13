/*
 * Shows a product's features as a list of single text rows, each reading "Name : Value". The
 * constructor keeps the feature list and a flag that says whether to recolour the text.
 * onCreateViewHolder inflates a row and caches its text view in CategoryViewHolder.
 * onBindViewHolder builds the row text, capitalising the first letter of the name and of the value
 * when either is longer than two characters. Features with a null or empty name, or a null value,
 * are skipped.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Product features list adapter
 */
public class ProductFeaturesListAdapter extends RecyclerView.Adapter<ProductFeaturesListAdapter.CategoryViewHolder> implements Constants {
    private List<ProductDTO.ProductFeature> productFeatureDataList = new ArrayList<>();
    private Activity mActivity;
    private boolean setTextColor;

    /**
     * Product features list adapter
     *
     * @param activity            Screen Activity.
     * @param productFeaturesList product features list
     */
    public ProductFeaturesListAdapter(Activity activity, List<ProductDTO.ProductFeature> productFeaturesList, boolean setTextColor) {
        // Stores the list by reference, so changes made by the caller show only after the adapter
        // is notified.
        this.productFeatureDataList = productFeaturesList;
        this.mActivity = activity;
        this.setTextColor = setTextColor;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_specification_features, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The lookup runs outside the try, so a bad position throws instead of being swallowed
        // below.
        ProductDTO.ProductFeature productFeatureData = productFeatureDataList.get(position);

        try {
            // A skipped feature sets no text, so a recycled row keeps whatever text it last
            // showed; an empty value is still allowed through.
            if (productFeatureData.getmProductFeatureName() != null && productFeatureData.getmProductFeatureValue() != null && !TextUtils.isEmpty(productFeatureData.getmProductFeatureName())) {
                String name;
                // Only names longer than two characters are capitalised: "colour" becomes
                // "Colour", but "id" stays "id".
                if (productFeatureData.getmProductFeatureName().length() > 2) {
                    name = productFeatureData.getmProductFeatureName().substring(0, 1).toUpperCase() + productFeatureData.getmProductFeatureName().substring(1);
                } else {
                    name = productFeatureData.getmProductFeatureName();
                }
                // The value follows the same rule, so "colour" with "red" gives "Colour : Red",
                // while "xl" stays "xl". An empty value gives "Colour : ", which the trim below
                // cuts to "Colour :".
                String featureName = name + " : " + (productFeatureData.getmProductFeatureValue().length() > 2 ? productFeatureData.getmProductFeatureValue().substring(0, 1).toUpperCase() + productFeatureData.getmProductFeatureValue().substring(1) : productFeatureData.getmProductFeatureValue());
                holder.tvFeatureName.setText(featureName.trim());
                if (setTextColor) {
                    // ThemeUtils is initialised with the activity right before the primary text
                    // colour is read, on every bind that recolours.
                    ThemeUtils.init(mActivity);
                    holder.tvFeatureName.setTextColor(ThemeUtils.getPrimaryTextColor());
                }
            }

        } catch (Exception e) {
            // Formatting or view errors are printed and swallowed, leaving the row as it was.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return productFeatureDataList.size();
    }


    /**
     * View holder class.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFeatureName;

        public CategoryViewHolder(View view) {
            super(view);
            tvFeatureName = view.findViewById(R.id.tv_product_specification_feature_name);
        }
    }
}
