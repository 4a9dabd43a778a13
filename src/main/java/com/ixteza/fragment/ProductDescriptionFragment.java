/*
 * Shows a product's detail description, an HTML string, in a WebView. The product is read from a
 * static field of ProductDetailDescriptionActivity when the view is created, so that field must be
 * set before the tab is built. A missing product or description shows an empty page. Relative
 * links in the HTML are resolved against the server URL kept in shared preferences.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixteza.ProductDetailDescriptionActivity;
import com.ixteza.R;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;

/**
 * "Description" tab of ProductDetailDescriptionActivity: the detail description (HTML) of
 * the product shown by the activity.
 */
public class ProductDescriptionFragment extends Fragment implements Constants {
    private WebView webViewDescription;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_description, container, false);
            setIDs(view);

            // The inner try keeps the inflated view as the result even if loading the HTML fails.
            try {
                String html = "";
                if (ProductDetailDescriptionActivity.productData != null &&
                        ProductDetailDescriptionActivity.productData.getmProductDetailDescription() != null) {
                    html = ProductDetailDescriptionActivity.productData.getmProductDetailDescription();
                }
                // The preference store is initialised with the hosting activity right before its
                // value is read.
                StoreSharedPreference.init(getActivity());
                // The base URL is the stored server address, or empty when none is stored. Passing
                // the HTML this way gives relative paths a base and declares the text as UTF-8.
                webViewDescription.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""),
                        html, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Takes no arguments, since the product comes from the activity's static field.
     */
    public static ProductDescriptionFragment newInstance() {
        ProductDescriptionFragment fragment = new ProductDescriptionFragment();
        return fragment;
    }

    private void setIDs(View rootVew) {
        webViewDescription = (WebView) rootVew.findViewById(R.id.web_view_product_description);
    }
}
