/*
 * Asks the user for permission to write external storage and to receive SMS. The screen is
 * coloured from stored preferences. The Next ripple requests both permissions, and the Skip ripple
 * opens MainActivity without asking. onRequestPermissionsResult saves whether the first result was
 * granted under pref_permission_grant_status, shows a toast, then opens MainActivity and closes
 * this screen.
 */
package com.ixteza;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

public class PermissionGetActivity extends AppCompatActivity implements Constants
{
	private LayoutRipple lrNext;
	private LayoutRipple lrSkip;
	private RelativeLayout rlPermissionMain;
	private TextView  tvPermissionNext;
	private TextView tvPermissionLabel;
	private ImageView imgPermission;
	
	/**
	 * The request code links the request made in goToSettings to the matching case in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_APP_STORAGE_PERMISSION = 300;
	
	// Permission String
	private static final String[] requiredPermissions = {
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECEIVE_SMS,
	};
	
	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState )
	{
		try
		{
			StoreSharedPreference.init( this );
			ThemeUtils.changeToTheme( this, StoreSharedPreference.getString( "theme_type", "theme_slide_navigation_view" ) );
			
			super.onCreate( savedInstanceState );
			setContentView( R.layout.activity_permission_get );
			
			//Setting the orientation of this Activity
			Utils.setOrientation( this );
			
			//Setting IDs
			setIDs();
			
			//Setting Theme Color
			setThemeColor();

			/**
			 * Next button function
			 */
			lrNext.setOnRippleCompleteListener( new LayoutRipple.OnRippleCompleteListener()
			{
				@Override
				public void onComplete( LayoutRipple view )
				{
					goToSettings();
				}
			} );

			/**
			 * Skip button function
			 */
			lrSkip.setOnRippleCompleteListener( new LayoutRipple.OnRippleCompleteListener()
			{
				@Override
				public void onComplete(LayoutRipple view)
				{
                    // Skip starts MainActivity without finishing this activity, so this screen
                    // stays on the back stack, unlike after a permission result.
                    Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intentMain);

				}
			} );
		} catch ( Exception e ) {
			
			e.printStackTrace();
		}
		
	}
	
	//Method to initialize Views
	public void setIDs() {
		
		lrNext    		= (LayoutRipple) findViewById( R.id.lr_permission_next );
		lrSkip 			= (LayoutRipple) findViewById( R.id.lr_permission_skip );
		rlPermissionMain = (RelativeLayout) findViewById( R.id.rl_permission_main );
		tvPermissionNext = (TextView) findViewById( R.id.tv_permission_next );
		tvPermissionLabel = (TextView) findViewById( R.id.tv_permission_label );
		imgPermission = (ImageView) findViewById( R.id.img_permission );
	}

	// Method to set Theme Color
	private void setThemeColor() {
		
		try {
			// The stored accent colour, defaulting to colorAccent, is used for both the screen
			// background and the Next button.
			int primaryBgColor = StoreSharedPreference.getInt( "pref_color_accent_string", getResources().getColor( R.color.colorAccent ) );

			rlPermissionMain.setBackgroundColor( primaryBgColor );
			lrNext.setBackgroundColor( primaryBgColor );
			// Both labels use the stored text colour and default to white, while the image tint at
			// the end uses the same key but defaults to black.
			tvPermissionNext.setTextColor( StoreSharedPreference.getInt( "pref_color_text_string", getResources().getColor( R.color.colorWhite ) ) );

			tvPermissionLabel.setTextColor( StoreSharedPreference.getInt( "pref_color_text_string", getResources().getColor( R.color.colorWhite ) ) );

			ThemeUtils.init( this );
			ThemeUtils.setImageColor( imgPermission,  StoreSharedPreference.getInt( "pref_color_text_string", Color.BLACK ) );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Activity.requestPermissions exists from API level 23, and the annotation marks this method
	 * for that level.
	 */
	@TargetApi(23)
	private void goToSettings()
	{
		try {
			requestPermissions( requiredPermissions, REQUEST_APP_STORAGE_PERMISSION );
		} catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		// Only the request code 300 is handled; any other code falls through and nothing happens.
		switch ( requestCode ) {
			
			case REQUEST_APP_STORAGE_PERMISSION:
				
				try {
					
					// The store is initialised again with the application context before the grant
					// status is written.
					StoreSharedPreference.init( getApplicationContext() );
					
					// Only the first entry is checked, which is the storage permission because it
					// comes first in requiredPermissions. If the array is empty, the index
					// exception is caught and printed, and no navigation follows.
					if ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
						
						Toast.makeText( this, "Permission granted!", Toast.LENGTH_SHORT ).show();
						StoreSharedPreference.putBoolean( "pref_permission_grant_status", true );
						
					} else {
						
						StoreSharedPreference.putBoolean( "pref_permission_grant_status", false );
						
						Toast.makeText( this, "Permissions not granted.", Toast.LENGTH_LONG ).show();
					}
					// Whether or not permission was granted, MainActivity opens and this screen
					// finishes, so Back does not return to it.
					Intent intentUserGuide = new Intent( getApplicationContext(), MainActivity.class);
					startActivity( intentUserGuide );
					finish();
				} catch ( Exception e ) {

					e.printStackTrace();
				}
		}
	}


}
