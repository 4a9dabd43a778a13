/*
 * Models an order as read from and written to JSON through Gson, with line items, customer data,
 * billing and shipping addresses, an optional comment and paging numbers on the same object.
 * Nested static classes describe each line item and its product, shipment records with their
 * status history, shipment activity rows and the payload for returning an item, while the inner
 * Comments class maps the order's comment. The two address-string getters are the only methods
 * that compute anything: each rebuilds its text from the matching address object on every call and
 * stores it in a field that Gson would also write out.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no no-argument constructor, so Gson creates instances without running field
 * initializers; any key missing from the JSON leaves its field at the Java default of null, 0 or
 * false.
 */
public class OrderDTO implements Serializable {

    /**
     * Kept apart from mOrderID: "_id" and "orderId" are separate keys, and the constructor sets
     * only this one, leaving mOrderID null until setmOrderID or JSON fills it.
     */
    @SerializedName("_id")
    String _id;
    @SerializedName("orderId")
    String mOrderID;

    /**
     * The empty-list initializer runs only for the constructor below, which then replaces it with
     * its argument; an instance built by Gson from JSON without "items" holds null here.
     */
    @SerializedName("items")
    List<OrderItemsDTO> mListOrderProduct = new ArrayList<>();

    @SerializedName("customer")
    CustomerDTO mOrderCustomerData;

    @SerializedName("status")
    String mOrderStatus;

    @SerializedName("discountType")
    String mOrderDiscountType;

    /**
     * The discount is stored as a String beside its type and is never combined with
     * mOrderTotalAmount anywhere in this class.
     */
    @SerializedName("discountValue")
    String mOrderDiscountValue;

    @SerializedName("billingAddress")
    CustomerDTO.CustomerAddress mOrderBillingAddress;

    @SerializedName("shippingAddress")
    CustomerDTO.CustomerAddress mOrderShippingAddress;

    /**
     * Stored as a float, so a missing "amount" key gives 0.0 and values keep about seven
     * significant digits; for example 123456.78 is held as 123456.78125.
     */
    @SerializedName("amount")
    float mOrderTotalAmount;

    /**
     * Comments is a non-static inner class, so each instance is tied to an enclosing OrderDTO and
     * Java code creates one as order.new Comments().
     */
    @SerializedName("comment")
    Comments mOrderComment;

    @SerializedName("createdAt")
    String mOrderDate;

    /**
     * A missing "isDraft" key leaves this primitive at false.
     */
    @SerializedName("isDraft")
    boolean mIsDraft;

    String mOrderBillingAddressString;
    String mOrderShippingAddressString;


    @SerializedName("paymentType")
    String mOrderPaymentType;

    /**
     * "page" and "pages" sit on the same object as the order fields, so one OrderDTO carries
     * paging numbers alongside order data; both are 0 when the keys are absent.
     */
    @SerializedName("page")
    public int mOrderPage;

    @SerializedName("pages")
    public int mOrderTotalPages;


