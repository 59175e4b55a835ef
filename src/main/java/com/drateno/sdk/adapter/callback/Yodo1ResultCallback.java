/*
 * Reports an operation's outcome as a ResultCode whose value() gives 0 for Failed, 1 for Success
 * and 2 for Cancel.
 */
package com.drateno.sdk.adapter.callback;

public interface Yodo1ResultCallback {

    void onResult(ResultCode resultCode, String msg);

    enum ResultCode {
        Failed(0), Success(1), Cancel(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
