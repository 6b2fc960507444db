// Stand-in for the aggregator host's listener container (outside code): keeps and prints what the
// plug-in reports, for the example and tests to read.
package com.shjuhe.sdk.wrapper;

import java.util.ArrayList;
import java.util.List;

public class ChannelListenerContainer {

    private static ChannelListenerContainer instance;

    public static ChannelListenerContainer getInstance() {
        if (instance == null) {
            instance = new ChannelListenerContainer();
        }
        return instance;
    }

    public final List<String> reports = new ArrayList<>();

    public void onResult(int code, String msg, Object data) {
        String line = "onResult(" + code + ", " + msg + ")";
        reports.add(line);
        System.out.println("host got " + line);
    }
}
