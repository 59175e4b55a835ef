package com.drateno.android.sdk.base;

/**
 * Answer of one ops backend step of a payment.
 */
public interface Yodo1OpsCallback {

    void onResult(ResultCode resultCode, String msg);

    enum ResultCode {
        Failed(0), Success(1), Payment_Omissive(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
