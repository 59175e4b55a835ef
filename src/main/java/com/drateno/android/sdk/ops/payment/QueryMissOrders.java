/*
 * Holds the missed orders as a list whose reference is final but whose contents are not, so a
 * caller fills or clears it through getData. Each entry is an immutable pair of order id and
 * product id fixed at construction, with nothing checked for null or duplicates.
 */
package com.drateno.android.sdk.ops.payment;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's paid orders that the SDK has not synced yet.
 */
public class QueryMissOrders {
    private final List<MissOrder> data = new ArrayList<>();

    public List<MissOrder> getData() {
        return data;
    }

    public static class MissOrder {
        private final String orderId;
        private final String productId;

        public MissOrder(String orderId, String productId) {
            this.orderId = orderId;
            this.productId = productId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductId() {
            return productId;
        }
    }
}
