/*
 * Shows manufacturers, each with a name, website text and a logo loaded through
 * CloudinaryImageSetUtils, and reports taps to a listener as the row's adapter position. Entry
 * animation is handed to Utils.firstEnterAnimation, which receives this adapter's animationsLocked
 * flag on every bind. Only the host changes that flag, through setAnimationsLocked.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

// List Adapter for Manufacturer List
public class ManufacturerListAdapter extends SelectableAdapter<ManufacturerListAdapter.ManufacturerViewHolder> {

    private ManufacturerViewHolder.ClickListener clickListener;
    private List<ManufacturerDTO> manufacturerDataList = new ArrayList<>();
    private Activity mActivity;
    private boolean animationsLocked = false;

    public ManufacturerListAdapter(Activity activity, List<ManufacturerDTO> manufacturerList, ManufacturerViewHolder.ClickListener clickListener) {
        // The caller's list is kept by reference, so later edits to it show once the adapter is
        // notified.
        this.manufacturerDataList = manufacturerList;
        this.mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public ManufacturerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_manufacturer_list, viewGroup, false);
        return new ManufacturerViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(ManufacturerViewHolder holder, int position) {
        try {
            // This call is inside the try, so if the animation throws, the row's text and image
            // are not bound either. The flag is read at bind time, so changing it affects only
            // rows bound afterwards.
            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

            ManufacturerDTO manufacturerData = manufacturerDataList.get(position);

            holder.tvName.setText(manufacturerData.getmManufacturerName());
            holder.tvWebsite.setText(manufacturerData.getmManufacturerWebsite());
            // The manufacturer's own image object is passed rather than the whole DTO, along with
            // 0 and 200 as given.
            CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgManufacturerImage, manufacturerData.getmManufacturerImage(), 0, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Recyclerview Animation
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    // Recyclerview Length
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return (manufacturerDataList == null) ? 0 : manufacturerDataList.size();
    }

    public static class ManufacturerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imgManufacturerImage;
        public TextView tvName, tvWebsite, tvTextDrawable;
        public LinearLayout llTextDrawable;
        private ClickListener listener;

        public ManufacturerViewHolder(View v, ClickListener listener) {
            super(v);
            this.listener = listener;
            tvName = (TextView) v.findViewById(R.id.tv_manufacturer_name);
            tvWebsite = (TextView) v.findViewById(R.id.tv_manufacturer_website);
            imgManufacturerImage = (ImageView) v.findViewById(R.id.img_manufacturer_image);
            tvTextDrawable = (TextView) v.findViewById(R.id.tv_text_drawable);
            llTextDrawable = (LinearLayout) v.findViewById(R.id.ll_text_drawable);
            // The holder itself handles clicks, so the whole row reports taps.
            v.setOnClickListener(this);
        }

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // While the holder is not bound to an item, the position is NO_POSITION (-1), and
                // it is passed on unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        public interface ClickListener {
            void onItemClicked(int position);
        }
    }
}
