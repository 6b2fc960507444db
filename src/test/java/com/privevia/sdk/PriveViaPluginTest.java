/*
 * Tests PriveViaPlugin against KyzhLib and the host classes. Each test clears the report lists
 * that ChannelSdkManager and ChannelListenerContainer collect, builds a set-up activity and a
 * fresh plugin, and calls initActivity. Assertions read the host's last report, the container's
 * reports, or the joined log for the HYUPAction and HYUPSDK tags.
 */
package com.privevia.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.SDKParams;
import com.cylatix.sdk.ZhiQuSDK;
import com.kyzh.sdk2.init.KyzhLib;
import com.privevia.JHSplashActivity;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PriveViaPluginTest {

    /**
     * Direct references to the singletons' own lists, so clearing them in setUp drops what earlier
     * tests left.
     */
    private final List<String> host = ChannelSdkManager.getInstance().reports;
    private final List<String> container = ChannelListenerContainer.getInstance().reports;
    private Activity activity;
    private PriveViaPlugin plugin;

    @Before
    public void setUp() {
        host.clear();
        container.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new PriveViaPlugin();
        plugin.initActivity(activity);
    }

    private String lastHost() {
        // Throws IndexOutOfBoundsException when nothing has been reported yet.
        return host.get(host.size() - 1);
    }

    private static String log(String tag) {
        // All entries for the tag as one string, so contains, matches and split search across
        // entries.
        return ShadowLog.getLogsForTag(tag).toString();
    }

    // Also init failure refusing login; login failure (KyzhLib not initialised)
    @Test
    public void initGatesLogin() {
        plugin.login(activity);
        assertEquals("onChannelLogined(1, login success)", lastHost());
        SDKParams params = HYUPSDK.getInstance().getSDKParams();
        params.put("appId", "");
        // Re-initialises with an empty appId; the next login is then expected to report init
        // failed instead of logging in.
        ZhiQuSDK.getInstance().initSDK(params);
        plugin.login(activity);
        assertEquals("onChannelLogined(2, init failed)", lastHost());
        plugin.login(activity, 0);
        assertEquals("onChannelLogined(2, login failed)", lastHost());
    }

    @Test
    public void loginStoresTokenAndReports() throws JSONException {
        plugin.login(activity);
        JSONObject data = plugin.getLoginData();
        assertFalse(data.getString("token").isEmpty());
        // The uid from getLoginData is expected in HYUPAction's log as userID.
        assertTrue(log("HYUPAction").contains("userID=" + data.getLong("uid")));
        assertTrue(log("HYUPAction").contains("login {"));
    }

    @Test
    public void accountSwitchesReachHostAsLogout() {
        plugin.login(activity);
        // Each switch signs a new uid in to KyzhLib and calls the listener the plugin registered.
        // Both are expected at the container as logout.
        KyzhLib.switchSubAccount();
        KyzhLib.switchMainAccount();
        assertEquals(List.of("onResult(7, logout)", "onResult(7, logout)"), container);
    }

    // Also logout failure (nobody signed in: nothing reaches the host)
    @Test
    public void logout() {
        plugin.login(activity);
        plugin.logout();
        // The second logout finds nobody signed in, so the container gets nothing more.
        plugin.logout();
        assertEquals(List.of("onResult(7, logout)"), container);
    }

    // Also unpaid pay, pay JSON without a key
    @Test
    public void pay() throws JSONException {
        JSONObject info = new JSONObject("{notify_url:u, product_name:gems, product_id:p1, amount:'6',"
                + " extend:x, role_id:r1, role_name:Hero, server_id:'3', server_name:S3, order:o-1}");
        plugin.login(activity);
        // Comes after setUp's init, since KyzhLib.init clears paid.
        KyzhLib.setPaid(true);
        plugin.pay(info);
        assertEquals("onChannelPay(1, pay success)", lastHost());
        assertTrue(log("HYUPSDK").contains("orderId=o-1"));
        assertTrue(log("HYUPAction").contains("price=600"));
        KyzhLib.setPaid(false);
        plugin.pay(info);
        assertEquals("onChannelPay(2, pay failed)", lastHost());
        info.remove("order");
        // order is required: without it, pay must throw JSONException.
        assertThrows(JSONException.class, () -> plugin.pay(info));
    }

    // Also unknown type sending nothing, missing server id
    @Test
    public void uploadRole() {
        plugin.login(activity);
        for (String type : new String[]{"create", "start", "upgrade", "select_server", "quit", "other"}) {
            plugin.uploadRole(Map.of("type", type, "role_id", "r1", "server_id", "3", "level", "7"));
        }
        // Only these three types map to HYUPAction calls, and the regex also checks their order.
        assertTrue(log("HYUPAction").matches("(?s).*createRole.*enterGame.*levelUp.*"));
        plugin.uploadRole(Map.of("type", "quit", "role_id", "r1"));
        // split gives one piece more than there are matches, so 7 pieces mean 6 "role info
        // success" entries across the seven uploads.
        assertEquals(7, log("HYUPSDK").split("role info success").length);
    }

    @Test
    public void exitDialogButtonsCallListener() {
        List<String> calls = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            public void onCancel() { calls.add("cancel"); }
            public void onConfirm() { calls.add("confirm"); }
        };
        plugin.onExit(listener);
        // Positive is expected to map to onCancel and neutral to onConfirm, as the expected list
        // order shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        plugin.onExit(listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idle before asserting, so callbacks the clicks posted to the main thread have run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel", "confirm"), calls);
    }

    @Test
    public void channelInfoReadsSdkVersion() throws JSONException {
        // Both ext objects are expected to read channel_sdk_version from the channel
        // configuration.
        Configurationer.getChannelConf().put("channel_sdk_version", "3.1.0");
        assertEquals("3.1.0", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("3.1.0", plugin.getPayExt().get("channel_sdk_version"));
    }

    @Test
    public void destroy() {
        plugin.onDestory(activity);
        assertTrue(log("HYUPSDK").contains("onDestroy"));
    }

    public static class Splash extends JHSplashActivity {
        /**
         * Set by onJHSplashFinish and read right after create.
         */
        boolean finished;
        public void onJHSplashFinish() { finished = true; }
    }

    @Test
    public void splashFinishesOnCreate() {
        // create alone is enough, because the splash is expected to finish in onCreate.
        assertTrue(Robolectric.buildActivity(Splash.class).create().get().finished);
    }
}
