/*
 * Runs PriveViaPlugin through one session under Robolectric and prints each outcome instead of
 * asserting it. The session is a splash activity, init on a set-up activity, login, three role
 * uploads, a pay, logout, and the exit dialog answered with its neutral button. The login data and
 * ext are printed between the uploads and the pay.
 */
package com.privevia.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.privevia.JHSplashActivity;
import com.privevia.sdk.PriveViaPlugin;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.config.Configurationer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * The host's part: drives PriveViaPlugin as the aggregator does and prints what comes back
 * ("host got ..." lines come from the host stand-ins, I/ and E/ lines from the log).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    public static class Splash extends JHSplashActivity {
        @Override
        public void onJHSplashFinish() {
            System.out.println("splash finished");
        }
    }

    @Test
    public void run() throws Exception {
        // Set first, so every later log line is also printed.
        ShadowLog.stream = System.out;
        // Only created; the splash is expected to finish during onCreate, which prints its line.
        Robolectric.buildActivity(Splash.class).create();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getLoginExt reads this, so it is set before the ext is printed.
        Configurationer.getChannelConf().put("channel_sdk_version", "3.1.0");

        PriveViaPlugin plugin = new PriveViaPlugin();
        plugin.initActivity(activity);
        plugin.login(activity);
        // The three types the plugin is expected to turn into createRole, enterGame and levelUp.
        for (String type : new String[]{"create", "start", "upgrade"}) {
            plugin.uploadRole(Map.of("type", type, "role_id", "r1", "role_name", "Hero",
                    "server_id", "3", "server_name", "S3", "level", "7"));
        }
        System.out.println("login data " + plugin.getLoginData());
        System.out.println("login ext " + plugin.getLoginExt());
        // Nobody pays at the stand-in's cashier, so the channel answers unpaid.
        plugin.pay(new JSONObject("{notify_url:u, product_name:gems, product_id:p1, amount:'6',"
                + " extend:x, role_id:r1, role_name:Hero, server_id:'3', server_name:S3, order:o-1}"));
        plugin.logout();
        plugin.onExit(new ExitListener() {
            public void onCancel() { System.out.println("exit cancelled"); }
            public void onConfirm() { System.out.println("exit confirmed"); }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit dialog shown: " + dialog.isShowing());
        // The neutral button is the one expected to call onConfirm. The idle lets anything the
        // click posted to the main thread run before the test ends.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
