/*
 * Connects the vivo union SDK to the application and activity lifecycle. onApplicationCreate reads
 * the app id, cp id and cp key into SdkConfigVivo and initialises the SDK with that app id.
 * onActivityCreate registers privacy consent, the account callback and the miss-order handler. The
 * account callback completes AccountAdaptervivo.login: it fills that class's static token and
 * openid. It then posts to the waiting handler or, when no login is waiting, passes the session to
 * the host account helper by reflection. Missed orders that vivo returns are stored in
 * PayAdapterVivo.orderResultInfoList and reported as complete.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.pay.PayAdapterVivo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BasicAdapterVivo extends BasicAdapterBase {
	/**
	 * Finds the host helper by class name and creates it with its no-arg constructor. It then
	 * calls loginOps(Activity, boolean, String, String, String) with true and an empty last
	 * argument. A missing class, a changed signature or an exception thrown inside the call is
	 * only logged.
	 */
	private  static void loginOps(Activity activity,String authtoken,String openid){
		try {
			Class<?> accountHelperClass = Class.forName("com.drateno.android.sdk.helper.Yodo1AccountHelper");
			Object accountHelper =  accountHelperClass.newInstance();
		    Method method = accountHelperClass.getDeclaredMethod("loginOps", Activity.class,boolean.class,String.class,String.class,String.class);
		    method.invoke(accountHelper,activity,true,authtoken,openid,"");
		} catch (Exception e) {
			YLog.i(SdkConfigVivo.TAG,e);
		}
	}
	
	/**
	 * Same reflective pattern as loginOps, calling the host user center's logout(Activity). Any
	 * failure is only logged.
	 */
	private  static void logout(Activity activity){
		try {
			Class<?> userCenterClass = Class.forName("com.drateno.android.sdk.open.Yodo1UserCenter");
			Object userCenter =  userCenterClass.newInstance();
		    Method method = userCenterClass.getDeclaredMethod("logout", Activity.class);
		    method.invoke(userCenter,activity);
		} catch (Exception e) {
			YLog.i(SdkConfigVivo.TAG,e);
		}
	}
	
	@Override
	public void onApplicationAttach(Application application, Context base) {
	}

	@Override
	public void onApplicationCreate(Application application) {
		// Application初始化
		SdkConfigVivo.APPID =  YPropertiesUtils.getInstance().getBasicConfigValue(SdkConfigVivo.APPID_VIVO);
		SdkConfigVivo.CPID =  YPropertiesUtils.getInstance().getBasicConfigValue(SdkConfigVivo.CPID_VIVO);
		SdkConfigVivo.CPKEY =  YPropertiesUtils.getInstance().getBasicConfigValue(SdkConfigVivo.CPKEY_VIVO);
		
		// True only when the SDK mode is exactly "online". Any other value, null included, gives
		// false.
		SdkConfigVivo.ONLINE_NETWORK = "online".equals(YSdkUtils.getSdkMode());
        // Must follow the config reads above, because it uses the APPID just loaded.
        VivoUnionSDK.initSdk( application, SdkConfigVivo.APPID,false);
	}

	@Override
	public void onApplicationConfigurationChanged(Application application, Configuration config) {

	}

	@Override
	public void onApplicationLowMemory(Application application) {

	}

	@Override
	public void onApplicationTrimMemory(Application application, int level) {

	}

	@Override
	public void onActivityCreate(final Activity activity) {
		VivoUnionSDK.onPrivacyAgreed(activity);
		// Activity初始化
		//注册vivo账户登陆事件处理回调
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
			@Override
			public void onVivoAccountLogin(String name, String openid, String token) {
				YLog.i("ChannelAdaptervivo " + " name=" + name + ", openid=" + openid
						+ ", authtoken=" + token);
				// Stored even when the token is empty.
				AccountAdaptervivo.openid = openid;
				if (!TextUtils.isEmpty(token)) {
					AccountAdaptervivo.token = token;
					// A waiting login gets MSG_SUCCESS. Clearing the handler here means it
					// receives only one message.
					if (AccountAdaptervivo.mHandler!=null) {
						AccountAdaptervivo.mHandler.sendEmptyMessage(AccountAdaptervivo.MSG_SUCCESS);
						AccountAdaptervivo.mHandler = null;
					}else{
						// No login started by AccountAdaptervivo is waiting, so the session goes
						// straight to the host.
						loginOps(activity,AccountAdaptervivo.token, AccountAdaptervivo.openid);
					}
				} else {
					// An empty token fails only a waiting login. Otherwise the event is just
					// logged.
					YLog.i(SdkConfigVivo.TAG,"--------未获取到token----------");
					if (AccountAdaptervivo.mHandler != null) {
						AccountAdaptervivo.mHandler.sendEmptyMessage(AccountAdaptervivo.MSG_FAILED);
						AccountAdaptervivo.mHandler = null;
					}
				}
				// Runs on every login event, with or without a token. The results come back
				// through missOrderEventHandler.
				VivoUnionSDK.queryMissOrderResult(openid);
			}

			@Override
			public void onVivoAccountLogout(int code) {
				// 注销登录处理
				YLog.i(SdkConfigVivo.TAG + "  vivo  注销当前账户");
				// Clearing the handler after the host logout means a pending login callback never
				// receives a result.
				logout(activity);
				AccountAdaptervivo.mHandler = null;
			}

			@Override
			public void onVivoAccountLoginCancel() {
				// A cancel is forwarded only when a login is waiting.
				if (AccountAdaptervivo.mHandler != null) {
					AccountAdaptervivo.mHandler.sendEmptyMessage(AccountAdaptervivo.MSG_CANCEL);
					AccountAdaptervivo.mHandler = null;
				}
			}
        });
        
        //支付漏单反馈
        VivoUnionSDK.registerMissOrderEventHandler(activity, missOrderEventHandler);
        

        YLog.i(SdkConfigVivo.TAG + "  onCreateApplication，registerMissOrderEventHandler");
	
	}
	

	/**
	 * Created with each BasicAdapterVivo instance and registered with vivo in onActivityCreate.
	 */
	private MissOrderEventHandler missOrderEventHandler  = new MissOrderEventHandler(){

		@Override
		public void process(List orderResultInfoList) {
			    YLog.i(SdkConfigVivo.TAG + "  Vivo   " +"process ="+orderResultInfoList);
			try{
				/**
		         * 该回调方法提供了所有漏单订单记录的查询结果
		         */
		    	PayAdapterVivo.orderResultInfoList = orderResultInfoList;
				/**
		         * 漏单状态反馈，将漏单订单列表中的所有订单标记为已发货
		         */
		      List<String> orderIdList = new ArrayList<>();
		      // The list is raw, so a null list or a non-OrderResultInfo element throws. The catch
		      // below logs it and nothing is reported.
		      for(OrderResultInfo resultInfo : PayAdapterVivo.orderResultInfoList){
		    	  orderIdList.add(resultInfo.getTransNo());
		      }
		      YLog.i(SdkConfigVivo.TAG + "  Vivo   " +"reportOrderComplete ="+orderIdList);
		      // All transaction numbers go in one call with true. An empty list still makes the
		      // call.
		      VivoUnionSDK.reportOrderComplete(orderIdList, true);
			}catch(Exception e){
				YLog.i(SdkConfigVivo.TAG,e);
			}
		}
	};
	
	@Override
	public void onActivityBackPressed(Activity activity) {
		 
	}

	@Override
	public void onActivityDestroy(Activity activity) {
	}

	@Override
	public void onActivityNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onActivityPause(Activity activity) {

	}

	@Override
	public void onActivityRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onActivityRestart(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
	}

	@Override
	public void onActivityResume(Activity activity) {

	}

	@Override
	public void onActivityStart(Activity activity) {

	}

	@Override
	public void onActivityStop(Activity activity) {
	}
}
