/*
 * Lets the customer whose id is kept in shared preferences change their password over the app's
 * socket connection. onCreate applies the stored theme, binds the views and wires the ripple
 * button. When the button is pressed, all three fields must be filled and the new and confirm
 * values must match before a progress dialog appears and callSocketAsyncUtils sends a
 * "customer:changePassword" request. The reply comes back through onSuccessListener, which hides
 * the dialog, shows the server's message and closes the screen only when the status is 200.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;

import org.json.JSONObject;

/**
 * The Type ChangePasswordActivity extends AppCompatActivity class.
 */
public class ChangePasswordActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener
{

    private TextInputLayout textInputOldPassword, textInputNewPassword, textInputConfirmPassword;
    private TextInputEditText etOldPassword, etNewPassword, etConfirmPassword;
    private LayoutRipple lrChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            // The preference store is initialised and the theme chosen before super.onCreate and
            // setContentView, so the layout is inflated with that theme;
            // "theme_slide_navigation_view" is used when no theme_type has been stored.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_password);

            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();
            //Find IDs
            setIDs();

            // Set ToolBar
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_change_password), false);

            // Change Password Button
            lrChange.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener()
            {
                public void onComplete(LayoutRipple layoutRipple)
                {
                    // The match check below runs only after all three fields pass the
                    // required-data check, so an empty field never reaches the comparison.
                    if (validateData())
                    {
                        // The comparison is exact, so "abc" and "abc " or "ABC" count as different
                        // and the request is not sent.
                        if (etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString()))
                        {
                            Utils.SetProgressDialog(ChangePasswordActivity.this, null, 0);
                            callSocketAsyncUtils();
                        }
                        else
                        {
                            // The mismatch error is set on the new-password layout, not on the
                            // confirm field.
                            textInputNewPassword.setError(getString(R.string.label_change_password_not_match));
                            LogToastUtils.ShowToast(getString(R.string.label_change_password_not_match), Toast.LENGTH_SHORT);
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

    /**
     * Method to find Ids of XML components.
     */
    public void setIDs()
    {
        textInputOldPassword = (TextInputLayout) findViewById(R.id.text_input_change_old_password);
        textInputNewPassword = (TextInputLayout) findViewById(R.id.text_input_change_new_password);
        textInputConfirmPassword = (TextInputLayout) findViewById(R.id.text_input_change_confirm_password);
        etOldPassword = (TextInputEditText) findViewById(R.id.et_change_old_password);
        etNewPassword = (TextInputEditText) findViewById(R.id.et_change_new_password);
        etConfirmPassword = (TextInputEditText) findViewById(R.id.et_change_confirm_password);
        lrChange = (LayoutRipple) findViewById(R.id.lr_change);
    }

    /**
     * @return the boolean -> Data valid or invalid
     */
    private boolean validateData()
    {
        // The && chain stops at the first field that fails, so fields after it are not validated
        // in that pass.
        return (Utils.validateForRequriedData(etOldPassword, textInputOldPassword) && Utils.validateForRequriedData(etNewPassword, textInputNewPassword) && Utils.validateForRequriedData(etConfirmPassword, textInputConfirmPassword));
    }

    /**
     * Send the change password request to the server
     */
    private void callSocketAsyncUtils()
    {
        try
        {
            // The store is initialised again with the application context before reading the saved
            // id.
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The same stored id is sent both as auth.userId and as customerId; if none is stored,
            // both are the empty string.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));

            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            // The old password goes under "password" and the new one under "newPassword", each
            // read from the fields at the moment of sending.
            jsonObjectData.put("password", etOldPassword.getText().toString());
            jsonObjectData.put("newPassword", etNewPassword.getText().toString());
            jsonObjectData.put("customerId", StoreSharedPreference.getString("id", ""));

            // This activity is passed as the listener together with the event name
            // "customer:changePassword", which onSuccessListener must match to handle the reply.
            SocketAsyncInterfaceUtils.init(ChangePasswordActivity.this, ChangePasswordActivity.this, "customer:changePassword", "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError)
    {
        try
        {
            // The dialog, toasts and finish are run inside runOnUiThread, so the callback works
            // whatever thread delivers it.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if ((responseEventName.equals("customer:changePassword")) && responseStatus)
                    {
                        // The dialog is hidden before parsing, so it closes even if the response
                        // string is not valid JSON.
                        Utils.SetProgressDialog(ChangePasswordActivity.this, null, View.GONE);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responseString);

                            int status = jsonObject.getInt("status");
                            // The server's message is shown for every status, so failures are
                            // still reported to the user.
                            LogToastUtils.ShowToast(jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            // Only status 200 closes the screen; any other value, such as 400,
                            // leaves the activity open with the typed passwords intact.
                            if (status == 200)
                            {
                                finish();
                                // The back animation is applied right after finish so the
                                // transition plays as the screen closes.
                                Utils.setActivityBackAnimation(ChangePasswordActivity.this);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (responseEventName.equals("customer:changePassword"))
                    {
                        // When the request fails, only the dialog is hidden; no toast is shown and
                        // the screen stays open.
                        Utils.SetProgressDialog(ChangePasswordActivity.this, null, View.GONE);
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
