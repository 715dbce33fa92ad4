/*
 * Builds the device_info JSON text from the device fields of the UserInformation singleton, read
 * at the moment of the call.
 */
package com.lanrato.h5gamessdk.model;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The device fields that UserInformation holds, as one JSON text.
 */
public class DeviceInfo {
    public String getDeviceInfo() {
        UserInformation info = UserInformation.getInstance();
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("os_version", info.getData_os_version());
        fields.put("phone_brand", info.getData_phone_brand());
        fields.put("phone_model", info.getData_phone_model());
        fields.put("phone_model_name", info.getData_phone_model_name());
        fields.put("imei", info.getData_imei());
        fields.put("oaid", info.getData_oaid());
        fields.put("device_num", info.getData_device_code());
        // JSONObject leaves out null entries, so unset fields are absent, and the key order does
        // not follow the put order; the enter_game sign covers this text exactly as sent.
        return new JSONObject(fields).toString();
    }
}
