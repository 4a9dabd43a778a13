/*
 * Shows the rating and review list for one product. onCreate applies the saved theme, inflates the
 * layout, finds the RecyclerView and reads "product_id" from the launching intent. It then sends a
 * "rating:get:by:productId" request through SocketAsyncInterfaceUtils, with this activity
 * registered as the success listener. The reply arrives in onSuccessListener, which parses it with
 * Gson and either binds a RatingAndReviewsListAdapter or hides the list. The recycleViewReviews
 * field links view setup, the request configuration and the response handling.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.RatingAndReviewsListAdapter;
import com.ixteza.dto.RatingAndReviewsDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class RatingAndReviewsActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener
{

    private RecyclerView recycleViewReviews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {

            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate and setContentView, the order in which
            // Android applies an activity theme to the views it inflates; it falls back to
            // "theme_slide_navigation_view" when no theme is stored.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_rating_review);
            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();

            ProgressUtils.initProgressbar(this, recycleViewReviews);

            setIDs();

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_order_rating_reviews), false);

            // Starts as "" so that missing extras only print a stack trace, and the request below
            // is still sent with an empty productId.
            String productId = "";
            try
            {
                Intent getData = getIntent();
                productId = getData.getExtras().getString("product_id");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // eventAction is empty and isProgressInVisible is false for this first load.
            callSocketAsyncUtils(productId, "rating:get:by:productId", "", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setIDs()
    {
        recycleViewReviews = (RecyclerView) findViewById(R.id.recycle_view_reviews);
    }

    /**
     * Builds the payload {"auth":{"userId":...},"productId":...}, configures
     * SocketAsyncInterfaceUtils with this activity as listener and runs the task; the result comes
     * back through onSuccessListener, not as a return value.
     */
    private void callSocketAsyncUtils(final String product_id, final String eventName, String eventAction, final boolean isProgressInVisible)
    {
        try
        {
            StoreSharedPreference.init(getApplicationContext());

            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The user id comes from shared preferences and is "" when none is stored, so the
            // request is sent even without a signed-in user.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            // Only "rating:get:by:productId" adds an event field; any other event name would send
            // only the auth block.
            switch (eventName)
            {
                case "rating:get:by:productId":
                    jsonObjectData.put("productId", product_id);
                    break;
            }

            // The static init and set calls configure SocketAsyncInterfaceUtils before the task is
            // created, because GetSocketAsyncUtils is built with no arguments of its own.
            SocketAsyncInterfaceUtils.init(RatingAndReviewsActivity.this, this, eventName, eventAction, false, isProgressInVisible, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(recycleViewReviews, this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recycleViewReviews, this, getString(R.string.title_activity_order_rating_reviews));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, String responseEventAction,
                                  boolean isLazyLoad, boolean isInternetError)
    {
        try
        {
            // runOnUiThread posts the view changes to the main thread, or runs them at once if the
            // callback is already on it.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only a successful reply to this activity's own event changes the views;
                    // failures and other events are ignored.
                    if (responseEventName.equals("rating:get:by:productId") && responseStatus)
                    {
                        ProgressUtils.setProgressbar(false);
                        // Gson builds an ArrayList for the Collection type token, so the cast to
                        // List holds, and a null response string gives a null list.
                        List<RatingAndReviewsDTO> ratingAndReviewsList = new Gson().fromJson(responseString, new TypeToken<Collection<RatingAndReviewsDTO>>()
                        {
                        }.getType());

                        // Both a null and an empty list hide the RecyclerView, so no adapter is
                        // attached when there are no reviews.
                        if (ratingAndReviewsList != null && ratingAndReviewsList.size() > 0)
                        {
                            recycleViewReviews.setVisibility(View.VISIBLE);
                            RatingAndReviewsListAdapter mAdapter = new RatingAndReviewsListAdapter(RatingAndReviewsActivity.this, ratingAndReviewsList.size(), ratingAndReviewsList);
                            LayoutManagerUtils.setLinerLayoutManager(RatingAndReviewsActivity.this, recycleViewReviews);
                            recycleViewReviews.setAdapter(mAdapter);
                        }
                        else
                        {
                            recycleViewReviews.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
