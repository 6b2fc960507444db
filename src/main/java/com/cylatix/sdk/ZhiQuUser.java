/*
 * Exposes ZhiQuSDK as a user adapter: constructing it initializes the SDK with the shared
 * SDKParams, and each supported method forwards to the singleton.
 */
package com.cylatix.sdk;

import android.app.Activity;

import com.cylatix.sdk.utils.Arrays;

public class ZhiQuUser extends HYUPUserAdapter {

    /**
     * isSupportMethod answers true only for names in this array.
     */
    private String[] supportedMethods = new String[]{
            "login",
            "switchLogin",
            "submitExtraData",
            "logout"
    };

    public ZhiQuUser(Activity context) {
        ZhiQuSDK.getInstance().initSDK(HYUPSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        ZhiQuSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        // Starts the same flow as login.
        ZhiQuSDK.getInstance().login();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        ZhiQuSDK.getInstance().submitGameData(extraData);
    }

    @Override
    public void logout() {
        ZhiQuSDK.getInstance().logout();
    }
}
