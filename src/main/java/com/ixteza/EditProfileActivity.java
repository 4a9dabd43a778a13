/*
 * Edits the signed-in user's first and last name. The fields are pre-filled from shared
 * preferences. Save validates both fields and serializes a CustomerRegisterDTO with Gson, then
 * sends it as the "customer" object of a "customer:update" socket request. onSuccessListener
 * writes the new names back to preferences and closes the screen on success; otherwise it shows a
 * connection error and stays open.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private LayoutRipple lrSave;
    private TextInputLayout textInputFirstName, textInputLastName;
    private TextInputEditText etFirstName, etLastName;
    private TextView tvSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {
            StoreSharedPreference.init(EditProfileActivity.this);
            // The theme is set before super.onCreate and setContentView, so the inflated views
            // pick it up.
            ThemeUtils.changeToTheme(EditProfileActivity.this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_profile);
            Utils.setOrientation(EditProfileActivity.this);
            // setIDs must run first, because setThemeColor and the save listener use the view
            // fields it fills.
            setIDs();
            setThemeColor();
            // Opens the socket before any save can send "customer:update".
            SocketAsyncInterfaceUtils.connectSocket();
            ToolbarViewUtils.SetToolBar(EditProfileActivity.this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_edit_profile), false);
            etFirstName.setText(StoreSharedPreference.getString("first_name", ""));
            etLastName.setText(StoreSharedPreference.getString("last_name", ""));
            lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // A progress dialog is shown only after validation passes. onSuccessListener
                    // hides it on both outcomes.
                    if (validateData()) {
                        Utils.SetProgressDialog(EditProfileActivity.this, null, View.VISIBLE);
                        // The DTO is built from the stored user id and the current field text.
                        CustomerDataPassDTO.CustomerRegisterDTO customerRegisterDTO = new CustomerDataPassDTO.CustomerRegisterDTO(
                                StoreSharedPreference.getString("id", "")
                                , etFirstName.getText().toString()
                                , etLastName.getText().toString());

                        Gson gson = new Gson();
                        String objectString = gson.toJson(customerRegisterDTO);
                        callSocketAsyncUtils(objectString);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        textInputFirstName = (TextInputLayout) findViewById(R.id.text_input_edit_profile_first_name);
        textInputLastName = (TextInputLayout) findViewById(R.id.text_input_edit_profile_last_name);
        etFirstName = (TextInputEditText) findViewById(R.id.et_edit_profile_first_name);
        etLastName = (TextInputEditText) findViewById(R.id.et_edit_profile_last_name);
        lrSave = (LayoutRipple) findViewById(R.id.lr_edit_profile_save);
        tvSave = (TextView) findViewById(R.id.tv_edit_profile_save);
    }

    private void setThemeColor() {
        try {
            // The save button uses the stored accent colour, and its label uses the stored text
            // colour with white as the default.
            lrSave.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string",
                    getResources().getColor(R.color.colorAccent)));
            tvSave.setTextColor(StoreSharedPreference.getInt("pref_color_text_string",
                    getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateData() {
        // The && short-circuits, so when the first name fails its check the last name check is not
        // run.
        return Utils.validateForRequriedData(etFirstName, textInputFirstName) &&
                Utils.validateForRequriedData(etLastName, textInputLastName);
    }

    private void callSocketAsyncUtils(String objectString) {

        try {

            StoreSharedPreference.init(getApplicationContext());
            //data
            JSONObject jsonObjectData = new JSONObject();

            //authenticate
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            //userId
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            //adding authe object to mai data object
            jsonObjectData.put("auth", jsonObjectAuthenticationData);

            //customer name
            JSONObject jsonObjectCustomer = new JSONObject(objectString);
            //adding customer object to main data object
            jsonObjectData.put("customer", jsonObjectCustomer);

            // The full event name is given as the event, with an empty action. onSuccessListener
            // compares responseEventName against the same string.
            SocketAsyncInterfaceUtils.init(this,this,"customer:update", "",false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Webservice success on method
    @Override
    public void onSuccessListener(boolean responseStatus, String responseString, String responseEventName,
                                  String responseEventAction, boolean strUpdate, boolean isException) {

        try {
            // Posted to the main thread, since the reply changes views and finishes the activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (responseEventName.equals("customer:update")) {
                        if (responseStatus) {
                            Utils.SetProgressDialog(EditProfileActivity.this, null, View.GONE);
                            try {
                                LogToastUtils.ShowToast(EditProfileActivity.this.getString(R.string.label_edit_profile_my_address), 0);
                                StoreSharedPreference.putString("first_name", etFirstName.getText().toString());
                                StoreSharedPreference.putString("last_name", etLastName.getText().toString());
                                // fullname joins the two fields with one space. For example,
                                // "John" and "Doe" give "John Doe".
                                StoreSharedPreference.putString("fullname", etFirstName.getText().toString() + " " + etLastName.getText().toString());
                                EditProfileActivity.this.finish();
                                Utils.setActivityBackAnimation(EditProfileActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On failure the dialog is dismissed and the form stays open with its
                            // text, so the user can retry.
                            Utils.SetProgressDialog(EditProfileActivity.this, null, View.GONE);
                            LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
