/*
 * Sits as a single shared object between the game and the channel payment adapters. It forwards
 * Application, splash and Activity lifecycle events to the basic adapter of every registered
 * channel. It runs the purchase flow: login if needed, generate an order id, place the order with
 * the server, run the channel SDK payment, confirm by polling, verifying or submitting, then
 * report through purchased. It also handles product queries, restore, subscription and consumable
 * checks, delivery notices and missed-order recovery. The missed-order recovery uses a JSON list
 * of pending orders kept in SharedPreferences under "MissOrderProductData". init must run first:
 * it stores the listener that receives every result and sets the isInitSuccess gate that most
 * entry points check.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1Sensor;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.kit.JsonUtils;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YDeviceUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPermissionUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.ops.payment.GeneratorOrderBean;
import com.drateno.android.sdk.ops.payment.PaymentHelper;
import com.drateno.android.sdk.ops.payment.QeryMissOrderResultListener;
import com.drateno.android.sdk.ops.payment.QueryMissOrders;
import com.drateno.android.sdk.ops.payment.QueryResult;
import com.drateno.android.sdk.ops.payment.ReportOrderBean;
import com.drateno.android.sdk.ops.payment.RequestCreateOrder;
import com.drateno.android.sdk.ops.payment.SyncPayResultListener;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 支付Helper类
 */
public class Yodo1PayHelper implements Yodo1PurchaseListener {

	/**
	 * Created on the first getInstance call and then reused; the private constructor leaves
	 * getInstance as the only place that creates it.
	 */
	public static Yodo1PayHelper instance;
	
	//支付锁
	private boolean isLock = false;
	/**
	 * Holds the timer from the latest lock() call; its single task clears isLock after
	 * LOCK_MAX_TIME, and unlock cancels it early.
	 */
	private Timer lockTimer;
	/**
	 * Time of the last accepted channel pay callback in milliseconds; pay resets it to 0 before
	 * each order, so the first callback of a new order passes channelPay's 2000 ms duplicate
	 * check.
	 */
	private long pay_time = 0;

	//锁最大时间阈值
	private static final long LOCK_MAX_TIME = 60 * 1000;

	/**
	 * Becomes true only when the product factory initialises without throwing in init; pay,
	 * startPay, the product queries and the delivery calls refuse to run while it is false.
	 */
	private boolean isInitSuccess = false;
	/**
	 * Receives every result forwarded by the Yodo1PurchaseListener overrides at the end of the
	 * class; while it is null those results are dropped.
	 */
	private Yodo1PurchaseListener listener;
	/**
	 * Static product cache filled by requestProductInfo; once non-empty, later requests are
	 * answered from it without asking the channel again.
	 */
	private static List<ProductData> productALLDatas = new ArrayList<>();
	private static final String TAG = "[Yodo1PayHelper]";

	//查询结果无法确定时的最大重试次数，超过后按漏单处理
	private static final int STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT = 20;
	/**
	 * Counts unknown or network-error results from the order polling; startPay resets it to 0
	 * before each payment, and a count above 20 ends polling as a missed order.
	 */
	private int retryCount;

	/**
	 * The first poll runs 2000 ms after queryOrderByOps starts and then every 2000 ms.
	 */
	private static final long PAYQUERY_FIRST_DELAY = 2000;
	private static final long PAYQUERY_PERIOD = 2000;
	/**
	 * Once more than 30000 ms have elapsed the loop stops and reports Payment_Omissive; from 10000
	 * ms on only every other tick sends a query, so queries go out about every 4000 ms.
	 */
	private static final long PAYQUERY_TIMEOUT = 30000;
	private static final long PAYQUERY_REMAINDER = 10000;

	/**
	 * Event names passed to Yodo1Sensor.track by the track methods near the end of the class.
	 */
	private static final String SENSOR_ORDER_REQUEST = "order_Request";
	private static final String SENSOR_ORDER_ERROR = "order_Error";
	private static final String SENSOR_ORDER_ITEM_RECEIVED = "order_Item_Received";
	private static final String SENSOR_ORDER_MISS_ORDER = "order_Pending";
	private static final String SENSOR_ORDER_REPLACE_ORDER = "replace_Order";

	/**
	 * Static; the public pay clears it to null, and the channel pay callbacks set it to the
	 * channel's error or status value so trackError can attach it to the error event.
	 */
	private static String channelErrorCode = null;

	/**
	 *  记录每一次渠道处理的订单号、productId、等信息  key - orderId
	 */
	private final HashMap<String, ChannelPayInfo> orderInfo = new HashMap<>();

	/**
	 * Private so getInstance is the only way to obtain the object.
	 */
	private Yodo1PayHelper(){ }

	/**
	 * Lazily creates the shared instance on first use.
	 */
	public static Yodo1PayHelper getInstance() {
		if (instance == null) {
			instance = new Yodo1PayHelper();
		}
		
		return instance;
	}

