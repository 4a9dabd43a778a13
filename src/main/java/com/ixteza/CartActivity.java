package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ixteza.fragment.CartFragment;
import com.ixteza.helper.Constants;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;

/**
 * This CartActivity class hosts the CartFragment (toolbar, cart logic and place order live in the fragment)
 */
public class CartActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cart);
            Utils.setOrientation(this);

            SocketAsyncInterfaceUtils.connectSocket();

            //the fragment shows its own toolbar; its back button finishes this activity
            Bundle bundle = new Bundle();
            bundle.putString("cart_type", "cart_in_activity");

            //Calling Fragment
            Utils.changeFragment(R.id.fragment_cart_container, new CartFragment(), getSupportFragmentManager(), bundle, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
