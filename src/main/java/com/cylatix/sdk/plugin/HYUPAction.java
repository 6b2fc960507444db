/*
 * Singleton whose hooks follow the game's lifecycle: init, then register, login, purchase, role
 * creation, game entry and level-up. Each method writes a single info line tagged HYUPAction, made
 * of its name and SDKParams.toString (a HashMap rendering in unspecified key order). Nothing is
 * stored or sent. getInstance is not synchronised.
 */
package com.cylatix.sdk.plugin;

import com.cylatix.sdk.SDKParams;
import com.cylatix.sdk.log.Log;

/**
 * Player actions for ad attribution. No ad SDK is part of this program, so each action and its
 * params are written to the log.
 */
public class HYUPAction {

    private static final String TAG = "HYUPAction";
    private static HYUPAction instance;

    public static HYUPAction getInstance() {
        if (instance == null) {
            instance = new HYUPAction();
        }
        return instance;
    }

    public void init() {
        Log.i(TAG, "init");
    }

    public void register(SDKParams params) {
        Log.i(TAG, "register " + params);
    }

    public void login(SDKParams params) {
        Log.i(TAG, "login " + params);
    }

    public void purchase(SDKParams params) {
        Log.i(TAG, "purchase " + params);
    }

    public void createRole(SDKParams params) {
        Log.i(TAG, "createRole " + params);
    }

    public void enterGame(SDKParams params) {
        Log.i(TAG, "enterGame " + params);
    }

    public void levelUp(SDKParams params) {
        Log.i(TAG, "levelUp " + params);
    }
}
