/*
 * Maps the vivo channel to its account, basic, pay and UI adapters. Push, community and extra are
 * not overridden here, so ChannelAdapterBase decides them. The channel code comes from
 * SdkConfigVivo.CHANNEL_CODE.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterVivo;
import com.drateno.sdk.basic.SdkConfigVivo;
import com.drateno.sdk.pay.PayAdapterVivo;
import com.drateno.sdk.ui.UIAdapterVivo;

public class ChannelAdaptervivo extends ChannelAdapterBase {

	@Override
	public Class<?> getAccountAdapterClass() {
		return AccountAdaptervivo.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return BasicAdapterVivo.class;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return PayAdapterVivo.class;
	}

	
	 @Override
     public String getChannelCode() {
         return SdkConfigVivo.CHANNEL_CODE;
     }

     @Override
     public String getSDKVersion() {
         return "4.7.4.1.1";
     }

	@Override
	public Class<?> getUIAdapterClass() {
		return UIAdapterVivo.class;
	}
}
