/*
 * A product from the pay info file, together with the order state of one purchase of it. It is
 * Serializable because Yodo1ProductFactory deep-copies it by serialization. Each build call
 * therefore gets its own object, and setting orderId, paytime or extras on it never changes the
 * configured product. productId is fixed at construction, and every other field can be set
 * afterwards.
 */
package com.drateno.android.sdk.helper;

import java.io.Serializable;

/**
 * A product of yodo1_payinfo.xml, and the order it is bought in.
 */
public class ProductData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String productId;
    private String productName;
    private String productDesc;
    private double productPrice;
    private String currency;
    private double coin;
    /**
     * 1 for a consumable.
     */
    private int isRepeated;
    private String priceDisplay;
    private String channelFid;
    private double discount;
    /**
     * The fields from here on describe one order and are filled per purchase, not by the file
     * parser.
     */
    private String orderId;
    private long paytime;
    private String extras;
    private long expiresTime;
    private boolean autoRenewing;

    public ProductData(String productId) {
        this.productId = productId;
    }

    /**
     * A fresh copy of the configured product, or null when there is none.
     */
    public static ProductData build(String productId) {
        // Returns null for an id not in the file, so callers must check before using the result.
        return Yodo1ProductFactory.getInstance().getProductData(productId);
    }

    public String getProductId() {
        return productId;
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

    /**
     * Returns an int, not a boolean. The factory stores 1 only when the attribute is exactly "1",
     * and 0 otherwise.
     */
    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public double getDiscount() {
        return discount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    @Override
    public String toString() {
        // Lists the id, name, price, consumable flag, order and channel fid only. Description,
        // currency, coin, extras and the time fields are left out.
        return "ProductData{productId=" + productId + ", productName=" + productName + ", productPrice=" + productPrice
                + ", isRepeated=" + isRepeated + ", orderId=" + orderId + ", channelFid=" + channelFid + "}";
    }
}
