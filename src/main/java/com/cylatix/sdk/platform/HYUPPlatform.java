/*
 * Lazily created singleton that the game calls. init connects HYUPSDK to the game's listener and
 * keeps the returned user adapter; login, logout and submitExtraData forward to that adapter, so
 * init must come first. pay goes to ZhiQuSDK instead of the adapter, and exitSDK calls straight
 * back into the game's listener.
 */
package com.cylatix.sdk.platform;

import android.app.Activity;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.HYUPUserAdapter;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.UserExtraData;
import com.cylatix.sdk.ZhiQuSDK;

/**
 * The game's entry to HYUP: user calls go through the channel's user adapter.
 */
public class HYUPPlatform {

    private static HYUPPlatform instance;

    public static HYUPPlatform getInstance() {
        if (instance == null) {
            instance = new HYUPPlatform();
        }
        return instance;
    }

    /**
     * Null until init runs; every forwarding method dereferences it.
     */
    private HYUPUserAdapter user;

    public void init(Activity activity, HYUPInitListener listener) {
        user = HYUPSDK.getInstance().init(activity, listener);
    }

    public void login(Activity activity) {
        user.login();
    }

    public void logout() {
        user.logout();
    }

    public void submitExtraData(UserExtraData data) {
        user.submitExtraData(data);
    }

    /**
     * ZhiQuSDK.pay is the channel's one pay path; it uses HYUPSDK's activity.
     */
    public void pay(Activity activity, PayParams params) {
        ZhiQuSDK.getInstance().pay(params);
    }

    /**
     * ZhiQu has no exit screen of its own, so the game's dialog shows.
     */
    public void exitSDK(HYUPExitListener listener) {
        listener.onGameExit();
    }
}
