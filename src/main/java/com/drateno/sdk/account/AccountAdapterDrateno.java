package com.drateno.sdk.account;

import com.drateno.sdk.adapter.function.AccountAdapterBase;

/**
 * The default channel's account adapter: the base behaviour, no channel sign-in.
 */
public class AccountAdapterDrateno extends AccountAdapterBase {
}
