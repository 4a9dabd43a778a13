/*
 * Holds one chat message and its sender for Gson JSON as "message" and "from".
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.utils.StoreSharedPreference;

public class ChatDTO {
  @SerializedName("message")
    String mChatMessage;

    public ChatDTO(String mChatMessage, String messageFrom) {
        this.mChatMessage = mChatMessage;
        this.messageFrom = messageFrom;
    }

    public  String getmChatMessage() {
        return mChatMessage;
    }

    @SerializedName("from")
    String messageFrom;


    public String getMessageFrom() {
        return messageFrom;
    }

    String userId;

    public String getUserId() {
        return userId= StoreSharedPreference.getString("id", "");
    }

}
