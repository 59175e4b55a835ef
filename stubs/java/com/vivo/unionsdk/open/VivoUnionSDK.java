/*
 * Stand-in for the vivo union SDK (sign-in and billing), which is not served by any registry.
 * It lets the project's code run: it has only the members the project calls, plus the calls a
 * test makes in place of the vivo user (the answers of the login, pay, real-name and exit
 * screens). Every answer comes on the main thread, as the SDK's screens give them.
 * Billing answers unpaid unless a test's own call has set the next result.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = -1;

    public static final int LOGIN_ACCOUNT = 0;
    public static final int LOGIN_NO_TOKEN = 1;
    public static final int LOGIN_CANCEL = 2;

    private static String appId;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;
    private static final List<OrderResultInfo> missOrders = new ArrayList<>();
    private static VivoRoleInfo reportedRole;
    private static VivoConstants.JumpType lastJump;
    private static int accountCount;
    private static int transCount;

    private static int nextLogin = LOGIN_ACCOUNT;
    private static int nextPayResult = PAY_CANCEL;

    /** The user's answers to the real-name and exit screens; a test may set them. */
    public static int realNameStatus = 0;
    public static boolean realNameVerified = false;
    public static int realNameAge = 0;
    public static boolean realNameQueryFails = false;
    public static boolean exitConfirmed = true;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void onPrivacyAgreed(Context context) {
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    /**
     * Signs a fresh account in, unless the test set another answer for this login.
     */
    public static void login(Activity activity) {
        final int answer = nextLogin;
        nextLogin = LOGIN_ACCOUNT;
        post(new Runnable() {
            @Override
            public void run() {
                if (accountCallback == null) {
                    return;
                }
                if (answer == LOGIN_CANCEL) {
                    accountCallback.onVivoAccountLoginCancel();
                } else {
                    signIn(answer == LOGIN_NO_TOKEN ? "" : null);
                }
            }
        });
    }

    private static void signIn(String token) {
        accountCount++;
        accountCallback.onVivoAccountLogin("vivo_user_" + accountCount, "openid_" + accountCount,
                token != null ? token : "token_" + accountCount + "_" + System.nanoTime());
    }

    /**
     * Bills the order with the result the test set, else answers unpaid. A paid order stays in
     * the missed list until reportOrderComplete names its transNo.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        final int result = nextPayResult;
        nextPayResult = PAY_CANCEL;
        final OrderResultInfo order = new OrderResultInfo(payInfo.get("cpOrderNumber"),
                result == PAY_SUCCESS ? "trans_" + (++transCount) : "", payInfo.get("orderAmount"));
        if (result == PAY_SUCCESS) {
            synchronized (missOrders) {
                missOrders.add(order);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(result, order);
            }
        });
    }

    public static void queryMissOrderResult(String openid) {
        final List<OrderResultInfo> orders;
        synchronized (missOrders) {
            orders = new ArrayList<>(missOrders);
        }
        if (missOrderEventHandler != null) {
            missOrderEventHandler.process(orders);
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        synchronized (missOrders) {
            for (int i = missOrders.size() - 1; i >= 0; i--) {
                if (transNos.contains(missOrders.get(i).getTransNo())) {
                    missOrders.remove(i);
                }
            }
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        reportedRole = roleInfo;
    }

    public static void fillRealNameInfo(Activity activity, final FillRealNameCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRealNameStatus(realNameStatus);
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (realNameQueryFails) {
                    callback.onGetRealNameInfoFailed();
                } else {
                    callback.onGetRealNameInfoSucc(realNameVerified, realNameAge);
                }
            }
        });
    }

    public static void jumpTo(VivoConstants.JumpType jumpType) {
        lastJump = jumpType;
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        final boolean confirmed = exitConfirmed;
        post(new Runnable() {
            @Override
            public void run() {
                if (confirmed) {
                    callback.onExitConfirm();
                } else {
                    callback.onExitCancel();
                }
            }
        });
    }

    // ---- the vivo user's side, for tests ----

    public static void setNextLogin(int answer) {
        nextLogin = answer;
    }

    public static void setNextPayResult(int resultCode) {
        nextPayResult = resultCode;
    }

    /** The user switches to another vivo account in the SDK's float window. */
    public static void switchAccount() {
        signIn(null);
    }

    /** The user logs out in the SDK's float window. */
    public static void logoutAccount() {
        accountCallback.onVivoAccountLogout(0);
    }

    public static String getAppId() {
        return appId;
    }

    public static VivoRoleInfo getReportedRole() {
        return reportedRole;
    }

    public static VivoConstants.JumpType getLastJump() {
        return lastJump;
    }

    public static List<OrderResultInfo> getMissOrders() {
        synchronized (missOrders) {
            return new ArrayList<>(missOrders);
        }
    }

    /** Back to a fresh install, between tests. */
    public static void reset() {
        synchronized (missOrders) {
            missOrders.clear();
        }
        accountCallback = null;
        missOrderEventHandler = null;
        reportedRole = null;
        lastJump = null;
        nextLogin = LOGIN_ACCOUNT;
        nextPayResult = PAY_CANCEL;
        realNameStatus = 0;
        realNameVerified = false;
        realNameAge = 0;
        realNameQueryFails = false;
        exitConfirmed = true;
    }
}
