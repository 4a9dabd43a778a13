/*
 * Handles server responses after login or sign-up: it stores the user's fields in shared
 * preferences, reports how many cart rows are stored locally, and rebuilds the local cart database
 * from a cart response. The two-argument setCartData replaces the cart rows with one ProductDTO
 * per cart item. The three-argument overload runs it, then closes or redirects the activity
 * according to where login began. setLoginSignUpResponse only reads the cart table, so its count
 * reflects rows saved earlier.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixteza.ProfileActivity;
import com.ixteza.R;
import com.ixteza.database.CartDataBase;
import com.ixteza.dto.CartDTO;
import com.ixteza.dto.MediaFileDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignUpUtils implements Constants {
    /**
     * Returns the number of rows in CartDataBase, or 0 when the code is invalid, the JSON cannot
     * be read or the database read fails. Preferences are written as each field is read, so a
     * JSONException partway through keeps the writes made before it, including LoginStatus.
     */
    public static int setLoginSignUpResponse(Activity mActivity, String reponseString, boolean isLogin) {
        int cartItemCount = 0;
        try {
            JSONObject jsonObject = new JSONObject(reponseString);
            boolean isValidCode = jsonObject.getBoolean("isValidCode");
            if (isValidCode) {
                StoreSharedPreference.putBoolean("LoginStatus", true);
                JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                String userId = jsonObjectUser.getString("_id");
                String firstName = jsonObjectUser.getString("firstName");
                String lastName = jsonObjectUser.getString("lastName");
                // First and last name joined by one space, so "A" and "B" give "A B".
                String userName = firstName + " " + lastName;
                String userEmail = jsonObjectUser.getString("email");
                String userWishList = jsonObjectUser.getString("wishlist");
                StoreSharedPreference.putString("id", userId);
                StoreSharedPreference.putString("first_name", firstName);
                StoreSharedPreference.putString("last_name", lastName);
                StoreSharedPreference.putString("fullname", userName);
                StoreSharedPreference.putString("emailid", userEmail);
                StoreSharedPreference.putString("wishlist_Id", userWishList);
                // The count is read in its own try, so a database failure leaves it at 0 and keeps
                // the preferences already stored.
                try {
                    CartDataBase cartDataBase = new CartDataBase(mActivity);
                    cartItemCount = cartDataBase.getData().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The "type" object is optional. If it is absent, the customer-type id is not
                // written and any value stored earlier stays.
                try {
                    JSONObject jsonObjectType = jsonObjectUser.getJSONObject("type");
                    String customerTypeId = jsonObjectType.getString("_id");
                    StoreSharedPreference.putString("login_customer_type_id", customerTypeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An invalid code always shows the OTP message, whatever isLogin is.
                LogToastUtils.ShowToast(mActivity.getString(R.string.error_message_signup_otp), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // isLogin only chooses which message is shown for a response that cannot be parsed.
            if (isLogin) {
                LogToastUtils.ShowToast(mActivity.getString(R.string.error_message_login), 0);
            } else {
                LogToastUtils.ShowToast(mActivity.getString(R.string.error_message_signup), 0);
            }
        }
        return cartItemCount;
    }

    /**
     * loginFrom 1 stores the customer address from the same response and closes; 3 closes with the
     * back animation; 2 also sets "login_success_data" first; 0 opens ProfileActivity and then
     * closes with a forward transition. Any other value only stores the cart. Any exception,
     * including Gson errors from the overload, is caught here, which skips the switch and leaves
     * the activity open.
     */
    public static void setCartData(Activity mActivity, String string, int loginFrom) {
        try {
            setCartData(mActivity, string);
            switch (loginFrom) {
                case 1:
                    // The same response string is both the cart source and the address source.
                    LayoutViewUtils.setCustomerAddressInDataBase(mActivity, string, true);
                    mActivity.finish();
                    break;
                case 3:
                    mActivity.finish();
                    Utils.setActivityBackAnimation(mActivity);
                    break;
                case 2:
                    StoreSharedPreference.putBoolean("login_success_data", true);
                    mActivity.finish();
                    Utils.setActivityBackAnimation(mActivity);
                    break;
                case 0:
                    Intent intentProfile = new Intent(mActivity, ProfileActivity.class);
                    mActivity.startActivity(intentProfile);
                    mActivity.finish();
                    Utils.setActivityTransitionAnimation(mActivity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cart id is stored before the tables are cleared. Clearing runs before inserting so rows
     * from an earlier cart do not remain. If clearing fails, it is logged and insertion still goes
     * ahead. A response with no items leaves the table empty.
     */
    public static void setCartData(Activity mActivity, String cartResponse) {
        try {
            JSONObject jsonObject = new JSONObject(cartResponse);
            String cartId = jsonObject.getString("_id");
            StoreSharedPreference.putString("pref_cart_id", cartId);
            CartDataBase cartDataBase = new CartDataBase(mActivity);
            try {
                cartDataBase.clearTables();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            // The same response is parsed a second time, this time into typed DTOs.
            CartDTO cartDTO = gson.fromJson(cartResponse, CartDTO.class);
            List<CartDTO.CartItemsDTO> cartItemsDTOList = cartDTO.getmListCartItem();
            if (cartItemsDTOList != null && cartItemsDTOList.size() > 0) {
                int totalCartSize = cartItemsDTOList.size();
                for (int i = 0; i < totalCartSize; i++) {
                    CartDTO.CartItemsDTO cartItemsDTO = cartItemsDTOList.get(i);
                    CartDTO.CartItemsDTO.cartItemDTO orderItemDTO = cartItemsDTO.getOrderItemDTO();
                    String variantName = LayoutViewUtils.SetVariantDataFromVariantGroup(orderItemDTO.getVariantGroups(), orderItemDTO.getVariantNames());
                    // The defaults apply when no variant id matches: a stock of 1 and an empty
                    // product JSON.
                    int productVariantStock = 1;
                    List<CartDTO.ProductVariants> productVariantsDTOList = orderItemDTO.getmProduct().getmListProductVariant();
                    String productString = "";
                    if (productVariantsDTOList != null && productVariantsDTOList.size() > 0) {
                        int productVariantCount = productVariantsDTOList.size();
                        // The loop has no break, so if several variants share the id, the last
                        // one's quantity and JSON are used.
                        for (int j = 0; j < productVariantCount; j++) {
                            if (productVariantsDTOList.get(j).getmVariantId().equals(orderItemDTO.getVariantId())) {
                                productVariantStock = productVariantsDTOList.get(j).getmProductQTY();
                                Gson mGson = new Gson();
                                productString = mGson.toJson(productVariantsDTOList.get(j));
                            }
                        }
                    }
                    String productVariantImage = "";
                    try {
                        // The image is the first order-item image if there is one, otherwise the
                        // image of a default product variant; with several default variants that
                        // have images, the last one wins. Any exception, such as a missing
                        // product, resets the image to "" so the item is still saved.
                        if (orderItemDTO.getImages() != null && orderItemDTO.getImages().size() > 0) {
                            productVariantImage = ((MediaFileDTO) orderItemDTO.getImages().get(0)).getmMediaUrl();
                        } else {
                            for (CartDTO.ProductVariants cartProductVariants : orderItemDTO.getmProduct().getmListProductVariant()) {
                                if (cartProductVariants.ismProductDefaultVariant()) {
                                    if (cartProductVariants.getmProductVariantImages() != null && cartProductVariants.getmProductVariantImages().size() > 0) {
                                        productVariantImage = ((MediaFileDTO) cartProductVariants.getmProductVariantImages().get(0)).getmMediaUrl();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        productVariantImage = "";
                    }
                    // Quantity comes from the cart item, and stock comes from the matched variant.
                    ProductDTO productCartDTO = new ProductDTO(orderItemDTO.getVariantId(),
                            cartItemsDTO.get_id(),
                            orderItemDTO.getName(),
                            variantName,
                            productVariantImage,
                            orderItemDTO.getSalePrice(),
                            orderItemDTO.getListPrice(),
                            cartItemsDTO.getQuantity(),
                            productVariantStock,
                            productString);
                    cartDataBase.addData(productCartDTO);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
