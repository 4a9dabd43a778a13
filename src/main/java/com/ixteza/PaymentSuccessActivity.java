/*
 * Shows the confirmation screen after an order is placed. onCreate applies the stored theme, lists
 * the cart products read from CartDataBase, then empties the cart table and resets the stored cart
 * count. It also requests the order by the "orderId" intent extra through
 * SocketAsyncInterfaceUtils, and onSuccessListener handles the reply on the UI thread. If the
 * order status is "unconfirmed", a notify event is sent and re-sent after each failed reply. Every
 * navigation path (track order, continue shopping, toolbar back, system back) starts a new
 * activity and finishes this one.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.database.CartDataBase;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener
{
    private ProductListAdapter mAdapter;
    /**
     * Order id received from the launching intent; it is sent in the order request and used to
     * build the notify event name.
     */
    private String orderId;
    /**
     * Filled from the "_id" field of the order reply, so it stays null until that reply has been
     * handled.
     */
    private String order_id;
    /**
     * Holds the cart snapshot shown on this screen; it is replaced by the CartDataBase read in
     * onCreate and may become null.
     */
    private List<ProductDTO> productList = new ArrayList<>();
    private RecyclerView recyclerView;
    //Declaring views
    private ImageView imgPaymentSuccessBag;
    private LayoutRipple lrTrackOrder;
    private LayoutRipple lrContinueShopping;
    private LayoutRipple lrToolbarBack;
    private NestedScrollView scPaymentSuccessMain;
    private TextView tvContinueShopping;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {

            StoreSharedPreference.init(this);
            // The stored theme name, defaulting to "theme_slide_navigation_view", is applied
            // before super.onCreate and before the layout is inflated.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_layout_payment_sucess);

            //Setting the orientation of this Activity
            Utils.setOrientation(this);

            ThemeUtils.init(getApplicationContext());

            //Clearing Arraylist previous data
            productList.clear();

            //Method for assigning views declared
            setIDs();

            //Method for setting theme color found from stored value
            setThemeColor();

            //Calling Method for Setting Toolbar and Setting Toolbar Title
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_payment_Success), false);

            ThemeUtils.setImageColor(
                this,
                  imgPaymentSuccessBag,
                  R.drawable.ic_shopping_bag_success,
                  getResources().getColor(R.color.colorAccentLight));


            //Showing the progress dialog
            Utils.SetProgressDialog(this, null, 0);


            //Fetching details from the intent
            try {
                Intent intent = getIntent();
                // If the intent has no extras, the exception is caught, no order request is sent
                // and the progress dialog stays up.
                orderId = intent.getExtras().getString("orderId");
                callSocketAsyncUtils("order:get:by:orderId");
            } catch (Exception e) { e.printStackTrace();
            }

            //Fetching Details from CartDataBase
            try {
                CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                // The cart must be read here, before clearTables below, or the list would always
                // come back empty.
                productList = cartDataBase.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Covers both a null result from getData and an empty cart; in either case the list
            // view keeps its layout default visibility.
            if (productList != null && productList.size() > 0) {


                //Setting Visibility Of the product list
                recyclerView.setVisibility(View.VISIBLE);

                //Setting setNestedScrollingEnabled
                recyclerView.setNestedScrollingEnabled(false);

                //constructing the mAdapter
                ProductCartListAdapter mAdapter = new ProductCartListAdapter(PaymentSuccessActivity.this, productList, 3);

                //Setting the LinerLayout
                LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);

                //Setting the mAdapter
                recyclerView.setAdapter(mAdapter);
            }

            //Calling Payment Summary Layout
            LayoutViewUtils.PaymentSummaryLayout(this);


            //---Clearing the CartData table after placing order successfully---
            try {
                CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                // The cart is emptied when this screen opens, not when the order reply confirms
                // it.
                cartDataBase.clearTables();
                /**
                 * Marking the cart as empty
                 */
                StoreSharedPreference.putBoolean("update_cart_data", true);
                // Together with update_cart_data set to true, the zero count marks the cart as
                // empty for any code that reads these preference keys.
                StoreSharedPreference.putInt("pref_cart_count", 0);
            }catch(Exception e)
            {
                e.printStackTrace();
            }

            /*
             * Track Order Button
             * Redirect To Single Order Activity
             */
            lrTrackOrder.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple view) {

                    Intent intentTracker = new Intent(getApplicationContext(), SingleOrderActivity.class);
                    // Both ids are forwarded; order_id is still null if the button is pressed
                    // before the order reply has been handled.
                    intentTracker.putExtra("order_id", order_id);
                    intentTracker.putExtra("orderId", orderId);
                    // CLEAR_TOP removes any activities above an existing SingleOrderActivity
                    // instance in the back stack, and finish() removes this screen as well.
                    intentTracker.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentTracker);
                    finish();
                    Utils.setActivityTransitionAnimation(PaymentSuccessActivity.this);
                }
            });

            /*
             * Continue button
             * Redirect to Main Activity
             */
            lrContinueShopping.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple view) {
                    redirectMainActivity();
                }
            });

            /*
             * Back Button Function On Click Start
             */
            lrToolbarBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple view) {

                    redirectMainActivity();

                }
            });
            /*Back Button Function Ends Here*/

        } catch (Exception e) { e.printStackTrace();
        }
    }


    //function to assign views declared
    public void setIDs()
    {
        recyclerView   = (RecyclerView) findViewById(R.id.recycle_view_checkout_products);//To display all the cart products
        imgPaymentSuccessBag = (ImageView) findViewById(R.id.img_payment_success_bag);
        lrTrackOrder = (LayoutRipple) findViewById(R.id.lr_payment_success_track_order);
        lrContinueShopping = (LayoutRipple) findViewById(R.id.lr_payment_success_continue_shopping);
        scPaymentSuccessMain = (NestedScrollView) findViewById(R.id.sc_payment_success_main);
        tvContinueShopping = (TextView) findViewById(R.id.tv_payment_success_continue_shopping);
        lrToolbarBack = (LayoutRipple) findViewById( R.id.lr_toolbar_search_back );

    }
    //Method for settings themes
    private void setThemeColor()
    {
        try
        {
            // The stored accent and text colours override the resource defaults whenever the
            // preference keys are set.
            lrContinueShopping.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvContinueShopping.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) { e.printStackTrace();
        }

    }

    /**
     * Redirects to Main Activity
     * */
    private void redirectMainActivity() {

        Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentMain);
        finish();
        Utils.setActivityTransitionAnimation(this);
    }

    /**
     * Builds the request payload {"auth":{"userId":...}} plus any fields for the given event, then
     * runs the socket task. Only "order:get:by:orderId" adds data (the "orderId" field); every
     * notify event falls to default and is sent with null data.
     */
    private void callSocketAsyncUtils(String Event) {

        try {

            //Initialize Shared Preference here
            StoreSharedPreference.init( getApplicationContext() );
            //Initialise json Object
            JSONObject jsonObjectData    = new JSONObject();
            JSONObject jsonObjectAuth    = new JSONObject();
            //
            jsonObjectAuth.put( "userId", StoreSharedPreference.getString("id", "") );
            //
            jsonObjectData.put( "auth", jsonObjectAuth );

            switch ( Event ) {

                case "order:get:by:orderId" :
                    jsonObjectData.put( "orderId", orderId );
                    break;

                default :
                    jsonObjectData = null;
            }
            //initialize socket asynctask here
            SocketAsyncInterfaceUtils.init( this, this, Event, "", false, false, "", jsonObjectData, null );

            //executing socket asynctask here
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            // The task is run with an empty argument array; the event and payload come from the
            // init call above.
            getData.execute(new String[0]);

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError ) {

        try {

            // The reply can arrive off the main thread, so all view changes and follow-up requests
            // run inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Order Summary Data
                    if ( responseEventName.equals( "order:get:by:orderId" )) {

                        //setting progress dialog dismiss
                        Utils.SetProgressDialog(PaymentSuccessActivity.this, null, View.GONE);

                        //Setting Visibilty VISIBLE
                        scPaymentSuccessMain.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject( responseString );

                            String orderStatus = jsonObject.getString("status");
                            // optString returns an empty string instead of throwing when "_id" is
                            // absent, but getString on "status" above throws and skips the status
                            // check.
                            order_id = jsonObject.optString("_id");

                            if (orderStatus.equals("unconfirmed")) {
                                // The event name carries the order id, so "A1" gives
                                // "order:status:notify:A1"; the else branch below matches replies
                                // only by this exact name.
                                callSocketAsyncUtils("order:status:notify:" + orderId);
                            }
                        } catch ( JSONException e ) {
                            e.printStackTrace();
                        }

                    }else if( responseEventName.equals( "order:status:notify:" + orderId ) && !responseStatus ){
                        // Each reply to this notify event with responseStatus false sends the same
                        // event again, so it repeats until a successful reply arrives.
                        callSocketAsyncUtils( "order:status:notify:" + orderId );
                    }
                }
            });

        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before redirectMainActivity starts
        // MainActivity with CLEAR_TOP.
        super.onBackPressed();
        redirectMainActivity ();

    }
}
