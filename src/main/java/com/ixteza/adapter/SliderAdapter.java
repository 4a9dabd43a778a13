/*
 * Builds the pages of a ViewPager home slider: each page is inflated from a layout chosen by the
 * adapter-wide slider type, filled from the matching HomeSlider entry, and wired so that taps open
 * a product, category, manufacturer, collection or web page. instantiateItem inflates into the
 * shared itemView field, then setData reads that field, finds the common views and stores the
 * subtitle and button views back into fields that the type-specific code and click wiring use
 * afterwards, so inflate must come before setData and setData before those reads. Styling flags
 * and colors are instance fields that persist from one page to the next, while the image names
 * live in a static array shared by all instances. Link routing goes through SliderRegex, and any
 * failure falls back to opening the raw link in WebViewActivity.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.cloudinary.Transformation;
import com.ixteza.CategoryDetailActivity;
import com.ixteza.CollectionDetailActivity;
import com.ixteza.ManufacturerDetailActivity;
import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.StoreFrontApplication;
import com.ixteza.WebViewActivity;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.StoreDTO;
import com.ixteza.dto.StoreDTO.HomeSlider;
import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.helper.SliderRegex;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter class for Slider
 */

public class SliderAdapter extends PagerAdapter implements Constants {

    /**
     * Used for system services, resources and starting activities; the same object is also held
     * below as a FragmentActivity for fragment transactions.
     */
    private Activity mActivity;
    private FragmentActivity mFragmentActivity;

    /**
     * Static, so constructing another adapter replaces the image names seen by every existing
     * instance; an entry equal to "" means the page shows a flat color instead of an image.
     */
    private static String[] mImages;

    /**
     * Written by setData for the page just bound and read right after it by the premium-cars and
     * premium-fullscreen-menu branches to show or hide the wrapping title rows.
     */
    private boolean isTitleVisible;
    private boolean isSubTitleVisible;
    private boolean isButtonVisible;
    private boolean isYearVisible;

    /**
     * Never reset to false, so once a branch sets it every later page of this adapter gets a
     * bordered button; because sliderType is fixed per adapter, each page takes the same branch
     * anyway.
     */
    private boolean isBorderSet;

    private LayoutInflater inflater;


    /**
     * Holds the VideoView of the page most recently inflated; listeners capture it in a final
     * local so each page keeps its own video.
     */
    private VideoView videoView;

    private LinearLayout llProductImages;
    private LinearLayout llNoImageLayout;

    /**
     * Static flags shared by all adapters; setData sets isAdapterSet to true each time a page is
     * bound.
     */
    public static boolean isAdapterSet;
    public static boolean isImageAvailable;

    /**
     * Set by setData from the page just inflated; carousel-media writes to the subtitle afterwards
     * and instantiateItem attaches the click listener to the button, so both depend on setData
     * running first.
     */
    private TextView tvSliderSubTitle;
    private LayoutRipple lrSliderButton;

    /**
     * Indexed by the same position as mImages, so it must have at least getCount() entries or
     * get(position) throws.
     */
    private List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();

    /**
     * Default colors, overwritten by some branches before setData; buttonColor is also overwritten
     * by setData when a page supplies a valid button color, and that value then carries over to
     * later pages whose branch does not reset it.
     */
    private String buttonColor = "#ffffff";
    private String subTitleColor = "#ffffff";

    /**
     * Selects the page layout and styling in instantiateItem; any value outside the listed cases
     * uses the plain image pager layout.
     */
    private String sliderType;

    /**
     * Root view of the page being built, shared between instantiateItem and setData and returned
     * to the ViewPager as the page key.
     */
    private View itemView;


    /**
     * The cast to FragmentActivity means the activity passed in must be one, otherwise
     * construction throws ClassCastException.
     */
    public SliderAdapter(Activity activity, String[] images,
                         List<StoreDTO.HomeSlider> homeSlidersList, String sliderType) {
        this.mActivity = activity;
        this.mFragmentActivity = (FragmentActivity) activity;
        mImages = images;
        this.homeSlidersList = homeSlidersList;
        this.sliderType = sliderType;
    }

