/*
 * Receives the poll outcome of a payment as a QueryResult with a message.
 */
package com.drateno.android.sdk.ops.payment;

public interface SyncPayResultListener {
    void callBack(QueryResult queryResult, String msg);
}
