package com.ixteza.helper.creditcard;

/**
 * <p>List of known Credit Card Networks (Issuers)</p>
 * <ul>
 * <li>INVALID: Invalid credit card number</li>
 * <li>VISA: The Payment Card Associations are members of the VISA brand.</li>
 * <li>MASTERCARD: The Payment Card Associations are members of the Mastercard brand.</li>
 * <li>DISCOVER: The Payment Card Associations are members of the Discover brand.</li>
 * <li>JAPANESE_CREDIT_BUREAU: The Payment Card Associations are members of the Japan Credit Bureau brand.</li>
 * <li>AMERICAN_EXPRESS: The Payment Card Associations are members of the American Express brand.</li>
 * <li>CHINA_UNIONPAY: The Payment Card Associations are members of the UnionPay brand.</li>
 * <li>MAESTRO: The Payment Card Associations are members of the Maestro brand.</li>
 * </ul>
 *
 */
public enum CcnTypeEnum {

    /**
     * <p>
     * Invalid credit card number.
     * </p>
     */
    INVALID,

    /**
     * <p>
     * The Payment Card Associations are members of the VISA brand.
     * </p>
     */
    VISA,

    /**
     * <p>
     * The Payment Card Associations are members of the Mastercard brand.
     * </p>
     */
    MASTERCARD,

    /**
     * <p>
     * The Payment Card Associations are members of the Discover brand.
     * </p>
     */
    DISCOVER,

    /**
     * <p>
     * The Payment Card Associations are members of the Japan Credit Bureau brand.
     * </p>
     */
    JAPANESE_CREDIT_BUREAU,

    /**
     * <p>
     * The Payment Card Associations are members of the  American Express brand.
     * </p>
     */
    AMERICAN_EXPRESS,

    /**
     * <p>
     * The Payment Card Associations are members of the  UnionPay brand.
     * </p>
     */
    CHINA_UNIONPAY,

    /**
     * <p>
     * The Payment Card Associations are members of the  Maestro brand.
     * </p>
     */
    MAESTRO
}
