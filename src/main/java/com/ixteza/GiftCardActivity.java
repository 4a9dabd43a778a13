/*
 * Shows the layout_coming_soon screen with the gift card label as toolbar title, after applying
 * the stored theme and the orientation setting.
 */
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

public class GiftCardActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        // Applies the stored theme name, defaulting to "theme_slide_navigation_view", before
        // super.onCreate and setContentView.
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coming_soon);
        Utils.setOrientation(this);
        ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);
    }
}
