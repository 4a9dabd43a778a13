/*
 * Fills a navigation drawer list with one text row per menu string, highlights the selected rows,
 * and forwards ripple-completed taps to a ClickListener. The adapter keeps the menu list, the
 * Activity and the listener. onCreateViewHolder hands the listener to each NavigationViewHolder,
 * and onBindViewHolder sets the text, picks colors from the selection state that SelectableAdapter
 * tracks, and attaches the tap callback. Selected colors come from stored preferences with
 * resource defaults, so StoreSharedPreference and ThemeUtils are initialised with the Activity on
 * every bind before use.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide views to RecyclerView with data from navigationMenu.
 */
public class NavigationDrawerAdapter extends SelectableAdapter<NavigationDrawerAdapter.NavigationViewHolder> implements Constants
{
    private Activity mActivity;
    private NavigationViewHolder.ClickListener clickListener;
    private List<String> navigationMenu = new ArrayList<>();


    /**
     * Only this constructor sets the click listener.
     */
    public NavigationDrawerAdapter(Activity activity, List<String> navMenu, NavigationViewHolder.ClickListener listener)
    {
        this.navigationMenu = navMenu;
        mActivity = activity;
        this.clickListener = listener;
    }

    /**
     * Leaves clickListener null, and onCreateViewHolder then passes that null to each holder.
     */
    public NavigationDrawerAdapter(Activity activity, List<String> navMenu)
    {
        this.navigationMenu = navMenu;
        mActivity = activity;
    }

    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_navigation_menu, parent, false);

        return new NavigationViewHolder(itemView, clickListener);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final NavigationViewHolder holder, int position)
    {
        try
        {
            // Get element from your dataset at this position and replace the contents of the view
            // with that element
            StoreSharedPreference.init(mActivity);
            ThemeUtils.init(mActivity);

            holder.tvNavigationText.setText(navigationMenu.get(position));

            // Both branches set the background and the text color, so a recycled row that was
            // highlighted is reset when it is bound to an unselected position.
            if (isSelected(position))
            {
                // Uses the accent color saved under this key if one exists, otherwise the
                // colorAccent resource; the text color likewise falls back to the white resource.
                holder.lrNavigationItem.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent)));
                holder.tvNavigationText.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorWhite)));
            }
            else
            {
                holder.lrNavigationItem.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWhite));
                holder.tvNavigationText.setTextColor(mActivity.getResources().getColor(R.color.colorSmokeBlack));
            }

            holder.lrNavigationItem.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener()
            {
                @Override
                public void onComplete(LayoutRipple layoutRipple)
                {
                    // getAdapterPosition is read at tap time rather than using the bound position,
                    // so the index stays correct after items move; it returns
                    // RecyclerView.NO_POSITION (-1) if the row was removed before the ripple
                    // finished.
                    clickListener.onProductItemClicked(holder.getAdapterPosition());
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount()
    {
        return navigationMenu.size();
    }

    /**
     * Provide a reference to the views for each data item
     */
    public static class NavigationViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvNavigationText;
        public LayoutRipple lrNavigationItem;
        /**
         * Stored from the constructor, but taps are delivered through the adapter's own
         * clickListener.
         */
        public ClickListener listener;

        public NavigationViewHolder(View view, ClickListener clickListener)
        {
            super(view);
            this.listener = clickListener;
            lrNavigationItem = (LayoutRipple) view.findViewById(R.id.lr_navigation_item);
            tvNavigationText = (TextView) view.findViewById(R.id.tv_navigation_text);
        }

        public interface ClickListener
        {
            void onProductItemClicked(int position);
        }

    }

}
