package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer as received from the server (customer:get reply, the "customer" object of
 * customer:get-profile, orders and reviews).
 * It is the received twin of {@link CustomerDataPassDTO}: same JSON names, so it reuses it.
 * CustomerAddress, CustomerSubscription and CustomerDevices are inherited from CustomerDataPassDTO.
 */
public class CustomerDTO extends CustomerDataPassDTO implements Serializable {

    public CustomerDTO() {
        super(null, null, null, null, null, null, new ArrayList<CustomerOfDataPass>(), null, false,
                new ArrayList<CustomerAddress>(), null, false, false, false, false, null,
                new ArrayList<CustomerDevices>());
    }

    public List<CustomerAddress> getmListCustomerAddress() {
        return getmCustomerAddress();
    }

    /**
     * Phone of an address: JSON "phone": {"number", "type"}.
     */
    public static class CustomerAddressPhone extends CustomerDataPassDTO.CustomerAddressPhone implements Serializable {

        @SerializedName("type")
        String mCustomerAddressPhoneType;

        public CustomerAddressPhone(String mCustomerAddressNumber, String mCustomerAddressPhoneType) {
            super(mCustomerAddressNumber);
            this.mCustomerAddressPhoneType = mCustomerAddressPhoneType;
        }

        public String getmCustomerAddressPhoneType() {
            return mCustomerAddressPhoneType;
        }
    }
}
