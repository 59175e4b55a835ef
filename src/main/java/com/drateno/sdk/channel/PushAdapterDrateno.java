package com.drateno.sdk.channel;

/**
 * The default channel's push adapter. The SDK has no push hooks, so it holds nothing.
 */
public class PushAdapterDrateno {
}
