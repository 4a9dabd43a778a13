/*
 * Loads every FAQ entry over the socket with a "faq:getAll" event and shows the entries in an
 * expandable list. onCreate applies the theme, connects the socket, finds the list view and sends
 * the request, binding the progress bar and the no-data view to that list. The reply arrives in
 * onSuccessListener, which parses the JSON with Gson into FAQDTO objects and attaches a new
 * adapter on the UI thread.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.adapter.FAQListAdapter;
import com.ixteza.dto.FAQDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.ProgressUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HelpFAQActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private ExpandableListView expListView;
    private FAQListAdapter listAdapter;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    private List<FAQDTO> faqList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            // The layout must be set before setIDs looks up the expandable list, and the socket is
            // connected before callSocketAsyncUtils sends the request.
            setContentView(R.layout.activity_faq);
            Utils.setOrientation(this);
            /* Connect Socket Connection */
            SocketAsyncInterfaceUtils.connectSocket();
            /* Set View ID */
            setIDs();
            /* Hide default group indicator */
            expListView.setGroupIndicator(null);
            /* Set Tool Bar */
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_help_faq), false);
            /* Call Socket Async Utils */
            callSocketAsyncUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set View IDs
     */
    public void setIDs() {
        /* Initialize Expandable List View */
        expListView = (ExpandableListView) findViewById(R.id.expandable_view_faq);
    }

    /**
     * Call SocketAsyncUtils
     */
    private void callSocketAsyncUtils() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            /* Set Authentication Data */
            JSONObject jsonObjectAuthenticationData = new JSONObject();
            // The user id comes from the stored "id" preference and is an empty string when none
            // is stored; it is the only data in the request.
            jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuthenticationData);
            // init is called before the progress and no-data views are attached and before the
            // task is executed.
            SocketAsyncInterfaceUtils.init(this, this, "faq:getAll", "", false, false, "", jsonObjectData, null);
            /* Set Progress Bar */
            SocketAsyncInterfaceUtils.setProgressbar(expListView, this, false);
            /* Set No Data Found View */
            SocketAsyncInterfaceUtils.setNoDataFoundView(expListView, this, getString(R.string.label_menu_help_faq));
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            // Runs asynchronously; the FAQ data arrives later in onSuccessListener.
            getData.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError) {
        try {
            // Runs on the UI thread because it changes the progress bar and sets the list adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only "faq:getAll" replies are handled, and only when their status is
                    // successful.
                    if (responseEventName.equals("faq:getAll")) {
                        if (responseStatus) {
                            // The progress bar is hidden before parsing, so a parse error still
                            // removes it.
                            ProgressUtils.setProgressbar(false);
                            // The TypeToken supplies Gson with the generic collection type. If
                            // parsing fails, the exception is caught and no adapter is set.
                            try {
                                /* Initialize variable */
                                faqList = new Gson().fromJson(responseString, new TypeToken<Collection<FAQDTO>>() {
                                }.getType());
                                // Each reply gets a new adapter built from the freshly parsed
                                // list, replacing any previous one.
                                listAdapter = new FAQListAdapter(HelpFAQActivity.this, faqList);
                                expListView.setAdapter(listAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
