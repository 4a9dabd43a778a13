// Stand-in for the Paytm All-in-One SDK's result callback (billing service, not rebuilt); only the
// method the stand-in calls. The Bundle carries Paytm's keys: STATUS (TXN_SUCCESS | TXN_FAILURE),
// ORDERID, TXNID, TXNAMOUNT, RESPCODE, RESPMSG.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle inResponse);
}
