/*
 * Static helper that themes activities and derives colors from a stored accent color. `init` must
 * run first: it keeps a `Context` and loads two `TypedArray`s, which the getters read by index,
 * each with a color-resource fallback. `changeToTheme` and `setTheme` record a theme key, and
 * `onActivityCreateSetTheme` then applies `Theme1`. On Lollipop and above it also tints the status
 * bar a shade darker than the accent color saved in preferences. `colorGet` picks black or white
 * text for a background and switches the status bar icon mode to match; the rest styles
 * `SpannableString`s and tints images.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixteza.MainActivity;
import com.ixteza.R;
import com.ixteza.helper.Constants;
import com.ixteza.views.TextView;

/**
 * All state is static and shared by every caller, so `sContext`, `Theme1` and
 * `typedArrayAppGeneral` stay null until `init` runs, and each getter that reads them depends on
 * that.
 */
public class ThemeUtils implements Constants {


    /**
     * Filled from `R.style.Theme1` with the five attributes in the order listed in `init`: index 0
     * is `listDividerColor`, 1 `ViewDividerColor`, 2 `appTextColorTertiary`, 3
     * `appTextColorSecondary`, 4 `appTextColorPrimary`.
     */
    public static TypedArray Theme1;
    /**
     * Resolved against the context's current theme using the `AppGeneralAttar` styleable, so each
     * index here follows that styleable's attribute order.
     */
    public static TypedArray typedArrayAppGeneral;

    /**
     * Theme key set by `changeToTheme` or `setTheme` and read by `onActivityCreateSetTheme`, which
     * matches only two key values.
     */
    private  static  String selectedTheme;
    private static Context sContext;


    /**
     * Both arrays are kept for later getter calls, so they are not recycled here.
     */
    public static void init(Context context) {
        sContext = context;
        typedArrayAppGeneral = sContext.obtainStyledAttributes(R.styleable.AppGeneralAttar);

        Theme1 = sContext.obtainStyledAttributes(R.style.Theme1, new int[] {
                R.attr.listDividerColor, R.attr.ViewDividerColor, R.attr.appTextColorTertiary, R.attr.appTextColorSecondary, R.attr.appTextColorPrimary
        });



    }




    /**
     * Stores the key and applies it to the activity at once.
     */
    public static void changeToTheme(Activity activity, String colorString) {
        selectedTheme = colorString;

        onActivityCreateSetTheme(activity);



    }


    /**
     * Same as `changeToTheme`, and for the slide-navigation key it calls
     * `activity.setTheme(R.style.Theme1)` a second time after `onActivityCreateSetTheme`.
     */
    public static void setTheme(Activity activity, String colorString) {
        selectedTheme = colorString;

        onActivityCreateSetTheme(activity);
        switch (selectedTheme){
            case "theme_slide_navigation_view":
                activity.setTheme(R.style.Theme1);
                break;

        }

    }
    /**
     * Returns a text color that contrasts with the given color. As a side effect on API 23 and
     * above it also sets the activity's status bar icons to dark or light.
     */
    public static int colorGet( Activity mActivity,int color) {
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);


        // perceived brightness of the color
        int newColor = Math.round(((R * 299) + (G * 587) + (B * 114)) / 1000);

        int textcolor = 0;

