/*
 * Builds analytics reports about the player's session and sends each one to a platform endpoint
 * chosen through UrlManager.getPlatformUrl(). Each public report method collects identity data
 * from the UserInformation and LoginManager singletons and adds fields from the caller's Bundle or
 * MonitorItem. It then hands a RequestModel to DoRequestUtils, whose callbacks only log the
 * outcome. One shared instance holds state across calls: a session GUID created lazily and reused
 * by the enter-game, custom-event and monitoring reports, plus the server and role values that the
 * enter-game reports record and the getters read back.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.SDKUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports game, float-button, custom and monitoring events to the platform.
 */
public class DataReportManager {
    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private DataReportManager(){

    }
    private static DataReportManager instance;
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all fields below are shared by every caller.
     */
    public static DataReportManager getInstance(){
        if(instance == null){
            instance = new DataReportManager();
        }
        return instance;
    }

    /**
     * An empty value means no ID has been made yet; getGUID fills it on first read. Because the
     * field is public, assigning it from outside changes the ID sent in every later report, and
     * resetting it to empty makes the next read generate a new one.
     */
    public String GUID = "";
    private String pushUUID = "";
    /**
     * serverId, roleId and roleName are written only by reportEnterGameData. serverName is also
     * written by reportEnterGameServerData. All four stay empty until one of those runs.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";

    private static final int PUSH_TIME_INTERVAL = 180;

    // Event keys for float-button click reports
    public static final String KEY_FLOAT_CLICK_EVENT_ACCOUNTS       = "37sdk-accounts-icon";
    /**
     * reportFloatClickEvent rejects only null or empty strings, so any other text is sent as-is,
     * not just these keys.
     */
    public static final String KEY_FLOAT_CLICK_EVENT_SWITCH        = "37sdk-switch-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_GIFT        = "37sdk-Gift-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_COUPON        = "37sdk-Coupon-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_NOTICE        = "37sdk-Notice-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_FORUM        = "37sdk-forum-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_GZH        = "37sdk-gzh-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_ASSISTANT     = "37sdk-assistant-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_KF        = "37sdk-kf-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_SHARE        = "37sdk-share-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_ACTIVITY        = "37sdk-activity-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_DOWNLOAD        = "37sdk-download-icon";


