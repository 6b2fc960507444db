/*
 * Reads the channel settings from a JSON asset into SDKParams, keeps the Activity and listener,
 * and routes each channel callback to the matching listener method. HYUPPlatform.init calls init,
 * which must run before any callback because every on-method dereferences the listener set there.
 * The singleton is created lazily without synchronisation, so calls are expected from one thread.
 * Login and account-switch callbacks turn the channel's JSON into a UToken before handing it on.
 */
package com.cylatix.sdk;

import android.app.Activity;

import com.cylatix.sdk.log.Log;
import com.cylatix.sdk.platform.HYUPInitListener;
import com.cylatix.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Holds the Activity and the params from the settings file, and passes each channel outcome to the
 * HYUPInitListener given to init.
 */
public class HYUPSDK {

    private static final String TAG = "HYUPSDK";
    private static final String SETTINGS_FILE = "hyup_config.json";
    /**
     * Sent with the parsed UToken on every successful login; code 5 from onResult reaches the same
     * listener method with a null token instead.
     */
    private static final int LOGIN_SUCCESS = 4;
    private static HYUPSDK instance;

    public static HYUPSDK getInstance() {
        if (instance == null) {
            instance = new HYUPSDK();
        }
        return instance;
    }

    private Activity context;
    private SDKParams params;
    private HYUPInitListener listener;

    /**
     * Keeps activity and listener, loads the params, then creates the user adapter, whose
     * constructor starts the channel's init.
     *
     * @return the channel's user adapter
     */
    public HYUPUserAdapter init(Activity activity, HYUPInitListener listener) {
        this.context = activity;
        this.listener = listener;
        // try-with-resources closes the asset stream. A missing file or bad JSON becomes an
        // unchecked IllegalStateException, so init stops rather than returning an adapter with no
        // params.
        try (InputStream in = activity.getAssets().open(SETTINGS_FILE)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // A fresh SDKParams on each call, so a second init replaces the earlier keys rather
            // than merging them. Values keep their JSON types; for example, true stays a Boolean
            // for getBoolean.
            params = new SDKParams();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + SETTINGS_FILE, e);
        }
        return new ZhiQuUser(activity);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    /**
     * 1/2 init, 5 login failure, 10/11 pay; any other code goes to onResult.
     */
    public void onResult(int code, String msg) {
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, msg);
                break;
            case 5:
                listener.onLoginResult(code, null);
                break;
            case 10:
            case 11:
                listener.onPayResult(code, msg);
                break;
            default:
                listener.onResult(code, msg);
        }
    }

    /**
     * Throws JSONException before the listener is called when the JSON lacks a numeric uid or a
     * token.
     */
    public void onLoginResult(String json) throws JSONException {
        listener.onLoginResult(LOGIN_SUCCESS, new UToken(json));
    }

    public void onSwitchAccount(String json) throws JSONException {
        listener.onSwitchAccount(new UToken(json));
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        listener.onDestroy();
    }
}
