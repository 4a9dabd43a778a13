package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixteza.adapter.MyOrderListAdapter;
import com.ixteza.dto.OrderDTO;
import com.ixteza.dto.ProfileDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * This MyOrdersActivity class lists all orders of the logged in customer (orders of the customer profile)
 */
public class MyOrdersActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_orders);
            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();
            setIDs();

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_my_order), false);
            ProgressUtils.initProgressbar(this, recyclerView);

            callSocketAsyncUtils("customer:get-profile", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method initialize the view
    public void setIDs() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_my_orders);
    }

    /**
     * This method requests the customer profile (which holds the orders) using socket
     *
     * @param eventName   String: Socket api event name
     * @param eventAction String: Socket api event action
     */
    private void callSocketAsyncUtils(String eventName, String eventAction) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            switch (eventName + eventAction) {
                case "customer:get-profile":
                    jsonObjectData.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
            }

            SocketAsyncInterfaceUtils.init(this, this, eventName, eventAction, false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, this, getString(R.string.label_menu_my_order));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method shows all the orders in the list, or the no data view
     *
     * @param ordersList List: orders of the customer
     */
    private void setOrderData(List<OrderDTO> ordersList) {
        try {
            if ((ordersList != null) && (ordersList.size() > 0)) {
                recyclerView.setVisibility(View.VISIBLE);
                MyOrderListAdapter mAdapter = new MyOrderListAdapter(this, -1, ordersList);
                LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
                recyclerView.setAdapter(mAdapter);
            } else {
                Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, getString(R.string.label_order_no_data), "", "", recyclerView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, getString(R.string.label_order_no_data), "", "", recyclerView, 0);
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "customer:get-profile":
                            if (responseStatus) {
                                ProgressUtils.setProgressbar(false);
                                try {
                                    ProfileDTO profileData = new Gson().fromJson(responseString, ProfileDTO.class);
                                    setOrderData(profileData != null ? profileData.getmProfileOrders() : null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    setOrderData(null);
                                }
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
