/*
 * Holds five string fields, each set by its own setter and with no getters. statusCode is text, so
 * a caller with a numeric status converts it before setting it.
 */
package com.drateno.android.sdk.ops.payment;

/**
 * Report of an order's status as the client saw it.
 */
public class ReportOrderBean {
    private String channelCode;
    private String orderId;
    private String extra;
    private String statusCode;
    private String statusMsg;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
