/*
 * Holds filter data for a listing. The annotated string arrays map JSON keys such as "category"
 * and "manufacturerName" through Gson, while the unannotated names array and value list carry the
 * option rows. FilterValuesDTO models one selectable value with its count and applied flag.
 * FilterNamesDTO wraps a single name with value-based equality, so names can be compared or
 * collected without duplicates. All three types are plain mutable holders whose getters and
 * setters pass references straight through, with no validation or copying.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterDTO {

    @SerializedName("variation")
    String[] mFilterVariation;
    @SerializedName("category")
    String[] mFilterCategory;
    @SerializedName("manufacturerName")
    String[] mFilterManufacturerName;
    @SerializedName("typeName")
    String[] mFilterTypeName;
    @SerializedName("group")
    String[] mFilterGroup;
    @SerializedName("availableForRent")
    String[] mFilterAvailableForRent;

    /**
     * These two fields have no annotation, so Gson uses the field names themselves as keys when
     * this object is serialized.
     */
    String[] mFilterNames;
    /**
     * The only constructor overwrites this empty-list default with its argument, so passing null
     * leaves the list null.
     */
    List<FilterValuesDTO> mListFilterValues = new ArrayList<>();

    /**
     * Arguments are stored as given, in field order; the arrays and the list are shared with the
     * caller rather than copied.
     */
    public FilterDTO(String[] mFilterVariation, String[] mFilterCategory, String[] mFilterManufacturerName, String[] mFilterTypeName, String[] mFilterGroup, String[] mFilterAvailableForRent, String[] mFilterNames, List<FilterValuesDTO> mListFilterValues) {
        this.mFilterVariation = mFilterVariation;
        this.mFilterCategory = mFilterCategory;
        this.mFilterManufacturerName = mFilterManufacturerName;
        this.mFilterTypeName = mFilterTypeName;
        this.mFilterGroup = mFilterGroup;
        this.mFilterAvailableForRent = mFilterAvailableForRent;
        this.mFilterNames = mFilterNames;
        this.mListFilterValues = mListFilterValues;
    }

    public String[] getmFilterVariation() {
        return mFilterVariation;
    }

    public void setmFilterVariation(String[] mFilterVariation) {
        this.mFilterVariation = mFilterVariation;
    }

    public String[] getmFilterCategory() {
        return mFilterCategory;
    }

    public void setmFilterCategory(String[] mFilterCategory) {
        this.mFilterCategory = mFilterCategory;
    }

    public String[] getmFilterManufacturerName() {
        return mFilterManufacturerName;
    }

    public void setmFilterManufacturerName(String[] mFilterManufacturerName) {
        this.mFilterManufacturerName = mFilterManufacturerName;
    }

    public String[] getmFilterTypeName() {
        return mFilterTypeName;
    }

    public void setmFilterTypeName(String[] mFilterTypeName) {
        this.mFilterTypeName = mFilterTypeName;
    }

    public String[] getmFilterGroup() {
        return mFilterGroup;
    }

    public void setmFilterGroup(String[] mFilterGroup) {
        this.mFilterGroup = mFilterGroup;
    }

    public String[] getmFilterAvailableForRent() {
        return mFilterAvailableForRent;
    }

    public void setmFilterAvailableForRent(String[] mFilterAvailableForRent) {
        this.mFilterAvailableForRent = mFilterAvailableForRent;
    }

    public String[] getmFilterNames() {
        return mFilterNames;
    }

    public void setmFilterNames(String[] mFilterNames) {
        this.mFilterNames = mFilterNames;
    }

    public List<FilterValuesDTO> getmListFilterValues() {
        return mListFilterValues;
    }

    public void setmListFilterValues(List<FilterValuesDTO> mListFilterValues) {
        this.mListFilterValues = mListFilterValues;
    }

    /**
     * One selectable filter value: its id and name, the value text, an item count kept as a
     * string, whether it is applied, and a variation name.
     */
    public static class FilterValuesDTO {
        String mFilterId;
        String mFilterName;
        String mFilterValue;
        String mFilterValueItemCount;

        boolean mFilterApply;
        String mFilterVariationName;

        public FilterValuesDTO(String mFilterId, String mFilterName, String mFilterValue, String mFilterValueItemCount, boolean mFilterApply, String mFilterVariationName) {
            this.mFilterId = mFilterId;
            this.mFilterName = mFilterName;
            this.mFilterValue = mFilterValue;
            this.mFilterValueItemCount = mFilterValueItemCount;
            this.mFilterApply = mFilterApply;
            this.mFilterVariationName = mFilterVariationName;
        }

        /**
         * Omits mFilterId and mFilterVariationName, so two values that differ only in those fields
         * print identically.
         */
        @Override
        public String toString() {
            return "FilterValuesDTO{" +
                    "mFilterName='" + mFilterName + '\'' +
                    ", mFilterValue='" + mFilterValue + '\'' +
                    ", mFilterValueItemCount='" + mFilterValueItemCount + '\'' +
                    ", mFilterApply=" + mFilterApply +
                    '}';
        }

        public String getmFilterId() {
            return mFilterId;
        }

        public void setmFilterId(String mFilterId) {
            this.mFilterId = mFilterId;
        }

        public String getmFilterName() {
            return mFilterName;
        }

        public void setmFilterName(String mFilterName) {
            this.mFilterName = mFilterName;
        }

        public String getmFilterValue() {
            return mFilterValue;
        }

        public void setmFilterValue(String mFilterValue) {
            this.mFilterValue = mFilterValue;
        }

        public String getmFilterValueItemCount() {
            return mFilterValueItemCount;
        }

        public void setmFilterValueItemCount(String mFilterValueItemCount) {
            this.mFilterValueItemCount = mFilterValueItemCount;
        }

        /**
         * Boolean getter in the is-prefix style, so bean-based tools see a property named
         * mFilterApply.
         */
        public boolean ismFilterApply() {
            return mFilterApply;
        }

        public void setmFilterApply(boolean mFilterApply) {
            this.mFilterApply = mFilterApply;
        }

        public String getmFilterVariationName() {
            return mFilterVariationName;
        }

        public void setmFilterVariationName(String mFilterVariationName) {
            this.mFilterVariationName = mFilterVariationName;
        }
    }

    /**
     * Wraps one filter name; equality and hash depend on that name alone, so duplicates collapse
     * in hash-based collections.
     */
    public static class FilterNamesDTO {

        String mFilterName;

        public FilterNamesDTO(String mFilterName) {
            this.mFilterName = mFilterName;
        }

        public String getmFilterName() {
            return mFilterName;
        }

        public void setmFilterName(String mFilterName) {
            this.mFilterName = mFilterName;
        }

        @Override
        public String toString() {
            return "FilterNamesDTO{" +
                    "mFilterName='" + mFilterName + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses instanceof rather than a class check, so a null argument returns false and a
            // subclass instance with the same name also compares equal.
            if (!(o instanceof FilterNamesDTO)) return false;

            FilterNamesDTO that = (FilterNamesDTO) o;

            // Null-safe comparison: two instances with null names are equal, and a null name never
            // equals a non-null one. For example, "Red" equals another "Red" but not an instance
            // whose name is null.
            return getmFilterName() != null ? getmFilterName().equals(that.getmFilterName()) : that.getmFilterName() == null;

        }

        @Override
        public int hashCode() {
            // Matches equals: a null name hashes to 0 and equal names give equal String hashes,
            // which keeps HashSet and HashMap lookups consistent.
            return getmFilterName() != null ? getmFilterName().hashCode() : 0;
        }
    }
}
