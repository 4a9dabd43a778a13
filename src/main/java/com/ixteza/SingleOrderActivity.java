/*
 * Shows one order's details by asking a socket server in two chained steps. onCreate reads the
 * "orderId" and "order_id" extras and sends the order request. onSuccessListener, running on the
 * UI thread, fills the header views through SetData, then sends the shipment request with
 * order_id; that answer feeds setProductData, which builds the item list. SetData puts one
 * ProductDTO per order item into productDataList and keeps orderItemsDataList, so an adapter
 * position indexes both lists. The return and cancel callbacks store the chosen item in the static
 * orderItemDTO, open the next screen and finish this one.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.OrderItemTrackerListAdpater;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.OrderDTO;
import com.ixteza.dto.OrderTrackerDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * to show details of single order
 */
public class SingleOrderActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, OrderItemTrackerListAdpater.OrderItemViewHolder.ClickListener {

    /**
     * Filled by SetData with one entry per order item, in item order, and shown only after the
     * shipment response arrives. It starts empty from the constructor and is only appended to.
     */
    private List<ProductDTO> productDataList;
    private List<OrderDTO.OrderItemsDTO> orderItemsDataList;
    private RecyclerView recycleViewOrderProducts;
    private TextView tvOrderStatus, tvShipment, tvOrderItem, tvOrderDeliveredAddress, tvOrderCustomerName, tvOrderPaymentMethod, tvOrderEmailId, tvOrderMobile;
    private NestedScrollView scOrderTracker;
    private OrderItemTrackerListAdpater mAdapter;
    /**
     * Public static, so the item picked for return or cancel stays reachable after this activity
     * finishes; it is set just before the next screen starts.
     */
    public static OrderDTO.OrderItemsDTO orderItemDTO;
    /**
     * orderId keys the order lookup, while order_id keys the shipment and refund lookups and is
     * forwarded to the return and cancel screens; both come from the launching Intent's extras.
     */
    private String orderId;
    private String order_id;

    public SingleOrderActivity() {
        productDataList = new ArrayList<>();
        orderItemsDataList = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate and setContentView so the inflated
        // layout uses it; the saved "theme_type" falls back to the slide navigation theme.
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order_tracker);
            Utils.setOrientation(this);
            ProgressUtils.initProgressbar(this, scOrderTracker);
            setIDs();

            ToolbarViewUtils.SetToolBar(SingleOrderActivity.this, null, View.GONE, View.VISIBLE, View.GONE,
                    View.GONE, View.GONE, getString(R.string.title_activity_order_tracker), false);

