/*
 * Carries an API name with its raw response string, an int lazy-load flag, a next-page cursor and
 * a timestamp. The fields are public and are also exposed through getters and setters.
 */
package com.ixteza.dto;

public class GenericAPIDTO {

    public int mIsLazyLoad;
    /**
     * Boxed Long, so the timestamp can be null, unlike mIsLazyLoad, which defaults to 0.
     */
    public Long mApiTimeStamp;
    public String mApiName;
    public String mApiResponseString;
    public String mApiNextCursor;

    /**
     * Leaves every field at its default: 0 for mIsLazyLoad and null for the rest.
     */
    public GenericAPIDTO() {
    }

    /**
     * Parameter order differs from field order (name, response, lazy-load flag, cursor, then
     * timestamp), so callers must follow this list.
     */
    public GenericAPIDTO(String mApiName, String mApiResponseString, int mIsLazyLoad, String mApiNextCursor, Long mApiTimeStamp) {
        this.mApiName = mApiName;
        this.mApiResponseString = mApiResponseString;
        this.mIsLazyLoad = mIsLazyLoad;
        this.mApiNextCursor = mApiNextCursor;
        this.mApiTimeStamp = mApiTimeStamp;
    }

    public int getmIsLazyLoad() {
        return mIsLazyLoad;
    }

    public void setmIsLazyLoad(int mIsLazyLoad) {
        this.mIsLazyLoad = mIsLazyLoad;
    }

    public String getmApiName() {
        return mApiName;
    }

    public void setmApiName(String mApiName) {
        this.mApiName = mApiName;
    }

    public String getmApiResponseString() {
        return mApiResponseString;
    }

    public void setmApiResponseString(String mApiResponseString) {
        this.mApiResponseString = mApiResponseString;
    }

    public Long getmApiTimeStamp() {
        return mApiTimeStamp;
    }

    public void setmApiTimeStamp(Long mApiTimeStamp) {
        this.mApiTimeStamp = mApiTimeStamp;
    }

    public String getmApiNextCursor() {
        return mApiNextCursor;
    }

    public void setmApiNextCursor(String mApiNextCursor) {
        this.mApiNextCursor = mApiNextCursor;
    }
}
