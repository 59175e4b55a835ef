/*
 * Starts a vivo channel payment and maps its result codes onto the SDK callback, and builds the
 * order extra string sent with an order. It also recovers missed orders by reading the static
 * orderResultInfoList, which holds vivo order results. These are matched by order number against
 * product data cached in shared preferences. The matches are delivered on the UI thread, and the
 * list is then cleared.
 */
package com.drateno.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.basic.SdkConfigVivo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class PayAdapterVivo extends PayAdapterBase {
    /**
     * Holds vivo order results that queryMissOrder matches against cached orders. Once it has been
     * consumed, queryMissOrder sets it to null, so a later call finds nothing to recover until it
     * is filled again.
     */
    public static List<OrderResultInfo> orderResultInfoList;
    /**
     * Goes both into the signed parameter map and into the VivoPayInfo builder, so the signed
     * value and the sent value are the same string.
     */
    private static final String NOTIFY_URL = "https://payment.payapi.example/payment/channel/vivo/callback";


    /**
     * Signs the order parameters with CPKEY, then starts payV2. The result reaches the callback
     * asynchronously, and pay itself returns nothing.
     */
    @Override
    public void pay(final Activity activity, ChannelPayInfo payInfo, Element response, String payChannel, User user, final ChannelSDKCallback callback) {

        YLog.i("ChannelAdaptervivo vivo  payInfo.getResponse = " + payInfo.getResponse());
        // price in cents
        long orderAmount = Math.round(payInfo.getProductPrice() * 100);
        // Repeats the values that are later given to the builder, so the signature covers the
        // fields actually sent. A field changed in only one of the two places would no longer
        // match what was signed.
        Map<String, String> vivoPayParams = new HashMap<String, String>();
        vivoPayParams.put(SdkConfigVivo.APP_ID_PARAM, SdkConfigVivo.APPID);
        vivoPayParams.put(SdkConfigVivo.CP_ORDER_NUMBER, payInfo.getOrderId());
        vivoPayParams.put("extInfo", user.getPlayerId());
        vivoPayParams.put(SdkConfigVivo.NOTIFY_URL, NOTIFY_URL);
        vivoPayParams.put(SdkConfigVivo.ORDER_AMOUNT, orderAmount + "");
        vivoPayParams.put(SdkConfigVivo.PRODUCT_DESC, payInfo.getProductDesc());
        vivoPayParams.put(SdkConfigVivo.PRODUCT_NAME, payInfo.getProductName());
        vivoPayParams.put("balance","user余额");
        vivoPayParams.put("serverName","sampleco");
        String signature = VivoSignUtils.getVivoSign(vivoPayParams, SdkConfigVivo.CPKEY);
        YLog.i("ChannelAdaptervivovivo  createPayInfo  signature = " + signature);


        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder().
                setAppId(SdkConfigVivo.APPID).
                setCpOrderNo(payInfo.getOrderId()).
                setExtInfo(user.getPlayerId()).
                setNotifyUrl(NOTIFY_URL).
                setOrderAmount(orderAmount + "").
                setProductDesc(payInfo.getProductDesc()).
                setProductName(payInfo.getProductName()).
                setBalance("user余额").
                setServerName("sampleco").
                setVivoSignature(signature).
                setExtUid(AccountAdaptervivo.openid).
                build();


        // Status 1 is passed to the callback only for result code 0, status 2 for -1, and status 0
        // for any other code.
        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                YLog.i("ChannelAdaptervivovivo  =  " + resultCode + "   OrderResultInfo = " + orderResultInfo.toString());
                if (resultCode == 0) {// success


                    // Starts as an empty object so that, if the conversion below throws, the
                    // callback still receives valid JSON such as "{}".
                    JSONObject chargeResult = new JSONObject();
                    try {
                        chargeResult = new JSONObject(orderResultInfo.toMapParams());
                        // Adds the vivo transaction number under channelOrderId, next to the
                        // fields copied from toMapParams.
                        chargeResult.put("channelOrderId", orderResultInfo.getTransNo());
                    } catch (Exception e) {
                        YLog.i("ChannelAdaptervivo", e);
                    }

                    // The caller is notified before the order completion is reported to vivo. The
                    // report is sent with the transaction number, not the CP order id.
                    callback.onResult(1, resultCode, chargeResult.toString());
                    //  上报成功订单
                    List<String> orderNumberList = new ArrayList<>();
                    orderNumberList.add(orderResultInfo.getTransNo());
                    VivoUnionSDK.reportOrderComplete(orderNumberList, false);
                } else if (resultCode == -1) {
                    callback.onResult(2, resultCode, orderResultInfo.toString());//  unknown
                } else {
                    callback.onResult(0, resultCode, orderResultInfo.toString());
                }
            }
        });

    }

    /**
     * Builds an ampersand-separated key=value string. The amount is in cents, using the same
     * rounding as pay, and extInfo here carries the order id. Values are concatenated without any
     * encoding.
     */
    @Override
    public String createOrderExtra(ChannelPayInfo payInfo, User user) {
        long orderAmount = Math.round(payInfo.getProductPrice() * 100);
        String outTradeNo = payInfo.getOrderId();
        String orderDesc = payInfo.getProductDesc();
        String orderTitle = payInfo.getProductName();

        return "orderAmount=" + orderAmount + "&orderTitle=" + orderTitle + "&orderDesc=" + orderDesc + "&extInfo=" + outTradeNo + "&game_type=" + YSdkUtils.getSdkMode()
                + "&channelUserid=" + AccountAdaptervivo.openid;
    }

    /**
     * Returns a fixed channel version string.
     */
    @Override
    public String getChannelVersion(Activity activity) {
        return "4";
    }

    /**
     * Always returns true, so missed-order recovery through queryMissOrder is requested.
     */
    @Override
    public boolean needQueryOrder(Activity activity) {
        return true;
    }

    /**
     * Returns true only when there are pending order results. In that case, matching is scheduled
     * on the UI thread and the result arrives later through the callback. Otherwise it returns
     * false and the callback is not called.
     */
    @Override
    public boolean queryMissOrder(final Activity activity, final ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdaptervivo  queryMissOrder,activity:" + activity);
        if (orderResultInfoList != null && !orderResultInfoList.isEmpty()) {
            YLog.i("ChannelAdaptervivo  missorder size:" + orderResultInfoList.size());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<ChannelPayInfo> payInfoListLocal = new ArrayList<ChannelPayInfo>();

                    List<ChannelPayInfo> payInfoList = new ArrayList<ChannelPayInfo>();

                    // Returns null when nothing is cached or the cached text is not a valid JSON
                    // array. The check below skips both cases.
                    JSONArray localData = getProductDatafromLocal(activity);
                    if (localData != null && localData.length() > 0) {
                        for (int i = 0; i < localData.length(); i++) {
                            try {
                                // If an element is not a JSONObject, the cast throws and the outer
                                // catch skips that entry.
                                JSONObject productData = (JSONObject) localData.get(i);
                                ChannelPayInfo payInfo = new ChannelPayInfo();
                                try {
                                    payInfo.setOrderId(productData.optString("orderId"));
                                    payInfo.setPaytime(productData.optLong("paytime"));
                                    payInfo.setExtra(productData.optString("extras"));
                                    payInfo.setProductId(productData.optString("productId"));
                                    payInfo.setProductName(productData.optString("productName"));
                                    payInfo.setProductDesc(productData.optString("productDesc"));
                                    // org.json's optDouble returns NaN when productPrice is
                                    // missing.
                                    payInfo.setProductPrice(productData.optDouble("productPrice"));
                                    // Defaults to 1 when isRepeat is absent.
                                    payInfo.setIsRepeated(productData.optInt("isRepeat", 1));
                                    payInfo.setChannelFid(productData.optString("channelFid"));

                                    JSONObject responseJSonObj = new JSONObject();
                                    // The cached channelOrderId is stored under orderNumber in the
                                    // response JSON.
                                    responseJSonObj.put("orderNumber", productData.optString("channelOrderId"));
                                    responseJSonObj.put("privateKey", productData.optString("privateKey"));
                                    responseJSonObj.put("publicKey", productData.optString("publicKey"));
                                    payInfo.setResponse(responseJSonObj.toString());
                                } catch (Exception e) {
                                    // After this error the payInfo is still added below, holding
                                    // whatever fields were set before the failure.
                                    YLog.i("ChannelAdaptervivo", "本地缓存出错,index:" + i + " info:" + productData, e);
                                }
                                payInfoListLocal.add(payInfo);
                            } catch (Exception e) {
                                YLog.i("ChannelAdaptervivo", e);
                            }

                        }

                    }
                    YLog.i("ChannelAdaptervivo   本地missOrder size:" + payInfoListLocal.size());
                    if (!payInfoListLocal.isEmpty()) {
                        for (ChannelPayInfo payInfoLocal : payInfoListLocal) {
                            // Keeps only the cached orders whose orderId equals a vivo CP order
                            // number. The break adds each cached order at most once, and the cache
                            // order is preserved. TextUtils.equals treats two nulls as equal.
                            for (OrderResultInfo orderResult : orderResultInfoList) {

                                if (TextUtils.equals(payInfoLocal.getOrderId(), orderResult.getCpOrderNumber())) {
                                    payInfoList.add(payInfoLocal);
                                    break;
                                }

                            }

                        }
                    }
                    YLog.i("ChannelAdaptervivo   根据订单号，匹配到商品list size:" + payInfoList.size());
                    if (callback != null) {
                        // Status 1 is sent even when no order matched, with an empty list.
                        callback.onResult(1, payInfoList);
                    }
                    orderResultInfoList = null;

                }
            });

            return true;


        } else {
            YLog.i("ChannelAdaptervivo  vivo   当前漏单信息为空");
        }
        return false;
    }


    /**
     * Reads the MissOrderProductData preference. It returns null for an empty string, and also
     * when parsing fails, since localData is still null at that point.
     */
    private JSONArray getProductDatafromLocal(Activity activity) {
        JSONArray localData = null;
        String data = YSharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("PayAdapterVivo 获取本地缓存的订单信息 " + data);
        if (TextUtils.isEmpty(data)) {
            YLog.d("本地没有缓存的漏单信息");
            return null;
        }
        try {
            localData = new JSONArray(data);
        } catch (Exception e) {
            YLog.i("ChannelAdaptervivo", e);
        }
        return localData;
    }
}
