/*
 * Sends the payment calls to the backend through the shared HTTP manager and turns its answers
 * into the callbacks the payment flow uses. Bodies are built as JSON, by reflection from request
 * beans or by hand from order ids. Three kinds of adapter shape the answers: opsListener into
 * Success or Failed with text, syncListener into a QueryResult from the order's status, and a
 * listener that builds the missed-order list. Every answer arrives on the main thread, as the HTTP
 * manager posts it there.
 */
package com.drateno.android.sdk.ops.payment;

import android.text.TextUtils;

import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/**
 * The payment calls of the ops backend.
 */
public class PaymentHelper {
    private static final String TAG = "[PaymentHelper] ";

    public static final String PATH_ORDER_ID = "/payment/order/id";
    public static final String PATH_CREATE_ORDER = "/payment/order/create";
    public static final String PATH_QUERY_ORDER = "/payment/order/query";
    public static final String PATH_SUBMIT_ORDER = "/payment/order/submit";
    public static final String PATH_REPORT_STATUS = "/payment/order/report";
    public static final String PATH_MISS_ORDERS = "/payment/order/missed";
    public static final String PATH_SEND_GOODS = "/payment/goods/send";
    public static final String PATH_SEND_GOODS_FAIL = "/payment/goods/fail";
    public static final String PATH_SYNC_ORDERS = "/payment/order/sync";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PaymentHelper instance;

    private PaymentHelper() {
    }

    public static synchronized PaymentHelper getInstance() {
        if (instance == null) {
            instance = new PaymentHelper();
        }
        return instance;
    }