    /**
     * Sets every order field except the order id, payment type, comment and paging numbers, which
     * stay null or 0; the item list is stored as the same list object that was passed in.
     */
    public OrderDTO(String _id, List<OrderItemsDTO> mListOrderProduct, CustomerDTO mOrderCustomerData, String mOrderStatus, String mOrderDiscountType, String mOrderDiscountValue, CustomerDTO.CustomerAddress mOrderBillingAddress, CustomerDTO.CustomerAddress mOrderShippingAddress, float mOrderTotalAmount, String mOrderDate, boolean mIsDraft) {
        this._id = _id;
        this.mListOrderProduct = mListOrderProduct;
        this.mOrderCustomerData = mOrderCustomerData;
        this.mOrderStatus = mOrderStatus;
        this.mOrderDiscountType = mOrderDiscountType;
        this.mOrderDiscountValue = mOrderDiscountValue;
        this.mOrderBillingAddress = mOrderBillingAddress;
        this.mOrderShippingAddress = mOrderShippingAddress;
        this.mOrderTotalAmount = mOrderTotalAmount;
        this.mOrderDate = mOrderDate;
        this.mIsDraft = mIsDraft;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getmOrderID() {
        return mOrderID;
    }

    public void setmOrderID(String mOrderID) {
        this.mOrderID = mOrderID;
    }

    public List<OrderItemsDTO> getmListOrderProduct() {
        return mListOrderProduct;
    }

    public void setmListOrderProduct(List<OrderItemsDTO> mListOrderProduct) {
        this.mListOrderProduct = mListOrderProduct;
    }

    public CustomerDTO getmOrderCustomerData() {
        return mOrderCustomerData;
    }

    public void setmOrderCustomerData(CustomerDTO mOrderCustomerData) {
        this.mOrderCustomerData = mOrderCustomerData;
    }

    public String getmOrderStatus() {
        return mOrderStatus;
    }

    public void setmOrderStatus(String mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
    }

    public String getmOrderDiscountType() {
        return mOrderDiscountType;
    }

    public void setmOrderDiscountType(String mOrderDiscountType) {
        this.mOrderDiscountType = mOrderDiscountType;
    }

    public String getmOrderDiscountValue() {
        return mOrderDiscountValue;
    }

    public void setmOrderDiscountValue(String mOrderDiscountValue) {
        this.mOrderDiscountValue = mOrderDiscountValue;
    }

    public CustomerDTO.CustomerAddress getmOrderBillingAddress() {
        return mOrderBillingAddress;
    }

    public void setmOrderBillingAddress(CustomerDTO.CustomerAddress mOrderBillingAddress) {
        this.mOrderBillingAddress = mOrderBillingAddress;
    }

    public CustomerDTO.CustomerAddress getmOrderShippingAddress() {
        return mOrderShippingAddress;
    }

    public void setmOrderShippingAddress(CustomerDTO.CustomerAddress mOrderShippingAddress) {
        this.mOrderShippingAddress = mOrderShippingAddress;
    }

    public float getmOrderTotalAmount() {
        return mOrderTotalAmount;
    }

    public void setmOrderTotalAmount(float mOrderTotalAmount) {
        this.mOrderTotalAmount = mOrderTotalAmount;
    }

    public Comments getmOrderComment() {
        return mOrderComment;
    }

    public void setmOrderComment(Comments mOrderComment) {
        this.mOrderComment = mOrderComment;
    }

    public String getmOrderDate() {
        return mOrderDate;
    }

    public void setmOrderDate(String mOrderDate) {
        this.mOrderDate = mOrderDate;
    }

    public boolean ismIsDraft() {
        return mIsDraft;
    }

    public void setmIsDraft(boolean mIsDraft) {
        this.mIsDraft = mIsDraft;
    }

    public String getmOrderBillingAddressString() {
        // Rebuilds the text on every call from address1, address2, city, state and zip,
        // overwriting whatever setmOrderBillingAddressString stored, so the setter's value lasts
        // only until the next get. For 1 Oak Rd, Apt 4, Town, ST and 12345 the result is "1 Oak Rd
        // , Apt 4,\nTown , ST 12345"; a null part prints as "null" through string concatenation,
        // and a null address gives "".
        mOrderBillingAddressString =mOrderBillingAddress!=null?mOrderBillingAddress.mCustomerAddress1 + " , " + mOrderBillingAddress.mCustomerAddress2 + ",\n" + mOrderBillingAddress.mCustomerCity + " , " + mOrderBillingAddress.mCustomerState + " " + mOrderBillingAddress.mCustomerZip:"";
        return mOrderBillingAddressString;
    }

    public void setmOrderBillingAddressString(String mOrderBillingAddressString) {
        this.mOrderBillingAddressString = mOrderBillingAddressString;
    }

    public String getmOrderShippingAddressString() {

        // Uses the same layout as the billing getter, so a change to one format should be mirrored
        // in the other; it likewise discards any value set through the setter.
        mOrderShippingAddressString=mOrderShippingAddress!=null?mOrderShippingAddress.mCustomerAddress1 + " , " + mOrderShippingAddress.mCustomerAddress2 + ",\n" + mOrderShippingAddress.mCustomerCity + " , " + mOrderShippingAddress.mCustomerState + " " + mOrderShippingAddress.mCustomerZip:"";
        return mOrderShippingAddressString;
    }

    public void setmOrderShippingAddressString(String mOrderShippingAddressString) {
        this.mOrderShippingAddressString = mOrderShippingAddressString;
    }

    public String getmOrderPaymentType() {
        return mOrderPaymentType;
    }

    public void setmOrderPaymentType(String mOrderPaymentType) {
        this.mOrderPaymentType = mOrderPaymentType;
    }

    public int getmOrderPage() {
        return mOrderPage;
    }

    public void setmOrderPage(int mOrderPage) {
        this.mOrderPage = mOrderPage;
    }


    public int getmOrderTotalPages() {
        return mOrderTotalPages;
    }

    public void setmOrderTotalPages(int mOrderTotalPages) {
        this.mOrderTotalPages = mOrderTotalPages;
    }

    /**
     * One order line: a quantity and the "item" describing what was bought, plus the line's own
     * "_id". The constructor leaves _id null, so only JSON or set_id supplies it.
     */
    public static class OrderItemsDTO implements Serializable {

        @SerializedName("item")
        OrderItemDTO orderItemDTO;

        @SerializedName("_id")
        String _id;

        @SerializedName("quantity")
        int quantity;

        public OrderItemsDTO(int quantity, OrderItemDTO orderItemDTO) {
            this.quantity = quantity;
            this.orderItemDTO = orderItemDTO;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }


        public OrderItemDTO getOrderItemDTO() {
            return orderItemDTO;
        }

        public void setOrderItemDTO(OrderItemDTO orderItemDTO) {
            this.orderItemDTO = orderItemDTO;
        }

        /**
         * Snapshot of one bought item; besides order lines it is reused as the single item of an
         * OrderShipmentDTO and of a ReturnOrderDataPassDTO, so a change to its fields or keys
         * affects all three.
         */
        public static class OrderItemDTO implements Serializable {
            @SerializedName("product")
            ProductItemDTO mProduct;

            @SerializedName("variantId")
            String variantId;

            @SerializedName("name")
            String name;

            /**
             * salePrice and listPrice are separate floats, each 0.0 when its key is absent.
             */
            @SerializedName("salePrice")
            float salePrice;
            @SerializedName("listPrice")
            float listPrice;
            /**
             * Because this class has no no-argument constructor, Gson skips this initializer, so
             * images is null rather than empty when "images" is absent; the constructor replaces
             * it with its argument anyway.
             */
            @SerializedName("images")
            List<MediaFileDTO> images = new ArrayList<>();

            @SerializedName("sku")
            String sku;
            /**
             * Plain arrays, stored and returned by reference, so changes made to a returned array
             * show in this object.
             */
            @SerializedName("variantGroups")
            String[] variantGroups;

            @SerializedName("variantNames")
            String[] variantNames;

            /**
             * The sellPrice argument is stored into listPrice, which Gson writes as "listPrice";
             * mProduct is not set here and stays null until setmProduct, and the images list is
             * kept as passed.
             */
            public OrderItemDTO(String variantId, String name, float salePrice, float sellPrice, List<MediaFileDTO> images, String sku, String[] variantGroups, String[] variantNames) {

                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = sellPrice;
                this.images = images;
                this.sku = sku;
                this.variantGroups = variantGroups;
                this.variantNames = variantNames;
            }

            public ProductItemDTO getmProduct() {
                return mProduct;
            }

            public void setmProduct(ProductItemDTO mProduct) {
                this.mProduct = mProduct;
            }


            public String getVariantId() {
                return variantId;
            }

            public void setVariantId(String variantId) {
                this.variantId = variantId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public float getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(float salePrice) {
                this.salePrice = salePrice;
            }

            public float getListPrice() {
                return listPrice;
            }

            public void setListPrice(float listPrice) {
                this.listPrice = listPrice;
            }

            public List<MediaFileDTO> getImages() {
                return images;
            }

            public void setImages(List<MediaFileDTO> images) {
                this.images = images;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String[] getVariantGroups() {
                return variantGroups;
            }

            public void setVariantGroups(String[] variantGroups) {
                this.variantGroups = variantGroups;
            }

            public String[] getVariantNames() {
                return variantNames;
            }

            public void setVariantNames(String[] variantNames) {
                this.variantNames = variantNames;
            }

            /**
             * Carries both an "id" and an "_id" key as separate fields and has no setters, so its
             * values come only from JSON read by Gson.
             */
            public static class ProductItemDTO implements Serializable
            {

                @SerializedName("id")
                String mProductId;

                @SerializedName("_id")
                String mProduct_id;

                public String getmProduct_id() {
                    return mProduct_id;
                }

                public String getmProductId() {
                    return mProductId;
                }
            }
        }
    }

    /**
     * Maps the order's "comment" object into its "by" and "text" keys.
     */
    public class Comments implements Serializable {

        @SerializedName("by")
        String mCommentBy;

        @SerializedName("text")
        String mCommentText;

        public String getmCommentBy() {
            return mCommentBy;
        }

        public void setmCommentBy(String mCommentBy) {
            this.mCommentBy = mCommentBy;
        }

        public String getmCommentText() {
            return mCommentText;
        }

        public void setmCommentText(String mCommentText) {
            this.mCommentText = mCommentText;
        }
    }


    public static class ShipmentActivityDTO implements Serializable
    {
        String activityString;
        String activityDate;

        public ShipmentActivityDTO(String activityString, String activityDate) {
            this.activityString = activityString;
            this.activityDate = activityDate;
        }

        public String getActivityString() {
            return activityString;
        }

        public void setActivityString(String activityString) {
            this.activityString = activityString;
        }

        public String getActivityDate() {
            return activityDate;
        }

        public void setActivityDate(String activityDate) {
            this.activityDate = activityDate;
        }
    }

    /**
     * A shipment record with its "_id", overall status, creation time, the single item shipped and
     * a history list under "shipmentStatus". Unlike the other classes here it has a no-argument
     * constructor, so Gson runs the initializer and the history list is empty, not null, when the
     * key is absent.
     */
    public static class OrderShipmentDTO implements Serializable
    {
        public  OrderShipmentDTO(){}
        /**
         * Sets only status and creation time; _id and mItems stay null and the history list starts
         * empty.
         */
        public OrderShipmentDTO(String status, String mCreatedAt) {
            this.status = status;
            this.mCreatedAt = mCreatedAt;
        }

        @SerializedName("_id")
        String _id;
        @SerializedName("status")
        String status;
        @SerializedName("shipmentStatus")
        List<OrderShipmentStatusDTO> mListShipmentStatus =new ArrayList<>();

        @SerializedName("item")
        OrderItemsDTO.OrderItemDTO mItems;

        @SerializedName("createdAt")
        String mCreatedAt;

        /**
         * One history entry; the visibleToCustomer flag is false when its key is absent, and the
         * date is held as a String.
         */
        public static class OrderShipmentStatusDTO implements Serializable
        {
            @SerializedName("type")
            String mShipmentType;

            @SerializedName("activity")
            String mShipmentActivity;
            @SerializedName("date")
            String mShipmentDate;
            @SerializedName("visibleToCustomer")
            boolean mShipmentVisibleToCustomer;

            public String getmShipmentType() {
                return mShipmentType;
            }

            public void setmShipmentType(String mShipmentType) {
                this.mShipmentType = mShipmentType;
            }

            public String getmShipmentActivity() {
                return mShipmentActivity;
            }

            public void setmShipmentActivity(String mShipmentActivity) {
                this.mShipmentActivity = mShipmentActivity;
            }

            public String getmShipmentDate() {
                return mShipmentDate;
            }

            public void setmShipmentDate(String mShipmentDate) {
                this.mShipmentDate = mShipmentDate;
            }

            public boolean ismShipmentVisibleToCustomer() {
                return mShipmentVisibleToCustomer;
            }

            public void setmShipmentVisibleToCustomer(boolean mShipmentVisibleToCustomer) {
                this.mShipmentVisibleToCustomer = mShipmentVisibleToCustomer;
            }
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<OrderShipmentStatusDTO> getmListShipmentStatus() {
            return mListShipmentStatus;
        }

        public void setmListShipmentStatus(List<OrderShipmentStatusDTO> mListShipmentStatus) {
            this.mListShipmentStatus = mListShipmentStatus;
        }


        public OrderItemsDTO.OrderItemDTO getmItems() {
            return mItems;
        }

        public void setmItems(OrderItemsDTO.OrderItemDTO mItems) {
            this.mItems = mItems;
        }

        public String getmCreatedAt() {
            return mCreatedAt;
        }

        public void setmCreatedAt(String mCreatedAt) {
            this.mCreatedAt = mCreatedAt;
        }
    }

    /**
     * Payload for returning one item: reason, note, pickup address, order and customer are plain
     * strings, while the item is embedded as a full OrderItemDTO, so Gson writes the whole item
     * object under "item". The constructor sets all six fields and is the only way to build one in
     * code.
     */
    public static class ReturnOrderDataPassDTO implements Serializable {
        @SerializedName("reason")
        String mReturnOrderReason;

        @SerializedName("note")
        String mReturnOrderNote;

        @SerializedName("pickupAddress")
        String mReturnOrderPickupAddress;

        @SerializedName("order")
        String mReturnOrderOrder;

        @SerializedName("customer")
        String mReturnOrderCustomer;

        @SerializedName("item")
        OrderItemsDTO.OrderItemDTO mReturnOrderItem;

        public ReturnOrderDataPassDTO(String mReturnOrderReason, String mReturnOrderNote, String mReturnOrderPickupAddress, String mReturnOrderOrder, String mReturnOrderCustomer, OrderItemsDTO.OrderItemDTO mReturnOrderItem) {
            this.mReturnOrderReason = mReturnOrderReason;
            this.mReturnOrderNote = mReturnOrderNote;
            this.mReturnOrderPickupAddress = mReturnOrderPickupAddress;
            this.mReturnOrderOrder = mReturnOrderOrder;
            this.mReturnOrderCustomer = mReturnOrderCustomer;
            this.mReturnOrderItem = mReturnOrderItem;
        }


        public String getmReturnOrderReason() {
            return mReturnOrderReason;
        }

        public void setmReturnOrderReason(String mReturnOrderReason) {
            this.mReturnOrderReason = mReturnOrderReason;
        }

        public String getmReturnOrderNote() {
            return mReturnOrderNote;
        }

        public void setmReturnOrderNote(String mReturnOrderNote) {
            this.mReturnOrderNote = mReturnOrderNote;
        }

        public String getmReturnOrderPickupAddress() {
            return mReturnOrderPickupAddress;
        }

        public void setmReturnOrderPickupAddress(String mReturnOrderPickupAddress) {
            this.mReturnOrderPickupAddress = mReturnOrderPickupAddress;
        }

        public String getmReturnOrderOrder() {
            return mReturnOrderOrder;
        }

        public void setmReturnOrderOrder(String mReturnOrderOrder) {
            this.mReturnOrderOrder = mReturnOrderOrder;
        }

        public String getmReturnOrderCustomer() {
            return mReturnOrderCustomer;
        }

        public void setmReturnOrderCustomer(String mReturnOrderCustomer) {
            this.mReturnOrderCustomer = mReturnOrderCustomer;
        }

        public OrderItemsDTO.OrderItemDTO getmReturnOrderItem() {
            return mReturnOrderItem;
        }

        public void setmReturnOrderItem(OrderItemsDTO.OrderItemDTO mReturnOrderItem) {
            this.mReturnOrderItem = mReturnOrderItem;
        }
    }
}
