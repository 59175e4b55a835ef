/*
 * Callbacks the game gives the payment helper, one per operation: purchase, product and
 * subscription queries, missed orders, restores, verification, and delivery of goods.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

import java.util.List;

/**
 * The game's listener for the payment helper. code 1 is success throughout.
 */
public interface Yodo1PurchaseListener {

    /**
     * The example reads code as 1 paid, 2 not paid and 0 failed, and allows productData to be
     * null.
     */
    void purchased(int code, String orderId, ProductData productData, PayType payType);

    void queryProductInfo(int code, List<ProductData> productsList);

    void queryMissOrder(int code, List<ProductData> productsList);

    void restorePurchased(int code, List<ProductData> productsList);

    void inAppVerifyPurchased(int code, List<ProductData> productsList);

    /**
     * Adds a time value beside the product list. Its meaning is set by the payment helper.
     */
    void querySubscriptions(int code, long querySubscriptionsTime, List<ProductData> productsList);

    void sendGoods(int code, String orderNo);

    void sendGoodsFail(int code, String orderNo);
}
