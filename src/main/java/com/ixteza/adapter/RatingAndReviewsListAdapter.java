/*
 * Turns a list of review records into RecyclerView rows showing a rating, a title, an expandable
 * description and an author-plus-date line. The constructor keeps the caller's list reference
 * along with an optional row cap. getItemCount decides how many rows exist. onBindViewHolder reads
 * the record at each position into the views that ReviewViewHolder looked up once per inflated
 * row.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ixteza.R;
import com.ixteza.dto.RatingAndReviewsDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.TimeUtils;
import com.ixteza.views.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RatingAndReviewsListAdapter extends RecyclerView.Adapter<RatingAndReviewsListAdapter.ReviewViewHolder> implements Constants {

    public List<RatingAndReviewsDTO> reviewsDataList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Row cap from the constructor: any value other than -1 is returned as the row count whatever
     * the list size is.
     */
    private int itemCount = -1;

    public RatingAndReviewsListAdapter(Activity activity, int itemCount, List<RatingAndReviewsDTO> categoryList) {
        this.itemCount = itemCount;
        this.reviewsDataList = categoryList;
        this.mActivity = activity;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rating_reviews, parent, false);
        return new ReviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        try {
            // The outer catch prints any failure. An error part-way through leaves the remaining
            // views of this recycled row with the text they held before.
            final RatingAndReviewsDTO reviewData = reviewsDataList.get(position);
            holder.tvReviewRating.setText(reviewData.getRating());
            holder.tvReviewTitle.setText(reviewData.getTitle());
            holder.tvProductDescription.setText(reviewData.getDescription());

            // Stays empty if the creation time can't be converted. The name line is then still
            // shown, ending in a trailing space.
            String date = "";
            try {
                date = TimeUtils.convertW3CTODeviceTimeZone(reviewData.getCreatedAt(), new SimpleDateFormat("dd MMM , yyyy"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without an author the name line is not set at all. With first name A, last name B
            // and converted date D, the line reads "A B D".
            if (reviewData.getAuthor() != null) {
                String firstName = reviewData.getAuthor().getmCustomerFirstName();
                String lastName = reviewData.getAuthor().getmCustomerLastName();
                holder.tvReviewUserName.setText(firstName + " " + lastName + " " + date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // an itemCount of -1 shows the whole list
        return itemCount == -1 ? reviewsDataList.size() : itemCount;
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {

        public TextView tvReviewTitle;
        public ExpandableTextView tvProductDescription;
        public TextView tvReviewUserName;
        public TextView tvReviewRating;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            tvReviewRating = (TextView) itemView.findViewById(R.id.tv_review_rating);
            tvReviewTitle = (TextView) itemView.findViewById(R.id.tv_review_title);
            tvProductDescription = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            tvReviewUserName = (TextView) itemView.findViewById(R.id.tv_review_user_name);
        }
    }

}
