package com.drateno.sdk.channel;

/**
 * The default channel's community adapter. The SDK has no community hooks, so it holds nothing.
 */
public class CommunityAdapterDrateno {
}
