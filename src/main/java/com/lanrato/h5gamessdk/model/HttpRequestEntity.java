/*
 * Copies a Bundle's entries into the map once, at construction, keeping each value's type; later
 * changes to the bundle are not seen.
 */
package com.lanrato.h5gamessdk.model;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A request's form parameters, one entry for each of the bundle's.
 */
public class HttpRequestEntity extends HashMap<String, Object> {
    public HttpRequestEntity(Bundle params) {
        for (String key : params.keySet()) {
            put(key, params.get(key));
        }
    }
}
