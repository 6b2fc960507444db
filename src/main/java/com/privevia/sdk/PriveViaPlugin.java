/*
 * Connects the game's channel plugin calls to the HYUP platform and reports the platform's results
 * back through ChannelSdkManager and ChannelListenerContainer. initActivity must run first: it
 * keeps the Activity that pay and the exit dialog use later, starts HYUPAction, and registers one
 * listener whose init, login, pay, logout and switch callbacks drive the rest. A successful login
 * fills uid and token for getLoginData. pay stores the order JSON in pay_data so that a successful
 * pay callback can report the purchase. uploadRole caches level and vip, which later pay requests
 * reuse, and forwards role events to both the platform and HYUPAction.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.PayParams;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.SDKParams;
import com.cylatix.sdk.UserExtraData;
import com.cylatix.sdk.platform.HYUPExitListener;
import com.cylatix.sdk.platform.HYUPInitListener;
import com.cylatix.sdk.platform.HYUPPlatform;
import com.cylatix.sdk.plugin.HYUPAction;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PriveViaPlugin implements PluginProtocol {

    // 登录后的UID
    private long uid;
    // 登录后的Token
    private String token;

    /**
     * Set only by the init callback, and true only when that callback reports code 1; login
     * refuses to start until then.
     */
    private boolean isInit;

    /**
     * Saved by initActivity; pay and the exit dialog both use it, so both need initActivity to
     * have run first.
     */
    private Activity activity;

    /**
     * Reads key as text and falls back to def when the entry is missing, null or empty, or when
     * reading fails. A missing key gives null, which String.valueOf turns into "null", so it also
     * yields def. A null map throws inside the try and yields def as well. Any other value goes
     * through its toString, e.g. an Integer 5 becomes "5".
     */
    private String safelyGet(Map pMap, String key, String def) {
        String r;
        try {
            r = String.valueOf(pMap.get(key));
            if (TextUtils.isEmpty(r) || r.equals("null")) r = def;
        } catch (Exception e) {
            r = def;
        }
        return r;
    }

    /**
     * Last order passed to pay; the success branch of onPayResult reads its fields to build the
     * purchase report.
     */
    private JSONObject pay_data;
    /**
     * Role level and vip are kept as text and stay "0" until uploadRole stores the game's values;
     * pay parses level as an int.
     */
    private String level = "0";
    private String vip = "0";

    @Override
    public void accountSwitch(Context activity) {
    }

    @Override
    public JSONObject getLoginData() {
        // Before a successful login uid is 0 and token is null; org.json's put removes a key given
        // a null value, so that object then holds only uid.
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
            obj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // If the channel config lookup throws JSONException, the map is returned empty.
            map.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return map;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public JSONObject getPayData() {
        return null;

    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Same lookup as getLoginExt, and likewise an empty map if it throws JSONException.
            map.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void initActivity(Context activity) {

        // The cast is needed because the platform calls and AlertDialog take an Activity, so a
        // Context that is not an Activity fails here with ClassCastException.
        this.activity = (Activity) activity;
        // Starts the event-reporting side that the register, login, purchase and role reports
        // below go through.
        HYUPAction.getInstance().init();
        HYUPPlatform.getInstance().init((Activity) activity, new HYUPInitListener() {
            @Override
            public void onInitResult(int rspCode, String msg) {
                // Any code other than 1 keeps login blocked, and each later init result overwrites
                // the flag.
                isInit = rspCode == 1;
            }

            @Override
            public void onSinglePayResult(int i, HYUPOrder hyupOrder) {

            }

            @Override
            public void onRealnameResult(URealNameInfo uRealNameInfo) {

            }

            @Override
            public void onResult(int rspCode, String msg) {
            }

            @Override
            public void onLoginResult(int rspCode, UToken data) {
                // Code 5, or a result without token data, is a failed login; uid and token keep
                // their previous values.
                if (rspCode == 5 || data == null) {
                    ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
                } else {
                    uid = data.getUserID();
                    token = data.getToken();
                    // The channel hears of success before the register and login events go to
                    // HYUPAction; register is sent on every successful login, not only the first.
                    ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
                    SDKParams params = new SDKParams();
                    params.put("isSuccess", true);
                    params.put("method", "huanyu");
                    params.put("userID", uid);
                    HYUPAction.getInstance().register(params);
                    SDKParams loginParams = new SDKParams();
                    loginParams.put("isSuccess", true);
                    loginParams.put("method", "huanyu");
                    HYUPAction.getInstance().login(loginParams);
                }

            }

            @Override
            public void onPayResult(int rspCode, String msg) {

                // Only codes 10, 11, 34 and 33 are forwarded; other codes produce no pay callback.
                switch (rspCode) {
                    // Only this success case reports a purchase, built from pay_data as saved by
                    // the most recent pay call.
                    case 10: {
                        ChannelSdkManager.getInstance().onChannelPay(1, "pay success", null);
                        try {
                            SDKParams params = new SDKParams();
                            params.put("isSuccess", true);
                            params.put("serverID", pay_data.getString("server_id"));
                            params.put("serverName", pay_data.getString("server_name"));
                            params.put("roleID", pay_data.getString("role_id"));
                            params.put("roleName", pay_data.getString("role_name"));
                            params.put("roleLevel", level);
                            params.put("productType", "充值");
                            params.put("productID", pay_data.getString("product_id"));
                            params.put("productName", pay_data.getString("product_name"));
                            params.put("productCount", 1);
                            params.put("payType", "支付");
                            params.put("currency", "CNY");
                            // The amount is parsed as a whole number and multiplied by 100 for
                            // this report, e.g. "6" is sent as 600, while pay gave the platform 6.
                            params.put("price", Integer.parseInt(pay_data.getString("amount")) * 100);
                            params.put("orderID", pay_data.getString("order"));
                            HYUPAction.getInstance().purchase(params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 11:
                    case 34: {
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    }
                    case 33: {
                        ChannelSdkManager.getInstance().onChannelPay(3, "pay cancel", null);
                        break;
                    }
                }


            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onLogout() {
                ChannelListenerContainer.getInstance().onResult(7, "logout", null);
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
                // Sends the same code 7 "logout" result as onLogout, so a switch of account is
                // handled as a logout.
                ChannelListenerContainer.getInstance().onResult(7, "logout", null);

            }

        });

    }

    @Override
    public void initApplication(Context activity) {
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void login(Context activity) {
        // isInit stays false until the init callback reports code 1, so a login before that
        // answers at once with code 2 "init failed" and opens no platform login.
        if (isInit) {
            // The two-argument login ignores its int argument.
            login(activity, 0);
        } else {
            ChannelSdkManager.getInstance().onChannelLogined(2, "init failed", null);
        }
    }

    @Override
    public void login(Context activity, int i) {
        // The result arrives later through onLoginResult in the listener registered by
        // initActivity.
        HYUPPlatform.getInstance().login((Activity) activity);
    }

    @Override
    public void loginDataCallback(JSONObject jsonObject) {

    }

    @Override
    public void logout() {
        // This call reports nothing to the channel itself; logout reaches the channel only through
        // the listener's onLogout.
        HYUPPlatform.getInstance().logout();
    }

    @Override
    public void onDestory(Context activity) {
        // Teardown goes to HYUPSDK, not to the HYUPPlatform instance used by the other calls.
        HYUPSDK.getInstance().onDestroy();
    }

    @Override
    public void onExit( ExitListener exitListener) {

        // The confirmation dialog is built only when the platform invokes onGameExit; the button
        // pressed then decides which ExitListener method runs.
        HYUPPlatform.getInstance().exitSDK(new HYUPExitListener() {
            @Override
            public void onGameExit() {
                // The positive button calls onCancel and the neutral button calls onConfirm. The
                // dialog is cancelable but has no cancel listener, so dismissing it with back
                // calls neither.
                new AlertDialog.Builder(activity).setTitle("退出确认")
                .setMessage("主公，现在还早，要不要再玩一会？").setCancelable(
                true).setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        exitListener.onCancel();
                    }
                })
                        .setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                exitListener.onConfirm();
                            }
                        }).show();
            }
        });

    }

    @Override
    public void ownLogined(JSONObject jsonObject) {
    }

    @Override
    public void passPayInfo(Map map) {
    }

    @Override
    public void pay(JSONObject info) throws JSONException {
        //save pay param
        this.pay_data = info;

        // Count is fixed at 1 and coin count at 0, and the description reuses the product name.
        // The amount is parsed as a whole number and sent unscaled. Role level and vip come from
        // the last uploadRole: with no upload, level "0" is sent as 0, and after an upload without
        // level it is -1.
        PayParams params = new PayParams();
        // 商品购买数量
        params.setBuyNum(1);
        // 商品购买该价值等于钻石、游戏币数
        params.setCoinNum(0);
        // 支付结果通知地址
        params.setPayNotifyUrl(info.getString("notify_url"));
        // 商品名称
        params.setProductName(info.getString("product_name"));
        // 商品ID
        params.setProductId(info.getString("product_id"));
        // 产品描述
        params.setProductDesc(info.getString("product_name"));
        // 商品价格
        params.setPrice(Integer.parseInt(info.getString("amount")));
        // 自定义扩展数据透传参数
        params.setExtension(info.getString("extend"));
        // 角色ID
        params.setRoleId(info.getString("role_id"));
        // 角色名字
        params.setRoleName(info.getString("role_name"));
        // 角色等级
        params.setRoleLevel(Integer.parseInt(level));
        // vip等级
        params.setVip(vip);
        // 区服编号
        params.setServerId(info.getString("server_id"));
        // 区服名字
        params.setServerName(info.getString("server_name"));
        // 游戏订单号，渠道以它下单
        params.setOrderID(info.getString("order"));
        // The outcome comes back through onPayResult in the initActivity listener, which reads
        // pay_data for the success report.
        HYUPPlatform.getInstance().pay(activity, params);
    }

    @Override
    public void splashAction(Context context) {
    }

    @Override
    public void uploadRole(Map map) {

        // level and vip are cached before the type check, so even an unrecognised type changes the
        // values pay uses; a missing level becomes "-1".
        level = safelyGet(map,"level","-1");
        vip = safelyGet(map,"vip","0");
        // type picks the data type: select_server 1, create 2, start 3, upgrade 4, quit 5. Only
        // create, start and upgrade also send a HYUPAction event.
        String type = safelyGet(map,"type","unknown");
        String roleId = safelyGet(map,"role_id","unknown");
        String uname = safelyGet(map,"role_name","unknown");
        String sid = safelyGet(map ,"server_id","unknown");
        String snm = safelyGet(map,"server_name","无");

        UserExtraData data = new UserExtraData();
        if (type.equals("create")){
            data.setDataType(2);
            SDKParams params = new SDKParams();
            params.put("isSuccess", true);
            params.put("serverID", sid);
            params.put("serverName", snm);
            params.put("roleID", roleId);
            params.put("roleName", uname);
            params.put("roleLevel", level);
            HYUPAction.getInstance().createRole(params);
        }else if (type.equals("start")){
            data.setDataType(3);
            SDKParams params = new SDKParams();
            params.put("isSuccess", true);
            params.put("serverID", sid);
            params.put("serverName", snm);
            params.put("roleID", roleId);
            params.put("roleName", uname);
            params.put("roleLevel", level);
            HYUPAction.getInstance().enterGame(params);
        }else if (type.equals("upgrade")){
            data.setDataType(4);
            SDKParams params = new SDKParams();
            params.put("isSuccess", true);
            params.put("serverID", sid);
            params.put("serverName", snm);
            params.put("roleID", roleId);
            params.put("roleName", uname);
            params.put("roleLevel", level);
            HYUPAction.getInstance().levelUp(params);
        }else if (type.equals("select_server")){
            data.setDataType(1);
        }else if (type.equals("quit")){
            data.setDataType(5);
        }else{
            // 未知类型不上报
            return;
        }
        data.setMoneyNum(0);
        // Without create_time the current time in milliseconds is used; the level-up time below is
        // the current time in seconds.
        data.setRoleCreateTime(Long.parseLong(safelyGet(map,"create_time",System.currentTimeMillis()+"")));
        data.setRoleID(roleId);//角色id
        data.setRoleName(uname);//角色名称
        data.setRoleLevel(level);//角色等级
        data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        // A missing or non-numeric server_id is reported as server 0.
        try {
            data.setServerID(Integer.parseInt(sid));//服务器id
        } catch (NumberFormatException e) {
            data.setServerID(0);
        }
        data.setServerName(snm);//服务器名称
        data.setPower(safelyGet(map,"power","0"));//角色战力
        data.setPartyID(safelyGet(map ,"partyid","0")); //帮派/公会 ID
        data.setPartyName(safelyGet(map ,"partyname","0"));//帮派/公会名称
        data.setVip(vip);//vip等级
        data.setProfessionID(safelyGet(map ,"professionid","0"));//职业
        data.setProfessionName(safelyGet(map,"profession","0"));//职业名称
        // Gender and money are always reported as 0, whatever the map holds.
        data.setRoleGender(0);
        // Each call with one of the five known types submits exactly once.
        HYUPPlatform.getInstance().submitExtraData(data);
    }
}
