/*
 * Sets up the app's toolbar layout for an activity, or for a view tree passed as rootView. It
 * finds the toolbar's child views and stores them in static fields, then sets each view's
 * visibility from View constants the caller passes in. It colors the toolbar from the theme's
 * action bar color, wires the back or search ripple, and shows a cart badge. One set of methods
 * works on the standard view ids and a parallel set works on the "pin" ids. The cart count comes
 * from CartDataBase and is cached in StoreSharedPreference under "pref_cart_count", which
 * SetToolBarPin reads instead of querying the database.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixteza.R;
import com.ixteza.SearchActivity;
import com.ixteza.SplashActivity;
import com.ixteza.database.CartDataBase;
import com.ixteza.database.WishListDataBase;
import com.ixteza.helper.ConnectionDetector;
import com.ixteza.helper.Constants;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

public class ToolbarViewUtils implements Constants {


    /**
     * These static fields are reassigned by SetToolBar, SetToolBarPin and SetToolMode, so after
     * any call they refer to the views of the toolbar configured most recently.
     */
    private static Toolbar toolbar;
    private static ImageView imgSearch;
    private static ImageView imgToolbarBack;
    private static ImageView imgToolbarLogo;
    private static ImageView imgToolbarWishList;
    private static ImageView imgToolbarCart;
    private static ImageView imgToolbarItemCountBackground;
    private static TextView tvToolbarCartItemCount;
    private static TextView tvToolbarName;
    private static LayoutRipple lrToolbarCart;
    private static String toolbarActionText = "";
    private static boolean isActionText;
    private static LayoutRipple lrToolbarBack;
    private static FrameLayout flToolbarItemCount;

    /**
     * setSearch, setBack, setLogo, setWishList and setCart are View visibility constants (VISIBLE,
     * INVISIBLE, GONE) passed straight to setVisibility. setSearch also decides what the back
     * ripple does when tapped. A null rootView means views are looked up in the activity's
     * content. isCloseEnable swaps the back icon for a cross.
     */
    public static void SetToolBar(final Activity mActivity, View rootView, final int setSearch, int setBack, int setLogo, int setWishList, int setCart, String titleText, Boolean isCloseEnable) {
        try {

            // The rootView branch does not look up the badge text or badge background.
            // SetToolBarCartCount finds those itself, from the activity.
            if (rootView == null) {
                imgSearch = mActivity.findViewById(R.id.img_toolbar_search);
                imgToolbarBack = mActivity.findViewById(R.id.img_toolbar_back);
                imgToolbarLogo = mActivity.findViewById(R.id.img_toolbar_logo);
                imgToolbarWishList = mActivity.findViewById(R.id.img_toolbar_wish_list);
                imgToolbarCart = mActivity.findViewById(R.id.img_toolbar_cart);
                imgToolbarItemCountBackground = mActivity.findViewById(R.id.img_toolbar_cart_item_count_background);
                tvToolbarName = mActivity.findViewById(R.id.tv_toolbar_name);
                tvToolbarCartItemCount = mActivity.findViewById(R.id.tv_toolbar_total_item);
                lrToolbarCart = mActivity.findViewById(R.id.lr_toolbar_cart);
                lrToolbarBack = mActivity.findViewById(R.id.lr_toolbar_search_back);
                toolbar = mActivity.findViewById(R.id.toolbar);
                flToolbarItemCount = mActivity.findViewById(R.id.fl_toolbar_cart_item_count);
            } else {
                imgSearch = rootView.findViewById(R.id.img_toolbar_search);
                imgToolbarBack = rootView.findViewById(R.id.img_toolbar_back);
                imgToolbarLogo = rootView.findViewById(R.id.img_toolbar_logo);
                imgToolbarWishList = rootView.findViewById(R.id.img_toolbar_wish_list);
                imgToolbarCart = rootView.findViewById(R.id.img_toolbar_cart);
                tvToolbarName = rootView.findViewById(R.id.tv_toolbar_name);
                lrToolbarBack = rootView.findViewById(R.id.lr_toolbar_search_back);
                toolbar = rootView.findViewById(R.id.toolbar);
                lrToolbarCart = rootView.findViewById(R.id.lr_toolbar_cart);
                flToolbarItemCount = rootView.findViewById(R.id.fl_toolbar_cart_item_count);
            }
            // This runs in its own try so that a theming failure only leaves the background
            // unchanged; the visibility and listener setup below still runs.
            try {
                ThemeUtils.init(mActivity);
                toolbar.setBackgroundColor(ThemeUtils.getActionBarColor(mActivity));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The search icon's visibility is applied only when the "SEARCH" addon is listed.
            // Otherwise the icon keeps whatever visibility the layout gives it.
            if (SplashActivity.addonStaticList.contains("SEARCH")) {
                imgSearch.setVisibility(setSearch);
            }
            imgToolbarBack.setVisibility(setBack);
            imgToolbarLogo.setVisibility(setLogo);
            // The title and logo exclude each other. If setLogo is VISIBLE the title becomes GONE;
            // if it is INVISIBLE or GONE the title becomes VISIBLE.
            tvToolbarName.setVisibility(imgToolbarLogo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            boolean isCartVisible = SplashActivity.storeDTO.getmSettingsData() != null
                    && SplashActivity.storeDTO.getmSettingsData().getmStore() != null
                    && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase() ? true : false;
            imgToolbarWishList.setVisibility(setWishList);
            lrToolbarCart.setVisibility(isCartVisible ? setCart : View.GONE);
            tvToolbarName.setText(titleText);
            // isCloseEnable is a boxed Boolean, so a null unboxes to a NullPointerException. The
            // outer catch takes it, and every step after this one is skipped.
            if (isCloseEnable) {
                imgToolbarBack.setImageResource(R.drawable.ic_cross);
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(imgToolbarBack, ThemeUtils.getDividerColor());
            }
            // When setSearch is VISIBLE, the back container opens SearchActivity instead of
            // finishing the activity. Either way the transition animation is applied afterwards.
            lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (setSearch == View.VISIBLE) {
                        Utils.changeActivity(mActivity, SearchActivity.class);
                    } else {
                        mActivity.finish();
                    }
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
            // The badge is refreshed only when the cart container ended up visible. For example,
            // with allowPurchase false the badge stays hidden even if the cart has items.
            if (lrToolbarCart.getVisibility() == View.VISIBLE) {
                SetToolBarCartCount(mActivity);
            } else {
                flToolbarItemCount.setVisibility(View.GONE);
            }
            try {
                ThemeUtils.init(mActivity);
                int iconColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                ThemeUtils.setImageColor(imgSearch, iconColor);
                ThemeUtils.setImageColor(imgToolbarBack, iconColor);
                ThemeUtils.setImageColor(imgToolbarCart, iconColor);
                tvToolbarName.setTextColor(iconColor);
                try {
                    // The wish list icon turns red when the wish list database reports at least
                    // one entry, and takes iconColor otherwise. Its own try keeps a database
                    // failure from skipping the remaining tint steps.
                    WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
                    int count = wishListDataBase.checkTotalCount();
                    if (count > 0) {
                        ThemeUtils.setImageColor(imgToolbarWishList, mActivity.getResources().getColor(R.color.colorMaterialRed));
                    } else {
                        ThemeUtils.setImageColor(imgToolbarWishList, iconColor);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The logo is loaded here only when it was asked to be visible, the device is
                // online and the stored logo URL's mime type is "image/gif". Any other logo is
                // left as the layout or other code sets it.
                if (setLogo == View.VISIBLE) {
                    if (new ConnectionDetector(mActivity).isConnectingToInternet() && "image/gif".equals(Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", "")))) {
                        Glide.with(mActivity).load(StoreSharedPreference.getString("pref_image_logo", "")).asGif().placeholder(R.drawable.ic_image_loading).crossFade().into(imgToolbarLogo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getDimension returns pixels for the dp resources, truncated to int. The right margin
            // of 60 is passed to setMargins, which takes raw pixels, so it is not scaled by screen
            // density.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60),
                    (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_40));
            params.gravity = Gravity.CENTER;
            params.setMargins(0, 0, 60, 0);
            imgToolbarLogo.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the standard badge views in the activity, not in a rootView, so it only finds a
     * toolbar that sits in the activity's view hierarchy. If the database read throws, itemCount
     * stays 0: the badge is hidden and 0 is cached.
     */
    public static void SetToolBarCartCount(final Activity mActivity) {
        try {
            TextView tvToolbarCartItemCount = (TextView) mActivity.findViewById(R.id.tv_toolbar_total_item);
            FrameLayout flToolbarCartItemCount = (FrameLayout) mActivity.findViewById(R.id.fl_toolbar_cart_item_count);
            ImageView imgToolbarItemCountBackground = (ImageView) mActivity.findViewById(R.id.img_toolbar_cart_item_count_background);
            int itemCount = 0;
            try {
                CartDataBase cartDataBase = new CartDataBase(mActivity);
                itemCount = cartDataBase.checkTotalCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, a count of 3 shows the badge with "3" and caches 3 under
            // "pref_cart_count". A count of 0 hides the badge and caches 0.
            if (itemCount > 0) {
                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText("" + itemCount);
                StoreSharedPreference.init(mActivity);
                StoreSharedPreference.putInt("pref_cart_count", itemCount);
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(mActivity, imgToolbarItemCountBackground, R.drawable.ic_circle, mActivity.getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarCartItemCount.setVisibility(View.GONE);
                StoreSharedPreference.putInt("pref_cart_count", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////// for pinned tab mode/////////

    public static void SetToolBarPin(final Activity mActivity, View rootView, final int isSearch, int setBack, int setLogo, int setWishList, int setCart, String titleText, Boolean isCloseEnable) {
        // Works like SetToolBar, but uses the "_pin" view ids. The badge count comes from the
        // cached "pref_cart_count" rather than the database, the wish list icon always gets
        // iconColor, and the rootView branch also finds the badge text and background.
        try {


            if (rootView == null) {
                imgSearch = mActivity.findViewById(R.id.img_toolbar_pin_search);
                imgToolbarBack = mActivity.findViewById(R.id.img_toolbar_pin_back);
                imgToolbarLogo = mActivity.findViewById(R.id.img_toolbar_pin_logo);
                imgToolbarWishList = mActivity.findViewById(R.id.img_toolbar_pin_wish_list);
                imgToolbarCart = mActivity.findViewById(R.id.img_toolbar_pin_cart);
                imgToolbarItemCountBackground = mActivity.findViewById(R.id.img_toolbar_pin_cart_item_count_background);
                tvToolbarName = mActivity.findViewById(R.id.tv_toolbar_pin_name);
                tvToolbarCartItemCount = mActivity.findViewById(R.id.tv_toolbar_pin_total_item);
                lrToolbarCart = mActivity.findViewById(R.id.lr_toolbar_pin_cart);
                lrToolbarBack = mActivity.findViewById(R.id.lr_toolbar_pin_search_back);
                toolbar = mActivity.findViewById(R.id.toolbar_pin);
                flToolbarItemCount = mActivity.findViewById(R.id.fl_toolbar_pin_cart_item_count);
            } else {
                imgSearch = rootView.findViewById(R.id.img_toolbar_pin_search);
                imgToolbarBack = rootView.findViewById(R.id.img_toolbar_pin_back);
                imgToolbarLogo = rootView.findViewById(R.id.img_toolbar_pin_logo);
                imgToolbarWishList = rootView.findViewById(R.id.img_toolbar_pin_wish_list);
                imgToolbarCart = rootView.findViewById(R.id.img_toolbar_pin_cart);
                tvToolbarName = rootView.findViewById(R.id.tv_toolbar_pin_name);
                lrToolbarBack = rootView.findViewById(R.id.lr_toolbar_pin_search_back);
                toolbar = rootView.findViewById(R.id.toolbar_pin);
                lrToolbarCart = rootView.findViewById(R.id.lr_toolbar_pin_cart);
                flToolbarItemCount = rootView.findViewById(R.id.fl_toolbar_pin_cart_item_count);
                tvToolbarCartItemCount = rootView.findViewById(R.id.tv_toolbar_pin_total_item);
                imgToolbarItemCountBackground = rootView.findViewById(R.id.img_toolbar_pin_cart_item_count_background);
            }
            try {
                ThemeUtils.init(mActivity);
                toolbar.setBackgroundColor(ThemeUtils.getActionBarColor(mActivity));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same addon gate as in SetToolBar. isSearch also decides whether the back ripple
            // opens search or finishes the activity.
            if (SplashActivity.addonStaticList.contains("SEARCH")) {
                imgSearch.setVisibility(isSearch);
            }
            imgToolbarBack.setVisibility(setBack);
            imgToolbarLogo.setVisibility(setLogo);
            tvToolbarName.setVisibility(imgToolbarLogo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            imgToolbarWishList.setVisibility(setWishList);
            // The same allowPurchase chain as SetToolBar, inlined: a missing settings or store
            // object hides the cart.
            lrToolbarCart.setVisibility(SplashActivity.storeDTO.getmSettingsData() != null
                    && SplashActivity.storeDTO.getmSettingsData().getmStore() != null
                    && SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase() ? setCart : View.GONE);
            tvToolbarName.setText(titleText);
            if (isCloseEnable) {
                imgToolbarBack.setImageResource(R.drawable.ic_cross);
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(imgToolbarBack, ThemeUtils.getDividerColor());
            }
            lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (isSearch == View.VISIBLE) {
                        Utils.changeActivity(mActivity, SearchActivity.class);
                    } else {
                        mActivity.finish();
                    }
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
            // The badge relies on the count cached by an earlier SetToolBarCartCount or
            // SetToolBarPinCartCount call. For example, a cached 5 shows "5" without reading the
            // cart database; an unset value reads as 0 and hides the badge.
            if (lrToolbarCart.getVisibility() == View.VISIBLE && StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {
                flToolbarItemCount.setVisibility(View.VISIBLE);
                tvToolbarCartItemCount.setText("" + StoreSharedPreference.getInt("pref_cart_count", 0));
                ThemeUtils.init(mActivity);
                ThemeUtils.setImageColor(mActivity, imgToolbarItemCountBackground, R.drawable.ic_circle, mActivity.getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarItemCount.setVisibility(View.GONE);
            }
            try {
                ThemeUtils.init(mActivity);
                int iconColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                ThemeUtils.setImageColor(imgSearch, iconColor);
                ThemeUtils.setImageColor(imgToolbarBack, iconColor);
                // Unlike SetToolBar, the wish list icon here is not checked against the wish list
                // database; it always takes the icon color.
                ThemeUtils.setImageColor(imgToolbarWishList, iconColor);
                ThemeUtils.setImageColor(imgToolbarCart, iconColor);
                tvToolbarName.setTextColor(iconColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (setLogo == View.VISIBLE) {
                    if (new ConnectionDetector(mActivity).isConnectingToInternet() && "image/gif".equals(Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", "")))) {
                        Glide.with(mActivity).load(StoreSharedPreference.getString("pref_image_logo", "")).asGif().placeholder(R.drawable.ic_image_loading).crossFade().into(imgToolbarLogo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gives the logo the same 60 by 40 dp size, centered, with a right margin of 60 raw
            // pixels, as SetToolBar does.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.dmn_dp_60),
                    (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_40));
            params.gravity = Gravity.CENTER;
            params.setMargins(0, 0, 60, 0);
            imgToolbarLogo.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pins the standard toolbar so it stays in place while its parent CollapsingToolbarLayout
     * collapses. It also replaces the static toolbar field.
     */
    public static void SetToolMode(Activity mActivity, View rootView) {
        if (rootView == null) {
            toolbar = mActivity.findViewById(R.id.toolbar);
        } else {
            toolbar = rootView.findViewById(R.id.toolbar);
        }
        ViewGroup.LayoutParams toolbarLayoutParams = toolbar.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams toolbarCollapsingLayoutParams;
        // If the toolbar's params are not already the collapsing type, the copy constructor builds
        // collapsing params that keep the existing width and height, so setCollapseMode can be
        // called.
        if (toolbarLayoutParams instanceof CollapsingToolbarLayout.LayoutParams) {
            toolbarCollapsingLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbarLayoutParams;
        } else {
            toolbarCollapsingLayoutParams = new CollapsingToolbarLayout.LayoutParams(toolbarLayoutParams);
        }
        toolbarCollapsingLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        toolbar.setLayoutParams(toolbarCollapsingLayoutParams);
        // requestLayout makes the parent lay out the toolbar again with the new collapse mode.
        toolbar.requestLayout();
    }

    /**
     * The pin version of SetToolBarCartCount. The null check makes it do nothing when the activity
     * has no pin badge frame. A zero count hides the badge but leaves "pref_cart_count" unchanged,
     * unlike the standard version, which caches 0.
     */
    public static void SetToolBarPinCartCount(final Activity mActivity) {
        try {
            TextView tvToolbarCartItemCount = (TextView) mActivity.findViewById(R.id.tv_toolbar_pin_total_item);
            FrameLayout flToolbarCartItemCount = (FrameLayout) mActivity.findViewById(R.id.fl_toolbar_pin_cart_item_count);
            ImageView imgToolbarItemCountBackground = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_cart_item_count_background);
            int itemCount = 0;
            try {
                CartDataBase cartDataBase = new CartDataBase(mActivity);
                itemCount = cartDataBase.checkTotalCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flToolbarCartItemCount != null) {
                try {
                    if (itemCount > 0) {
                        flToolbarCartItemCount.setVisibility(View.VISIBLE);
                        // The count is shown as text and cached, so a later SetToolBarPin call can
                        // show the same number without a database read.
                        tvToolbarCartItemCount.setText("" + itemCount);
                        StoreSharedPreference.init(mActivity);
                        StoreSharedPreference.putInt("pref_cart_count", itemCount);
                        ThemeUtils.init(mActivity);
                        ThemeUtils.setImageColor(mActivity, imgToolbarItemCountBackground, R.drawable.ic_circle, mActivity.getResources().getColor(R.color.colorMaterialRed));
                    } else {
                        flToolbarCartItemCount.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Window.setStatusBarColor exists only from API 21. Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
     * the window does not draw the status bar background, and the color would not show.
     */
    public static void setStatusBarColor(final Activity mActivity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The color is ThemeUtils.getDarkerColor applied to the stored accent color int, with
            // 0 used when the preference is unset.
            window.setStatusBarColor(ThemeUtils.getDarkerColor(StoreSharedPreference.getInt("pref_color_accent_string", 0)));
        }
    }

}
