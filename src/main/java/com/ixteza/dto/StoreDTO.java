/*
 * Maps a store configuration JSON document onto a tree of Gson-bound classes. The root's "custom",
 * "settings" and "theme" objects become CustomDTO, SettingsDTO and ThemeDTO, and each nested JSON
 * object becomes another static nested class reached through getters. Data flows one way: Gson
 * writes fields by their @SerializedName keys, and callers read them back through the accessors.
 * Beyond single-field getters and setters, the only logic is the empty-list setup in three
 * constructors and the colour fallback in SlideDTO.getColor. HomeSlider stands apart: it has no
 * JSON keys and is filled through its constructors and setters.
 */
package com.ixteza.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoreDTO {

    /**
     * Sets nothing, so each of the three top-level objects that is missing from the JSON leaves
     * its field null. Callers must null-check before chaining getters, for example
     * getmSettingsData().getmDisplay().
     */
    public StoreDTO() {
    }

    /**
     * Holds the "settings" object, with one field per key: socialShare, collectionSettings, store,
     * currency, display and payment. A nested object whose key is absent stays null, so a chain
     * such as getmDisplay().isShowProductPrice() throws unless the display object was present.
     */
    public static class  SettingsDTO{

        /**
         * Filled from the "socialShare" key and read or replaced through getmSocialShareData and
         * setmSocialShareData further down.
         */
        @SerializedName("socialShare")
        SocialShareDTO mSocialShareData;

       /**
        * Groups one settings object per network, under "facebook" and "twitter". The getters
        * return them exactly as parsed; no defaults are substituted when either key is missing.
        */
       public static class SocialShareDTO{

           @SerializedName("facebook")
           FacebookDTO facebookDTO;

           public FacebookDTO getFacebookDTO() {
               return facebookDTO;
           }

           public void setFacebookDTO(FacebookDTO facebookDTO) {
               this.facebookDTO = facebookDTO;
           }

           public TwitterDTO getTwitterDTO() {
               return TwitterDTO;
           }

           public void setTwitterDTO(TwitterDTO twitterDTO) {
               TwitterDTO = twitterDTO;
           }

           /**
            * Bound by the JSON key "twitter"; getTwitterDTO and setTwitterDTO above read and write
            * this field.
            */
           @SerializedName("twitter")
           TwitterDTO TwitterDTO;

            /**
             * Exposes getters only, so from outside the package its values come solely from parsed
             * JSON. A flag missing from the JSON reads as false, and a missing page link reads as
             * null.
             */
            public static class FacebookDTO{

                @SerializedName("facebookPageLink")
                String facebookPageLink;

                @SerializedName("facebookLinkEnabled")
                boolean facebookLinkEnabled;

                @SerializedName("facebookShare")
                boolean facebookShare;

                public String getFacebookPageLink() {
                    return facebookPageLink;
                }

                public boolean isFacebookLinkEnabled() {
                    return facebookLinkEnabled;
                }

                public boolean isFacebookShare() {
                    return facebookShare;
                }
            }

            /**
             * Mirrors FacebookDTO key for key with Twitter-prefixed names; it likewise has getters
             * only, absent flags read false and an absent link reads null.
             */
            public static class TwitterDTO{

                @SerializedName("twitterPageLink")
                String twitterPageLink;

                @SerializedName("twitterLinkEnabled")
                boolean twitterLinkEnabled;

                @SerializedName("twitterShare")
                boolean twitterShare;

                public String getTwitterPageLink() {
                    return twitterPageLink;
                }


                public boolean isTwitterLinkEnabled() {
                    return twitterLinkEnabled;
                }

                public boolean isTwitterShare() {
                    return twitterShare;
                }
            }
        }

        /**
         * Filled from "collectionSettings"; null when that key is absent, in which case
         * getmCollectionSettingData returns null.
         */
        @SerializedName("collectionSettings")
        CollectionSettingDTO mCollectionSettingData;

       //CollectionSettingDTO

        public static class CollectionSettingDTO{

            /**
             * All three collections reuse VisibilityDTO, so each is described the same way: an
             * enabled flag plus a display name. Any entry whose key is missing from the JSON stays
             * null.
             */
            @SerializedName("newArrivals")
            VisibilityDTO mNewArrivals;

            @SerializedName("onSaleProducts")
            VisibilityDTO mOnSaleProducts;

            @SerializedName("trending")
            VisibilityDTO mTrendingProducts;

            public VisibilityDTO getmNewArrivals() {
                return mNewArrivals;
            }

            public void setmNewArrivals(VisibilityDTO mNewArrivals) {
                this.mNewArrivals = mNewArrivals;
            }

            public VisibilityDTO getmOnSaleProducts() {
                return mOnSaleProducts;
            }

            public void setmOnSaleProducts(VisibilityDTO mOnSaleProducts) {
                this.mOnSaleProducts = mOnSaleProducts;
            }

            public VisibilityDTO getmTrendingProducts() {
                return mTrendingProducts;
            }

            public void setmTrendingProducts(VisibilityDTO mTrendingProducts) {
                this.mTrendingProducts = mTrendingProducts;
            }

            /**
             * The JSON key "isEnable" feeds mIsEnable, which is read through ismIsEnable. If the
             * key is absent, the flag is false and the name is null.
             */
            public static class VisibilityDTO{

                @SerializedName("isEnable")
                boolean mIsEnable;

                @SerializedName("name")
                String mName;

                public String getmName() {
                    return mName;
                }

                public void setmName(String mName) {
                    this.mName = mName;
                }

                public boolean ismIsEnable() {
                    return mIsEnable;
                }

                public void setmIsEnable(boolean mIsEnable) {
                    this.mIsEnable = mIsEnable;
                }
            }
        }

        public CollectionSettingDTO getmCollectionSettingData() {
            return mCollectionSettingData;
        }

        public void setmCollectionSettingData(CollectionSettingDTO mCollectionSettingData) {
            this.mCollectionSettingData = mCollectionSettingData;
        }

        /**
         * Filled from "store"; see StoreSettingDTO below for its single purchase flag.
         */
        @SerializedName("store")
        StoreSettingDTO mStore;


        /**
         * Kept as the raw string from the JSON; nothing here parses or validates it as a currency
         * code.
         */
        @SerializedName("currency")
        String mCurrency;

        /**
         * Filled from "display" and null when that key is absent.
         */
        @SerializedName("display")
        DisplaySettingDTO mDisplay;

        /**
         * Filled from "payment" and null when that key is absent.
         */
        @SerializedName("payment")
        PaymentSettingDTO mPayment;


        public String getmCurrency() {
            return mCurrency;
        }

        public void setmCurrency(String mCurrency) {
            this.mCurrency = mCurrency;
        }

        public DisplaySettingDTO getmDisplay() {
            return mDisplay;
        }

        public void setmDisplay(DisplaySettingDTO mDisplay) {
            this.mDisplay = mDisplay;
        }

        public PaymentSettingDTO getmPayment() {
            return mPayment;
        }

        public void setmPayment(PaymentSettingDTO mPayment) {
            this.mPayment = mPayment;
        }

        public StoreSettingDTO getmStore() {
            return mStore;
        }

        public void setmStore(StoreSettingDTO mStore) {
            this.mStore = mStore;
        }

        public SocialShareDTO getmSocialShareData() {
            return mSocialShareData;
        }

        public void setmSocialShareData(SocialShareDTO mSocialShareData) {
            this.mSocialShareData = mSocialShareData;
        }

        /**
         * defaultMethod is a free-form string. Nothing here checks that it matches a method that
         * is switched on in the methods object, so callers must compare the two themselves if that
         * matters.
         */
        public static class PaymentSettingDTO{

            @SerializedName("defaultMethod")
            String defaultMethod;

            @SerializedName("methods")
            PaymentMethodsDTO methods;

            public String getDefaultMethod() {
                return defaultMethod;
            }

            public void setDefaultMethod(String defaultMethod) {
                this.defaultMethod = defaultMethod;
            }

            public PaymentMethodsDTO getMethods() {
                return methods;
            }

            public void setMethods(PaymentMethodsDTO methods) {
                this.methods = methods;
            }

            public static class PaymentMethodsDTO{

                @SerializedName("cash-on-delivery")
                boolean cashOnDelivery;

                @SerializedName("freecharge")
                boolean freecharge;

                @SerializedName("net-banking")
                boolean netBanking;

                @SerializedName("paisa-pay")
                boolean paisaPay;

                @SerializedName("paytm")
                boolean paytm;

                @SerializedName("credit-debit-card")
                boolean creditDebitCard;

                @SerializedName("pay-in-store")
                boolean payInStore;

                public boolean isCashOnDelivery() {
                    return cashOnDelivery;
                }

                public void setCashOnDelivery(boolean cashOnDelivery) {
                    this.cashOnDelivery = cashOnDelivery;
                }

                public boolean isCreditDebitCard() {
                    return creditDebitCard;
                }

                public void setCreditDebitCard(boolean creditDebitCard) {
                    this.creditDebitCard = creditDebitCard;
                }

                public boolean isFreecharge() {
                    return freecharge;
                }

                public void setFreecharge(boolean freecharge) {
                    this.freecharge = freecharge;
                }

                public boolean isNetBanking() {
                    return netBanking;
                }

                public void setNetBanking(boolean netBanking) {
                    this.netBanking = netBanking;
                }

                public boolean isPaisaPay() {
                    return paisaPay;
                }

                public void setPaisaPay(boolean paisaPay) {
                    this.paisaPay = paisaPay;
                }

                public boolean isPayInStore() {
                    return payInStore;
                }

                public void setPayInStore(boolean payInStore) {
                    this.payInStore = payInStore;
                }

                public boolean isPaytm() {
                    return paytm;
                }

                public void setPaytm(boolean paytm) {
                    this.paytm = paytm;
                }
            }
        }

        /**
         * Holds the checkout type string and eight show flags. Each flag missing from the JSON
         * defaults to false, so that element reads as hidden unless the JSON turns it on
         * explicitly.
         */
        public static class DisplaySettingDTO{

            /**
             * Kept as the raw string from the JSON; no set of allowed values is enforced here.
             */
            @SerializedName("checkOutType")
            String checkOutType;

            @SerializedName("showProductPrice")
            boolean showProductPrice;

            @SerializedName("showProductSKU")
            boolean showProductSKU;

            @SerializedName("showProductShippingCost")
            boolean showProductShippingCost;

            @SerializedName("showProductRating")
            boolean showProductRating;

            @SerializedName("showProductDescription")
            boolean showProductDescription;

            @SerializedName("showProductWeight")
            boolean showProductWeight;

            @SerializedName("showQuickView")
            boolean showQuickView;

            @SerializedName("showAllVariant")
            boolean showAllVariant;

            public String getCheckOutType() {
                return checkOutType;
            }

            public void setCheckOutType(String checkOutType) {
                this.checkOutType = checkOutType;
            }

            public boolean isShowAllVariant() {
                return showAllVariant;
            }

            public void setShowAllVariant(boolean showAllVariant) {
                this.showAllVariant = showAllVariant;
            }

            public boolean isShowProductDescription() {
                return showProductDescription;
            }

            public void setShowProductDescription(boolean showProductDescription) {
                this.showProductDescription = showProductDescription;
            }

            public boolean isShowProductPrice() {
                return showProductPrice;
            }

            public void setShowProductPrice(boolean showProductPrice) {
                this.showProductPrice = showProductPrice;
            }

            public boolean isShowProductRating() {
                return showProductRating;
            }

            public void setShowProductRating(boolean showProductRating) {
                this.showProductRating = showProductRating;
            }

            public boolean isShowProductShippingCost() {
                return showProductShippingCost;
            }

            public void setShowProductShippingCost(boolean showProductShippingCost) {
                this.showProductShippingCost = showProductShippingCost;
            }

            public boolean isShowProductSKU() {
                return showProductSKU;
            }

            public void setShowProductSKU(boolean showProductSKU) {
                this.showProductSKU = showProductSKU;
            }

            public boolean isShowProductWeight() {
                return showProductWeight;
            }

            public void setShowProductWeight(boolean showProductWeight) {
                this.showProductWeight = showProductWeight;
            }

            public boolean isShowQuickView() {
                return showQuickView;
            }

            public void setShowQuickView(boolean showQuickView) {
                this.showQuickView = showQuickView;
            }
        }

        /**
         * Wraps the single "allowPurchase" flag. If the flag is absent from the JSON, it reads as
         * false.
         */
        public static class StoreSettingDTO{

            @SerializedName("allowPurchase")
            boolean allowPurchase;

            public boolean isAllowPurchase() {
                return allowPurchase;
            }

            public void setAllowPurchase(boolean allowPurchase) {
                this.allowPurchase = allowPurchase;
            }
        }
    }

    /**
     * Filled from the "theme" object; directory is kept exactly as the JSON string, or null when
     * missing.
     */
    public static class ThemeDTO{
        @SerializedName("directory")
        String directory;

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }

    /**
     * Filled from the "custom" key. The object is built through CustomDTO's no-argument
     * constructor, so its pages list starts out empty.
     */
    @SerializedName("custom")
    CustomDTO mCustomData;

    @SerializedName("settings")
    SettingsDTO mSettingsData;

    /**
     * The root exposes only a getter for this field, so from outside the package the theme comes
     * solely from parsed JSON.
     */
    @SerializedName("theme")
    ThemeDTO mTheme;

    public ThemeDTO getmTheme() {
        return mTheme;
    }

    public CustomDTO getmCustomData() {
        return mCustomData;
    }

    public void setmCustomData(CustomDTO mCustomData) {
        this.mCustomData = mCustomData;
    }

    public SettingsDTO getmSettingsData() {
        return mSettingsData;
    }

    public void setmSettingsData(SettingsDTO mSettingsData) {
        this.mSettingsData = mSettingsData;
    }

    /**
     * Holds the custom-colour switch, the list of pages with their sliders, and the colour pair.
     * The pages list is set up empty by the constructor below; the colours object is not.
     */
    public static class CustomDTO{


        @SerializedName("useCustomColors")
        boolean useCustomColors;

        public boolean isUseCustomColors() {
            return useCustomColors;
        }

        public void setUseCustomColors(boolean useCustomColors) {
            this.useCustomColors = useCustomColors;
        }

        /**
         * Each element's "sliders" array is parsed into a CustomPagesDTO list; the setter replaces
         * the whole list rather than merging.
         */
        @SerializedName("pages")
        List<CustomPagesDTO> customPagesDTO;


        public List<CustomPagesDTO> getCustomPagesDTO() {
            return customPagesDTO;
        }

        public void setCustomPagesDTO(List<CustomPagesDTO> customPagesDTO) {
            this.customPagesDTO = customPagesDTO;
        }

        /**
         * Starts the pages list empty, so a JSON object without "pages" still gives
         * getCustomPagesDTO an empty list to iterate rather than null. customColorsDTO receives no
         * such default and stays null when "colors" is absent.
         */
        public CustomDTO() {
            this.customPagesDTO = new ArrayList<>();
        }

        @SerializedName("colors")
        CustomColorsDTO customColorsDTO;

        public CustomColorsDTO getCustomColorsDTO() {
            return customColorsDTO;
        }

        public void setCustomColorsDTO(CustomColorsDTO customColorsDTO) {
            this.customColorsDTO = customColorsDTO;
        }

        /**
         * Wraps one page's "sliders" array; the constructor below gives it an empty list before
         * parsing.
         */
        public static class CustomPagesDTO{

            /**
             * Starts the slider list empty, so a page without "sliders" yields an empty list from
             * getmListStoreSlider.
             */
            public CustomPagesDTO() {
                this.mListStoreSlider = new ArrayList<>();
            }

            @SerializedName("sliders")

            List<SliderDTO>mListStoreSlider;

            public List<SliderDTO> getmListStoreSlider() {
                return mListStoreSlider;
            }

            public void setmListStoreSlider(List<SliderDTO> mListStoreSlider) {
                this.mListStoreSlider = mListStoreSlider;
            }
        }

        /**
         * The keys and field names differ: "primaryColor" fills colorText and "primaryBg" fills
         * colorAccent. As a result, getColorText returns the JSON primaryColor value and
         * getColorAccent returns primaryBg. Both are strings exactly as given.
         */
        public static class CustomColorsDTO{

            @SerializedName("primaryColor")
            String colorText;

            @SerializedName("primaryBg")
            String colorAccent;

            public String getColorAccent() {
                return colorAccent;
            }

            public void setColorAccent(String colorAccent) {
                this.colorAccent = colorAccent;
            }

            public String getColorText() {
                return colorText;
            }

            public void setColorText(String colorText) {
                this.colorText = colorText;
            }
        }

    }

    /**
     * One entry of a page's sliders list: the "slider" object, held as a SlidDTO, plus an
     * "isActive" flag. The flag is only read through isActive() and defaults to false when absent.
     */
    public static class SliderDTO{

        /**
         * Holds a SlidDTO (not a CustomDTO) despite the field name; it is read through
         * getmCustomData.
         */
        @SerializedName("slider")
        SlidDTO mCustomData;

        public SlidDTO getmCustomData() {
            return mCustomData;
        }

        public void setmCustomData(SlidDTO mCustomData) {
            this.mCustomData = mCustomData;
        }

        @SerializedName("isActive")
        boolean isActive;

        public boolean isActive() {
            return isActive;
        }

        /**
         * Carries the slider's identity under "id" and its slides under "slides". The constructor
         * below starts the slides list empty, so an absent key yields an empty list.
         */
        public static class SlidDTO{
            public SlidDTO() {
                this.mListSlide = new ArrayList<>();
            }

            /**
             * Null when "id" is missing; getSliderIdDTO then returns null.
             */
            @SerializedName("id")
            SliderIdDTO sliderIdDTO;

            public SliderIdDTO getSliderIdDTO() {
                return sliderIdDTO;
            }

            @SerializedName("slides")
            List<SlideDTO> mListSlide;

            public List<SlideDTO> getmListSlide() {
                return mListSlide;
            }

            public void setmListSlide(List<SlideDTO> mListSlide) {
                this.mListSlide = mListSlide;
            }

            /**
             * Has only this two-argument constructor, used to build a slide in code. A slide built
             * this way keeps priority at 0 and color at null until the setters are called.
             */
            public static class SlideDTO{

                /**
                 * Stores the passed image and attribute list as given; the list reference is
                 * shared with the caller, not copied.
                 */
                public SlideDTO(MediaFileDTO mediaFileDTO, List<SliderAttributeDTO> sliderAttributeDTO) {
                    this.mediaFileDTO = mediaFileDTO;
                    this.sliderAttributeDTO = sliderAttributeDTO;
                }

                @SerializedName("image")
                MediaFileDTO mediaFileDTO;

                /**
                 * Starts at 0 and holds whatever integer the JSON or setPriority supplies; no
                 * range is enforced here.
                 */
                @SerializedName("priority")
                int priority = 0;

                @SerializedName("color")
                String color;

                @SerializedName("attributes")
                List<SliderAttributeDTO> sliderAttributeDTO;

                public MediaFileDTO getMediaFileDTO() {
                    return mediaFileDTO;
                }

                public int getPriority() {
                    return priority;
                }

                public void setPriority(int priority) {
                    this.priority = priority;
                }

                public void setMediaFileDTO(MediaFileDTO mediaFileDTO) {
                    this.mediaFileDTO = mediaFileDTO;
                }

                public List<SliderAttributeDTO> getSliderAttributeDTO() {
                    return sliderAttributeDTO;
                }

                public void setSliderAttributeDTO(List<SliderAttributeDTO> sliderAttributeDTO) {
                    this.sliderAttributeDTO = sliderAttributeDTO;
                }

                /**
                 * Substitutes an empty string for a missing colour. For example, a slide parsed
                 * without "color" returns "", while one with "color":"#fff" returns "#fff". This
                 * lets callers test isEmpty() without a null check.
                 */
                public String getColor() {
                    return (color == null ?"" : color);
                }

                public void setColor(String color) {
                    this.color = color;
                }

                /**
                 * Describes one element of a slide under "type", "text", "link" and "color". The
                 * constructor sets only type and text, so link and color stay null until their
                 * setters are called or JSON fills them.
                 */
                public static class SliderAttributeDTO{

                    @SerializedName("type")
                    String mAttributeType;

                    @SerializedName("text")
                    String mAttributeText;

                    @SerializedName("link")
                    String mAttributeLink;

                    @SerializedName("color")
                    String mAttributeColor;

                    public SliderAttributeDTO(String mAttributeType, String mAttributeText) {
                        this.mAttributeType = mAttributeType;
                        this.mAttributeText = mAttributeText;
                    }

                    public String getmAttributeType() {
                        return mAttributeType;
                    }

                    public void setmAttributeType(String mAttributeType) {
                        this.mAttributeType = mAttributeType;
                    }

                    public String getmAttributeText() {
                        return mAttributeText;
                    }

                    public void setmAttributeText(String mAttributeText) {
                        this.mAttributeText = mAttributeText;
                    }

                    public String getmAttributeLink() {
                        return mAttributeLink;
                    }

                    public void setmAttributeLink(String mAttributeLink) {
                        this.mAttributeLink = mAttributeLink;
                    }

                    public String getmAttributeColor() {
                        return mAttributeColor;
                    }

                    public void setmAttributeColor(String mAttributeColor) {
                        this.mAttributeColor = mAttributeColor;
                    }
                }
            }

            /**
             * Holds the slider's identifier and name from the "id" object. It has getters only,
             * and either value is null when its key is missing.
             */
            public static class SliderIdDTO{

                @SerializedName("sliderId")
                String sliderId;

                @SerializedName("name")
                String name;

                public String getSliderId() {
                    return sliderId;
                }

                public String getName() {
                    return name;
                }
            }

        }
    }

    /**
     * A flat, JSON-free holder for one home-screen slide. It is filled either by one of the two
     * constructors or field by field through the setters.
     */
    public static class HomeSlider {

        /**
         * These ten strings are the ones the longer constructor can set in part; the link fields
         * are set only through their setters.
         */
        String mSliderUrl,
                mButtonText,
                mTitleText,
                mSubTitleText,
                mTitleColor,
                mSubTitleColor,
                mButtonColor,
                mTitleLink,
                mSubTitleLink,
                mButtonLink;

        /**
         * Defaults to 0 when no caller invokes setmPriority.
         */
        int mPriority=0;

        public void setmPriority(int mPriority) {
            this.mPriority = mPriority;
        }

        public int getmPriority() {
            return mPriority;
        }

        /**
         * These six strings are set only through their setters and stay null otherwise.
         */
        String mSliderColor,mYearText,mYearColor,mVideoText,mVideoColor,mVideoLink;

        /**
         * Separate from mSliderColor, with its own accessors; setting one leaves the other
         * unchanged.
         */
        String mSlideColor;

        /**
         * Sets only the image URL; every other string stays null and the priority stays 0.
         */
        public HomeSlider(String mSliderUrl) {
            this.mSliderUrl = mSliderUrl;
        }

        /**
         * The parameters run URL, title, subtitle, button text, then the three colours in the same
         * order. Fields are declared button-first, so pass arguments by this parameter order, not
         * by declaration order.
         */
        public HomeSlider(String mSliderUrl, String mTitleText, String mSubTitleText, String mButtonText, String mTitleColor, String mSubTitleColor, String mButtonColor) {
            this.mSliderUrl = mSliderUrl;
            this.mTitleText = mTitleText;
            this.mSubTitleText = mSubTitleText;
            this.mButtonText = mButtonText;
            this.mTitleColor = mTitleColor;
            this.mSubTitleColor = mSubTitleColor;
            this.mButtonColor = mButtonColor;
        }

        public String getmSliderUrl() {
            return mSliderUrl;
        }

        public void setmSliderUrl(String mSliderUrl) {
            this.mSliderUrl = mSliderUrl;
        }

        public String getmTitleText() {
            return mTitleText;
        }

        public void setmTitleText(String mTitleText) {
            this.mTitleText = mTitleText;
        }

        public String getmSubTitleText() {
            return mSubTitleText;
        }

        public void setmSubTitleText(String mSubTitleText) {
            this.mSubTitleText = mSubTitleText;
        }

        public String getmButtonText() {
            return mButtonText;
        }

        public void setmButtonText(String mButtonText) {
            this.mButtonText = mButtonText;
        }

        public String getmTitleColor() {
            return mTitleColor;
        }

        public void setmTitleColor(String mTitleColor) {
            this.mTitleColor = mTitleColor;
        }

        public String getmSubTitleColor() {
            return mSubTitleColor;
        }

        public void setmSubTitleColor(String mSubTitleColor) {
            this.mSubTitleColor = mSubTitleColor;
        }

        public String getmButtonColor() {
            return mButtonColor;
        }

        public void setmButtonColor(String mButtonColor) {
            this.mButtonColor = mButtonColor;
        }

        public String getmTitleLink() {
            return mTitleLink;
        }

        public void setmTitleLink(String mTitleLink) {
            this.mTitleLink = mTitleLink;
        }

        public String getmSubTitleLink() {
            return mSubTitleLink;
        }

        public void setmSubTitleLink(String mSubTitleLink) {
            this.mSubTitleLink = mSubTitleLink;
        }

        public String getmButtonLink() {
            return mButtonLink;
        }

        public void setmButtonLink(String mButtonLink) {
            this.mButtonLink = mButtonLink;
        }

        public String getmSliderColor() {
            return mSliderColor;
        }

        public void setmSliderColor(String mSliderColor) {
            this.mSliderColor = mSliderColor;
        }

        public String getmYearText() {
            return mYearText;
        }

        public void setmYearText(String mYearText) {
            this.mYearText = mYearText;
        }

        public String getmYearColor() {
            return mYearColor;
        }

        public void setmYearColor(String mYearColor) {
            this.mYearColor = mYearColor;
        }

        public String getmVideoText() {
            return mVideoText;
        }

        public void setmVideoText(String mVideoText) {
            this.mVideoText = mVideoText;
        }

        public String getmVideoColor() {
            return mVideoColor;
        }

        public void setmVideoColor(String mVideoColor) {
            this.mVideoColor = mVideoColor;
        }

        public String getmVideoLink() {
            return mVideoLink;
        }

        public void setmVideoLink(String mVideoLink) {
            this.mVideoLink = mVideoLink;
        }

        public String getmSlideColor() {
            return mSlideColor;
        }

        public void setmSlideColor(String mSlideColor) {
            this.mSlideColor = mSlideColor;
        }
    }
}
