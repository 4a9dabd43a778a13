/*
 * Lets a user enter a new delivery address or edit an existing one, confirms by pin code that
 * delivery is possible, and then stores it. onCreate reads the "type" extra to pick add or edit
 * mode, fills the form when editing, and wires the back and save ripples. Saving validates the
 * fields, builds a CustomerDataPassDTO.CustomerAddress and sends socket events through
 * callSocketAsyncUtils. Replies arrive in onSuccessListener, which after a positive pin-code check
 * writes the address to the guest-user database through setAddUpdateData, stores shipping charges
 * and, for logged-in users, sends the address:add or address:update event. isDeliveryAvailable and
 * customerAddressPassData are shared between the save handler and that callback, so the first
 * valid save goes through the pin-code check before any address event is sent.
 */
package com.ixteza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.database.GuestUserDataBase;
import com.ixteza.dto.CustomerDTO;
import com.ixteza.dto.CustomerDataPassDTO;
import com.ixteza.dto.GuestUserDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.SocketAsyncInterfaceUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import org.json.JSONObject;

/**
 * Implements SuccessListener so that the socket replies started from callSocketAsyncUtils come
 * back to onSuccessListener on this same instance.
 */
public class CustomerAddressAddEditActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener
{
	private TextInputLayout textInputFirstName, textInputLastName, textInputEmail, textInputPhone,
			textInputAddressLine1, textInputAddressLine2, textInputCity, textInputState, textInputCountry, textInputZipCode;
	/**
	 * isDeliveryAvailable starts false and is set only from a pin-code reply, so the first valid
	 * save always asks for the availability check. isCallApi copies the LoginStatus preference and
	 * controls whether address events are sent. isDataValidated becomes true only after the local
	 * database write succeeds.
	 */
	private boolean isDataValidated, isEmailAvailable, isMobileAvailable, isDeliveryAvailable, isCallApi;
	/**
	 * typeCheck holds "AddAddress" or "EditAddress", or "" after a failed read of the extras; ""
	 * matches no case in the save switch, so pressing save then does nothing.
	 */
	private String customerID, typeCheck, billingAddress, strToolbarTitle, strToolbarActivityType;
	private EditText etCustomerFirstName, etCustomerLastName, etCustomerEmail, etCustomerAddressLine1, etCustomerAddressLine2,
			etCustomerCity, etCustomerState, etCustomerCountry, etCustomerZipcode, etCustomerPhone;
	private LayoutRipple lrBack, lrSave;
	private TextView tvToolbarTitle, tvToolbarActionText;
	/**
	 * Address received for editing; its id and its active and deleted flags are carried over
	 * unchanged into the update payload.
	 */
	public CustomerDataPassDTO.CustomerAddress customerAddressData;
	/**
	 * Built on each valid save and read again by the pin-code reply handler, so it must be set
	 * before that reply arrives.
	 */
	public CustomerDataPassDTO.CustomerAddress customerAddressPassData;

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState)
	{
		try
		{
			// The stored theme is applied before super.onCreate and setContentView, so it can
			// affect the layout inflated afterwards.
			StoreSharedPreference.init(this);
			ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_new_edit_customer);
			Utils.setOrientation(this);
			// The view fields must be bound first, because setThemeColor, setData and the ripple
			// listeners below all dereference them.
			setIDs();
			setThemeColor();
			strToolbarTitle = getString(R.string.title_activity_new_edit_address);

			Intent getIntentData = getIntent();
			// A missing extras bundle throws here, and so does a null type in the switch; both
			// cases land in the catch below.
			try
			{
				typeCheck = getIntentData.getExtras().getString("type");
				isCallApi = StoreSharedPreference.getBoolean("LoginStatus", false);

				assert typeCheck != null;
				switch(typeCheck)
				{
					case "AddAddress":
						strToolbarTitle = getString(R.string.title_activity_new_edit_address);
						strToolbarActivityType = "";
						customerID = getIntentData.getExtras().getString("customer_id");
						break;

					case "EditAddress":
						strToolbarTitle = getString(R.string.title_activity_new_edit_address);
						strToolbarActivityType = getString(R.string.label_edit);
						customerAddressData = (CustomerDataPassDTO.CustomerAddress) getIntentData.getExtras().getSerializable("customer_address_data");

						if(customerAddressData != null)
						{
							// The phone number comes from a nested object, so a null phone object
							// throws while the arguments are built, and the catch then leaves
							// typeCheck as "".
							setData(customerAddressData.getmCustomerFirstName(), customerAddressData.getmCustomerLastName(),
									customerAddressData.getmCustomerEmail(), customerAddressData.getmCustomerAddress1(),
									customerAddressData.getmCustomerAddress2(), customerAddressData.getmCustomerCity(),
									customerAddressData.getmCustomerState(), customerAddressData.getmCustomerCountry(),
									customerAddressData.getmCustomerZip(), customerAddressData.getmCustomerAddressPhone().getmCustomerAddressNumber());
						}
						break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				typeCheck = "";
			}

			Utils.setNewEditToolbarTitle(strToolbarTitle, strToolbarActivityType, tvToolbarTitle);

			// This runs after setData, so a saved pin code replaces the zip code even when an
			// existing address is being edited.
			if(!StoreSharedPreference.getString("pref_pin_code", "").equals(""))
			{
				etCustomerZipcode.setText(StoreSharedPreference.getString("pref_pin_code", ""));
			}

			lrBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener()
			{
				@Override
				public void onComplete(final LayoutRipple rippleView)
				{
					onBackPressed();
				}
			});

			lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener()
			{
				@Override
				public void onComplete(final LayoutRipple rippleView)
				{
					Utils.hideSoftKeyboard(CustomerAddressAddEditActivity.this);
					StoreSharedPreference.init(getApplicationContext());
					// Reloads the customer id from preferences, replacing the value read from the
					// extras in add mode.
					customerID = StoreSharedPreference.getString("id", "");

					switch(typeCheck)
					{
						case "AddAddress":
							if(isDataValidate())
							{
								CustomerDTO.CustomerAddressPhone customerAddressPhone = new CustomerDTO.CustomerAddressPhone(etCustomerPhone.getText().toString(), "mobile");
								customerAddressPassData = new CustomerDataPassDTO.CustomerAddress(StoreSharedPreference.getString("id", ""), "residential", etCustomerAddressLine1.getText().toString(),
										etCustomerAddressLine2.getText().toString(), etCustomerCity.getText().toString(), etCustomerState.getText().toString(), etCustomerCountry.getText().toString(), etCustomerZipcode.getText().toString().trim(),
										true, false, etCustomerEmail.getText().toString(), etCustomerFirstName.getText().toString(), etCustomerLastName.getText().toString(), customerAddressPhone);

								// On the first save this flag is still false, so the else branch
								// runs the pin-code check and the reply handler sends the address
								// event. After a positive check the flag stays true, so later
								// saves send the event directly.
								if(isDeliveryAvailable)
								{
									if(isCallApi)
									{
										String objectString = new Gson().toJson(customerAddressPassData);
										callSocketAsyncUtils("", "", objectString, "address", ":add");
									}
								}
								else
								{
									// An empty eventAction makes callSocketAsyncUtils build the
									// logistic payload from the zip code and the cart id.
									callSocketAsyncUtils("pinCode", etCustomerZipcode.getText().toString(), "", "logistic:get:by-pincode", "");
									isDataValidated = false;
								}

								// The dialog is hidden again by an address:add reply or by a
								// pin-code reply that reports no delivery.
								Utils.SetProgressDialog(CustomerAddressAddEditActivity.this, null, View.VISIBLE);
							}
							else
							{
								isDataValidated = false;
								textInputFirstName.setError(getString(R.string.error_field_required));
							}
							break;

						case "EditAddress":
							// Both availability flags are forced to true before validation when
							// editing.
							isEmailAvailable = true;
							isMobileAvailable = true;
							if(isDataValidate())
							{
								CustomerDTO.CustomerAddressPhone customerAddressPhone = new CustomerDTO.CustomerAddressPhone(etCustomerPhone.getText().toString(), "mobile");
								// Unlike the add branch, which passes true and false and no id,
								// this keeps the original address id and its active and deleted
								// flags.
								customerAddressPassData = new CustomerDataPassDTO.CustomerAddress(customerAddressData.get_id(), StoreSharedPreference.getString("id", ""),
										"residential", etCustomerAddressLine1.getText().toString(), etCustomerAddressLine2.getText().toString(),
										etCustomerCity.getText().toString(), etCustomerState.getText().toString(), etCustomerCountry.getText().toString(), etCustomerZipcode.getText().toString().trim(),
										customerAddressData.ismIsCustomerActive(), customerAddressData.ismIsCustomerDeleted(), etCustomerEmail.getText().toString(), etCustomerFirstName.getText().toString(),
										etCustomerLastName.getText().toString(), customerAddressPhone);

								if(isDeliveryAvailable)
								{
									if(isCallApi)
									{
										String objectString = new Gson().toJson(customerAddressPassData);
										callSocketAsyncUtils("", "", objectString, "address", ":update");
									}
								}
								else
								{
									callSocketAsyncUtils("pinCode", etCustomerZipcode.getText().toString(), "", "logistic:get:by-pincode", "");
									isDataValidated = false;
								}

								Utils.SetProgressDialog(CustomerAddressAddEditActivity.this, null, View.VISIBLE);
							}
							else
							{
								isDataValidated = false;
								if(Utils.validateForRequriedData(etCustomerFirstName, textInputFirstName))
								{
									textInputFirstName.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_required));
								}
							}
							break;
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setIDs()
	{
		lrBack = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_back);
		lrSave = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_save);
		tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_custom_name);
		etCustomerFirstName = (EditText) findViewById(R.id.et_customer_address_first_name);
		etCustomerLastName = (EditText) findViewById(R.id.et_customer_address_last_name);
		etCustomerEmail = (EditText) findViewById(R.id.et_customer_address_email);
		etCustomerAddressLine1 = (EditText) findViewById(R.id.et_customer_address_line1);
		etCustomerAddressLine2 = (EditText) findViewById(R.id.et_customer_address_line2);
		etCustomerCity = (EditText) findViewById(R.id.et_customer_address_city);
		etCustomerState = (EditText) findViewById(R.id.et_customer_address_state);
		etCustomerCountry = (EditText) findViewById(R.id.et_customer_address_country);
		etCustomerZipcode = (EditText) findViewById(R.id.et_customer_address_zipcode);
		etCustomerPhone = (EditText) findViewById(R.id.et_customer_address_phone);

		textInputFirstName = (TextInputLayout) findViewById(R.id.text_input_customer_address_first_name);
		textInputLastName = (TextInputLayout) findViewById(R.id.text_input_customer_address_last_name);
		textInputEmail = (TextInputLayout) findViewById(R.id.text_input_customer_address_email);
		textInputPhone = (TextInputLayout) findViewById(R.id.text_input_customer_address_phone);
		textInputAddressLine1 = (TextInputLayout) findViewById(R.id.text_input_customer_address_line1);
		textInputAddressLine2 = (TextInputLayout) findViewById(R.id.text_input_customer_address_line2);
		textInputCity = (TextInputLayout) findViewById(R.id.text_input_customer_address_city);
		textInputState = (TextInputLayout) findViewById(R.id.text_input_customer_address_state);
		textInputCountry = (TextInputLayout) findViewById(R.id.text_input_customer_address_country);
		textInputZipCode = (TextInputLayout) findViewById(R.id.text_input_customer_address_zipcode);
		tvToolbarActionText = (TextView) findViewById(R.id.tv_toolbar_action_text);
	}

	private void setThemeColor()
	{
		try
		{
			// Both colors are stored as ints in preferences, with the resource colors as defaults
			// when nothing is saved.
			int primaryBgColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
			int textColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorSmokeBlack));

			// a white accent would be invisible, so fall back to the text color
			if(primaryBgColor == -1)
			{
				primaryBgColor = textColor;
			}

			tvToolbarActionText.setTextColor(primaryBgColor);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private boolean isDataValidate()
	{
		return Utils.validateForRequriedData(etCustomerFirstName, textInputFirstName) &&
				Utils.validateForRequriedData(etCustomerLastName, textInputLastName) &&
				Utils.validateForRequriedData(etCustomerEmail, textInputEmail) &&
				Utils.validateForRequriedData(etCustomerPhone, textInputPhone) &&
				Utils.validatePhone(etCustomerPhone, textInputPhone) &&
				Utils.validateForRequriedData(etCustomerAddressLine1, textInputAddressLine1) &&
				Utils.validateForRequriedData(etCustomerCity, textInputCity) &&
				Utils.validateForRequriedData(etCustomerState, textInputState) &&
				Utils.validateForRequriedData(etCustomerCountry, textInputCountry) &&
				Utils.validateForRequriedData(etCustomerZipcode, textInputZipCode);
	}

	private void setData(final String customerFirstName, final String customerLastName, final String customerEmail, final String customerAddressLine1,
						 final String customerAddressLine2, final String customerCity, final String customerState, final String customerCountry,
						 final String customerZipcode, final String customerPhone)
	{
		try
		{
			// Null values from the edited address reach setText directly; any exception is caught
			// so onCreate carries on.
			etCustomerFirstName.setText(customerFirstName);
			etCustomerLastName.setText(customerLastName);
			etCustomerEmail.setText(customerEmail);
			etCustomerAddressLine1.setText(customerAddressLine1);
			etCustomerAddressLine2.setText(customerAddressLine2);
			etCustomerCity.setText(customerCity);
			etCustomerState.setText(customerState);
			etCustomerCountry.setText(customerCountry);
			etCustomerZipcode.setText(customerZipcode);
			etCustomerPhone.setText(customerPhone);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void clearError()
	{
		textInputFirstName.setErrorEnabled(false);
		textInputLastName.setErrorEnabled(false);
		textInputEmail.setErrorEnabled(false);
		textInputPhone.setErrorEnabled(false);
		textInputAddressLine1.setErrorEnabled(false);
		textInputAddressLine2.setErrorEnabled(false);
		textInputCity.setErrorEnabled(false);
		textInputState.setErrorEnabled(false);
		textInputCountry.setErrorEnabled(false);
		textInputZipCode.setErrorEnabled(false);
	}

	private void setAddUpdateData(final String type, final CustomerDataPassDTO.CustomerAddress customerAddress)
	{
		try
		{
			GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
			// The same address JSON is passed twice to GuestUserDTO, next to the stored id, first
			// name, email and cart id.
			billingAddress = new Gson().toJson(customerAddress);
			GuestUserDTO guestUserDTO = new GuestUserDTO(StoreSharedPreference.getString("id", ""),
					etCustomerFirstName.getText().toString(), etCustomerEmail.getText().toString(), "", billingAddress,
					billingAddress, StoreSharedPreference.getString("pref_cart_id", ""));

			try
			{
				// Any type other than "AddAddress" counts as an update of the stored billing
				// address for the current id.
				if(type.equals("AddAddress"))
				{
					guestUserDataBase.addData(guestUserDTO);
					StoreSharedPreference.putBoolean("customer_address_added_data", true);
				}
				else
				{
					guestUserDataBase.updateBillingAddress(StoreSharedPreference.getString("id", ""), billingAddress);
				}
				// Reached only when the database call did not throw; otherwise the flag keeps its
				// earlier value, which the save handler set to false.
				isDataValidated = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Set whether or not the database write succeeded.
			StoreSharedPreference.putBoolean("update_address_data", true);
			if(isDataValidated)
			{
				// Opens the checkout screen and closes this one only after a successful write.
				Intent intent = new Intent(getApplicationContext(), CheckOutActivity.class);
				startActivity(intent);
				finish();
				Utils.setActivityTransitionAnimation(this);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * <h1>callSocketAsyncUtils</h1>
	 * <p>method help to socket call asynchronously.</p>
	 *
	 * @param field            - pass field.
	 * @param value            - pass value.
	 * @param objectString     - pass object string for passing object.
	 * @param eventName        - pass event name eg,address.
	 * @param eventAction      - pass event action eg,:add,:update
	 */
	private void callSocketAsyncUtils(final String field, final String value, final String objectString, final String eventName, final String eventAction)
	{
		try
		{
			JSONObject jsonObjectData = new JSONObject();

			// Availability checks send a flat payload of the form {"value": value, "field":
			// field}.
			if(eventAction.equals(":check-availability"))
			{
				jsonObjectData.put("value", value);
				jsonObjectData.put("field", field);
			}
			else if(eventName.equals("logistic:get:by-pincode"))
			{
				jsonObjectData = new JSONObject();
				JSONObject jsonObjectLogisticData = new JSONObject();
				jsonObjectLogisticData.put("pincode", value);

				jsonObjectData.put("logistic", jsonObjectLogisticData);
				jsonObjectData.put("shoppingCartId", StoreSharedPreference.getString("pref_cart_id", ""));
			}

			// The switch key joins both parts, so "address" plus ":add" gives "address:add". A
			// pin-code call joins to "logistic:get:by-pincode", which matches neither case, so the
			// payload built above is sent unchanged.
			switch(eventName + eventAction)
			{
				case "address:add":
					JSONObject jsonObjectAuthenticationData = new JSONObject();
					jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
					jsonObjectData.put("auth", jsonObjectAuthenticationData);
					// The Gson string is parsed back into a JSONObject so the address nests as an
					// object rather than as a quoted string, with the user id wrapped under
					// "auth".
					JSONObject jsonObjectAddress = new JSONObject(objectString);
					jsonObjectData.put("address", jsonObjectAddress);
					break;

				case "address:update":
					JSONObject jsonObjectAuthenticationData2 = new JSONObject();
					jsonObjectAuthenticationData2.put("userId", StoreSharedPreference.getString("id", ""));
					jsonObjectData.put("auth", jsonObjectAuthenticationData2);
					JSONObject jsonObjectAddressData = new JSONObject(objectString);
					jsonObjectData.put("address", jsonObjectAddressData);
					break;
			}

			// Registers this activity as the listener and passes the event name and action
			// separately, together with the built payload, before the async task runs.
			SocketAsyncInterfaceUtils.init(CustomerAddressAddEditActivity.this, this, eventName, eventAction, false, false, "", jsonObjectData, null);
			SocketAsyncInterfaceUtils.GetSocketAsyncUtils getData = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
			getData.execute();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// The default back handling runs first; then the keyboard is hidden, the back_to_cart
		// preference is set and the back animation is applied.
		super.onBackPressed();
		try
		{
			Utils.hideSoftKeyboard(CustomerAddressAddEditActivity.this);
			StoreSharedPreference.putBoolean("back_to_cart", true);
			finish();
			Utils.setActivityBackAnimation(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, final String responseEventAction, final boolean isLazyLoad, final boolean isInternetError)
	{
		try
		{
			// Every branch below touches views or dialogs, so the handling is posted to the UI
			// thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						switch(responseEventName)
						{
							case "customer:check-availability":

								// Only "email" and "mobile" are handled; any other field still
								// gets the failure toast but changes no flag or error.
								String field = new JSONObject(responseString).getString("field");
								if(!responseStatus)
								{
									LogToastUtils.ShowToast(field + " " + getString(R.string.already_taken_data), Toast.LENGTH_SHORT);
									switch(field)
									{
										case "email":
											textInputEmail.setError(field + " " + getString(R.string.already_taken_data));
											isEmailAvailable = false;
											break;

										case "mobile":
											textInputPhone.setError(field + " " + getString(R.string.already_taken_data));
											isMobileAvailable = false;
											break;
									}
								}
								else
								{
									switch(field)
									{
										case "email":
											textInputEmail.setErrorEnabled(false);
											isEmailAvailable = true;
											break;

										case "mobile":
											textInputPhone.setErrorEnabled(false);
											isMobileAvailable = true;
											break;
									}
								}
								break;

							// On success the screen closes with the back animation; on failure
							// only the progress dialog is hidden.
							case "address:add":
								Utils.SetProgressDialog(CustomerAddressAddEditActivity.this, null, View.GONE);
								if(responseStatus)
								{
									finish();
									Utils.setActivityBackAnimation(CustomerAddressAddEditActivity.this);
								}
								break;

							case "logistic:get:by-pincode":
								StoreSharedPreference.init(CustomerAddressAddEditActivity.this);
								JSONObject jsonObject = new JSONObject(responseString);
								// A missing "isAvailable" key throws, and the catch below swallows
								// it, leaving the dialog visible.
								isDeliveryAvailable = jsonObject.getBoolean("isAvailable");

								if(isDeliveryAvailable)
								{
									// A rate that was never stored defaults to "1.0", which leaves
									// charges in the server's units.
									float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
									// This may start the checkout screen and call finish, but the
									// lines after it still run in this callback.
									setAddUpdateData(typeCheck, customerAddressPassData);
									StoreSharedPreference.putString("pref_pin_code", etCustomerZipcode.getText().toString());
									JSONObject jsonObjectUpdatedCart = jsonObject.getJSONObject("updatedCart");
									if(!jsonObjectUpdatedCart.isNull("shippingCharges"))
									{
										// getInt truncates the charge before it is scaled. For
										// example, 40 with a rate of 1.5 stores 60.0f, while 40.7
										// would first become 40; a null charge stores 0.0f.
										StoreSharedPreference.putFloat("pref_shipping_charge", jsonObjectUpdatedCart.getInt("shippingCharges") * currencyRate);
									}
									else
									{
										StoreSharedPreference.putFloat("pref_shipping_charge", 0.0f);
									}

									if(isCallApi)
									{
										// Any type other than "AddAddress" sends an address:update
										// built from the same saved payload.
										if(typeCheck.equals("AddAddress"))
										{
											String objectString = new Gson().toJson(customerAddressPassData);
											callSocketAsyncUtils("", "", objectString, "address", ":add");
										}
										else
										{
											String objectString = new Gson().toJson(customerAddressPassData);
											callSocketAsyncUtils("", "", objectString, "address", ":update");
										}
										Utils.SetProgressDialog(CustomerAddressAddEditActivity.this, null, View.VISIBLE);
									}
								}
								else
								{
									// Delivery is not possible, so the dialog is hidden and the
									// error is shown on the zip code. isDeliveryAvailable stays
									// false, so the next save checks the pin code again.
									Utils.SetProgressDialog(CustomerAddressAddEditActivity.this, null, View.GONE);
									textInputZipCode.setError(getString(R.string.message_single_product_delivery_not_available));
								}
								break;

							default:
								break;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
