/*
 * Turns a store JSON response into the home screen's auto-advancing image slider. initSliderViews
 * must run first to record the activity, root view, indicator and slider container in static
 * fields; setSliderView then parses the response, fills HomeFragment's shared slide list and image
 * array, builds the pager and starts a timer. The timer fires every three seconds on its own
 * thread and posts a page advance through a Handler. cancelSliderTimer stops that timer, and
 * setSliderView calls it itself before starting a new one.
 */
package com.ixteza.component;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.SliderAdapter;
import com.ixteza.dto.StoreDTO;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.helper.CirclePageIndicator;
import com.ixteza.helper.Constants;
import com.ixteza.helper.SliderAnimation;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SliderComponent implements Constants{

    /**
     * All state is static, so every caller shares one activity, view set, parsed response and
     * timer; a second screen calling initSliderViews replaces the first screen's references.
     */
    private static Activity mActivity;
    private static View view;
    private static ViewPager mViewPager;
    private static CirclePageIndicator mIndicator;
    /**
     * Returned by setSliderView, so if a later call fails before reassigning it, the caller gets
     * the previous call's parsed data or null.
     */
    private static StoreDTO storeData;
    private static LinearLayout llSliderLayout;
    /**
     * Kept so cancelSliderTimer can stop the running timer before a new one is scheduled.
     */
    private static Timer swipeTimer;

    /**
     * Must be called before setSliderView; otherwise the null container and indicator throw there,
     * and the outer catch swallows the error. The pager itself is not looked up here;
     * setSliderView creates it through Utils.setpagerView.
     */
    public static void initSliderViews(Activity mActivityThis, View rootVew) {
        mActivity = mActivityThis;
        view = rootVew;
        mIndicator = rootVew.findViewById(R.id.indicator_pager);
        llSliderLayout = rootVew.findViewById(R.id.ll_pager_layout);
    }

    /**
     * Any exception, such as a parse failure or an empty page or slider list, is printed and
     * swallowed, and the method still returns storeData.
     */
    public static StoreDTO setSliderView(String responseString, NestedScrollView scrollViewHome) {
        try {
            // The slider is built only when the SLIDERS module is enabled; otherwise the container
            // is hidden.
            if (SplashActivity.moduleStaticList.contains("SLIDERS")) {
                storeData = new Gson().fromJson(responseString, StoreDTO.class);
                // The raw response is saved before any slider data is read, so it is stored even
                // when no slider ends up shown.
                StoreSharedPreference.putString("pref_store_dto", "" + responseString);
                // Only the first custom page and its first slider are used; an empty list makes
                // get(0) throw into the outer catch.
                StoreDTO.SliderDTO sliderDTO = storeData.getmCustomData().getCustomPagesDTO().get(0).getmListStoreSlider().get(0);
                final boolean isSliderEnable = sliderDTO.isActive();
                final StoreDTO.SliderDTO.SlidDTO sliderData = sliderDTO.getmCustomData();
                final List<StoreDTO.SliderDTO.SlidDTO.SlideDTO> sliderDTOList = sliderData.getmListSlide();
                if (isSliderEnable && sliderDTOList != null && sliderDTOList.size() > 0) {
                    llSliderLayout.setVisibility(View.VISIBLE);
                    // The shared list is cleared before refilling so repeated calls do not add the
                    // same slides twice.
                    HomeFragment.homeSlidersList.clear();
                    String url;
                    for (StoreDTO.SliderDTO.SlidDTO.SlideDTO slideDTO : sliderDTOList) {
                        // Reset for each slide so a slide with no media file gets "" instead of
                        // the previous slide's URL.
                        url = "";
                        if (slideDTO.getMediaFileDTO() != null)
                            url = slideDTO.getMediaFileDTO().getmMediaFileID();
                        final StoreDTO.HomeSlider homeSlider = new StoreDTO.HomeSlider(url);
                        String color = slideDTO.getColor();
                        homeSlider.setmSliderColor(color);
                        homeSlider.setmPriority(slideDTO.getPriority());
                        final List<StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO> sliderAttributeList = slideDTO.getSliderAttributeDTO();
                        if (sliderAttributeList != null && sliderAttributeList.size() > 0) {
                            for (StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO sliderAttributeDTO : sliderAttributeList) {
                                // Unknown attribute types are ignored. When a slide has two
                                // attributes of the same type, the later one overwrites the
                                // earlier. Null or empty text, color and link values are stored as
                                // "".
                                switch (sliderAttributeDTO.getmAttributeType()) {
                                    case "btn-text":
                                        homeSlider.setmButtonText(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeText()) ? sliderAttributeDTO.getmAttributeText() : "");
                                        homeSlider.setmButtonColor(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeColor()) ? sliderAttributeDTO.getmAttributeColor() : "");
                                        homeSlider.setmButtonLink(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeLink()) ? sliderAttributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "year":
                                        homeSlider.setmYearText(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeText()) ? sliderAttributeDTO.getmAttributeText() : "");
                                        homeSlider.setmYearColor(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeColor()) ? sliderAttributeDTO.getmAttributeColor() : "");
                                        break;
                                    case "video":
                                        homeSlider.setmVideoText(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeText()) ? sliderAttributeDTO.getmAttributeText() : "");
                                        homeSlider.setmVideoColor(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeColor()) ? sliderAttributeDTO.getmAttributeColor() : "");
                                        homeSlider.setmVideoLink(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeLink()) ? sliderAttributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "title-text":
                                        homeSlider.setmTitleText(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeText()) ? sliderAttributeDTO.getmAttributeText() : "");
                                        homeSlider.setmTitleColor(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeColor()) ? sliderAttributeDTO.getmAttributeColor() : "");
                                        homeSlider.setmTitleLink(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeLink()) ? sliderAttributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "description-text":
                                        homeSlider.setmSubTitleText(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeText()) ? sliderAttributeDTO.getmAttributeText() : "");
                                        homeSlider.setmSubTitleColor(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeColor()) ? sliderAttributeDTO.getmAttributeColor() : "");
                                        homeSlider.setmSubTitleLink(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeLink()) ? sliderAttributeDTO.getmAttributeLink() : "");
                                        break;
                                    case "slide-color":
                                        homeSlider.setmSlideColor(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeColor()) ? sliderAttributeDTO.getmAttributeColor() : "");
                                        break;
                                }
                            }
                        }
                        // Each slide is added even when it has no attributes, leaving those fields
                        // at their HomeSlider defaults.
                        HomeFragment.homeSlidersList.add(homeSlider);
                    }
                    try {
                        if(HomeFragment.homeSlidersList.size() > 0) {
                            int count = HomeFragment.homeSlidersList.size();
                            Collections.sort(HomeFragment.homeSlidersList, new Comparator<StoreDTO.HomeSlider>() {
                                @Override
                                public int compare(StoreDTO.HomeSlider mSlideOne, StoreDTO.HomeSlider mSlideTwo) {
                                    // Sorts by descending priority: slides with priorities 1, 5
                                    // and 3 end up in the order 5, 3, 1.
                                    return mSlideTwo.getmPriority() - mSlideOne.getmPriority();
                                }
                            });
                            // These shared arrays are reallocated at the current slide count so
                            // their length matches the sorted list.
                            HomeFragment.homeSliderImages = new String[count];
                            HomeFragment.homeSliderTitle = new String[count];
                            HomeFragment.homeSliderSubTitle = new String[count];
                            for (int i = 0; i < count; i++)
                                HomeFragment.homeSliderImages[i] = HomeFragment.homeSlidersList.get(i).getmSliderUrl();
                            final int LAST_PAGE_COUNT = HomeFragment.homeSliderImages.length;

                            mViewPager = Utils.setpagerView(mActivity, view, LAST_PAGE_COUNT);


                            //init sliders data and set animation and view
                            SliderAdapter mPagerAdapter = new SliderAdapter(mActivity, HomeFragment.homeSliderImages, HomeFragment.homeSlidersList, sliderData.getSliderIdDTO().getSliderId());
                            mViewPager.setAdapter(mPagerAdapter);

                            // The page indicator appears only when there is more than one page to
                            // swipe between.
                            if(LAST_PAGE_COUNT > 1) {
                                mIndicator.setVisibility(View.VISIBLE);
                                mIndicator.setViewPager(mViewPager);
                                // Uses the stored text color, falling back to the app's accent
                                // color when none is saved.
                                mIndicator.setFillColor(StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorAccent)));
                            }
                            else
                                mIndicator.setVisibility(View.GONE);

                            // The Handler binds to the calling thread's Looper, so this method
                            // must run on the UI thread for the posted page changes to reach the
                            // pager safely.
                            final Handler handler = new Handler();
                            final Runnable Update = new Runnable() {
                                public void run() {
                                    // Wraps around: with 3 pages, page 2 plus 1 gives 3, which
                                    // equals the count, so the pager returns to page 0.
                                    int currentPage = mViewPager.getCurrentItem() + 1;
                                    if (currentPage == LAST_PAGE_COUNT) {
                                        currentPage = 0;
                                    }
                                    mViewPager.setCurrentItem(currentPage, true);
                                }
                            };
                            // Stops any earlier timer first; without this, each call would add
                            // another timer and pages would advance several times per tick.
                            cancelSliderTimer();
                            swipeTimer = new Timer();
                            swipeTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    // TimerTask runs on the Timer's background thread, so the page
                                    // change is posted to the Handler rather than touching the
                                    // ViewPager directly.
                                    handler.post(Update);
                                }
                            }, 3000, 3000);

                            // Passing false keeps the normal drawing order for pages.
                            mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                                @Override
                                public void transformPage(View page, float position) {
                                    // The slider id is looked up on every transform call. Only
                                    // "premium-exploration" applies an animation; the other listed
                                    // ids and any unlisted id leave the page untouched.
                                    switch (sliderData.getSliderIdDTO().getSliderId()) {
                                        case "standard-3d":
                                            break;
                                        case "premium-adventure":
                                            break;
                                        case "premium-exploration":
                                            SliderAnimation.ScaleSliderAnimation(page, position);
                                            break;
                                        case "premium-travel":
                                            break;
                                        case "premium-fullscreen-menu":
                                            break;
                                        case "premium-cars":
                                            break;
                                        case "merry-christmas-red":
                                            break;
                                        case "merry-christmas-white":
                                            break;
                                        case "hero-image":
                                            break;
                                        case "carousel-highlight":
                                            break;
                                        case "carousel-media":
                                            break;
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures while building the pager hide only the pager, leaving the
                        // container visible.
                        mViewPager.setVisibility(View.GONE);
                    }
                }
                else
                    llSliderLayout.setVisibility(View.GONE);
            }
            else
                llSliderLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeData;
    }

    /**
     * A Timer cannot be restarted after cancel, so setSliderView always creates a new one. The
     * field is not cleared, and calling this again simply cancels the same timer again.
     */
    public static void cancelSliderTimer() {
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }
}
