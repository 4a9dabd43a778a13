/*
 * Shows a list of categories as rows, each with a name and a Cloudinary image, and opens the
 * category's detail screen when a row is tapped. onCreateViewHolder inflates
 * item_sub_category_list, and the one-argument CategoryViewHolder constructor looks up that
 * layout's views. onBindViewHolder then reads the CategoryDTO at the row's position, fills the
 * name and image, and attaches the click listener. The animationsLocked flag is passed to
 * Utils.firstEnterAnimation on every bind, so calling setAnimationsLocked changes how rows bound
 * after it animate.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cloudinary.Transformation;
import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.StoreFrontApplication;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.CategoryViewHolder> implements Constants {

    /**
     * The constructor replaces this list with the caller's list reference, and getItemCount reads
     * its size, so the adapter shows whatever that list holds.
     */
    public List<CategoryDTO> categoryDataList = new ArrayList<>();
    private boolean animationsLocked = false;
    private Activity mActivity;

    public SubCategoryListAdapter(Activity activity, List<CategoryDTO> data) {
        super();
        this.categoryDataList = data;
        mActivity = activity;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_sub_category_list, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        try {

            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);
            final CategoryDTO categoryData = categoryDataList.get(position);
            // Preferences are initialised here, before the store id is read from them when the
            // image URL is built.
            StoreSharedPreference.init(mActivity);
            try {
                holder.tvCategoryName.setText(categoryData.getmCategoryName());
            } catch (Exception ex) {
                // If reading or setting the name throws, the row shows an empty name instead of a
                // stale one from a recycled view.
                holder.tvCategoryName.setText("");
            }
            try {
                String imageId = "";
                int width = 700;
                if (categoryData.getmCategoryImage() != null) {
                    imageId = categoryData.getmCategoryImage().getmMediaFileID();
                }
                // The image path is the stored pref_store_id, a slash, then the media file id,
                // scaled to 700 px wide. A fixed substring in the generated URL is replaced before
                // the image loads.
                String url = StoreFrontApplication.getCloudinaryContext().url().transformation(new Transformation().width(width)).generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + imageId).replace("n07t21i7", "ixteza");
                CloudinaryImageSetUtils.LoadImage(mActivity, url, holder.imgCategory);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while building the URL or loading the image leaves the placeholder
                // ic_image_loading in the row.
                holder.imgCategory.setImageResource(R.drawable.ic_image_loading);
            }

            // The listener is set again on every bind and captures this bind's categoryData, so a
            // recycled row opens the category it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentProduct = new Intent(mActivity, CategoryDetailActivity.class);
                    intentProduct.putExtra("category_slug", categoryData.getmCategorySlug());
                    intentProduct.putExtra("category_products", categoryData);
                    // The extras carry the slug, the whole DTO and the fixed type
                    // "category_type_main".
                    intentProduct.putExtra("category_type", "category_type_main");
                    mActivity.startActivity(intentProduct);

                }
            });
        } catch (Exception ex) {
            // Any other failure while binding is printed and swallowed, so the row may stay partly
            // filled.
            ex.printStackTrace();
        }
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCategoryName, tvCategoryDescription;
        public ImageView imgCategory, imgNoImageFound;
        public LinearLayout llNoImageLayout;

        public CategoryViewHolder(View view) {
            super(view);
            tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
            imgCategory = (ImageView) view.findViewById(R.id.img_category);
            imgNoImageFound = (ImageView) view.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout = (LinearLayout) view.findViewById(R.id.ll_no_image_found_main);
        }

        /**
         * Looks up the collection layout's ids, which also fills tvCategoryDescription, and leaves
         * imgNoImageFound and llNoImageLayout null.
         */
        public CategoryViewHolder(View view, String adapterType) {
            super(view);
            tvCategoryName = (TextView) view.findViewById(R.id.tv_collection_name);
            imgCategory = (ImageView) view.findViewById(R.id.img_collection);
            tvCategoryDescription = (TextView) view.findViewById(R.id.tv_collection_description);

        }
    }
}
