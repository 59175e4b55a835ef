/*
 * Stand-in for the vivo union SDK (sign-in and billing), which is not served by any registry.
 * It lets the project's code run: it has only the members the project calls.
 */
package com.vivo.unionsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order the game asks vivo to bill, as its named parameters.
 */
public class VivoPayInfo {
    private final Map<String, String> params;

    private VivoPayInfo(Map<String, String> params) {
        this.params = params;
    }

    String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        private Builder set(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setAppId(String appId) {
            return set("appId", appId);
        }

        public Builder setCpOrderNo(String cpOrderNumber) {
            return set("cpOrderNumber", cpOrderNumber);
        }

        public Builder setExtInfo(String extInfo) {
            return set("extInfo", extInfo);
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return set("notifyUrl", notifyUrl);
        }

        public Builder setOrderAmount(String orderAmount) {
            return set("orderAmount", orderAmount);
        }

        public Builder setProductDesc(String productDesc) {
            return set("productDesc", productDesc);
        }

        public Builder setProductName(String productName) {
            return set("productName", productName);
        }

        public Builder setBalance(String balance) {
            return set("balance", balance);
        }

        public Builder setServerName(String serverName) {
            return set("serverName", serverName);
        }

        public Builder setVivoSignature(String signature) {
            return set("signature", signature);
        }

        public Builder setExtUid(String extUid) {
            return set("extUid", extUid);
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(new LinkedHashMap<>(params));
        }
    }
}
