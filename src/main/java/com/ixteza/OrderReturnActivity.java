/*
 * Sends a return request for one item of an order. onCreate reads the "order_id" extra and takes
 * the item from the static SingleOrderActivity.orderItemDTO, so that field must be set before this
 * screen starts. It shows the item name and colors the submit button from stored preferences.
 * Completing the submit ripple validates the reason, shows a progress dialog and sends
 * "refund:add". onSuccessListener hides the dialog and, on success, returns to SingleOrderActivity
 * with the order ids; on failure it asks the user to try again.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.dto.OrderDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import org.json.JSONObject;

/**
 * Return request for one item of an order (extra "order_id" + static SingleOrderActivity.orderItemDTO).
 */
public class OrderReturnActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private TextView tvItemName, tvSubmit;
    private TextInputLayout textInputReason;
    private TextInputEditText etReason;
    private LayoutRipple lrSubmit;
    /**
     * Read once in onCreate; its inner getOrderItemDTO() value is what the refund payload carries.
     */
    private OrderDTO.OrderItemsDTO orderItemDTO;
    private String order_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order_return);
            Utils.setOrientation(this);
            setIDs();

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, "Return item", false);

            // Missing extras or an unset static item throw here and are only logged, so the screen
            // still opens, with an empty item name.
            try {
                order_id = getIntent().getExtras().getString("order_id");
                orderItemDTO = SingleOrderActivity.orderItemDTO;
                tvItemName.setText(orderItemDTO.getOrderItemDTO().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Button background and text colors come from the stored accent and text preferences,
            // falling back to the app's colorAccent and colorWhite.
            lrSubmit.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSubmit.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
            lrSubmit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // The request is sent only when validateForRequriedData accepts the reason
                    // field. The third argument 0 equals View.VISIBLE and shows the dialog that
                    // the reply handler later hides with View.GONE.
                    if (Utils.validateForRequriedData(etReason, textInputReason)) {
                        Utils.SetProgressDialog(OrderReturnActivity.this, null, 0);
                        callSocketAsyncUtils("refund:add");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        tvItemName = (TextView) findViewById(R.id.tv_order_return_item_name);
        textInputReason = (TextInputLayout) findViewById(R.id.text_input_order_return_reason);
        etReason = (TextInputEditText) findViewById(R.id.et_order_return_reason);
        lrSubmit = (LayoutRipple) findViewById(R.id.lr_order_return_submit);
        tvSubmit = (TextView) findViewById(R.id.tv_order_return_submit);
    }

    /**
     * Send the return request of the item to the server
     */
    private void callSocketAsyncUtils(String eventName) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            // Carries the typed reason, two empty strings, the order id from the extra, the stored
            // user id and the item's inner DTO.
            OrderDTO.ReturnOrderDataPassDTO returnOrderData = new OrderDTO.ReturnOrderDataPassDTO(etReason.getText().toString(), "", "",
                    order_id, StoreSharedPreference.getString("id", ""), orderItemDTO.getOrderItemDTO());
            // The Gson output is parsed back into a JSONObject so "refund" is nested as an object
            // rather than sent as a quoted string.
            jsonObjectData.put("refund", new JSONObject(new Gson().toJson(returnOrderData)));

            // The action is empty, so the event goes out as "refund:add" alone, the same string
            // the reply handler compares against.
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (responseEventName.equals("refund:add")) {
                        // The dialog is hidden for both outcomes before the status is checked.
                        Utils.SetProgressDialog(OrderReturnActivity.this, null, View.GONE);
                        if (responseStatus) {
                            LogToastUtils.ShowToast("Return request sent", Toast.LENGTH_SHORT);
                            Intent intentOrder = new Intent(getApplicationContext(), SingleOrderActivity.class);
                            intentOrder.putExtra("order_id", order_id);
                            // The reply is parsed as an OrderDTO only to read its order id, which
                            // is sent as "orderId" next to the original "order_id" extra.
                            intentOrder.putExtra("orderId", new Gson().fromJson(responseString, OrderDTO.class).getmOrderID());
                            // With CLEAR_TOP and no SINGLE_TOP, if a SingleOrderActivity already
                            // exists in the task, the activities above it are cleared and it is
                            // recreated with this intent. finish then closes this screen if it is
                            // still running.
                            intentOrder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentOrder);
                            finish();
                            Utils.setActivityBackAnimation(OrderReturnActivity.this);
                        } else {
                            LogToastUtils.ShowToast(getString(R.string.message_please_try_again), Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
