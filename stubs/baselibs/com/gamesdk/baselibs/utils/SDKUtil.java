// Stand-in for the maker's base library: turns a Bundle into JSON text.
package com.gamesdk.baselibs.utils;

import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKUtil {
    /** The JSON text of all the bundle's entries. */
    public static String bundle2Json(Bundle bundle) {
        HashMap<String, Object> entries = new HashMap<>();
        for (String key : bundle.keySet()) {
            entries.put(key, bundle.get(key));
        }
        return new JSONObject(entries).toString();
    }
}
