/*
 * Holds the logged-in user's id as "userId" in Gson JSON, read from the stored "id" preference
 * with an empty default.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.utils.StoreSharedPreference;

public class AuthDTO {
    @SerializedName("userId")
    String userId=StoreSharedPreference.getString("id", "");

    public AuthDTO(){
        userId= StoreSharedPreference.getString("id", "");
    }
}
