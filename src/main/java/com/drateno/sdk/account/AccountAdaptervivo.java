/*
 * Connects the host's account interface to the vivo union SDK. login puts a one-shot Handler on
 * the activity's main looper into the static mHandler and starts the vivo login. The account
 * callback that BasicAdapterVivo registers in onActivityCreate stores token and openid here and
 * posts MSG_SUCCESS, MSG_FAILED or MSG_CANCEL to that handler, which passes the result to the
 * login callback. It is the only sender of these messages in the code here. submitUser reports
 * role data, and indentifyUser runs vivo's real-name flow and then queries its result.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

public class AccountAdaptervivo  extends AccountAdapterBase {
	/**
	 * Written by BasicAdapterVivo's account callback before it posts MSG_SUCCESS, and read by the
	 * handler. openid is overwritten on every vivo login event. token changes only when vivo
	 * supplies a non-empty one, so an empty result leaves the previous token in place.
	 */
	public static String openid = "";
	public static String token = "";
	
	
	/**
	 * Non-null only while a login started here is waiting. The sender clears it after posting, the
	 * handler clears it on receipt, and logout clears it too. While it is null, BasicAdapterVivo
	 * sends a successful vivo login to the host's loginOps instead.
	 */
	public static Handler mHandler;
	/**
	 * What BasicAdapterVivo posts to mHandler: success, failure or cancel.
	 */
	public static final int MSG_SUCCESS = 1;
    public static final int MSG_FAILED = 0;
    public static final int MSG_CANCEL = 2;
	
	@Override
	public boolean hasSupport() {
	     return true;
	}

	@Override
	public boolean login(final Activity activity, boolean isChangle,String params, final ChannelSDKLoginCallback callback) {
		YLog.i("ChannelAdaptervivo  login,isChangle:" + isChangle+ " params:"+params);
		// A second login before a result arrives replaces this handler, so only the latest
		// callback hears the outcome.
		mHandler = new Handler(activity.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Clearing here means later vivo account events go to loginOps and not to this
				// login's callback.
				mHandler = null;
				switch (msg.what) {
				case MSG_SUCCESS:
					 YLog.i("ChannelAdaptervivo   uc  login sucess token = "+token);
					 // BasicAdapterVivo sends MSG_SUCCESS only with a non-empty token. This check
					 // guards the same rule again.
					 if (callback != null&&!TextUtils.isEmpty(token)) {
						 // openid travels as the second argument, and the third is always empty.
						 callback.onLogin(token,openid,"");
					 }
					break;
				case MSG_CANCEL:
					if (callback != null) {
						// A cancel is reported as code 1. MSG_FAILED and any other message value
						// fall through to default and report code 0.
						callback.onFailed(1,"");
				    }
					break;
				default:
					if (callback != null) {
						callback.onFailed(0,"");
				    }
					break;
				}
			}
		};
		VivoUnionSDK.login(activity);
		return true;
	}
	

	@Override
	public void submitUser(Activity activity,User user) {
		// The level becomes a string by concatenation, and the last two arguments are fixed "0"
		// strings.
		VivoRoleInfo roleInfo = new VivoRoleInfo(user.getPlayerId(),user.getLevel()+"",user.getNickName(),"0","0");
        VivoUnionSDK.reportRoleInfo(roleInfo);
	}


	@Override
	public boolean indentifyUser(final Activity activity, String params, final ChannelSDKIndentifyUserCallback callback) {
		YLog.i("ChannelAdaptervivo   Vivo进行实名/实名查询。indentifyUser");
		// 开启实名或者查询接口
        FillRealNameCallback fillRealNameCallback = new FillRealNameCallback() {
            @Override
            public void onRealNameStatus(int code) {
            	YLog.i("ChannelAdaptervivo   Vivo实名结束。Result:"+code);
            	// 这些状态码下查询实名结果，其余视为失败
            	if (code == 0
        			|| code == 1
        			|| code == 3
        			|| code == 5) {
        			// 查询实名结果
        			VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
        				@Override
        				public void onGetRealNameInfoSucc(boolean boolRealName, int age) {
        					YLog.i("ChannelAdaptervivo  Vivo, getRealNameInfo, onGetRealNameInfoSucc, age = " + age+"  isRealName:"+boolRealName);
        					// A real-named user yields onResult(1,1) with the age. The two age
        					// branches make the same call, so age reaches the caller only inside
        					// IndentifyUserInfo. A user without real-name registration, or a
        					// failed query, yields onResult(0,0) with an empty info.
        					if (callback!=null) {
        						if (boolRealName) {
        							if (age < 18) {
        								callback.onResult(1,1,new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(age));
        							}else{
        								callback.onResult(1,1,new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(age));
        							}
        						}else{
        							callback.onResult(0,0,new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
        						}
        					}
        				}

        				@Override
        				public void onGetRealNameInfoFailed() {
        		            if (callback!=null) {
        		            	 callback.onResult(0,0,new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
    						}
        				}
        			 });
        		}else{
        			if (callback!=null) {
        				callback.onResult(0,0,new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
        			}
        		}
            }
     
        };    
        //调用vivo的实名验证接口            
        VivoUnionSDK.fillRealNameInfo(activity, fillRealNameCallback);
		// Returns before the real-name flow ends, and the result arrives later through the
		// callback.
		return  true;
	}
}
