/*
 * Holds the settings from HYUPSDK's JSON asset with their JSON types kept intact.
 */
package com.cylatix.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Key to value; getString and getBoolean cast the stored value.
 */
public class SDKParams {

    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        // The stored value must be a String or null; an absent key gives null.
        return (String) values.get(key);
    }

    public boolean getBoolean(String key) {
        // The stored value must be a Boolean; a JSON true or false from the settings file arrives
        // as one.
        return (Boolean) values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
