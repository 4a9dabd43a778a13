/*
 * Runs a sign-up screen that collects name, email, phone and a code, then registers the customer
 * over a socket call and prepares a shopping cart. Intent extras can prefill and lock either the
 * email or the phone field; focus-loss listeners ask the server whether each entered value is
 * free, and the answers set the two availability flags that gate the sign-up button.
 * callSocketAsyncUtils builds the request body for each API name, and onSuccessListener handles
 * the reply by event name on the UI thread. After a successful registration a cart add or update
 * request follows, and its reply is handed to LoginSignUpUtils.setCartData.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.ShoppingCartUpdateDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 	this is SignUpActivity activity.
 */

public class SignUpActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    // creating variables of element used in class
    private EditText etEmailId, etPhone, etOTPCode;

    private EditText etFirstName, etLastName;
    private TextInputLayout textInputEmailId, textInputPhone, textInputPassword, textInputFirstName, textInputLastName;
    private LinearLayout llSignupLayout;
    private LayoutRipple lrSignup;
    private TextView tvSignup;
    /**
     * objectString holds the serialized registration DTO between the click handler and
     * callSocketAsyncUtils, and fieldvalue holds the prefilled email or phone taken from the
     * intent.
     */
    private String objectString, fieldvalue, mobileString;
    /**
     * isEmail and isMobile record which field came prefilled; the two Available flags start false
     * and must both be true before registration is sent.
     */
    private boolean isEmail, isMobile, isEmailAvailable, isMobileAvailable;
    /**
     * Passed to LoginSignUpUtils.setCartData once the cart reply arrives; it stays 0 when the
     * intent extras cannot be read.
     */
    private int signUpFrom = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {
            // Preferences are initialised first because the theme name is read from them, and the
            // theme is chosen before super.onCreate and setContentView so that it is in place when
            // the layout is inflated.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);

            // set the layout.
            setContentView(R.layout.activity_signup);

            // set the activity orientation.
            Utils.setOrientation(this);

            // Set IDs.
            setIDs();

            // Set Theme color.
            setThemeColor();

            // Customise the toolbar.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_signup), false);

            //getting intent variables
            try {
                Intent getData = getIntent();
                // If the activity was started without extras, getExtras() returns null and this
                // line throws; the catch below resets signUpFrom to 0 and leaves both fields
                // editable.
                signUpFrom = getData.getExtras().getInt("login_from_type");
                fieldvalue = getData.getExtras().getString("text");
                isEmail = getData.getExtras().getBoolean("isEmail");
                isMobile = getData.getExtras().getBoolean("isMobile");

                // A prefilled value counts as already checked: for example, with isEmail true the
                // email is shown, locked and marked available, but isMobileAvailable stays false
                // until the phone field loses focus and the server reports it free.
                if (isEmail) {
                    isEmailAvailable = true;
                    etEmailId.setText("" + fieldvalue);
                    etEmailId.setEnabled(false);
                } else if (isMobile) {
                    isMobileAvailable = true;
                    etPhone.setText("" + fieldvalue);
                    etPhone.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                signUpFrom = 0;
            }

            // click listener for register button
            lrSignup.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // validate EditText for empty data.

                    if (validateData() && isEmailAvailable && isMobileAvailable) {
                        Utils.SetProgressDialog(SignUpActivity.this, null, 0);
                        List<CustomerDataPassDTO.CustomerOfDataPass> customerOfDataPasses = new ArrayList<>();
                        // The store id read from preferences is wrapped in a one-element list that
                        // the registration DTO expects.
                        CustomerDataPassDTO.CustomerOfDataPass customerOfDataPass = new CustomerDataPassDTO.CustomerOfDataPass(StoreSharedPreference.getString("pref_store_id", ""));
                        customerOfDataPasses.add(customerOfDataPass);
                        CustomerDataPassDTO.CustomerRegisterDTO customerRegisterDTO = new CustomerDataPassDTO.CustomerRegisterDTO(customerOfDataPasses, etEmailId.getText().toString(),
                                etFirstName.getText().toString(), etLastName.getText().toString(), etPhone.getText().toString(),
                                etOTPCode.getText().toString());
                        Gson gson = new Gson();
                        // The DTO is turned into a JSON string here and parsed back into a
                        // JSONObject inside callSocketAsyncUtils, where it is nested under
                        // "customer".
                        objectString = gson.toJson(customerRegisterDTO);
                        Utils.SetProgressDialog(SignUpActivity.this, null, 0);
                        callSocketAsyncUtils("customer:login:register", objectString, "", "");
                    } else {
                        // With both flags true, the failure must have come from validateData, so
                        // the invalid-data message is shown; otherwise a flag is false, either
                        // because the server reported the value taken or because the field was
                        // never checked, and the already-registered message is shown.
                        if (isEmailAvailable && isMobileAvailable) {
                            LogToastUtils.ShowToast(getString(R.string.error_message_enter_valid_data), 0);

                        } else {
                            // Let's show the toast.
                            LogToastUtils.ShowToast(getString(R.string.error_message_already_register), 0);

                        }
                    }
                }
            });

            // set focus change listener to check validation.
            setOnFocusChangesListener(etEmailId, "email");

            setOnFocusChangesListener(etPhone, "mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to set ids of view.
     */

    public void setIDs() {

        // IDs of Edittext.
        etEmailId = (EditText) findViewById(R.id.et_signup_email_id);
        etPhone = (EditText) findViewById(R.id.et_signup_phone);
        etOTPCode = (EditText) findViewById(R.id.et_signup_otp);
        etFirstName = (EditText) findViewById(R.id.et_signup_first_name);
        etLastName = (EditText) findViewById(R.id.et_signup_last_name);

        // IDs of textInputLayout.
        textInputEmailId = (TextInputLayout) findViewById(R.id.text_input_signup_email_id);
        textInputPhone = (TextInputLayout) findViewById(R.id.text_input_signup_phone);
        textInputPassword = (TextInputLayout) findViewById(R.id.text_input_signup_code);
        textInputFirstName = (TextInputLayout) findViewById(R.id.text_input_signup_first_name);
        textInputLastName = (TextInputLayout) findViewById(R.id.text_input_signup_last_name);

        // IDs of Ripple layout.
        lrSignup = (LayoutRipple) findViewById(R.id.lr_signup);

        // IDs of linear layout.
        llSignupLayout = (LinearLayout) findViewById(R.id.ll_signup);

        // IDs of text view.
        tvSignup = (TextView) findViewById(R.id.tv_signup);
    }

    /**
     * This method is used to set the theme color of the view.
     */

    private void setThemeColor() {
        try {
            // get the Theme colors.
            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", (getResources().getColor(R.color.colorAccent)));
            int colorText = StoreSharedPreference.getInt("pref_color_text_string", (getResources().getColor(R.color.colorWhite)));


            // Set background color to the button.

            lrSignup.setBackgroundColor(colorAccent);
            // Set theme color to text.
            tvSignup.setTextColor(colorText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is used to validate Data before Send to Server.
     *
     * @return true if valid else false.
     */

    private boolean  validateData() {
        // The && chain stops at the first failing check, so later fields are not validated in that
        // pass. The email is checked for presence before its format, and the phone is not checked
        // here at all; it is validated only when it loses focus.
        return (Utils.validateForRequriedData(etFirstName, textInputFirstName) && Utils.validateForRequriedData(etLastName, textInputLastName) &&
                Utils.validateForRequriedData(etEmailId, textInputEmailId) && Utils.validateForRequriedData(etOTPCode, textInputPassword) && Utils.validateEmailId(etEmailId, textInputEmailId)
             );
    }

    /**
     * this method is used to set focus change to different fields and check availability of the entered data during sign up.
     *
     * @param editText: Edittext to watch.
     * @param field:    field name.
     */

    private void setOnFocusChangesListener(final EditText editText, final String field) {
        try {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The check runs only when the field loses focus and holds text, so tabbing
                    // through an empty field sends nothing.
                    if (!hasFocus && !editText.getText().toString().equals("")) {
                        // Only "email" and "mobile" are registered in onCreate; any other field
                        // name falls to the default branch, which only clears the error states.
                        switch (field) {
                            case "email": {
                                if (Utils.validateEmailId(editText, textInputEmailId)) {
                                    // The field name and the entered text become the "field" and
                                    // "value" keys of the availability request.
                                    callSocketAsyncUtils("customer:check-availability", "", field, editText.getText().toString());

                                }
                                break;
                            }
                            case "mobile": {
                                if (Utils.validatePhoneNumber(editText, textInputPhone)) {
                                    callSocketAsyncUtils("customer:check-availability", "", field, editText.getText().toString());
                                }
                                break;
                            }
                            default: {
                                clearError();
                                break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is used to clear error from the text input layout.
     */

    private void clearError() {
        // Error display is switched off on every input layout, not only on the field that lost
        // focus.
        textInputFirstName.setErrorEnabled(false);
        textInputLastName.setErrorEnabled(false);
        textInputEmailId.setErrorEnabled(false);
        textInputPassword.setErrorEnabled(false);
        textInputPhone.setErrorEnabled(false);
    }

    /**
     * This method is used to call the socket async interface for all socket.
     */
    private void callSocketAsyncUtils(String apiName, String dataPassObject, String field, String value) {

        try {
            // Uses the application context, so preference access does not depend on this activity
            // still being alive when the call is made.
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();

            switch (apiName) {

                // The body becomes {"value": entered text, "field": "email" or "mobile"}; the
                // reply echoes "field", which is how the handler knows which flag to update.
                case "customer:check-availability": {

                    try {

                        jsonObjectData.put("value", value);
                        jsonObjectData.put("field", field);

                    } catch (JsonParseException | JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "customer:login:register": {

                    // If dataPassObject is not valid JSON, this throws JSONException, the outer
                    // catch logs it, and no request is sent.
                    JSONObject jsonObjectCustomer = new JSONObject(dataPassObject);

                    jsonObjectData.put("customer", jsonObjectCustomer);
                    break;
                }
                case "shoppingCart:update": {
                    // The update request is built from the stored customer "id" and
                    // "pref_cart_id", both defaulting to an empty string when absent.
                    ShoppingCartUpdateDTO shoppingCartUpdateDTO = new ShoppingCartUpdateDTO(StoreSharedPreference.getString(
                            "id", ""), StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObjectData = new JSONObject(new Gson().toJson(shoppingCartUpdateDTO));

                    break;
                }
                case "shoppingCart:add": {
                    JSONObject jsonObjectData1 = new JSONObject();
                    // The owner key is "customer" when LoginStatus is true and "guest" otherwise;
                    // the new cart always starts with an empty "items" array.
                    jsonObjectData1.put(StoreSharedPreference.getBoolean("LoginStatus", false) ? "customer" : "guest",
                            StoreSharedPreference.getString("id", ""));
                    jsonObjectData1.put("items", new JSONArray());
                    jsonObjectData = new JSONObject();
                    jsonObjectData.put("shoppingCart", jsonObjectData1);

                    break;
                }

            }
            // init stores the activity, this listener, the API name and the body, and only then is
            // the task created and executed, so the request uses the values just given. The API
            // name is what later arrives back as responseEventName.
            SocketAsyncInterfaceUtils.init(SignUpActivity.this, this, apiName, "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to clear the edit texts.
     */
    private void clearData() {

        // Fields locked by intent prefill keep their value because they came from the previous
        // screen and cannot be retyped here.
        etFirstName.setText("");
        etLastName.setText("");
        if (etEmailId.isEnabled()) {
            etEmailId.setText("");
        }
        if (etPhone.isEnabled()) {
            etPhone.setText("");
        }
        etOTPCode.setText("");
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // The switch below changes views, shows toasts and updates the availability flags, so
            // it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "customer:login:register": {
                            Utils.SetProgressDialog(SignUpActivity.this, null, View.GONE);
                            if (responseStatus) {
                                StoreSharedPreference.init(getApplicationContext());

                                // The phone number is saved only when it was prefilled from the
                                // intent; a phone typed on this screen is not stored here.
                                if (isMobile) {
                                    StoreSharedPreference.putString("phone_number", fieldvalue);
                                }
                                // setLoginSignUpResponse processes the registration reply and
                                // returns a cart count. For example, a count of 3 leads to
                                // "shoppingCart:update" for the existing cart, while 0 leads to
                                // "shoppingCart:add" to create one.
                                int cartCount = LoginSignUpUtils.setLoginSignUpResponse(SignUpActivity.this, responseString, true);
                                callSocketAsyncUtils(cartCount > 0 ? "shoppingCart:update" : "shoppingCart:add", "", "", "");

                            } else {
                                try {
                                    // On failure the server's "message" is shown, and every
                                    // editable field is cleared so the user starts again.
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    LogToastUtils.ShowToast(jsonObject.optString("message"), 0);
                                    clearData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }

                        case "customer:check-availability": {

                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // getString and getBoolean throw if "field" or "available" is
                                // missing; the catch then leaves both flags unchanged.
                                String field = jsonObject.getString("field");
                                boolean status = jsonObject.getBoolean("available");

                                // When the value is taken, the progress dialog is hidden, the
                                // field shows the error, its flag goes false and return leaves
                                // run(), so the clearing code below is skipped.
                                if (!status) {

                                    Utils.SetProgressDialog(SignUpActivity.this, null, View.GONE);
                                    LogToastUtils.ShowToast(field + " " + getString(R.string.already_taken_data), 0);
                                    switch (field) {
                                        case "email":
                                            textInputEmailId.setError(field + " " + getString(R.string.already_taken_data));
                                            isEmailAvailable = false;
                                            break;
                                        case "mobile":
                                            textInputPhone.setError(field + " " + getString(R.string.already_taken_data));
                                            isMobileAvailable = false;
                                            break;
                                    }

                                    return;
                                }

                                // When the value is free, its error is cleared and its flag set
                                // true, which together with the other flag allows the sign-up
                                // button to send the request.
                                switch (field) {
                                    case "email":
                                        textInputEmailId.setErrorEnabled(false);
                                        isEmailAvailable = true;
                                        break;
                                    case "mobile":
                                        textInputPhone.setErrorEnabled(false);
                                        isMobileAvailable = true;
                                        break;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            break;
                        }
                        case "shoppingCart:add": {
                            // The dialog is hidden and the cart data applied only on success; on
                            // failure nothing happens here and the dialog stays visible.
                            if (responseStatus) {
                                Utils.SetProgressDialog(SignUpActivity.this, null, View.GONE);
                                LoginSignUpUtils.setCartData(SignUpActivity.this, responseString, signUpFrom);


                            }
                            break;
                        }
                        case "shoppingCart:update": {
                            // Handled the same way as the add reply, so setCartData receives the
                            // updated cart together with signUpFrom.
                            if (responseStatus) {
                                Utils.SetProgressDialog(SignUpActivity.this, null, View.GONE);
                                LoginSignUpUtils.setCartData(SignUpActivity.this, responseString, signUpFrom);
                            }
                            break;
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
