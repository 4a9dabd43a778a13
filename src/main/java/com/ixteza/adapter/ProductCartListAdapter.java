/*
 * Binds cart products into RecyclerView rows inflated from item_cart_product, with adapterType
 * choosing between an editable cart (type 1) that has ripple controls to increase, decrease and
 * delete, and a read-only listing (type 3) that hides those controls and shows the quantity as
 * text. onBindViewHolder initialises ThemeUtils and StoreSharedPreference and then calls
 * setCartData, which fills name, variant, prices, image and icon tints, plus shipping, coupon and
 * subtotal lines for the editable cart. setCartData stores the result of
 * LayoutViewUtils.setPriceDetails in the shared field isDiscountVisible, and onBindViewHolder
 * reads it afterwards to show or hide the discount and list price, so that visibility step must
 * follow setCartData. Quantity changes and deletions are not applied here; they are handed to the
 * ClickListener together with the backing list.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.CartFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying Cart list
 */

public class ProductCartListAdapter extends SelectableAdapter<ProductCartListAdapter
        .ProductViewHolder> implements Constants {
    /**
     * Replaced by the constructor's list, which is kept by reference, so changes the caller makes
     * to that list appear after the adapter is notified; the same list is passed to
     * ClickListener.onQtyChanged.
     */
    private List<ProductDTO> productDataList = new ArrayList<>();
    private String variantId = "";
    private String objectString = "";
    private List<String> wishListIds = new ArrayList<>();
    private String displayType;
    /**
     * Written by setCartData for the row being bound and read right after in onBindViewHolder, so
     * it only holds meaning for the most recent bind.
     */
    boolean isDiscountVisible = false;
    private Activity mActivity;
    /**
     * 1 selects the editable cart and 3 the read-only listing; setCartData also checks for 1 to
     * apply compact sizing in the slide-menu cart.
     */
    private int adapterType;
    /**
     * Only set by the four-argument constructor; the type 1 ripple handlers call it directly.
     */
    private ProductViewHolder.ClickListener clickListener;

    /**
     * View holder class for cart product list views
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvVariant, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvProductDelete, tvProductCartQty;
        public ImageView imgProductMain, imgProductDelete, imgCartDecreaseQty,
                imgCartIncreaseQty, imgCartDecrease, imgCartIncrease;

        public LinearLayout llProductMain, llProductLayout, llProductCartQty, llProductCartQtyDisplay, llProductDetails;
        public TextView tvItemQty;
        public LayoutRipple lrItemIncreaseQty, lrItemDecreaseQty, lrItemDelete;
        private ClickListener listener;
        public View viewCartProductDelete;
        public TextView tvCouponDiscPrice;
        public LinearLayout llCouponDiscPrice;
        public TextView tvCartShippingCharge;
        public TextView tvCartSubTotal;

        /**
         * Instantiates a new View holder.
         *
         * @param v the v
         */
        public ProductViewHolder(View v, String tag) {
            super(v);

            // All row views are looked up once here so each bind reuses these references instead
            // of searching the view tree again.
            tvName = (TextView) v.findViewById(R.id.tv_product_cart_name);
            tvVariant = (TextView) v.findViewById(R.id.tv_product_cart_variant);
            tvProductSellPrice = (TextView) v.findViewById(R.id.tv_product_cart_sale_price);
            tvProductListPrice = (TextView) v.findViewById(R.id.tv_product_cart_list_price);
            tvProductDiscount = (TextView) v.findViewById(R.id.tv_product_cart_discount);
            tvProductDelete = (TextView) v.findViewById(R.id.tv_product_cart_delete);
            tvProductCartQty = (TextView) v.findViewById(R.id.tv_product_cart_qty);

            imgProductMain = (ImageView) v.findViewById(R.id.img_product_cart);
            imgProductDelete = (ImageView) v.findViewById(R.id.img_product_cart_delete);

            llProductMain = (LinearLayout) v.findViewById(R.id.ll_product_main);
            llProductLayout = (LinearLayout) v.findViewById(R.id.ll_product_layout);
            llProductCartQty = (LinearLayout) v.findViewById(R.id.ll_product_cart_qty);
            llProductCartQtyDisplay = (LinearLayout) v.findViewById(R.id.ll_product_cart_qty_display);

            tvItemQty = (TextView) v.findViewById(R.id.tv_cart_qty);
            lrItemIncreaseQty = (LayoutRipple) v.findViewById(R.id.lr_product_cart_increase_qty);
            lrItemDecreaseQty = (LayoutRipple) v.findViewById(R.id.lr_product_cart_decrease_qty);
            lrItemDelete = (LayoutRipple) v.findViewById(R.id.lr_product_cart_delete);
            viewCartProductDelete = v.findViewById(R.id.view_cart_product_delete);

            tvCouponDiscPrice = (TextView) v.findViewById(R.id.tv_product_cart_disc_price);
            llCouponDiscPrice = (LinearLayout) v.findViewById(R.id.ll_product_cart_disc_price);
            tvCartShippingCharge = (TextView) v.findViewById(R.id.tv_product_cart_shipping_charge);
            tvCartSubTotal = (TextView) v.findViewById(R.id.tv_product_cart_sub_total);
            llProductDetails = (LinearLayout) v.findViewById(R.id.ll_product_details);
            imgCartIncreaseQty = (ImageView) v.findViewById(R.id.img_product_cart_increase_qty);
            imgCartDecreaseQty = (ImageView) v.findViewById(R.id.img_product_cart_decrease_qty);
            imgCartDecrease = (ImageView) v.findViewById(R.id.img_product_cart_decrease);
            imgCartIncrease = (ImageView) v.findViewById(R.id.img_product_cart_increase);

        }

        /**
         * The adapter never changes the product quantity itself; onQtyChanged gets the already
         * bounded new quantity, the whole list, the product and the quantity TextView so the
         * listener can apply the change and refresh the display.
         */
        public interface ClickListener {
            void onDeleteCartItemClicked(int position, String mId);

            void onQtyChanged(int qty, List<ProductDTO> mProductList, ProductDTO productDTO, TextView tvQty);
        }


    }

    /**
     * Adapter for displaying Cart list
     *
     * @param activity            activity reference
     * @param productDetailsList  product list
     * @param adapterType         the adapter type
     */
    public ProductCartListAdapter(Activity activity, List<ProductDTO> productDetailsList, int adapterType) {
        // No listener is stored by this constructor, so it suits adapter types that do not use the
        // quantity and delete controls.
        productDataList = productDetailsList;
        mActivity = activity;
        this.adapterType = adapterType;
    }

    /**
     * Adapter for displaying Cart list
     * @param activity            activity reference
     * @param productDetailsList  product list
     * @param adapterType         the adapter type
     * @param clickListener       listener for quantity changes and item deletion
     */
    public ProductCartListAdapter(Activity activity, List<ProductDTO> productDetailsList, int adapterType, ProductViewHolder.ClickListener clickListener) {

        productDataList = productDetailsList;
        mActivity = activity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_product, parent, false);
        final ProductViewHolder holder = new ProductViewHolder(v, variantId);

        return holder;
    }


    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        try {
            // Both helpers are initialised with the activity before any theme colour or preference
            // is read in this bind or in setCartData.
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);
            final ProductDTO productData = productDataList.get(position);


            switch (adapterType) {

                // editable cart with quantity and delete controls
                case 1: {
                    setCartData(holder, productData, true);

                    // The update_cart_data flag is set before the bound check, so it is raised
                    // even when the quantity cannot grow. With quantity 4 and maximum 5 the
                    // listener gets 5; at 5 a toast is shown instead.
                    holder.lrItemIncreaseQty.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            StoreSharedPreference.putBoolean("update_cart_data", true);
                            if (productData.getmProductQTY() < productData.getmProductMaxQTY())
                                clickListener.onQtyChanged(productData.getmProductQTY() + 1, productDataList, productData, holder.tvItemQty);
                            else LogToastUtils.ShowToast(mActivity.getString(R.string.message_cart_qty_error),
                                    Toast.LENGTH_SHORT);
                        }
                    });
                    holder.lrItemDecreaseQty.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            StoreSharedPreference.putBoolean("update_cart_data", true);
                            // Decreasing stops at 1: quantity 3 sends 2, quantity 1 sends nothing,
                            // and removal is left to the delete control.
                            if (productData.getmProductQTY() > 1)
                                clickListener.onQtyChanged(productData.getmProductQTY() - 1, productDataList, productData, holder.tvItemQty);
                        }
                    });
                    holder.lrItemDelete.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            // getAdapterPosition is read at click time, so the position matches
                            // the current list even after earlier rows were removed, unlike the
                            // position captured at bind.
                            clickListener.onDeleteCartItemClicked(holder.getAdapterPosition(),productData.get_id());
                        }
                    });
                    break;
                }


                // read-only listing showing the quantity as text
                case 3: {
                    // isCart is false, so no shipping, coupon or subtotal lines are computed for
                    // this listing.
                    setCartData(holder, productData, false);
                    holder.tvVariant.setVisibility(View.GONE);
                    holder.lrItemDelete.setVisibility(View.GONE);
                    holder.viewCartProductDelete.setVisibility(View.GONE);
                    holder.llProductCartQty.setVisibility(View.GONE);
                    holder.llProductCartQtyDisplay.setVisibility(View.VISIBLE);
                    // Shows the quantity label followed by a space and the number, for example the
                    // label then 3.
                    holder.tvProductCartQty.setText(mActivity.getString(R.string.label_qty) + " " + productData.getmProductQTY());
                    break;
                }
            }


            // The discount and list price show only when the store setting allows prices and
            // setCartData found a discount; with the setting off, every price view is hidden.
            int discountVisible = View.GONE;
            if(SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice() && isDiscountVisible){
                discountVisible = View.VISIBLE;
            }
            int priceVisible = View.GONE;
            if(SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice()){
                priceVisible = View.VISIBLE;
            }
            holder.tvProductSellPrice.setVisibility(priceVisible);

            holder.tvProductDiscount.setVisibility(discountVisible);
            holder.tvProductListPrice.setVisibility(discountVisible);

        } catch (Exception e) {
            // Any failure while binding is printed and the row keeps whatever was set before the
            // failure.
            e.printStackTrace();
        }
    }


    private void setCartData(final ProductViewHolder holder, final ProductDTO productData, boolean isCart) {
        try {
            holder.tvName.setText(productData.getmProductName());
            // Presence of a variant is judged by the variant list, while the text shown comes from
            // getmProductVariant.
            if (productData.getmListProductVariant() == null) {
                holder.tvVariant.setVisibility(View.GONE);
            }else {
                holder.tvVariant.setVisibility(View.VISIBLE);
                holder.tvVariant.setText(productData.getmProductVariant());
            }
            int qty = productData.getmProductQTY();
            // Unit prices are multiplied by quantity before display, for example sale 250 at
            // quantity 2 passes 500; the currency rate is not applied at this point.
            isDiscountVisible = LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice() * qty, productData.getmProductListPrice() * qty,
                    holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount );
            try {
                // Image loading has its own try so a failing image does not stop the rest of the
                // row from being filled.
                if (productData.getmProductImageUrl() != null) {
                    String mImage = productData.getmProductImageUrl();
                    CloudinaryImageSetUtils.LoadImage(mActivity, mImage, holder.imgProductMain);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                ThemeUtils.init(mActivity);
                // The divider colour tints the delete icon and also serves as the fallback
                // background tint when the accent colour is white.
                int primaryTextColor = ThemeUtils.getDividerColor();
                ThemeUtils.setImageColor(holder.imgProductDelete,primaryTextColor);

                // Accent and text colours come from saved preferences, falling back to the app
                // resources when none are stored.
                int i = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
                int j = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorWhite));

                int bgColor = i;
                int textColor = j;
                // A white accent would make white controls invisible, so the background tint
                // switches to the divider colour and the plus and minus icons are drawn white.
                if (i == Color.WHITE) {
                    bgColor = primaryTextColor;
                }
                if (i == Color.WHITE){
                    textColor = Color.WHITE;
                }
                ThemeUtils.setImageColor(holder.imgCartDecrease, textColor);
                ThemeUtils.setImageColor(holder.imgCartIncrease, textColor);
                ThemeUtils.setImageColor(holder.imgCartIncreaseQty, bgColor);
                ThemeUtils.setImageColor(holder.imgCartDecreaseQty, bgColor);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Converting to a String matters because setText with an int treats the number as a
            // string resource id.
            holder.tvItemQty.setText("" + qty);

            try {
                // Compact sizing applies only to the editable cart shown in the slide menu, read
                // from the static CartFragment.cartType; text sizes are in scaled pixels and the
                // padding is in raw pixels.
                if (adapterType == 1 && CartFragment.cartType.equals("cart_slide_menu")) {

                    holder.tvName.setTextSize(12);
                    holder.tvVariant.setTextSize(12);
                    holder.tvProductSellPrice.setTextSize(12);
                    holder.tvProductListPrice.setTextSize(12);
                    holder.tvProductDiscount.setTextSize(12);
                    holder.tvItemQty.setTextSize(12);
                    holder.tvProductDelete.setTextSize(12);

                    holder.imgProductDelete.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);
                    holder.imgProductDelete.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);
                    holder.llProductLayout.setPadding(10, 10, 10, 5);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isCart) {
                // The accent colour from resources, not from preferences, highlights the free
                // label and the coupon amount.
                int i = mActivity.getResources().getColor(R.color.colorAccent);
                // The rate is kept as a string preference with default 1.0; a value that does not
                // parse throws and the outer catch skips all remaining cart lines.
                float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));

                float mShippingCharge = 0;
                try {

                    // Shipping is per unit, times quantity and rate: 40 at quantity 2 and rate 1.0
                    // gives 80. The line is shown only when a pin code is saved, yet the computed
                    // charge still counts toward the subtotal.
                    mShippingCharge = productData.getmProductShippingCharge() * qty * currencyRate;
                    if (!TextUtils.isEmpty(StoreSharedPreference.getString("pref_pin_code", ""))) {
                        holder.tvCartShippingCharge.setVisibility(View.VISIBLE);
                        // The label is set first and the amount appended as a span, bold for a
                        // charge or in accent colour for free shipping.
                        holder.tvCartShippingCharge.setText(mActivity.getString(R.string.message_single_product_delivery_available) + " ");
                        if (mShippingCharge > 0) {
                            SpannableString destinationText = new SpannableString(currencySymbol + " " + Utils.PriceFormat(mShippingCharge));
                            destinationText.setSpan(new StyleSpan(Typeface.BOLD), 0, destinationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tvCartShippingCharge.append(destinationText);

                        } else {
                            SpannableString destinationText = new SpannableString(mActivity.getString(R.string.label_free));
                            destinationText.setSpan(new ForegroundColorSpan(i), 0, destinationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tvCartShippingCharge.append(destinationText);

                        }
                    } else {
                        holder.tvCartShippingCharge.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                float mCouponDiscount = 0;
                try {

                    // The coupon amount is scaled by the rate but not by quantity, so 30 stays 30
                    // at rate 1.0 whatever the quantity.
                    mCouponDiscount = productData.getmProductCouponPrice() * currencyRate;
                    if (mCouponDiscount > 0) {

                        holder.llCouponDiscPrice.setVisibility(View.VISIBLE);
                        holder.tvCouponDiscPrice.setText(mActivity.getString(R.string.label_cart_coupon_discount) + " ");
                        SpannableString destinationText = new SpannableString(currencySymbol + " " + Utils.PriceFormat(mCouponDiscount));
                        destinationText.setSpan(new ForegroundColorSpan(i), 0, destinationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvCouponDiscPrice.append(destinationText);
                    } else {
                        holder.llCouponDiscPrice.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A subtotal is shown only when a coupon or shipping changes the plain sale total.
                // Sale 250 at quantity 2 gives 500; a coupon of 30 leaves 470 and shipping 80
                // makes 550. A coupon of 600 clamps the price to 0, leaving 80 for shipping alone.
                if (mCouponDiscount != 0 || mShippingCharge != 0) {
                    float mSubTotalPrice = productData.getmProductSalePrice() * qty * currencyRate;
                    if (mSubTotalPrice < mCouponDiscount) mSubTotalPrice = 0;
                    else mSubTotalPrice = mSubTotalPrice - mCouponDiscount;
                    mSubTotalPrice += mShippingCharge;
                    // A subtotal that works out to zero is hidden rather than shown as zero.
                    if (mSubTotalPrice > 0) {
                        holder.tvCartSubTotal.setVisibility(View.VISIBLE);
                        holder.tvCartSubTotal.setText(mActivity.getString(R.string.label_cart_sub_total) + " " + currencySymbol + " " + Utils.PriceFormat(mSubTotalPrice));

                    } else {
                        holder.tvCartSubTotal.setVisibility(View.GONE);
                    }

                } else {
                    holder.tvCartSubTotal.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        int count = 0;
        try {
            if (productDataList != null)
                count = productDataList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