            /* get from our activity */
            try {
                // getExtras() is null when no extras were passed; the resulting exception is
                // caught here, so the icons below are still tinted but no request is sent.
                Intent intent = getIntent();
                orderId = intent.getExtras().getString("orderId");
                order_id = intent.getExtras().getString("order_id");

                // First of two chained requests; onSuccessListener sends the shipment request once
                // this order response has been parsed.
                callSocketAsyncUtils("order:get:by:orderId", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_order_tracker_location), ThemeUtils.getGrayShadeColor());
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_order_tracker_payment_method), ThemeUtils.getGrayShadeColor());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    public void setIDs() {
        recycleViewOrderProducts = (RecyclerView) findViewById(R.id.recycle_view_order_items);
        scOrderTracker = (NestedScrollView) findViewById(R.id.sc_order_tracker);
        tvShipment = (TextView) findViewById(R.id.tv_order_tracker_shipment);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_tracker_status);
        tvOrderItem = (TextView) findViewById(R.id.tv_order_tracker_item);
        tvOrderDeliveredAddress = (TextView) findViewById(R.id.tv_order_tracker_delivered_address);
        tvOrderCustomerName = (TextView) findViewById(R.id.tv_order_tracker_customer_name);
        tvOrderPaymentMethod = (TextView) findViewById(R.id.tv_order_tracker_payment_method);
        tvOrderEmailId = (TextView) findViewById(R.id.tv_order_tracker_delivered_email_id);
        tvOrderMobile = (TextView) findViewById(R.id.tv_order_tracker_delivered_mobile);
    }

    /**
     * to get data from ws server
     *
     * @param eventName
     */
    private void callSocketAsyncUtils(String eventName, boolean isProgressInVisible) {
        // Builds a JSON body of {"auth":{"userId":...}} plus fields chosen by eventName, then
        // starts the background socket request whose answer comes back through onSuccessListener;
        // isProgressInVisible is passed straight to init.
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();

            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            /* switching cases for event*/
            switch (eventName) {
                // Event names not listed here send only the auth block.
                case "order:get:by:orderId":
                    jsonObjectData.put("orderId", orderId);
                    break;

                case "shipment:get-by-order":
                    jsonObjectData.put("orderId", order_id);
                    break;

                // The refund lookup also needs the store id saved in preferences, sent as empty
                // when none is stored.
                case "refund:get-by-order":
                    jsonObjectData.put("orderId", order_id);
                    jsonObjectData.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
                    break;
            }

            // The progress bar and no-data views are bound to the scroll view so the helper can
            // toggle them while the request runs.
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, isProgressInVisible, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.setProgressbar(scOrderTracker, this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(scOrderTracker, this, getString(R.string.label_order));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set product in list
     *
     * @param productDataList
     * @param orderShipmentDTOList
     */
    private void setProductData(List<ProductDTO> productDataList, List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList) {
        // An empty productDataList hides the list; otherwise a fresh adapter pairs the products
        // with the shipment list, so a second call replaces the earlier adapter.
        try {
            if (productDataList.size() > 0) {
                recycleViewOrderProducts.setVisibility(View.VISIBLE);
                mAdapter = new OrderItemTrackerListAdpater(SingleOrderActivity.this, productDataList, orderShipmentDTOList,
                        4, this);
                LayoutManagerUtils.setLinerLayoutManager(SingleOrderActivity.this, recycleViewOrderProducts);
                recycleViewOrderProducts.setAdapter(mAdapter);
            } else {
                recycleViewOrderProducts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the header from the parsed order, then converts every order item into a ProductDTO
     * appended to productDataList. A null field anywhere throws and is caught here, leaving the
     * views filled up to that point.
     */
    private void SetData(OrderTrackerDTO orderTrackerData) {
        try {
            // The empty-string prefix makes each value a String; for the item count this keeps
            // setText from reading the int as a resource id.
            tvOrderStatus.setText("" + orderTrackerData.getmOrderStatus().toUpperCase());
            tvOrderItem.setText("" + orderTrackerData.getmListOrderItems().size());

            if (orderTrackerData.getmOrderShippingAddress() != null) {
                CustomerDataPassDTO.CustomerAddress shippingAddress = orderTrackerData.getmOrderShippingAddress();
                tvOrderCustomerName.setText(shippingAddress.getmCustomerFirstName() + " " + shippingAddress.getmCustomerLastName());
                tvOrderDeliveredAddress.setText("" + shippingAddress.getmCustomerAddressString());
                // append adds the label and then the coloured value after any text the view
                // already holds, so the view is expected to start empty.
                SpannableString emailId = ThemeUtils.setTextColor(tvOrderEmailId, shippingAddress.getmCustomerEmail());
                tvOrderEmailId.append(getString(R.string.label_email) + " : ");
                tvOrderEmailId.append(emailId);

                SpannableString mobileNumber = ThemeUtils.setTextColor(tvOrderMobile, shippingAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                tvOrderMobile.append(getString(R.string.label_mobile) + " : ");
                tvOrderMobile.append(mobileNumber);
            }

            tvOrderPaymentMethod.setText("" + orderTrackerData.getmOrderPaymentMethod().toUpperCase());
            // Multiplies the amount by the saved currency rate and puts the saved symbol in front.
            // For example, amount 100 with rate "1.5" gives 150 before Utils.PriceFormat; with no
            // saved rate, "1.0" leaves the amount unchanged.
            tvShipment.setText(StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " " + Utils.PriceFormat(orderTrackerData.getmOrderAmount() * Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"))));

            orderItemsDataList = orderTrackerData.getmListOrderItems();

            for (OrderDTO.OrderItemsDTO orderItemsDTO : orderItemsDataList) {
                OrderDTO.OrderItemsDTO.OrderItemDTO orderItemDTO = orderItemsDTO.getOrderItemDTO();

                // Non-empty variant names become one bracketed string, e.g. {"Red","XL"} gives
                // "[Red, XL]"; an empty array leaves "".
                String variantString = "";
                if (orderItemDTO.getVariantNames().length > 0)
                    variantString = Arrays.toString(orderItemDTO.getVariantNames());

                // Uses the first image's media URL only when the list has an entry and it is not
                // null, otherwise "".
                String s = (orderItemDTO.getImages().size() > 0 && orderItemDTO.getImages().get(0) != null) ? orderItemDTO.getImages().get(0).getmMediaUrl() : "";
                ProductDTO productDTO = new ProductDTO(orderItemDTO.getmProduct().getmProduct_id(), orderItemDTO.getName(), variantString, s,
                        orderItemDTO.getSalePrice(), orderItemDTO.getListPrice(), orderItemsDTO.getQuantity());

                productDataList.add(productDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position comes from the adapter over productDataList and is used as an index into
     * orderItemsDataList; the two line up because SetData adds one product per order item, in
     * order.
     */
    @Override
    public void onReturnItemClicked(int position, ProductDTO productData) {
        try {
            orderItemDTO = orderItemsDataList.get(position);
            Intent intentReturnOrder = new Intent(getApplicationContext(), OrderReturnActivity.class);
            intentReturnOrder.putExtra("order_id", order_id);
            startActivity(intentReturnOrder);
            // finish() removes this screen from the back stack, so leaving the next screen does
            // not return here.
            finish();
            Utils.setActivityTransitionAnimation(SingleOrderActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as a return, but the cancel screen also receives the item's shipment record as an
     * extra.
     */
    @Override
    public void onCancelOrder(int position, ProductDTO productData, OrderDTO.OrderShipmentDTO orderShipmentDTO) {
        try {
            orderItemDTO = orderItemsDataList.get(position);
            Intent intentReturnOrder = new Intent(getApplicationContext(), CancelOrderActivity.class);
            intentReturnOrder.putExtra("order_id", order_id);
            intentReturnOrder.putExtra("order_shipment_data", orderShipmentDTO);
            startActivity(intentReturnOrder);
            finish();
            Utils.setActivityTransitionAnimation(SingleOrderActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The socket callback may arrive off the main thread, so all handling runs through
     * runOnUiThread before any view is touched.
     */
    @Override
    public void onSuccessListener(boolean responseStatus, String responseString, String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        // responseStatus is not checked here. SetData catches its own errors, so
                        // the shipment request is still sent after a partial fill; only a Gson
                        // parse failure skips it.
                        case "order:get:by:orderId":
                            ProgressUtils.setProgressbar(false);
                            try {
                                OrderTrackerDTO orderTrackerData = new Gson().fromJson(responseString, OrderTrackerDTO.class);
                                SetData(orderTrackerData);
                                callSocketAsyncUtils("shipment:get-by-order", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        // When responseStatus is false no list is built, so the item section stays
                        // as laid out.
                        case "shipment:get-by-order":
                            ProgressUtils.setProgressbar(false);
                            List<OrderDTO.OrderShipmentDTO> orderShipmentDTOList = new ArrayList<>();
                            if (responseStatus) {
                                orderShipmentDTOList = new Gson().fromJson(responseString, new TypeToken<List<OrderDTO.OrderShipmentDTO>>() {
                                }.getType());
                                setProductData(productDataList, orderShipmentDTOList);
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
