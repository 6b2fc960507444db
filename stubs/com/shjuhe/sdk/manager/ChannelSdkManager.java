// Stand-in for the aggregator host's result receiver (outside code): keeps and prints what the
// plug-in reports, for the example and tests to read.
package com.shjuhe.sdk.manager;

import java.util.ArrayList;
import java.util.List;

public class ChannelSdkManager {

    private static ChannelSdkManager instance;

    public static ChannelSdkManager getInstance() {
        if (instance == null) {
            instance = new ChannelSdkManager();
        }
        return instance;
    }

    public final List<String> reports = new ArrayList<>();

    public void onChannelLogined(int code, String msg, Object data) {
        report("onChannelLogined(" + code + ", " + msg + ")");
    }

    public void onChannelPay(int code, String msg, Object data) {
        report("onChannelPay(" + code + ", " + msg + ")");
    }

    private void report(String line) {
        reports.add(line);
        System.out.println("host got " + line);
    }
}
