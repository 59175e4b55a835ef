/*
 * A mutable bean that carries one order between the SDK and a channel's pay adapter. It holds the
 * product, price and currency, the order ids, the backend's answer and subscription details. The
 * accessors do no validation or conversion. Fields start at Java defaults, so unset strings read
 * as null, numbers as 0 and flags as false.
 */
package com.drateno.sdk.adapter.entity;

/**
 * One order as the channel adapters see it.
 */
public class ChannelPayInfo {
    private String orderId;
    private long paytime;
    private String extra;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Held as a double. This class does no rounding or currency conversion, and the currency is
     * kept separately as text.
     */
    private double productPrice;
    /**
     * 1 for a consumable, anything else for a non-consumable.
     */
    private int isRepeated;
    private String channelFid;
    /**
     * The backend's create-order answer.
     */
    private String response;
    private String currency;
    private double coin;
    private double discount;
    private String priceDisplay;
    private long expiresTime;
    private boolean autoRenewing;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Returns the raw int flag rather than a boolean, so callers must compare it with 1. For
     * example, a stored 2 still means non-consumable.
     */
    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getPriceDisplay() {
        return priceDisplay;
    }

    public long getexpiresTime() {
        return expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
