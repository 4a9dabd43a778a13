/*
 * Renders collections in one of two layouts chosen by the adapterType string given at
 * construction: a home horizontal grid card or a collection list row. onCreateViewHolder picks the
 * layout and the matching holder constructor. onBindViewHolder switches on the same string to fill
 * the name and image and to set the click handling, because each layout exposes different views.
 * In both modes a tap opens the collection detail screen with the whole collection and the type
 * "collection_type_main". Any other adapterType value inflates the list layout but binds nothing.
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
import android.widget.TextView;

import com.ixteza.CollectionDetailActivity;
import com.ixteza.R;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

import java.util.List;

public class CollectionListAdapter extends SelectableAdapter<CollectionListAdapter.CollectionViewHolder> implements Constants {
    private List<CollectionDTO> collectionDataList;
    private Activity mActivity;
    /**
     * Fixed for the adapter's life, this value decides both the layout and the binding, so it must
     * be one of the two strings the switch handles for rows to be filled.
     */
    private String adapterType;
    /**
     * Read only in fragment mode, where it is passed to the enter animation; it is false until
     * setAnimationsLocked changes it.
     */
    private boolean animationsLocked = false;

    public CollectionListAdapter(Activity mActivity, List<CollectionDTO> collectionList, String adapterType) {
        this.collectionDataList = collectionList;
        this.mActivity = mActivity;
        this.adapterType = adapterType;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        CollectionViewHolder pvh;
        // The two-argument holder constructor binds the home-only description and grid containers,
        // while the one-argument constructor binds the no-image views instead.
        if (adapterType.equals("collection_home_horizontal_adapter")) {
            View v;
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_horizontal_grid, parent, false);
            pvh = new CollectionViewHolder(v, adapterType);
        } else {
            View v;
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_list, parent, false);
            pvh = new CollectionViewHolder(v);
        }

        return pvh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(CollectionViewHolder holder, final int position) {

        try {

            final CollectionDTO collectionData = collectionDataList.get(position);

            String adaptertype = adapterType;

            switch (adaptertype) {

                case "collection_home_horizontal_adapter":

                    // In home mode only the name container is shown; the description text is still
                    // set, but its container stays hidden.
                    holder.llHomeCollectionName.setVisibility(View.VISIBLE);
                    holder.llHomeCollectionDescription.setVisibility(View.GONE);

                    holder.tvCollectionName.setText(collectionData.getmCollectionName().trim());
                    holder.tvCollectionDescription.setText(collectionData.getmCollectionDescription().trim());

                    // If the image list is null or empty, get(0) throws, and the catch paints the
                    // image with the theme divider color, so the click listener below is still
                    // set. Only the first image is ever shown here.
                    try {
                        List<MediaFileDTO> imagesList = collectionData.getmListCollectionImages();
                        Utils.dpToPx(500);
                        CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgCollection, imagesList.get(0), 0, 200);

                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imgCollection.setBackgroundColor(ThemeUtils.getListDividerColor());
                    }

                    // Handling click event
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentProduct = new Intent(mActivity, CollectionDetailActivity.class);
                            // putExtra accepts the whole CollectionDTO, so the DTO is Serializable
                            // or Parcelable, and the detail screen receives the full object rather
                            // than an id.
                            intentProduct.putExtra("collection_products", collectionData);
                            intentProduct.putExtra("collection_type", "collection_type_main");
                            mActivity.startActivity(intentProduct);
                        }
                    });

                    break;

                case "collection_fragment_adapter":

                    // The lock flag is read on each bind, so changing it affects only rows bound
                    // afterwards, not rows already on screen.
                    Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);
                    holder.tvCollectionName.setText(collectionData.getmCollectionName().trim());
                    // This overload takes the whole image list rather than its first item. It has
                    // no inner try, so a failure here falls to the outer catch, and this row then
                    // gets no click listener.
                    CloudinaryImageSetUtils.SetImageLayout(mActivity, true, true, holder.imgCollection, collectionData.getmListCollectionImages(), 0, 200);

                    // Handling click event
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentProduct = new Intent(mActivity, CollectionDetailActivity.class);
                            intentProduct.putExtra("collection_products", collectionData);
                            intentProduct.putExtra("collection_type", "collection_type_main");
                            mActivity.startActivity(intentProduct);
                        }
                    });

                    break;

                // An unknown adapter type leaves the row exactly as it was inflated.
                default:
                    break;

            }
        } catch (Exception ex) {
            // Errors from either mode are printed and the row is left partly bound.
            ex.printStackTrace();
        }
    }

    /**
     * Callers toggle this flag to control the enter animation for rows bound after the call.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        return collectionDataList.size();
    }

    // Provide a reference to the views for each data item
    public static class CollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCollectionName, tvCollectionDescription;
        public ImageView imgCollection, imgNoIamgeFound;
        public LinearLayout llNoImageLayout, llHomeCollectionName, llHomeCollectionDescription;

        /**
         * Used for the list layout. It leaves the description view and the home containers null,
         * and fragment-mode binding never reads them.
         */
        public CollectionViewHolder(View itemView) {
            super(itemView);
            tvCollectionName = (TextView) itemView.findViewById(R.id.tv_collection_name);
            imgCollection = (ImageView) itemView.findViewById(R.id.img_collection);
            imgNoIamgeFound = (ImageView) itemView.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_image_found_main);
        }

        /**
         * The adapterType argument only selects this overload and its value is unused. The
         * no-image views stay null, and home-mode binding does not use them.
         */
        public CollectionViewHolder(View itemView, String adapterType) {
            super(itemView);
            tvCollectionName = (TextView) itemView.findViewById(R.id.tv_collection_name);
            imgCollection = (ImageView) itemView.findViewById(R.id.img_collection);
            tvCollectionDescription = (TextView) itemView.findViewById(R.id.tv_collection_description);
            imgCollection = (ImageView) itemView.findViewById(R.id.img_collection);
            llHomeCollectionName = (LinearLayout) itemView.findViewById(R.id.ll_home_grid_name);
            llHomeCollectionDescription = (LinearLayout) itemView.findViewById(R.id.ll_home_grid_description);
        }
    }
}
