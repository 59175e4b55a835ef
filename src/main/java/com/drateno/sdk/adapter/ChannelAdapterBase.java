/*
 * Builds a channel's adapters by reflection and keeps them. Subclasses supply the adapter classes,
 * the channel code and the SDK version. On its first call, each synchronized getter instantiates
 * its class and caches the object, and later calls return the same object. A failed creation is
 * logged under the channel code and returns null. Because the field then stays null, the next call
 * tries the creation again.
 */
package com.drateno.sdk.adapter;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;

/**
 * A channel: the classes of its adapters, its code and its SDK version. Each adapter is created
 * once, on first use.
 */
public abstract class ChannelAdapterBase {
    private static final String TAG = "[ChannelAdapterBase] ";

    private BasicAdapterBase basicAdapter;
    private AccountAdapterBase accountAdapter;
    private PayAdapterBase payAdapter;
    private UIAdapterBase uiAdapter;

    public abstract Class<?> getBasicAdapterClass();

    public abstract Class<?> getAccountAdapterClass();

    public abstract Class<?> getPayAdapterClass();

    public abstract Class<?> getUIAdapterClass();

    /**
     * These optional classes default to null. Unlike the four abstract ones, no getter in this
     * class ever instantiates them.
     */
    public Class<?> getPushAdapterClass() {
        return null;
    }

    public Class<?> getCommunityAdapterClass() {
        return null;
    }

    public Class<?> getExtraAdapterClass() {
        return null;
    }

    public abstract String getChannelCode();

    public abstract String getSDKVersion();

    /**
     * Checking and setting the field under the instance lock means concurrent first calls build
     * only one adapter.
     */
    public synchronized BasicAdapterBase getBasicAdapter() {
        if (basicAdapter == null) {
            basicAdapter = create(getBasicAdapterClass(), BasicAdapterBase.class);
        }
        return basicAdapter;
    }

    public synchronized AccountAdapterBase getAccountAdapter() {
        if (accountAdapter == null) {
            accountAdapter = create(getAccountAdapterClass(), AccountAdapterBase.class);
        }
        return accountAdapter;
    }

    public synchronized PayAdapterBase getPayAdapter() {
        if (payAdapter == null) {
            payAdapter = create(getPayAdapterClass(), PayAdapterBase.class);
        }
        return payAdapter;
    }

    public synchronized UIAdapterBase getUIAdapter() {
        if (uiAdapter == null) {
            uiAdapter = create(getUIAdapterClass(), UIAdapterBase.class);
        }
        return uiAdapter;
    }

    /**
     * Calls the class's no-argument constructor and casts the result to type. A null class, a
     * missing or inaccessible constructor, a constructor that throws an exception, or a class that
     * is not a T all end in the catch.
     */
    private <T> T create(Class<?> adapterClass, Class<T> type) {
        try {
            return type.cast(adapterClass.newInstance());
        } catch (Exception e) {
            YLog.e(TAG + getChannelCode(), e);
            return null;
        }
    }
}
