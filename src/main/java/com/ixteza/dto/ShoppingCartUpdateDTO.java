/*
 * Builds the JSON body for a shopping-cart update. It pairs a newly built AuthDTO under "auth"
 * with a cart that names the customer and cart id.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.helper.Constants;

public class ShoppingCartUpdateDTO implements Constants {

    @SerializedName("auth")
    AuthDTO authDTO;
    @SerializedName("shoppingCart")
    ShoppingCartDTO shoppingCart;

    public ShoppingCartUpdateDTO(String customer, String _id) {
        authDTO = new AuthDTO();
        this.shoppingCart = new ShoppingCartDTO(customer, _id);
    }

    /**
     * The nested cart is built only through its constructor, so items always starts out empty.
     */
    public static class ShoppingCartDTO {
        @SerializedName("customer")
        String customer;
        @SerializedName("_id")
        String _id;

        public ShoppingCartDTO(String customer, String _id) {
            this.customer = customer;
            this._id = _id;
            // An empty array rather than null, because by default Gson drops null fields; this way
            // "items": [] is always sent.
            this.items = new String[]{};
        }

        @SerializedName("items")
        String[] items;


    }
}
