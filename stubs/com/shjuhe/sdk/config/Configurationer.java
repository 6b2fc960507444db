// Stand-in for the aggregator host's configuration (outside code): the channel config is filled by
// the host (here the example or a test) and read by the plug-in.
package com.shjuhe.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {

    private static final ChannelConf channelConf = new ChannelConf();

    public static ChannelConf getChannelConf() {
        return channelConf;
    }

    public static class ChannelConf {
        private final JSONObject values = new JSONObject();

        public void put(String key, Object value) throws JSONException {
            values.put(key, value);
        }

        /** Throws JSONException for a missing key. */
        public Object getValue(String key) throws JSONException {
            return values.get(key);
        }
    }
}
