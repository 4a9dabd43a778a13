/*
 * Shows a list of ProductDTO items in a RecyclerView, as list or grid rows, and lets the user add
 * or remove each product from the wishlist. onBindViewHolder picks sizing and visibility by
 * adapterType, then calls setProductData to fill in the name, the prices, the first image, the
 * wishlist heart and the related-products buttons. Last, the store settings decide whether any
 * price views show. A wishlist tap flips the SelectableAdapter selection and saves the item
 * locally. If the user is logged in, it also sends a socket event through callSocketAsyncUtils,
 * and onSuccessListener finishes removals when the reply arrives. The click handler writes the
 * variantId and objectString fields before the request reads them, so that order must hold.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.utils.WishListUtils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Product list adapter
 */
public class ProductListAdapter extends SelectableAdapter<ProductListAdapter.ProductViewHolder> implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * The constructors store the caller's list reference itself, so later changes the caller makes
     * to it show up once the adapter is notified; getItemCount treats a null list as empty.
     */
    private List<ProductDTO> productDataList = new ArrayList<>();
    /**
     * Passed to Utils.firstEnterAnimation on every bind, but only for adapterType 0; changed
     * through setAnimationsLocked.
     */
    private boolean animationsLocked = false;
    /**
     * Variant id of the product whose wishlist button was tapped most recently; one field for the
     * whole adapter, read later by callSocketAsyncUtils and by the remove reply in
     * onSuccessListener.
     */
    private String variantId = "";
    /**
     * JSON text of the wishlist item built by WishListUtils.SetWishListItemData; must be set
     * before the add request is built, where it is parsed back into a JSONObject.
     */
    private String objectString = "";
    private Activity mActivity;
    /**
     * Chooses the binding branch: 0, 2, 6 and 7 have cases; any other value skips straight to the
     * price-visibility step after the switch.
     */
    private int adapterType;
    /**
     * 0 selects item_product_list and anything else selects item_product_grid; the first two
     * constructors leave it at 0, so they always get the list layout.
     */
    private int displayType;
    /**
     * Null when the first constructor is used; the holder checks for null before forwarding row
     * taps.
     */
    private ProductViewHolder.ClickListener clickListener;

    /**
     * Product list adapter
     *
     * @param activity    Screen Activity.
     * @param productList product list
     * @param adapterType adapter type
     */
    public ProductListAdapter(Activity activity, List<ProductDTO> productList, int adapterType) {
        // Without a listener, a row tap reaches ProductViewHolder.onClick but is dropped by its
        // null check.
        this.productDataList = productList;
        this.mActivity = activity;
        this.adapterType = adapterType;
    }

    /**
     * Product list adapter
     *
     * @param activity      Screen Activity.
     * @param productList   product list
     * @param adapterType   adapter type
     * @param clickListener click listener
     */
    public ProductListAdapter(Activity activity, List<ProductDTO> productList, int adapterType, ProductViewHolder.ClickListener clickListener) {
        this.productDataList = productList;
        this.mActivity = activity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
    }

    /**
     * Product list adapter
     *
     * @param activity      Screen Activity.
     * @param productList   product list
     * @param adapterType   adapter type
     * @param clickListener click listener
     * @param displayType   0 for list layout, otherwise grid layout
     */
    public ProductListAdapter(Activity activity, List<ProductDTO> productList, int adapterType, ProductViewHolder.ClickListener clickListener, int displayType) {
        this.productDataList = productList;
        this.mActivity = activity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
        this.displayType = displayType;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            int layoutID = R.layout.item_product_grid;
            try {
                // For example, displayType 1 keeps the grid layout and 0 swaps in the list layout;
                // one view type serves all rows, so viewType is not consulted.
                if (displayType == 0) {
                    layoutID = R.layout.item_product_list;
                } else {
                    layoutID = R.layout.item_product_grid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
            // only so the layout's root params resolve.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
            return new ProductViewHolder(itemView, clickListener);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        try {
            // Both helpers are initialised with the activity on each bind, before theme colours
            // and the theme_type preference are read below.
            ThemeUtils.init(mActivity);
            StoreSharedPreference.init(mActivity);
            ProductDTO productData = productDataList.get(position);
            boolean isDisplayPrice;
            boolean isAllowpurchase;
            switch (adapterType) {
                case 0:
                    // Plays the entrance animation for this position unless animationsLocked is
                    // set, then fills in the full row.
                    Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);
                    setProductData(holder, productData, position);
                    break;
                case 6:
                    // When theme_type is missing, the default is the slide-navigation value, so
                    // the row is treated as non-bottom-navigation and gets resized.
                    boolean isBottomNavigationTheme = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view");
                    if (!isBottomNavigationTheme) {
                        holder.imgProductMain.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_130);
                        holder.imgProductMain.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_130);
                        holder.imgProductMain.requestLayout();

                        holder.llProductMain.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_170);
                        holder.llProductMain.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_150);
                        holder.llProductMain.requestLayout();
                        holder.tvName.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_130);
                        holder.tvName.requestLayout();
                        // These new wrap-content params replace llProductMain's params outright,
                        // so the 170 by 150 size set just above does not last; setMargins and
                        // setPadding take pixels, not dp.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 2, 10, 2);
                        holder.llProductMain.setLayoutParams(layoutParams);
                        holder.llProductMain.setPadding(4, 4, 4, 4);
                    }
                    setProductData(holder, productData, position);
                    // Must follow setProductData, which makes the wishlist button visible when the
                    // WISHLIST addon is on.
                    holder.lrWishList.setVisibility(View.GONE);
                    holder.imgRelatedProduct.setVisibility(View.GONE);
                    holder.lrRelatedProduct.setVisibility(View.GONE);
                    // Replaces the holder's own click listener set in its constructor, so for this
                    // type a tap opens ProductDetailsActivity with the product under
                    // "product_data" and onProductItemClicked is not called.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intentProductDetail = new Intent(mActivity, ProductDetailsActivity.class);
                                intentProductDetail.putExtra("product_data", productData);
                                mActivity.startActivity(intentProductDetail);
                                Utils.setActivityTransitionAnimation(mActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 2:
                    // Keeps the wishlist button but hides the related-product controls and shrinks
                    // the image to 150 by 150.
                    setProductData(holder, productData, position);
                    holder.imgRelatedProduct.setVisibility(View.GONE);
                    holder.lrRelatedProduct.setVisibility(View.GONE);

                    // After the switch, the price block sets these same views again, so for this
                    // type the settings there decide what finally shows.
                    holder.tvProductListPrice.setVisibility(View.INVISIBLE);
                    holder.tvProductDiscount.setVisibility(View.INVISIBLE);
                    holder.imgProductMain.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_150);
                    holder.imgProductMain.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_150);
                    holder.imgProductMain.requestLayout();
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(10, 2, 10, 2);
                    holder.llProductMain.setLayoutParams(layoutParams1);
                    holder.llProductMain.setPadding(4, 4, 4, 4);
                    break;
                case 7:
                    // Sizes are set before setProductData here, whereas case 6 sets them first and
                    // then fills in the data; the 100 dp name width matches the image width.
                    holder.imgProductMain.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_100);
                    holder.imgProductMain.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_100);
                    holder.imgProductMain.requestLayout();

                    holder.tvName.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_100);
                    holder.tvName.requestLayout();

                    setProductData(holder, productData, position);
                    holder.lrWishList.setVisibility(View.GONE);
                    holder.imgRelatedProduct.setVisibility(View.GONE);
                    holder.lrRelatedProduct.setVisibility(View.GONE);
                    // As in case 6, this replaces the holder's click listener with a direct launch
                    // of the details screen.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intentProductDetail = new Intent(mActivity, ProductDetailsActivity.class);
                                intentProductDetail.putExtra("product_data", productData);
                                mActivity.startActivity(intentProductDetail);
                                Utils.setActivityTransitionAnimation(mActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

            }
            // Runs after every case, so it overrides any price-view visibility set above: purchase
            // off hides all three views, purchase on shows them only if show-product-price is set;
            // an exception anywhere in this chain is caught below after the row is already filled.
            isAllowpurchase = SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            if (isAllowpurchase) {
                isDisplayPrice = SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice();

                holder.tvProductDiscount.setVisibility(isDisplayPrice ? View.VISIBLE : View.GONE);
                holder.tvProductSellPrice.setVisibility(isDisplayPrice ? View.VISIBLE : View.GONE);
                holder.tvProductListPrice.setVisibility(isDisplayPrice ? View.VISIBLE : View.GONE);
            } else {
                holder.tvProductDiscount.setVisibility(View.GONE);
                holder.tvProductSellPrice.setVisibility(View.GONE);
                holder.tvProductListPrice.setVisibility(View.GONE);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    private void setProductData(final ProductViewHolder holder, final ProductDTO productData, final int position) {
        try {
            holder.tvName.setText(productData.getmProductName());
            // LayoutViewUtils works out and formats the sale price, the list price and the
            // discount into the three text views.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(),
                    holder.tvProductSellPrice, holder.tvProductListPrice, holder.tvProductDiscount);
            try {
                ThemeUtils.setImageColor(holder.imgWishlist, ThemeUtils.getDividerColor());
                ThemeUtils.setImageColor(holder.imgRelatedProduct, mActivity.getResources().getColor(R.color.colorGrayShade1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first image is shown; with no images the drawable is cleared so a recycled
            // row does not keep the previous product's picture.
            if (productData.getmListProductImages() != null && productData.getmListProductImages().size() > 0) {
                CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgProductMain, (MediaFileDTO) productData.getmListProductImages().get(0), 0, 200);
            } else {
                holder.imgProductMain.setImageDrawable(null);
            }
            // The wishlist controls exist only when the WISHLIST addon is listed; otherwise the
            // button is hidden.
            if (SplashActivity.addonStaticList.contains("WISHLIST")) {
                holder.lrWishList.setVisibility(View.VISIBLE);
                try {
                    // Opens the wishlist database on each bind and overwrites the product's
                    // wishlist flag with whether its _id is among the stored ids.
                    WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
                    List<String> wishListIds = wishListDataBase.getProductIds();
                    productData.setmProductWishList(wishListIds.contains(productData.get_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ThemeUtils.init(mActivity);
                    // A wishlisted product gets a red heart and is marked selected, so the next
                    // tap's toggleSelection flips it to unselected and takes the remove path.
                    if (productData.ismProductWishList()) {
                        ThemeUtils.setImageColor(holder.imgWishlist, mActivity.getResources().getColor(R.color.colorMaterialRed));
                        setSelection(position);
                    } else {
                        ThemeUtils.setImageColor(holder.imgWishlist, ThemeUtils.getDividerColor());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tap is handled when the ripple animation completes, not on touch down.
                holder.lrWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple layoutRipple) {
                        // Uses the position captured at bind time; after the flip, selected means
                        // the user is adding and unselected means removing.
                        toggleSelection(position);
                        try {
                            // Stored in the field before branching because both remove paths,
                            // including the delayed one in onSuccessListener, read variantId from
                            // the field.
                            variantId = productData.getmProductVariantId();
                            if (isSelected(position)) {
                                // Adding is always saved locally first; a logged-in user also has
                                // objectString built, then the add event sent, in that order,
                                // since the request parses objectString.
                                WishListUtils.AddWishListData(mActivity, productData);
                                try {
                                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                        objectString = WishListUtils.SetWishListItemData(productData);
                                        callSocketAsyncUtils(false, "wishlist:add:item", "", true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A logged-in removal waits for the server: the local entry is
                                // removed only when onSuccessListener gets a successful reply. A
                                // logged-out removal happens locally at once.
                                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                    callSocketAsyncUtils(false, "wishlist:remove:item", "", true);
                                } else {
                                    WishListUtils.RemoveWishListData(mActivity, variantId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                holder.lrWishList.setVisibility(View.GONE);
            }
            // Related-product controls need both the RELATED_PRODUCTS addon and a non-empty
            // related-product array.
            if (SplashActivity.addonStaticList.contains("RELATED_PRODUCTS")
                    && productData.getmRelatedProduct() != null && productData.getmRelatedProduct().length > 0) {
                holder.imgRelatedProduct.setVisibility(View.VISIBLE);
                holder.lrRelatedProduct.setVisibility(View.VISIBLE);
                holder.lrRelatedProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple layoutRipple) {
                        // Looks up the holder's current position at click time rather than the
                        // bound position.
                        clickListener.onRelatedProductItemClicked(holder.getAdapterPosition());
                    }
                });
                holder.imgRelatedProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onRelatedProductItemClicked(holder.getAdapterPosition());
                    }
                });
            } else {
                // INVISIBLE still takes up its layout space, unlike the GONE used when the
                // wishlist addon is off.
                holder.imgRelatedProduct.setVisibility(View.INVISIBLE);
                holder.lrRelatedProduct.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next bind of adapterType 0 rows.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    /**
     * get item count method.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        try {
            return productDataList != null ? productDataList.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * View holder class.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Both adapter types 6 and 7 replace the item click listener at bind time, so this
         * listener only receives taps for the other types.
         */
        private ProductViewHolder.ClickListener listener;
        public TextView tvName;
        public TextView tvProductSellPrice;
        public TextView tvProductListPrice;
        public TextView tvProductDiscount;
        public ImageView imgProductMain;
        public ImageView imgRelatedProduct;
        /**
         * Private, but the enclosing adapter can still reach these because the holder is a nested
         * class.
         */
        private LayoutRipple lrRelatedProduct;
        private LayoutRipple lrWishList;
        public ImageView imgWishlist;
        public LinearLayout llProductMain;
        public ImageView imgNoImageFound;
        public LinearLayout llNoImageLayout;


        /**
         * Product view holder constructor
         *
         * @param v        View
         * @param listener Click Listener
         */
        public ProductViewHolder(View v, ProductViewHolder.ClickListener listener) {
            super(v);
            this.listener = listener;
            this.tvName = v.findViewById(R.id.tv_product_name);
            this.tvProductSellPrice = v.findViewById(R.id.tv_product_sale_price);
            this.tvProductListPrice = v.findViewById(R.id.tv_product_list_price);
            this.tvProductDiscount = v.findViewById(R.id.tv_product_discount);
            this.imgProductMain = v.findViewById(R.id.img_product_main);
            this.imgRelatedProduct = v.findViewById(R.id.img_product_related_product);
            this.lrRelatedProduct = v.findViewById(R.id.lr_product_related_product);
            this.lrWishList = v.findViewById(R.id.lr_product_wishlist);
            this.imgWishlist = v.findViewById(R.id.img_product_wishlist);
            this.llProductMain = v.findViewById(R.id.ll_product_main);
            this.imgNoImageFound = v.findViewById(R.id.img_no_iamge_found);
            this.llNoImageLayout = v.findViewById(R.id.ll_no_image_found_main);
            // The holder registers itself as the row's click listener, so by default a tap on the
            // row reaches onClick below.
            v.setOnClickListener(this);
        }

        /**
         * Click Listener interface
         */
        public interface ClickListener {
            void onProductItemClicked(int position);

            void onRelatedProductItemClicked(int position);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed or the layout is pending.
                listener.onProductItemClicked(getAdapterPosition());
            }
        }

    }

    /**
     * Jsonobject for wishlist:add:item & wishlist:remove:item
     *
     * @param sIsCheckForSolr boolen
     * @param eventName        eventName
     * @param responseValue    responseValue
     * @param islazyLoad       islazyLoad
     */
    private void callSocketAsyncUtils(boolean sIsCheckForSolr, String eventName, String responseValue, boolean islazyLoad) {
        try {
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", (StoreSharedPreference.getString("id", "")));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            switch (eventName) {
                case "wishlist:add:item":
                    JSONObject jsonObjectWishListData = new JSONObject();
                    // The add payload carries the stored wishlist _id and the item object parsed
                    // from objectString; malformed JSON throws here and is caught below, so no
                    // request is sent.
                    jsonObjectWishListData.put("_id", (StoreSharedPreference.getString("wishlist_Id", "")));
                    JSONObject jsonObjectItem = new JSONObject(objectString);
                    jsonObjectWishListData.put("item", jsonObjectItem);
                    jsonObjectData.put("wishlist", jsonObjectWishListData);
                    break;
                case "wishlist:remove:item":
                    JSONObject jsonObjectWishListRemoveData = new JSONObject();
                    jsonObjectWishListRemoveData.put("_id", (StoreSharedPreference.getString("wishlist_Id", "")));
                    // The remove payload names the item by the variantId field, the value from the
                    // most recent tap.
                    jsonObjectWishListRemoveData.put("itemId", (variantId));
                    jsonObjectData.put("wishlist", jsonObjectWishListRemoveData);
                    break;
            }
            // Configures the shared socket helper with this adapter as its SuccessListener, so the
            // reply comes back through onSuccessListener, then runs the request as a fresh async
            // task.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, responseValue, sIsCheckForSolr, islazyLoad, "*", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getProducts = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getProducts.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param responseStatus    Response Status
     * @param responseString    Response
     * @param responseEventName Response Event Name
     * @param isLazyLoad        Lazy Loading Status
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // Posts the handling to the UI thread, where notifyDataSetChanged and toasts must run.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only remove replies are acted on; replies to the add event fall through the
                    // switch with no effect.
                    switch (responseEventName) {
                        case "wishlist:remove:item":
                            try {
                                if (responseStatus) {
                                    // Removes the local entry for the variantId field, which holds
                                    // whichever product was tapped last.
                                    WishListUtils.RemoveWishListData(mActivity, variantId);
                                    // Rebinds every row; setProductData reads the wishlist
                                    // database again, so hearts and selection follow the removal.
                                    notifyDataSetChanged();
                                } else {
                                    // On failure the local entry stays, so the next rebind shows
                                    // the heart as wishlisted again.
                                    LogToastUtils.ShowToast(mActivity.getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogToastUtils.ShowToast(mActivity.getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
