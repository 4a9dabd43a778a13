/*
 * Shows a product's images full screen in a swipeable pager with a circle page indicator. The
 * image array, starting position and product name come from the launching intent. The pager starts
 * on the selected image, and the product name is used as the toolbar title. Going back plays the
 * back-navigation animation.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixteza.adapter.ViewPagerImagesAdapter;
import com.ixteza.helper.CirclePageIndicator;
import com.ixteza.helper.Constants;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

/**
 * This class is for product images listing.
 * It contains ViewPager to switch/display images.
 * There is circle view indicator which helps to display indicator and also a toolbar
 */
public class ProductImagesActivity extends AppCompatActivity implements Constants {
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate and setContentView so that the inflated
            // layout uses it.
            ThemeUtils.changeToTheme(ProductImagesActivity.this, StoreSharedPreference.
                    getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_product_images_list);
            Utils.setOrientation(this);
            SocketAsyncInterfaceUtils.connectSocket();
            setIDs();
            // Defaults to empty so the toolbar can still be set if reading the extras fails.
            String productName = "";
            try {
                Intent intent = getIntent();
                String[] images = (String[]) intent.getExtras().get("product_data");
                int position = intent.getExtras().getInt("product_selected_position");
                productName = intent.getExtras().getString("product_name");
                assert images != null;
                // A null array throws here. The exception is caught below, leaving the pager
                // without an adapter while the toolbar is still set.
                int productImageCount = images.length;
                // An empty array leaves the pager and indicator unconfigured.
                if (productImageCount > 0) {
                    PagerAdapter mAdapter = new ViewPagerImagesAdapter(ProductImagesActivity.this, productName,
                            images, ":get", "pager_product_images_full_screen",
                            0);
                    mViewPager.setAdapter(mAdapter);
                    mIndicator.setViewPager(mViewPager);
                    // The indicator fill uses the stored text colour, falling back to colorAccent.
                    mIndicator.setFillColor(StoreSharedPreference.getInt("pref_color_text_string",
                            getResources().getColor(R.color.colorAccent)));

                    // Runs after the adapter is attached so the position can be applied. A missing
                    // extra gives 0, because Bundle.getInt defaults to 0.
                    mViewPager.setCurrentItem(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the inner try, so the title still shows even if the image data was bad.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,
                    productName, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        mViewPager = (ViewPager) findViewById(R.id.pager_product_images);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_product_images);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation is set after super.onBackPressed has started finishing the activity.
        Utils.setActivityBackAnimation(ProductImagesActivity.this);
    }
}
