/*
 * Hosts a payment page in a WebView. onCreate applies the stored theme, reads the "payment_url"
 * extra, enables JavaScript, geolocation and multiple windows, and loads that URL. A WebViewClient
 * checks each page as it starts loading; when the URL uses the custom scheme "ixteza", it reads
 * the OrderId query parameter and replaces this screen with PaymentSuccessActivity carrying that
 * id.
 */
package com.ixteza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

public class PaymentWebViewActivity extends AppCompatActivity
{
	private WebView webViewPayment;
	private String url;
	
	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState ) {
		
		try {
			
			// The preference store is initialised before the theme lookup reads the stored theme
			// name, which defaults to theme_slide_navigation_view.
			StoreSharedPreference.init( this );
			ThemeUtils.changeToTheme( this, StoreSharedPreference.getString( "theme_type", "theme_slide_navigation_view" ) );
			
			super.onCreate( savedInstanceState );
			
			setContentView( R.layout.activity_payment_webview );
			
			//Setting the orientation of this Activity
			Utils.setOrientation( this );

            //Calling Method for Setting Toolbar and Setting Toolbar Title
            ToolbarViewUtils.SetToolBar( this, null,View.GONE, 0,View.GONE, View.GONE, View.GONE, this.getString(R.string.title_activity_payment), true );

			try {
				//Fetching the payment url from the intent
				Intent intent = getIntent();
				// If the intent has no extras, the exception is printed, url stays null and the
				// rest of the setup still runs.
				url = intent.getExtras().getString("payment_url");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//Assigning IDs
			setIDs();
			
			//Enabling JavaScript
			WebSettings webSettings = webViewPayment.getSettings();
			webSettings.setJavaScriptEnabled( true );
			webSettings.setGeolocationEnabled( true );
			webSettings.setSupportMultipleWindows( true );

			webViewPayment.setWebViewClient( new WebViewClient() {
				
				@Override
				public void onPageFinished( WebView view, String url ) {
					super.onPageFinished( view, url );
				}
				
				@Override
				public void onLoadResource( WebView view, String url ) {
					super.onLoadResource( view, url );
				}

				@Override
				public void onPageStarted( WebView view, String url, Bitmap favicon ) {

					super.onPageStarted( view, url, favicon );

					Uri data = Uri.parse( url );

					String scheme = data.getScheme();
					String host   = data.getHost();

					if ( scheme.equals( "ixteza" ) ) {
						try {
							//Fetching the data from the payment gateway
							String orderId = data.getQueryParameter( "OrderId" );

							// The order id is passed on under the extra key "orderId".
							Intent intentPaymentSuccess = new Intent(getApplicationContext(), PaymentSuccessActivity.class);
							intentPaymentSuccess.putExtra("orderId", orderId);
							intentPaymentSuccess.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
							// This screen finishes before the success screen starts, so Back does
							// not return to the payment page; the zero transitions and
							// FLAG_ACTIVITY_NO_ANIMATION make the swap show no animation.
							finish();
							overridePendingTransition(0, 0);
							startActivity(intentPaymentSuccess);
							overridePendingTransition(0, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public boolean shouldOverrideUrlLoading( WebView view, String url ) {
					
					// The URL is loaded in this same WebView, so later redirects also pass through
					// onPageStarted and its scheme check.
					view.loadUrl( url );
					return false;
				}
				
			} );
			
			webViewPayment.loadUrl( url );
			
		} catch ( Exception e ) {
			
			// Any failure during setup is only printed, and the activity stays open with whatever
			// setup finished.
			e.printStackTrace();
		}
	}
	
	//Function for assign Views
	public void setIDs() {
		
		webViewPayment = (WebView) findViewById( R.id.web_view_payment );
	}
}
