package com.brivador.app;

import java.util.HashMap;
import java.util.Map;

/**
 * A request's keys and values: cmdType, http_url, http_type and http_data.
 */
public class KVMap {
    private final Map<String, String> mMap = new HashMap<String, String>();

    public Map<String, String> getMap() {
        return mMap;
    }
}