    /**
     * Page count comes from the image array, not from homeSlidersList, so mImages must be non-null
     * here.
     */
    @Override
    public int getCount() {
        return mImages.length;
    }

    /**
     * instantiateItem returns itemView as the key, so this holds only if the root of every slide
     * layout is a LinearLayout; any other root makes the cast throw.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Inflates the layout for sliderType, lets setData fill the shared title, subtitle, button and
     * background views, applies the type-specific extras, then attaches a ripple listener to the
     * button and a click listener to the whole page before adding it to the pager. Any exception
     * is printed and itemView is returned as it stands, in which case the page may not have been
     * added to the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {

        try {

            inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final HomeSlider homeSliderData = homeSlidersList.get(position);

            // sliderType is the same for every page of one adapter, so all pages follow one
            // branch.
            switch (sliderType) {
                // Sets the grey default before setData so that a subtitle color of "true" resolves
                // to grey in this style instead of white.
                case "merry-christmas-red":
                    itemView = inflater.inflate(R.layout.item_slider_christmas_red, viewGroup, false);

                    LinearLayout llSliderBlurLayoutRed = (LinearLayout) itemView.findViewById(R.id.ll_slider_blur_layout);

                    // Set Default SubTitle Text Color
                    subTitleColor = "#818181";

                    // Set Data
                    setData(position, homeSliderData);

                    // Set Overlay Color
                    if (isImageAvailable) {
                        // Dark translucent overlay over the image, drawn only while the static
                        // image flag is set.
                        llSliderBlurLayoutRed.setBackgroundColor(Color.parseColor("#88333333"));
                    }

                    break;
                // Both the border flag and the grey button color are set before setData because
                // setData reads them to build the button border.
                case "merry-christmas-white":
                    itemView = inflater.inflate(R.layout.item_slider_christmas_white, viewGroup, false);

                    // Views
                    ImageView imgSliderCornerRightTop = (ImageView) itemView.findViewById(R.id.img_slider_corner_right_top);
                    // Positive rotation is clockwise, so the same corner and leaf drawables are
                    // turned 90, 270 and 180 degrees for the right-hand positions.
                    ImageView imgSliderCornerRightBottom = (ImageView) itemView.findViewById(R.id.img_slider_corner_right_bottom);
                    ImageView imgSliderLeavesRight = (ImageView) itemView.findViewById(R.id.img_slider_leaves_right);

                    TextView tvSliderYear = (TextView) itemView.findViewById(R.id.tv_slider_year);

                    LinearLayout llSliderBlurLayoutWhite = (LinearLayout) itemView.findViewById(R.id.ll_slider_blur_layout);

                    // Set Border of Button
                    isBorderSet = true;

                    buttonColor = "#818181";

                    // Set Data
                    setData(position, homeSliderData);

                    // Rotate Corner Right Top
                    imgSliderCornerRightTop.setRotation(90);

                    // Rotate Corner Right Bottom
                    imgSliderCornerRightBottom.setRotation(270);

                    // Rotate Leaves Right
                    imgSliderLeavesRight.setRotation(180);

                    // Set Year
                    try {

                        // Same pattern as the title in setData: empty text hides the view; a color
                        // of "true" takes subTitleColor, which is white here; any exception also
                        // hides the year.
                        isYearVisible = !TextUtils.isEmpty(homeSliderData.getmYearText());
                        if (isYearVisible) {
                            tvSliderYear.setVisibility(View.VISIBLE);
                            tvSliderYear.setText(homeSliderData.getmYearText());

                            // Set Content Color
                            if (!TextUtils.isEmpty(homeSliderData.getmYearColor())
                                    && Utils.isValidColor(homeSliderData.getmYearColor())) {

                                tvSliderYear.setTextColor(Color.parseColor(homeSliderData.getmYearColor().equals("true") ? subTitleColor : homeSliderData.getmYearColor()));

                            }

                        } else {
                            tvSliderYear.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        tvSliderYear.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    break;
                // setData only toggles the text views, so the containing title and subtitle rows
                // are hidden here from the flags it has just set.
                case "premium-cars":
                    itemView = inflater.inflate(R.layout.item_slider_premium_cars, viewGroup, false);

                    LinearLayout llSliderTitleCars = (LinearLayout) itemView.findViewById(R.id.ll_slider_title);
                    LinearLayout llSliderSubTitleCars = (LinearLayout) itemView.findViewById(R.id.ll_slider_sub_title);

                    // Set Data
                    setData(position, homeSliderData);

                    // Set Title Visibility
                    llSliderTitleCars.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);

                    // Set Sub Title Visibility
                    llSliderSubTitleCars.setVisibility(isSubTitleVisible ? View.VISIBLE : View.GONE);

                    break;
                case "premium-travel":
                    itemView = inflater.inflate(R.layout.item_slider_premium_travel, viewGroup, false);

                    // Set Border of Button
                    isBorderSet = true;

                    // Set Data
                    setData(position, homeSliderData);

                    break;
                case "premium-fullscreen-menu":
                    itemView = inflater.inflate(R.layout.item_slider_premium_full_screen_menu, viewGroup, false);

                    LinearLayout llSliderTitleMenu = (LinearLayout) itemView.findViewById(R.id.ll_slider_title);
                    LinearLayout llSliderSubTitleMenu = (LinearLayout) itemView.findViewById(R.id.ll_slider_sub_title);

                    // Set Data
                    setData(position, homeSliderData);

                    // Set Title Visibility
                    llSliderTitleMenu.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);

                    // Set Sub Title Visibility
                    llSliderSubTitleMenu.setVisibility(isSubTitleVisible ? View.VISIBLE : View.GONE);

                    break;
                case "premium-exploration":
                    itemView = inflater.inflate(R.layout.item_slider_premium_exploration, viewGroup, false);

                    // The accent strip takes the color stored under "pref_color_text_string",
                    // falling back to the app accent color when nothing is stored.
                    View viewSlider = itemView.findViewById(R.id.view_slider);

                    // Set Border of Button
                    isBorderSet = true;

                    // Set Data
                    setData(position, homeSliderData);

                    // Set View Color
                    viewSlider.setBackgroundColor(StoreSharedPreference.getInt("pref_color_text_string",
                            mActivity.getResources().getColor(R.color.colorAccent)));

                    break;
                // Grey is reassigned on every page so a button color chosen by an earlier page
                // never leaks into this one.
                case "premium-adventure":
                    itemView = inflater.inflate(R.layout.item_slider_premium_adventure, viewGroup, false);

                    // Set Border of Button
                    isBorderSet = true;

                    buttonColor = "#818181";

                    // Set Data
                    setData(position, homeSliderData);

                    break;
                case "standard-3d":
                    itemView = inflater.inflate(R.layout.item_slider_standard_3d, viewGroup, false);

                    // Set Border of Button
                    isBorderSet = true;

                    // Set Data
                    setData(position, homeSliderData);

                    break;
                case "hero-image":
                    itemView = inflater.inflate(R.layout.item_slider_hero_image, viewGroup, false);

                    // Set Border of Button
                    isBorderSet = true;

                    // Set Data
                    setData(position, homeSliderData);

                    break;
                case "carousel-highlight":
                    itemView = inflater.inflate(R.layout.item_slider_carousel_highlight, viewGroup, false);

                    // Set Data
                    setData(position, homeSliderData);

                    break;
                // setData must run before the subtitle is overwritten below, because it is setData
                // that finds tvSliderSubTitle in this page.
                case "carousel-media":
                    itemView = inflater.inflate(R.layout.item_slider_carousel_media, viewGroup, false);

                    // Set Data
                    setData(position, homeSliderData);

                    // Video View
                    videoView = (VideoView) itemView.findViewById(R.id.video_view_slider);

                    // Stops any running playback before a new source is set on the view.
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }

                    // Get URL Video Link
                    String videoUrl = homeSliderData.getmVideoLink();

                    // Check Video Url is not Empty
                    if (!videoUrl.equals("")) {

                        // Parse Video URI
                        Uri video = Uri.parse(videoUrl);

                        // Set Video Path
                        videoView.setVideoURI(video);

                        // Play Video
                        videoView.start();

                        // The completion listener restarts the same view, so the video loops until
                        // the page is destroyed.
                        final VideoView mediaVideoView = videoView;

                        // Video Complete Listener
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mediaVideoView.start();
                            }
                        });

                    } else {
                        videoView.setVisibility(View.GONE);
                    }

                    // Replaces whatever subtitle setData wrote, but keeps the visibility setData
                    // chose, so the text stays hidden when the entry has no subtitle.
                    tvSliderSubTitle.setText("Now Playing");

                    break;
                case "blend-mode":
                    itemView = inflater.inflate(R.layout.item_slider_blend_mode, viewGroup, false);

                    // Set Border of Button
                    isBorderSet = true;

                    // Half-transparent white is both the default button text and the border stroke
                    // color, since setBorder reads buttonColor.
                    buttonColor = "#80ffffff";

                    // Set Data
                    setData(position, homeSliderData);

                    // Video View
                    videoView = (VideoView) itemView.findViewById(R.id.video_view_slider);

                    llProductImages = (LinearLayout) itemView.findViewById(R.id.ll_single_product_images);

                    LinearLayout llSliderBlurLayout = (LinearLayout) itemView.findViewById(R.id.ll_slider_blur_layout);

                    // Set Data Color
                    try {
                        // Builds a half-transparent tint by prefixing alpha 80 hex to the RGB
                        // digits: "#336699" becomes "336699" and then "#80336699". A color already
                        // carrying an alpha makes a ten-digit string, parseColor throws, and the
                        // catch leaves the background unchanged; "true" gives opaque white.
                        if (!TextUtils.isEmpty(homeSliderData.getmSlideColor()) && Utils.isValidColor(homeSliderData.getmSlideColor())) {

                            String dataColor = homeSliderData.getmSlideColor().replace("#", "");
                            llSliderBlurLayout.setBackgroundColor(homeSliderData.getmSlideColor().equals("true") ? Color.WHITE
                                    : Color.parseColor("#80" + dataColor));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }

                    // Get URL Video Link
                    String url = homeSliderData.getmVideoLink();

                    // Check Video Url is not Empty
                    if (!url.equals("")) {

                        // Parse Video URI
                        Uri video = Uri.parse(url);

                        // Set Video Path
                        videoView.setVideoURI(video);

                        // Send focus to Video View
                        videoView.requestFocus();

                        // Play Video
                        videoView.start();

                        // Final copies let the listeners below refer to this page's views even
                        // after the fields move on to another page.
                        final VideoView blendVideoView = videoView;
                        final LinearLayout blendProductImages = llProductImages;

                        // Video Prepare Listener
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                blendProductImages.setVisibility(View.GONE);
                            }
                        });

                        // Video Complete Listener
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                blendVideoView.start();
                            }
                        });

                    } else {
                        videoView.setVisibility(View.GONE);
                    }

                    break;
                // Plain image slide with no styling beyond what setData applies.
                default:
                    itemView = inflater.inflate(R.layout.item_pager_images, viewGroup, false);

                    // Set Data
                    setData(position, homeSliderData);

                    break;
            }

            // lrSliderButton was set by setData for this page, so each page's button routes its
            // own position.
            lrSliderButton.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple rippleView) {

                    setClickEvent(position);
                }
            });

            // Tapping anywhere on the page routes the link the same way as setClickEvent, except
            // collections, which are handed to setClickEvent; an empty link does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open Link in Item Pager Click
                    try {

                        HomeSlider homeSlider = homeSlidersList.get(position);

                        if (!TextUtils.isEmpty(homeSlider.getmButtonLink())) {
                            String domain = StoreSharedPreference.getString("pref_domain", "");
                            HashMap<String, String> moduleMap = SliderRegex.getModuleData(domain, homeSlider.getmButtonLink());
                            // Switching on a null module value throws NullPointerException, which
                            // the catch below turns into opening the raw link in the web view, as
                            // it does for any other failure here.
                            switch (moduleMap.get("slider_module")) {

                                // Replaces the main fragment container with the full product list,
                                // flagged as a plain product listing.
                                case "slider_products":
                                    Bundle bundleProduct = new Bundle();
                                    bundleProduct.putString("product_type", "product_type_product");
                                    Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundleProduct, "");

                                    break;
                                case "slider_single_products":

                                    // Only the id is set on the DTO; the details screen receives
                                    // it under "product_data".
                                    String productId = moduleMap.get("slider_module_id");
                                    ProductDTO productDTO = new ProductDTO();
                                    productDTO.setpId(productId);
                                    Intent detailsIntent = new Intent(mActivity, ProductDetailsActivity.class);
                                    detailsIntent.putExtra("product_data", productDTO);
                                    mActivity.startActivity(detailsIntent);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                                case "slider_categories":

                                    Utils.changeFragment(R.id.fragment_main, new CategoryListFragment(), mFragmentActivity.getSupportFragmentManager(), null, "");
                                    break;
                                case "slider_single_category":

                                    String categorySlug = moduleMap.get("slider_module_id");
                                    Intent detailsCatIntent = new Intent(mActivity, CategoryDetailActivity.class);
                                    detailsCatIntent.putExtra("category_slug", categorySlug);
                                    detailsCatIntent.putExtra("category_type", "category_type_slider");
                                    mActivity.startActivity(detailsCatIntent);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                                case "slider_single_collections":
                                    setClickEvent(position);
                                    break;
                                case "slider_single_manufacturer":
                                    String manufacturerSlug = moduleMap.get("slider_module_id");
                                    Intent detailsManufacturerIntent = new Intent(mActivity, ManufacturerDetailActivity.class);
                                    detailsManufacturerIntent.putExtra("manufacturer_slug", manufacturerSlug);
                                    detailsManufacturerIntent.putExtra("manufacturer_type", "manufacturer_type_slider");
                                    mActivity.startActivity(detailsManufacturerIntent);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                                default:

                                    Intent intentCustomUrl = new Intent(mActivity, WebViewActivity.class);
                                    intentCustomUrl.putExtra("slider_url", homeSlider.getmButtonLink());
                                    mActivity.startActivity(intentCustomUrl);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        Intent intentCustomUrl = new Intent(mActivity, WebViewActivity.class);
                        intentCustomUrl.putExtra("slider_url", homeSliderData.getmButtonLink());
                        mActivity.startActivity(intentCustomUrl);
                        Utils.setActivityTransitionAnimation(mActivity);


                    }
                }
            });

            ((ViewPager) viewGroup).addView(itemView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;

    }

    /**
     * Finds the views common to every slide layout in itemView and fills them from homeSliderData:
     * the background image or color, then title, subtitle and button, each hidden when its text is
     * empty or when an exception occurs. It records visibility in the is*Visible fields and saves
     * the subtitle, no-image layout and button views into fields for the caller. Each section has
     * its own try so a failure in one leaves the others applied.
     */
    private void setData(final int position, HomeSlider homeSliderData) {
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ImageView imgViewPager = (ImageView) itemView.findViewById(R.id.img_single_product_images);
        llNoImageLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_image_found_main);
        TextView tvSliderTitle = (TextView) itemView.findViewById(R.id.tv_slider_title);
        tvSliderSubTitle = (TextView) itemView.findViewById(R.id.tv_slider_sub_title);
        TextView tvSliderButton = (TextView) itemView.findViewById(R.id.tv_slider_button);
        lrSliderButton = (LayoutRipple) itemView.findViewById(R.id.lr_slider_button);