    /**
     * These getters return the values from the most recent enter-game report. They return empty
     * strings before any report and null if the reported Bundle lacked the key.
     */
    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }


    /**
     * Returns the session GUID, creating it on first use.
     */
    private String getGUID() {
        // TextUtils.isEmpty treats null and "" the same, so a null GUID also triggers generation.
        // The result is a random 36-character UUID string.
        if(TextUtils.isEmpty(GUID)) {
            GUID = UUID.randomUUID().toString();
        }

        return GUID;
    }

    /**
     * Reports entering a game server or creating a role.
     * @param gameData game data; sent base64-encoded as extData
     * @param type 1001 enter game server, 1002 create role
     */
    public void reportEnterGameServerData(Context activity, Bundle gameData, final int type) {
        String url = "";
        // The type picks the endpoint. 1001 also tells AntiAddictionManager that the game was
        // entered. Any other value logs an error and returns before any request is built.
        switch (type) {

            case 1001:
                AntiAddictionManager.getInstance().setEnterGame(true);
                url = UrlManager.getPlatformUrl().dataReportEnterGameServerUrl();
                break;
            case 1002:
                url = UrlManager.getPlatformUrl().dataReportCreateRoleUrl();
                break;
            default:
                Logger.e("\u9519\u8bef\u7684\u6570\u636e\u4e0a\u62a5\u7c7b\u578b");
                return;
        }

        // Bundle.getString returns null for a missing key, and string concatenation turns that
        // null into the text "null" inside the sign input.
        String sid = gameData.getString("serverId");
        // Whole seconds since the epoch as a decimal string, e.g. 1234567890123 ms becomes
        // "1234567890"; the same value is signed and sent.
        String time = System.currentTimeMillis() / 1000 + "";
        // Appending "" turns each value into a String, so a null value is sent as the literal text
        // "null".
        String gid = UserInformation.getInstance().getData_game_id() + "";
        String uid = UserInformation.getInstance().getmUser().getUid() + "";
        String login_account = UserInformation.getInstance().getmUser().getLogin_account() + "";
        String device_info = new DeviceInfo().getDeviceInfo();

        Bundle params = new Bundle();
        params.putString("guid", getGUID());
        params.putString("gid", gid);
        params.putString("c_game_id", UserInformation.getInstance().getData_c_game_id());
        params.putString("sid", gameData.getString("serverId"));
        params.putString("uid", uid);
        // Only serverName is recorded from this report; serverId, roleId and roleName keep
        // whatever reportEnterGameData last stored.
        serverName = gameData.getString("serverName");
        params.putString("server_name",serverName);
        params.putString("user_id", uid);
        params.putString("login_account", login_account);
        params.putString("time", time);
        params.putString("device_info", device_info);
        // guid+gid+sid+time+key
        String sign = CommonUtils.getMd5EncryptionStr(getGUID()+gid+sid+time+ UrlManager.getPlatformUrl().dataReportKey());
        // The entire caller Bundle is converted to JSON, then Base64-encoded with NO_WRAP so the
        // value contains no line breaks.
        String base64Str = Base64.encodeToString(SDKUtil.bundle2Json(gameData).getBytes(),Base64.NO_WRAP);
        params.putString("extData", base64Str);
        params.putString("sign", sign);
        params.putString("tj_way", LoginManager.getInstance().getUserActionTjWay());
        params.putString("tj_from","800");

        HttpRequestEntity requestEntity = new HttpRequestEntity(params);
        // Both outcomes are only logged; nothing is retried and the caller is never told whether
        // the report reached the server.
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.i(" reportEnterGameServerDate\uff0ctype:" + type + " callbackSuccess:" + paramObject.toString());
            }

            @Override
            public void callbackError(String error, Throwable t) {
                Logger.e(" reportEnterGameServerDate\uff0ctype:" + type + " callbackError:" + error);
            }
        };
        RequestModel model = new RequestModel(url, activity, requestEntity, false);
        DoRequestUtils.doRequest(activity, callback, model);
    }

    /**
     * Reports pre-entering or entering the game and stores the current server and role.
     * @param activity
     * @param gameData
     * @param msgid 1000 pre-enter game server, 1003 enter game
     */
    public void reportEnterGameData(Activity activity, Bundle gameData, final int msgid) {
        String url = "";
        // 1000 is the pre-enter report. 1003 also sets the anti-addiction entered flag, as 1001
        // does in reportEnterGameServerData. Any other id logs an error and sends nothing.
        switch (msgid) {

            case 1000:
                url = UrlManager.getPlatformUrl().dataReportPreEnterGameServerUrl();
                break;
            case 1003:
                AntiAddictionManager.getInstance().setEnterGame(true);
                url = UrlManager.getPlatformUrl().dataReportEnterGameUrl();
                break;
            default:
                Logger.e("\u9519\u8bef\u7684\u6570\u636e\u4e0a\u62a5\u7c7b\u578b");
                return;
        }

        String time = System.currentTimeMillis() / 1000 + "";
        String gameID = UserInformation.getInstance().getData_game_id() + "";
        String uid = UserInformation.getInstance().getmUser().getUid() + "";
        String login_account = UserInformation.getInstance().getmUser().getLogin_account() + "";
        String device_info = new DeviceInfo().getDeviceInfo();
        String c_gameID = UserInformation.getInstance().getData_c_game_id();
        // Reads REFERER_TYPE from the ad configuration properties and falls back to "h503" when
        // that property is absent.
        String referer_info = UserInformation.getInstance().getAdConfigProperties().getProperty("REFERER_TYPE","h503");

        Bundle params = new Bundle();
        params.putString("guid", getGUID());
        params.putString("gid", gameID);
        // These fields are stored before the request is sent and whether or not it succeeds, so
        // the getters reflect the last attempted report. A missing Bundle key stores null.
        serverId = gameData.getString("serverId");
        params.putString("sid", serverId);
        serverName = gameData.getString("serverName");
        params.putString("server_name", serverName);
        roleId = gameData.getString("roleId");
        params.putString("c_game_id",c_gameID);
        params.putString("time", time);
        params.putString("uid", uid);
        params.putString("user_id", uid);
        params.putString("login_account", login_account);
        params.putString("device_info", device_info);

        params.putString("referer_info", referer_info);

        roleName = gameData.getString("roleName");
        String base64Str = Base64.encodeToString(SDKUtil.bundle2Json(gameData).getBytes(),Base64.NO_WRAP);
        params.putString("extData", base64Str);

        // This sign uses a different input than reportEnterGameServerData: uid, login_account,
        // device_info, gameID and time, then the key, with no guid or sid. device_info is computed
        // once above, so the signed value equals the one sent.
        String sign = CommonUtils.getMd5EncryptionStr(uid + login_account + device_info + gameID + time + UrlManager.getPlatformUrl().dataReportKey());
        params.putString("sign", sign);
        params.putString("tj_way", LoginManager.getInstance().getUserActionTjWay());
        params.putString("tj_from","800");

        HttpRequestEntity requestEntity = new HttpRequestEntity(params);
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.i(" reportEnterGameData type:" + msgid + " ,callbackSuccess:" + paramObject.toString());
            }

            @Override
            public void callbackError(String error, Throwable t) {
                Logger.e(" reportEnterGameData type:" + msgid  + " ,callbackError: " + error);
            }
        };
        RequestModel model = new RequestModel(url, activity, requestEntity, false);
        DoRequestUtils.doRequest(activity, callback, model);
    }

    /**
     * Reports a float-button click event.
     * @param event one of the KEY_FLOAT_CLICK_EVENT_* keys
     */
    public void reportFloatClickEvent(Activity activity,String event){
        Logger.i("reportFloatClickEvent(), event:"+event);
        // The event is logged before this check, so rejected calls still appear in the log.
        if(TextUtils.isEmpty(event)){
            return;
        }

        // Sent as form parameters under short keys. e10 is the time in whole seconds, and e11 is
        // always the fixed string "sdk".
        HashMap<String, Object> params = new HashMap<>();
        params.put("la", UserInformation.getInstance().getmUser().getLogin_account());
        params.put("e5",event);
        params.put("e9",UserInformation.getInstance().getAppid());
        params.put("e10",System.currentTimeMillis() / 1000+""); // timestamp in seconds
        params.put("e11","sdk");
        params.put("e12",UserInformation.getInstance().getData_c_game_id());

        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.d("reportFloatClickEvent() callbackSuccess:" + paramObject);
            }

            @Override
            public void callbackError(String error, Throwable t) {
                Logger.e("reportFloatClickEvent() callbackError:" + error);
            }
        };
        RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().floatClickEventReportUrl(), activity, params, false);

        DoRequestUtils.doRequest(activity,callback,requestModel);
    }

    /**
     * Reports a custom event.
     * @param roleInfo  extData holds a JSON with event_name and event_value
     */
    public void reportCustomEvent(Activity activity, Bundle roleInfo){
        // A null Bundle returns silently without logging or sending anything.
        if(roleInfo == null){
            return;
        }
        Logger.i("reportCustomEvent(), roleInfo:"+ roleInfo.toString());
        HashMap<String, Object> params = new HashMap<>();

        String gid = UserInformation.getInstance().getData_game_id() + "";
        String uid = UserInformation.getInstance().getmUser().getUid() + "";
        String login_account = UserInformation.getInstance().getmUser().getLogin_account() + "";
        // Defaults apply when keys are absent: serverId becomes "0", and a missing extData becomes
        // an empty string that fails to parse below.
        String serverId = roleInfo.getString("serverId","0");
        String json = roleInfo.getString("extData","");

        JSONObject extDataObject;
        // Empty or malformed extData throws, is caught, and is replaced by an empty object, so the
        // event name and value both fall back to empty strings and the report is still sent.
        try {
            extDataObject = new JSONObject(json);
            Logger.i("reportCustomEvent(), extDataJson:" + extDataObject.toString()+", GUID\uff1a"+getGUID());
        } catch (Exception e) {
            extDataObject = new JSONObject();
            e.printStackTrace();
        }

        String deviceInfo = "";
        // A failure while collecting device information is tolerated; the report then goes out
        // with an empty DEVICE_INFO.
        try {
            deviceInfo = new DeviceInfo().getDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PLATFORM_ID is fixed at 11. LID, IP, IPV6 and EXT are always sent empty, and
        // LOGIN_ACCOUNT and ALIAS_ACCOUNT carry the same value.
        params.put("PLATFORM_ID", 11);
        params.put("UID", uid);
        params.put("GAME_ID", gid);
        params.put("SUB_GAME_ID", UserInformation.getInstance().getData_c_game_id());
        params.put("GAME_SERVER_ID", serverId);
        params.put("LOGIN_ACCOUNT", login_account);
        params.put("ALIAS_ACCOUNT", login_account);
        params.put("FROM_PLATFORM", UserInformation.getInstance().getData_platform());
        params.put("TJ_WAY", LoginManager.getInstance().getUserActionTjWay());
        params.put("TJ_FROM", "800");
        params.put("GUID", getGUID());
        params.put("DEVICE_INFO", deviceInfo);
        params.put("REFERER", UserInformation.getInstance().getData_referer());
        params.put("REFERER_PARAM", UserInformation.getInstance().getData_referer_param());
        params.put("AD_PARAM", UserInformation.getInstance().getData_adparam());
        params.put("AD_TYPE", UserInformation.getInstance().getData_adtype());
        params.put("BID", UserInformation.getInstance().getData_adbid());
        params.put("LID", "");
        params.put("IP", "");
        params.put("IPV6", "");
        params.put("EXT", "");
        JSONObject jsonObject = new JSONObject();

        // EVENT becomes a one-entry object mapping the name to the value. For example, extData
        // {"event_name":"level_up","event_value":"5"} produces EVENT {"level_up":"5"}.
        String eventName = extDataObject.optString("event_name","");
        String eventValue = extDataObject.optString("event_value","");

        // If the put fails, the exception is only printed and EVENT is sent as an empty object.
        try {
            jsonObject.put(eventName,eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // EVENT is stored as a JSONObject rather than a string; its encoding in the request is
        // left to DoRequestUtils.
        params.put("EVENT", jsonObject);

        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.d("reportCustomEvent success:" + paramObject);
            }

            @Override
            public void callbackError(String error, Throwable t) {
                Logger.e("reportCustomEvent  error:" + error);
            }
        };
        RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().customEventReportUrl(), activity, params, false);

        DoRequestUtils.doRequest(activity,callback,requestModel);
    }


    /**
     * Posts a monitoring record as JSON.
     * @param monitorItem the step to report
     */
    public void monitorDataReport(final Context context, final MonitorItem monitorItem){
        // A null context or item returns without sending anything; the context is required below
        // for the package name.
        if(context == null || monitorItem == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // All fields are filled inside one try block, so a failing put skips every later field,
        // while the partly filled object is still sent.
        try {
            // trace_id reuses the session GUID, which ties monitoring records to the enter-game
            // and custom-event reports from the same session.
            jsonObject.put("trace_id",getGUID());
            jsonObject.put("biz_id",monitorItem.getBizId());
            jsonObject.put("step",monitorItem.getStep());
            jsonObject.put("cost",monitorItem.getCost());
            jsonObject.put("res",monitorItem.getResult());
            jsonObject.put("log_info",monitorItem.getLogInfo());

            jsonObject.put("package_name",context.getPackageName());
            jsonObject.put("version_code", UserInformation.getInstance().getData_package_version_code());
            jsonObject.put("version_name", UserInformation.getInstance().getData_package_version());

            jsonObject.put("os_version", UserInformation.getInstance().getData_os_version());
            jsonObject.put("phone_brand", UserInformation.getInstance().getData_phone_brand());
            jsonObject.put("phone_model", UserInformation.getInstance().getData_phone_model());
            jsonObject.put("phone_model_name", UserInformation.getInstance().getData_phone_model_name());
            jsonObject.put("imei", UserInformation.getInstance().getData_imei());
            jsonObject.put("oaid", UserInformation.getInstance().getData_oaid());
            jsonObject.put("device_form", UserInformation.getInstance().getDevicePlate());
            jsonObject.put("device_num", UserInformation.getInstance().getData_device_code());
            jsonObject.put("sdk_version", "4.6.8");

            jsonObject.put("game_id", UserInformation.getInstance().getData_game_id());
            jsonObject.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
            jsonObject.put("referer", UserInformation.getInstance().getData_referer());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        // Unlike the other reports, the body here is a single JSON string, which is why it is sent
        // with doPostJsonRequest instead of doRequest.
        RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().monitorUrl(), context,json, false);
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Logger.i("monitorDataReport success:" + paramObject);
            }

            @Override
            public void callbackError(String error, Throwable t) {
                // Failures are logged at info level, not error level as in the other report
                // methods.
                Logger.i("monitorDataReport error:" + error);
            }
        };
        DoRequestUtils.doPostJsonRequest(context,callback,requestModel);
    }

}
