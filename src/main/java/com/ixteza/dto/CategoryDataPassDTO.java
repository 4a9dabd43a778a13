/*
 * Builds the request body for a category search as Gson JSON. The body has an "auth" object
 * carrying the stored user id and a "filters" object. The nine constructor arguments pass straight
 * into Filters, which adds a store id read from preferences and wraps the sort value in SortDTO.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.utils.StoreSharedPreference;

import java.io.Serializable;

public class CategoryDataPassDTO {

    @SerializedName("auth")
    AuthDTO auth = new AuthDTO();
    @SerializedName("filters")
    Filters filters;

    public CategoryDataPassDTO(String core, String query, int start, int page, int limit, String sort, String level, boolean forStore, String[] requiredFieldArray) {
        this.filters = new Filters(core, query, start, page, limit, sort, level, forStore, requiredFieldArray);
    }

    public static class Filters implements Serializable {
        @SerializedName("start")
        int start = 0;
        @SerializedName("cursorMark")
        String cursorMark = "*";
        @SerializedName("page")
        int page = 1;
        @SerializedName("limit")
        int limit = 30;
        @SerializedName("sort")
        SortDTO sort;
        @SerializedName("level")
        String level;
        @SerializedName("forStore")
        boolean forStore;

        @SerializedName("storeId")
        String storeId = StoreSharedPreference.getString("pref_store_id", "");

        @SerializedName("core")
        String core;

        public Filters(String core, String query, int start, int page, int limit, String sort, String level, boolean forStore, String[] requiredFieldArray) {
            // The sort string becomes the only field of SortDTO, so it is sent as {"priority":
            // sort}.
            SortDTO sortDTO = new SortDTO(sort);
            this.core = core;
            this.query = query;
            this.start = start;
            this.page = page;
            this.limit = limit;

            // requiredFieldArray must not be null, because its length is read here.
            this.requiredFieldArray = new String[requiredFieldArray.length];
            this.requiredFieldArray = requiredFieldArray;
            this.sort = sortDTO;
            this.level = level;
            this.forStore = forStore;
        }

        @SerializedName("query")
        String query;


        @SerializedName("requiredFields")
        String[] requiredFieldArray;
    }

    public static class SortDTO implements Serializable {
        @SerializedName("priority")
        String priority = "desc";

        public SortDTO(String priority) {
            this.priority = priority;
        }
    }
}