        isAdapterSet = true;

        // Set Slider Background Image
        try {
            // A non-empty image name loads a Cloudinary image; otherwise the entry's slider color
            // is used, or white if that is empty. Any exception, for example an invalid color
            // string or a position past the end of mImages, falls back to white.
            if (mImages != null && !mImages[position].equals("")) {

                // The image is requested at 250 dp converted to pixels high and the full screen
                // width, with fill crop so it covers that box.
                int sliderHeight = Utils.dpToPx(250);
                int sliderWidth = Utils.getScreenWidth(mActivity);

                // The public id is the stored store id, a slash, then the image name, e.g. store
                // id "42" with "banner.jpg" gives "42/banner.jpg"; one fixed substring of the
                // generated URL is then swapped for another before loading.
                String resource = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new Transformation().height(sliderHeight).width(sliderWidth).crop("fill"))
                        .generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + mImages[position]).replace("n07t21i7", "ixteza");
                CloudinaryImageSetUtils.LoadImage(mActivity, resource, imgViewPager);

            } else {
                if (!homeSliderData.getmSliderColor().equals("")) {

                    imgViewPager.setBackgroundColor(Color.parseColor(homeSliderData.getmSliderColor()));
                } else {
                    imgViewPager.setBackgroundColor(Color.WHITE);
                }

            }
        } catch (Exception e) {
            imgViewPager.setBackgroundColor(Color.WHITE);
            e.printStackTrace();
        }

        // Set Title
        try {
            // A title color of "true" means white; any other value is parsed only when it passes
            // Utils.isValidColor, otherwise the layout's own color stays.
            isTitleVisible = !TextUtils.isEmpty(homeSliderData.getmTitleText());
            if (isTitleVisible) {
                tvSliderTitle.setVisibility(View.VISIBLE);
                tvSliderTitle.setText(homeSliderData.getmTitleText());

                // Set Content Color
                if (!TextUtils.isEmpty(homeSliderData.getmTitleColor())
                        && Utils.isValidColor(homeSliderData.getmTitleColor())) {

                    tvSliderTitle.setTextColor(homeSliderData.getmTitleColor().equals("true") ? Color.WHITE
                            : Color.parseColor(homeSliderData.getmTitleColor()));

                }
            } else {
                tvSliderTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvSliderTitle.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // Set Sub Title
        try {
            // A subtitle color of "true" resolves to subTitleColor, which some branches change
            // before this runs.
            isSubTitleVisible = !TextUtils.isEmpty(homeSliderData.getmSubTitleText());
            if (isSubTitleVisible) {
                tvSliderSubTitle.setVisibility(View.VISIBLE);
                tvSliderSubTitle.setText(homeSliderData.getmSubTitleText());

                // Set Content Color
                if (!TextUtils.isEmpty(homeSliderData.getmSubTitleColor())
                        && Utils.isValidColor(homeSliderData.getmSubTitleColor())) {

                    tvSliderSubTitle.setTextColor(Color.parseColor(homeSliderData.getmSubTitleColor().equals("true") ?
                            subTitleColor : homeSliderData.getmSubTitleColor()));

                }
            } else {
                tvSliderSubTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvSliderSubTitle.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // Set Button
        try {
            // Button and its ripple container are shown or hidden together, so the ripple listener
            // only fires on pages that have button text.
            isButtonVisible = !TextUtils.isEmpty(homeSliderData.getmButtonText());
            if (isButtonVisible) {
                tvSliderButton.setVisibility(View.VISIBLE);
                lrSliderButton.setVisibility(View.VISIBLE);
                tvSliderButton.setText(homeSliderData.getmButtonText());

                // Set Content Color
                if (!TextUtils.isEmpty(homeSliderData.getmButtonColor())
                        && Utils.isValidColor(homeSliderData.getmButtonColor())) {

                    // The chosen color is stored in the field rather than a local so setBorder
                    // below draws the stroke in the same color as the text.
                    buttonColor = homeSliderData.getmButtonColor().equals("true") ? "#ffffff"
                            : homeSliderData.getmButtonColor();

                    tvSliderButton.setTextColor(Color.parseColor(buttonColor));

                }

                // Border only when the branch set isBorderSet; the stroke uses buttonColor as it
                // stands at this point.
                if (isBorderSet) {

                    setBorder(lrSliderButton);
                }

            } else {
                tvSliderButton.setVisibility(View.GONE);
                lrSliderButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvSliderButton.setVisibility(View.GONE);
            lrSliderButton.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * Replaces the button background with a drawable that has only a 2 pixel stroke in
     * buttonColor, so buttonColor must be a parseable color string.
     */
    private void setBorder(LayoutRipple lrSliderButton) {

        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(2, Color.parseColor(buttonColor));
        lrSliderButton.setBackgroundDrawable(gd);
    }

    /**
     * Turns the link of the entry at position into navigation: SliderRegex splits it against the
     * stored domain into a module name and id, and each known module opens the matching list
     * fragment or detail activity, while unknown modules open the link in WebViewActivity. An
     * empty link does nothing. The list lookup sits outside the try, so a bad position throws to
     * the caller, whereas errors inside, including a null module value, also fall back to the web
     * view.
     */
    private void setClickEvent(final int position) {

        HomeSlider homeSlider = homeSlidersList.get(position);

        try {
            if (!TextUtils.isEmpty(homeSlider.getmButtonLink())) {
                String domain = StoreSharedPreference.getString("pref_domain", "");
                HashMap<String, String> moduleMap = SliderRegex.getModuleData(domain, homeSlider.getmButtonLink());
                // Module ids come from the parsed link; a missing id is passed on as null in the
                // extra.
                switch (moduleMap.get("slider_module")) {

                    case "slider_products":
                        Bundle bundleProduct = new Bundle();
                        bundleProduct.putString("product_type", "product_type_product");
                        Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundleProduct, "");
                        break;
                    case "slider_single_products":

                        String productId = moduleMap.get("slider_module_id");
                        ProductDTO productDTO = new ProductDTO();
                        productDTO.setpId(productId);
                        Intent detailsIntent = new Intent(mActivity, ProductDetailsActivity.class);
                        detailsIntent.putExtra("product_data", productDTO);
                        mActivity.startActivity(detailsIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                    case "slider_categories":

                        Utils.changeFragment(R.id.fragment_main, new CategoryListFragment(), mFragmentActivity.getSupportFragmentManager(), null, "");
                        break;
                    case "slider_single_manufacturer":
                        String manufacturerSlug = moduleMap.get("slider_module_id");
                        Intent detailsManufacturerIntent = new Intent(mActivity, ManufacturerDetailActivity.class);
                        detailsManufacturerIntent.putExtra("manufacturer_slug", manufacturerSlug);
                        detailsManufacturerIntent.putExtra("manufacturer_type", "manufacturer_type_slider");
                        mActivity.startActivity(detailsManufacturerIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;

                    case "slider_single_category":

                        String categorySlug = moduleMap.get("slider_module_id");
                        Intent detailsCatIntent = new Intent(mActivity, CategoryDetailActivity.class);
                        detailsCatIntent.putExtra("category_slug", categorySlug);
                        detailsCatIntent.putExtra("category_type", "category_type_slider");
                        mActivity.startActivity(detailsCatIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                    // Collections carry the parsed id and a slider flag so
                    // CollectionDetailActivity can tell where it was opened from.
                    case "slider_single_collections":
                        String collectionId = moduleMap.get("slider_module_id");
                        Intent detailsCollectionIntent = new Intent(mActivity, CollectionDetailActivity.class);
                        detailsCollectionIntent.putExtra("collection_id", collectionId);
                        detailsCollectionIntent.putExtra("collection_type", "collection_type_slider");
                        mActivity.startActivity(detailsCollectionIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                    default:

                        Intent intentCustomUrl = new Intent(mActivity, WebViewActivity.class);
                        intentCustomUrl.putExtra("slider_url", homeSlider.getmButtonLink());
                        mActivity.startActivity(intentCustomUrl);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            Intent intentCustomUrl = new Intent(mActivity, WebViewActivity.class);
            intentCustomUrl.putExtra("slider_url", homeSlider.getmButtonLink());
            mActivity.startActivity(intentCustomUrl);
            Utils.setActivityTransitionAnimation(mActivity);
        }
    }

    /**
     * Removes the page view from the pager; the object is the itemView returned by instantiateItem
     * for that position.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        ((ViewPager) viewGroup).removeView((LinearLayout) object);
    }

}