    /**
     * Success hands on the whole reply; the new id is its data.orderId.
     */
    public void generatOrderId(GeneratorOrderBean bean, final Yodo1OpsCallback callback) {
        // toJson writes each field the bean holds; fields left null are dropped by JSONObject.put,
        // so unset values are absent from the body.
        post(PATH_ORDER_ID, toJson(bean), new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
                // The reply is rebuilt from the parts the HTTP layer passes on, e.g.
                // {"error_code":0,"error":"","data":{"orderId":...}}; error_code is always 0 here.
                JSONObject reply = new JSONObject();
                try {
                    reply.put("error_code", status).put("error", desc).put("data", data);
                } catch (JSONException e) {
                    YLog.d(TAG, e);
                }
                callback.onResult(Yodo1OpsCallback.ResultCode.Success, reply.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, msg);
            }
        });
    }

    /**
     * Success hands on the reply's data, which holds the backend's orderNumber.
     */
    public void netCreateOrder(RequestCreateOrder order, Yodo1OpsCallback callback) {
        // With null text, success hands on the data object's JSON text and failure the error
        // message.
        post(PATH_CREATE_ORDER, toJson(order), opsListener(callback, null));
    }

    public void netQueryPayResult(String orderId, String extras, SyncPayResultListener listener) {
        // The backend's answer becomes a QueryResult through syncListener.
        post(PATH_QUERY_ORDER, orderBody(orderId, extras), syncListener(listener));
    }

    /**
     * The raw answer: data.status is the order's status; an unknown order fails with code 10.
     */
    public void netQueryPayResult(String orderId, String extras, HttpYodo1Listener listener) {
        post(PATH_QUERY_ORDER, orderBody(orderId, extras), listener);
    }

    /**
     * Hands the channel's result to the backend, which answers the order's status.
     */
    public void netSubmitLocalOrder(String orderId, String extras, SyncPayResultListener listener) {
        // Same answer mapping as the query through syncListener; only the path differs.
        post(PATH_SUBMIT_ORDER, orderBody(orderId, extras), syncListener(listener));
    }

    public void reportOrderStatus(ReportOrderBean bean, Yodo1OpsCallback callback) {
        // With null text, the callback gets the data's JSON text on success and the error message
        // on failure.
        post(PATH_REPORT_STATUS, toJson(bean), opsListener(callback, null));
    }

    public void queryMissOrdersV2(String uid, String appKey, String regionCode, String channelCode, final QeryMissOrderResultListener listener) {
        JSONObject body = new JSONObject();
        try {
            // Any of these may be null, and put then leaves that key out.
            body.put("uid", uid).put("appKey", appKey).put("regionCode", regionCode).put("channelCode", channelCode);
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        post(PATH_MISS_ORDERS, body, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
                QueryMissOrders bean = new QueryMissOrders();
                JSONArray orders = data.optJSONArray("orders");
                // A missing orders array gives an empty list; the null check in the loop condition
                // ends the loop at once.
                for (int i = 0; orders != null && i < orders.length(); i++) {
                    JSONObject order = orders.optJSONObject(i);
                    // optString gives "" for a missing orderId or productId.
                    bean.getData().add(new QueryMissOrders.MissOrder(order.optString("orderId"), order.optString("productId")));
                }
                // status is always 0 here, since onSuccess only runs for error code 0.
                listener.onSuccess(status, desc, bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * Tells the backend that the game has delivered these orders. The callback's text is the
     * order ids, comma-joined.
     */
    public void netSendGoodsOver(List<String> orderIds, Yodo1OpsCallback callback) {
        // Both outcomes hand on the joined ids, e.g. ["a","b"] gives "a,b", so the caller learns
        // which orders the answer is about.
        post(PATH_SEND_GOODS, ordersBody(orderIds), opsListener(callback, TextUtils.join(",", orderIds)));
    }

    public void netSendGoodsFail(List<String> orderIds, Yodo1OpsCallback callback) {
        // Same body and text as netSendGoodsOver, sent to the failure path.
        post(PATH_SEND_GOODS_FAIL, ordersBody(orderIds), opsListener(callback, TextUtils.join(",", orderIds)));
    }

    /**
     * Tells the backend that the game has received these orders; once it has, they are tracked
     * as received.
     */
    public void syncOrderStatusForSdk(final String[] orderIds, final Yodo1OpsCallback callback) {
        // An inner callback records the ids as received on success before the caller's callback
        // runs; the caller's callback may be null.
        post(PATH_SYNC_ORDERS, ordersBody(Arrays.asList(orderIds)), opsListener(new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode resultCode, String msg) {
                if (resultCode == ResultCode.Success) {
                    Yodo1PayHelper.getInstance().trackOrderReceived(orderIds);
                }
                if (callback != null) {
                    callback.onResult(resultCode, msg);
                }
            }
        }, null));
    }

    private void post(String path, JSONObject body, HttpYodo1Listener listener) {
        // Logs path and body, then hands the call on unchanged.
        YLog.d(TAG, path + " " + body);
        Yodo1HttpManage.getInstance().post(path, body, listener);
    }

    /**
     * Success and failure as the callback's two codes; text is what success hands on, the
     * reply's data when null.
     */
    private static HttpYodo1Listener opsListener(final Yodo1OpsCallback callback, final String text) {
        return new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
                if (callback != null) {
                    // Example: text "a,b" is passed on for both outcomes; with null text, success
                    // passes data's JSON and failure the error message.
                    callback.onResult(Yodo1OpsCallback.ResultCode.Success, text != null ? text : data.toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                YLog.d(TAG, "failed: " + code + " " + msg);
                if (callback != null) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, text != null ? text : msg);
                }
            }
        };
    }

    private static HttpYodo1Listener syncListener(final SyncPayResultListener listener) {
        return new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
                // A missing status reads as 0 and maps to CONTINUE_LOOP; the full data text goes
                // along for the caller.
                listener.callBack(toQueryResult(data.optInt("status", 0)), data.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                // NET_ERROR, meaning no usable reply, maps to QueryResult.NET_ERROR; any backend
                // error code, such as 10 for an unknown order, maps to STOP_LOOP_UNKNOWN.
                listener.callBack(code == Yodo1HttpManage.NET_ERROR ? QueryResult.NET_ERROR : QueryResult.STOP_LOOP_UNKNOWN, msg);
            }
        };
    }

    /**
     * Order status: 0 unpaid, 1 paid, 2 failed, 3-9 paid and delivered.
     */
    private static QueryResult toQueryResult(int status) {
        // Example: 1 gives STOP_LOOP_SUCCESSFUL, 5 STOP_LOOP_SUCCESSFUL_SYNCHRO, 2
        // STOP_LOOP_FAILED; 0, negatives and values above 9 give CONTINUE_LOOP.
        if (status == 1) {
            return QueryResult.STOP_LOOP_SUCCESSFUL;
        } else if (status >= 3 && status <= 9) {
            return QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO;
        } else if (status == 2) {
            return QueryResult.STOP_LOOP_FAILED;
        }
        return QueryResult.CONTINUE_LOOP;
    }

    private static JSONObject orderBody(String orderId, String extras) {
        JSONObject body = new JSONObject();
        try {
            // A null extras is dropped by put, so the key is then left out.
            body.put("orderId", orderId).put("extras", extras);
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return body;
    }

    private static JSONObject ordersBody(List<String> orderIds) {
        JSONObject body = new JSONObject();
        try {
            // new JSONArray copies the ids in list order.
            body.put("orders", new JSONArray(orderIds));
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return body;
    }

    /**
     * The bean's fields, by name.
     */
    private static JSONObject toJson(Object bean) {
        JSONObject json = new JSONObject();
        // getDeclaredFields covers only the bean's own class, not its superclasses, and gives no
        // fixed order, which JSON keys do not need.
        for (Field field : bean.getClass().getDeclaredFields()) {
            // Static and synthetic fields are skipped, so only the instance fields the bean
            // declares become keys.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                // Needed because the bean fields are private.
                field.setAccessible(true);
                json.put(field.getName(), field.get(bean));
            } catch (Exception e) {
                YLog.d(TAG, e);
            }
        }
        return json;
    }
}
