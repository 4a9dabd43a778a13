/*
 * Lists the store's discounts fetched over the socket. onCreate applies the stored theme, sets the
 * layout, connects the socket, binds the RecyclerView and starts the progress view, then sends
 * "discount" with action ":getAll". The reply reaches onSuccessListener, which switches on
 * "discount:getAll", parses the JSON array into discountList on the UI thread and calls
 * setOfferData. setOfferData then either attaches an OfferListAdapter or shows the no-data layout.
 * discountList is the state shared between the reply handler and the display step.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.OfferListAdapter;
import com.ixteza.dto.DiscountDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * This OfferZoneActivity class lists the offers (discounts) of the store
 */
public class OfferZoneActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by each parsed reply. It becomes null when Gson is given an
     * empty or null string, which is why setOfferData checks for null as well as size.
     */
    private List<DiscountDTO> discountList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // The theme named by the "theme_type" preference, defaulting to the slide navigation
            // theme, is applied before super.onCreate and setContentView so the inflated views use
            // it.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_offer_zone);
            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();
            // setIDs must run before the progress and request setup below, because both pass
            // recyclerView to the utilities and would otherwise receive null.
            setIDs();

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_offer_zone), false);
            ProgressUtils.initProgressbar(this, recyclerView);

            // Name and action are sent separately; the reply handler switches on the two written
            // together, "discount:getAll".
            callSocketAsyncUtils("discount", ":getAll");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method initialize the view
    public void setIDs() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_offer_zone);
    }

    /**
     * This method requests the offers of the store using socket
     *
     * @param eventName   String: Socket api event name
     * @param eventAction String: Socket api event action
     */
    private void callSocketAsyncUtils(String eventName, String eventAction) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The user id comes from the "id" preference, or an empty string when none is stored;
            // auth is the only data sent with this request.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            // The activity implements SuccessListener and is passed in so the reply reaches
            // onSuccessListener; GetSocketAsyncUtils then runs the request.
            SocketAsyncInterfaceUtils.init(this, this, eventName, eventAction, false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, this, getString(R.string.label_menu_offer_zone));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method shows the offers in the list, or the no data view
    private void setOfferData() {
        try {
            // A null list and an empty list both lead to the no-data layout.
            if (discountList != null && discountList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                OfferListAdapter offerListAdapter = new OfferListAdapter(this, discountList);
                LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
                recyclerView.setAdapter(offerListAdapter);
            } else {
                // Three strings are joined with spaces, the middle one lower-cased: with "No",
                // "Offer Zone" and "found" it reads "No offer zone found".
                Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no) + " " + getString(R.string.label_menu_offer_zone).toLowerCase() + " " + getString(R.string.message_found), "", "", recyclerView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * This method get the response of the api hit by websocket technology
     *
     * @param responseStatus      boolean: Response status
     * @param responseString      string: Response string
     * @param responseEventName   string: response event name
     * @param responseEventAction string: response event action
     * @param isLazyLoad          boolean: gives lazy loading status
     * @param isInternetError     boolean: gives internet connection exception error
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, boolean isInternetError) {
        try {
            // The reply may arrive off the main thread, and the handler touches views, so all of
            // its work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "discount:getAll":
                            // Only a true status is handled here; any other reply leaves the
                            // screen as it is.
                            if (responseStatus) {
                                ProgressUtils.setProgressbar(false);
                                try {
                                    // The TypeToken asks for a Collection, for which Gson builds
                                    // an ArrayList, so the result fits the List field.
                                    discountList = new Gson().fromJson(responseString,
                                            new TypeToken<Collection<DiscountDTO>>() {
                                            }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Malformed JSON falls back to an empty list, so setOfferData
                                    // below shows the no-data layout.
                                    discountList = new ArrayList<>();
                                }
                                setOfferData();
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
