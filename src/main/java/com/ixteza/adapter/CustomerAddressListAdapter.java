/*
 * Binds a list of customer addresses into RecyclerView rows showing name, an optional bracketed
 * address type, address text and phone number. The customerType string given at construction picks
 * the row mode. In edit/delete mode, delete taps go to the ClickListener with the row position and
 * address id, and a row tap opens the add/edit screen with the address attached. In selection mode
 * those icons are hidden and a tinted select icon is animated by the selection state of the base
 * adapter. The view holder forwards plain and long clicks to the same listener.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.R;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressListAdapter extends SelectableAdapter<CustomerAddressListAdapter.CustomerAddressViewHolder> implements Constants
{
    /**
     * One listener shared by every holder and by the delete icons; it receives item clicks, long
     * clicks and delete requests.
     */
    private CustomerAddressViewHolder.ClickListener clickListener;
    /**
     * Holds the caller's list by reference, so the caller and this adapter see the same entries.
     */
    private List<CustomerDataPassDTO.CustomerAddress> customerAddressDataList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Only "customer_address_edit_delete" and "customer_address_selection" are handled; any other
     * value leaves the icons' visibility untouched. A null value makes the switch throw, which the
     * outer catch absorbs.
     */
    private String customerType;
    /**
     * Forwarded to Utils.firstEnterAnimation on every bind; change it through setAnimationsLocked.
     */
    private boolean animationsLocked = false;

    public CustomerAddressListAdapter(Activity activity, List<CustomerDataPassDTO.CustomerAddress> customerList, CustomerAddressViewHolder.ClickListener clickListener, String customerType) {
        this.customerAddressDataList = customerList;
        this.mActivity = activity;
        this.clickListener = clickListener;
        this.customerType = customerType;
    }

    @Override
    public CustomerAddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_customer_address_list, viewGroup, false);
        return new CustomerAddressViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(final CustomerAddressViewHolder holder, final int position) {
        // Any exception while binding is printed and the row is left partly bound rather than
        // crashing the list.
        try {
            ThemeUtils.init(mActivity);

            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

            final CustomerDataPassDTO.CustomerAddress customerAddressData = customerAddressDataList.get(position);

            if (customerAddressData != null) {
                holder.tvCustomerName.setText(customerAddressData.getmCustomerFirstName() + " " + customerAddressData.getmCustomerLastName());
                // Example: type "Home" shows "(Home)"; a null or empty type shows nothing.
                holder.tvCustomerAddressType.setText((customerAddressData.getmCustomerAddressType() != null && !customerAddressData.getmCustomerAddressType().equals("") ? "(" + customerAddressData.getmCustomerAddressType() + ")" : ""));
                holder.tvCustomerAddress.setText(customerAddressData.getmCustomerAddressString());
                // The phone object may be null, in which case the phone text is cleared.
                holder.tvCustomerPhoneNo.setText(customerAddressData.getmCustomerAddressPhone() != null ? customerAddressData.getmCustomerAddressPhone().getmCustomerAddressNumber() : "");

            } else {
                // A null entry is dropped from the backing list instead of being shown.
                customerAddressDataList.remove(customerAddressData);
            }

            // Set Icons Colour
            try {
                // Tinting has its own try, so a failure here does not stop the mode setup below.
                ThemeUtils.setImageColor(holder.imgCustomerLocation, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

                ThemeUtils.setImageColor(holder.imgCustomerPhone, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

                ThemeUtils.setImageColor(holder.imgCustomerAddressEdit, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

                ThemeUtils.setImageColor(holder.imgCustomerAddressDelete, ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (customerType) {
                case "customer_address_edit_delete":
                    holder.imgCustomerAddressEdit.setVisibility(View.VISIBLE);
                    holder.imgCustomerAddressDelete.setVisibility(View.VISIBLE);
                    holder.imgCustomerSelectAddress.setVisibility(View.GONE);

                    holder.imgCustomerAddressDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read at tap time, not captured at bind time, so it
                            // follows moves made since binding.
                            clickListener.onDeleteAddress(holder.getAdapterPosition(), customerAddressData.get_id());
                        }
                    });

                    // This replaces the holder's own click listener, so in this mode a row tap
                    // opens the edit screen instead of calling onItemClicked.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentAddEditCustomer = new Intent(mActivity, CustomerAddressAddEditActivity.class);
                            intentAddEditCustomer.putExtra("type", "EditAddress");
                            intentAddEditCustomer.putExtra("call_api", true);
                            // The address object travels as an intent extra, so its type must be
                            // Serializable or Parcelable.
                            intentAddEditCustomer.putExtra("customer_address_data", customerAddressData);
                            mActivity.startActivity(intentAddEditCustomer);
                        }
                    });

                    break;

                case "customer_address_selection":
                    // Theme colours come from saved preferences, with the resource colours as
                    // defaults.
                    int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", (mActivity.getResources().getColor(R.color.colorAccent)));
                    int colorText = StoreSharedPreference.getInt("pref_color_text_string", (mActivity.getResources().getColor(R.color.colorSmokeBlack)));

                    // A white accent would be invisible, so fall back to the text colour
                    if (colorAccent == Color.WHITE) {
                        colorAccent = colorText;
                    }

                    ThemeUtils.setImageColor(holder.imgCustomerSelectAddress, colorAccent);

                    holder.imgCustomerAddressEdit.setVisibility(View.GONE);
                    holder.imgCustomerAddressDelete.setVisibility(View.GONE);
                    holder.imgCustomerSelectAddress.setVisibility(View.VISIBLE);

                    // The selection state for this position picks the select or deselect
                    // animation, so the icon matches after a rebind.
                    if (isSelected(position)) {
                        Utils.SelectionAnimation(mActivity, holder.imgCustomerSelectAddress, null);
                    } else {
                        Utils.DeselectionAnimation(mActivity, holder.imgCustomerSelectAddress, null);
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Recyclerview Animation
    public void setAnimationsLocked(boolean animationsLocked) {
        // Takes effect on the next bind; rows already shown are not redrawn.
        this.animationsLocked = animationsLocked;
    }

    // Recyclerview Length
    @Override
    public int getItemCount() {
        return customerAddressDataList.size();
    }

    /**
     * Looks up the row's views once at creation and routes row clicks and long clicks to the
     * listener.
     */
    public static class CustomerAddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView tvCustomerName, tvCustomerAddressType, tvCustomerAddress, tvCustomerPhoneNo;
        public ImageView imgCustomerLocation, imgCustomerPhone, imgCustomerAddressDelete, imgCustomerAddressEdit, imgCustomerSelectAddress;
        private ClickListener listener;

        public CustomerAddressViewHolder(View v, ClickListener listener) {
            super(v);
            this.listener = listener;
            tvCustomerName = (TextView) v.findViewById(R.id.tv_add_edit_customer_address_name);
            tvCustomerAddressType = (TextView) v.findViewById(R.id.tv_add_edit_customer_address_type);
            tvCustomerAddress = (TextView) v.findViewById(R.id.tv_add_edit_customer_address);
            tvCustomerPhoneNo = (TextView) v.findViewById(R.id.tv_add_edit_customer_phone_no);
            imgCustomerLocation = (ImageView) v.findViewById(R.id.img_add_edit_customer_address_location);
            imgCustomerPhone = (ImageView) v.findViewById(R.id.img_add_edit_customer_address_call);
            imgCustomerAddressEdit = (ImageView) v.findViewById(R.id.img_add_edit_customer_address_edit);
            imgCustomerAddressDelete = (ImageView) v.findViewById(R.id.img_add_edit_customer_address_delete);
            imgCustomerSelectAddress = (ImageView) v.findViewById(R.id.img_add_edit_customer_select_address);
            // The whole row is the click target. Edit/delete mode later replaces the plain click
            // listener.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The current adapter position is passed, which can differ from the position at
                // bind time.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        /**
         * Called when a view has been clicked and held.
         *
         * @param v The view that was clicked and held.
         * @return true if the callback consumed the long click, false otherwise.
         */
        @Override
        public boolean onLongClick(View v) {
            // Returns false when no listener is set, so the long click is not consumed.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);

            /**
             * id is the value from the address's get_id.
             */
            void onDeleteAddress(int adapterPosition, String id);
        }
    }
}
