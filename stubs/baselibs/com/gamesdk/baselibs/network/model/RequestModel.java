// Stand-in for the maker's base library: one request, either form parameters or a JSON body.
package com.gamesdk.baselibs.network.model;

import android.content.Context;

import java.util.HashMap;

public class RequestModel {
    private final String url;
    private final HashMap<String, Object> params;
    private final String json;

    public RequestModel(String url, Context context, HashMap<String, Object> params, boolean flag) {
        this.url = url;
        this.params = params;
        this.json = null;
    }

    public RequestModel(String url, Context context, String json, boolean flag) {
        this.url = url;
        this.params = null;
        this.json = json;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public String getJson() {
        return json;
    }
}
