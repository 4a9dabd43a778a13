/*
 * Maps a JSON object with Gson onto fields for a code, an error number, a system call name, host
 * details, a port and a nextCursor string, each with a plain getter and setter.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

public class SolrDTO {
    @SerializedName("code")
    String mSolrCode;
    /**
     * errno is held as a String, so Gson stores a JSON number here as its text.
     */
    @SerializedName("errno")
    String mSolrErrorNo;

    @SerializedName("syscall")
    String mSolrSysCall;
    @SerializedName("hostname")
    String mSolrHostName;
    @SerializedName("host")
    String mSolrHost;
    /**
     * Being a primitive int, port stays 0 when the key is absent, so a missing port cannot be told
     * apart from zero.
     */
    @SerializedName("port")
    int mSolrPort;

    /**
     * Stays null when the JSON omits nextCursor.
     */
    @SerializedName("nextCursor")
    String mSolrNextCursor;

    public String getmSolrCode() {
        return mSolrCode;
    }

    public void setmSolrCode(String mSolrCode) {
        this.mSolrCode = mSolrCode;
    }

    public String getmSolrErrorNo() {
        return mSolrErrorNo;
    }

    public void setmSolrErrorNo(String mSolrErrorNo) {
        this.mSolrErrorNo = mSolrErrorNo;
    }

    public String getmSolrSysCall() {
        return mSolrSysCall;
    }

    public void setmSolrSysCall(String mSolrSysCall) {
        this.mSolrSysCall = mSolrSysCall;
    }

    public String getmSolrHostName() {
        return mSolrHostName;
    }

    public void setmSolrHostName(String mSolrHostName) {
        this.mSolrHostName = mSolrHostName;
    }

    public String getmSolrHost() {
        return mSolrHost;
    }

    public void setmSolrHost(String mSolrHost) {
        this.mSolrHost = mSolrHost;
    }

    public int getmSolrPort() {
        return mSolrPort;
    }

    public void setmSolrPort(int mSolrPort) {
        this.mSolrPort = mSolrPort;
    }

    public String getmSolrNextCursor() {
        return mSolrNextCursor;
    }

    public void setmSolrNextCursor(String mSolrNextCursor) {
        this.mSolrNextCursor = mSolrNextCursor;
    }
}
