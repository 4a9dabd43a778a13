/*
 * Gson-mapped holder for a profile payload with the customer, wishlist, orders and reviews. The
 * fields have no setters, so only Gson or code in the same package fills them; the getters just
 * hand them back.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class ProfileDTO {
    @SerializedName("customer")
    CustomerDTO mProfileCustomer;
    @SerializedName("wishlist")
    WishListDTO mProfileWishLitObjectDTO;

    @SerializedName("orders")
    List<OrderDTO> mProfileOrders;
    @SerializedName("reviews")
    List<OrderDTO> mProfileReviews;

    public CustomerDTO getmProfileCustomer() {
        return mProfileCustomer;
    }

    public List<OrderDTO> getmProfileOrders() {
        return mProfileOrders;
    }

    public List<OrderDTO> getmProfileReviews() {
        return mProfileReviews;
    }

    public WishListDTO getmProfileWishLitObjectDTO() {
        return mProfileWishLitObjectDTO;
    }
}
