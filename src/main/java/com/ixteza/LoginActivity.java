/*
 * Runs the login screen, which takes one email-or-phone entry and turns it into socket requests
 * whose replies pick the next screen. onCreate applies the stored theme, binds views, connects the
 * socket and wires the continue ripple. The ripple validates the entry and calls
 * callSocketAsyncUtils, which builds the JSON payload and runs the async task. Replies come back
 * through onSuccessListener on the UI thread. A phone entry takes two round trips (availability
 * check, then passcode), while an email entry takes one. The replies set isSignUpProcess, which
 * redirectActivity reads together with loginFrom.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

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

public class LoginActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private TextInputLayout textInputEmailNumber;
    private EditText etEmailNumber;
    private LayoutRipple lrLogin;
    private TextView tvLogin;

    /**
     * Set from the availability and passcode replies; true makes redirectActivity open code
     * verification, false opens sign-up.
     */
    private boolean isSignUpProcess;
    /**
     * Read from the launching intent's "login_from_type" extra, defaulting to 0, and passed on
     * under the same key to whichever screen comes next.
     */
    private int loginFrom = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {

            // Preferences must be initialised before the theme key is read, and the theme is
            // applied before setContentView so the inflated layout uses it.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);

            // finish() does not stop the rest of onCreate, so views are still bound and the socket
            // still connects; the zero transitions drop the exit animation.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                finish();
                overridePendingTransition(0, 0);
            }

            setIDs();
            setThemeColor();
            // Connecting here, before any click, lets the first request go out on an open socket.
            SocketAsyncInterfaceUtils.connectSocket();

            ToolbarViewUtils.SetToolBar(LoginActivity.this, null, 0x00000008, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_login_signup), false);

            try {
                Intent getData = getIntent();
                // A missing extras bundle throws a NullPointerException, which the catch turns
                // into loginFrom 0; a bundle without the key also yields 0 from getInt.
                loginFrom = getData.getExtras().getInt("login_from_type");
            } catch (Exception e) {
                e.printStackTrace();
                loginFrom = 0;
            }

            lrLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {

                            // Email validation runs before phone validation, so any entry accepted
                            // as an email takes the one-step email path and never reaches the
                            // phone check.
                            if (Utils.validateForRequriedData(etEmailNumber, textInputEmailNumber)) {

                                if (Utils.validateEmailId(etEmailNumber, textInputEmailNumber)) {
                                    textInputEmailNumber.setErrorEnabled(false);
                                    callSocketAsyncUtils("email", etEmailNumber.getText().toString(), "passcode:generate:email", "");
                                } else if (Utils.validatePhone(etEmailNumber, textInputEmailNumber)) {
                                    textInputEmailNumber.setErrorEnabled(false);
                                    // "customer" plus ":check-availability" concatenates to
                                    // "customer:check-availability" in callSocketAsyncUtils, which
                                    // selects the value/field payload.
                                    callSocketAsyncUtils("mobile", etEmailNumber.getText().toString(), "customer", ":check-availability");
                                } else {
                                    textInputEmailNumber.setErrorEnabled(true);
                                    textInputEmailNumber.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_message_enter_valid_data));
                                }
                            }

                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setIDs() {

        etEmailNumber = (EditText) findViewById(R.id.et_login_email_number);
        textInputEmailNumber = (TextInputLayout) findViewById(R.id.text_input_login_email_number);
        lrLogin = (LayoutRipple) findViewById(R.id.lr_continue);
        tvLogin = (TextView) findViewById(R.id.tv_continue);

    }

    private void setThemeColor() {
        try {

            lrLogin.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", (getResources().getColor(R.color.colorAccent))));
            tvLogin.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", (getResources().getColor(R.color.colorWhite))));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils(String field, String value, String eventName, String eventAction) {

        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            switch (eventName + eventAction) {
                case "customer:check-availability":
                    jsonObjectData.put("value", value);
                    jsonObjectData.put("field", field);
                    break;
                case "passcode:generate":
                    jsonObjectData.put(field, value);
                    break;
                case "passcode:generate:email":
                    jsonObjectData.put(field, value);
                    break;
            }

          // The activity is passed both as itself and as the SuccessListener whose
          // onSuccessListener receives the reply; init runs before the task is created and
          // executed.
          SocketAsyncInterfaceUtils.init(LoginActivity.this,LoginActivity.this,eventName,eventAction,false,false,"",jsonObjectData,null);

            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            // UI work happens inside runOnUiThread because it touches views and starts activities.
            // The reply can be delivered off the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cases match the combined name-plus-action strings sent by
                        // callSocketAsyncUtils.
                        switch (responseEventName) {
                            case "customer:check-availability":

                                // On success, a mobile reply sets isSignUpProcess to the inverse
                                // of "available" (available true gives false). Then a second
                                // request, passcode:generate, goes out for the same number. On
                                // failure only a connection toast is shown.
                                if (responseStatus) {
                                    JSONObject jsonObject = new JSONObject(responseString);

                                    String field = jsonObject.getString("field");
                                    boolean available = jsonObject.getBoolean("available");

                                    if (field.equals("mobile")) {
                                        isSignUpProcess = !available;
                                    }
                                    callSocketAsyncUtils("mobile", etEmailNumber.getText().toString(), "passcode:generate", "");
                                } else {
                                    LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                }

                                break;
                            case "passcode:generate":
                                // The mobile passcode reply is parsed and its message toasted
                                // whether or not responseStatus is true. A missing key throws a
                                // JSONException, which the inner catch swallows.
                                JSONObject jsonObject = new JSONObject(responseString);
                                int statusCode = jsonObject.getInt("statusCode");
                                boolean accountExists = jsonObject.getBoolean("accountExists");
                                String msg = jsonObject.getString("message");
                                LogToastUtils.ShowToast(msg,0);

                                // With statusCode 200 and accountExists true, isSignUpProcess
                                // becomes true and a true responseStatus opens code verification
                                // with isMobile set. With accountExists false it opens sign-up.
                                // Any other status shows the connection toast.
                                if (statusCode==200) {
                                    if(accountExists){
                                        isSignUpProcess = true;
                                        if(responseStatus){
                                            redirectActivity(isSignUpProcess,false,true);
                                        }
                                    } else {
                                        isSignUpProcess = false;
                                        if(responseStatus){
                                            redirectActivity(isSignUpProcess,false,true);
                                        }
                                    }
                                } else{
                                    LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                }
                                break;

                            case "passcode:generate:email":
                                // The email reply is parsed only when responseStatus is true. A
                                // non-200 status shows just the server message, with no connection
                                // toast and no redirect.
                                if(responseStatus){
                                    JSONObject jsonObjectEmail = new JSONObject(responseString);
                                    int statusCodeEmail = jsonObjectEmail.getInt("statusCode");
                                    boolean accountExistsEmail = jsonObjectEmail.getBoolean("accountExists");
                                    String msgEmail = jsonObjectEmail.getString("message");
                                    LogToastUtils.ShowToast(msgEmail,0);

                                    if (statusCodeEmail==200){
                                        if(accountExistsEmail){
                                            isSignUpProcess = true;
                                            if(responseStatus){
                                                redirectActivity(isSignUpProcess,true,false);
                                            }
                                        } else {
                                            isSignUpProcess = false;
                                            if(responseStatus){
                                                redirectActivity(isSignUpProcess,true,false);
                                            }
                                        }
                                    }
                                }

                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both targets receive login_from_type, isEmail, isMobile and the entered text; only the
     * verification screen also gets verify_type 0. This activity is not finished here, so it stays
     * on the back stack, and onResume closes it once LoginStatus turns true.
     */
    private void redirectActivity(boolean signUpProcess, boolean isEmail, boolean isMobile) {
        if(signUpProcess==true){
            Intent intentVerifyCOD = new Intent(getApplicationContext(), LoginCodeVerificationActivity.class);
            intentVerifyCOD.putExtra("login_from_type",loginFrom);
            intentVerifyCOD.putExtra("isEmail",isEmail);
            intentVerifyCOD.putExtra("isMobile",isMobile);
            intentVerifyCOD.putExtra("verify_type",0);
            intentVerifyCOD.putExtra("text",etEmailNumber.getText().toString());
            startActivity(intentVerifyCOD);
        } else{
            Intent intentSignUp = new Intent(getApplicationContext(), SignUpActivity.class);
            intentSignUp.putExtra("isEmail",isEmail);
            intentSignUp.putExtra("isMobile",isMobile);
            intentSignUp.putExtra("text",etEmailNumber.getText().toString());
            intentSignUp.putExtra("login_from_type",loginFrom);
            startActivity(intentSignUp);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // finish activity if already logged in suddenly from other activity & resume
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {

                // Finishing with zero transitions closes the screen without an exit animation when
                // returning to it after a login completed elsewhere.
                finish();
                overridePendingTransition(0, 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
