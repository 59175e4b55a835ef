/*
 * Carries the values of an order-id request; the payment code turns it into JSON by reflection, so
 * each field name becomes a key of the request body.
 */
package com.drateno.android.sdk.ops.payment;

/**
 * Request of a new order id.
 */
public class GeneratorOrderBean {
    /**
     * Setters only; the field names are the JSON keys, so renaming a field changes the request
     * sent.
     */
    private String appKey;
    private String channelCode;
    private String productId;
    private String productName;
    private String uid;
    private String yid;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