        // Integer division truncates before `Math.round`. Pure red (255,0,0) gives 76245/1000 =
        // 76, so white text; pure green gives 149685/1000 = 149, so black text.
        if (newColor > 125) {
            textcolor = Color.BLACK;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = mActivity.getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        } else {
            textcolor = Color.WHITE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = mActivity.getWindow().getDecorView();
                // Passing 0 clears every system UI visibility flag, not just the light status bar
                // one.
                decor.setSystemUiVisibility(0);
            }


        }

        return textcolor;
    }

    /**
     * Initialises `StoreSharedPreference` with the activity before reading the accent. Keys other
     * than the two cases change nothing.
     */
    public static void onActivityCreateSetTheme(Activity activity) {

        StoreSharedPreference.init(activity);
        switch (selectedTheme) {
            case "theme_slide_navigation_view":
                activity.setTheme(R.style.Theme1);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();

                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // An unset preference yields 0, which `getDarkerColor` turns into alpha 0 with
                    // each channel raised to 0x14.
                    window.setStatusBarColor(getDarkerColor(StoreSharedPreference.getInt("pref_color_accent_string", 0)));





                }
                break;
            // Same steps as the slide-navigation case.
            case "theme_bottom_navigation_view":
                activity.setTheme(R.style.Theme1);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();

                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getDarkerColor(StoreSharedPreference.getInt("pref_color_accent_string", 0)));



                }

                break;


        }
    }


    /**
     * Reads index 0 (`listDividerColor`); the fallback is used only when the attribute is
     * undefined.
     */
    public static int getDividerColor() {
        return Theme1.getColor(0, ContextCompat.getColor(sContext, R.color.colorSmokeBlack));
    }
    public static int getGrayShadeColor() {
        return Theme1.getColor(0, ContextCompat.getColor(sContext, R.color.colorGrayShadd2));
    }

    /**
     * Index 1 of `typedArrayAppGeneral`, whose meaning follows the `AppGeneralAttar` order.
     */
    public static int getPrimaryTextColor() {
        return typedArrayAppGeneral.getColor(1, ContextCompat.getColor(sContext, R.color.colorGrayShade1));
    }

    public static int getListDividerColor() {
        return typedArrayAppGeneral.getColor(6, ContextCompat.getColor(sContext, R.color.colorSmokeBlack));
    }
    public static int getListBackgroundColor() {
        return typedArrayAppGeneral.getColor(4, ContextCompat.getColor(sContext, R.color.colorGrayShade));
    }
    public static int getAppBackgroundColor() {
        return typedArrayAppGeneral.getColor(0, ContextCompat.getColor(sContext, R.color.colorWhite));
    }
    /**
     * Index 2 of `Theme1` is `appTextColorTertiary`, per the array built in `init`.
     */
    public static int getSecondaryTextColor() {
        return Theme1.getColor(2, ContextCompat.getColor(sContext, R.color.colorSmokeBlack));
    }

    /**
     * Colors the drawer toggle arrow to contrast with the action bar color, which via `colorGet`
     * also sets the status bar icon mode. If `MainActivity.toggle` is not set, the exception is
     * caught and printed.
     */
    public static void changeDrawerMenuColor(Activity mActivity) {




        try {
            int color = colorGet(mActivity, getActionBarColor(mActivity));


      MainActivity.toggle.getDrawerArrowDrawable().setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A fresh `TypedValue` has `data` 0, so the style id passed is 0 and `colorAccent` resolves
     * from `sContext`'s theme; the method returns 0 if the attribute is missing. The local array
     * is recycled, unlike the static ones.
     */
    public static int getAccentColor() {

        TypedValue typedValue = new TypedValue();
        TypedArray a = sContext.obtainStyledAttributes(
                typedValue.data, new int[]{
                        R.attr.colorAccent});

        int color = a.getColor(0, 0);
        a.recycle();
        return color;


    }


    /**
     * `SRC_ATOP` paints the color over the image's opaque pixels and keeps its transparency.
     */
    public static void setImageColor(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Uses `Theme1` index 1 (`ViewDividerColor`).
     */
    public static void setImageColor(ImageView imageView) {
        int color = Theme1.getColor(1, ContextCompat.getColor(sContext, R.color.colorGrayShade1));
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * `MULTIPLY` scales the drawable's colors by the given color, and the result is set as the
     * view's background, not its image. Failures such as a missing resource are caught and
     * printed.
     */
    public static void setImageColor(Activity mActivity, ImageView imageView, int resource, int color) {

        try {
            Drawable drawable = mActivity.getResources().getDrawable(resource);
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            imageView.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints with `Theme1` index 0 (`listDividerColor`).
     */
    public static void setImagePrimaryColor(Activity mActivity, ImageView imageView, int resource) {

        try {
            int color = Theme1.getColor(0, ContextCompat.getColor(sContext, R.color.colorGrayShade1));
            Drawable drawable = mActivity.getResources().getDrawable(resource);
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            imageView.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getSpinnerThemeColor() {

        int color = typedArrayAppGeneral.getColor(1, ContextCompat.getColor(sContext, R.color.colorPrimary));

        return color;

    }

    /**
     * Clears the view's text and returns the whole of `name` in bold; the caller must set the
     * returned string on the view itself.
     */
    public static SpannableString setTextColor(TextView textView, String name) {
        SpannableString ssBuilder = new SpannableString(name);
        ssBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                ssBuilder.length(),
                0);
        textView.setText("");
        return ssBuilder;
    }


    /**
     * `SPAN_EXCLUSIVE_EXCLUSIVE` keeps text inserted at either edge from turning bold.
     */
    public static SpannableString setTextBold(String name) {
        SpannableString ssBuilder = new SpannableString(name);
        ssBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                ssBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssBuilder;
    }

    public static SpannableString setTitleText(String name) {
        SpannableString ssBuilder = new SpannableString(name);
        ssBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                ssBuilder.length(),
                0);
        return ssBuilder;
    }
    /**
     * Defaults to the `colorAccent` resource, whereas `onActivityCreateSetTheme` defaults the same
     * key to 0.
     */
    public static int getActionBarColor(Activity mActivity){
        return StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));

    }
    /**
     * A factor of 0.5 blends halfway to white: a channel of 100 becomes (100*0.5/255 + 0.5)*255 =
     * 177.5, truncated to 177.
     */
    public static int getLighterColor(int color){
        double factor = 0.50;
        return ThemeUtils.lighter(color, factor);

    }
    /**
     * Scales each channel by 0.9: 200 becomes 180, while 10 becomes 9 and is then raised to the
     * 0x14 floor, 20.
     */
    public static int getDarkerColor(int color){
        float factor = 0.9f;
        return ThemeUtils.darker(color, factor);

    }

    /**
     * Colors the whole string with one foreground span.
     */
    public static SpannableString setTextColor(String shippingMobile, int textcolor) {
        SpannableString ssBuilder = new SpannableString(shippingMobile);

        ssBuilder.setSpan(
                new ForegroundColorSpan(textcolor),
                0,
                ssBuilder.length(),
                0);
        return ssBuilder;
    }

    /**
     * Removes the given fraction of each channel while keeping alpha: with 0.25, 200 becomes 150;
     * fractions above 1 clamp at 0.
     */
    public static int darken(int color, double fraction) {

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = (int) darkenColor(red, fraction);
        green = (int) darkenColor(green, fraction);
        blue = (int) darkenColor(blue, fraction);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    private static int darkenColor(int color, double fraction) {
        return (int) Math.max(color - (color * fraction), 0);
    }


    private static int lightenColor(int color, double fraction) {
        return (int) Math.min(color + (color * fraction), 255);
    }

    /**
     * Channels that would fall below 0x14 are raised to it, so black becomes 0x141414 with its
     * alpha unchanged.
     */
    public static int darker(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a,
                Math.max((int) (r * factor), 0x14),
                Math.max((int) (g * factor), 0x14),
                Math.max((int) (b * factor), 0x14));
    }

    // blends each channel towards white by the given factor
    public static int lighter(int color, double factor) {
        // A factor of 0 keeps the channel and 1 gives 255. The cast truncates the result rather
        // than rounding it.
        int red = (int) ((Color.red(color) * (1 - factor) / 255 + factor) * 255);
        int green = (int) ((Color.green(color) * (1 - factor) / 255 + factor) * 255);
        int blue = (int) ((Color.blue(color) * (1 - factor) / 255 + factor) * 255);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    private static String ColorLuminance(String hex, float lum) {

        String rgb = "#";
        for (int i = 0; i < 3; i++) {
            String ffl = hex.replace("[^0 - 9 a - f]", "");
            String substring = ffl.substring(i * 2, i * 2 + 2);
            int parseInt = Integer.parseInt(substring, 16);

            String toHexString = parseInt + "";
            int parseInt1 = Integer.parseInt(toHexString);

            int round = Math.round(Math.min(Math.max(0, parseInt1 + parseInt1 * lum), 255));
            String CValue = round + "";

            CValue = CValue.toString();
            rgb += ("00" + CValue).substring(CValue.length());

        }

        return rgb;
    }



}
