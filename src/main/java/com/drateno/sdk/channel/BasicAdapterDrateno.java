package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.function.BasicAdapterBase;

/**
 * The default channel's Basic adapter: the base behaviour.
 */
public class BasicAdapterDrateno extends BasicAdapterBase {
}
