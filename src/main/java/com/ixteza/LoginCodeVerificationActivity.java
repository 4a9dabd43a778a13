/*
 * Runs the screen where a user types or receives a one-time code, in one of two modes chosen by
 * the "verify_type" extra: a login check for an email or mobile number, or a mobile check before
 * an order is placed. onCreate reads the extras and starts a resend countdown. It also registers
 * this activity with the OTP view and the SMS receiver. When the OTP view calls onOTPValidate,
 * callSocketAsyncUtils sends either customer:login:verify or passcode:verify. Each reply reaches
 * onSuccessListener, which starts the next step. A login goes on to get the profile and then add
 * or update the cart. An order check goes on to order:place and then opens PaymentSuccessActivity.
 * The mode fields set in onCreate decide every branch, and cartItemCount carries a value from the
 * login reply to the profile reply.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixteza.animation.AnimationView;
import com.ixteza.animation.Techniques;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.dto.ProfileDTO;
import com.ixteza.dto.ShoppingCartUpdateDTO;
import com.ixteza.helper.Constants;
import com.ixteza.helper.CountdownTimer;
import com.ixteza.helper.OnCountdownFinish;
import com.ixteza.helper.SMSListener;
import com.ixteza.receiver.SMSReceiver;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.LoginSignUpUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.utils.WishListUtils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.OtpView;
import com.ixteza.views.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for socket replies, countdown end, codes from SMS and a
 * completed OTP view, so every flow returns to a method of this class.
 */
