/*
 * Fills up to five home-screen collection sections from one list of collections, using static view
 * references that the init methods capture. Each init method stores the activity, looks up its
 * section's views and sets that section's flag, so setCollectionData must run after them and fills
 * only sections whose flag is set. setCollectionData works on a copy of the list: the first entry
 * goes to the first section, and the first entry with at least three products goes to the second
 * section's three product slots. The next qualifying entry goes to the fourth section's product
 * row, then the head of what remains goes to the fifth banner, and the rest go to the third
 * section's collection row. All state is static and shared across calls and activities.
 */
package com.ixteza.component;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.CollectionDetailActivity;
import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.CollectionListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.dto.CollectionDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class CollectionComponent implements Constants {

    /**
     * Last activity passed to any init method. It is used for image loading, inflation and
     * starting activities, including from click listeners that fire later.
     */
    private static Activity mActivity;

    private static LinearLayout llCollectionFirstLayout;
    private static LinearLayout llCollectionSecondLayout;
    /**
     * The initXxx flags are set true by the init methods and are never cleared here, so a section
     * stays enabled once initialised. isSecondCollectionVisible is reset only by
     * initSecondCollectionViews and becomes true once the second section is filled, so only one
     * collection lands there per init.
     */
    private static boolean initFirstCollection, initSecondCollection, initThirdCollection, initFourthCollection, isSecondCollectionVisible, initFifthCollection;

    private static TextView tvFirstCollectionName;
    private static TextView tvFirstCollectionDescription;
    private static ImageView imgFirstCollection;

    private static TextView tvSecondCollectionName;
    private static TextView tvSecondCollectionDescription;
    private static ImageView imgSecondCollection;

    private static RecyclerView recyclerViewThirdCollection;

    private static RecyclerView recyclerViewCollectionFourProducts;
    private static LinearLayout llCollectionFourLayout;
    private static TextView tvCollectionFourTitle;

    private static ImageView imgFifthCollection;
    private static LinearLayout llFifthCollectionLayout;
    private static TextView tvFifthCollectionName;

    /**
     * The second section's three product slots: index 0 gets the large card, while indexes 1 and 2
     * get the compact cards.
     */
    private static LinearLayout llCollectionFirstProduct, llCollectionFirstSubProduct, llCollectionSecondSubProduct;

    /**
     * Read by the click listeners when the click happens, not when the listener is created, so a
     * click opens whatever the most recent setCollectionData call stored.
     */
    private static CollectionDTO firstCollection = new CollectionDTO();
    private static CollectionDTO fifthCollection = new CollectionDTO();
    /**
     * Assigned when the second section is filled. Nothing in this class reads it back.
     */
    public static CollectionDTO secondCollection = new CollectionDTO();

    public CollectionComponent() {
    }

    public static void initFirstCollectionViews(Activity mActivityHome, View rootView) {
        mActivity = mActivityHome;
        initFirstCollection = true;
        llCollectionFirstLayout = rootView.findViewById(R.id.ll_home_collection_first_layout);

        tvFirstCollectionName = rootView.findViewById(R.id.tv_home_first_collection_name);
        tvFirstCollectionDescription = rootView.findViewById(R.id.tv_home_first_collection_description);
        imgFirstCollection = rootView.findViewById(R.id.img_home_first_collection);
    }

    /**
     * Clearing isSecondCollectionVisible lets the next setCollectionData call fill the second
     * section again with a fresh collection.
     */
    public static void initSecondCollectionViews(Activity mActivityHome, View rootView) {
        mActivity = mActivityHome;
        initSecondCollection = true;
        isSecondCollectionVisible = false;
        llCollectionSecondLayout = rootView.findViewById(R.id.ll_home_collection_second_layout);

        tvSecondCollectionName = rootView.findViewById(R.id.tv_home_second_collection_name);
        tvSecondCollectionDescription = rootView.findViewById(R.id.tv_home_second_collection_description);
        imgSecondCollection = rootView.findViewById(R.id.img_home_second_collection);
        llCollectionFirstProduct = rootView.findViewById(R.id.ll_home_collection_first_product);
        llCollectionFirstSubProduct = rootView.findViewById(R.id.ll_home_collection_first_sub_product);
        llCollectionSecondSubProduct = rootView.findViewById(R.id.ll_home_collection_second_sub_product);
    }

    public static void initThirdCollectionViews(Activity mActivityHome, View rootView) {
        mActivity = mActivityHome;
        initThirdCollection = true;
        recyclerViewThirdCollection = rootView.findViewById(R.id.recycler_view_home_third_collection);
    }

    public static void initFourCollectionViews(Activity mActivityHome, View rootView) {
        mActivity = mActivityHome;
        initFourthCollection = true;
        llCollectionFourLayout = rootView.findViewById(R.id.ll_home_collection_four_title);
        tvCollectionFourTitle = rootView.findViewById(R.id.tv_home_collection_four_title);
        recyclerViewCollectionFourProducts = rootView.findViewById(R.id.recycler_view_collection_four_products);
    }

    public static void initFifthCollectionViews(Activity mActivityHome, View rootView) {
        mActivity = mActivityHome;
        initFifthCollection = true;
        llFifthCollectionLayout = rootView.findViewById(R.id.ll_home_collection_fifth_layout);
        tvFifthCollectionName = rootView.findViewById(R.id.tv_home_fifth_collection_name);
        imgFifthCollection = rootView.findViewById(R.id.img_home_fifth_collection);
    }

    /**
     * Returns the progress flag for the caller to keep and pass back. When false on entry, the
     * progress bar is set up once and true is returned, so later calls skip that setup. A null or
     * empty list returns before any section is touched. Each section runs in its own try block, so
     * a failure in one does not stop the following sections.
     */
    public static boolean setCollectionData(boolean isProgressInvisible, NestedScrollView scrollViewHome, View rootView, List<CollectionDTO> collectionList) {

        // Works on a copy because the sections below remove entries as they consume them, and the
        // caller's list must stay intact.
        List<CollectionDTO> homeCollectionList = new ArrayList<>();

        try {
            if (!isProgressInvisible) {
                ProgressUtils.initProgressbar(mActivity, rootView, scrollViewHome);
                ProgressUtils.setProgressbar(false);
                isProgressInvisible = true;
            }

            // Runs before any early return for an empty list, so the theme is initialised on every
            // call that gets past the progress setup.
            ThemeUtils.init(mActivity);

            if (collectionList != null) {
                if (collectionList.size() > 0) {
                    homeCollectionList.addAll(collectionList);
                } else {
                    return isProgressInvisible;
                }
            } else {
                return isProgressInvisible;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return isProgressInvisible;
        }

        try {
            try {
                if (initFirstCollection) {

                    // Takes the head of the list and removes it after binding, so no later section
                    // reuses it. If the list held only one collection, every later section sees an
                    // empty list.
                    List<MediaFileDTO> imagesList = homeCollectionList.get(0).getmListCollectionImages();
                    CloudinaryImageSetUtils.SetImageLayout(mActivity, imagesList, imgFirstCollection, true, 0, 0);

                    llCollectionFirstLayout.setVisibility(View.VISIBLE);
                    tvFirstCollectionName.setText(homeCollectionList.get(0).getmCollectionName());
                    tvFirstCollectionDescription.setText(homeCollectionList.get(0).getmCollectionDescription());
                    firstCollection = homeCollectionList.get(0);
                    homeCollectionList.remove(0);
                    // The listener passes the static firstCollection rather than a captured local,
                    // so a later call that replaces it changes what a click opens.
                    llCollectionFirstLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentProduct = new Intent(mActivity, CollectionDetailActivity.class);
                            intentProduct.putExtra("collection_products", firstCollection);
                            intentProduct.putExtra("collection_type", "collection_type_main");
                            mActivity.startActivity(intentProduct);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Iterates over a snapshot because the body removes from homeCollectionList, which
                // would otherwise break the iteration. For example, after the first section takes
                // its entry from [A(2 products), B(5), C(3)]: A is skipped, B fills the second
                // section and is removed, then C fills the fourth section and the loop breaks,
                // leaving [A, C].
                for (final CollectionDTO collectionData : new ArrayList<>(homeCollectionList)) {
                    // Collections with fewer than three products are skipped because the second
                    // section needs one product for each of its three slots.
                    if (collectionData.getmCollectionProductList() != null && collectionData.getmCollectionProductList().size() >= 3) {
                        // The second section is filled only once per init; once it is filled, or
                        // if it was never initialised, the next qualifying collection falls
                        // through to the fourth section.
                        if (!isSecondCollectionVisible && initSecondCollection) {

                            tvSecondCollectionName.setText(collectionData.getmCollectionName());
                            tvSecondCollectionDescription.setText(collectionData.getmCollectionDescription());
                            isSecondCollectionVisible = true;
                            try {
                                List<MediaFileDTO> imagesList = collectionData.getmListCollectionImages();
                                CloudinaryImageSetUtils.SetImageLayout(mActivity, imagesList, imgSecondCollection, true, 0, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setCollectionProductData(collectionData.getmCollectionProductList());
                            secondCollection = collectionData;
                            homeCollectionList.remove(collectionData);
                            // Continuing rather than breaking lets a later qualifying collection
                            // reach the fourth section in the same pass.
                            continue;
                        } else if (initFourthCollection) {
                            llCollectionFourLayout.setVisibility(View.VISIBLE);
                            tvCollectionFourTitle.setText(collectionData.getmCollectionName());
                            recyclerViewCollectionFourProducts.setVisibility(View.VISIBLE);
                            final ProductListAdapter mAdapterCollectionProduct = new ProductListAdapter(mActivity, collectionData.getmCollectionProductList(), 6, null, 1);
                            LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewCollectionFourProducts);
                            recyclerViewCollectionFourProducts.setAdapter(mAdapterCollectionProduct);
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                if (initFifthCollection) {
                    // Requires two or more remaining entries, so one entry is left afterwards.
                    // Continuing the example [A, C], A becomes the fifth banner and [C] remains.
                    if (homeCollectionList.size() > 1) {

                        List<MediaFileDTO> imagesList = homeCollectionList.get(0).getmListCollectionImages();
                        CloudinaryImageSetUtils.SetImageLayout(mActivity, imagesList, imgFifthCollection, true, 0, 0);

                        llFifthCollectionLayout.setVisibility(View.VISIBLE);
                        tvFifthCollectionName.setText(homeCollectionList.get(0).getmCollectionName());
                        fifthCollection = homeCollectionList.get(0);
                        homeCollectionList.remove(0);
                    } else {
                        llFifthCollectionLayout.setVisibility(View.GONE);
                    }

                    // Attached even when the section is hidden. fifthCollection then keeps its
                    // value from an earlier call, or the empty DTO it started with.
                    llFifthCollectionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentProduct = new Intent(mActivity, CollectionDetailActivity.class);
                            intentProduct.putExtra("collection_products", fifthCollection);
                            intentProduct.putExtra("collection_type", "collection_type_main");
                            mActivity.startActivity(intentProduct);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while binding the fifth banner hides it rather than leaving it half
                // filled.
                llFifthCollectionLayout.setVisibility(View.GONE);
            }

            try {
                if (initThirdCollection) {
                    // Needs at least two remaining collections. In the example, only [C] remains,
                    // so this row is hidden. The adapter gets homeCollectionList itself, which
                    // holds whatever the earlier sections left.
                    if (homeCollectionList.size() > 1) {
                        recyclerViewThirdCollection.setVisibility(View.VISIBLE);
                        CollectionListAdapter collectionListAdapter = new CollectionListAdapter(mActivity, homeCollectionList, "collection_home_horizontal_adapter");
                        LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewThirdCollection);
                        recyclerViewThirdCollection.setAdapter(collectionListAdapter);
                    } else {
                        recyclerViewThirdCollection.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                recyclerViewThirdCollection.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Reached only for failures outside the per-section try blocks; it then hides the
            // first section.
            try {
                e.printStackTrace();
                llCollectionFirstLayout.setVisibility(View.GONE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return isProgressInvisible;
    }

    /**
     * Maps products to slots by index, so only indexes 0 to 2 are shown and any further products
     * are ignored. From setCollectionData it only receives lists of three or more.
     */
    private static void setCollectionProductData(List<ProductDTO> homeCollectionProductList) {

        if (homeCollectionProductList != null && homeCollectionProductList.size() > 0) {
            for (int i = 0; i < homeCollectionProductList.size(); i++) {
                ProductDTO productData = homeCollectionProductList.get(i);
                switch (i) {
                    case 0:
                        setCollectionProductData(i, llCollectionFirstProduct, productData);
                        break;
                    case 1:
                        setCollectionProductData(i, llCollectionFirstSubProduct, productData);
                        break;
                    case 2:
                        setCollectionProductData(i, llCollectionSecondSubProduct, productData);
                        break;
                }
            }
        }
    }

    /**
     * Builds one product card inside a slot. Slot 0 gets a 200dp image, while the other slots get
     * a 50dp image and smaller text. Calling it also makes the whole second section visible.
     */
    private static void setCollectionProductData(int position, LinearLayout llCollectionProduct, final ProductDTO productData) {
        try {
            // Clears the slot first so that repeated calls replace the card instead of stacking
            // new cards under the old ones.
            llCollectionProduct.removeAllViews();
            llCollectionSecondLayout.setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            View productView = layoutInflater.inflate(R.layout.item_product_grid, null, false);
            TextView tvName = productView.findViewById(R.id.tv_product_name);
            TextView tvProductSellPrice = productView.findViewById(R.id.tv_product_sale_price);
            TextView tvProductListPrice = productView.findViewById(R.id.tv_product_list_price);
            TextView tvProductDiscount = productView.findViewById(R.id.tv_product_discount);
            ImageView imgProductMain = productView.findViewById(R.id.img_product_main);
            LayoutRipple lrRelatedProduct = productView.findViewById(R.id.lr_product_related_product);
            LayoutRipple lrWishList = productView.findViewById(R.id.lr_product_wishlist);
            LinearLayout llProductDetails = productView.findViewById(R.id.ll_product_details);

            // The related-product and wishlist controls of the shared grid item layout are hidden
            // in these cards.
            lrRelatedProduct.setVisibility(View.GONE);
            lrWishList.setVisibility(View.GONE);

            tvName.setText(productData.getmProductName());
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), tvProductSellPrice, tvProductListPrice, tvProductDiscount);

            try {


                // Image loading has its own try block, so a bad image list still leaves the name,
                // prices and click handling in place.
                List<MediaFileDTO> imagesList = productData.getmListProductImages();
                CloudinaryImageSetUtils.SetImageLayout(mActivity, imagesList, imgProductMain, false, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (position == 0) {
                imgProductMain.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_200);
                imgProductMain.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_200);
                imgProductMain.requestLayout();

            } else {
                imgProductMain.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);
                imgProductMain.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);
                imgProductMain.requestLayout();


                // In compact slots, the details block wraps its height and spans the full width so
                // the text sits beside the small image.
                llProductDetails.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                llProductDetails.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                llProductDetails.requestLayout();

                // Plain setTextSize numbers are in scaled pixels; the list price uses 10 so it
                // reads as secondary next to the 12 sale price.
                tvName.setTextSize(12);
                tvProductSellPrice.setTextSize(12);
                tvProductListPrice.setTextSize(10);
                tvProductDiscount.setTextSize(12);

            }
            // Runs after setPriceDetails, so the store display setting from
            // SplashActivity.storeDTO has the final say on whether all three price views show.
            int displayFlag = SplashActivity.storeDTO.getmSettingsData().getmDisplay().isShowProductPrice() ? View.VISIBLE : View.GONE;
            tvProductDiscount.setVisibility(displayFlag);
            tvProductSellPrice.setVisibility(displayFlag);
            tvProductListPrice.setVisibility(displayFlag);
            // Each card opens the product detail screen and passes the product captured for this
            // slot.
            productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intentProductDetail = new Intent(mActivity, ProductDetailsActivity.class);
                        intentProductDetail.putExtra("product_data", productData);
                        mActivity.startActivity(intentProductDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            llCollectionProduct.addView(productView);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the slot is hidden. Because removeAllViews may already have run, it could
            // otherwise be left empty but visible.
            llCollectionProduct.setVisibility(View.GONE);
        }

    }

}
