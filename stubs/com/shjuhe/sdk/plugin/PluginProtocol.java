// Stand-in for the aggregator host's plug-in interface (outside code), written from PriveViaPlugin.
package com.shjuhe.sdk.plugin;

import android.content.Context;

import com.shjuhe.sdk.callback.ExitListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public interface PluginProtocol {
    void accountSwitch(Context activity);

    JSONObject getLoginData();

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getLoginResult();

    JSONObject getPayData();

    HashMap<String, Object> getPayExt();

    HashMap<String, Object> geyPayResult();

    void initActivity(Context activity);

    void initApplication(Context activity);

    boolean isLogined();

    void login(Context activity);

    void login(Context activity, int i);

    void loginDataCallback(JSONObject jsonObject);

    void logout();

    void onDestory(Context activity);

    void onExit(ExitListener exitListener);

    void ownLogined(JSONObject jsonObject);

    void passPayInfo(Map map);

    void pay(JSONObject info) throws JSONException;

    void splashAction(Context context);

    void uploadRole(Map map);
}
