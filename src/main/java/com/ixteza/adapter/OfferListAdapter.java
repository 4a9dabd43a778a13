/*
 * Lists discount offers, showing each offer's promo code, description and end date next to a
 * green-tinted coupon icon. onCreateViewHolder inflates an offer row into an OfferViewHolder that
 * caches its three text views and its icon. onBindViewHolder fills them from the DiscountDTO at
 * the bound position, using strings and colors from the Activity. The list is held by reference in
 * the public FileDataList field, and its size is the item count.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.dto.DiscountDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends SelectableAdapter<OfferListAdapter.OfferViewHolder>
        implements Constants
{

    public List<DiscountDTO> FileDataList = new ArrayList<>();
    private Activity mActivity;


    public OfferListAdapter(Activity mActivity, List<DiscountDTO> FileList)
    {
        this.FileDataList = FileList;
        this.mActivity = mActivity;
    }

    @Override
    public OfferListAdapter.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offer_list, parent, false);

        return new OfferListAdapter.OfferViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OfferViewHolder holder, int position)
    {
        try
        {
            DiscountDTO discountDTO = FileDataList.get(position);

            // Prefixes the code with the localized promo-code label and a space.
            holder.tvOfferPromoCode.setText(mActivity.getString(R.string.label_promo_code) + " " + discountDTO.getmDiscountCode());

            holder.tvOfferDescription.setText(discountDTO.getmDiscountDescription());
            // The pattern gives the day, abbreviated month and four-digit year, a literal " | ",
            // then 12-hour time with an AM/PM marker, using the device's default locale. It is
            // built on each bind and passed with the discount's end date to TimeUtils, and the
            // result follows the valid-till label.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy | hh:mm aa");
            holder.tvOfferValidDate.setText(mActivity.getString(R.string.label_valid_till) + " " + TimeUtils.convertW3CTODeviceTimeZone(discountDTO.getmDiscountToDate(), simpleDateFormat));
            // Theming failures are caught here, so they are logged without reaching the outer
            // handler; the text fields above are already set by then.
            try
            {
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(holder.imgOfferCouponCode, mActivity.getResources().getColor(R.color.colorGreen));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            // A failure in the text binding stops the remaining steps and leaves the views with
            // their previous content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return FileDataList.size();
    }

    /**
     * Provide a reference to the views for each data item
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvOfferPromoCode;
        public TextView tvOfferDescription;
        public TextView tvOfferValidDate;
        /**
         * Package-private, unlike the text views, but still reachable from the enclosing adapter's
         * bind.
         */
        ImageView imgOfferCouponCode;


        public OfferViewHolder(View view)
        {
            super(view);

            tvOfferPromoCode = (TextView) view.findViewById(R.id.tv_offer_promo_code);
            tvOfferDescription = (TextView) view.findViewById(R.id.tv_offer_description);
            tvOfferValidDate = (TextView) view.findViewById(R.id.tv_offer_valid_date);
            imgOfferCouponCode = (ImageView) view.findViewById(R.id.img_offer_coupon_code);

        }

    }
}
