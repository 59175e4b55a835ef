/*
 * Maps the Drateno channel to its adapter classes for basic, account, pay, push, community, extra
 * and UI, and reports its channel code and SDK version. Each getter returns a Class object, not an
 * instance.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountAdapterDrateno;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.pay.PayAdapterDrateno;

public class ChannelAdapterDrateno extends ChannelAdapterBase {
    @Override
    public Class<?> getBasicAdapterClass() {
        // BasicAdapterDrateno, PushAdapterDrateno, CommunityAdapterDrateno, ExtraAdapterDrateno
        // and UIAdapterDrateno have no import, so they resolve in this package.
        return BasicAdapterDrateno.class;

    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterDrateno.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterDrateno.class;
    }

    @Override
    public Class<?> getPushAdapterClass() {
        return PushAdapterDrateno.class;
    }

    @Override
    public Class<?> getCommunityAdapterClass() {
        return CommunityAdapterDrateno.class;
    }

    @Override
    public Class<?> getExtraAdapterClass() {
        return ExtraAdapterDrateno.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterDrateno.class;
    }

    @Override
    public String getChannelCode() {
        // Channel code "Drateno". The vivo channel uses "vivo".
        return "Drateno";
    }

    @Override
    public String getSDKVersion() {
        return "6.1.6.0";
    }

}
