/*
 * The game implements this once and passes it to HYUPPlatform.init. HYUPSDK keeps that single
 * instance and calls it for init, login, pay, logout, account-switch and destroy outcomes.
 */
package com.cylatix.sdk.platform;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.List;

/**
 * Receives the outcomes that HYUPSDK passes on.
 */
public interface HYUPInitListener {

    void onInitResult(int rspCode, String msg);

    void onSinglePayResult(int rspCode, HYUPOrder order);

    void onRealnameResult(URealNameInfo info);

    void onResult(int rspCode, String msg);

    /**
     * data is null when HYUPSDK.onResult routes code 5 here; with code 4 it carries the parsed
     * token.
     */
    void onLoginResult(int rspCode, UToken data);

    void onPayResult(int rspCode, String msg);

    void onProductQueryResult(List<ProductQueryResult> list);

    void onDestroy();

    void onLogout();

    void onSwitchAccount(UToken token);
}
