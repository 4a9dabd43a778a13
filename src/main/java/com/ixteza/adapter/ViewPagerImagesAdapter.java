/*
 * Builds ViewPager pages from an array of image ids in one of three modes, chosen by the pagerType
 * string. "pager_product_images" loads each image into a plain ImageView.
 * "pager_product_images_full_screen" loads a larger image into a zoomable view.
 * "pager_home_slider" shows a banner with an optional title, subtitle and button taken from the
 * matching HomeSlider entry. The page count comes from mImages, and slider mode also reads
 * homeSlidersList at the same position, so the two must line up. Every page's root is the inflated
 * item_pager_images view, which isViewFromObject and destroyItem treat as a LinearLayout. Taps
 * open the image gallery or follow a slider link.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.cloudinary.Transformation;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixteza.ProductDetailsActivity;
import com.ixteza.ProductImagesActivity;
import com.ixteza.R;
import com.ixteza.StoreFrontApplication;
import com.ixteza.dto.ProductDTO;
import com.ixteza.dto.StoreDTO;
import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.helper.SliderRegex;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPagerImagesAdapter extends PagerAdapter implements Constants {
    private String[] mImages;
    private Activity mActivity;
    /**
     * Only the slider constructor sets this. Slider link navigation uses its fragment manager, so
     * slider mode needs that constructor and an activity that is a FragmentActivity.
     */
    private FragmentActivity mFragmentActivity;
    private int IMAGE_LOADING_HEIGHT;
    private LayoutInflater inflater;
    /**
     * Shared across calls: each instantiateItem reassigns it and returns it as the page key.
     */
    private View itemView;
    private String eventAction;
    public String pagerType;
    private String productName;
    /**
     * This defaults to an empty list when the first constructor is used, so slider mode would fail
     * on get(position) unless the slider constructor supplied the list.
     */
    private List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();

    /**
     * Used for the product image modes. It sets no slider list and no FragmentActivity, and keeps
     * productName for the full-screen gallery.
     */
    public ViewPagerImagesAdapter(Activity activity, String productName, String[] data, String eventAction, String pager_type, int imageHeight) {
        super();
        this.mActivity = activity;
        this.mImages = data;
        this.eventAction = eventAction;
        this.pagerType = pager_type;
        this.IMAGE_LOADING_HEIGHT = imageHeight;
        this.productName = productName;
    }

    /**
     * Used for the home slider. The cast throws ClassCastException if the activity is not a
     * FragmentActivity.
     */
    public ViewPagerImagesAdapter(Activity activity, String[] data, List<StoreDTO.HomeSlider> sliderList, String eventAction, String pager_type, int imageHeight) {
        super();
        this.mActivity = activity;
        this.mFragmentActivity = (FragmentActivity) activity;
        this.mImages = data;
        this.homeSlidersList = sliderList;
        this.eventAction = eventAction;
        this.pagerType = pager_type;
        this.IMAGE_LOADING_HEIGHT = imageHeight;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the array is null, even though instantiateItem checks for
        // null.
        return this.mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own root view, the same object instantiateItem returns.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            inflater = (LayoutInflater) mActivity
                    .getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.item_pager_images, container, false);
            // ImageView
            final ImageView imgProduct = (ImageView) itemView.findViewById(R.id.img_single_product_images);
            final LinearLayout llNoImageLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_image_found_main);
            TextView tvSliderTitle = (TextView) itemView.findViewById(R.id.tv_slider_title);
            TextView tvSliderSubTitle = (TextView) itemView.findViewById(R.id.tv_slider_sub_title);
            TextView tvSliderButton = (TextView) itemView.findViewById(R.id.tv_slider_button);

            // This zoom view becomes visible only in full-screen mode, after its bitmap has
            // loaded.
            final SubsamplingScaleImageView imgProductZoom = (SubsamplingScaleImageView) itemView.findViewById(R.id.img_single_product_images_zoom);
            // A pagerType that matches no case leaves the inflated defaults, but the page still
            // gets its click listener and is added.
            switch (pagerType) {
                case "pager_product_images":
                    try {
                        if (mImages != null) {
                            String url = Utils.generateCloudinaryUrl(mImages[position], 0, 500);
                            url = url.replace("n07t21i7", "ixteza");
                            CloudinaryImageSetUtils.LoadImage(mActivity, url, imgProduct);
                            // The no-image layout is hidden at once, before the load finishes, so
                            // a failed load does not bring it back.
                            llNoImageLayout.setVisibility(View.GONE);
                        } else {
                            imgProduct.setImageResource(R.drawable.ic_image_loading);
                        }
                    } catch (Exception ex) {
                        imgProduct.setImageResource(R.drawable.ic_image_loading);
                        ex.printStackTrace();
                    }
                    break;
                case "pager_product_images_full_screen":
                    try {
                        if (mImages != null) {
                            // Same as the normal mode but with 1000 in place of 500, for the
                            // full-screen view.
                            String url = Utils.generateCloudinaryUrl(mImages[position], 0, 1000);
                            url = url.replace("n07t21i7", "ixteza");
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    llNoImageLayout.setVisibility(View.GONE);
                                    imgProduct.setVisibility(View.GONE);
                                    imgProductZoom.setVisibility(View.VISIBLE);
                                    imgProductZoom.setImage(ImageSource.bitmap(bitmap));

                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            CloudinaryImageSetUtils.LoadImage(mActivity, url, target);

                        } else {
                            imgProduct.setImageResource(R.drawable.ic_image_loading);
                        }
                    } catch (Exception ex) {
                        imgProduct.setImageResource(R.drawable.ic_image_loading);
                        ex.printStackTrace();
                    }
                    break;
                case "pager_home_slider":

                    final StoreDTO.HomeSlider homeSliderData = homeSlidersList.get(position);
                    try {
                        // The slider image is used only when this position's entry is non-empty.
                        // Otherwise the slider colour is used, and if that is empty too, the
                        // placeholder.
                        if (mImages != null && !mImages[position].equals("")) {
                            // The Cloudinary URL uses a fill crop with no width, under the same
                            // pref_store_id path as the category images.
                            String url = StoreFrontApplication.getCloudinaryContext().url().transformation(new Transformation().crop("fill")).generate(StoreSharedPreference.getString("pref_store_id", "") + "/" + mImages[position]);
                            url = url.replace("n07t21i7", "ixteza");
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    llNoImageLayout.setVisibility(View.GONE);
                                    // The bitmap becomes the view's background, not its image
                                    // source.
                                    imgProduct.setBackground(Utils.ConvertBitmapTODrawable(mActivity, bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            CloudinaryImageSetUtils.LoadImage(mActivity, url, target);

                        } else if (!homeSliderData.getmSliderColor().equals("")) {
                            // A null colour or one Color.parseColor rejects throws, and the catch
                            // below puts up the placeholder instead.
                            imgProduct.setBackgroundColor(Color.parseColor(homeSliderData.getmSliderColor()));
                        } else {
                            imgProduct.setImageResource(R.drawable.ic_image_loading);
                        }
                    } catch (Exception ex) {
                        imgProduct.setImageResource(R.drawable.ic_image_loading);
                        ex.printStackTrace();
                    }
                    // Title, subtitle and button each have their own try block, so a failure in
                    // one hides only that view.
                    try {
                        if (!TextUtils.isEmpty(homeSliderData.getmTitleText())) {
                            tvSliderTitle.setVisibility(View.VISIBLE);
                            tvSliderTitle.setText(homeSliderData.getmTitleText());
                            if (!TextUtils.isEmpty(homeSliderData.getmTitleColor())) {
                                // An invalid title colour is skipped, so the layout's default text
                                // colour stays.
                                if (Utils.isValidColor(homeSliderData.getmTitleColor())) {
                                    tvSliderTitle.setTextColor(Color.parseColor(homeSliderData.getmTitleColor()));
                                }
                            }
                        } else {
                            tvSliderTitle.setVisibility(View.GONE);
                        }

                    } catch (Exception ex) {
                        tvSliderTitle.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                    try {
                        if (!TextUtils.isEmpty(homeSliderData.getmSubTitleText())) {
                            tvSliderSubTitle.setVisibility(View.VISIBLE);
                            tvSliderSubTitle.setText(homeSliderData.getmSubTitleText());
                            if (!TextUtils.isEmpty(homeSliderData.getmSubTitleColor())) {
                                if (Utils.isValidColor(homeSliderData.getmSubTitleColor())) {
                                    tvSliderSubTitle.setTextColor(Color.parseColor(homeSliderData.getmSubTitleColor()));
                                }
                            }
                        } else {
                            tvSliderSubTitle.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        tvSliderSubTitle.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                    try {
                        if (!TextUtils.isEmpty(homeSliderData.getmButtonText())) {
                            tvSliderButton.setVisibility(View.VISIBLE);
                            tvSliderButton.setText(homeSliderData.getmButtonText());
                            if (!TextUtils.isEmpty(homeSliderData.getmButtonColor())) {
                                // Unlike the title and subtitle, an invalid button colour falls
                                // back to white (#ffffff) instead of keeping the default.
                                tvSliderButton.setTextColor(Utils.isValidColor(homeSliderData.getmButtonColor()) ? Color.parseColor(homeSliderData.getmButtonColor()) : Color.parseColor("#ffffff"));
                            }
                        } else {
                            tvSliderButton.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        tvSliderButton.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }


                    break;
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only the product images and home slider modes react to taps. Full-screen
                        // pages do nothing when tapped.
                        switch (pagerType) {
                            case "pager_product_images":
                                Intent intentProductImages = new Intent(mActivity, ProductImagesActivity.class);
                                // Passes the whole id array and the tapped position, so
                                // ProductImagesActivity can open on this image.
                                intentProductImages.putExtra("product_data", mImages);
                                intentProductImages.putExtra("product_selected_position", position);
                                intentProductImages.putExtra("product_name", productName);

                                mActivity.startActivity(intentProductImages);
                                Utils.setActivityTransitionAnimation(mActivity);
                                break;
                            case "pager_home_slider":
                                final StoreDTO.HomeSlider homeSliderData = (StoreDTO.HomeSlider) homeSlidersList.get(position);
                                // A slider with an empty link does nothing when tapped.
                                if (!TextUtils.isEmpty(homeSliderData.getmButtonLink())) {

                                    String domainName = StoreSharedPreference.getString("pref_server_url", "");
                                    // The link is parsed against the stored pref_server_url. If
                                    // the map has no "slider_module" entry, switching on null
                                    // throws NullPointerException, which the catch below swallows.
                                    HashMap<String, String> dataFromSlider = SliderRegex.getModuleData(domainName, homeSliderData.getmButtonLink());
                                    switch (dataFromSlider.get("slider_module")) {
                                        case "slider_products":
                                            Bundle bundleProduct = new Bundle();
                                            bundleProduct.putString("product_type", "product_type_product");
                                            // Replaces the fragment_main container with a
                                            // ProductListFragment whose bundle sets product_type
                                            // to "product_type_product".
                                            Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundleProduct, "");
                                            break;
                                        case "slider_single_products":
                                            String slider_product_id = dataFromSlider.get("slider_module_id");

                                            // The ProductDTO handed to the detail screen carries
                                            // only the product id taken from the link.
                                            ProductDTO productData = new ProductDTO();
                                            productData.setpId(slider_product_id);

                                            Intent intentProductDetail = new Intent(mActivity, ProductDetailsActivity.class);
                                            intentProductDetail.putExtra("product_data", productData);
                                            mActivity.startActivity(intentProductDetail);
                                            Utils.setActivityTransitionAnimation(mActivity);
                                            break;
                                        case "slider_categories":
                                            // Opens the category list in the same container with
                                            // no arguments.
                                            Utils.changeFragment(R.id.fragment_main, new CategoryListFragment(), mFragmentActivity.getSupportFragmentManager(), null, "");
                                            break;
                                        case "slider_single_category":


                                            break;
                                    }
                                }
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            ((ViewPager) container).addView(itemView);
        } catch (Exception ex) {
            // If inflation or binding throws, the page may not be added, and the returned itemView
            // can be the previous page's view or null.
            ex.printStackTrace();
        }
        return itemView;
    }

    /**
     * The cast to LinearLayout matches the check in isViewFromObject, so the page layout's root
     * must stay a LinearLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
