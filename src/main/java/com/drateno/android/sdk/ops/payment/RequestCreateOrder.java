/*
 * Collects the fields of an order-creation request, each set by a plain setter with no checks and
 * no getters. Every field but productType is a String, so amounts, counts and versions travel as
 * text and any parsing or formatting is left to the caller. Unset strings stay null and
 * productType stays 0. Field names mix snake_case (game_extra, game_type, channel_version) with
 * camelCase, and each name stands as written, so code that turns fields into keys by name sees
 * them exactly so.
 */
package com.drateno.android.sdk.ops.payment;

/**
 * Request to create an order at the backend; productType is the product's isRepeated.
 */
public class RequestCreateOrder {
    private String orderId;
    private String itemId;
    /**
     * The amount as text, in whatever format the caller passes, such as "6.00"; nothing here
     * parses or rounds it.
     */
    private String money;
    /**
     * Separate from extra: setting one leaves the other unchanged.
     */
    private String game_extra;
    private String productName;
    private String currency;
    /**
     * The only int field, so it is 0 rather than null when setProductType is never called.
     */
    private int productType;
    private String uid;
    private String ucId;
    private String yid;
    private String playerId;
    private String appKey;
    private String regionCode;
    private String channelCode;
    private String publishChannelCode;
    /**
     * Distinct from deviceInfo: this holds an id and deviceInfo holds a description, and each has
     * its own setter.
     */
    private String deviceid;
    private String nickname;
    private String gameVersion;
    private String gameName;
    private String extra;
    private String productDesc;
    /**
     * A count kept as text, not an int, so "1" and "01" stay different strings.
     */
    private String productCount;
    private String gameBundleId;
    private String sdkType;
    private String sdkVersion;
    private String paymentChannelVersion;
    private String channelItemCode;
    private String game_type;
    private String channel_version;
    private String deviceInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setGame_extra(String game_extra) {
        this.game_extra = game_extra;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setPublishChannelCode(String publishChannelCode) {
        this.publishChannelCode = publishChannelCode;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setGameBundleId(String gameBundleId) {
        this.gameBundleId = gameBundleId;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPaymentChannelVersion(String paymentChannelVersion) {
        this.paymentChannelVersion = paymentChannelVersion;
    }

    public void setChannelItemCode(String channelItemCode) {
        this.channelItemCode = channelItemCode;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setChannel_version(String channel_version) {
        this.channel_version = channel_version;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
