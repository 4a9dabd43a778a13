/*
 * Shows wish-list products in a RecyclerView by reusing the cart row layout, hiding its cart
 * controls and showing wish-list actions instead. onCreateViewHolder inflates item_cart_product
 * and gives each holder the shared ClickListener. onBindViewHolder first fills name, variant,
 * image and quantity through setData, then overrides prices and visibility using the store
 * settings held in SplashActivity.storeDTO. It also wires the remove, add-to-cart and row-click
 * callbacks, which report the holder's current position and the bound product.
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
import com.ixteza.SplashActivity;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class WishListAdapter extends SelectableAdapter<WishListAdapter.WishListViewHolder> implements Constants {

    private WishListViewHolder.ClickListener clickListener;
    /**
     * The constructor replaces this empty list with the caller's list, so the initializer only
     * matters until construction finishes.
     */
    private List<ProductDTO> productDataList = new ArrayList<ProductDTO>();
    private Activity mActivity;
    private boolean animationsLocked = false;

    public WishListAdapter(Activity activity, List<ProductDTO> productDataList, WishListViewHolder.ClickListener
            clickListener) {
        // The caller's list is kept by reference, so the caller can change it and then notify the
        // adapter to refresh the rows.
        this.productDataList = productDataList;
        this.mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public WishListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.item_cart_product, parent, false);
        return new WishListViewHolder(view, clickListener);

    }

    @Override
    public void onBindViewHolder(final WishListViewHolder holder, final int position) {
        try {
            // Both helpers are initialised with the activity on every bind, before setData uses
            // ThemeUtils.getDividerColor for the delete icon tint.
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);

            // The position and the lock flag set through setAnimationsLocked are passed on to
            // Utils.firstEnterAnimation for this row.
            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

            final ProductDTO productData = productDataList.get(position);
            holder.viewReturnExchange.setVisibility(View.VISIBLE);

            // setData runs before the lines below so that they can override what it set. The
            // quantity display it may hide when quantity is 0 is forced visible again, and its
            // quantity-multiplied prices are replaced by unit prices.
            setData(holder, productData);
            holder.lrItemDelete.setVisibility(View.GONE);
            holder.viewCartProductDelete.setVisibility(View.GONE);
            holder.llProductCartQty.setVisibility(View.GONE);
            holder.llProductCartQtyDisplay.setVisibility(View.VISIBLE);
            // The label shows the resource label, a space and the product's max quantity, not the
            // quantity that tvItemQty shows.
            holder.tvProductCartQty.setText(mActivity.getString(R.string.label_qty) + " " + productData
                    .getmProductMaxQTY());
            // This call overwrites the prices setData wrote. For example, a sale price of 200 with
            // quantity 3 shows 600 after setData but 200 after this line.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData
                    .getmProductListPrice(), holder.tvProductSellPrice, holder.tvProductListPrice, holder
                    .tvProductDiscount);

            // Purchase is allowed only when settings and store are both present and the flag is
            // set. A missing object counts as not allowed, so the add-to-cart button and its
            // divider are hidden.
            boolean isAllowPurchase = SplashActivity.storeDTO.getmSettingsData() != null && SplashActivity
                    .storeDTO.getmSettingsData().getmStore() != null && SplashActivity.storeDTO.getmSettingsData()
                    .getmStore().isAllowPurchase();
            holder.lrWishListAddToCart.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);
            holder.viewProductCartAddToCart.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);
            holder.llWishListAction.setVisibility(View.VISIBLE);

            holder.lrWishListAddToCart.setOnRippleCompleteListener(new LayoutRipple
                    .OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // getAdapterPosition is read when the ripple completes, not when the row is
                    // bound, so the reported position follows any later inserts or removals in the
                    // list.
                    clickListener.onAddToCartClicked(holder.getAdapterPosition(), productData);
                }
            });

            holder.lrWishlistRemove.setOnRippleCompleteListener(new LayoutRipple
                    .OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    clickListener.onRemoveClicked(holder.getAdapterPosition(), productData);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClicked(holder.getAdapterPosition(), productData);
                }
            });

            // Unlike the purchase check, settings and display are not null-checked here. Any
            // exception is caught below, which skips the rest of the binding, so the price views
            // keep whatever state earlier steps or a recycled row left them in.
            if (!SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice()) {
                holder.tvProductDiscount.setVisibility(View.GONE);
                holder.tvProductSellPrice.setVisibility(View.GONE);
                holder.tvProductListPrice.setVisibility(View.GONE);
            } else {
                holder.tvProductDiscount.setVisibility(View.VISIBLE);
                holder.tvProductSellPrice.setVisibility(View.VISIBLE);
                holder.tvProductListPrice.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any error while binding is only printed. The row is still shown, partly bound.
            e.printStackTrace();
        }
    }

    private void setData(final WishListViewHolder holder, ProductDTO productData) {
        try {
            holder.tvName.setText(productData.getmProductName());
            // An empty variant hides the view. A null variant throws, and the outer catch then
            // skips the price, image and quantity steps below it.
            holder.tvVariant.setVisibility(productData.getmProductVariant().length() > 0 ? View.VISIBLE : View.GONE);
            holder.tvVariant.setText(productData.getmProductVariant());

            // Both prices are multiplied by the quantity, for example a list price of 250 with
            // quantity 2 gives 500. onBindViewHolder overwrites this with unit prices right after.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice() * productData
                    .getmProductQTY(), productData.getmProductListPrice() * productData.getmProductQTY(),
                    holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);

            try {
                // The image is loaded only when a URL exists. Otherwise the recycled ImageView
                // keeps its earlier picture.
                if (productData.getmProductImageUrl() != null) {
                    String url = productData.getmProductImageUrl();
                    // Loading has its own try block, so a failed image load does not stop the tint
                    // and quantity steps.
                    CloudinaryImageSetUtils.LoadImage(mActivity, url, holder.imgProductMain);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The delete icon is tinted with the theme divider colour. It has its own try
                // block so a theme failure does not skip the quantity fields.
                ThemeUtils.setImageColor(holder.imgProductDelete, ThemeUtils.getDividerColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.llProductCartQtyDisplay.setVisibility(productData.getmProductQTY() > 0 ? View.VISIBLE : View.GONE);
            // Concatenating with an empty string turns the quantity into a String before it is
            // passed to setText.
            holder.tvItemQty.setText("" + productData.getmProductQTY());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is stored here and read on each later bind, so it only affects rows bound after
     * the call.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared caller list, so changes must be followed by a notify
        // call to stay in step.
        return productDataList.size();
    }

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row does no further
     * findViewById calls. Some of the views belong to cart and return/exchange actions that this
     * adapter does not use.
     */
    public static class WishListViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvVariant, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvProductDelete,
                tvProductCartQty;
        public ImageView imgProductMain, imgProductDelete;
        public LinearLayout llProductMain, llProductLayout, llProductCartQty, llProductCartQtyDisplay, llProductReturnExchange, llWishListAction;
        public TextView tvItemQty;
        public View viewCartProductDelete;
        public LayoutRipple lrItemIncreaseQty, lrItemDecreaseQty, lrItemDelete,
                lrProductReturn, lrProductExchange, lrWishlistRemove, lrWishListAddToCart;
        public View viewReturnExchange, viewProductCartAddToCart;
        private WishListViewHolder.ClickListener listener;

        public WishListViewHolder(View view, ClickListener clickListener) {
            super(view);
            this.listener = clickListener;

            tvName = (TextView) view.findViewById(R.id.tv_product_cart_name);
            tvVariant = (TextView) view.findViewById(R.id.tv_product_cart_variant);
            tvProductSellPrice = (TextView) view.findViewById(R.id.tv_product_cart_sale_price);
            tvProductListPrice = (TextView) view.findViewById(R.id.tv_product_cart_list_price);
            tvProductDiscount = (TextView) view.findViewById(R.id.tv_product_cart_discount);
            tvProductDelete = (TextView) view.findViewById(R.id.tv_product_cart_delete);
            tvProductCartQty = (TextView) view.findViewById(R.id.tv_product_cart_qty);

            imgProductMain = (ImageView) view.findViewById(R.id.img_product_cart);
            imgProductDelete = (ImageView) view.findViewById(R.id.img_product_cart_delete);

            llProductMain = (LinearLayout) view.findViewById(R.id.ll_product_main);
            llProductLayout = (LinearLayout) view.findViewById(R.id.ll_product_layout);
            llProductCartQty = (LinearLayout) view.findViewById(R.id.ll_product_cart_qty);
            llProductCartQtyDisplay = (LinearLayout) view.findViewById(R.id.ll_product_cart_qty_display);

            tvItemQty = (TextView) view.findViewById(R.id.tv_cart_qty);

            lrItemIncreaseQty = (LayoutRipple) view.findViewById(R.id.lr_product_cart_increase_qty);
            lrItemDecreaseQty = (LayoutRipple) view.findViewById(R.id.lr_product_cart_decrease_qty);
            lrItemDelete = (LayoutRipple) view.findViewById(R.id.lr_product_cart_delete);
            viewCartProductDelete = view.findViewById(R.id.view_cart_product_delete);

            llProductReturnExchange = (LinearLayout) view.findViewById(R.id.ll_product_cart_return_exchange);
            lrProductReturn = (LayoutRipple) view.findViewById(R.id.lr_product_cart_return);
            lrProductExchange = (LayoutRipple) view.findViewById(R.id.lr_product_cart_exchange);
            viewReturnExchange = view.findViewById(R.id.view_product_cart_return_exchang);

            llWishListAction = (LinearLayout) view.findViewById(R.id.ll_product_cart_wishlist_action);
            lrWishlistRemove = (LayoutRipple) view.findViewById(R.id.lr_product_cart_wishlist_remove);
            lrWishListAddToCart = (LayoutRipple) view.findViewById(R.id.lr_product_cart_add_to_cart);

            viewProductCartAddToCart = view.findViewById(R.id.view_product_cart_add_to_cart);

        }

        /**
         * Callbacks get the adapter position at click time and the product captured at bind time,
         * so a handler can find the row and its data without searching the list.
         */
        public interface ClickListener {
            void onItemClicked(int position, ProductDTO productData);

            void onRemoveClicked(int position, ProductDTO productData);

            void onAddToCartClicked(int position, ProductDTO productData);
        }
    }
}
