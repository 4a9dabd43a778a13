/*
 * Binds a list of CategoryDTO items to RecyclerView rows in one of two layouts, picked once from
 * the adapterType string. The value "category_home_horizontal_adapter" inflates the home row and
 * builds holders through the constructor that takes no listener. Any other value inflates the list
 * row and builds holders that keep the adapter's ClickListener. onBindViewHolder fills the name
 * and image, then sets a click handler on the whole row. That handler either opens
 * CategoryDetailActivity for the category's slug or, when a ClickListener was given, reports the
 * row's current adapter position to it.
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
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> implements Constants {

    /**
     * The constructor assigns the caller's list reference itself, and getItemCount reads its size
     * on each call, so any change to that list must be followed by the matching RecyclerView
     * notify call.
     */
    public List<CategoryDTO> categoryDataList = new ArrayList<>();
    private Activity mActivity;
    private CategoryViewHolder.ClickListener clickListener;
    private String adapterType;
    /**
     * Passed to Utils.firstEnterAnimation on every bind; setAnimationsLocked is the only place in
     * this class that changes it.
     */
    private boolean animationsLocked = false;

    public CategoryListAdapter(Activity mActivity, List<CategoryDTO> categoryList, String adapterType, CategoryViewHolder.ClickListener clickListener) {
        categoryDataList = categoryList;
        this.mActivity = mActivity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder pvh;
        // adapterType is compared with equals, so a null type throws here when the first row is
        // created.
        if (adapterType.equals("category_home_horizontal_adapter")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_home_list, parent, false);
            pvh = new CategoryViewHolder(v, adapterType);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list, parent, false);
            // This constructor also makes the holder its own row click listener, but
            // onBindViewHolder later sets a new listener on the same itemView, so once a row is
            // bound its clicks go through the adapter's handler instead.
            pvh = new CategoryViewHolder(v, clickListener);
        }
        return pvh;

    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // Any exception the inner blocks do not catch, such as one from an out-of-range position,
        // is printed, and the row gets no new click handler on this bind.
        try {
            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);
            final CategoryDTO categoryData = categoryDataList.get(position);
            // Both init calls run with this activity before StoreSharedPreference.getString reads
            // the store id further down.
            StoreSharedPreference.init(mActivity);
            ThemeUtils.init(mActivity);
            String adaptertype = adapterType;
            switch (adaptertype) {
                case "category_home_horizontal_adapter":

                    try {

                        // A null name makes trim throw, and the catch then shows an empty name;
                        // for " Shoes " the row shows "Shoes". An exception from SetImageLayout
                        // lands in the same catch and also clears the name that was just set.
                        holder.tvCategoryName.setText("" + categoryData.getmCategoryName().trim());
                        CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgCategory, categoryData.getmCategoryImage(), 0, 200);

                    } catch (Exception ex) {
                        holder.tvCategoryName.setText("");
                    }
                    break;
                default:
                    try {
                        holder.tvCategoryName.setText(categoryData.getmCategoryName().trim());

                        // Despite its name, this value is passed as the transformation width, so
                        // images are requested 700 wide.
                        int sizeImageHeight = 700;
                        try {
                            if (categoryData.getmCategoryImage() != null) {
                                // The image path is the store id from preferences, a slash, then
                                // the media file id: store "s1" and file "abc" give "s1/abc". A
                                // fixed substring in the generated URL is swapped for another
                                // before the image is loaded.
                                String strImageName = categoryData.getmCategoryImage().getmMediaFileID();
                                String strImagePath = StoreFrontApplication
                                        .getCloudinaryContext()
                                        .url()
                                        .transformation(new Transformation()
                                                .width(sizeImageHeight))
                                        .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + strImageName).replace("n07t21i7", "ixteza");
                                CloudinaryImageSetUtils.LoadImage(mActivity, strImagePath, holder.imgCategory);
                            } else {
                                // A category without an image object shows the loading placeholder
                                // instead of a remote image.
                                holder.imgCategory.setImageResource(R.drawable.ic_image_loading);
                            }
                        } catch (Exception ex) {
                            // An error while building or loading the URL keeps the name already
                            // set and falls back to the placeholder.
                            ex.printStackTrace();
                            holder.imgCategory.setImageResource(R.drawable.ic_image_loading);
                        }

                    } catch (Exception ex) {
                        // Reached when the name is null; because the image step comes after the
                        // name in this try, no image is set on this bind.
                        holder.tvCategoryName.setText("");

                    }

                    break;
            }

            // Handling click event
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an adapter-level ClickListener, the row opens the detail screen
                    // itself.
                    if (clickListener == null) {
                        Intent intentCategory = new Intent(mActivity, CategoryDetailActivity.class);
                        intentCategory.putExtra("category_slug", categoryData.getmCategorySlug());
                        intentCategory.putExtra("category_type", "category_type_main");
                        mActivity.startActivity(intentCategory);
                        Utils.setActivityTransitionAnimation(mActivity);
                    } else {
                        // getAdapterPosition is read at click time instead of the bound position,
                        // so the index stays right after items move; RecyclerView returns
                        // NO_POSITION (-1) if the row is no longer in the adapter.
                        clickListener.onItemClicked(holder.getAdapterPosition());
                    }
                }
            });
        } catch (Exception ex) {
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

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvCategoryName;
        public ImageView imgCategory, imgNoImageFound;
        public LinearLayout llNoImageLayout;
        private ClickListener listener;

        /**
         * Used for the list layout: it looks up four views and registers the holder as the row's
         * click listener.
         */
        public CategoryViewHolder(final View v, ClickListener listener) {
            super(v);
            this.listener = listener;
            tvCategoryName = (TextView) v.findViewById(R.id.tv_category_name);
            imgCategory = (ImageView) v.findViewById(R.id.img_category);
            imgNoImageFound = (ImageView) v.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout = (LinearLayout) v.findViewById(R.id.ll_no_image_found_main);
            v.setOnClickListener(this);
        }

        /**
         * Used for the home layout, where only the name and image views are looked up; listener
         * stays null here, so this holder's onClick does nothing.
         */
        public CategoryViewHolder(final View v, String adapterType) {
            super(v);
            tvCategoryName = (TextView) v.findViewById(R.id.tv_home_category_name);
            imgCategory = (ImageView) v.findViewById(R.id.img_home_category);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }

        public interface ClickListener {
            void onItemClicked(int position);
        }
    }
}
