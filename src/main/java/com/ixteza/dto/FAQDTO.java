/*
 * A question and its answer, decoded by Gson; both getters turn a missing value into an empty
 * string.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the faq:getAll reply.
 */
public class FAQDTO {

    @SerializedName("question")
    String mQuestion;

    @SerializedName("answer")
    String mAnswer;

    public String getmQuestion() {
        return mQuestion != null ? mQuestion : "";
    }

    public String getmAnswer() {
        return mAnswer != null ? mAnswer : "";
    }
}
