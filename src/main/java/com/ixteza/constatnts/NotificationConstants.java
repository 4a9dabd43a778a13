/*
 * Holds string constants, implicitly public static final as interface fields: a preference key,
 * subscription names and keys for kinds of push notification.
 */
package com.ixteza.constatnts;

public interface NotificationConstants {

    String PREF_IS_NOTIFICATION = "notification";
    String SUBSCRIBE_TOPICS_STORE_CUSTOMER = "ixteza_customers";
    String SUBSCRIBE_TOPICS_STORE_ARMY = "ixteza";
    String SUBSCRIBE_TOPICS_STORE = "ixteza_store";
    /**
     * Equal to SUBSCRIBE_TOPICS_STORE_CUSTOMER, so either constant matches the same string.
     */
    String SUBSCRIBE_TOPICS_CUSTOMERS = "ixteza_customers";

    // Push notification keys
    String DISCOUNT = "discount";
    String ORDER_TRACKING = "order_tracking";
    String COUPON_CODE = "coupon_code";
    String PROMOTION = "promotion";
    String DISCOUNT_ON_PRODUCTS = "discount_on_cart_products";
    String DISCOUNT_ON_WISHLIST = "discount_on_wishlist_products";
    String CHAT = "chat";
}
