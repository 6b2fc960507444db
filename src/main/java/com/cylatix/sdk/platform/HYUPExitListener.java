/*
 * Callback that HYUPPlatform.exitSDK invokes at once, on the caller's thread.
 */
package com.cylatix.sdk.platform;

public interface HYUPExitListener {

    /** The channel has no exit screen: the game shows its own. */
    void onGameExit();
}
