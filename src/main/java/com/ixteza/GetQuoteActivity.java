/*
 * Collects a name, email, phone, subject and description, validates them, and sends them as an
 * "inquiryDetail:add" event through SocketAsyncInterfaceUtils. The screen title and the subject
 * can be prefilled from the intent extras "title" and "product_name". Pressing submit validates
 * the form, shows a progress dialog and starts an asynchronous request. The reply arrives in
 * onSuccessListener, which hides the dialog on the UI thread and then either closes the screen
 * with a success toast or keeps the form open with a retry toast.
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

public class GetQuoteActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    // Defining Layout
    private LayoutRipple lrSubmit;
    // TextView
    private TextView tvSubmit;
    // Defining TextInputLayout
    private TextInputLayout textInputName;
    private TextInputLayout textInputEmail;
    private TextInputLayout textInputPhone;
    private TextInputLayout textInputSubject;
    private TextInputLayout textInputDesc;
    // Defining EditText
    private TextInputEditText etName;
    private TextInputEditText etEmail;
    private TextInputEditText etPhone;
    private TextInputEditText etSubject;
    private TextInputEditText etDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_get_quotes);
            /* Set View ID */
            setIDs();
            /* Set Default Title */
            String title = getString(R.string.title_activity_get_quotes);
            try {
                Intent intent = getIntent();
                // When the intent has no extras, getExtras returns null and the call throws; the
                // catch below then restores the default title.
                title = intent.getExtras().getString("title");
                String productName = intent.getExtras().getString("product_name");
                // Prefills the subject with the product name, or leaves it empty when none was
                // passed.
                etSubject.setText(productName != null ? productName : "");
            } catch (Exception e) {
                e.printStackTrace();
                title = getString(R.string.title_activity_get_quotes);
            }
            /* Set Tool Bar */
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, title, false);
            /* Set Theme Color */
            setThemeColor();
            lrSubmit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    // Nothing is sent and no dialog appears unless every field passes validation.
                    if (validateData()) {
                        // Shows the progress dialog before the request starts; onSuccessListener
                        // hides it by passing View.GONE.
                        Utils.SetProgressDialog(GetQuoteActivity.this, null, 0);
                        callSocketAsyncUtils("inquiryDetail:add");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set Layout Ids
     */
    public void setIDs() {
        /* Initialize TextView */
        tvSubmit = (TextView) findViewById(R.id.tv_get_quote_submit);
        /* Initialize LayoutRipple */
        lrSubmit = (LayoutRipple) findViewById(R.id.lr_get_quote_submit);
        /* Initialize TextInputLayout */
        textInputName = (TextInputLayout) findViewById(R.id.text_input_get_quote_name);
        textInputEmail = (TextInputLayout) findViewById(R.id.text_input_get_quote_email);
        textInputPhone = (TextInputLayout) findViewById(R.id.text_input_get_quote_phone);
        textInputSubject = (TextInputLayout) findViewById(R.id.text_input_get_quote_subject);
        textInputDesc = (TextInputLayout) findViewById(R.id.text_input_get_quote_desc);
        /* Initialize EditText */
        etName = (TextInputEditText) findViewById(R.id.et_get_quote_name);
        etEmail = (TextInputEditText) findViewById(R.id.et_get_quote_email);
        etPhone = (TextInputEditText) findViewById(R.id.et_get_quote_phone);
        etSubject = (TextInputEditText) findViewById(R.id.et_get_quote_subject);
        etDesc = (TextInputEditText) findViewById(R.id.et_get_quote_desc);
    }

    /**
     * Set Theme color
     */
    private void setThemeColor() {
        try {
            lrSubmit.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSubmit.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validation for data validation
     */
    private boolean validateData() {
        // The checks short-circuit in form order: name, email present, email format, phone,
        // subject, description. Once one check fails, the later fields are not checked. Email is
        // checked for presence before its format.
        return Utils.validateForRequriedData(etName, textInputName) && Utils.validateForRequriedData(etEmail, textInputEmail) && Utils.validateEmailId(etEmail, textInputEmail) && Utils.validateForRequriedData(etPhone, textInputPhone) && Utils.validateForRequriedData(etSubject, textInputSubject) && Utils.validateForRequriedData(etDesc, textInputDesc);
    }

    /**
     * Call SocketAsyncUtils
     */
    private void callSocketAsyncUtils(String eventName) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            /* Set Authentication Data */
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The user id comes from the stored "id" preference and is an empty string when none
            // is stored.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            // Only "inquiryDetail:add" adds form data; any other event name would send just the
            // auth block.
            switch (eventName) {
                case "inquiryDetail:add":
                    JSONObject jsonObjectInquiryData = new JSONObject();
                    jsonObjectInquiryData.put("name", etName.getText().toString());
                    jsonObjectInquiryData.put("email", etEmail.getText().toString());
                    jsonObjectInquiryData.put("phone", etPhone.getText().toString());
                    jsonObjectInquiryData.put("subject", etSubject.getText().toString());
                    jsonObjectInquiryData.put("description", etDesc.getText().toString());
                    // The payload takes the shape
                    // {"auth":{"userId":...},"inquiryDetail":{"name","email","phone","subject","description"}},
                    // with each field as raw text.
                    jsonObjectData.put("inquiryDetail", jsonObjectInquiryData);
                    break;
            }
            // init receives the event name and payload and is called before the task object is
            // built and executed.
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, false, "", jsonObjectData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            // Runs asynchronously; the outcome comes back through onSuccessListener, not as a
            // return value.
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for socket replies. The work is posted with runOnUiThread because it shows toasts,
     * hides the dialog and finishes the activity.
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies for other event names are ignored, including leaving the progress
                    // dialog as it is.
                    if (responseEventName.equals("inquiryDetail:add")) {
                        Utils.SetProgressDialog(GetQuoteActivity.this, null, View.GONE);
                        // On failure the activity stays open with its fields intact, so the user
                        // can submit again.
                        if (responseStatus) {
                            LogToastUtils.ShowToast(getString(R.string.message_get_quote_success), Toast.LENGTH_SHORT);
                            finish();
                            Utils.setActivityBackAnimation(GetQuoteActivity.this);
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
