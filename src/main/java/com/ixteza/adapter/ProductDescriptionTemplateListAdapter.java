/*
 * Shows a list of product description templates as a scrolling list of images, one image per
 * entry. The constructor keeps the caller's list. onCreateViewHolder inflates a row layout, and
 * the view holder finds its image view once. onBindViewHolder then puts the entry's edited
 * template bitmap into that image view.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.R;
import com.ixteza.dto.ProductDescriptionTemplateDTO;
import com.ixteza.helper.Constants;

import java.util.ArrayList;
import java.util.List;

public class ProductDescriptionTemplateListAdapter extends RecyclerView.Adapter<ProductDescriptionTemplateListAdapter.TemplateViewHolder> implements Constants {
    private List<ProductDescriptionTemplateDTO> productTemplateDataList = new ArrayList<>();
    Activity mActivity;
    private String adapterType;


    /**
     * Stores the caller's list by reference, so getItemCount and binding read that same list;
     * after the caller changes it, the adapter must be notified for the screen to match.
     */
    public ProductDescriptionTemplateListAdapter(Activity activity, List<ProductDescriptionTemplateDTO> productTemplateDataList, String type) {
        this.productTemplateDataList = productTemplateDataList;
        this.mActivity = activity;
        this.adapterType = type;
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_template, parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        // Any failure while reading the entry or setting its bitmap is printed and swallowed, so a
        // recycled row keeps the image it showed before.
        try {
            ProductDescriptionTemplateDTO productDescriptionTamplateData = productTemplateDataList.get(position);
            holder.imgDescriptionTemplate.setImageBitmap(productDescriptionTamplateData.getmProductEditedTemplateImage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return productTemplateDataList.size();
    }


    /**
     * View holder class.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDescriptionTemplate;

        public TemplateViewHolder(View view) {
            super(view);
            imgDescriptionTemplate = view.findViewById(R.id.img_new_product_description_template);
        }
    }
}
