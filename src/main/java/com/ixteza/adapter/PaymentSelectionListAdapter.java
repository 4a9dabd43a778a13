/*
 * Shows payment options in a RecyclerView, where each row has the option name and a selection icon
 * tinted with a stored theme color. Row clicks go from each view holder to the ClickListener
 * passed into the constructor, which receives the adapter position. Selection state comes from
 * isSelected, inherited from SelectableAdapter, and each bind copies that state back into the
 * bound PaymentOptionDTO. The adapter keeps the caller's list by reference, so later changes to it
 * show up once the adapter is notified.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.dto.PaymentOptionDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying payment selection list
 */
public class PaymentSelectionListAdapter extends SelectableAdapter<PaymentSelectionListAdapter
        .PaymentSelectionViewHolder> implements Constants {
    private List<PaymentOptionDTO> paymentOptionList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Given to every holder this adapter creates; it may be null, in which case row clicks do
     * nothing.
     */
    private PaymentSelectionViewHolder.ClickListener clickListener;

    /**
     * View holder class for  views
     */
    public static class PaymentSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPaymentOption;
        public ImageView imgPaymentOptionSelection;

        private ClickListener listener;



        /**
         * Instantiates a new View holder.
         *
         * @param v the v
         */
        public PaymentSelectionViewHolder(View v,  ClickListener listener) {
            super(v);
            this.listener = listener;
            tvPaymentOption = (TextView) v.findViewById(R.id.tv_payment_option);
            imgPaymentOptionSelection = (ImageView) v.findViewById(R.id.img_payment_option_selection);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position rather than the position it was bound
            // at, so a click follows an item that moved after binding.
            if (listener != null)listener.onItemClicked(getAdapterPosition());

        }


        public interface ClickListener {
            void onItemClicked(int position);

        }
    }

    /**
     * Adapter for displaying payment selection list
     * @param activity            activity reference
     * @param customerList custome list
     */
    public PaymentSelectionListAdapter(Activity activity, List<PaymentOptionDTO> customerList, PaymentSelectionViewHolder.ClickListener clickListener) {
        // Only the reference is stored, so getItemCount and onBindViewHolder always read the
        // caller's current list.
        paymentOptionList = customerList;
        mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public PaymentSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row root's layout params are
        // resolved for the RecyclerView, which attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_opetion, parent, false);
        PaymentSelectionViewHolder holder = new PaymentSelectionViewHolder(v, clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PaymentSelectionViewHolder holder, final int position) {
        try {
            // ThemeUtils is initialised with the activity before its setImageColor call below.
            ThemeUtils.init(mActivity);
            PaymentOptionDTO paymentOptionDTO = paymentOptionList.get(position);
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.tvPaymentOption.setText("" + paymentOptionDTO.getPaymentOptionName());

            holder.imgPaymentOptionSelection.setVisibility(View.VISIBLE);
            // The second argument in each call is the resource color used as the default.
            int i = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int j = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));
            // A white accent is swapped for the stored text color: an accent of Color.WHITE with a
            // text color of colorSmokeBlack tints the icon colorSmokeBlack, while any other accent
            // is used as is.
            int color = i;
            if(i== Color.WHITE){
                color = j;
            }
            ThemeUtils.setImageColor(holder.imgPaymentOptionSelection, color);
            // The animation runs on every bind, and the flag is written into the DTO so that code
            // reading the list sees what was last displayed.
            if (isSelected(position)) {
                Utils.SelectionAnimation(mActivity, holder.imgPaymentOptionSelection, null);
                paymentOptionDTO.setPaymentOptionSelected(true);
            } else {
                Utils.DeselectionAnimation(mActivity, holder.imgPaymentOptionSelection, null);
                paymentOptionDTO.setPaymentOptionSelected(false);
            }
        } catch (Exception e) {
            // Any exception during binding is only logged, leaving the row with whatever was set
            // before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paymentOptionList.size();
    }
}
