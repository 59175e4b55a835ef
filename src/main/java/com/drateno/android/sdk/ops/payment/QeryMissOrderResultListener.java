/*
 * Reports a missed-order query: success carries the orders, failure only a status and message.
 */
package com.drateno.android.sdk.ops.payment;

public interface QeryMissOrderResultListener {
    void onSuccess(int status, String msg, QueryMissOrders bean);

    void onFail(int status, String msg);
}
