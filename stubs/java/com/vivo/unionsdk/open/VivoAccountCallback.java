/*
 * Stand-in for the vivo union SDK (sign-in and billing), which is not served by any registry.
 * It lets the project's code run: it has only the members the project calls.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openid, String token);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
