/*
 * Listens for incoming SMS broadcasts, joins the bodies of all parts of a message, finds the first
 * run of 4 to 8 digits and passes it to one listener stored in a static field. The listener must
 * be set with initSmSReceiver before a message arrives; otherwise the code is found and dropped.
 * Any failure while reading the broadcast is logged, and the message is ignored.
 */
package com.ixteza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ixteza.helper.SMSListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED, reads the OTP (the first group of 4 to 8
 * digits) from the message body and hands it to the listener set with
 * {@link #initSmSReceiver(SMSListener)}.
 */
public class SMSReceiver extends BroadcastReceiver {

    public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * The lookarounds forbid a digit on either side, so a run is taken only when it stands alone.
     * In "Ref 1234567890 code 4821" the ten-digit run is skipped and "4821" is returned.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    /**
     * Static, so the listener survives across receiver objects; a later initSmSReceiver call
     * replaces any earlier listener.
     */
    private static SMSListener mSMSListener;

    public static void initSmSReceiver(SMSListener smsListener) {
        mSMSListener = smsListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any other action delivered to this receiver is ignored.
            if (intent == null || !SMS_RECEIVED.equals(intent.getAction())) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // Each entry is one raw PDU; a long message arrives as several, in order.
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus == null) {
                return;
            }
            // On API 23 and up, createFromPdu takes the PDU format carried in the same extras.
            String format = bundle.getString("format");
            StringBuilder messageBody = new StringBuilder();
            // Parts are appended without separators, so digits split across two parts join into
            // one run.
            for (Object pdu : pdus) {
                SmsMessage smsMessage;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    smsMessage = SmsMessage.createFromPdu((byte[]) pdu, format);
                } else {
                    smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                }
                if (smsMessage != null && smsMessage.getMessageBody() != null) {
                    messageBody.append(smsMessage.getMessageBody());
                }
            }
            String otp = getOTP(messageBody.toString());
            // With no match or no listener set, nothing is delivered.
            if (otp != null && mSMSListener != null) {
                mSMSListener.onSMSListener(otp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the first group of 4 to 8 digits of the message, or null when there is none.
     */
    private static String getOTP(String message) {
        Matcher matcher = OTP_PATTERN.matcher(message);
        return matcher.find() ? matcher.group(1) : null;
    }
}
