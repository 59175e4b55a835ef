package com.drateno.android.sdk.ops.payment;

/**
 * What the backend says of an order while the payment helper polls it.
 */
public enum QueryResult {
    /** status 1: paid. */
    STOP_LOOP_SUCCESSFUL,
    /** status 3-9: paid and already delivered or synced. */
    STOP_LOOP_SUCCESSFUL_SYNCHRO,
    /** status 2: the payment failed. */
    STOP_LOOP_FAILED,
    /** status 0: not paid yet, keep polling. */
    CONTINUE_LOOP,
    /** the backend answered with an error. */
    STOP_LOOP_UNKNOWN,
    /** no answer came. */
    NET_ERROR
}
