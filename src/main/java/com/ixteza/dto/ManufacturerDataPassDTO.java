/*
 * Builds a request body with a fresh AuthDTO and a Filters block for a core query, adding a
 * forStore flag and a list of required fields. The outer constructor passes all its arguments
 * straight into Filters.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.utils.StoreSharedPreference;

import java.io.Serializable;

public class ManufacturerDataPassDTO {

    public static class Filters implements Serializable {
        @SerializedName("start")
        int start = 0;
        @SerializedName("cursorMark")
        String cursorMark = "*";
        @SerializedName("page")
        int page = 1;
        @SerializedName("limit")
        int limit = 30;

        /**
         * Read when each Filters is created; defaults to an empty string if no store id was saved.
         */
        @SerializedName("storeId")
        String storeId = StoreSharedPreference.getString("pref_store_id", "");

        @SerializedName("requiredFields")
        String[] requiredFieldArray;

        @SerializedName("forStore")
        boolean forStore;

        @SerializedName("core")
        String core;
        @SerializedName("query")
        String query;

        /**
         * requiredFieldArray must not be null, since its length is read first. The caller's array
         * is the one kept, so changing it later changes what is serialized.
         */
        public Filters(String core, String query, int start, int page, int limit, boolean forStore, String[] requiredFieldArray) {
            this.core = core;
            this.query = query;
            this.start = start;
            this.page = page;
            this.limit = limit;
            this.requiredFieldArray = new String[requiredFieldArray.length];
            this.requiredFieldArray = requiredFieldArray;
            this.forStore = forStore;
        }
    }

    /**
     * A new AuthDTO is created for every request object, and the constructor does not replace it.
     */
    @SerializedName("auth")
    AuthDTO auth = new AuthDTO();
    @SerializedName("filters")
    Filters filters;

    public ManufacturerDataPassDTO(String core, String query, int start, int page, int limit, boolean forStore, String[] requiredFieldArray) {
        filters = new Filters(core, query, start, page, limit, forStore, requiredFieldArray);
    }


}
