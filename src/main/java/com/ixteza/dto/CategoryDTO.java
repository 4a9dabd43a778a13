/*
 * Models one node of a category tree as Gson reads it, including a "subCategories" list of the
 * same type so the tree can nest to any depth. The slug arrives as an untyped Object, and
 * getmCategorySlug reduces it to a single string. The only constructor takes a list, so Gson
 * creates instances without running field initializers. List fields whose keys are absent from the
 * JSON therefore stay null rather than empty, which the cover-image getters guard against.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryDTO implements Serializable {
    @SerializedName("name")
    String mCategoryName;
    @SerializedName("_id")
    String _Id;

    public List<CategoryDTO> getCategoryDataList() {
        return categoryDataList;
    }

    public void setCategoryDataList(List<CategoryDTO> categoryDataList) {
        this.categoryDataList = categoryDataList;
    }

    /**
     * Has no SerializedName, so Gson binds it to a JSON key spelled "categoryDataList"; otherwise
     * it is filled through the constructor or setter.
     */
    List<CategoryDTO> categoryDataList = new ArrayList<>();

    public CategoryDTO(List<CategoryDTO> categoryDataList) {
        this.categoryDataList = categoryDataList;
    }

    public String get_Id() {
        return _Id;
    }

    public void set_Id(String _Id) {
        this._Id = _Id;
    }

    @SerializedName("description")
    String mCategoryDescription;

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getmCategoryDescription() {
        return mCategoryDescription;
    }

    public void setmCategoryDescription(String mCategoryDescription) {
        this.mCategoryDescription = mCategoryDescription;
    }

    public List<CategoryDTO> getmListSubCategory() {
        return mListSubCategory;
    }

    public void setmListSubCategory(List<CategoryDTO> mListSubCategory) {
        this.mListSubCategory = mListSubCategory;
    }

    /**
     * Stays null, not empty, when Gson meets a node without this key, so callers walking the tree
     * must check before iterating.
     */
    @SerializedName("subCategories")
    List<CategoryDTO> mListSubCategory = new ArrayList<>();

    public int getmCategoryTotalProducts() {
        return mCategoryTotalProducts;
    }

    public void setmCategoryTotalProducts(int mCategoryTotalProducts) {
        this.mCategoryTotalProducts = mCategoryTotalProducts;
    }

    @SerializedName("totalProducts")
    int mCategoryTotalProducts;
    /**
     * Typed Object so the JSON value may be a string, an array or another type. Gson turns a JSON
     * array into a List here, and a number into a Double.
     */
    @SerializedName("slug")
    Object mCategorySlug;

    /**
     * Picks the first element of an array or list, the string itself, or toString of anything
     * else, with null giving "". For example ["shoes","boots"] yields "shoes" and 3 yields "3.0".
     * An empty list makes get(0) throw, and the catch then returns the list's toString, "[]".
     */
    public String getmCategorySlug() {
        String categorySlugString;
        try {
            if (mCategorySlug instanceof String) {
                categorySlugString = mCategorySlug.toString();
            } else if (mCategorySlug instanceof String[]) {
                String[] categorySlugArray = (String[]) mCategorySlug;
                categorySlugString = categorySlugArray[0];
            } else if (mCategorySlug instanceof List) {
                categorySlugString = String.valueOf(((List<?>) mCategorySlug).get(0));
            } else {
                categorySlugString = (mCategorySlug == null) ? "" : mCategorySlug.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            categorySlugString = (mCategorySlug == null) ? "" : mCategorySlug.toString();
        }
        return categorySlugString;
    }


    /**
     * Stores a String, so later reads take the first branch of getmCategorySlug and return it
     * unchanged.
     */
    public void setmCategorySlug(String mCategorySlug) {
        this.mCategorySlug = mCategorySlug;
    }

    public String getmCategoryLevel() {
        return mCategoryLevel;
    }

    public void setmCategoryLevel(String mCategoryLevel) {
        this.mCategoryLevel = mCategoryLevel;
    }

    @SerializedName("level")
    String mCategoryLevel;

    /**
     * Returns a fresh empty list when the field is null, so adding to that result does not attach
     * images to this category.
     */
    public List<MediaFileDTO> getmListCategoryCoverImages() {
        return (mListCategoryCoverImages == null) ? new ArrayList<MediaFileDTO>() : mListCategoryCoverImages;
    }
    /**
     * Counts without allocating, giving 0 for a null list, as getmListCategoryCoverImages would.
     */
    public int getCoverImagesSize(){
        return (mListCategoryCoverImages == null) ? 0 : mListCategoryCoverImages.size();
    }
    public void setmListCategoryCoverImages(List<MediaFileDTO> mListCategoryCoverImages) {
        this.mListCategoryCoverImages = mListCategoryCoverImages;
    }

    @SerializedName("coverImages")
    List<MediaFileDTO> mListCategoryCoverImages = new ArrayList<>();

    public MediaFileDTO getmCategoryImage() {
        return mCategoryImage;
    }

    public void setmCategoryImage(MediaFileDTO mCategoryImage) {
        this.mCategoryImage = mCategoryImage;
    }

    @SerializedName("image")
    MediaFileDTO mCategoryImage;

}
