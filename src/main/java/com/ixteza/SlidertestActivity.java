/*
 * Builds a slide show from store data saved in shared preferences and lets the user switch how the
 * slides are laid out. onCreate applies the saved theme and parses the stored store JSON. It turns
 * each slide of the first slider on the first custom page into a HomeSlider in the shared static
 * list, then hands that list to setPageAdapter. setPageAdapter wraps the list in a SliderAdapter
 * under a slider id, and each menu item calls it again with the id named by its title. The page
 * transformer always chooses its animation from the stored slider's own id, not from the id last
 * passed to setPageAdapter.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.ixteza.adapter.SliderAdapter;
import com.ixteza.dto.StoreDTO;
import com.ixteza.helper.CirclePageIndicator;
import com.ixteza.helper.Constants;
import com.ixteza.helper.SliderAnimation;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Show all the theme types [Slider animations]
 */
public class SlidertestActivity extends AppCompatActivity implements Constants {

    /**
     * Both views are looked up in setIDs, which onCreate calls right after setContentView;
     * setPageAdapter relies on them being set by then.
     */
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Static, so it outlives any single activity instance and is shared by all of them; onCreate
     * clears it before refilling so a second creation does not append duplicates.
     */
    public static List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /* to change theme */
        StoreSharedPreference.init(this);
        // Preferences are initialized first because the reads here and below use them. The theme
        // is applied before super.onCreate and setContentView so it is in place when the layout is
        // inflated. With no saved value, the slide navigation theme name is used.
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_test);
        setIDs();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Rebuilds the whole store object from the JSON string saved under pref_store_dto; only
        // the first custom page and its first slider are used below.
        StoreDTO storeData = new Gson().fromJson(StoreSharedPreference.getString("pref_store_dto", ""), StoreDTO.class);
        final StoreDTO.SliderDTO.SlidDTO sliderData = storeData.getmCustomData().getCustomPagesDTO().get(0).getmListStoreSlider().get(0).getmCustomData();
        List<StoreDTO.SliderDTO.SlidDTO.SlideDTO> sliderDTOList = sliderData.getmListSlide();
        // With no slides, the shared list keeps its old contents and neither the adapter nor the
        // transformer is set.
        if (sliderDTOList != null && sliderDTOList.size() > 0) {
            homeSlidersList.clear();
            for (StoreDTO.SliderDTO.SlidDTO.SlideDTO slideDTO : sliderDTOList) {
                // The slide's media file ID is passed to the constructor, or an empty string when
                // the slide has no media file.
                StoreDTO.HomeSlider homeSlider = new StoreDTO.HomeSlider((slideDTO.getMediaFileDTO() != null) ? slideDTO.getMediaFileDTO().getmMediaFileID() : "");
                String color = slideDTO.getColor();
                homeSlider.setmSliderColor(color);
                List<StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO> sliderAttributeList = slideDTO.getSliderAttributeDTO();
                if (sliderAttributeList != null && sliderAttributeList.size() > 0) {
                    for (StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO sliderAttributeDTO : sliderAttributeList) {
                        // Each attribute fills the title, subtitle or button fields according to
                        // its type. Other types are ignored, and a later attribute of the same
                        // type overwrites an earlier one. Empty or null text, color and link
                        // values become an empty string.
                        switch (sliderAttributeDTO.getmAttributeType()) {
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
                            case "btn-text":
                                homeSlider.setmButtonText(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeText()) ? sliderAttributeDTO.getmAttributeText() : "");
                                homeSlider.setmButtonColor(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeColor()) ? sliderAttributeDTO.getmAttributeColor() : "");
                                homeSlider.setmButtonLink(!TextUtils.isEmpty(sliderAttributeDTO.getmAttributeLink()) ? sliderAttributeDTO.getmAttributeLink() : "");
                                break;
                        }
                    }
                }
                homeSlidersList.add(homeSlider);
            }
            // The first layout is always premium-cars, whatever id the stored slider carries.
            setPageAdapter("premium-cars");

            // Passing false keeps the normal drawing order. transformPage runs for each visible
            // page while scrolling, and the animation is looked up from the stored slider id on
            // every call. For example, an id of premium-travel gives the cube-in animation no
            // matter which menu item was picked.
            mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    switch (sliderData.getSliderIdDTO().getSliderId()) {
                        case "premium-fullscreen-menu":
                            SliderAnimation.AccordationSliderAnimation(page, position);
                            break;

                        case "premium-cars":
                            SliderAnimation.DepthPageSliderAnimation(page, position);
                            break;

                        case "premium-exploration":
                            SliderAnimation.ScaleSliderAnimation(page, position);
                            break;

                        case "premium-travel":
                            SliderAnimation.CubInSliderAnimation(page, position);
                            break;

                        case "carousel-highlight":
                            SliderAnimation.DrawFromBackSliderAnimation(page, position);
                            break;

                        // These ids, and any id not listed, apply no transform, so pages move with
                        // the pager's default scrolling.
                        case "standard-3d":
                            break;

                        case "merry-christmas-red":
                            break;

                        case "merry-christmas-white":
                            break;

                        case "hero-image":
                            break;

                        case "carousel-media":
                            break;

                        case "premium-adventure":
                            break;

                    }
                }
            });

        }
    }

    private void setIDs() {
        mViewPager = (ViewPager) findViewById(R.id.pager_images);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_pager);
    }

    /**
     * Copies each slide's URL into an array in list order, then builds a new SliderAdapter from
     * the array, the list and the given id, replacing the pager's adapter. Does nothing when the
     * list is empty. Any exception is printed and not rethrown.
     */
    private void setPageAdapter(String SliderId) {
        try {
            if (homeSlidersList.size() > 0) {
                /* set images and get size */
                int count = homeSlidersList.size();
                String[] homeSliderImages = new String[count];

                /* set only images and do not change */
                for (int i = 0; i < count; i++) {
                    homeSliderImages[i] = homeSlidersList.get(i).getmSliderUrl();
                }
                final int LAST_PAGE_COUNT = homeSliderImages.length;
                PagerAdapter mPagerAdapter = new SliderAdapter(this, homeSliderImages, homeSlidersList, SliderId);
                mViewPager.setAdapter(mPagerAdapter);

                // The dot indicator is shown only for two or more pages; a single page hides it.
                // Its fill color comes from the saved text color, defaulting to colorAccent.
                if (LAST_PAGE_COUNT > 1) {
                    mIndicator.setVisibility(View.VISIBLE);
                    mIndicator.setViewPager(mViewPager);
                    mIndicator.setFillColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorAccent)));
                } else {
                    mIndicator.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_slider_test, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by their title text, so a menu title must equal one of these ids
        // exactly to switch the layout; anything else goes to the superclass.
        switch (item.getTitle().toString()) {
            case "hero-image":
                setPageAdapter("hero-image");
                break;

            case "premium-fullscreen-menu":
                setPageAdapter("premium-fullscreen-menu");
                break;

            case "premium-exploration":
                setPageAdapter("premium-exploration");
                break;

            case "premium-travel":
                setPageAdapter("premium-travel");
                break;

            case "premium-cars":
                setPageAdapter("premium-cars");
                break;

            case "carousel-highlight":
                setPageAdapter("carousel-highlight");
                break;

            case "merry-christmas-white":
                setPageAdapter("merry-christmas-white");
                break;

            case "merry-christmas-red":
                setPageAdapter("merry-christmas-red");
                break;

            case "premium-adventure":
                setPageAdapter("premium-adventure");
                break;

            case "standard-3d":
                setPageAdapter("standard-3d");
                break;

            case "carousel-media":
                setPageAdapter("carousel-media");
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Handled items report true so the event is consumed.
        return true;
    }
}
