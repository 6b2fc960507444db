/*
 * Each channel subclasses this; HYUPSDK.init returns the instance that HYUPPlatform keeps and
 * forwards to.
 */
package com.cylatix.sdk;

/**
 * Base of a channel's user adapter; HYUPPlatform calls login, logout and submitExtraData on it.
 */
public abstract class HYUPUserAdapter {

    /**
     * Lets a caller ask, by method name, whether the channel implements an optional call.
     */
    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void switchLogin();

    public abstract void submitExtraData(UserExtraData extraData);

    public abstract void logout();
}
