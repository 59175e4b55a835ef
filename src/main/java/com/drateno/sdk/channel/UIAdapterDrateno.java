package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.function.UIAdapterBase;

/**
 * The default channel's UI adapter: the base behaviour.
 */
public class UIAdapterDrateno extends UIAdapterBase {
}
