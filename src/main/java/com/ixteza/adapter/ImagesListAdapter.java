/*
 * Displays one image per MediaFileDTO in a RecyclerView. Loading is handed entirely to
 * CloudinaryImageSetUtils, and there is no click handling.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.R;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagesListAdapter extends SelectableAdapter<ImagesListAdapter.CollectionViewHolder> implements Constants {

    private List<MediaFileDTO> productDataList = new ArrayList<>();
    private Activity mActivity;


    public ImagesListAdapter(Activity activity, List<MediaFileDTO> productDataList) {
        // The caller's list is kept by reference, so later edits to it show once the adapter is
        // notified.
        this.productDataList = productDataList;
        this.mActivity = activity;
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_list, parent, false);
        return new CollectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CollectionViewHolder holder, int position) {
        try {
            MediaFileDTO productData = productDataList.get(position);

            // The whole DTO is passed along with the fixed arguments 0 and 400. Any exception from
            // get or from the loader is printed, and the view keeps whatever it last showed.
            CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgImagesList, productData, 0, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return productDataList.size();
    }

    public static class CollectionViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgImagesList;

        public CollectionViewHolder(View v) {
            super(v);
            imgImagesList = (ImageView) v.findViewById(R.id.img_images_list);
        }
    }
}
