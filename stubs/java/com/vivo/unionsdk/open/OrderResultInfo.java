/*
 * Stand-in for the vivo union SDK (sign-in and billing), which is not served by any registry.
 * It lets the project's code run: it has only the members the project calls.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * vivo's record of one billed order.
 */
public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;
    private final String productPrice;

    OrderResultInfo(String cpOrderNumber, String transNo, String productPrice) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.productPrice = productPrice;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cpOrderNumber", cpOrderNumber);
        params.put("transNo", transNo);
        params.put("productPrice", productPrice);
        return params;
    }

    @Override
    public String toString() {
        return "OrderResultInfo" + toMapParams();
    }
}
