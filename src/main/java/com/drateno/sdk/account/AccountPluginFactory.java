package com.drateno.sdk.account;

import android.content.Context;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

/**
 * Keeps the account adapter of the configured channel, which the SDK signs in through.
 */
public class AccountPluginFactory {
    private static AccountPluginFactory instance;

    private AccountAdapterBase accountAdapter;

    private AccountPluginFactory() {
    }

    public static synchronized AccountPluginFactory getInstance() {
        if (instance == null) {
            instance = new AccountPluginFactory();
        }
        return instance;
    }

    public void initAccountPlugin(Context context) {
        ChannelAdapterBase channel = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        accountAdapter = channel == null ? null : channel.getAccountAdapter();
    }

    /**
     * null when the configured channel is not loaded.
     */
    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }
}
