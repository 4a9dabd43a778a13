package com.ixteza.helper.creditcard;

/**
 * <p>Credit Card Validation</p>
 */
public interface CcnValidation {
    /**
     * <p>
     * Validates the credit card number and tells its network.
     * </p>
     *
     * @return CcnTypeEnum
     * see CcnTypeEnum
     */
    CcnTypeEnum validate();
}
