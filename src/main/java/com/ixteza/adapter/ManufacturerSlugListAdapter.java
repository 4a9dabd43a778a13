/*
 * Shows a list of manufacturer names as tappable cards in a RecyclerView, and each tap opens
 * CategoryDetailActivity for that manufacturer's slug. The adapter holds the list and the Activity
 * given to its constructor. onCreateViewHolder inflates a row whose FileViewHolder caches the name
 * text and the card, and onBindViewHolder fills those views from the list entry at the bound
 * position. getItemCount reports the list size, so the list must be non-null before the
 * RecyclerView asks for rows.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.dto.ManufacturerDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ManufacturerSlugListAdapter extends SelectableAdapter<ManufacturerSlugListAdapter.FileViewHolder>
        implements Constants
{

    /**
     * The constructor replaces this with the caller's list by reference rather than a copy, so
     * later changes to that list appear after a notify call.
     */
    private List<ManufacturerDTO> manufacturerDataList = new ArrayList<>();
    private Activity mActivity;


    public ManufacturerSlugListAdapter(Activity mActivity, List<ManufacturerDTO> manufacturerDataList)
    {
        this.manufacturerDataList = manufacturerDataList;
        this.mActivity = mActivity;
    }

    @Override
    public ManufacturerSlugListAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_variant_list, parent, false);

        return new ManufacturerSlugListAdapter.FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position)
    {
        try
        {
            // Any exception here or below is caught at the end, so a failing entry leaves the row
            // with whatever an earlier binding set.
            final ManufacturerDTO manufacturerData = manufacturerDataList.get(position);

            holder.itemView.setVisibility(View.VISIBLE);

            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.tvName.setText("" + manufacturerData.getmManufacturerName());
            ThemeUtils.init(mActivity);
            holder.tvName.setTextColor(ThemeUtils.getPrimaryTextColor());
            holder.cardView.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayShadd2));

            // The listener captures this bind's manufacturerData, and each rebind of a recycled
            // holder replaces it, so a tap always opens the row's current entry.
            holder.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(mActivity, CategoryDetailActivity.class);
                    // The type extra is always the fixed value "category_type_slider", and the
                    // slug extra identifies the manufacturer.
                    intent.putExtra("category_type", "category_type_slider");
                    intent.putExtra("category_slug", manufacturerData.getmManufacturerSlug());
                    mActivity.startActivity(intent);
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return manufacturerDataList.size();
    }

    /**
     * Provide a reference to the views for each data item
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvName;
        private CardView cardView;

        public FileViewHolder(View view)
        {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tv_variant_name);
            cardView = (CardView) view.findViewById(R.id.card_variant_list);
        }

        public interface ClickListener
        {
            void onItemClicked(MediaFileDTO file);
        }

    }
}
