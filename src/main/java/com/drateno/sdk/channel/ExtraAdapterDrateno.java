package com.drateno.sdk.channel;

/**
 * The default channel's extra adapter. The SDK has no extra hooks, so it holds nothing.
 */
public class ExtraAdapterDrateno {
}
