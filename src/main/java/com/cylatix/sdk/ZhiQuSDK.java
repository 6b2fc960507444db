/*
 * Bridges the HYUPSDK layer to KyzhLib: a lazily created singleton reads the app id, keys and
 * popup flags from SDKParams, registers account-switch listeners, then initializes the library.
 * Login, logout, pay and role-info calls forward to KyzhLib, and each callback reports back
 * through HYUPSDK by onResult codes, onLoginResult, onSwitchAccount or onLogout. initSDK must run
 * before the other calls, since initialization uses the fields it fills. Exceptions raised inside
 * these calls are printed and not rethrown.
 */
package com.cylatix.sdk;

import com.cylatix.sdk.log.Log;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiQuSDK {

    private static final String TAG = "HYUPSDK";
    private static ZhiQuSDK instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ZhiQuSDK getInstance() {
        if (instance == null) {
            instance = new ZhiQuSDK();
        }
        return instance;
    }

    // 应用ID
    private String appId;
    // 登录key
    private String loginKey;
    // 支付K
    private String payKey;
    // 初始化弹窗、隐私弹窗
    private boolean initPop;
    private boolean privacyPop;

    /**
     * Steps run in order inside one try, so if reading any parameter throws, the later fields keep
     * their old values, no listeners are registered and KyzhLib is never initialized; the
     * exception is only printed.
     */
    public void initSDK(SDKParams data) {
        try {
            appId = data.getString("appId");
            loginKey = data.getString("loginKey");
            payKey = data.getString("payKey");
            initPop = data.getBoolean("ZQ_INIT_POP");
            privacyPop = data.getBoolean("ZQ_PRIVACY_POP");
            // A successful account change is passed up as a logout, so the upper layer clears its
            // session; a failure is only logged and nothing is reported.
            KyzhLib.setChangeAmountListener(new LogoutListener() {
                @Override
                public void success() {
                    Log.i(TAG, "切换账号成功");
                    HYUPSDK.getInstance().onLogout();
                }

                @Override
                public void error(String error) {
                    Log.e(TAG, "切换账号失败. msg=" + error);
                }
            });

            // On success the new token and uid are packed into a JSON object with "token" and
            // "uid" keys, and its text goes to onSwitchAccount; failures are only logged.
            KyzhLib.setChangeSmallListener(new AccountListener() {
                @Override
                public void success(String token, String uid) {
                    Log.i(TAG, "切换小号成功. uid=" + uid);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("uid", uid);
                        HYUPSDK.getInstance().onSwitchAccount(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String error) {
                    Log.e(TAG, "切换小号失败. msg=" + error);
                }
            });
            // Runs last so that every field it reads is filled and both switch listeners are set
            // before the library starts.
            initZhiQuSDK();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initZhiQuSDK() {
        // Success reports code 1 and failure reports code 2 through onResult; the context comes
        // from HYUPSDK, not from this class.
        KyzhLib.init(HYUPSDK.getInstance().getContext(), appId, loginKey, payKey, initPop, privacyPop, new InitListener() {
            @Override
            public void success() {
                HYUPSDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void error() {
                HYUPSDK.getInstance().onResult(2, "init failed");
            }
        });
    }

    /**
     * On success, token and uid are sent as JSON text to onLoginResult; a login error reports code
     * 5 with the library's message, and a JSON error also reports code 5, with whatever JSON text
     * was built so far.
     */
    public void login() {
        try {
            KyzhLib.startLogin(new AccountListener() {
                @Override
                public void success(String token, String uid) {
                    Log.i(TAG, "login success. uid=" + uid);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", token);
                        jsonObject.put("uid", uid);
                        HYUPSDK.getInstance().onLoginResult(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        HYUPSDK.getInstance().onResult(5, jsonObject.toString());
                    }
                }

                @Override
                public void error(String error) {
                    Log.e(TAG, "login failed. msg=" + error);
                    HYUPSDK.getInstance().onResult(5, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success goes to onLogout, the same path an account change takes; failure reports code 9 with
     * the error message.
     */
    public void logout() {
        try {
            KyzhLib.logOut(new LogoutListener() {
                @Override
                public void success() {
                    Log.i(TAG, "logout success.");
                    HYUPSDK.getInstance().onLogout();
                }

                @Override
                public void error(String error) {
                    Log.e(TAG, "logout failed. msg=" + error);
                    HYUPSDK.getInstance().onResult(9, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(PayParams data) {
        try {
            // The price is turned into text with String.valueOf before it is passed on; the result
            // codes are 10 for success and 11 for failure, and the returned order id and error
            // message are only logged.
            KyzhLib.startPay(HYUPSDK.getInstance().getContext(), data.getOrderID(), data.getServerId(), String.valueOf(data.getPrice()), data.getRoleId(), data.getOrderID(), new PayListener() {
                @Override
                public void success(String orderId) {
                    Log.i(TAG, "pay success. orderId=" + orderId);
                    HYUPSDK.getInstance().onResult(10, "pay success");
                }

                @Override
                public void error(String error) {
                    Log.e(TAG, "pay failed. msg=" + error);
                    HYUPSDK.getInstance().onResult(11, "pay failed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitGameData(UserExtraData data) {
        try {
            // The server id is turned into text by concatenating it with an empty string; both
            // outcomes are only logged and nothing is reported to HYUPSDK.
            KyzhLib.pushRoleInfo(data.getRoleName(), data.getRoleID(), data.getRoleLevel(), data.getPower(), data.getServerID() + "", data.getServerName(), new GuestLoginListener() {
                @Override
                public void success() {
                    Log.i(TAG, "submit game role info success.");
                }

                @Override
                public void error(String userName) {
                    Log.i(TAG, "submit game role info failed. userName="+ userName);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
