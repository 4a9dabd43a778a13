package com.ixteza.helper;

/**
 * Called by {@link com.ixteza.receiver.SMSReceiver} with the OTP read from an incoming SMS.
 */
public interface SMSListener {
    void onSMSListener(String otp);
}
