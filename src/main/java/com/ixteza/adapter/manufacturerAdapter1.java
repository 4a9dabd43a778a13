/*
 * Feeds a RecyclerView with a list of manufacturers whose items are either manufacturer rows or
 * "load" placeholder rows that show a load-more layout. Each item's type field picks the layout in
 * getItemViewType, and onCreateViewHolder and onBindViewHolder follow that choice. Binding the
 * last position asks the OnLoadMoreListener for more data once, then waits. The caller must update
 * the list and call notifyDataChanged to allow the next request, or call
 * setMoreDataAvailable(false) to stop requests.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.R;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class manufacturerAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    List<ManufacturerDTO> manufacturerData = new ArrayList<ManufacturerDTO>();
    static Context context;
    /**
     * Static so the static ManufacturerViewHolder can reach it in bindData; each new adapter
     * replaces it for every instance.
     */
    private static Activity mActivity;
    private ManufacturerViewHolder.ClickListener clickListener;
    /**
     * isLoading blocks repeat onLoadMore calls while a page is pending; isMoreDataAvailable turns
     * load-more off for good.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    ManufacturerViewHolder.OnLoadMoreListener loadMoreListener;

    public manufacturerAdapter1(Activity activity, List<ManufacturerDTO> manufacturerData, ManufacturerViewHolder
            .ClickListener clickListener) {
        super();
        // Keeps the caller's list itself, so rows the caller adds appear after a notify call.
        this.manufacturerData = manufacturerData;
        this.mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MOVIE) {
            View v = inflater.inflate(R.layout.item_manufacturer_list, parent, false);
            vh = new ManufacturerViewHolder(v, clickListener);
        } else {
            View v = inflater.inflate(R.layout.layout_load_more, parent, false);
            vh = new LoadHolder(v, clickListener);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With 10 items, binding position 9 meets 9 >= 9 and fires onLoadMore once; later binds
        // are skipped until notifyDataChanged clears isLoading.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Load rows need no data, so only manufacturer rows are bound.
        if (getItemViewType(position) == TYPE_MOVIE) {
            ((ManufacturerViewHolder) holder).bindData(manufacturerData.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A type of "load" marks a placeholder row; a null type or an out-of-range position
            // throws, is swallowed, and falls through to TYPE_LOAD.
            if (manufacturerData.get(position).type.equals("load"))
                return TYPE_LOAD;
            else if (manufacturerData != null && manufacturerData.size() > 0)
                return TYPE_MOVIE;

        } catch (Exception e) {
        }
        return TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return manufacturerData.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // The flag is cleared only after the notify call, so the next bind of the last row can
        // request another page.
        notifyDataSetChanged();
        isLoading = false;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView, ManufacturerViewHolder.ClickListener clickListener) {
            super(itemView);
        }
    }

    public void setLoadMoreListener(ManufacturerViewHolder.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public static class ManufacturerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName;
        public TextView tvWebsite;
        public ImageView imgManufacturerImage;
        public TextView tvTextDrawable;
        public LinearLayout llTextDrawable;
        private manufacturerAdapter1.ManufacturerViewHolder.ClickListener listener;
        public ManufacturerViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);

            this.listener = clickListener;
            // The whole row is clickable, not just one child view.
            itemView.setOnClickListener(this);
            tvName = (TextView) itemView.findViewById(R.id.tv_manufacturer_name);
            tvWebsite = (TextView) itemView.findViewById(R.id.tv_manufacturer_website);
            imgManufacturerImage = (ImageView) itemView.findViewById(R.id.img_manufacturer_image);
            tvTextDrawable = (TextView) itemView.findViewById(R.id.tv_text_drawable);
            llTextDrawable = (LinearLayout) itemView.findViewById(R.id.ll_text_drawable);
        }

        public interface ClickListener {
            void onItemClicked(int position);

        }
        void bindData(ManufacturerDTO manufacturerData) {
            tvName.setText(manufacturerData.getmManufacturerName());
            tvWebsite.setText(manufacturerData.getmManufacturerWebsite());
            CloudinaryImageSetUtils.SetImageLayout(mActivity,
                    imgManufacturerImage, manufacturerData.getmManufacturerImage(), 0, 200);
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the holder's current adapter position, which can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed.
                listener.onItemClicked(getAdapterPosition());
            }
        }
        public interface OnLoadMoreListener {
            void onLoadMore();
        }
    }
}
