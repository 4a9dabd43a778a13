/*
 * Builds a list request body for Gson: an auth block plus a Filters block with paging settings,
 * core, query and the store id saved in shared preferences.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;

import java.io.Serializable;

public class GetAllListDTO implements Constants, Serializable {

    /**
     * Field initializers run before either constructor body, wherever they sit in the class. So
     * storeId is read from preferences on every construction, and the defaults apply unless a
     * constructor overwrites them.
     */
    public static class Filters implements Serializable {
        @SerializedName("start")
        int start = 0;
        @SerializedName("cursorMark")
        String cursorMark = "*";
        @SerializedName("page")
        int page = 1;
    /**
     * Sets only core, query, page and limit, leaving start at 0 and cursorMark at "*". For
     * example, (core, q, 2, 30) requests page 2 while start stays 0.
     */
    public Filters(String core, String query, int page, int limit) {
        this.core = core;
        this.query = query;
        this.page = page;
        this.limit = limit;
    }
        @SerializedName("limit")
        int limit = 30;

        /**
         * Falls back to an empty string when no store id has been saved.
         */
        @SerializedName("storeId")
        String storeId = StoreSharedPreference.getString("pref_store_id", "");

        @SerializedName("core")
        String core;
        @SerializedName("query")
        String query;
    public Filters(String core, String query, int start, int page, int limit) {
        this.core = core;
        this.query = query;
        this.start = start;
        this.page = page;
        this.limit = limit;
    }
    }

    @SerializedName("auth")
    AuthDTO auth;
    @SerializedName("filters")
    Filters filters;

    public GetAllListDTO() {
        super();
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

}
