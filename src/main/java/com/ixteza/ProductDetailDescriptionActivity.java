/*
 * Shows the details of one product variant: name, variant attributes, price and first image, above
 * one or two tabs. onCreate reads the variant from the launching intent into a static field and
 * fills the header views. It then decides whether a description tab exists, and the inner pager
 * adapter and the tab title array both follow that decision. The adapter must therefore be
 * attached only after the flag is set. onDestroy replaces the static variant with an empty object.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.ProductDescriptionFragment;
import com.ixteza.fragment.ProductSpecificationFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.regex.Pattern;

/**
 * This class is about to showing ProductSpecificationFragment data of selected product
 * with image,its name,price and price details.In this we are using two tab views,one is to
 * show the Description of product and another is to show the specification
 * of the product.If Description or Detail Description for the product variant is "" then we have
 * to remove it.
 */
public class ProductDetailDescriptionActivity extends AppCompatActivity implements Constants {

    /**
     * Static, so the value outlives this activity instance; onDestroy resets it to an empty
     * object, not to null.
     */
    public static ProductDTO.ProductVariants productData;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView imgBack;
    private TextView tvProductName,tvProductVariant;
    /**
     * Set once in onCreate. getCount, getItem and the tabTitles layout all depend on it, so it
     * must be assigned before the adapter is created.
     */
    private boolean isDetailDescriptionVisible;
    private TextView tvProductSellPrice,tvProductListPrice,tvProductDiscount;
    private ImageView imgProductImage;
    /**
     * Sized for two tabs. With a single tab only index 0 is filled, and index 1 is never read
     * because getCount then returns 1.
     */
    private String[] tabTitles = new String[2];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception in setup is printed rather than rethrown, so a failure partway through
        // leaves the later views unfilled.
        try{
            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate and setContentView so that the inflated
            // layout picks it up.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.
                    getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_product_description);
            Utils.setOrientation(this);
            SocketAsyncInterfaceUtils.connectSocket();
            // Views must be bound here, because setThemeColor on the next line uses tabLayout.
            setIDs();
            setThemeColor();
            //set toolbar
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                   getString(R.string.title_product_details_description_screen), false);

            try {
                Intent intent = getIntent();
                // If the extras are missing, the exception is printed and productData keeps
                // whatever static value it already had.
                productData = (ProductDTO.ProductVariants) intent.getExtras().get("product_data");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All three conditions must hold: the add-on list contains DETAIL_DESCRIPTION, the
            // detail description is non-empty, and the store display setting allows it. A null
            // description throws here and is caught by the outer try.
            isDetailDescriptionVisible = SplashActivity.addonStaticList.contains("DETAIL_DESCRIPTION") &&
                    !productData.getmProductDetailDescription().equals("") &&
                    SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductDescription();
            // With the description shown, tab 0 is Description and tab 1 is Specification;
            // otherwise the single tab 0 is Specification.
            if (isDetailDescriptionVisible){
                tabTitles[0] = getResources().getString(R.string.title_single_product_description);
                tabTitles[1] = getResources().getString(R.string.title_single_product_specification);
            }else {
                tabTitles[0] = getResources().getString(R.string.title_single_product_specification);
            }

            ProductDetailViewPagerAdapter productDetailViewPagerAdapter = new ProductDetailViewPagerAdapter
                    (getSupportFragmentManager());
            viewPager.setAdapter(productDetailViewPagerAdapter);
            // setupWithViewPager creates one tab per adapter page, so the loop below visits
            // exactly getCount tabs.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Each default tab label is replaced by an inflated custom view that holds the
                // title.
                tab.setCustomView(productDetailViewPagerAdapter.getTabView(i));
            }

            tvProductName.setText(productData.getmProductVariantName());
            String variantName;
            variantName = "";
            // Each variation string is split on a literal "|", quoted because split takes a regex.
            // For example, {"Color|Red","Size|M"} becomes "Color : Red\nSize : M". A string
            // without "|" throws at index [1], and the outer try catches it.
            for (int i = 0; i < productData.getmProductVariation().length; i++) {
                String variantData = productData.getmProductVariation()[i];
                variantName = variantName + variantData.split(Pattern.quote("|"))[0] + " : " +
                        variantData.split(Pattern.quote("|"))[1];
                if (i != (productData.getmProductVariation().length - 1)) {
                    variantName = variantName + "\n";
                }
            }
            tvProductVariant.setText(variantName);
            setThemeColor();
            // When the store hides prices, all three price views are hidden; otherwise
            // LayoutViewUtils fills sale price, list price and discount.
            if (!SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice()) {
                tvProductDiscount.setVisibility(View.GONE);
                tvProductSellPrice.setVisibility(View.GONE);
                tvProductListPrice.setVisibility(View.GONE);
            } else {
                tvProductDiscount.setVisibility(View.VISIBLE);
                tvProductSellPrice.setVisibility(View.VISIBLE);
                tvProductListPrice.setVisibility(View.VISIBLE);
                LayoutViewUtils.setPriceDetails(this, productData.getmProductSalePrice(),
                        productData.getmProductListPrice(), tvProductSellPrice, tvProductListPrice,
                        tvProductDiscount);
            }

            try {
                // Only the first image is loaded, with h=200 appended as a query parameter. It has
                // its own try, so an image failure still lets the back listener be set.
                if (productData.getmProductImages() != null && productData.getmProductImages().size() > 0) {
                    String url = productData.getmProductImages().get(0).getmMediaUrl()
                            + "?h=" + 200;
                    CloudinaryImageSetUtils.LoadImage(ProductDetailDescriptionActivity.this, url, imgProductImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back animation is set before onBackPressed finishes the activity.
                    Utils.setActivityBackAnimation(ProductDetailDescriptionActivity.this);
                    onBackPressed();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void setIDs() {
        viewPager = (ViewPager) findViewById(R.id.pager_product_description);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_description);
        imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgProductImage = (ImageView) findViewById(R.id.img_product_description);
        tvProductName = (TextView) findViewById(R.id.tv_product_description_name);
        tvProductVariant = (TextView) findViewById(R.id.tv_product_description_variant);
        tvProductSellPrice = (TextView) findViewById(R.id.tv_product_description_sale_price);
        tvProductListPrice = (TextView) findViewById(R.id.tv_product_description_list_price);
        tvProductDiscount = (TextView) findViewById(R.id.tv_product_description_discount);
    }

    private class ProductDetailViewPagerAdapter extends FragmentPagerAdapter {

        public ProductDetailViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page when the description is hidden, two when it is shown.
            return isDetailDescriptionVisible ? 2 : 1;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 holds the description when it is visible, else the specification.
            // Position 1 exists only with two pages. If creating a fragment throws, the break
            // falls through to return null.
            switch (position) {
                case 0:
                    try {
                        return isDetailDescriptionVisible ? ProductDescriptionFragment.newInstance() :
                                ProductSpecificationFragment.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        return ProductSpecificationFragment.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    return null;
            }
            return null;
        }

        public View getTabView(final int position) {
            // Inflated with a null parent; the title comes from tabTitles at the same position.
            View v = LayoutInflater.from(ProductDetailDescriptionActivity.this)
                    .inflate(R.layout.item_tab_layout, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_tab_name);
            tv.setText(tabTitles[position]);
            return v;
        }
    }


    /**
     * This function is for set the theme color which is stored in preference.
     */

    private void setThemeColor() {
        // The accent colour from preferences, falling back to colorAccent, is used for the
        // indicator and for selected tab text. Unselected tab text uses the theme's primary text
        // colour.
        try {
            ThemeUtils.init(getApplicationContext());
            tabLayout.setSelectedTabIndicatorColor(StoreSharedPreference.getInt("pref_color_accent_string",
                    getResources().getColor(R.color.colorAccent)));
            tabLayout.setTabTextColors(ThemeUtils.getPrimaryTextColor(), StoreSharedPreference.getInt("pref_color_accent_string",
                    getResources().getColor(R.color.colorAccent)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static to a fresh empty variant rather than null.
        productData = new ProductDTO.ProductVariants();
    }
}
