/*
 * Parses the channel's login JSON once, in the constructor, into an immutable id and token that
 * HYUPSDK passes to the game's listener.
 */
package com.cylatix.sdk.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's login result, made from its JSON {"token":"...","uid":"..."}; uid must be numeric.
 */
public class UToken {

    private final long userID;
    private final String token;

    public UToken(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // getLong also accepts a numeric string such as "42"; any other value throws
        // JSONException.
        userID = obj.getLong("uid");
        token = obj.getString("token");
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
