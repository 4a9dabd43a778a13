/*
 * Shows a two-pane filter screen: filter names in one list and, in the other, the values belonging
 * to the chosen name, both read from the shared lists held in LayoutViewUtils. On opening, each
 * value is flagged as applied when its id matches an entry in the static filterSelectedList, then
 * the values of the first name are shown. A tap on a name comes back through onItemClicked and
 * rebuilds the value list. Apply copies every flagged value into filterSelectedList and closes
 * only if at least one is set, while Clear unflags them all. The "apply_filter_data" preference
 * decides whether the previous selection survives a reopening of the screen.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.ixteza.adapter.FilterNamesListAdapter;
import com.ixteza.adapter.FilterValuesListAdapter;
import com.ixteza.dto.FilterDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the names adapter's click listener and passes itself to that adapter, so taps on a
 * filter name arrive at onItemClicked.
 */
public class FilterActivity extends AppCompatActivity implements Constants, FilterNamesListAdapter.FilterNamesViewHolder.ClickListener {

    // Defining RecyclerView
    private RecyclerView recyclerViewFilterName;
    private RecyclerView recyclerViewFilterValue;
    // Adapter
    private FilterNamesListAdapter mAdapterFilterName;
    private FilterValuesListAdapter mAdapterFilterValues;
    // Defining Layout
    private LayoutRipple lrFilterApply;
    private LayoutRipple lrFilterClear;
    // Text View
    private TextView tvFilterApply;
    private List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    private List<FilterDTO.FilterValuesDTO> filterDataList = new ArrayList<>();
    /**
     * Values shown for the current filter name; setFilterValuesData only appends to it, so every
     * caller clears it before rebuilding.
     */
    private List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    /**
     * Index of the highlighted filter name. It starts at 0, which matches the first name shown on
     * opening, so Clear before any tap redraws that first name.
     */
    private int selectedPosition;
    /**
     * Static, so it outlives this activity. After a successful Apply it holds the value objects
     * whose apply flag was set.
     */
    public static List<FilterDTO.FilterValuesDTO> filterSelectedList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // The theme name comes from preferences, with "theme_slide_navigation_view" as the
            // default, and is applied before super.onCreate and setContentView.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_filter);
            Utils.setOrientation(this);
            // These clears only empty the lists created with the fields; the names and data fields
            // are then pointed at the shared LayoutViewUtils lists.
            filterNamesList.clear();
            filterValuesList.clear();
            filterDataList.clear();
            /* Set View ID */
            setIDs();
            /* Set Theme Color */
            setThemeColor();
            /* Set Tool Bar */
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_filter_by), false);
            /* Initialize values */
            filterNamesList = LayoutViewUtils.filterNamesList;
            // With no names, neither list gets an adapter and filterDataList stays empty, so Apply
            // can only show the selection toast.
            if (filterNamesList != null && filterNamesList.size() > 0) {
                /* Set filter names data */
                setFilterNamesData(filterNamesList);
                // This is the same list object as LayoutViewUtils.filterDataList, so the flags set
                // below are the ones getSelectedIds and getClearFilter later read.
                filterDataList = LayoutViewUtils.filterDataList;
                try {
                    int filterCount = filterDataList.size();
                    int filterSelectedCount = filterSelectedList.size();
                    // Re-marks values from the last applied selection. For example, selected ids
                    // {A, C} against data ids A, B, C give the flags true, false, true. When
                    // nothing is selected, the existing flags are left as they are.
                    if (filterSelectedCount > 0) {
                        for (int j = 0; j < filterCount; j++) {
                            boolean isSelected = false;
                            for (int i = 0; i < filterSelectedCount; i++) {
                                // Values are matched by id with equals, so a selected entry with a
                                // null id throws, and the catch below leaves the remaining values
                                // unmarked.
                                isSelected |= filterSelectedList.get(i).getmFilterId().equals(filterDataList.get(j).getmFilterId());
                            }
                            filterDataList.get(j).setmFilterApply(isSelected);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /* Set filter values data */
                setFilterValuesData(filterDataList, filterNamesList.get(0).getmFilterName());
            }
            // Unless an earlier Apply stored true, the shared selection is emptied. This happens
            // after the re-marking loop above has already read it.
            if (!StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                filterSelectedList.clear();
            }
            lrFilterApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    StoreSharedPreference.init(getApplicationContext());
                    getSelectedIds();
                    // getSelectedIds has just rebuilt the list from the flags; an empty result
                    // keeps the screen open and shows a toast instead of storing the flag.
                    if (filterSelectedList != null && filterSelectedList.size() > 0) {
                        StoreSharedPreference.putBoolean("apply_filter_data", true);
                        finish();
                        Utils.setActivityBackAnimation(FilterActivity.this);
                    } else {
                        LogToastUtils.ShowToast(getString(R.string.message_filter_selection), Toast.LENGTH_SHORT);
                    }
                }
            });
            lrFilterClear.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    getClearFilter();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set Layout Ids
     */
    private void setIDs() {
        /* Initialize Recycler View */
        recyclerViewFilterName = (RecyclerView) findViewById(R.id.recycler_view_filter_names);
        recyclerViewFilterValue = (RecyclerView) findViewById(R.id.recycler_view_filter_values);
        /* Initialize LayoutRipple */
        lrFilterApply = (LayoutRipple) findViewById(R.id.lr_filter_apply);
        lrFilterClear = (LayoutRipple) findViewById(R.id.lr_filter_clear);
        /* Initialize TextView */
        tvFilterApply = (TextView) findViewById(R.id.tv_filter_apply);
    }

    /**
     * Set Theme color
     */
    private void setThemeColor() {
        try {
            lrFilterApply.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvFilterApply.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set Filter Names Data
     */
    private void setFilterNamesData(List<FilterDTO.FilterNamesDTO> filterNamesList) {
        try {
            // The activity is passed as the click listener, which links name taps to
            // onItemClicked.
            mAdapterFilterName = new FilterNamesListAdapter(this, filterNamesList, FilterActivity.this);
            LayoutManagerUtils.setLinerLayoutManager(FilterActivity.this, recyclerViewFilterName);
            recyclerViewFilterName.setAdapter(mAdapterFilterName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set Filter Values Data
     */
    private void setFilterValuesData(List<FilterDTO.FilterValuesDTO> filterDataList, String FilterName) {
        try {
            // Linear scan that keeps the values whose filter name equals the given one exactly.
            // Matches are appended, not replaced.
            for (int i = 0; i < filterDataList.size(); i++) {
                FilterDTO.FilterValuesDTO filterValuesDTO = filterDataList.get(i);
                if (filterValuesDTO.getmFilterName().equals(FilterName)) {
                    filterValuesList.add(filterValuesDTO);
                }
            }
            // An adapter is created and attached only when at least one value matched; with no
            // match, the previously set adapter stays on the view.
            if (filterValuesList != null && filterValuesList.size() > 0) {
                mAdapterFilterValues = new FilterValuesListAdapter(this, filterValuesList);
                LayoutManagerUtils.setLinerLayoutManager(FilterActivity.this, recyclerViewFilterValue);
                recyclerViewFilterValue.setAdapter(mAdapterFilterValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get selected ids value
     */
    private void getSelectedIds() {
        try {
            // Rebuilds from scratch by reading the shared LayoutViewUtils list directly, so it
            // reflects whatever flags were changed while the screen was open.
            filterSelectedList.clear();
            for (FilterDTO.FilterValuesDTO filterValuesDTO : LayoutViewUtils.filterDataList) {
                if (filterValuesDTO.ismFilterApply()) {
                    filterSelectedList.add(filterValuesDTO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a filter name is tapped at the given adapter position. It highlights that name
     * and refills the value pane with its values.
     */
    @Override
    public void onItemClicked(int position) {
        try {
            mAdapterFilterName.singleSelection(position);
            selectedPosition = position;
            // Cleared first, because setFilterValuesData appends and would otherwise mix in values
            // from the previously shown name.
            filterValuesList.clear();
            setFilterValuesData(filterDataList, filterNamesList.get(position).getmFilterName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear Filter
     */
    private void getClearFilter() {
        try {
            // Empties the selection and unflags every shared value, but leaves the
            // "apply_filter_data" preference unchanged.
            filterSelectedList.clear();
            for (FilterDTO.FilterValuesDTO filterValuesDTO : LayoutViewUtils.filterDataList) {
                filterValuesDTO.setmFilterApply(false);
            }
            filterValuesList.clear();
            // Redraws the values of the currently highlighted name so the cleared flags become
            // visible.
            setFilterValuesData(filterDataList, filterNamesList.get(selectedPosition).getmFilterName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