public class LoginCodeVerificationActivity extends AppCompatActivity implements Constants,
    SocketAsyncInterfaceUtils.SuccessListener,
    OnCountdownFinish,
    SMSListener,
    OtpView.OTPValidate {
  private TextView tvEmailNumberVerify, tvVerifyCodeText, tvCountdown, tvVerifyLabel;
  private LayoutRipple lrEmailNumberEdit, lrResendCode;
  private OtpView otpView;
  private LinearLayout llVerifyTimer;
  private ImageView imgVerifyCircle, imgVerifyEdit;
  private CountdownTimer countdownTimer;
  /**
   * Set only in order mode, where it is both the verified number and the fallback target for
   * resending a code.
   */
  private String phoneNum = "";
  /**
   * fieldValue is assigned only when actionType is 0 and stays null otherwise. objectString holds
   * the order JSON in order mode and stays "" in login mode.
   */
  private String fieldValue, objectString = "";
  /**
   * actionType 0 selects login mode and any other value selects order mode. loginFrom is passed
   * through to setCartData. cartItemCount comes from the login reply and picks cart add or update.
   */
  private int actionType, loginFrom, cartItemCount;
  /**
   * Length of each countdown; every setTimer call starts a fresh run of this many seconds.
   */
  private int SECONDS = 30;
  /**
   * Both stay false in order mode, and that is what sends onOTPValidate to passcode:verify and the
   * resend to phoneNum.
   */
  private boolean isEmail = false, isMobile = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    try {
      // The stored theme, or the slide-navigation default, is applied before super.onCreate and
      // setContentView so the layout inflates with it.
      StoreSharedPreference.init(this);
      ThemeUtils.changeToTheme(this,
          StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_verify_code);
      Utils.setOrientation(this);
      ThemeUtils.init(getApplicationContext());
      // The view fields are filled here, and every line below that touches a view depends on it.
      setIDs();
      ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE,
          View.GONE, getString(R.string.title_activity_login), false);
      // Hands this activity to the OTP view and SMS receiver as the target for their callbacks.
      OtpView.otpView(this);
      SMSReceiver.initSmSReceiver(this);
      // If the intent has no extras, getExtras() returns null and the exception is caught here.
      // The mode fields then keep their defaults, and the timer and listeners are still set up.
      try {
        Intent intent = getIntent();
        actionType = intent.getExtras().getInt("verify_type");
        loginFrom = intent.getExtras().getInt("login_from_type");
        // Login mode shows the edit icon and makes its row clickable so the user can go back and
        // change the email or number.
        if (actionType == 0) {
          imgVerifyEdit.setVisibility(View.VISIBLE);
          lrEmailNumberEdit.setClickable(true);
          isEmail = intent.getExtras().getBoolean("isEmail");
          isMobile = intent.getExtras().getBoolean("isMobile");
          fieldValue = intent.getExtras().getString("text");
          tvEmailNumberVerify.setText(fieldValue);
          // The suffix is appended to the text the layout already holds. If neither flag is set,
          // only the prompt is added.
          if (isEmail) {
            tvVerifyCodeText.append(" Email. ");
            tvVerifyLabel.append(" Email");
          } else if (isMobile) {
            tvVerifyCodeText.append(" Mobile Number. ");
            tvVerifyLabel.append("  Mobile Number");
          }
          tvVerifyCodeText.append(getString(R.string.prompt_signup_enter_below));
        } else {
          imgVerifyEdit.setVisibility(View.GONE);
          lrEmailNumberEdit.setClickable(false);
          tvVerifyCodeText.append(" Mobile Number. " + getString(R.string.prompt_signup_enter_below));
          tvVerifyLabel.append("  Mobile Number");
          phoneNum = intent.getExtras().getString("phone_num");
          objectString = intent.getExtras().getString("object_string");
          tvEmailNumberVerify.setText(phoneNum);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The timer starts in both modes; onCountdownFinish later swaps the timer row for the resend
      // button.
      setTimer();
      // Tapping the edit row closes this screen and returns to the previous one.
      lrEmailNumberEdit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
        @Override public void onComplete(LayoutRipple rippleView) {
          finish();
          Utils.setActivityTransitionAnimation(LoginCodeVerificationActivity.this);
        }
      });
      // Shows a progress dialog and asks for a new code. For example, an email login sends
      // passcode:generate:email with {"email": fieldValue}, and order mode sends passcode:generate
      // with {"mobile": phoneNum}. The reply handler hides the dialog and restarts the timer.
      lrResendCode.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
        @Override public void onComplete(LayoutRipple rippleView) {
          Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.VISIBLE);
          if (isEmail) {
            callSocketAsyncUtils("passcode:generate:email", "", "email", fieldValue);
          } else if (isMobile) {
            callSocketAsyncUtils("passcode:generate", "", "mobile", fieldValue);
          } else {
            callSocketAsyncUtils("passcode:generate", "", "mobile", phoneNum);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*Get the reference of all view*/
  private void setIDs() {
    lrResendCode = (LayoutRipple) findViewById(R.id.lr_resend);
    tvCountdown = (TextView) findViewById(R.id.countdown);
    tvVerifyCodeText = (TextView) findViewById(R.id.tv_verify_code_text);
    tvEmailNumberVerify = (TextView) findViewById(R.id.tv_email_number_verify);
    tvVerifyLabel = (TextView) findViewById(R.id.tv_verify_label);
    lrEmailNumberEdit = (LayoutRipple) findViewById(R.id.lr_email_number_edit);
    otpView = (OtpView) findViewById(R.id.otp_view);
    llVerifyTimer = (LinearLayout) findViewById(R.id.ll_verify_timer);
    imgVerifyCircle = (ImageView) findViewById(R.id.img_verify_circle);
    imgVerifyEdit = (ImageView) findViewById(R.id.img_verify_edit);
    ThemeUtils.init(this);
    ThemeUtils.setImageColor(imgVerifyCircle, getResources().getColor(R.color.colorAccent));
  }

  /**
   * Set countdown timer for resend otp.
   */
  private void setTimer() {
    // A new timer replaces the field each time, so onOTPValidate stops only the most recent one.
    countdownTimer = new CountdownTimer(this, SECONDS, tvCountdown);
    countdownTimer.setOnCountdownFinish(this);
    countdownTimer.start();
  }

  /**
   * Call aPI by passing as per APi name.
   *
   * @param eventName Name of Api to be used for API Call.
   * @param objectString Other values that is to be passed for API
   * @param field Key for flag whether it include mobile/email
   * @param value Value is to be passed on flag
   */
  private void callSocketAsyncUtils(String eventName, String objectString, String field,
      String value) {
    try {
      StoreSharedPreference.init(getApplicationContext());
      JSONObject jsonObjectData = new JSONObject();
      switch (eventName) {
        // If objectString is not valid JSON, nothing is added and the request goes out with an
        // empty payload. Otherwise it becomes {"auth":{"userId":id},"order":{...}}.
        case "order:place":
          try {
            JSONObject jsonObjectOrderData = new JSONObject(objectString);
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            jsonObjectAuthenticationData.put("userId",
                StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            jsonObjectData.put("order", jsonObjectOrderData);
          } catch (JsonParseException | JSONException e) {
            e.printStackTrace();
          }
          break;
        case "shoppingCart:update":
          ShoppingCartUpdateDTO shoppingCartUpdateDTO = new ShoppingCartUpdateDTO(
              StoreSharedPreference.getString("id", ""),
              StoreSharedPreference.getString("pref_cart_id", ""));
          // The DTO is turned into a Gson string and then parsed back, so the payload keys follow
          // the DTO's fields.
          jsonObjectData = new JSONObject(new Gson().toJson(shoppingCartUpdateDTO));
          break;
        case "customer:get-profile":
          JSONObject jsonObjectAuthenticationData = new JSONObject();
          jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
          jsonObjectData.put("auth", jsonObjectAuthenticationData);
          jsonObjectData.put("customerId", StoreSharedPreference.getString("id", ""));
          break;
        case "shoppingCart:add":
          JSONObject jsonObjectShopping = new JSONObject();
          // The id is stored under "guest" when not logged in, else under "customer", for example
          // {"shoppingCart":{"customer":id,"items":[]}}. The items array is always empty here.
          jsonObjectShopping.put(
              !StoreSharedPreference.getBoolean("LoginStatus", false) ? "guest"
                  : "customer",
              StoreSharedPreference.getString("id", ""));
          JSONArray jsonArrayItems = new JSONArray();
          jsonObjectShopping.put("items", jsonArrayItems);
          jsonObjectData = new JSONObject();
          jsonObjectData.put("shoppingCart", jsonObjectShopping);
          break;
        case "customer:get":
          jsonObjectData.put("_id", StoreSharedPreference.getString("id", ""));
          break;
        case "passcode:generate":
          jsonObjectData.put(field, value);
          break;
        case "passcode:generate:email":
          jsonObjectData.put(field, value);
          break;
        // The code is read from the OTP view at call time and sent with fieldValue and the stored
        // user id.
        case "customer:login:verify":
          jsonObjectAuthenticationData = new JSONObject();
          jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
          jsonObjectData.put("auth", jsonObjectAuthenticationData);
          jsonObjectData.put("value", fieldValue);
          jsonObjectData.put("code", otpView.getOTP());
          break;
        // The order check sends the fixed phone number instead of fieldValue.
        case "passcode:verify":
          jsonObjectData.put("mobile", phoneNum);
          jsonObjectData.put("code", otpView.getOTP());
          break;
      }
      // init must come before execute because it hands over the event name, payload and listener
      // that the request uses.
      SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, false, "", jsonObjectData,
          null);
      SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData =
          new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
      getData.execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onSuccessListener(final boolean responseStatus,
      final String responseString, final String responseEventName, String responseEventAction,
      boolean isLazyLoad, boolean isInternetError) {
    try {
      // The handler touches views, so its work is posted with runOnUiThread.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          switch (responseEventName) {
            // On success the resend button is hidden and the timer row shown, the countdown
            // restarts and the server message is shown. On failure a connection toast is shown.
            case "passcode:generate":
              try {
                Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                if (responseStatus) {
                  llVerifyTimer.setVisibility(View.VISIBLE);
                  lrResendCode.setVisibility(View.GONE);
                  setTimer();
                  JSONObject jsonObject = new JSONObject(responseString);
                  String message = jsonObject.getString("message");
                  LogToastUtils.ShowToast(message, 0);
                } else {
                  LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              break;
            // The toast is shown only if the reply has both accountExists and message, since a
            // missing key makes getBoolean or getString throw. A failed request just hides the
            // dialog.
            case "passcode:generate:email":
              try {
                Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                if (responseStatus) {
                  llVerifyTimer.setVisibility(View.VISIBLE);
                  lrResendCode.setVisibility(View.GONE);
                  setTimer();
                  JSONObject jsonObject = new JSONObject(responseString);
                  jsonObject.getBoolean("accountExists");
                  String message = jsonObject.getString("message");
                  LogToastUtils.ShowToast(message, 0);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              break;
            case "customer:login:verify":
              // The progress dialog stays up here because the profile and cart calls follow. The
              // cart count returned by setLoginSignUpResponse is kept for the profile reply.
              if (responseStatus) {

                if (isMobile) {
                  StoreSharedPreference.init(getApplicationContext());
                  StoreSharedPreference.putString("phone_number", fieldValue);
                }
                cartItemCount =
                    LoginSignUpUtils.setLoginSignUpResponse(LoginCodeVerificationActivity.this,
                        responseString, true);
                StoreSharedPreference.putBoolean("update_cart_data", true);
                callSocketAsyncUtils("customer:get-profile", "", "", "");
              } else {
                Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                otpView.setOTP("");
                llVerifyTimer.setVisibility(View.GONE);
                lrResendCode.setVisibility(View.VISIBLE);
                AnimationView.with(Techniques.Shake)
                    .duration(300)
                    .playOn(otpView);
                try {
                  JSONObject jsonObject = new JSONObject(responseString);
                  LogToastUtils.ShowToast(jsonObject.getString("message"), 0);
                } catch (JSONException e1) {
                  e1.printStackTrace();
                  LogToastUtils.ShowToast(
                      getString(R.string.error_message_incorrect_verification_code), 0);
                }
              }
              break;
            case "passcode:verify":
              // The dialog is already showing from onOTPValidate. Only a reply with isValidCode
              // true goes on to place the order built from objectString.
              Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.VISIBLE);
              if (responseStatus) {
                try {
                  JSONObject jsonObject = new JSONObject(responseString);
                  if (jsonObject.getBoolean("isValidCode")) {
                    callSocketAsyncUtils("order:place", objectString, "", "");
                  } else {
                    Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                    AnimationView.with(Techniques.Shake)
                        .duration(300)
                        .playOn(otpView);
                    llVerifyTimer.setVisibility(View.GONE);
                    lrResendCode.setVisibility(View.VISIBLE);
                    otpView.setOTP("");
                    LogToastUtils.ShowToast(getString(R.string.error_message_incorrect_verification_code), 0);
                  }
                } catch (JSONException e1) {
                  e1.printStackTrace();
                  Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                  LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                }
              } else {
                Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
              }
              break;
            // Both cart replies end the login chain: they hide the dialog and let setCartData act
            // on loginFrom.
            case "shoppingCart:add":
              Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
              if (responseStatus) {
                LoginSignUpUtils.setCartData(LoginCodeVerificationActivity.this, responseString,
                    loginFrom);
              }
              break;
            case "shoppingCart:update":
              Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
              if (responseStatus) {
                LoginSignUpUtils.setCartData(LoginCodeVerificationActivity.this, responseString,
                    loginFrom);
              }
              break;
            case "customer:get-profile":
              // The cart call is made before, and whatever the outcome of, the profile parsing.
              // For example, a login reply that set cartItemCount to 3 leads to
              // shoppingCart:update, while 0 leads to shoppingCart:add.
              callSocketAsyncUtils(cartItemCount > 0 ? "shoppingCart:update" : "shoppingCart:add",
                  "", "", "");
              if (responseStatus) {
                try {
                  ProfileDTO profileData =
                      new Gson().fromJson(responseString, ProfileDTO.class);
                  if (profileData != null) {
                    GuestUserDataBase guestUserDataBase =
                        new GuestUserDataBase(LoginCodeVerificationActivity.this);
                    try {
                      CustomerDTO customerData = profileData.getmProfileCustomer();
                      // A local guest record is saved only when the customer has at least one
                      // address. The first address, serialized to JSON, fills both address fields,
                      // and first and last names are joined with no separator.
                      if (customerData != null &&
                          customerData.getmListCustomerAddress() != null &&
                          customerData.getmListCustomerAddress().size() > 0) {
                        String addressString = new Gson().toJson(customerData.
                            getmListCustomerAddress().get(0));
                        GuestUserDTO GuestUserDTO1 =
                            new GuestUserDTO(
                                StoreSharedPreference.getString("id", ""),
                                customerData.getmCustomerFirstName() +
                                    customerData.getmCustomerLastName(),
                                customerData.getmCustomerEmail(), "", addressString,
                                addressString,
                                StoreSharedPreference.getString("pref_cart_id", ""));
                        guestUserDataBase.addData(GuestUserDTO1);
                      }
                    } catch (Exception e1) {
                      e1.printStackTrace();
                    }
                    try {
                      // Wishlist data is stored only when the WISHLIST add-on is listed.
                      if (SplashActivity.addonStaticList.contains("WISHLIST")) {
                        WishListUtils.SettWishListDataFromAPI(
                            LoginCodeVerificationActivity.this,
                            profileData.getmProfileWishLitObjectDTO());
                      }
                    } catch (Exception e1) {
                      e1.printStackTrace();
                    }
                  }
                } catch (Exception e1) {
                  e1.printStackTrace();
                }
              }
              break;
            case "order:place":
              if (responseStatus) {
                Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                // The order id is the text after the last "/" with quotes and braces removed. For
                // example, {"url":"x/y/123"} gives the last part 123"}, which becomes 123.
                String[] data = responseString.split("/");
                Intent intentSuccess = new Intent(getApplicationContext(),
                    PaymentSuccessActivity.class);
                intentSuccess.putExtra("orderId",
                    data[data.length - 1].replaceAll("\"", "")
                        .replace("{", "")
                        .replace("}", ""));
                // CLEAR_TOP closes any activities above an existing PaymentSuccessActivity in the
                // stack.
                intentSuccess.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSuccess);
                Utils.setActivityTransitionAnimation(LoginCodeVerificationActivity.this);
              } else {
                Utils.SetProgressDialog(LoginCodeVerificationActivity.this, null, View.GONE);
                LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), 0);
              }
              break;
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Ends the countdown view so the user can ask for a new code.
   */
  @Override public void onCountdownFinish() {
    llVerifyTimer.setVisibility(View.GONE);
    lrResendCode.setVisibility(View.VISIBLE);
  }

  @Override public void onSMSListener(String smsOtp) {
    // Puts the code from an incoming SMS into the OTP view.
    otpView.setOTP(smsOtp);
  }

  /**
   * Shows a progress dialog and stops the countdown so resend does not appear during the check.
   * Login mode, where one flag is set, verifies with customer:login:verify; order mode uses
   * passcode:verify. Neither event reads the objectString argument.
   */
  @Override public void onOTPValidate() {
    Utils.SetProgressDialog(this, null, View.VISIBLE);
    countdownTimer.stop();
    if (isEmail || isMobile) {
      callSocketAsyncUtils("customer:login:verify", objectString, "", "");
    } else {
      callSocketAsyncUtils("passcode:verify", objectString, "", "");
    }
  }
}
