/*
 * Fills three product sections of a home screen (new arrivals, on-sale products and trending
 * products) from lists of ProductDTO. Each section has an init method that looks up its views
 * under a root view and stores them in static fields, along with the activity and fragment
 * activity. The matching set method reads those fields, so it must run after its init. Whichever
 * init runs last sets the shared mActivity and mFragmentActivity. Set methods fill RecyclerViews
 * with ProductListAdapter and toggle section visibility; "view all" ripples swap in a
 * ProductListFragment, and taps on the featured product open ProductDetailsActivity through
 * redirectToProduct.
 */
package com.ixteza.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ImagesListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.dto.ProductDTO;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProductComponent implements Constants {

    /**
     * Held statically, so it keeps the last activity passed to any init method until another init
     * call replaces it; adapters, layout managers and redirects all use it.
     */
    private static Activity mActivity;

    /**
     * Every view field stays null until its section's init method runs; the set methods assume the
     * matching init has already run for the same screen.
     */
    private static RecyclerView recyclerViewProductNewArrival, recyclerViewTrendingProducts, recyclerViewSingleArrivalImages, recyclerViewSaleProduct;
    private static TextView tvSingleArrivalName, tvSingleArrivalSellPrice, tvSingleArrivalListPrice, tvSingleArrivalDiscountPrice;
    private static LinearLayout llSingleNewArrival, llNewArrivalTitle, llTrendingProductTitle, llSaleProductTitle;
    private static FragmentActivity mFragmentActivity;
    private static LayoutRipple lrSingleArrivalView, lrNewArrivalViewMore, lrViewAllSaleProduct;

    /**
     * Binds the new-arrival title, list, featured single-product block and "view more" button;
     * call it before setNewArrivalProductData.
     */
    public static void initNewArrivalProductViews(Activity mActivityThis, FragmentActivity mFragmentActivityThis, View rootVew) {
        mActivity = mActivityThis;
        mFragmentActivity = mFragmentActivityThis;
        llNewArrivalTitle = rootVew.findViewById(R.id.ll_home_new_arrival_title);
        recyclerViewProductNewArrival = rootVew.findViewById(R.id.recycler_view_product_new_arrival);
        recyclerViewSingleArrivalImages = rootVew.findViewById(R.id.recycler_view_single_new_arrival_images);
        tvSingleArrivalName = rootVew.findViewById(R.id.tv_home_single_new_arrival_name);
        tvSingleArrivalSellPrice = rootVew.findViewById(R.id.tv_home_single_new_arrival_sale_price);
        tvSingleArrivalListPrice = rootVew.findViewById(R.id.tv_home_single_new_arrival_list_price);
        tvSingleArrivalDiscountPrice = rootVew.findViewById(R.id.tv_home_single_new_arrival_discount_price);
        llSingleNewArrival = rootVew.findViewById(R.id.ll_home_single_new_arrival);
        lrSingleArrivalView = rootVew.findViewById(R.id.lr_home_single_new_arrival_view);
        lrNewArrivalViewMore = rootVew.findViewById(R.id.lr_home_view_all_new_arrival_product);
    }

    /**
     * Binds the on-sale title, list and "view all" button that setSaleProductData shows, hides and
     * wires.
     */
    public static void initOnSaleProductViews(Activity mActivityThis, FragmentActivity mFragmentActivityThis, View rootVew) {
        mActivity = mActivityThis;
        mFragmentActivity = mFragmentActivityThis;
        llSaleProductTitle = rootVew.findViewById(R.id.ll_home_sale_product_title);
        recyclerViewSaleProduct = rootVew.findViewById(R.id.recycler_view_sale_product);
        lrViewAllSaleProduct = rootVew.findViewById(R.id.lr_home_view_all_sale_product);
    }

    /**
     * Binds only the trending title and list; this section has no "view all" button.
     */
    public static void initTrendingProductViews(Activity mActivityThis, FragmentActivity mFragmentActivityThis, View rootVew) {
        mActivity = mActivityThis;
        mFragmentActivity = mFragmentActivityThis;
        llTrendingProductTitle = rootVew.findViewById(R.id.ll_home_trending_product_title);
        recyclerViewTrendingProducts = rootVew.findViewById(R.id.recycler_view_trending_products);
    }

    /**
     * Copies the list so that removing the featured product leaves the caller's list untouched.
     * With two or more products, the first one that has more than one image goes into the featured
     * block and leaves the grid or row. Example: three products where only the second has two
     * images; the second is featured and the adapter gets the first and third. A null or empty
     * list changes no visibility. Exceptions are printed and swallowed.
     */
    public static void setNewArrivalProductData(NestedScrollView scrollViewHome, View view, final List<ProductDTO> newArrivalList) {
        try {
            // Binds the progress bar to this view and scroll view; the bar is hidden later only on
            // the bottom-navigation path.
            ProgressUtils.initProgressbar(mActivity, view, scrollViewHome);
            List<ProductDTO> homeNewArrivalProductList = new ArrayList<>();
            if (newArrivalList != null && newArrivalList.size() > 0) {
                homeNewArrivalProductList.addAll(newArrivalList);
                llNewArrivalTitle.setVisibility(View.VISIBLE);
                recyclerViewProductNewArrival.setVisibility(View.VISIBLE);
                // A single product is never featured, so the adapter below always receives at
                // least one item.
                if (homeNewArrivalProductList.size() > 1) {
                    for (final ProductDTO productData : homeNewArrivalProductList) {
                        // A null image list counts as zero images, so that product cannot be
                        // featured.
                        int imageLen = 0;
                        if (productData.getmListProductImages() != null) {
                            imageLen = productData.getmListProductImages().size();
                        }
                        if (imageLen > 1) {
                            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), tvSingleArrivalSellPrice, tvSingleArrivalListPrice, tvSingleArrivalDiscountPrice);
                            llSingleNewArrival.setVisibility(View.VISIBLE);
                            tvSingleArrivalName.setText("" + productData.getmProductName());
                            recyclerViewSingleArrivalImages.setVisibility(View.VISIBLE);
                            final ImagesListAdapter mAdapterImages = new ImagesListAdapter(mActivity, productData.getmListProductImages());
                            LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSingleArrivalImages);
                            recyclerViewSingleArrivalImages.setAdapter(mAdapterImages);
                            // Removing during the for-each is only safe because the break below
                            // ends the loop at once; continuing to iterate would throw
                            // ConcurrentModificationException.
                            homeNewArrivalProductList.remove(productData);

                            // The store's display settings decide whether all three featured price
                            // texts are shown or hidden, whatever setPriceDetails did just above.
                            if (!SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice()) {
                                tvSingleArrivalDiscountPrice.setVisibility(View.GONE);
                                tvSingleArrivalSellPrice.setVisibility(View.GONE);
                                tvSingleArrivalListPrice.setVisibility(View.GONE);
                            } else {
                                tvSingleArrivalDiscountPrice.setVisibility(View.VISIBLE);
                                tvSingleArrivalSellPrice.setVisibility(View.VISIBLE);
                                tvSingleArrivalListPrice.setVisibility(View.VISIBLE);
                            }
                            // A plain click and a completed ripple both open the same product; the
                            // listeners capture the final loop variable.
                            llSingleNewArrival.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    redirectToProduct(productData);
                                }
                            });
                            lrSingleArrivalView.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(LayoutRipple rippleView) {
                                    redirectToProduct(productData);
                                }
                            });
                            break;
                        }
                    }
                }
                // Built from the list after any featured product was removed.
                final ProductListAdapter mAdapterNewArrival = new ProductListAdapter(mActivity, homeNewArrivalProductList, 6, null, 1);

                // Reads the theme from shared preferences, defaulting to slide navigation; only
                // the bottom-navigation theme gets a grid layout and the "view more" button.
                boolean isBottomNavigationTheme = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view");

                if (isBottomNavigationTheme) {
                    LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewProductNewArrival, false);
                    // On the slide-navigation path the progress bar is left as it was here.
                    ProgressUtils.setProgressbar(false);
                    lrNewArrivalViewMore.setVisibility(View.VISIBLE);
                    lrNewArrivalViewMore.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            // The product_type string tells ProductListFragment which listing to
                            // load; the sale button below sends a different value.
                            Bundle bundle = new Bundle();
                            bundle.putString("product_type", "product_type_product");
                            Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundle, HomeFragment.class.getName());
                        }
                    });
                } else
                    LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewProductNewArrival);

                recyclerViewProductNewArrival.setAdapter(mAdapterNewArrival);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing the DTO as an extra compiles only because ProductDTO is Serializable or Parcelable;
     * the detail screen reads it under "product_data".
     */
    private static void redirectToProduct(ProductDTO productData) {
        Intent intentProductDetail = new Intent(mActivity, ProductDetailsActivity.class);
        intentProductDetail.putExtra("product_data", productData);
        mActivity.startActivity(intentProductDetail);
        Utils.setActivityTransitionAnimation(mActivity);
    }

    /**
     * Shows at most the first four products. For example, 10 products give 4 and 3 products give
     * 3. A null or empty list, or any exception, hides the title, list and "view all" button. The
     * button listener is attached after the try in every case, even when the button is hidden.
     */
    public static void setSaleProductData(final List<ProductDTO> productList) {
        try {
            List<ProductDTO> homeSaleProductList = new ArrayList<>();
            // A null list counts as size 0 and takes the hiding branch.
            int productSize = productList != null ? productList.size() : 0;
            if (productSize > 0) {
                if (productSize > 4)
                    productSize = 4;
                for (int i = 0; i < productSize; i++) {
                    homeSaleProductList.add(productList.get(i));
                }
                llSaleProductTitle.setVisibility(View.VISIBLE);
                recyclerViewSaleProduct.setVisibility(View.VISIBLE);
                lrViewAllSaleProduct.setVisibility(View.VISIBLE);
                // The sale section always uses a grid, unlike new arrivals, which switch layout by
                // theme.
                final ProductListAdapter mAdapterSaleProduct = new ProductListAdapter(mActivity, homeSaleProductList, 7, null, 1);
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewSaleProduct, false);
                recyclerViewSaleProduct.setAdapter(mAdapterSaleProduct);
            } else {
                recyclerViewSaleProduct.setVisibility(View.GONE);
                llSaleProductTitle.setVisibility(View.GONE);
                lrViewAllSaleProduct.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            recyclerViewSaleProduct.setVisibility(View.GONE);
            llSaleProductTitle.setVisibility(View.GONE);
            lrViewAllSaleProduct.setVisibility(View.GONE);
        }

        // Attached on every call, so calling again replaces the previous listener rather than
        // adding a second one.
        lrViewAllSaleProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                Bundle bundle = new Bundle();
                bundle.putString("product_type", "product_type_product_on_sale");
                Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), bundle, HomeFragment.class.getName());
            }
        });
    }

    /**
     * The flag argument is overwritten with true once the progress bar calls succeed. The method
     * therefore returns true unless an exception is thrown before that assignment, in which case
     * it returns the caller's value. The progress bar is hidden when isProgressInvisible is false.
     */
    public static boolean setTrendingProductData(boolean isProgressInvisible, boolean isSetTrendingProduct, NestedScrollView scrollViewHome, View view, final List<ProductDTO> productList) {
        try {
            ProgressUtils.initProgressbar(mActivity, view, scrollViewHome);
            if (!isProgressInvisible)
                ProgressUtils.setProgressbar(false);
            isSetTrendingProduct = true;

            if (productList != null && productList.size() > 0) {
                llTrendingProductTitle.setVisibility(View.VISIBLE);
                recyclerViewTrendingProducts.setVisibility(View.VISIBLE);
                // Copies each product's mProductId into pId. The caller's list is used directly,
                // so these objects are changed in place.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).setpId(productList.get(i).getmProductId());
                }
                // Receives the caller's list itself, not a copy as in the new-arrival section.
                final ProductListAdapter mAdapterTrendingProduct = new ProductListAdapter(mActivity, productList, 6, null, 1);
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewTrendingProducts);
                recyclerViewTrendingProducts.setAdapter(mAdapterTrendingProduct);
            } else {
                recyclerViewTrendingProducts.setVisibility(View.GONE);
                llTrendingProductTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure both trending views are hidden, the same as for an empty list.
            llTrendingProductTitle.setVisibility(View.GONE);
            recyclerViewTrendingProducts.setVisibility(View.GONE);
        }
        return isSetTrendingProduct;
    }

}
