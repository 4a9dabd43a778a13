package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

/**
 * Notification history. The FCM service (fcm.FirebaseMessagingService) only shows each push as a system
 * notification and stores none, so there is no history to list: the screen shows the no-data view.
 */
public class NotificationActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_notification);
            Utils.setOrientation(this);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_notification), false);
            Utils.NoDataFoundLayout(this, R.drawable.ic_nodata_thumb_down, "No notifications yet", "", "", findViewById(R.id.recycle_view_notification), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