	/**
	 * 锁定
	 */
	private void lock() {
		// A second lock while already locked does nothing, so the first timer keeps counting from
		// the original lock time.
		if (isLock) {
			return;
		}
		
		isLock = true;
		
		//启动lock时间阈值定时器
		lockTimer = new Timer();
		// Auto-unlock after 60 s keeps pay from staying blocked when a flow never reaches
		// hideLoading.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				YLog.d(TAG, " payLock, lockTimer unlock ...");
				isLock = false;
			}
		};
		
		YLog.d(TAG, " payLock, lockTimer start...");
		// Runs once on the Timer's own thread, not the UI thread.
		lockTimer.schedule(task, LOCK_MAX_TIME);
	}
	
	/**
	 * 解锁
	 */
	private void unlock() {
		YLog.d(TAG, " payLock, unlock ...");
		isLock = false;
		// lockTimer is null until the first lock; cancelling stops the pending auto-unlock so it
		// cannot fire during a later flow.
		if (lockTimer != null) {
			lockTimer.cancel();
		}
	}

	/**
	 * Splash create: calls onSplashCreate on the basic adapter of every registered channel,
	 * skipping null entries.
	 */
	public void onSplashCreate(Activity act) {

		// The adapter map is fetched on every call, so adapters registered after startup are
		// included.
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashCreate(act);
			}
		}
	}

	/**
	 * Splash start: forwards to each adapter's onSplashStart.
	 */
	public void onSplashStart(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashStart(act);
			}
		}
	}

	/**
	 * Splash resume: forwards to each adapter's onSplashResume.
	 */
	public void onSplashResume(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashResume(act);
			}
		}
	}

	/**
	 * Splash pause: forwards to each adapter's onSplashPause.
	 */
	public void onSplashPause(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashPause(act);
			}
		}
	}

	/**
	 * Splash stop: forwards to each adapter's onSplashStop.
	 */
	public void onSplashStop(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashStop(act);
			}
		}
	}

	/**
	 * Splash destroy: forwards to each adapter's onSplashDestroy.
	 */
	public void onSplashDestroy(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashDestroy(act);
			}
		}
	}

	/**
	 * Passes both the splash Activity and its new Intent to each adapter's onSplashNewIntent.
	 */
	public void onSplashNewIntent(Activity act, Intent intent) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashNewIntent(act, intent);
			}
		}
	}

	/**
	 * Splash restart: forwards to each adapter's onSplashRestart.
	 */
	public void onSplashRestart(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashRestart(act);
			}
		}
	}

	/**
	 * Passes request code, result code and data unchanged to each adapter's
	 * onSplashActivityResult.
	 */
	public void onSplashActvityResult(Activity act, int requestCode, int resultCode, Intent data) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashActivityResult(act, requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Called from the Application's attach step with its base Context, before onCreateApplication.
	 */
	public void onApplicationAttach(Application app, Context base) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onApplicationAttach(app, base);
			}
		}
	}

	/**
	 * Forwards Application creation to each adapter's onApplicationCreate.
	 */
	public void onCreateApplication(Application app) {

		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onApplicationCreate(app);
			}
		}
	}

	/**
	 * Forwards low-memory notices to each adapter's onApplicationLowMemory.
	 */
	public void onLowMemoryApplication(Application app) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onApplicationLowMemory(app);
			}
		}
	}

	/**
	 * Forwards the trim level unchanged to each adapter's onApplicationTrimMemory.
	 */
	public void onTrimMemoryApplication(Application app, int level) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onApplicationTrimMemory(app, level);
			}
		}
	}

	/**
	 * Forwards configuration changes to each adapter's onApplicationConfigurationChanged.
	 */
	public void onConfigurationChanged(Application app, Configuration newConfig) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onApplicationConfigurationChanged(app, newConfig);
			}
		}
	}

	/**
	 * Besides forwarding Activity creation, logs each channel's SDK version.
	 */
	public void onCreate(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityCreate(act);
				String channelCode = entry.getValue().getChannelCode();
				String sdkVersion = entry.getValue().getSDKVersion();
				// A null or empty version is logged as not set instead of printing an empty value.
				if (TextUtils.isEmpty(sdkVersion)) {
					YLog.d("渠道SDK["+ channelCode +"]暂未设置版本号");
				} else {
					YLog.d("渠道SDK["+ channelCode +"]版本号为: "+ sdkVersion);
				}
			}
		}
	}

	/**============================================ 初始化相关接口 ============================================*/

	/**
	 * 初始化
	 * @param listener 初始化结果回调
	 */
	public void init(Yodo1PurchaseListener listener) {
		// Stores the listener and initialises the product factory from the builder's Application.
		YLog.d(TAG, "init call ..." + "listener:" + listener);

		// Stored before the try block, so results still reach the listener when product parsing
		// fails; isInitSuccess then stays false and payment calls report 205.
		this.listener = listener;

		try {
			Application application = Yodo1Builder.getInstance().getApplication();

			//预初始化商品信息模块
			Yodo1ProductFactory.getInstance().init(application);

			// Reached only when the factory init did not throw.
			isInitSuccess = true;

		} catch (Exception e) {
			//商品信息模块初始化失败
			YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在yodo1_payinfo.xml, 并确保格式正确");
		}
	}

	/**
	 * Forwards Activity start to each adapter's onActivityStart.
	 */
	public void onStart(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityStart(act);
			}
		}
	}

	/**
	 * Forwards Activity resume to each adapter's onActivityResume.
	 */
	public void onResume(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityResume(act);
			}
		}
	}

	/**
	 * Forwards Activity pause to each adapter's onActivityPause.
	 */
	public void onPause(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityPause(act);
			}
		}
	}

	/**
	 * Forwards Activity stop to each adapter's onActivityStop.
	 */
	public void onStop(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityStop(act);
			}
		}
	}

	/**
	 * Forwards the new Intent to each adapter's onActivityNewIntent.
	 */
	public void onNewIntent(Activity act, Intent intent){
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityNewIntent(act, intent);
			}
		}
	}

	/**
	 * Forwards Activity destruction to each adapter's onActivityDestroy.
	 */
	public void onDestroy(Activity act) {

		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityDestroy(act);
			}
		}

	}

	/**
	 * Forwards an Activity restart to each adapter's onSplashRestart hook.
	 */
	public void onRestart(Activity act) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onSplashRestart(act);
			}
		}
	}

	/**
	 * Adapters see every activity result first; the method then handles results coming back from
	 * Yodo1PayActivity, and only when a listener is set.
	 */
	public void onActivityResult(final Activity act,int requestCode, int resultCode, Intent data) {
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityResult(act,requestCode, resultCode, data);
			}
		}

		//收银台返回结果
		if(requestCode == Yodo1PayActivity.REQUEST_CODE && listener != null){
			// Defaults to 2, so a result with no Intent or no extras reaches purchased as code 2
			// with an empty orderId.
			int payResult = 2;
			if(data == null){
				purchased(payResult, "", null, null);
				return;
			}
			Bundle extras = data.getExtras();
			if(extras != null){
				String orderId = extras.getString("orderId");
				// Only the ALIPAY and WECHAT platform values map to a PayType; any other value
				// leaves payType null.
				int payType_resp = extras.getInt("payType");
				PayType payType =  null;
				if(payType_resp == Yodo1PayActivity.Platform.ALIPAY.val()){
					payType = PayType.alipay;
				}else if(payType_resp == Yodo1PayActivity.Platform.WECHAT.val()){
					payType = PayType.wechat;
				}

				// Success maps to 1, Cancel keeps the default 2, and every other result code
				// becomes 0; for example, a Cancel result calls purchased(2, orderId, null, null).
				if(resultCode == Yodo1ResultCallback.ResultCode.Success.value()){
					payResult = 1;
				}else if(resultCode != Yodo1ResultCallback.ResultCode.Cancel.value()){
					payResult = 0;
				}
				YLog.d("yodo1Cashier callback for onActivityResult, code = "+ payResult + ", payType = "+ payType);

				purchased(payResult, orderId, null, payType);
			} else {
				purchased(payResult, "", null, null);
			}
		}
	}

	/**
	 * Forwards back presses to each adapter's onActivityBackPressed.
	 */
	public void onBackPressed(Activity act){
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityBackPressed(act);
			}
		}
	}

	/**
	 * Forwards permission results unchanged to each adapter's onActivityRequestPermissionsResult.
	 */
	public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults){
		Map<String, ChannelAdapterBase> publishChannelAdapterList = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
		for (Entry<String, ChannelAdapterBase> entry : publishChannelAdapterList.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().getBasicAdapter().onActivityRequestPermissionsResult(act, requestCode, permissions, grantResults);
			}
		}
	}
	/**============================================ 支付相关接口 ============================================*/
	/**
	 * 支付
	 * @param productId 商品ID
	 * @param extra 开发者自定义参数
	 * @param discount 商品折扣
	 */
	public void pay(Activity activity, List<PayType> payTypeList, String productId, double discount, String extra) {
		// Entry point for a purchase: picks the pay types, loads the product, applies the
		// discount, then pays directly or opens the cashier screen.
		YLog.d(TAG, " startPay call." + "productId:"+ productId + " extraParam:"+
				extra + " discount:"+ discount + " isLock = " +isLock);

		// While a previous flow holds the lock (at most LOCK_MAX_TIME), the call returns without
		// any listener callback.
		if (isLock) {

			return;
		}

		// A null or empty list is replaced by the types that have a registered adapter, from
		// getPayTypeList.
		if(payTypeList == null || payTypeList.size() == 0){
			payTypeList = getPayTypeList(activity);
		}

		// Cleared first so an error code from an earlier payment is not attached to this one's
		// error events.
		channelErrorCode = null;
		if(!isInitSuccess){
			YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
			purchased(205, "", null, PayType.channel);
			return;
		}
		try {
			// A null result means the product id is unknown, reported as code 0.
			ProductData productData = ProductData.build(productId);
			if(productData == null){
				//获取商品信息失败
				Yodo1PayHelper.getInstance().purchased(0, "", null, PayType.channel);
				return;
			}

			// A discount of 0 means none. Otherwise price times discount is rounded half-up to 2
			// places: price 6.0 with discount 0.8 gives 4.800000000000001, which is stored as 4.8.
			if (discount != 0) {
				//折扣有效
				double originProductPrice = productData.getProductPrice();
				// The product is converted through its String form so BigDecimal does not inherit
				// the double's long binary expansion.
				BigDecimal bigDecimal = new BigDecimal("" + (discount * originProductPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
				productData.setProductPrice(bigDecimal.doubleValue());

				YLog.d(TAG, " pay 商品原来价格： " + originProductPrice + " 商品折扣后价格： "+ bigDecimal.doubleValue());
			}
			// One type pays directly; two or more open Yodo1PayActivity with the type values so
			// the user can choose.
			if(payTypeList.size() == 1){

				startPay(activity, payTypeList.get(0), productData, extra);

			}else{

				// The cashier receives pay types as their int val() codes, matching the values
				// onActivityResult maps back.
				int[] payType_arr = new int[payTypeList.size()];
				for (int i = 0; i < payTypeList.size(); i++) {
					payType_arr[i] = payTypeList.get(i).val();
					YLog.d("payType_arr[i]=="+payType_arr[i]);
				}

				Intent intent = new Intent(activity, Yodo1PayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductData", productData);
				bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
				bundle.putString("game_extra", extra);
				bundle.putIntArray("type", payType_arr);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			YLog.e(TAG, e);
			Yodo1PayHelper.getInstance().purchased(0, "", null, PayType.channel);
			return;
		}
	}

	/**
	 * 支付接口
	 * @param payType 支付类型
	 * @param extra  游戏自定义CP信息
	 */
	public void startPay(Activity activity, PayType payType, ProductData productData, String extra){
		// Resolves the channel adapter for one pay type, checks its permissions and hands over to
		// the private pay flow.
		YLog.d(TAG, "startPay call." + "payType:"+ payType + " extraParam:"+
				payType + " productData:"+ productData);

		if(!isInitSuccess){
			YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
			purchased(205, "", productData, payType);
			return;
		}

		YLog.d(TAG, "startPay call.payType = " + payType + ", extra = " + extra + ", product = " + productData.toString());

		//获取支付插件
		ChannelAdapterBase publishChannelAdapterBase = null;
		// alipay and wechat map to fixed codes; channel uses the builder's configured code.
		String channelCode = getPayChannelCode(activity, payType);
		// The channel type with channel code "Drateno" opens Yodo1PayActivity without a "type"
		// array, instead of using a channel adapter.
		if (payType == PayType.channel && "Drateno".equals(channelCode)) {
			//启用Yodo1支付界面
			YLog.d(TAG, " 调用Yodo1支付界面 ...");
			Intent intent = new Intent(activity, Yodo1PayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
			bundle.putSerializable("ProductData", productData);
			bundle.putString("game_extra", extra);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			return;
		} else if (!TextUtils.isEmpty(channelCode)){
			publishChannelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
		}

		if (null == publishChannelAdapterBase) {
			YLog.e(TAG, " 获取支付插件失败, 可能该渠道工程没有引入, 当前的支付渠道为 : " + channelCode);
			// The toast is posted to the UI thread because this method can run off it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					YToastUtils.showToast(activity, "不支持当前运营商支付");
				}
			});
			purchased(207, "", productData, payType);
			return;
		}

		PayAdapterBase payAdapter = publishChannelAdapterBase.getPayAdapter();
		// Missing permissions from the adapter's list end the attempt with 209 before any order is
		// created.
		if(!YPermissionUtils.requestedPermissions(activity, payAdapter.getPayPermissions())){
			//权限不足
			purchased(209, "", productData, payType);
			return;
		}
		// Resets the polling retry count so a new payment starts from zero.
		retryCount = 0;
		pay(activity, channelCode, payAdapter, productData, extra, payType);

	}
	/**
	 * 支付
	 * 1. 创建订单
	 * 2. 调用支付。如果需要登陆，则先启动登陆
	 * 3. 根据支付返回值，请求订单状态
	 */
	private void pay(final Activity activity, final String payChanelCode,final PayAdapterBase payAdapter, final ProductData productData, final String extraParam, final PayType payType){

		// Runs the order flow, logging in first when no user is logged in.
		YLog.d(TAG, " pay call."  + "payChannelCode:"+payChanelCode);

		//登陆
		if (!Yodo1UserCenter.isLogin()) {
			//未登陆
			YLog.d(TAG, " not login, callLogin ...");

			callLoginFunction(activity, payChanelCode, new Yodo1ResultCallback() {
				@Override
				public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
					YLog.d(TAG, " pay callback,"+"resultCode:"+resultCode+" msg:"+msg);

					if (resultCode == Yodo1ResultCallback.ResultCode.Success) {
						Yodo1UserCenter.getUser().setIsLogin(true);
						pay( activity, payChanelCode, payAdapter, productData, extraParam, payType);

					} else {
						purchased(205, "", productData, payType);

					}
				}
			});
		} else {
			//已登录

			YLog.d(TAG, " createOrder in preparing...");
			// showLoading also takes the pay lock, so public pay calls are ignored until
			// hideLoading or the 60 s timer releases it.
			showLoading(activity);


			// Built from the already discounted productData, so the server and channel see the
			// discounted price.
			final ChannelPayInfo channelPayInfo = new ChannelPayInfo();
			channelPayInfo.setExtra(extraParam);
			channelPayInfo.setIsRepeated(productData.isRepeated());
			channelPayInfo.setProductId(productData.getProductId());
			channelPayInfo.setProductName(productData.getProductName());
			channelPayInfo.setProductDesc(productData.getProductDesc());
			channelPayInfo.setProductPrice(productData.getProductPrice());
			channelPayInfo.setCurrency(productData.getCurrency());
			channelPayInfo.setCoin(productData.getCoin());
			channelPayInfo.setDiscount(productData.getDiscount());

			final User channelUser = Yodo1UserCenter.getUser();
			// The product's config element supplies per-channel attributes; the fid is read from
			// "fid" plus the channel code, so code "WECHAT" reads attribute "fidWECHAT".
			final Element payElement = Yodo1ProductFactory.getInstance().getProductElement(productData.getProductId());

			channelPayInfo.setChannelFid(payElement.getAttribute("fid" + payChanelCode));
			// String concatenation stores "null" instead of a null fid.
			productData.setChannelFid("" + channelPayInfo.getChannelFid());
			//创建订单前重置time
			pay_time = 0;

			//创建订单
			this.generateOrderIdByOps(channelPayInfo, productData, new Yodo1OpsCallback() {
				@Override
				public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {

					String orderId;

					try {
						JSONObject resultData = new JSONObject(msg);
						// Expects a body like {"data":{"orderId":...}}. Any parse failure hides
						// loading and reports 206, and the orderId passed then is still the unset
						// value.
						orderId = resultData.getJSONObject("data").getString("orderId");
						YLog.d(TAG, "generateOrderIdByOps成功，orderid:"+orderId);
					} catch (Exception e) {
						YLog.d(TAG, "generateOrderIdByOps失败.");
						hideLoading(activity);
						purchased(206, channelPayInfo.getOrderId(), productData, payType);
						return;
					}
					channelPayInfo.setOrderId(orderId);
					productData.setOrderId(orderId);

					//创建订单引擎参数
					String orderExtra = payAdapter.createOrderExtra(channelPayInfo, channelUser);
					YLog.d(TAG, " pay, createOrderExtra = "+ orderExtra);
					//渠道支付api1-预下单
					placeOrderByOps(activity, payAdapter, payChanelCode, channelPayInfo, orderExtra, payType, new Yodo1OpsCallback() {
						@Override
						public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
							// Tracked before branching, so both successful and failed order
							// requests are recorded in orderInfo and sent as order_Request.
							trackOrderCreate(channelPayInfo.getOrderId(), resultCode, channelPayInfo, payChanelCode);

							YLog.d(TAG, " pay createOrder callback, resultCode = "+ resultCode+
									", msgResponselen = "+ (msg == null? "": msg.length()));

							// Loading stays visible on success; channelPay's callbacks hide it
							// once a result is known.
							if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
								//下单成功
								channelPayInfo.setResponse(msg);

								//获取支付请求结果，开始支付
								channelPay(activity, channelPayInfo, payAdapter,productData, payElement, extraParam, payType, channelUser);
							} else {
								//下单失败
								hideLoading(activity);
								// A true return means the adapter wants the channel payment to run
								// even though placing the order failed, using the error msg as its
								// response.
								if (payAdapter.createOrderByOpsCallback(resultCode.value(), msg, activity, channelPayInfo, payElement, extraParam, channelUser)){
									//需要执行渠道支付
									YLog.d(TAG, " createOder, error msg = "+ msg);
									channelPayInfo.setResponse(msg);
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The channel's second callback argument is forwarded
											// directly as the purchase code, and the response
											// recorded in the local pending-order list is not
											// written on this path.
											payAdapter.pay(activity, channelPayInfo, payElement, extraParam, channelUser, new ChannelSDKCallback() {
												@Override
												public void onResult(int code, int status, String msg) {
													channelErrorCode = "" + status;
													YLog.d(TAG, " pay channelpay callback, status = " + code + ", errorCode = " + status + ", params = " + msg);
													purchased(status, channelPayInfo.getOrderId(), productData, payType);
												}
											});
										}
									});
								}else{
									// The adapter declined, so the attempt ends with 206 and the
									// server result code is reported for the order.
									purchased(206, channelPayInfo.getOrderId(), productData, payType);
									reportOrderStatus(productData, null, String.valueOf(resultCode.value()), msg);
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 渠道支付
	 * @param activity
	 * @param channelPayInfo
	 * @param payAdapter
	 * @param productData
	 * @param payElement
	 * @param extraParam
	 * @param payType
	 * @param channelUser
	 */
	private void channelPay(final Activity activity,final ChannelPayInfo channelPayInfo, final PayAdapterBase payAdapter,
			final ProductData productData, final Element payElement, final String extraParam, final PayType payType, final User channelUser){

		// Calls the channel SDK and turns its callback into a purchase result, confirming status 1
		// with the server or adapter first.
		final String orderId = channelPayInfo.getOrderId();
		productData.setOrderId(orderId);

		// The pending-order record is saved before the SDK runs, so an interrupted payment can
		// still be found by queryMissOrder; success and cancel paths remove it again.
		productData.setPaytime(System.currentTimeMillis());
		saveProductDatatoLocal(activity, channelPayInfo);

		payAdapter.pay(activity, channelPayInfo, payElement, extraParam, channelUser, new ChannelSDKCallback() {

			@Override
			public void onResult(int status, int errorCode, String params) {

				channelErrorCode = "" + errorCode;

				YLog.d(TAG, " pay channelpay callback, status = "+ status+ ", errorCode = "+ errorCode+ ", params = "+ params);

				//防止渠道重复回调
				if (System.currentTimeMillis() - pay_time < 2000) {
					YLog.e(TAG, orderId + "支付PayAdapter回调两次,return");
					return;
				}
				pay_time = System.currentTimeMillis();

				//回调参数为json时，保存到productData的Extras属性
				if(JsonUtils.isJson(params)) {
					productData.setExtras(params);
				}
				int purchaseErrorCode;
				// Status 1 means the channel reports a payment to confirm, 2 means cancelled, and
				// any other value is an error mapped through errorCode.
				switch (status){
					case 1:
						//正在处理
						YLog.d(TAG, " 正在查询订单状态");
						// Three confirmation routes depend on the adapter: server polling,
						// adapter-side verification, or a single submit to the server.
						if (payAdapter.needQueryOrder(activity)) {
							//App控制流程(渠道不监听)
							queryOrderByOps(activity, productData, new Yodo1OpsCallback() {
								@Override
								public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
									YLog.d(TAG, " pay queryOrder, resultCode = "+ resultCode+ ", msg = "+ msg);
									hideLoading(activity);

									// A true return hands the result to the adapter and nothing
									// more is reported here; loading is already hidden.
									if(payAdapter.queryOrderByOpsCallback(resultCode.value(), msg, activity, channelPayInfo, payElement, extraParam, channelUser)){
										//继续处理
										return;
									}else if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
										//支付成功(服务器确认)

										purchased(1, orderId, productData, payType);
										removeProductDatatoLocal(activity, productData.getOrderId());

									} else if (resultCode == Yodo1OpsCallback.ResultCode.Payment_Omissive) {
										//漏单

										purchased(203, orderId, productData, payType);
										reportOrderStatus(productData, null, String.valueOf(resultCode.value()), msg);
									} else {
										purchased(0, orderId, productData, payType);
										reportOrderStatus(productData, null, String.valueOf(resultCode.value()), msg);
									}
								}
							});
						} else if (payAdapter.needVerifyOrder(activity)) {
							//支付成功(校验确认)
							YLog.d(TAG, " 订单状态校验成功");
							hideLoading(activity);

							purchased(1, orderId, productData, payType);
							removeProductDatatoLocal(activity, productData.getOrderId());

						} else {
							YLog.d(TAG, " 正在提交订单状态");

							// Submits once rather than polling; submitOrderByOps only yields
							// Success or Failed, so the Payment_Omissive branch below is not
							// reached from it.
							submitOrderByOps(productData, payType, new Yodo1OpsCallback() {
								@Override
								public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
									YLog.d(TAG, " pay submitOrder, resultCode = " + resultCode + ", msg = " + msg);
									hideLoading(activity);

									// As in the polling branch, a true return lets the adapter
									// take over and nothing is reported here.
									if(payAdapter.queryOrderByOpsCallback(resultCode.value(), msg, activity, channelPayInfo, payElement, extraParam, channelUser)){
										//继续处理

									}else if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
										//支付成功(服务器确认)

										purchased(1, orderId, productData, payType);
										removeProductDatatoLocal(activity, productData.getOrderId());

									} else if (resultCode == Yodo1OpsCallback.ResultCode.Payment_Omissive) {
										//漏单

										purchased(203, orderId, productData, payType);
										reportOrderStatus(productData, null, String.valueOf(resultCode.value()), msg);
									} else {
										//支付失败

										purchased(0, orderId, productData, payType);
										reportOrderStatus(productData, null, String.valueOf(resultCode.value()), msg);
									}
								}
							});
						}
						break;
					// Cancel removes the local record; errorCode 208 is treated as an already
					// owned item and reported as success with no status report.
					case 2:
						//取消
						hideLoading(activity);
						removeProductDatatoLocal(activity, productData.getOrderId());
						if(errorCode == 208){
							YLog.d(TAG, "  这是已购买的商品，购买成功");
							purchased(1, channelPayInfo.getOrderId(), productData, payType);
						}else {
							purchased(2, channelPayInfo.getOrderId(), productData, payType);
							reportOrderStatus(productData, null, String.valueOf(errorCode), params);
						}
						break;
					// Errors map the channel errorCode to a purchase code: 103 and 205 to 205, 104
					// and 204 to 207, 203 to 203, 208 to 1, 209 to 3, and anything else including
					// 302 to 304 to 0.
					default:
						//错误
						hideLoading(activity);
						removeProductDatatoLocal(activity, productData.getOrderId());
						reportOrderStatus(productData, null, String.valueOf(errorCode), params);
						switch (errorCode){
							case 0:
								purchaseErrorCode = 0;
								break;
							case 103:
								purchaseErrorCode = 205;
								break;
							case 104:
								purchaseErrorCode = 207;
								break;
							case 203:
								purchaseErrorCode = 203;
								break;
							case 204:
								purchaseErrorCode = 207;
								break;
							case 205:
								purchaseErrorCode = 205;
								break;
							case 208:
								YLog.d(TAG, "  这是已购买的商品，购买成功");
								purchaseErrorCode = 1;
								break;
							case 209:
								purchaseErrorCode = 3;
								break;
							case 302:
							case 303:
							case 304:
								YLog.d(TAG, "支付更换支付方式errorCode");
								purchaseErrorCode = 0;
								break;
							default:
								purchaseErrorCode = 0;
								break;
						}
						// 208 reaches purchased as 1 even though status was an error, so
						// syncOrderStatusForSdk runs for it.
						purchased(purchaseErrorCode, channelPayInfo.getOrderId(), productData, payType);
						break;
				}
			}
		});
	}

	/**
	 * 通知服务器发货结果
	 */
	private void submitOrderByOps(ProductData productData, PayType paytype, final Yodo1OpsCallback opsCallback) {
		// Sends the order id and channel extras once; STOP_LOOP_SUCCESSFUL maps to Success and
		// every other result maps to Failed.
		YLog.d(TAG, " submitOrderByOps call ...");
		YLog.d(TAG, " 该支付方法无回调函数， 正在向汇报成功状态... orderId = "+ productData.getOrderId());

		PaymentHelper.getInstance().netSubmitLocalOrder(productData.getOrderId(), productData.getExtras(), new SyncPayResultListener() {
			@Override
			public void callBack(QueryResult queryResult, String msg) {
				if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
					//成功
					YLog.d(TAG, " submit order success, stop loop");
					opsCallback.onResult(Yodo1OpsCallback.ResultCode.Success, msg);
				} else {
					//失败
					YLog.d(TAG, " submit order error, stop loop");
					opsCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, msg);
				}
			}
		});
	}

	/**
	 * 查询订单状态 -- 轮询查询
	 * @param activity
	 * @param productData
	 * @param opsCallback
	 */
	private void queryOrderByOps(Activity activity, ProductData productData, final Yodo1OpsCallback opsCallback) {
		// Polls the server for the order result on a new Timer per call; the first terminal result
		// or the timeout answers opsCallback exactly once.
		YLog.d(TAG, " queryOrderByOps,"+" call ... orderId = "+ productData.getOrderId());

		// Elapsed time is measured from here, so the 2000 ms first delay counts toward the 10 s
		// and 30 s limits.
		final long timeStart = System.currentTimeMillis();
		final Timer timer = new Timer();

		//轮询查询订单
		TimerTask task = new TimerTask() {

			// Toggles each tick once 10 s have passed: the first tick past the mark skips, the
			// next queries, and so on.
			private boolean skippedLastTick = false;
			//游戏已得到结果后，仍在途的查询结果丢弃
			private boolean answered = false;

			@Override
			public void run() {

				long elapsed = System.currentTimeMillis() - timeStart;
				// About 32 s in, the first tick past 30000 ms cancels the timer and reports
				// Payment_Omissive.
				if (elapsed > PAYQUERY_TIMEOUT) {
					//轮询超时
					YLog.d(TAG, " opsQueryOrder loop time out, stop loop ...");
					timer.cancel();
					// The timeout answer is posted to the UI thread and checks answered there,
					// because a query sent earlier may have answered in the meantime.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (answered) {
								return;
							}
							answered = true;
							opsCallback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "订单查询超时,漏单");
						}
					});
				} else {

					//超过PAYQUERY_REMAINDER后隔次查询
					if(elapsed >= PAYQUERY_REMAINDER) {
						if (!skippedLastTick) {
							skippedLastTick = true;
							return;
						} else {
							skippedLastTick = false;
						}
					}

					// A new request each tick; earlier ones may still be pending, which is why
					// each result checks answered.
					PaymentHelper.getInstance().netQueryPayResult(productData.getOrderId(), productData.getExtras(), new SyncPayResultListener() {
						@Override
						public void callBack(QueryResult queryResult, String msg) {
							YLog.d(TAG, " query order ," +" queryResult = "+ queryResult);
							if (answered) {
								return;
							}

							// Both success variants stop the loop and report Success.
							if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO || queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
								//成功
								YLog.d(TAG, " query order success, stop loop");
								// Timer.cancel stops later ticks only. A query already sent can
								// still deliver its result, which answered drops.
								timer.cancel();
								answered = true;
								opsCallback.onResult(Yodo1OpsCallback.ResultCode.Success, msg);

							} else if (queryResult == QueryResult.STOP_LOOP_FAILED) {
								//失败
								YLog.d(TAG, " query order failed, stop loop");
								timer.cancel();
								answered = true;
								opsCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, msg);

							} else if (queryResult == QueryResult.STOP_LOOP_UNKNOWN || queryResult == QueryResult.NET_ERROR) {
								//无法确定
								retryCount++;
								if(retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
									timer.cancel();
									answered = true;
									opsCallback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, msg);
									YLog.d(TAG, " query order unknown, stop retry ");
								}else {
									//继续轮询
									YLog.d(TAG, " query order unknown, retry : " + retryCount);
								}
							} else {
								//继续轮询
								YLog.d(TAG, " query order unknown,continue loop");
							}
						}
					});
				}
			}
		};

		YLog.d(TAG, " queryOrderByOps, start query order loop, orderId = "+ productData.getOrderId());
		// Repeats every PAYQUERY_PERIOD on the Timer's thread until cancelled.
		timer.schedule(task, PAYQUERY_FIRST_DELAY, PAYQUERY_PERIOD);				//轮询查询订单
	}

	/**
	 * 获取UserId
	 * @param activity
	 * @return
	 */
	public String getUserId(Activity activity) {
		//优先从渠道获取uid
		String uid = Yodo1UserCenter.getUser().getPlayerId();	//获取渠道返回的uid
		// Falls back from the channel player id to the ops uid, then to the device id, using the
		// first non-empty one.
		if (TextUtils.isEmpty(uid)) {
			//从ops获取uid
			uid = Yodo1UserCenter.getUser().getOpsUid();		//获取ops yodoid
		}
		if (TextUtils.isEmpty(uid)) {
			//使用设备id
			uid = Yodo1GameUtils.getDeviceId(activity);			//获取设备id
		}
		YLog.d(TAG, " getUserId call ."+"uid:"+uid);
		return uid;
	}
	/**
	 * 渠道支付api1-预下单
	 * @param channelCode
	 * @param channelPayInfo
	 * @param extra
	 * @param opsCallback
	 */
	private void placeOrderByOps(Activity activity,PayAdapterBase payAdapter, String channelCode, ChannelPayInfo channelPayInfo, String extra, PayType payType, final Yodo1OpsCallback opsCallback) {
		// Gathers order, product, user, app, channel and device data into one create-order request
		// for the server.
		YLog.d(TAG, " placeOrderByOps call ...");

		RequestCreateOrder ops_order = new RequestCreateOrder();
		ops_order.setOrderId(channelPayInfo.getOrderId());
		ops_order.setItemId(channelPayInfo.getProductId());
		// Sends the discounted price as text, so 4.8 is sent as "4.8".
		ops_order.setMoney(String.valueOf(channelPayInfo.getProductPrice()));
		ops_order.setGame_extra(channelPayInfo.getExtra());
		ops_order.setProductName(channelPayInfo.getProductName());
		ops_order.setCurrency(channelPayInfo.getCurrency());
		// Passes the isRepeated value, the same flag the pending-order list uses to treat a
		// product as consumable or not.
		ops_order.setProductType(channelPayInfo.isRepeated());
		ops_order.setUid(this.getUserId(activity));
		ops_order.setUcId(Yodo1UserCenter.getUser().getOpsUid());
		ops_order.setYid(Yodo1OpsUser.getInstance().getYid());
		ops_order.setPlayerId(Yodo1OpsUser.getInstance().getUser().getPlayerId());
		ops_order.setAppKey(Yodo1Builder.getInstance().getGameAppkey());
		ops_order.setRegionCode(Yodo1Builder.getInstance().getRegionCode());
		ops_order.setChannelCode(channelCode);
		ops_order.setPublishChannelCode(YSdkUtils.getPublishCode(activity));
		ops_order.setDeviceid(Yodo1GameUtils.getDeviceId(activity));

		ops_order.setNickname(Yodo1UserCenter.getUser().getNickName());
		ops_order.setGameVersion(Yodo1GameUtils.getVersionName());
		ops_order.setGameName(YAppUtils.getAppName(activity));
		ops_order.setExtra(extra);

		ops_order.setProductDesc(channelPayInfo.getProductDesc());
		// Each order is for a quantity of exactly one.
		ops_order.setProductCount("1");
		ops_order.setGameBundleId(YAppUtils.getPackageName(activity));
		//设置sdkVersion
		ops_order.setSdkType(YSdkUtils.getSdkType(activity));
		ops_order.setSdkVersion(YSdkUtils.getSdkVersion(activity));
		//设置渠道sdkVersion
		ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
		// The adapter is looked up again by channelCode; concatenation stores "null" when it
		// reports no version.
		String channelVersion = "" + channelAdapterBase.getSDKVersion();
		ops_order.setPaymentChannelVersion(channelVersion);
		ops_order.setChannelItemCode(""+channelPayInfo.getChannelFid());
		//接入方式
		if(payAdapter != null){
      		String sdkMode = payAdapter.getSdkMode(activity);
      		if(!TextUtils.isEmpty(sdkMode)){
      			ops_order.setGame_type(sdkMode);
      		}
			//渠道 接入SDK 版本
			String channel_version = payAdapter.getChannelVersion(activity);	//渠道sdk版本号
			if(!TextUtils.isEmpty(channel_version)){
				ops_order.setChannel_version(channel_version);
			}
        }

        ops_order.setDeviceInfo(YDeviceUtils.getDeviceInfo(activity));

		// The server response goes straight to opsCallback, which is pay's placeOrder handler.
		PaymentHelper.getInstance().netCreateOrder(ops_order, opsCallback);
	}


	/**
	 * 渠道登陆
	 * @param activity
	 * @param channelCode
	 * @param listener
	 */
	private void callLoginFunction(final Activity activity, String channelCode, Yodo1ResultCallback listener) {
		// Starts the login that pay needs before an order, in "quiet" mode; the login result goes
		// to listener.
		YLog.d(TAG, " callLoginFunction call ...");

		YLog.d(TAG, " <<<提示>>>  检测到该渠道支付之前必须要登陆， 正在自动唤起登陆...");
		Yodo1AccountHelper.getInstance().loginBeforePay(activity, "quiet", listener);

	}
	/**
	 * 获取支付渠道
	 * @param payType
	 * @return
	 */
	public String getPayChannelCode(Context context, PayType payType){
		// Maps a pay type to the channel code the adapter factory is keyed by.
		YLog.d(TAG, " getPayChannelCode call ...");
		String channelCode;
		switch (payType){
			case alipay:
				channelCode = "ALIPAY";
				break;
			case wechat:
				channelCode = "WECHAT";
				break;
			case channel:
				// The configured channel code; startPay treats the value "Drateno" specially.
				channelCode =  Yodo1Builder.getInstance().getChannelCode();
				break;
			default:
				channelCode =  "";
				break;
		}
		return  channelCode;
	}
	/**
	 * 获取支付通道列表
	 * @return
	 */
	public List<PayType> getPayTypeList(Context context){
		// Builds the default pay type list for pay when the caller passes none.
		YLog.d(TAG, " getPayTypeList call ...");
		List<PayType> typeList = new ArrayList<>();

		// Checks each value 1 to 3 against PayType val() codes, so types are added in ascending
		// val order.
		for (int i = 1; i <= 3; i++) {
			PayType payType = null;
			if(i == PayType.wechat.val()){
				payType = PayType.wechat;
			}
			if(i == PayType.alipay.val()){
				payType = PayType.alipay;
			}
			if(i == PayType.channel.val()){
				payType = PayType.channel;
			}
			//获取渠道编号
			String channelCode = getPayChannelCode(context, payType);
			// addPayTypeToList keeps the type only if an adapter exists for its code.
			addPayTypeToList(context, typeList, payType, channelCode);
		}
		return typeList;
	}
	/**
	 * 在typeList中添加支付类型
	 * @param typeList
	 * @param payType
	 * @param channelCode
	 */
	private void addPayTypeToList(Context context, List<PayType> typeList, PayType payType, String channelCode) {
		YLog.d(TAG, " init call ...");

		// A type is added at most once, only with a non-empty channel code other than "Drateno", and
		// only when an adapter for that code is registered.
		if(context == null || typeList == null || payType == null || channelCode == null || "Drateno".equals(channelCode)){
			return;
		}
		if(TextUtils.isEmpty(channelCode)){
			return;
		}
		//获取支付插件
		ChannelAdapterBase publishChannelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
		if(null == publishChannelAdapterBase){
			//没有引用该支付插件
			return;
		}
		if(!typeList.contains(payType)){
			typeList.add(payType);
		}
	}

	/**
	 * 订单状态上报
	 * @param productData
	 * @param channelExtraParam
	 * @param reportOrderInfo
	 * @param reportOrderMsg
	 */
	private void reportOrderStatus(ProductData productData, String channelExtraParam, String reportOrderInfo, String reportOrderMsg){

		// Reports a non-success order result to the server; nothing is sent until an order id
		// exists.
		ReportOrderBean bean = new ReportOrderBean();
		bean.setChannelCode(Yodo1Builder.getInstance().getChannelCode());

		if(!TextUtils.isEmpty(productData.getOrderId())){
			bean.setOrderId(productData.getOrderId());

			// Optional fields are only set when non-empty; reportOrderStatus is called with a null
			// callback, so no result reaches the caller.
			if(!TextUtils.isEmpty(channelExtraParam)){
				bean.setExtra(channelExtraParam);
			}
			if(!TextUtils.isEmpty(reportOrderInfo)){
				bean.setStatusCode(reportOrderInfo);
			}
			if(!TextUtils.isEmpty(reportOrderMsg)){
				bean.setStatusMsg(reportOrderMsg);
			}
			PaymentHelper.getInstance().reportOrderStatus(bean, null);
		}else{
			YLog.d(TAG, " orderId未生成，order状态不上报。");
		}
	}
	/**
	 * 预下单，创建orderId
	 * @param channelPayInfo
	 * @param productData
	 * @param orderListener
	 */
	private void generateOrderIdByOps(final ChannelPayInfo channelPayInfo, final ProductData productData, final Yodo1OpsCallback orderListener) {
		//请求下单
		GeneratorOrderBean orderBean = new GeneratorOrderBean();
		// Asks the server for a new order id using the builder's configured channel code, not the
		// pay type's code.
		orderBean.setAppKey(Yodo1Builder.getInstance().getGameAppkey());
		orderBean.setChannelCode(Yodo1Builder.getInstance().getChannelCode());
		orderBean.setProductId(productData.getProductId());
		orderBean.setProductName(productData.getProductName());
		// The uid uses the builder's current Activity for the device-id fallback.
		orderBean.setUid(getUserId(Yodo1Builder.getInstance().getActivity()));
		orderBean.setYid(Yodo1AccountHelper.getInstance().getUser().getYid());

		PaymentHelper.getInstance().generatOrderId(orderBean, orderListener );

	}

	/**============================================ 查询商品相关接口 ============================================*/

	/**
	 * 查询商品信息
	 * @param activity
	 * @param queryProductId 传null或者"" 表示查询所有,否则表示查询商品ID为queryProductId的商品信息
	 */
	public void requestProductInfo(final Activity activity, String queryProductId) {
		// Answers a product query through queryProductInfo, from the cache, the channel, or the
		// locally configured products.
		YLog.d(TAG, " requestProductInfo call : "+ queryProductId);

		if(!isInitSuccess){
			YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
			return;
		}

		// With an empty cache the channel is asked first; otherwise the cache answers
		// synchronously.
		if (productALLDatas == null || productALLDatas.size() == 0 ) {

			YLog.d(TAG, "size=" + 0 +" requestALLProductInfo call ...");

			List<Element> productElements = Yodo1ProductFactory.getInstance().getAllProduct();
			boolean isChannelOK = false;
			ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapterBase != null){
				// The adapter returns true when it will answer through the callback; false, or no
				// adapter, falls back to the configured products below.
				isChannelOK = channelAdapterBase.getPayAdapter().requestProductInfo(activity, productElements, new ChannelSDKRequestProductCallback() {
					@Override
					public void onResult(int status, List<ChannelPayInfo> channelPayInfoList) {
						// The cache is rebuilt from scratch on every channel answer; a status
						// other than 1 leaves it empty, so the query reports code 0.
						productALLDatas.clear();
						YLog.d(TAG, " requestProductInfo, status = "+ status);
						if(status == 1){
							if (channelPayInfoList != null) {
								for (int i = 0; i < channelPayInfoList.size(); i++) {
									ChannelPayInfo channelPayInfo = channelPayInfoList.get(i);
									ProductData productData = new ProductData(channelPayInfo.getProductId());
									productData.setProductName(channelPayInfo.getProductName());
									productData.setProductDesc(channelPayInfo.getProductDesc());
									productData.setProductPrice(channelPayInfo.getProductPrice());
									productData.setCoin(channelPayInfo.getCoin());
									productData.setCurrency(channelPayInfo.getCurrency());
									productData.setChannelFid(channelPayInfo.getChannelFid());
									productData.setPriceDisplay(channelPayInfo.getPriceDisplay());
									productData.setIsRepeated(channelPayInfo.isRepeated());
									// Each product is added to the cache and also written back to
									// the factory so later lookups see channel prices.
									productALLDatas.add(productData);
									//更新缓存中数据
									Yodo1ProductFactory.getInstance().updataProductData(productData);
								}
							}
						}
						// Answers the query whatever the status, so the caller always gets a
						// callback on this path.
						productCallback(activity, queryProductId);
					}
				});
			}

			YLog.d(TAG, "ChannelAdapter RequestProduct result:" + isChannelOK + " channelAdapterBase:" + channelAdapterBase);

			// Without a channel answer the cache is replaced by the factory's configured product
			// list.
			if (!isChannelOK) {
				productALLDatas.clear();
				//使用管理后台配置的进行查询商品
				productALLDatas = Yodo1ProductFactory.getInstance().getProducts();
				productCallback(activity, queryProductId);
			}
		}else{
			//本地有缓存，直接返回商品
			productCallback(activity,queryProductId);
		}
	}
	/**
	 * Filters the cache by product id, or returns all products for a null or empty id. Code 1
	 * means at least one match: querying "gold" when it is not cached gives code 0 and an empty
	 * list.
	 */
	private void productCallback(Activity activity,String query_productId){
		List<ProductData> productsList = new ArrayList<>();
		YLog.d(TAG, "productALLDatas size:" + productALLDatas.size() +" queryProductId:"+query_productId);
		if (TextUtils.isEmpty(query_productId)) {
			//query_productId为null或者空，表示查询所有商品
			productsList.addAll(productALLDatas);
		} else {
			//查询指定商品
			for (int i = 0; i < productALLDatas.size(); i++) {
				ProductData productData = productALLDatas .get(i);
				// Null cache entries are skipped, and duplicate ids are all returned.
				if (productData != null ) {
					if(query_productId.equals(productData.getProductId())) {
						YLog.d(TAG, "index:"+i + " ProductData:" + productData);
						productsList.add(productData);
					}
				}
			}
		}
		//回调查询结果
		if (productsList.size() > 0) {
			queryProductInfo(1, productsList);
		} else {
			queryProductInfo(0, productsList);
		}
	}
	
	/**
	 * 恢复购买
	 * @param activity
	 */
	public boolean restorePurchase(final Activity activity) {
		// Returns the adapter's own result; without init or an adapter it returns false and sends
		// no callback.
		YLog.d(TAG, " restorePurchase call ...");

		if(!isInitSuccess){
			YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
			return false;
		}

		final List<ProductData> restoreProductDatas = new ArrayList<>();

		List<Element> productElements = Yodo1ProductFactory.getInstance().getAllProduct();
		ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapterBase != null) {

			return channelAdapterBase.getPayAdapter().restorePurchases(activity, productElements, new ChannelSDKRequestProductCallback() {
				@Override
				public void onResult(int status, List<ChannelPayInfo> channelPayInfoList) {

					// Status 1 reports the restored products (possibly none) with code 1; any
					// other status is passed on with an empty list.
					if(status == 1){
						//查询商品成功
						if (channelPayInfoList != null) {
							for (int i = 0; i < channelPayInfoList.size(); i++) {
								ChannelPayInfo channelPayInfo = channelPayInfoList.get(i);
								ProductData productData = new ProductData(channelPayInfo.getProductId());
								productData.setProductName(channelPayInfo.getProductName());
								productData.setProductDesc(channelPayInfo.getProductDesc());
								productData.setProductPrice(channelPayInfo.getProductPrice());
								productData.setCoin(channelPayInfo.getCoin());
								productData.setCurrency(channelPayInfo.getCurrency());
								productData.setChannelFid(channelPayInfo.getChannelFid());
								productData.setPriceDisplay(channelPayInfo.getPriceDisplay());
								restoreProductDatas.add(productData);
							}
						}
						//回调接口
						restorePurchased(1, restoreProductDatas);
					}else{
						//回调接口
						restorePurchased(status, restoreProductDatas);
					}
				}
			});
		}
		return false;
	}

	/**
	 * 查询漏单
	 * @param activity
	 */
	public void queryMissOrder(Activity activity) {
		// Recovers unfinished orders in three steps: the server's missed-order list, a per-order
		// status check of the locally saved orders, then the channel. The combined map is reported
		// once through the private queryMissOrder.
		YLog.d(TAG, " queryMissOrder call ..." +"userId:" + this.getUserId(activity));
		final HashMap<String, ProductData>  productsList = new HashMap<>();
		// This snapshot is taken before the server call; the per-order checks iterate it even if
		// queryMissOrder_addAndRemove removes some of those records from storage.
		final List<ChannelPayInfo> localMissProducts = this.getLocalMissProduct(activity);

		//先从服务器进行查询
		PaymentHelper.getInstance().queryMissOrdersV2(this.getUserId(activity),
				Yodo1Builder.getInstance().getGameAppkey(),
				Yodo1Builder.getInstance().getRegionCode(),
				Yodo1Builder.getInstance().getChannelCode(),
				new QeryMissOrderResultListener() {
					// Both outcomes end in queryMissORderByChannel, so the caller gets exactly one
					// final callback from the channel step.
					@Override
					public void onSuccess(int status, String msg, QueryMissOrders bean) {

						//1、根据服务器返回订单信息和本地的漏单进行获取需要补单的ProductId
						queryMissOrder_addAndRemove(activity, productsList, bean);

						//2、逐个查询本地漏单的订单状态
						queryMissORder_interatorQueryOrders(activity, productsList, localMissProducts, 0, new Runnable() {
							@Override
							public void run() {
								//3、向channel进行一遍获取，并回调汇总
								queryMissORderByChannel(activity, productsList);
							}
						});

					}
					@Override
					public void onFail(int status, String msg) {
						
						//1、查询本地是否存在漏单
						queryMissORder_interatorQueryOrders(activity, productsList, localMissProducts, 0, new Runnable() {
							@Override
							public void run() {
								queryMissORderByChannel(activity, productsList);
							}
						});
					}
				});
	}
	/**
	 * Queries one local order at a time and recurses on index + 1 from the response, so requests
	 * never overlap; finishlistener runs once the last index is handled.
	 */
	private void queryMissORder_interatorQueryOrders(final Activity activity, final HashMap<String, ProductData> productsList, final List<ChannelPayInfo> localMissProducts, final int index, final Runnable finishlistener ){
		YLog.d(TAG, "queryMissORder_interator QueryOrders"+ " localMissProducts:" + localMissProducts.size() + "  index:" + index);

		final ChannelPayInfo finalInfo;
		try {
			// An index past the end, including index 0 of an empty list, finishes immediately.
			finalInfo = localMissProducts.get(index);
		} catch (Exception e){
			finishlistener.run();
			return;
		}
		PaymentHelper.getInstance().netQueryPayResult(finalInfo.getOrderId(), null, new HttpYodo1Listener() {
			@Override
			public void onSuccess(int status, String desc, JSONObject body) {
				// Status values 1 and 3 to 9 count as orders to restore: the product is added
				// keyed by order id and the local record removed. A missing status defaults to 0
				// and keeps the record.
				int orderStatus = body.optInt("status" , 0);
				switch (orderStatus){
					case 1:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					{

						ProductData productData =
								Yodo1ProductFactory.getInstance().getProductData(finalInfo.getProductId());
						// An unknown product id is not added, but its local record is still
						// removed.
						if(productData != null) {
							productData.setOrderId(finalInfo.getOrderId());
							if(!TextUtils.isEmpty(finalInfo.getChannelFid())){
								productData.setChannelFid(finalInfo.getChannelFid());
							}
							productsList.put(finalInfo.getOrderId(), productData);
						}
						removeProductDatatoLocal(activity , finalInfo.getOrderId());
					}
					break;
					default:
						break;
				}

				// The last index runs finishlistener; earlier ones continue with the next record.
				if(localMissProducts.size() -1 == index){
					finishlistener.run();
				} else if(index < localMissProducts.size() -1){
					queryMissORder_interatorQueryOrders(activity, productsList, localMissProducts, index + 1, finishlistener);
				}

			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				//其余失败情况保留在本地
				if(statusCode == 10){
					removeProductDatatoLocal(activity, finalInfo.getOrderId());
				}
				if(localMissProducts.size() -1 == index){
					finishlistener.run();
				} else if(index < localMissProducts.size() -1){
					queryMissORder_interatorQueryOrders(activity, productsList, localMissProducts, index + 1, finishlistener);
				}
			}
		});

	}
	/**
	 * Adds the channel's unfinished orders to the map and sends the combined result.
	 */
	private void queryMissORderByChannel(Activity activity , final HashMap<String, ProductData>  productDatas){
		YLog.d(TAG, " queryMissORderByChannel call." +"productDatas:"+ productDatas);
		boolean isChannelOK = false;
		ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		YLog.d(TAG, " channelAdapter:" + channelAdapterBase);
		if(channelAdapterBase != null) {
			// True means the adapter will answer through the callback; false, or no adapter,
			// reports the map as it is.
			isChannelOK = channelAdapterBase.getPayAdapter().queryMissOrder(activity, new ChannelSDKRequestProductCallback() {
				@Override
				public void onResult(int status, List<ChannelPayInfo> channelPayInfoList) {

					int size = channelPayInfoList == null? 0 : channelPayInfoList.size();
					YLog.e(TAG, "queryMissOrder channel返回,status:" + status + " size:" + size);
					if (size > 0) {
						for (ChannelPayInfo info : channelPayInfoList) {
							YLog.e(TAG, "OrderId:" + info.getOrderId() + " productId:" + info.getProductId() + " fid:" + info.getChannelFid());
						}
					}

					// For status 1 with items, each order's product is added keyed by the
					// channel's order id and its local record removed, then the result is reported
					// with code 1.
					if(status == 1){
						if (channelPayInfoList != null && channelPayInfoList.size() > 0) {
							for (int i = 0; i < channelPayInfoList.size(); i++) {
								ChannelPayInfo channelPayInfo = channelPayInfoList.get(i);
								ProductData productData = Yodo1ProductFactory.getInstance().getProductData(channelPayInfo.getProductId());
								if(productData != null) {
									productData.setOrderId(channelPayInfo.getOrderId());
									if(!TextUtils.isEmpty(channelPayInfo.getChannelFid())){
										productData.setChannelFid(channelPayInfo.getChannelFid());
									}
									productDatas.put(channelPayInfo.getOrderId(), productData);
								}
								removeProductDatatoLocal(activity,channelPayInfo.getOrderId());
							}
							YLog.e(TAG, "queryMissOrder channel productsList.size:" + productDatas.size());
							queryMissOrder(1, productDatas);
						} else {
							YLog.e(TAG, "queryMissOrder channel 查询漏单，没有数据");
							// Without channel items the code is 1 if the server or local steps
							// found anything, otherwise the channel's status; for example, two
							// server orders plus a failed channel give code 1 with both.
							queryMissOrder(productDatas.size() == 0?status:1, productDatas);
						}
					} else {
						//查询漏单失败
						YLog.e(TAG, "queryMissOrder channel 查询漏单返回失败");
						queryMissOrder(productDatas.size() == 0?status:1, productDatas);
					}
				}
			});
		}
		// Without a channel answer the result is reported with code 1 even when the map is empty.
		if(!isChannelOK){
			int size = productDatas == null ? 0 : productDatas.size();
			YLog.d(TAG, "queryMissOrder 本地返回."+"productDatas:" + productDatas +" size:" + size);
			if (size > 0) {

				Set<String> keys =  productDatas.keySet();
				Iterator<String> iterator = keys.iterator();
				while (iterator.hasNext()){
					String key = iterator.next();
					ProductData info = productDatas.get(key);
					YLog.e(TAG, "OrderId:" + info.getOrderId() + " productId:" + info.getProductId() + " fid:" + info.getChannelFid());
				}
			}
			queryMissOrder(1, productDatas);
		}
	}
	/**
	 * Adds the server's missed orders to the map and removes matching local records: consumables
	 * (isRepeated 1) match by order id, other products by product id.
	 */
	private void queryMissOrder_addAndRemove(Activity activity , HashMap<String, ProductData> productsList , QueryMissOrders bean){

		List<ChannelPayInfo> localMissProducts = this.getLocalMissProduct(activity);

		YLog.d(TAG, "queryMissOrder_addAndRemove" +" queryMissOrderV2 JSONArrayLength ： "+ localMissProducts.size());
		if(bean != null && bean.getData() !=null) {
			List<QueryMissOrders.MissOrder> missOrders = bean.getData();
			if(!missOrders.isEmpty()){
				for (QueryMissOrders.MissOrder order : missOrders){
					String orderId = order.getOrderId();
					String productId = order.getProductId();

					// Server orders whose product is unknown to the factory are not added, though
					// matching local records are still removed.
					ProductData productData = Yodo1ProductFactory.getInstance().getProductData(productId);
					if(productData != null) {
						productData.setOrderId(orderId);
						productsList.put(orderId, productData);
					}
					if(!localMissProducts.isEmpty()) {
						for (ChannelPayInfo info : localMissProducts) {
							if (info.isRepeated() == 1
									&& TextUtils.equals(orderId, info.getOrderId())) {
								removeProductDatatoLocal(activity, orderId);
							} else if (info.isRepeated() != 1
									&& TextUtils.equals(productId, info.getProductId())) {
								removeProductDatatoLocal(activity, info.getOrderId());
							}
						}
					}
				}
			}
		}
	}


	/**
	 * 查询订阅商品
	 * @param activity
	 */
	public void querySubscriptions(final Activity activity) {
		// Reports the channel's active subscriptions; without init or an adapter no callback is
		// sent.
		YLog.d(TAG, " querySubscriptions call ...");

		if(!isInitSuccess){
			YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
			return;
		}

		List<Element> productElements = Yodo1ProductFactory.getInstance().getAllProduct();
		ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapterBase != null) {
			channelAdapterBase.getPayAdapter().querySubscriptions(activity, productElements, new ChannelSDKRequestProductCallback() {
				@Override
				public void onResult(int status, List<ChannelPayInfo> channelPayInfoList) {
					// The time is taken when the channel answers and passed to the listener with
					// the list.
					long querySubscriptionsTime = System.currentTimeMillis();
					if (status == 1) {
						List<ProductData> subscriptionsProductDatas = new ArrayList<>();
						//查询商品成功
						if (channelPayInfoList != null) {
							for (int i = 0; i < channelPayInfoList.size(); i++) {
								ChannelPayInfo channelPayInfo = channelPayInfoList.get(i);
								ProductData productData = new ProductData(channelPayInfo.getProductId());
								productData.setChannelFid(channelPayInfo.getChannelFid());
								productData.setPaytime(channelPayInfo.getPaytime());
								productData.setexpiresTime(channelPayInfo.getexpiresTime());
								productData.setAutoRenewing(channelPayInfo.isAutoRenewing());
								subscriptionsProductDatas.add(productData);
							}
						}

						querySubscriptions(1, querySubscriptionsTime, subscriptionsProductDatas);
					} else {
						// A failed query reports the channel status with a null list, not an empty
						// one.
						querySubscriptions(status, querySubscriptionsTime, null);
					}
				}
			});
		}
	}
	/**
	 * 款 Consumables 的校验
	 * @param activity
	 */
	public void inAppVerify(Activity activity){
			// Reports verified consumable purchases from the channel, but only for status 1; other
			// statuses send no callback.
			YLog.d(TAG, " inAppVerify call ...");

			if(!isInitSuccess){
				YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
				return;
			}

			List<Element> productElements = Yodo1ProductFactory.getInstance().getAllProduct();
			ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if (channelAdapterBase != null) {
				channelAdapterBase.getPayAdapter().inAppPurchasesVerify(activity, productElements, new ChannelSDKRequestProductCallback() {
					@Override
					public void onResult(int status, List<ChannelPayInfo> channelPayInfoList) {
						if (status == 1) {
							List<ProductData> inProductDatas = new ArrayList<>();
							//查询商品成功
							if (channelPayInfoList != null) {
								for (int i = 0; i < channelPayInfoList.size(); i++) {
									ChannelPayInfo channelPayInfo = channelPayInfoList.get(i);
									ProductData productData = new ProductData(channelPayInfo.getProductId());
									productData.setProductName(channelPayInfo.getProductName());
									productData.setProductDesc(channelPayInfo.getProductDesc());
									productData.setProductPrice(channelPayInfo.getProductPrice());
									productData.setCoin(channelPayInfo.getCoin());
									productData.setCurrency(channelPayInfo.getCurrency());
									productData.setChannelFid(channelPayInfo.getChannelFid());
									productData.setPriceDisplay(channelPayInfo.getPriceDisplay());
									inProductDatas.add(productData);
									YLog.d(TAG, "inAppVerify success "+productData.getChannelFid());
								}
							}

							//回调接口
							inAppVerifyPurchased(1, inProductDatas);
						}
					}
				});
			}
		}
		
	/**
	 * 发货
	 * @param orders 订单ID数组
	 */
	public void sendGoods(final String[] orders) {
		// Tells the server the given orders were delivered; it is skipped without a callback when
		// not initialised, when orders is empty, or in "online" sdk mode.
		YLog.d(TAG, " sendGoods call ...");
		if(!isInitSuccess){
			YLog.d(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
			return;
		}

		if ( orders == null || orders.length <= 0 ) {
			YLog.d(TAG, " 终止执行，orders为空。");
			return;
		}
		
		if ("online".equals(YSdkUtils.getSdkMode())) {
			// 网游不调用发货接口
			YLog.d(TAG, " 终止执行，警告: 网游不调用发货接口");
			return;
		}

		//通知发货
		PaymentHelper.getInstance().netSendGoodsOver(Arrays.asList(orders), new Yodo1OpsCallback() {
			@Override
			public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
				if ( resultCode == Yodo1OpsCallback.ResultCode.Success) {
					YLog.d(TAG, "通知发货 >>>>> success");
					// The server result maps to 1 on success and -1 otherwise, with the server
					// message as the second argument.
					sendGoods(1, msg);
				} else {
					YLog.d(TAG, "通知发货 >>>>> fail");
					sendGoods(-1, msg);
				}
			}
		});
	}
	
	/**
	 * Tells the server delivery of the given orders failed, with the same skip rules and 1/-1
	 * result codes as sendGoods.
	 */
	public void sendGoodsFail(final String[] orders) {
		YLog.d(TAG, " sendGoodsFail call ...");
		if(!isInitSuccess){
			YLog.d(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
			return;
		}
		if ( orders == null || orders.length <= 0 ) {
			YLog.d(TAG, " 终止执行，orders为空。");
			return;
		}
		
		if ("online".equals(YSdkUtils.getSdkMode())) {
			//网游不调用发货接口
			YLog.d(TAG, " 终止执行，警告: 网游不调用发货接口");
			return;
		}

		//通知发货失败
		PaymentHelper.getInstance().netSendGoodsFail(Arrays.asList(orders), new Yodo1OpsCallback() {
			@Override
			public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
				if ( resultCode == Yodo1OpsCallback.ResultCode.Success) {
					YLog.d(TAG, "通知发货失败。 >>>>> success");
					sendGoodsFail(1, msg);
				} else {
					YLog.d(TAG, "通知发货失败。 >>>>> Fail");
					sendGoodsFail(-1, msg);
				}
			}
		});
	}
	
	/**============================================ 支付类本地缓存处理 ============================================*/
	/**
	 * 保存当前购买订单商品的productId,更新漏单表
	 * @param
	 */
	private void saveProductDatatoLocal(Context context, ChannelPayInfo info){

		// Appends a pending-order record to the local list before the channel SDK runs; nothing is
		// stored without an order id.
		if(info == null || TextUtils.isEmpty(info.getOrderId())){
			//orderId为空
			return;
		}
		//通过本地orderId或者productId查询存在的漏单数据
		boolean hasRecord = false;
		String curOrderProductInfo = YSharedPreferences.getString(context, "MissOrderProductData");
		List<ChannelPayInfo> array = this.getLocalMissProduct(context);
		// A consumable counts as already saved when its order id matches; other products match by
		// product id, so a second order for one is not recorded. For example, with "vip" saved
		// under order A, order B for "vip" is skipped.
		for(ChannelPayInfo item: array){
			if (item.isRepeated() == 1
					&& TextUtils.equals(item.getOrderId(), info.getOrderId())) {
				//根据orderId判断 写入标记为消耗品的商品
				hasRecord = true;
				break;
			} else if (item.isRepeated() != 1
					&& TextUtils.equals(item.getProductId(), info.getProductId())) {
				//根据productId判断，已经写入的非消耗品区别于其他非消耗品
				hasRecord = true;
				break;
			}
		}
		try {
			// An empty preference starts a new array; otherwise new records are appended to the
			// stored one.
			JSONArray jsonArray = TextUtils.isEmpty(curOrderProductInfo)? new JSONArray(): new JSONArray(curOrderProductInfo);

			if (!hasRecord) {
				//没有存储过该product
				//保存新的mssProductId最新表到预存
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("orderId", info.getOrderId());
				jsonObject.put("paytime", info.getPaytime());
				jsonObject.put("isRepeat", info.isRepeated());
				jsonObject.put("extras", info.getExtra());
				jsonObject.put("productId", info.getProductId());
				jsonObject.put("productName", info.getProductName());
				jsonObject.put("productDesc", info.getProductDesc());
				jsonObject.put("productPrice", info.getProductPrice());
				jsonObject.put("channelFid", info.getChannelFid());
				// The order response must be JSON; if it is not, the exception is caught before
				// the append and the record is not saved.
				JSONObject response_json = new JSONObject(info.getResponse());
				// The channel order number is copied only when the response carries one.
				if(response_json.has("orderNumber")){
					jsonObject.put("channelOrderId", response_json.optString("orderNumber"));
				}

				//保存商品ID信息
				jsonArray.put(jsonObject);
				YLog.d(TAG, "已经将订单信息存储至本地 "+ jsonArray.toString());
				YSharedPreferences.put(context, "MissOrderProductData",jsonArray.toString());
			} else {
				YLog.d(TAG, "消耗品orderId已经存在,非消耗品productId已经存在。");
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 移除缓存储存订单信息数据
	 * @param orderId
	 */
	private void removeProductDatatoLocal(Context context, String orderId) {
		// Nothing is removed when the builder has no current Activity.
		if(Yodo1Builder.getInstance().getActivity() == null){
			YLog.e("应用已退出");
			return;
		}
		//获取本地订单信息数据
		String jsonValue = YSharedPreferences.getString(context, "MissOrderProductData");
		YLog.d(TAG, "removeProductDatatoLocal 获取本地缓存的订单信息 "+ jsonValue);

		if(TextUtils.isEmpty(jsonValue)){
			//本地没有存储过该订单
			YLog.d("本地没有缓存的漏单信息");
			return;
		}
		JSONArray nowJSONArray;
		JSONArray array;
		try {
			nowJSONArray  = new JSONArray();
			array = new JSONArray(jsonValue);

			// Rebuilds the array without every entry whose orderId equals the given one.
			for(int i = 0; i < array.length(); i++){
				//指定orderId不加入到新的jsonArray中
				JSONObject jsonobject = array.getJSONObject(i);
				if(!TextUtils.equals(orderId, jsonobject.optString("orderId"))){
					nowJSONArray.put(jsonobject);
				}
			}
			//新的JSONArray长度等于原始，不需要移除。
			if(array.length() == nowJSONArray.length()){
				YLog.d(TAG, "没有需要移除的订单，漏单长度:"+array.length());
			}else {
				YLog.d(TAG, "移除订单后漏单长度:"+nowJSONArray.length());
				//覆盖本地缓存
				YSharedPreferences.put(context, "MissOrderProductData", nowJSONArray.toString());
			}
		} catch (Exception e) {
			YLog.d("removeProductDatatoLocal", e);
		}
	}
	/**
	 * 获取之前缓存在本地的支付的商品productId数据
	 */
	private List<ChannelPayInfo> getLocalMissProduct(Context context){

		// Reads the saved pending orders back as ChannelPayInfo objects; an empty list means none,
		// no Activity, or unreadable storage.
		List<ChannelPayInfo> retList = new ArrayList<>();

		if(Yodo1Builder.getInstance().getActivity() == null){
			YLog.e("应用已退出");
			return retList;
		}

		//获取本地订单信息数据
		String jsonValue = YSharedPreferences.getString(context, "MissOrderProductData");
		YLog.d(TAG,"获取本地缓存的订单信息 " + jsonValue);

		if(TextUtils.isEmpty(jsonValue)){
			//本地没有存储过该订单
			YLog.d("本地没有缓存的漏单信息");
			return retList;
		}

		try {
			JSONArray array = new JSONArray(jsonValue);
			for(int i = 0 ; i < array.length() ; i ++){
				// A non-object element throws here, and the outer catch returns the entries read
				// so far.
				JSONObject item = (JSONObject) array.get(i);
				ChannelPayInfo info = new ChannelPayInfo();
				try {
					info.setOrderId(item.optString("orderId"));
					info.setPaytime(item.optLong("paytime"));
					info.setExtra(item.optString("extras"));
					info.setProductId(item.optString("productId"));
					info.setProductName(item.optString("productName"));
					info.setProductDesc(item.optString("productDesc"));
					info.setProductPrice(item.optDouble("productPrice"));
					// A record without isRepeat defaults to 1 and is treated as a consumable
					// matched by order id.
					info.setIsRepeated(item.optInt("isRepeat", 1));
					info.setChannelFid(item.optString("channelFid"));

					// The response is rebuilt as JSON from the stored channel order id and any key
					// fields, with missing values as empty strings.
					JSONObject json = new JSONObject();
					json.put("orderNumber", item.optString("channelOrderId"));
					json.put("privateKey", item.optString("privateKey"));
					json.put("publicKey", item.optString("publicKey"));
					info.setResponse(json.toString());
				}catch (Exception e){
					YLog.d("本地缓存出错,index:"+i+" info:"+item,e);
				}
				// An entry is added even when filling it failed partway, keeping whatever fields
				// were set.
				retList.add(info);
			}
		} catch (Exception e) {
			YLog.d(TAG, e);
		}
		return retList;

	}
	
	/**============================================ productdata回调 ============================================*/

	@Override
	public final void purchased(int code, String orderId, ProductData productData, PayType payType) {
		// After notifying the listener: code 1 syncs the order status with the server, 203 is
		// tracked as a missed order, and every other code as an error.
		YLog.d(TAG, "purchased listener:" + listener);

		if (listener != null) {
			listener.purchased(code, orderId, productData, payType);
		}

		if (code != 1) {
			if (code != 203) {
				//上报error给sensor
				trackError(code, productData, payType);
			} else {
				//处理漏单
				trackMissOrder(code, productData, payType);
			}

		} else{
			//处理购买成功回调
			PaymentHelper.getInstance().syncOrderStatusForSdk(new String[]{orderId}, null);
		}
	}

	@Override
	public final void queryProductInfo(int code, List<ProductData> productsList) {
		// productsList must not be null, since its size is logged before forwarding.
		YLog.d(TAG, "queryProductInfo"+" code:" + code + " productsSize:"+productsList.size());

		if (listener != null) {
			listener.queryProductInfo(code, productsList);
		}
	}
	
	/**
	 * Sends the combined missed-order result. For code 1, each order is also recorded in orderInfo
	 * for trackOrderReceived, and all the order ids are synced with the server.
	 */
	private void queryMissOrder(int code, HashMap<String, ProductData> productsList) {

		final List<ProductData> productDatas_return = new ArrayList<ProductData>();
		List<String> productOrderIds_sync = new ArrayList<String>();

		// Only code 1 with entries fills the return list; any other code reports an empty list.
		if (code == 1 &&
				productsList != null && !productsList.isEmpty()) {

			for (Entry<String, ProductData> entry : productsList.entrySet()) {

				ProductData productData = entry.getValue();
				String orderId = entry.getKey();

				productDatas_return.add(productData);
				productOrderIds_sync.add(orderId);

				ChannelPayInfo channelPayInfo = new ChannelPayInfo();
				channelPayInfo.setOrderId(productData.getOrderId());
				channelPayInfo.setProductId(productData.getProductId());
				channelPayInfo.setProductName(productData.getProductName());
				channelPayInfo.setProductPrice(productData.getProductPrice());
				channelPayInfo.setIsRepeated(productData.isRepeated());
				channelPayInfo.setCurrency(productData.getCurrency());
				channelPayInfo.setChannelFid(productData.getChannelFid());

				// Keyed by the map key, which is the order id the order was found under.
				orderInfo.put(orderId, channelPayInfo);
			}

			//同步补单订单状态
			String[] orders = new String[productOrderIds_sync.size()];
			for (int i = 0; i < productOrderIds_sync.size(); i++) {
				orders[i] = productOrderIds_sync.get(i);
			}
			PaymentHelper.getInstance().syncOrderStatusForSdk(orders, null);
		}

		// Notifies the listener, then sends the replace_Order tracking.
		if (listener != null) {
			listener.queryMissOrder(code, productDatas_return);
		}
		//上报sensor
		trackReplaceOrder(code, productDatas_return);
	}
	/**
	 * Passes a missed-order result straight to the listener, with none of the tracking or syncing
	 * of the map-based overload.
	 */
	@Override
	public final void queryMissOrder(int code, List<ProductData> productsList) {
		if (listener != null) {
			listener.queryMissOrder(code, productsList);
		}
	}
	
	/**
	 * Passes restore results straight to the listener.
	 */
	@Override
	public final void restorePurchased(int code, List<ProductData> productsList) {
		if (listener != null) {
			listener.restorePurchased(code, productsList);
		}
	}
	
	/**
	 * Passes consumable verification results straight to the listener.
	 */
	@Override
	public void inAppVerifyPurchased(int code, List<ProductData> productsList) {
		if (listener != null) {
			listener.inAppVerifyPurchased(code, productsList);
		}
	}
	
	/**
	 * Passes subscription results and the query time straight to the listener.
	 */
	@Override
	public void querySubscriptions(int code, long querySubscriptionsTime,  List<ProductData> productsList) {
		if (listener != null) {
			listener.querySubscriptions(code, querySubscriptionsTime, productsList);
		}
	}
	
	/**
	 * Passes the delivery result straight to the listener.
	 */
	@Override
	public void sendGoods(int code, String orderNo) {
		
		if (listener != null) {
			listener.sendGoods(code, orderNo);
		}
	}
	
	/**
	 * Passes the delivery-failure result straight to the listener.
	 */
	@Override
	public void sendGoodsFail(int code, String orderNo) {
		
		if (listener != null) {
			listener.sendGoodsFail(code, orderNo);
		}
	}
	/**============================================ 加载框 ============================================*/
	private void showLoading(final Activity activity){
		//锁1分钟
		lock();
		// The lock is taken before the dialog is posted, so a public pay call arriving right away
		// is already ignored.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIUtils.showLoadingDialog(activity);
			}
		});
	}
	private void hideLoading(final Activity activity){
		// Releasing the lock first lets a new pay call start even before the dialog is hidden on
		// the UI thread.
		unlock();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIUtils.hideLoadingDialog(activity);
			}
		});
	}

	/**
	 * Sends the order_Request event for an order and stores its info in orderInfo under the server
	 * order id, for both success and failure.
	 */
	private void trackOrderCreate(final  String opsOrderId, final Yodo1OpsCallback.ResultCode resultCode, final ChannelPayInfo channelPayInfo, String channelCode) {
		JSONObject jsonObject = new JSONObject();
		try {
			if(resultCode == Yodo1OpsCallback.ResultCode.Success){
				jsonObject.put("result", "success");
			}else{
				jsonObject.put("result", "fail");
			}
			//设置渠道sdkVersion
			jsonObject.put("paymentChannelVersion", ""+ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getSDKVersion());
			jsonObject.put("paymentChannelCode", ""+channelCode);
			jsonObject.put("itemCode", ""+channelPayInfo.getProductId());
			jsonObject.put("itemName", ""+channelPayInfo.getProductName());
			jsonObject.put("itemType", ""+channelPayInfo.isRepeated());
			jsonObject.put("itemPrice", ""+channelPayInfo.getProductPrice());
			jsonObject.put("orderId", ""+channelPayInfo.getOrderId());
			//货币单位
			jsonObject.put("itemCurrency", ""+channelPayInfo.getCurrency());
			YLog.d(TAG, "track event : "+SENSOR_ORDER_REQUEST);
			// Stored only if every JSON put succeeded, because a JSONException skips the rest of
			// the block.
			orderInfo.put(opsOrderId, channelPayInfo);
			Yodo1Sensor.track(SENSOR_ORDER_REQUEST, jsonObject);
		} catch (JSONException e) {
			YLog.d(TAG, "track order_Request error : "+ e.getMessage());
		}
	}
	/**
	 * Sends the order_Error event with the purchase code and, if a channel code was recorded, the
	 * channel's own error.
	 */
	private void trackError(int code, ProductData productData, PayType payType) {
		JSONObject jsonObject = new JSONObject();
		try {
			if(productData != null) {
				jsonObject.put("itemCode", "" + productData.getProductId());
				jsonObject.put("itemName", "" + productData.getProductName());
				jsonObject.put("orderId", "" + productData.getOrderId());
			}
			jsonObject.put("yodo1ErrorCode",""+code);
			if(channelErrorCode != null) {
				jsonObject.put("channelErrorCode", "" + channelErrorCode);
			}

			YLog.d(TAG, "track event : "+SENSOR_ORDER_ERROR);
			Yodo1Sensor.track(SENSOR_ORDER_ERROR, jsonObject);
		} catch (JSONException e) {
			YLog.d(TAG, "track order error to sensor: "+ e.getMessage());
		}
	}

	/**
	 * Sends order_Item_Received once per cached order among orderIds and removes it, so an order
	 * is reported at most once; uncached ids are only logged.
	 */
	public void trackOrderReceived(String[] orderIds){
		synchronized (orderInfo) {
			final Set<String> orderIdsInCache = orderInfo.keySet();
			// An empty cache or null array returns at once, with no events sent.
			if (orderIdsInCache.isEmpty() || orderIds == null) {
				YLog.d(TAG, "order is null or empty");
				return;
			}
			// Walks the array from last to first; because keySet is a live view, ids removed
			// earlier are no longer found if repeated.
			for (int index = orderIds.length - 1; index >= 0; index--) {
				String orderId = orderIds[index];
				if (orderIdsInCache.contains(orderId)) {
					JSONObject jsonObject = new JSONObject();
					try {
						if (orderInfo.get(orderId) != null) {
							jsonObject.put("itemCode", "" + orderInfo.get(orderId).getProductId());
							jsonObject.put("itemName", "" + orderInfo.get(orderId).getProductName());
							jsonObject.put("orderId", "" + orderInfo.get(orderId).getOrderId());
						}

						YLog.d(TAG, "track event : " + SENSOR_ORDER_ITEM_RECEIVED);
						Yodo1Sensor.track(SENSOR_ORDER_ITEM_RECEIVED, jsonObject);
						// Removal happens only after a successful track, so an entry is kept if
						// building its event throws.
						orderInfo.remove(orderId);
					} catch (JSONException e) {
						YLog.d(TAG, "track order received to sensor:  " + e.getMessage());
					}
				} else {
					YLog.d(TAG, "待收货 orderId 不存在 ：" + orderId);
				}
			}
		}
	}
	/**
	 * Sends the order_Pending event for a purchase reported with code 203.
	 */
	private void trackMissOrder(int code, ProductData productData, PayType payType) {

		JSONObject jsonObject = new JSONObject();
		try {
			if(productData != null) {
				jsonObject.put("itemCode", "" + productData.getProductId());
				jsonObject.put("itemName", "" + productData.getProductName());
				jsonObject.put("orderId", "" + productData.getOrderId());
			}
			YLog.d(TAG, "track event : "+ SENSOR_ORDER_MISS_ORDER);
			Yodo1Sensor.track(SENSOR_ORDER_MISS_ORDER, jsonObject);
		} catch (JSONException e) {
			YLog.d(TAG, "track miss order  to sensor: "+ e.getMessage());
		}
	}
	/**
	 * Sends one replace_Order event per recovered product, reusing one JSON object whose item
	 * fields are overwritten each time.
	 */
	private void trackReplaceOrder(int code, List<ProductData> productDatas) {

		JSONObject jsonObject = new JSONObject();
		try {
			if(code == 1){
				jsonObject.put("result", "success");
			}else{
				jsonObject.put("result", "fail");
			}
			// An empty list sends nothing; since the private queryMissOrder only fills the list
			// for code 1, a "fail" result is never sent from there.
			if (productDatas != null && productDatas.size() > 0) {
				for (int i = 0; i < productDatas.size(); i++) {
					jsonObject.put("itemCode", "" + productDatas.get(i).getProductId());
					jsonObject.put("itemName", ""+productDatas.get(i).getProductName());
					jsonObject.put("orderId", ""+productDatas.get(i).getOrderId());

					YLog.d(TAG, "track event : "+ SENSOR_ORDER_REPLACE_ORDER);
					Yodo1Sensor.track(SENSOR_ORDER_REPLACE_ORDER, jsonObject);
				}
			}
		} catch (JSONException e) {
			YLog.d(TAG, "track replace order  to sensor: "+ e.getMessage());
		}
	}
}
