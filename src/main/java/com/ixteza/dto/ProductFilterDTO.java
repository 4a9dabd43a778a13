/*
 * Request body for a paged product search, written by Gson under the SerializedName keys. The
 * constructor reads the store id from shared preferences and overwrites every other field except
 * cursorMark, which keeps its "*" default.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.utils.StoreSharedPreference;

import java.io.Serializable;

public class ProductFilterDTO implements Serializable{

    @SerializedName("start")
    int start = 0;

    @SerializedName("cursorMark")
    String cursorMark = "*";

    @SerializedName("page")
    int page = 1;

    @SerializedName("limit")
    int limit = 30;

    @SerializedName("storeId")
    String storeId = "";

    @SerializedName("core")
    String  core;

    @SerializedName("fields")
    String[] fields;

    @SerializedName("requiredFields")
    String[] requiredFieldArray;

    public ProductFilterDTO(String core, int page, String[] fields, int start, int limit, String[] requiredFieldArray) {
        // Falls back to an empty string when no store id is saved, so the request is still built.
        this.storeId = StoreSharedPreference.getString("pref_store_id", "");
        this.core = core;
        this.page = page;
        this.fields = fields;
        this.start = start;
        this.limit = limit;
        this.requiredFieldArray = requiredFieldArray;
    }

    /**
     * QueryDTO and FilterQueryDTO are standalone name and key-value holders; no field of the outer
     * class refers to them.
     */
    public static class QueryDTO {

        @SerializedName("name")
        String name;

        public QueryDTO(String name) {
            this.name = name;
        }
    }

    public static class FilterQueryDTO {

        @SerializedName("key")
        String key;

        @SerializedName("value")
        String value;

        public FilterQueryDTO(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
