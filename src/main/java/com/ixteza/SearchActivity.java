/*
 * Takes a search query and keeps an hour-long list of recent searches. onCreate loads the recent
 * list from preferences as a JSON array string, unless more than an hour has passed since the
 * stored time stamp, in which case it clears the list. Pressing the keyboard search action stores
 * the query for other screens in "pref_searching_string", adds it to the recent list, saves that
 * list and finishes. setRecentSearching shows the list in a RecyclerView or a "no data" layout.
 * The static recentSearchProductList is shared between the loading, the appending and the display.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.SearchRecentListAdapter;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends AppCompatActivity implements Constants
{
    private RecyclerView recyclerView;
    private SearchRecentListAdapter mAdapter;
    private TextInputEditText etSearchingText;
    private LayoutRipple lrBack;
    private String[] productStringArray;
    /**
     * Static, so the list outlives this activity; it is replaced by the Gson result when saved
     * searches are loaded.
     */
    public static List<ProductDTO> recentSearchProductList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_searching);

            Utils.setOrientation(this);

            setIDs();

            // On first use the time stamp is set to now, so the difference below is 0 hours and no
            // clearing happens.
            if (StoreSharedPreference.getLong("pref_search_time_stamp", 0) == 0)
            {
                StoreSharedPreference.putLong("pref_search_time_stamp", System.currentTimeMillis());
            }
            long timeMillis = StoreSharedPreference.getLong("pref_search_time_stamp", 0);
            long diff = System.currentTimeMillis() - timeMillis;
            // toHours truncates; for example, a difference of 3,900,000 ms is 1 hour, while
            // 3,599,999 ms is 0 and the saved list is kept.
            long hours = TimeUnit.MILLISECONDS.toHours(diff);
            String searchString = StoreSharedPreference.getString("pref_search_string", "");
            // Recent searches are dropped once an hour has passed since the stored time stamp
            if (hours >= 1)
            {
                recentSearchProductList.clear();
                StoreSharedPreference.putLong("pref_search_time_stamp", System.currentTimeMillis());
                StoreSharedPreference.putString("pref_search_string", "");
            }
            else if (!searchString.equals(""))
            {
                // Gson returns an ArrayList for the Collection type, so adding to the list later
                // works.
                recentSearchProductList = new Gson().fromJson(searchString, new TypeToken<Collection<ProductDTO>>()
                {
                }.getType());
            }

            etSearchingText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    // Only the IME search action is handled; other editor actions return false and
                    // keep their default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    {
                        if (!TextUtils.isEmpty(etSearchingText.getText().toString()))
                        {
                            StoreSharedPreference.init(getApplicationContext());
                            // The flag and the query string are saved for the screen that is
                            // resumed after this one finishes.
                            StoreSharedPreference.putBoolean("pref_searching_perform", true);
                            StoreSharedPreference.putString("pref_searching_string", etSearchingText.getText().toString());

                            // The query is wrapped in a ProductDTO so that it can share the list
                            // type used for saved searches.
                            ProductDTO productDTO = new ProductDTO("" + etSearchingText.getText().toString());
                            recentSearchProductList.add(productDTO);

                            // Each entry is serialized separately with Gson before the array is
                            // joined below.
                            int productCount = recentSearchProductList != null ? recentSearchProductList.size() : 0;
                            productStringArray = new String[productCount];
                            for (int i = 0; i < productCount; i++)
                            {
                                productStringArray[i] = new Gson().toJson(recentSearchProductList.get(i));
                            }
                            // Arrays.toString joins the entries as [{...}, {...}], which is a JSON
                            // array and can be parsed again by the Gson call that loads saved
                            // searches.
                            StoreSharedPreference.putString("pref_search_string", Arrays.toString(productStringArray));

                            SearchActivity.this.finish();
                            Utils.setActivityBackAnimation(SearchActivity.this);
                        }
                        // The search action counts as handled even when the text is empty; in that
                        // case nothing is saved and the screen stays open.
                        handled = true;
                    }
                    return handled;
                }
            });

            // The back ripple finishes the activity only after its ripple animation has completed.
            lrBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener()
            {
                @Override
                public void onComplete(LayoutRipple rippleView)
                {
                    SearchActivity.this.finish();
                    Utils.setActivityBackAnimation(SearchActivity.this);
                }
            });

            setRecentSearching(recentSearchProductList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setIDs()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_search);
        etSearchingText = (TextInputEditText) findViewById(R.id.et_searching_text);
        lrBack = (LayoutRipple) findViewById(R.id.lr_search_back);
    }

    /**
     * The parameter shadows the static field; a null or empty list hides the RecyclerView and
     * shows the no-data layout with the search icon instead.
     */
    private void setRecentSearching(List<ProductDTO> recentSearchProductList)
    {
        try
        {
            if (recentSearchProductList != null && recentSearchProductList.size() > 0)
            {
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter = new SearchRecentListAdapter(SearchActivity.this, recentSearchProductList);
                LayoutManagerUtils.setLinerLayoutManager(SearchActivity.this, recyclerView);
                recyclerView.setAdapter(mAdapter);
            }
            else
            {
                recyclerView.setVisibility(View.GONE);
                Utils.NoDataFoundLayout(this, R.drawable.ic_search, getString(R.string.title_activity_Search), "", "", recyclerView, 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
