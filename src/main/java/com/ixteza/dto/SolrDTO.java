package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

public class SolrDTO {
    @SerializedName("code")
    String mSolarCode;
    @SerializedName("errno")
    String mSolarErrorNo;

    @SerializedName("syscall")
    String mSolarSysCall;
    @SerializedName("hostname")
    String mSolarHostName;
    @SerializedName("host")
    String mSolarHost;
    @SerializedName("port")
    int mSolarPort;

    @SerializedName("nextCursor")
    String mSolarNextCursor;

    public String getmSolarCode() {
        return mSolarCode;
    }

    public void setmSolarCode(String mSolarCode) {
        this.mSolarCode = mSolarCode;
    }

    public String getmSolarErrorNo() {
        return mSolarErrorNo;
    }

    public void setmSolarErrorNo(String mSolarErrorNo) {
        this.mSolarErrorNo = mSolarErrorNo;
    }

    public String getmSolarSysCall() {
        return mSolarSysCall;
    }

    public void setmSolarSysCall(String mSolarSysCall) {
        this.mSolarSysCall = mSolarSysCall;
    }

    public String getmSolarHostName() {
        return mSolarHostName;
    }

    public void setmSolarHostName(String mSolarHostName) {
        this.mSolarHostName = mSolarHostName;
    }

    public String getmSolarHost() {
        return mSolarHost;
    }

    public void setmSolarHost(String mSolarHost) {
        this.mSolarHost = mSolarHost;
    }

    public int getmSolarPort() {
        return mSolarPort;
    }

    public void setmSolarPort(int mSolarPort) {
        this.mSolarPort = mSolarPort;
    }

    public String getmSolarNextCursor() {
        return mSolarNextCursor;
    }

    public void setmSolarNextCursor(String mSolarNextCursor) {
        this.mSolarNextCursor = mSolarNextCursor;
    }
}
