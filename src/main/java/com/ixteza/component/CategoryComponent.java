/*
 * Fills the home screen's category grid and a subcategory strip from a list of CategoryDTO
 * objects. initCategoryViews must run first, since it caches the activity and views in static
 * fields that both setCategoryData overloads use. The list overload shows the two-column category
 * grid and passes the first category that has subcategories to the single-category overload, which
 * titles and fills the horizontal subcategory list.
 */
package com.ixteza.component;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.adapter.CategoryListAdapter;
import com.ixteza.adapter.SubCategoryListAdapter;
import com.ixteza.dto.CategoryDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;

import java.util.List;

public class CategoryComponent implements Constants {

    private static LinearLayout llCategoryTitle;
    private static RecyclerView recyclerViewCategory;

    private static LinearLayout llSubcategoryTitle;
    private static RecyclerView recyclerViewSubcategory;
    private static TextView tvSubcategoryTitle;

    /**
     * Static fields shared by all calls. Each initCategoryViews call replaces them, so they hold
     * the latest activity and the views found in its root view.
     */
    private static Activity mActivity;

    public static void initCategoryViews(Activity mActivityHome, View rootView) {
        mActivity = mActivityHome;
        llCategoryTitle = rootView.findViewById(R.id.ll_home_category_title);

        llSubcategoryTitle = rootView.findViewById(R.id.ll_home_subcategory_title);
        tvSubcategoryTitle = rootView.findViewById(R.id.tv_home_subcategory_title);
        recyclerViewSubcategory = rootView.findViewById(R.id.recycle_view_sub_cat);
        recyclerViewCategory = rootView.findViewById(R.id.recycler_view_category);
    }

    /**
     * Returns true once the progress bar has been set hidden. If an exception occurs before that
     * point, the caller's value is returned unchanged.
     */
    public static boolean setCategoryData(boolean isProgressInvisible, NestedScrollView scrollViewHome, View rootView, List<CategoryDTO> homeCategoryList) {

        try {
            ProgressUtils.initProgressbar(mActivity, rootView, scrollViewHome);
            ProgressUtils.setProgressbar(false);
            isProgressInvisible = true;
            // A null list throws here and is caught below, which hides only the category title and
            // grid.
            if (homeCategoryList.size() > 0) {
                llCategoryTitle.setVisibility(View.VISIBLE);
                recyclerViewCategory.setVisibility(View.VISIBLE);
                final CategoryListAdapter mAdapterCategoryList = new CategoryListAdapter(mActivity, homeCategoryList, "category_home_horizontal_adapter", null);
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewCategory, 2);
                recyclerViewCategory.setAdapter(mAdapterCategoryList);

                recyclerViewCategory.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // The first drag locks the adapter's animations, and nothing in this class
                        // unlocks them.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            mAdapterCategoryList.setAnimationsLocked(true);
                        }

                    }
                });

                // Only the first category with a non-empty subcategory list is shown, and then the
                // method returns. For example, with A having none, B three and C two, the strip
                // shows B. If no category has any, the subcategory title is hidden but its list's
                // visibility is left as it was.
                for (CategoryDTO categoryDTO : homeCategoryList) {
                    int subCatSize = 0;
                    if (categoryDTO.getmListSubCategory() != null)
                        subCatSize = categoryDTO.getmListSubCategory().size();
                    if (subCatSize > 0) {
                        setCategoryData(categoryDTO);
                        return isProgressInvisible;
                    } else {
                        llSubcategoryTitle.setVisibility(View.GONE);
                    }
                }
            } else {
                // An empty list hides both the category and subcategory sections.
                llSubcategoryTitle.setVisibility(View.GONE);
                recyclerViewSubcategory.setVisibility(View.GONE);
                llCategoryTitle.setVisibility(View.GONE);
                recyclerViewCategory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llCategoryTitle.setVisibility(View.GONE);
            recyclerViewCategory.setVisibility(View.GONE);
        }
        return isProgressInvisible;
    }

    /**
     * A null subcategory list throws on size() and is only logged, which leaves the views
     * unchanged. The title joins the prefix string, a space and the category name.
     */
    public static void setCategoryData(CategoryDTO categoryDTO) {
        try {
            int subCategorySize = categoryDTO.getmListSubCategory().size();
            if (subCategorySize > 0) {
                llSubcategoryTitle.setVisibility(View.VISIBLE);
                tvSubcategoryTitle.setText(mActivity.getString(R.string.label_home_sub_cat_prefix) + " " + categoryDTO.getmCategoryName());
                recyclerViewSubcategory.setVisibility(View.VISIBLE);
                SubCategoryListAdapter subCategoryListAdapter = new SubCategoryListAdapter(mActivity, categoryDTO.getmListSubCategory());
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSubcategory);
                recyclerViewSubcategory.setAdapter(subCategoryListAdapter);
            } else {
                llSubcategoryTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
