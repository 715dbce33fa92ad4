/*
 * Keeps one lazily created instance. Its string fields start null and are set one by one through
 * plain setters with no checks, so setting a field to null clears it. The User and the ad
 * Properties objects are created with the instance and handed out live. Readers such as DeviceInfo
 * read the current values each time they run. DataReportManagerTest shows data_game_id going into
 * the report signs and data_c_game_id into float click events.
 */
package com.lanrato.h5gamessdk.model;

import java.util.Properties;

/**
 * The game, ad, device and user data that the SDK's init and login hand in, read by the reports.
 */
public class UserInformation {
    private UserInformation(){

    }
    private static UserInformation instance;
    /**
     * Made on the first call; every later call returns it, so all readers share one set of values
     * for the whole process.
     */
    public static UserInformation getInstance(){
        if(instance == null){
            instance = new UserInformation();
        }
        return instance;
    }

    /**
     * Part of both the enter_game_server sign and the enter_game sign, as DataReportManagerTest
     * checks.
     */
    private String data_game_id;
    /**
     * Sent as the e12 field of float click events, as DataReportManagerTest checks.
     */
    private String data_c_game_id;
    private String appid;
    private String data_platform;
    private String data_referer;
    private String data_referer_param;
    private String data_adparam;
    private String data_adtype;
    private String data_adbid;
    private String data_package_version_code;
    private String data_package_version;
    /**
     * DeviceInfo.getDeviceInfo turns this field, the four below it and data_device_code into its
     * JSON.
     */
    private String data_os_version;
    private String data_phone_brand;
    private String data_phone_model;
    private String data_phone_model_name;
    private String data_imei;
    private String data_oaid;
    private String devicePlate;
    /**
     * Goes into the device JSON under the key device_num, not device_code.
     */
    private String data_device_code;
    // Empty until login and init hand them in, so that reports sent before still go out.
    private final Properties adConfigProperties = new Properties();
    /**
     * Final and created with the instance, so getmUser never returns null, and callers set uid and
     * account on this object itself.
     */
    private final User mUser = new User();

    public String getData_game_id() {
        return data_game_id;
    }

    public void setData_game_id(String data_game_id) {
        this.data_game_id = data_game_id;
    }

    public String getData_c_game_id() {
        return data_c_game_id;
    }

    public void setData_c_game_id(String data_c_game_id) {
        this.data_c_game_id = data_c_game_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getData_platform() {
        return data_platform;
    }

    public void setData_platform(String data_platform) {
        this.data_platform = data_platform;
    }

    public String getData_referer() {
        return data_referer;
    }

    public void setData_referer(String data_referer) {
        this.data_referer = data_referer;
    }

    public String getData_referer_param() {
        return data_referer_param;
    }

    public void setData_referer_param(String data_referer_param) {
        this.data_referer_param = data_referer_param;
    }

    public String getData_adparam() {
        return data_adparam;
    }

    public void setData_adparam(String data_adparam) {
        this.data_adparam = data_adparam;
    }

    public String getData_adtype() {
        return data_adtype;
    }

    public void setData_adtype(String data_adtype) {
        this.data_adtype = data_adtype;
    }

    public String getData_adbid() {
        return data_adbid;
    }

    public void setData_adbid(String data_adbid) {
        this.data_adbid = data_adbid;
    }

    public String getData_package_version_code() {
        return data_package_version_code;
    }

    public void setData_package_version_code(String data_package_version_code) {
        this.data_package_version_code = data_package_version_code;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public void setData_package_version(String data_package_version) {
        this.data_package_version = data_package_version;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public void setData_os_version(String data_os_version) {
        this.data_os_version = data_os_version;
    }

    public String getData_phone_brand() {
        return data_phone_brand;
    }

    public void setData_phone_brand(String data_phone_brand) {
        this.data_phone_brand = data_phone_brand;
    }

    public String getData_phone_model() {
        return data_phone_model;
    }

    public void setData_phone_model(String data_phone_model) {
        this.data_phone_model = data_phone_model;
    }

    public String getData_phone_model_name() {
        return data_phone_model_name;
    }

    public void setData_phone_model_name(String data_phone_model_name) {
        this.data_phone_model_name = data_phone_model_name;
    }

    public String getData_imei() {
        return data_imei;
    }

    public void setData_imei(String data_imei) {
        this.data_imei = data_imei;
    }

    public String getData_oaid() {
        return data_oaid;
    }

    public void setData_oaid(String data_oaid) {
        this.data_oaid = data_oaid;
    }

    public String getDevicePlate() {
        return devicePlate;
    }

    public void setDevicePlate(String devicePlate) {
        this.devicePlate = devicePlate;
    }

    public String getData_device_code() {
        return data_device_code;
    }

    public void setData_device_code(String data_device_code) {
        this.data_device_code = data_device_code;
    }

    /**
     * Returns the shared User, not a copy, so changes made through it are seen by every later
     * reader.
     */
    public User getmUser() {
        return mUser;
    }

    /**
     * Returns the live Properties, so callers fill it in place; the object is never replaced.
     */
    public Properties getAdConfigProperties() {
        return adConfigProperties;
    }
}
