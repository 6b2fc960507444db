// Stand-in for the ZhiQu channel SDK (outside code): a sign-in and billing service kept in memory
// that checks what it gets. setPaid, switchSubAccount and switchMainAccount stand for what the
// player does in the channel's own screens; only tests call them.
package com.kyzh.sdk2.init;

import android.content.Context;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.UUID;

public class KyzhLib {

    private static final String NO_PLAYER = "no player signed in";
    private static boolean inited;
    private static boolean paid;
    private static long nextUid = 10001;
    // The signed-in player; null when nobody is.
    private static String uid;
    private static String token;
    private static LogoutListener changeAmountListener;
    private static AccountListener changeSmallListener;

    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    /** Fails on an empty appId, loginKey or payKey; signs any player out and clears paid. */
    public static void init(Context context, String appId, String loginKey, String payKey,
                            boolean initPop, boolean privacyPop, InitListener listener) {
        uid = null;
        paid = false;
        inited = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(loginKey) && !TextUtils.isEmpty(payKey);
        if (inited) listener.success(); else listener.error();
    }

    public static void startLogin(AccountListener listener) {
        if (!inited) {
            listener.error("not initialised");
            return;
        }
        signIn();
        listener.success(token, uid);
    }

    public static void logOut(LogoutListener listener) {
        if (uid == null) {
            listener.error(NO_PLAYER);
            return;
        }
        uid = null;
        listener.success();
    }

    /** Answers unpaid unless setPaid(true) was called since init. */
    public static void startPay(Context context, String orderId, String serverId, String money,
                                String roleId, String cpOrderId, PayListener listener) {
        if (uid == null) listener.error(NO_PLAYER);
        else if (TextUtils.isEmpty(orderId)) listener.error("no order id");
        else if (!paid) listener.error("unpaid");
        else listener.success(orderId);
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String power,
                                    String serverId, String serverName, GuestLoginListener listener) {
        if (uid == null) listener.error(roleName); else listener.success();
    }

    /** Test only: the player pays at the channel's cashier. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test only: the player switches to a sub-account (a new uid) in the channel's screens. */
    public static void switchSubAccount() {
        signIn();
        changeSmallListener.success(token, uid);
    }

    /** Test only: the player signs in to another main account in the channel's screens. */
    public static void switchMainAccount() {
        signIn();
        changeAmountListener.success();
    }

    private static void signIn() {
        uid = String.valueOf(nextUid++);
        token = UUID.randomUUID().toString();
    }
}
