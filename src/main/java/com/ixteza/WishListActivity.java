/*
 * Shows the user's wishlist and lets them open a product, remove an entry, or move an entry into
 * the shopping cart. Signed-in users get the list from the server through the "wishlist:get"
 * socket event, while guests get it from the local WishListDataBase. Every server request is built
 * in callSocketAsyncUtils from an event name, and every reply comes back through
 * onSuccessListener, which branches on the same event name. Moving an item to the cart chains
 * AddCartData, AddItemToCart, one or two cart events and then a wishlist removal. Fields such as
 * position, productData, Qty, objectString and availableQty carry state from a click to its reply,
 * so a second click before the reply overwrites them.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.adapter.WishListAdapter;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.WishListDataBase;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.WishListDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.utils.WishListUtils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose   : Perform Operations Related to WishList(Display WishList,Perform Actions On WishList)
 */

public class WishListActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, WishListAdapter.WishListViewHolder.ClickListener {

    /**
     * Rows shown by the adapter. getDataBaseData and the "wishlist:get" reply replace the whole
     * list, and the remove paths delete entries by row index.
     */
    private List<ProductDTO> productList = new ArrayList<>();
    private RecyclerView recyclerView;
    private WishListAdapter mAdapter;
    private LayoutRipple lrWishlistSave;
    private LinearLayout llBottomLayout;
    private TextView tvWishlistSave;
    /**
     * Cart quantity that AddItemToCart requests. It is sent by the quantity-update event and
     * written to the local cart when that event succeeds.
     */
    private int Qty;
    /**
     * Row index of the last clicked item, used to drop that row from productList once a removal
     * succeeds.
     */
    private int position;
    /**
     * Product of the last click. The remove payload and the cart replies read it, so it must be
     * set before those calls.
     */
    private ProductDTO productData;
    /**
     * JSON of the cart item built in AddItemToCart. It is kept so the "shoppingCart:add" reply can
     * send it with "shoppingCart:add:item" after the cart id is known.
     */
    private String objectString = "";
    /**
     * Quantity of this variant already in the local cart, where 0 means none. The
     * "shoppingCart:add:item" reply reads it again to choose between inserting and updating the
     * local cart row.
     */
    private int availableQty;
    /**
     * Stock limit taken from the product's quantity. The cart quantity is only raised while
     * availableQty is below it.
     */
    private int maxQty = 1;
    /**
     * Local cart row that is prepared before the request and saved to CartDataBase only after the
     * server confirms it.
     */
    private ProductDTO productCartDTO;
    /**
     * Server id of the cart item, read from CartDataBase and sent as productId when updating a
     * quantity.
     */
    String productID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Preferences are initialised before anything else because the theme is read from them.
        // The theme has to be set before super.onCreate and setContentView, or the layout would
        // inflate with the default theme.
        try {
            StoreSharedPreference.init(WishListActivity.this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wishlist);
            Utils.setOrientation(this);
            SocketAsyncInterfaceUtils.connectSocket();
            // The list is emptied so the screen starts blank until local or server data arrives.
            productList.clear();
            setIDs();
            setThemeColor();
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, this.getString(R.string.title_activity_wish_list), false);
            ProgressUtils.initProgressbar(this, recyclerView);
            // Signed-in users wait for the server reply, which fills the list. Guests read the
            // local database and render it at once, and they see the save bar at the bottom.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                llBottomLayout.setVisibility(View.GONE);
                callSocketAsyncUtils("wishlist:get", false, "");
            } else {
                getDataBaseData();
                llBottomLayout.setVisibility(View.VISIBLE);
                setData();
            }
            // The save bar opens the login screen with login_from_type 2. onResume then hides or
            // shows the bar depending on the login result.
            lrWishlistSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Intent intentLogin = new Intent(getApplicationContext(), LoginActivity.class);
                    intentLogin.putExtra("login_from_type", 2);
                    startActivity(intentLogin);
                    Utils.setActivityTransitionAnimation(WishListActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the ids
     */
    private void setIDs() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_wishlist);
        lrWishlistSave = (LayoutRipple) findViewById(R.id.lr_wishlist_save);
        llBottomLayout = (LinearLayout) findViewById(R.id.ll_wishlist_bottom_layout);
        tvWishlistSave = (TextView) findViewById(R.id.tv_wishlist_save);
    }

    /**
     * set the theme colors
     */
    private void setThemeColor() {
        try {
            // Colours are stored as int preferences. The resource colours are used when no
            // preference has been set.
            lrWishlistSave.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvWishlistSave.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * get data from the database
     */
    private void getDataBaseData() {
        try {
            WishListDataBase wishListDataBase = new WishListDataBase(getApplicationContext());
            // The field gets a new list object from the database. If the read throws, the list
            // keeps its earlier contents, which are empty after onCreate.
            productList = wishListDataBase.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * call the socket async utils for api call
     * @param eventName
     * @param isProgressInVisibe
     * @param objectString
     */
    private void callSocketAsyncUtils(String eventName, boolean isProgressInVisibe, String objectString) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            // Each payload starts with an auth block holding the stored user id. The two
            // cart-creation cases below replace jsonObjectData with a fresh object, so their
            // payloads carry no auth block.
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            switch (eventName) {
                case "wishlist:get":
                    // Fetching the list needs only the wishlist id kept in preferences.
                    jsonObjectData.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;
                case "wishlist:remove:item":
                    JSONObject jsonObjectWishListData = new JSONObject();
                    jsonObjectWishListData.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    // Reads productData, so the caller must set that field first, as
                    // onRemoveClicked and removeData do.
                    jsonObjectWishListData.put("itemId", productData.getmProductVariantId());
                    jsonObjectData.put("wishlist", jsonObjectWishListData);
                    break;
                case "shoppingCart:add":
                    JSONObject jsoNObjectShoppingCart = new JSONObject();
                    // The same stored id is sent under "guest" or "customer" depending on the
                    // login flag.
                    if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        jsoNObjectShoppingCart.put("guest", StoreSharedPreference.getString("id", ""));
                    } else {
                        jsoNObjectShoppingCart.put("customer", StoreSharedPreference.getString("id", ""));
                    }
                    // The cart is created empty. The item is added by a second call once the reply
                    // supplies the cart id.
                    jsoNObjectShoppingCart.put("items", new JSONArray());
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("shoppingCart", jsoNObjectShoppingCart);
                    break;
                case "shoppingCart:add:item":
                    jsonObjectData = new JSONObject();
                    // The objectString parameter must be valid JSON. Otherwise a JSONException is
                    // caught below and nothing is sent.
                    JSONObject jSONObjectCartItemData = new JSONObject(objectString);
                    jsonObjectData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObjectData.put("items", jSONObjectCartItemData);
                    break;
                case "shoppingCart:update:item:quantity":
                    jsonObjectData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    // Qty and productID come from fields that AddItemToCart sets just before it
                    // calls this method. The objectString parameter is not used for this event.
                    jsonObjectData.put("quantity", Qty);
                    jsonObjectData.put("productId", productID);
                    break;
            }
            // Setup runs in this order: init with this activity as the listener, then the progress
            // and empty views, then the async task is executed. The reply arrives later through
            // onSuccessListener. An unknown event name sends only the auth block.
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, isProgressInVisibe, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, WishListActivity.this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, WishListActivity.this, this.getString(R.string.title_activity_wish_list));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * display data in recyclerview
     */
    private void setData() {
        try {
            // A null or empty list shows the "no data" layout and hides the bottom bar.
            if (productList != null && productList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setNestedScrollingEnabled(false);
                // The first call creates the adapter and the layout manager. Later calls only
                // notify the existing adapter.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter = new WishListAdapter(this, productList, this);
                    LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
                    recyclerView.setAdapter(mAdapter);
                }
            } else {
                Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, this.getString(R.string.label_wishlist_no_data), "", "", recyclerView,0);
                llBottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while binding falls back to the same empty state.
            e.printStackTrace();
            Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, this.getString(R.string.label_wishlist_no_data), "", "", recyclerView,0);
            llBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * prepare the cart entry for the product and add it to the cart
     * @param productData
     */
    private void AddCartData(ProductDTO productData) {

        try {
            CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
            try {
                // If the lookup throws, availableQty keeps its value from the previous add.
                availableQty = cartDataBase.getAvailableQty(productData.getmProductVariantId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            String productString = gson.toJson(productData);
            maxQty = productData.getmProductQTY();
            // The requested quantity is the current cart quantity plus one, capped by maxQty. With
            // maxQty 3: availableQty 0 requests 1, availableQty 2 requests 3, and availableQty 3
            // shows the quantity error toast with no request.
            if (availableQty == 0) {
                productCartDTO = new ProductDTO(productData.getmProductVariantId(), "", productData.getmProductName(), productData.getmProductVariant(), productData.getmProductImageUrl(), productData.getmProductSalePrice(), productData.getmProductListPrice(), 1, maxQty, productString);
                AddItemToCart(1, productData);
            } else if (availableQty < maxQty) {
                productCartDTO = new ProductDTO(productData.getmProductVariantId(), "", productData.getmProductName(), productData.getmProductVariant(), productData.getmProductImageUrl(), productData.getmProductSalePrice(), productData.getmProductListPrice(), availableQty + 1, maxQty, productString);
                AddItemToCart(availableQty + 1, productData);
            } else {
                LogToastUtils.ShowToast(this.getString(R.string.message_cart_qty_error), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while preparing the entry shows the add-to-cart error.
            LogToastUtils.ShowToast(this.getString(R.string.error_single_product_add_cart), 0);
        }
    }

    /**
     * try to add items in cart
     * @param availableQty
     * @param productDefaultVariant
     */
    private void AddItemToCart(int availableQty, ProductDTO productDefaultVariant) {
        try {
            // Stores the requested quantity for the update payload and for the local quantity
            // update in the reply.
            Qty = availableQty;
            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("update_cart_data", true);
            // Builds an array of the cover images' media ids for the cart item.
            String[] Images = new String[productDefaultVariant.getmListProductCoverImages().size()];

            for (int i = 0; i < productDefaultVariant.getmListProductCoverImages().size(); i++) {
                Images[i] = productDefaultVariant.getmListProductCoverImages().get(i).getmMediaID();
            }
            String variantNames[];
            String variantGroups[];
            float shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0);
            // Signed-in products carry variant names and groups directly. For guests they are
            // parsed from the stored product response JSON.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                variantNames = productDefaultVariant.getmProductVariantNames();
                variantGroups = productDefaultVariant.getmProductVariantGroups();
            } else {
                Gson gson = new Gson();
                ProductDTO singleProductDTO = gson.fromJson(productDefaultVariant.getmProductResponseString(), ProductDTO.class);
                String[] productVariation = singleProductDTO.getmProductVariation();
                variantNames = new String[productVariation.length];
                variantGroups = new String[productVariation.length];
                for (int i = 0; i < productVariation.length; i++) {
                    String variant = productVariation[i];
                    // Each variation is split on a literal pipe, which needs Pattern.quote because
                    // split takes a regex. For example, "Color|Red" gives group "Color" and name
                    // "Red". An entry without a pipe throws and is caught below, so no request is
                    // sent.
                    String variants[] = variant.split(Pattern.quote("|"));
                    variantGroups[i] = variants[0];
                    variantNames[i] = variants[1];
                }
            }
            ProductDTO.CartItemsDTO.CartItemDTO cartItemDTO = new ProductDTO.CartItemsDTO.CartItemDTO(productDefaultVariant.get_id(), productDefaultVariant.getmProductVariantId(), productDefaultVariant.getmProductName(), productDefaultVariant.getmProductSalePrice(), productDefaultVariant.getmProductListPrice(), Images, productDefaultVariant.getmProductSKU(), null, shippingCharge, productDefaultVariant.getmProductSlug(), variantNames, variantGroups);
            ProductDTO.CartItemsDTO itemsDTO = new ProductDTO.CartItemsDTO(availableQty, cartItemDTO);
            // Serialised into the field rather than a local so the "shoppingCart:add" reply can
            // reuse it.
            objectString = new Gson().toJson(itemsDTO);
            // The progress dialog shown here is hidden in the reply handlers.
            Utils.SetProgressDialog(this, null, View.VISIBLE);
            // With no stored cart id, a cart is created first, and its reply stores the id and
            // chains "shoppingCart:add:item".
            if ((StoreSharedPreference.getString("pref_cart_id", "")).equals("")) {
                callSocketAsyncUtils("shoppingCart:add", true, "");
            } else {
                // A quantity of 1 means the variant is new to the cart, so it is added. A higher
                // quantity updates the existing server item, whose id is looked up in the local
                // cart.
                if (availableQty == 1) {
                    callSocketAsyncUtils("shoppingCart:add:item", true, objectString);
                } else {
                    try {
                        CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                        productID = cartDataBase.getItemId(productDefaultVariant.getmProductVariantId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callSocketAsyncUtils("shoppingCart:update:item:quantity", true, objectString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position, ProductDTO productData) {
        // Copies the product id into pId before the product is passed as an intent extra to the
        // detail screen.
        productData.setpId(productData.getmProductId());
        Intent intentProductDetail = new Intent(this, ProductDetailsActivity.class);
        intentProductDetail.putExtra("product_data", productData);
        startActivity(intentProductDetail);
        Utils.setActivityTransitionAnimation(this);
    }

    @Override
    public void onAddToCartClicked(int position, ProductDTO productDTO) {
        // Stores the row and product so the cart replies can update and remove the right entry.
        this.position = position;
        this.productData = productDTO;
        AddCartData(productDTO);
    }

    /**
     * Remove the item from the wishlist
     * @param position
     * @param productData
     */
    @Override
    public void onRemoveClicked(int position, ProductDTO productData) {
        try {
            this.position = position;
            this.productData = productData;
            // Signed-in users remove on the server, and the row is dropped in the reply. Guests
            // delete from the local database and the row at once.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                llBottomLayout.setVisibility(View.GONE);
                Utils.SetProgressDialog(this, null, View.VISIBLE);
                callSocketAsyncUtils("wishlist:remove:item", true, "");
            } else {
                llBottomLayout.setVisibility(View.VISIBLE);
                try {
                    WishListDataBase wishListDataBase = new WishListDataBase(getApplicationContext());
                    wishListDataBase.deleteData(productData.getmProductVariantId());
                    // Removes by index, so the position must still match the row. An out-of-range
                    // index throws, and the catch shows the removal error.
                    productList.remove(position);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogToastUtils.ShowToast(this.getString(R.string.message_wishlist_can_not_remove), 0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Remove data from wishlist
     * @param productData
     */
    private void removeData(ProductDTO productData) {
        // Same flow as onRemoveClicked but keeps the existing position field. It is used after a
        // successful cart add so the moved item leaves the wishlist.
        try {
            this.productData = productData;
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                llBottomLayout.setVisibility(View.GONE);
                Utils.SetProgressDialog(this, null, View.VISIBLE);
                callSocketAsyncUtils("wishlist:remove:item", true, "");
            } else {
                llBottomLayout.setVisibility(View.VISIBLE);
                try {
                    WishListDataBase wishListDataBase = new WishListDataBase(getApplicationContext());
                    wishListDataBase.deleteData(productData.getmProductVariantId());
                    productList.remove(position);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogToastUtils.ShowToast(this.getString(R.string.message_wishlist_can_not_remove), 0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * redirect to the shopping cart activity where items are maintained
     */
    private void redirectToCart() {
        try {
            Intent intentCart = new Intent(this, CartActivity.class);
            startActivity(intentCart);
            Utils.setActivityTransitionAnimation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            StoreSharedPreference.init(getApplicationContext());
            // The login_success_data flag is consumed once by resetting it to false. The save bar
            // stays visible only if the user is still a guest, and the list is not reloaded here.
            if (StoreSharedPreference.getBoolean("login_success_data", false)) {
                StoreSharedPreference.putBoolean("login_success_data", false);
                if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    llBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    llBottomLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // Every branch touches views, so the reply is handled on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "wishlist:get":
                            try {
                                // Hides the list progress bar. If parsing gives null, the old list
                                // stays, but setData still runs and may show the empty state.
                                ProgressUtils.setProgressbar(false);
                                Gson gson=new Gson();
                                WishListDTO wishListData = gson.fromJson(responseString,WishListDTO.class);
                                if(wishListData!=null){
                                    productList= WishListUtils.SettWishListDataFromAPI(WishListActivity.this,wishListData);
                                }
                                setData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "wishlist:remove:item":
                            if (responseStatus) {
                                try {
                                    Utils.SetProgressDialog(WishListActivity.this, null, View.GONE);
                                    try {
                                        // The local row is deleted only when not signed in. The
                                        // in-memory row is then removed by the stored position.
                                        if(!StoreSharedPreference.getBoolean("LoginStatus",false)) {
                                            WishListDataBase wishListDataBase = new WishListDataBase(getApplicationContext());
                                            wishListDataBase.deleteData(productData.getmProductVariantId());
                                        }
                                        productList.remove(position);
                                        setData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogToastUtils.ShowToast(WishListActivity.this.getString(R.string.message_wishlist_can_not_remove), 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(WishListActivity.this.getString(R.string.message_wishlist_can_not_remove), 0);
                                }
                            } else {
                                // A failed reply hides the dialog and shows the removal error.
                                Utils.SetProgressDialog(WishListActivity.this, null, View.GONE);
                                LogToastUtils.ShowToast(WishListActivity.this.getString(R.string.message_wishlist_can_not_remove), 0);
                            }
                            break;
                        case "shoppingCart:add":
                            try {
                                // The reply carries the new cart's _id. It is stored so later adds
                                // skip cart creation, and the saved item JSON is then sent. The
                                // progress dialog stays up until that second reply.
                                JSONObject jsonObject = new JSONObject(responseString);
                                String _id = jsonObject.getString("_id");
                                StoreSharedPreference.putString("pref_cart_id", _id);
                                callSocketAsyncUtils("shoppingCart:add:item", true, WishListActivity.this.objectString);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A missing _id or bad JSON ends the chain and hides the dialog.
                                Utils.SetProgressDialog(WishListActivity.this, null, View.GONE);
                                LogToastUtils.ShowToast(WishListActivity.this.getString(R.string.error_single_product_add_item_to_cart), 0);
                            }
                            break;
                        case "shoppingCart:add:item":
                            // The dialog is hidden before the status is checked, so it closes on
                            // failure as well.
                            Utils.SetProgressDialog(WishListActivity.this, null, View.GONE);
                            CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                            if (responseStatus) {
                                Gson gson = new Gson();
                                ProductDTO.CartItemDTO cartItemDTO = gson.fromJson(responseString, ProductDTO.CartItemDTO.class);
                                // availableQty as set by AddCartData decides whether the local row
                                // is inserted or updated. No change is made when the cart is
                                // already at maxQty.
                                if (WishListActivity.this.availableQty == 0) {
                                    cartDataBase.addData(productCartDTO);
                                } else if (WishListActivity.this.availableQty < WishListActivity.this.maxQty){
                                    cartDataBase.updateData(WishListActivity.this.productCartDTO);
                                }
                                // Searches the returned cart items for this variant and stores its
                                // server item id locally, so later quantity updates can send it as
                                // productId.
                                for (int i = 0; i < cartItemDTO.getCartDTO().size(); i++) {
                                    if (cartItemDTO.getCartDTO().get(i).getCartItemObject().getVariantId().equals(productData.getmProductVariantId())) {
                                        cartDataBase.updateItemId(productData.getmProductVariantId(), cartItemDTO.getCartDTO().get(i).get_id());
                                    }
                                }
                                // After a confirmed add, the product is removed from the wishlist
                                // (on the server or locally) and the cart screen opens.
                                removeData(productData);
                                redirectToCart();
                            } else {
                                LogToastUtils.ShowToast(WishListActivity.this.getString(R.string.error_single_product_add_item_to_cart), 0);
                            }
                            break;
                        case "shoppingCart:update:item:quantity":
                            Utils.SetProgressDialog(WishListActivity.this, null, View.GONE);
                            if (responseStatus) {
                                // Sets the local cart quantity to the quantity the server just
                                // accepted, then removes the product from the wishlist and opens
                                // the cart.
                                new CartDataBase(getApplicationContext()).updateQty(productData.getmProductVariantId(), Qty);
                                removeData(productData);
                                redirectToCart();
                            } else {
                                LogToastUtils.ShowToast(WishListActivity.this.getString(R.string.error_single_product_add_item_to_cart), 0);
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
