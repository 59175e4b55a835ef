package com.drateno.sdk.pay;

import com.drateno.sdk.adapter.function.PayAdapterBase;

/**
 * The default channel's pay adapter: the base behaviour.
 */
public class PayAdapterDrateno extends PayAdapterBase {
}
