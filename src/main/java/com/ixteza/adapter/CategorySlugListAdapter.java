/*
 * Shows categories as cards, each with the category name, and opens the category detail screen for
 * the card that is tapped. The constructor stores the activity and the caller's list without
 * copying it. RecyclerView calls onCreateViewHolder to inflate a card and onBindViewHolder to fill
 * it from the entry at that position, and getItemCount reports the list size.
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
import com.ixteza.dto.CategoryDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class CategorySlugListAdapter extends SelectableAdapter<CategorySlugListAdapter.FileViewHolder> implements Constants {
    private Activity mActivity;
    private List<CategoryDTO> categoryList = new ArrayList<>();

    public CategorySlugListAdapter(Activity mActivity, List<CategoryDTO> categoryList) {
        this.categoryList = categoryList;
        this.mActivity = mActivity;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_list, parent, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        try {
            final CategoryDTO categoryData = categoryList.get(position);
            holder.itemView.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null category name into the text "null" instead of
            // failing.
            holder.tvName.setText("" + categoryData.getmCategoryName());
            // ThemeUtils is initialised from the activity on every bind, before its primary text
            // color is read.
            ThemeUtils.init(mActivity);
            holder.tvName.setTextColor(ThemeUtils.getPrimaryTextColor());
            holder.cardView.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayShadd2));

            // The listener captures this bind's categoryData, so a recycled card always opens the
            // slug of the category it currently shows.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CategoryDetailActivity.class);
                    // The type extra is the same fixed string for every card, and only the slug
                    // changes from card to card.
                    intent.putExtra("category_type", "category_type_slider");
                    intent.putExtra("category_slug", categoryData.getmCategorySlug());
                    mActivity.startActivity(intent);
                }
            });



        } catch (Exception ex) {
            // Any failure while binding, such as a position out of range, is only printed, and the
            // card keeps whatever it showed before.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    // Provide a reference to the views for each data item
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        private CardView cardView;

        /**
         * Views are looked up once per inflated card, so binding never has to search the layout
         * again.
         */
        public FileViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_variant_name);
            cardView = (CardView) itemView.findViewById(R.id.card_variant_list);
        }

        public interface ClickListener {
            void onItemClicked(MediaFileDTO value);
        }
    }
}
