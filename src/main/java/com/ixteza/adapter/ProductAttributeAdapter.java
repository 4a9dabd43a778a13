/*
 * Lists product specification groups, where each row shows a group title above a container of name
 * and value rows built at bind time from that group's attributes. onBindViewHolder capitalises the
 * group name, empties the container and inflates one child view per attribute. Each group's
 * attributes therefore exist as plain child views of the row rather than as a nested list.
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
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter for displaying list of Product Product specification attributes
 */
public class ProductAttributeAdapter extends RecyclerView.Adapter<ProductAttributeAdapter
        .ProductAttributeViewHolder> implements Constants {

    /**
     * Replaced by the constructor's list, which is held by reference; its size drives
     * getItemCount.
     */
    private List<ProductDTO.ProductGroup> productAttributeDataList = new ArrayList<>();
    private Activity mActivity;
    /**
     * View holder class for layout views
     */
    public static class ProductAttributeViewHolder extends RecyclerView.ViewHolder{
        public TextView tvAttributeGroupName;
        public LinearLayout llAttributeList;

        /**
         * Instantiates a new View holder.
         *
         * @param v the v
         */
        public ProductAttributeViewHolder(View v) {
            super(v);
            tvAttributeGroupName = (TextView) v.findViewById(R.id.tv_product_specification_attribute_list_name);
            llAttributeList = (LinearLayout) v.findViewById(R.id.ll_product_specification_attribute_list);
        }

    }

    /**
     * RecyclerView Adapter for displaying list of Product Product specification attributes
     *
     * @param activity                activity reference
     * @param productAttributesList the product attributes list
     */
    public ProductAttributeAdapter(Activity activity, List<ProductDTO.ProductGroup> productAttributesList) {
        productAttributeDataList = productAttributesList;
        mActivity = activity;
    }

    @Override
    public ProductAttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout params come from the
        // RecyclerView, which adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_product_specifiction_attributes_list, parent, false);
        ProductAttributeViewHolder holder = new ProductAttributeViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ProductAttributeViewHolder holder, final int position) {
        try {
            ProductDTO.ProductGroup productAttributeData = productAttributeDataList.get(position);
            String attributeName;
            // Only names longer than two characters get their first letter upper-cased: "color"
            // becomes "Color", while "xl" stays "xl". A null group name throws here and is caught
            // below, so the holder keeps its previous content.
            if (productAttributeData.getmProductGroupName().length() > 2){
                attributeName = productAttributeData.getmProductGroupName().substring(0, 1).toUpperCase() +
                        productAttributeData.getmProductGroupName().substring(1);
            }else {
                attributeName = productAttributeData.getmProductGroupName();
            }
            // Trimming happens after capitalising, so leading spaces block it: " size" has length
            // 5, its first character " " upper-cases to itself, and the result trims to "size".
            holder.tvAttributeGroupName.setText(attributeName.trim());

            // a recycled holder still carries the rows of its previous group
            holder.llAttributeList.removeAllViews();
            for(ProductDTO.ProductGroup.ProductAttributeValue productAttributeValue :
                    productAttributeData.getmProductGroupAttribute()) {

                // Inflated with no parent, so the item layout root's layout_ attributes are not
                // applied and addView gives it the LinearLayout's default params.
                View v = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout
                        .item_product_specification_attribute, null, false);

                TextView tvAttributeName = (TextView) v.findViewById(R.id.tv_product_specification_attribute_name);
                TextView tvAttributeValue = (TextView) v.findViewById(R.id.tv_product_specification_attribute_value);

                // A null attribute name or value throws on trim, and the catch ends the loop, so
                // rows added before it stay and later ones are not added.
                tvAttributeName.setText(productAttributeValue.getmProductAttributeName().trim());
                tvAttributeValue.setText(productAttributeValue.getmProductAttributeValue().trim());
                holder.llAttributeList.addView(v);

            }
        } catch (Exception e) {
            // Failures are only logged, and the holder shows whatever title and rows were set
            // before the exception.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return productAttributeDataList.size();
    }
}
