/*
 * Payment methods, each carrying the int code that val() returns: alipay 1, wechat 2, channel 3.
 */
package com.drateno.android.sdk.constants;

public enum PayType {
    alipay(1), wechat(2), channel(3);

    private final int val;

    PayType(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
