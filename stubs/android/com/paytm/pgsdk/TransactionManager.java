// Stand-in for the Paytm All-in-One SDK's TransactionManager (billing service, not rebuilt):
// startTransaction() answers UNPAID (STATUS TXN_FAILURE) through the callback; only a test's own
// call to payNextTransaction() makes the next transaction pay (STATUS TXN_SUCCESS).
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

public class TransactionManager {
    private static boolean sPayNext;
    private final PaytmOrder mOrder;
    private final PaytmPaymentTransactionCallback mCallback;

    public static void payNextTransaction() {
        sPayNext = true;
    }

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        mOrder = order;
        mCallback = callback;
    }

    public void startTransaction(Activity activity, int requestCode) {
        Bundle response = new Bundle();
        response.putString("ORDERID", mOrder.getOrderId());
        response.putString("TXNAMOUNT", mOrder.getAmount());
        if (sPayNext) {
            sPayNext = false;
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", "TXN" + Long.toHexString(System.nanoTime()));
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "141");
            response.putString("RESPMSG", "Payment not completed");
        }
        mCallback.onTransactionResponse(response);
    }
}
