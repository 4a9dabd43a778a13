/*
 * Static helpers shared by the app's screens: screen measurement, keyboard control, fragment and
 * activity navigation, small view animations, empty-state and progress overlays, form validation,
 * image URL building and value formatting. Many view helpers find views by fixed resource IDs in
 * an activity or a given root view, then colour them from StoreSharedPreference values with theme
 * colours as defaults, so the calling layout must contain those IDs. Many methods catch Exception
 * and only print it, so a missing view or bad input leaves the UI partly updated and returns a
 * default such as false, 0 or an empty string. Screen size is cached in static fields after first
 * use, and a static block fills a currency-to-locale map at class load that getCurrencySymbol
 * reads.
 */
package com.ixteza.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixteza.R;
import com.ixteza.StoreFrontApplication;
import com.ixteza.database.CartDataBase;
import com.ixteza.helper.Constants;
import com.ixteza.helper.TextDrawable;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static; implementing Constants puts that interface's constants in scope without
 * qualification.
 */
public class Utils implements Constants {

    /**
     * Cached display size in pixels, where 0 means not measured yet; the cache is never cleared,
     * so later calls return the first measured values.
     */
    private static int screenWidth = 0, screenHeight = 0;
    private static Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private static String days[];
    /**
     * Maps each currency to one locale that uses it, ordered by ISO code; filled once by the
     * static block below and read by getCurrencySymbol.
     */
    public static SortedMap<Currency,Locale> currencyLocaleMap;
    static {
        // Currency does not implement Comparable, so the TreeMap needs this comparator on the
        // three-letter code, e.g. "EUR" sorts before "USD".
        currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
            public int compare(Currency c1, Currency c2) {
                return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
            }
        });
        // When several locales share a currency, each put replaces the earlier entry, so the map
        // keeps whichever matching locale comes last in getAvailableLocales order.
        Locale[] locs = Locale.getAvailableLocales();
        for(Locale loc : locs) {
            // Currency.getInstance throws for locales that have no country, such as a bare
            // language locale; the empty catch skips those and any other locale that fails to map.
            try {
                Currency cur = Currency.getInstance( loc );
                currencyLocaleMap.put( cur, loc );
            } catch( Exception e ) {
            }
        }
    }

    /**
     * Uses system display metrics, not a specific context's, and the cast truncates toward zero:
     * 10 dp at density 2.625 is 26.25, giving 26 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    public static int getScreenHeight(Context c) {
        // Only the first call queries the WindowManager; Display.getSize can exclude some system
        // decoration, so this may be smaller than the physical panel.
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context c) {
        // Same lazy caching as getScreenHeight, using the x component of the default display size.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }

        return screenWidth;
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Setting SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden when the window regains
        // focus; the explicit hide then closes any keyboard already open.
        try {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // hideSoftInputFromWindow needs a window token, which comes from the focused view;
            // with nothing focused only the input-mode change applies.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSoftKeyboard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The input method attaches to the focused view, so focus must be requested before
        // showSoftInput or the keyboard may not appear.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    public static void setNewEditToolbarTitle(String activityName, String activityType, TextView tvNewEditToolbarTitle) {
        try {
            // Joins type and name with one space, e.g. "Edit" and "Product" give "Edit Product".
            tvNewEditToolbarTitle.setText(activityType + " " + activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCurrencySymbol(String currencyCode) {
        String symbol = null;
        // Currency.getInstance throws IllegalArgumentException for an unknown code and this method
        // does not catch it.
        Currency cur = Currency.getInstance( currencyCode);
        // Asks for the symbol in a locale that actually uses the currency, so the result is that
        // locale's local sign rather than the symbol for the device locale.
        symbol = cur.getSymbol(currencyLocaleMap.get( cur ));
        return symbol;
    }

    public static void setSwipeRefreshAttribute(SwipeRefreshLayout swipeRefreshLayout, Activity mActivity) {
        try {
            // A stored accent of -1 makes the spinner use the stored text colour instead;
            // otherwise it uses the accent, defaulting to the theme accent when nothing is stored.
            int pref_account_background_color = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int pref_account_text_color = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));
            swipeRefreshLayout.setColorSchemeColors((pref_account_background_color == -1) ? pref_account_text_color : pref_account_background_color);
            swipeRefreshLayout.setNestedScrollingEnabled(true);
            swipeRefreshLayout.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void changeFragment(int layoutID,Fragment tragetFragment, FragmentManager fm, Bundle bundle,String backstackString) {
        try {
            // Replaces whatever fragment occupies the container, so the container must exist in
            // the current layout.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // A null bundle leaves any arguments the fragment already has; setArguments throws if
            // the fragment is already added, which the catch swallows.
            if(bundle!=null) {
                tragetFragment.setArguments(bundle);
            }
            fragmentTransaction.replace(layoutID,tragetFragment);
            fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Putting the transaction on the back stack under backstackString means Back restores
            // the replaced fragment, and the name can be used to pop back to it.
            fragmentTransaction.addToBackStack(backstackString);
            // commit is asynchronous and throws IllegalStateException after the activity's state
            // is saved; that case is caught and the switch is dropped.
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Drawable ConvertBitmapTODrawable(Activity mActivity, Bitmap bitmap) {
        // Passing the activity's Resources lets the drawable scale the bitmap for the screen
        // density.
        Drawable drawable = new BitmapDrawable(mActivity.getResources(), bitmap);
        return drawable;
    }

    public static ViewPager setpagerView(Activity mActivity, View rootView, int size) {
        ViewPager mViewPager=null;

        // With a root view (a fragment layout) all lookups go through it; with null they search
        // the activity's content, so the arrows and pager must share the same layout.
        LinearLayout llScrollPrevious = (LinearLayout) (rootView != null ? rootView.findViewById(R.id.ll_pager_scroll_previous) : mActivity.findViewById(R.id.ll_pager_scroll_previous));
        LinearLayout llScrollNext = (LinearLayout) (rootView != null ? rootView.findViewById(R.id.ll_pager_scroll_next) : mActivity.findViewById(R.id.ll_pager_scroll_next));

        if(rootView!=null)
        {
            mViewPager = (ViewPager) rootView.findViewById(R.id.pager_images);
        }
        else
        {
            mViewPager = (ViewPager)mActivity.findViewById(R.id.pager_images);
        }

        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

            }
        });
        // mViewPager is assigned twice, so a final copy is needed for the click listeners below to
        // capture it.
        final ViewPager pager = mViewPager;


        llScrollPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps out-of-range indices, so Previous on page 0 stays on page 0 and
                // Next on the last page stays there; true animates the scroll.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });

        llScrollNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        return mViewPager;
    }

    /**
     * Reads a file from the app's assets into one string, appending lines without separators, so
     * "a\nb" becomes "ab"; suited to JSON, where line breaks carry no meaning.
     */
    public static String readFile(String asset,Context context) {
        StringBuilder buf = new StringBuilder();
        InputStream assetsJsonFile = null;
        InputStreamReader inputStreamReader =null;
        BufferedReader bufferedReader=null;
        try {
            // The asset path is relative to the assets root, e.g. "data/config.json".
            assetsJsonFile = context.getResources().getAssets().open(asset);
            inputStreamReader = new InputStreamReader(assetsJsonFile);
            bufferedReader = new BufferedReader(inputStreamReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                buf.append(str);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        finally {
            // Each stream is closed only if it was opened, and close failures are ignored so the
            // buffered text is still returned.
            try {
                if(inputStreamReader!=null)
                    inputStreamReader.close();
                if(assetsJsonFile!=null)
                    assetsJsonFile.close();
                if(bufferedReader!=null)
                    bufferedReader.close();

            } catch (Exception e) {
                e.getMessage();
            }
        }
        return buf.toString();
    }

    /**
     * Animates selecting the wishlist icon: the current icon shrinks, then after 50 ms it becomes
     * the filled icon and zooms back in.
     */
    public static void SelectionWishListAnimation(Activity mActivity, ImageView imageViewWishList) {
        try {
            final Animation zoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            final Animation zoomIn = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);

            imageViewWishList.setVisibility(View.VISIBLE);
            imageViewWishList.setAnimation(zoomOut);
            // new Handler() binds to the calling thread's Looper, so these animation helpers must
            // be called on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewWishList.setImageResource(R.drawable.ic_wishlist_fill);
                    imageViewWishList.setAnimation(zoomIn);
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of the selection: zooms the filled icon, then after 50 ms swaps to the outline icon
     * while the view stays visible.
     */
    public static void DeselectionWishListAnimation(Activity mActivity, ImageView imageViewWishList) {
        try {

            final Animation zoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            final Animation zoomIn = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);
            imageViewWishList.setAnimation(zoomIn);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewWishList.setImageResource(R.drawable.ic_wishlist);
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The optional overlay layout may be null; when given it is shown before the checkbox so both
     * appear together.
     */
    public static void SelectionAnimation(Activity mActivity, ImageView imageViewCheckBox, LinearLayout llSelectMediaBlurLayout) {
        try {
            if (llSelectMediaBlurLayout != null) {
                llSelectMediaBlurLayout.setVisibility(View.VISIBLE);
            }
            final Animation zoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            final Animation zoomIn = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);
            imageViewCheckBox.setVisibility(View.VISIBLE);
            // zoom_out runs on the old icon, and the 50 ms delay lets it start before the filled
            // check icon replaces it with zoom_in.
            imageViewCheckBox.setAnimation(zoomOut);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewCheckBox.setImageResource(R.drawable.ic_circle_check_fill);
                    imageViewCheckBox.setAnimation(zoomIn);
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two delayed tasks start from the same moment: at 50 ms the icon becomes the empty check and
     * zooms out, at 100 ms the checkbox and optional overlay are hidden.
     */
    public static void DeselectionAnimation(Activity mActivity, final ImageView imageViewCheckBox, final LinearLayout llSelectMediaBlurLayout) {
        try {

            final Animation zoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            final Animation zoomIn = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);
            imageViewCheckBox.setAnimation(zoomIn);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewCheckBox.setImageResource(R.drawable.ic_circle_check);
                    imageViewCheckBox.setAnimation(zoomOut);
                }
            }, 50);

            // Both tasks are posted to the same Looper, so the 50 ms swap always runs before the
            // 100 ms hide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewCheckBox.setVisibility(View.GONE);
                    if (llSelectMediaBlurLayout != null) {

                        llSelectMediaBlurLayout.setVisibility(View.GONE);
                    }
                }
            }, 100);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the toolbar cart badge from the cart database's total item count.
     */
    public static void SetToolBarPinCartCount(Activity mActivity) {
        try {
            TextView tvToolbarCartItemCount = (TextView) mActivity.findViewById(R.id.tv_toolbar_pin_total_item);
            FrameLayout flToolbarCartItemCount = (FrameLayout) mActivity.findViewById(R.id.fl_toolbar_pin_cart_item_count);
            ImageView imgToolbarItemCountBackground = (ImageView) mActivity.findViewById(R.id.img_toolbar_pin_cart_item_count_background);
            int cartCount = 0;
            // A database failure leaves cartCount at 0, which hides the badge below.
            try {
                CartDataBase mCartApp = new CartDataBase(mActivity);
                cartCount = mCartApp.checkTotalCount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Screens without the badge views return null here and skip the update.
            if (flToolbarCartItemCount != null) {
                try {
                    // The stored pref_cart_count is written only in this positive branch; a zero
                    // count just hides the badge.
                    if (cartCount > 0) {
                        flToolbarCartItemCount.setVisibility(View.VISIBLE);
                        tvToolbarCartItemCount.setText(cartCount + "");
                        // The preference store is initialised with this activity before the write,
                        // and ThemeUtils before tinting the circle background red.
                        StoreSharedPreference.init(mActivity);
                        StoreSharedPreference.putInt("pref_cart_count", cartCount);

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
     * Switches an activity between its content view (reference) and the empty-state panel; only
     * View.VISIBLE shows the panel, and any other value such as GONE or INVISIBLE shows the
     * content again.
     */
    public static void NoDataFoundLayout(Activity mActivity, int resID, String title, String subTile, String retryText, View reference, int visiblityValue) {
        try {
            LinearLayout llNoDataMain = (LinearLayout) mActivity.findViewById(R.id.ll_no_data_found_main);
            ImageView imgNoData = (ImageView) mActivity.findViewById(R.id.img_no_data_found);
            TextView tvNoDataTitle = (TextView) mActivity.findViewById(R.id.tv_no_data_found_title);
            TextView tvNoDataSubTitle = (TextView) mActivity.findViewById(R.id.tv_no_data_found_sub_title);
            LayoutRipple lrNoDataFound = (LayoutRipple) mActivity.findViewById(R.id.lr_no_data_found);
            TextView tvNoDataRetryText = (TextView) mActivity.findViewById(R.id.tv_no_data_found_button_text);

            ThemeUtils.init(mActivity);
            if (visiblityValue == View.VISIBLE) {
                reference.setVisibility(View.GONE);
                llNoDataMain.setVisibility(View.VISIBLE);
                imgNoData.setImageResource(resID);
                tvNoDataTitle.setText(title);

                // The empty-state image is tinted with the theme's list divider colour.
                ThemeUtils.setImageColor(imgNoData, ThemeUtils.getListDividerColor());

                // Subtitle and retry button are shown only for non-empty strings and never hidden
                // here, so views shown by an earlier call stay visible; a null string throws and
                // the catch skips the rest.
                if (!subTile.equals("")) {
                    tvNoDataSubTitle.setVisibility(View.VISIBLE);
                    tvNoDataSubTitle.setText(subTile);
                }

                if (!retryText.equals("")) {
                    lrNoDataFound.setVisibility(View.VISIBLE);
                    tvNoDataRetryText.setVisibility(View.VISIBLE);
                    tvNoDataRetryText.setText(retryText);

                    // The retry button uses the stored accent as background and the stored text
                    // colour for its label, with white as the default label colour.
                    lrNoDataFound.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent)));
                    tvNoDataRetryText.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorWhite)));
                }
            } else {
                reference.setVisibility(View.VISIBLE);
                llNoDataMain.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the activity version, but views are searched in rootView, such as a fragment layout,
     * and resID 0 hides the image.
     */
    public static void NoDataFoundLayout(Activity mActivity, View rootView, int resID, String title, String subTile, String retryText, View reference, int visiblityValue) {
        try {
            LinearLayout llNoDataMain = (LinearLayout) rootView.findViewById(R.id.ll_no_data_found_main);
            ImageView imgNoData = (ImageView) rootView.findViewById(R.id.img_no_data_found);
            TextView tvNoDataTitle = (TextView) rootView.findViewById(R.id.tv_no_data_found_title);
            TextView tvNoDataSubTitle = (TextView) rootView.findViewById(R.id.tv_no_data_found_sub_title);
            LayoutRipple lrNoDataFound = (LayoutRipple) rootView.findViewById(R.id.lr_no_data_found);
            TextView tvNoDataRetryText = (TextView) rootView.findViewById(R.id.tv_no_data_found_button_text);

            ThemeUtils.init(mActivity);
            if (visiblityValue == View.VISIBLE) {
                reference.setVisibility(View.GONE);
                llNoDataMain.setVisibility(View.VISIBLE);

                // A resID of 0 means no image: the view is hidden instead of loading resource 0.
                if(resID!=0) {
                    imgNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(resID);
                    ThemeUtils.setImageColor(imgNoData, ThemeUtils.getListDividerColor());
                }
                else{
                    imgNoData.setVisibility(View.GONE);
                }

                tvNoDataTitle.setText(title);
                if (!subTile.equals("")) {
                    tvNoDataSubTitle.setVisibility(View.VISIBLE);
                    tvNoDataSubTitle.setText(subTile);
                }

                if (!retryText.equals("")) {
                    lrNoDataFound.setVisibility(View.VISIBLE);
                    tvNoDataRetryText.setVisibility(View.VISIBLE);
                    tvNoDataRetryText.setText(retryText);

                    lrNoDataFound.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent)));
                    tvNoDataRetryText.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorWhite)));
                }
            } else {
                reference.setVisibility(View.VISIBLE);
                llNoDataMain.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the progress overlay found in the activity when rootView is null, or in
     * rootView otherwise; visibilty is applied as given to both the outer layout and the card.
     */
    public static void SetProgressDialog(Activity mActivity, View rootView,int visibilty) {
        try {
            LinearLayout llProgressDialogLayout = null;
            CardView cardProgressDialogLayout = null;
            ProgressBar progressBar = null;

            if (rootView == null) {
                llProgressDialogLayout = (LinearLayout) mActivity.findViewById(R.id.ll_progress_dialog_layout);
                cardProgressDialogLayout = (CardView) mActivity.findViewById(R.id.card_progress_dialog_layout);


                progressBar = (ProgressBar) mActivity.findViewById(R.id.pb_progress_dialog);


            } else {
                llProgressDialogLayout = (LinearLayout) rootView.findViewById(R.id.ll_progress_dialog_layout);
                cardProgressDialogLayout = (CardView) rootView.findViewById(R.id.card_progress_dialog_layout);

                progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress_dialog);

            }

            int pref_account_background_color = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int pref_account_text_color = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));

            // SRC_IN replaces the spinner's colours with the chosen one while keeping its shape's
            // alpha; colour choice follows the same -1 rule as the swipe refresh colours.
            progressBar.getIndeterminateDrawable().setColorFilter((pref_account_background_color == -1) ? pref_account_text_color : pref_account_background_color, android.graphics.PorterDuff.Mode.SRC_IN);

            llProgressDialogLayout.setVisibility(visibilty);
            cardProgressDialogLayout.setVisibility(visibilty);
            final LinearLayout layout=llProgressDialogLayout;
            // A tap on the outer layout hides it directly, so the user can dismiss the overlay
            // without another call here.
            llProgressDialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for non-empty text; whitespace such as "  " counts as filled because
     * TextUtils.isEmpty checks length.
     */
    public static boolean validateForRequriedData(EditText etTextField, TextInputLayout textInputLayout) {
        boolean isValidate=false;
        try {
            if (TextUtils.isEmpty(etTextField.getText().toString())) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_required));
                // On failure the error is shown and focus moves to the field so the user lands on
                // it; any exception also yields false.
                etTextField.requestFocus();
            } else {
                textInputLayout.setErrorEnabled(false);
                isValidate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValidate;
    }

    /**
     * Checks the whole text against the email pattern, showing an error and returning false on
     * mismatch, but unlike the required check it leaves focus alone.
     */
    public static boolean validateEmailId(EditText etTextField, TextInputLayout textInputLayout) {
        boolean isValidate=false;
        try {

            String regex = "(?i)^[a-z0-9._%+-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,}$";
            if (!Pattern.matches(regex, etTextField.getText().toString())) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_email_validation));
            } else {
                textInputLayout.setErrorEnabled(false);
                isValidate = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValidate;
    }

    public static boolean validatePhone(EditText etTextField, TextInputLayout textInputLayout) {
        boolean isValidate=false;
        try {

            // Pattern.matches requires the whole string to match, so only one or more ASCII digits
            // pass: "98765" passes, "+91 98765" and "" fail.
            String regex = "[0-9]+";
            if (!Pattern.matches(regex, etTextField.getText().toString())) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_phone_validation));
            } else {
                textInputLayout.setErrorEnabled(false);
                isValidate = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValidate;
    }

    /**
     * Checks length only, from 8 to 13 characters inclusive, whatever the characters: "12345678"
     * passes, "1234567" fails; it starts true and any exception makes it false.
     */
    public static boolean validatePhoneNumber(EditText etTextField, TextInputLayout textInputLayout) {
        boolean isValidate=true;
        try {

            if(etTextField.getText().toString().length()>=8 && etTextField.getText().toString().length()<=13)
            {
                textInputLayout.setErrorEnabled(false);
            }
            else
            {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_phone_validation));
                isValidate=false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            isValidate=false;
        }

        return isValidate;
    }

    /**
     * Reads the CLOUDINARY_URL meta-data entry from the application's manifest; the result is ""
     * when there is no meta-data bundle and null when the bundle lacks that key.
     */
    public static String cloudinaryUrlFromContext(Context context) {
        String cloudinaryUrl = "";
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                cloudinaryUrl = (String) appInfo.metaData.get("CLOUDINARY_URL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        return cloudinaryUrl;
    }

    // The generated URL carries the account cloud name, which is swapped for the public one.
    public static String generateCloudinaryUrl(String url, int width, int height) {
        // Builds the public ID as the stored pref_store_id, a slash and url, so for store "s1" and
        // "a.jpg" the ID is "s1/a.jpg"; any failure returns "".
        String cloudinaryGeneratedUrl = "";
        try {
            // Branch order decides the transformation: both 0 gives fill crop only, height 0 gives
            // width with fill, width 0 gives height with fill.
            if (width == 0 && height == 0) {
                cloudinaryGeneratedUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new com.cloudinary.Transformation()
                                .crop("fill"))
                        .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + url)
                        .replace("YOUR_CLOUD_NAME", "YOUR_PUBLIC_CLOUD_NAME");
            } else if (height == 0) {
                cloudinaryGeneratedUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new com.cloudinary.Transformation()
                                .width(width)
                                .crop("fill"))
                        .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + url)
                        .replace("YOUR_CLOUD_NAME", "YOUR_PUBLIC_CLOUD_NAME");
            } else if (width == 0) {
                cloudinaryGeneratedUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new com.cloudinary.Transformation()
                                .height(height)
                                .crop("fill"))
                        .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + url)
                        .replace("YOUR_CLOUD_NAME", "YOUR_PUBLIC_CLOUD_NAME");
            } else if (width > 0 && height > 0) {
                // With both dimensions positive the image gets exact width and height without the
                // fill crop.
                cloudinaryGeneratedUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new com.cloudinary.Transformation()
                                .width(width)
                                .height(height))
                        .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + url)
                        .replace("YOUR_CLOUD_NAME", "YOUR_PUBLIC_CLOUD_NAME");
            } else {
                // Reached only for a negative dimension with the other non-zero, e.g. 100 and -1,
                // and applies the width alone.
                cloudinaryGeneratedUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new com.cloudinary.Transformation()
                                .width(width))
                        .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + url)
                        .replace("YOUR_CLOUD_NAME", "YOUR_PUBLIC_CLOUD_NAME");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudinaryGeneratedUrl;
    }

    /**
     * A plain explicit intent with no flags or extras, so the current activity stays on the back
     * stack beneath the new one.
     */
    public static void changeActivity(Activity fromActivity, Class toActivity) {
        try {
            Intent intent = new Intent(fromActivity, toActivity);
            fromActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * width and height are dimension resource IDs, not pixel values; getDimension converts them to
     * pixels and the cast truncates, so 48dp at density 2 gives 96.
     */
    public static void resetLayoutHeightWidth(Activity mActivity, View view, int width, int height) {
        try {

            view.getLayoutParams().width = (int) mActivity.getResources().getDimension(width);
            view.getLayoutParams().height = (int) mActivity.getResources().getDimension(height);

            // Changing LayoutParams fields in place does not trigger a new layout pass, so
            // requestLayout is needed for the new size to show.
            view.requestLayout();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the text as an upper-case round badge filled with the stored accent, or the stored
     * text colour when the accent is -1, with the theme's secondary text colour for the letters;
     * on failure the default account icon is shown.
     */
    public static void setImageTextDrawable(Activity mActivity, String imageText, ImageView imgProfilePic,boolean withBorder) {
        try {
            int color = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int textColor = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));

            color=(color == -1) ? textColor : color;
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(ThemeUtils.getSecondaryTextColor())
                    .useFont(Typeface.DEFAULT)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(imageText, color);
            imgProfilePic.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            imgProfilePic.setImageResource(R.drawable.ic_menu_account);
        }
    }

    /**
     * Uses the opposite colours from setImageTextDrawable: the stored accent for the letters and
     * the stored text colour for the circle, with no -1 fallback.
     */
    public static void setProfileImageTextDrawable(Activity mActivity, String imageText, ImageView imgProfilePic,boolean withBorder) {
        try {
            int color = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int textColor = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));

            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(color)
                    .useFont(Typeface.DEFAULT)
                    .toUpperCase()
                    .endConfig()
                    .buildRound(imageText, textColor);
            imgProfilePic.setImageDrawable(drawable);

        } catch (Exception e) {
            e.printStackTrace();
            imgProfilePic.setImageResource(R.drawable.ic_menu_account);
        }
    }

    public static String PriceFormat(float price) {
        String resultedPrice = "";
        try {
            // Keeps at most two fraction digits and drops trailing zeros, so 12.5f gives "12.5"
            // and 12.0f gives "12"; separators follow the default locale.
            DecimalFormat formatter = new DecimalFormat("#,##,##,##,###.##");
            resultedPrice = formatter.format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultedPrice;
    }

    public static int getStatusBarHeight(Activity mActivity) {
        int result = 0;

        try {
            // Looks up the platform's own status_bar_height dimension by name; when it is not
            // found the method returns 0.
            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = mActivity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getActionBarHeight(Activity mActivity) {
        int actionBarHeight=0;
        try {
            TypedValue tv = new TypedValue();
            // Resolves the theme's actionBarSize attribute and converts its complex dimension to
            // pixels; a theme without it leaves the result at 0.
            if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mActivity.getResources().getDisplayMetrics());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionBarHeight;
    }

    /**
     * Highest list position animated so far, shared by every caller; it is never reset, so a later
     * list only animates positions above it.
     */
    private static int lastAnimatedPosition = -1;

    public static void firstEnterAnimation(final View view, int position, boolean animationsLocked) {
        try {
            final boolean[] animationsLockedNew = {animationsLocked};
            // Only positions beyond the highest already animated run, so items scrolled back into
            // view do not replay the entrance.
            if (!animationsLockedNew[0] && position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                view.setTranslationY(100);
                view.setAlpha(0.f);
                // Each item starts 100 px lower and transparent, then rises and fades in over 300
                // ms with a delay of 20 ms per position, e.g. position 10 waits 200 ms.
                view.animate()
                        .translationY(0).alpha(1.f)
                        .setStartDelay(position * 20)
                        .setInterpolator(new DecelerateInterpolator(2.f))
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animationsLockedNew[0] = true;
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setActivityTransitionAnimation(Activity activity) {
        try {
            // overridePendingTransition must follow startActivity directly to affect that
            // transition; forward moves use the left-in and left-out animations.
            activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setActivityBackAnimation(Activity activity) {
        try {
            // The back counterpart, to call right after finish or a backward navigation, using the
            // right-in and right-out animations.
            activity.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOrientation(Activity activity) {
    }

    /**
     * Accepts "#" followed by exactly 3, 6 or 8 hex digits across the whole string: "#fff" and
     * "#1a2b3c" pass, "#abcd" and "fff" fail, and null throws inside the try so it returns false.
     */
    public static boolean isValidColor(String color) {
        boolean isValidColor=false;
        try{
            final String PATTERN = "#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})";
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(color);
            isValidColor= matcher.matches();
        }
        catch (Exception e){
            e.printStackTrace();
            isValidColor=false;
        }
        return isValidColor;
    }

    public static String getMimeType(String url) {
        String type = null;
        // getFileExtensionFromUrl returns an empty string when there is no extension, and looking
        // that up gives null; "photo.png" gives "png" and then "image/png".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
