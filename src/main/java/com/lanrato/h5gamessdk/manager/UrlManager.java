/*
 * Loads h5gamessdk.properties from the classpath root on the first getPlatformUrl call and caches
 * one PlatformUrl. Each of its methods appends a fixed path to report_base_url or returns
 * report_key.
 */
package com.lanrato.h5gamessdk.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's report addresses and key, read once from h5gamessdk.properties.
 */
public class UrlManager {
    private static PlatformUrl platformUrl;

    public static PlatformUrl getPlatformUrl() {
        if (platformUrl == null) {
            Properties settings = new Properties();
            // A missing resource gives a null stream, and Properties.load then throws
            // NullPointerException rather than the IllegalStateException below.
            try (InputStream in = UrlManager.class.getResourceAsStream("/h5gamessdk.properties")) {
                settings.load(in);
            } catch (IOException e) {
                // platformUrl stays null after a failure, so the next call reads the file again.
                throw new IllegalStateException(e);
            }
            // A missing key gives null, and string concatenation then turns a null base into paths
            // such as "null/monitor".
            platformUrl = new PlatformUrl(settings.getProperty("report_base_url"), settings.getProperty("report_key"));
        }
        return platformUrl;
    }

    /**
     * Paths are joined as given: a report_base_url of B gives B/data/enter_game, and a trailing
     * slash on B would double the slash.
     */
    public static class PlatformUrl {
        private final String baseUrl;
        private final String key;

        PlatformUrl(String baseUrl, String key) {
            this.baseUrl = baseUrl;
            this.key = key;
        }

        public String dataReportPreEnterGameServerUrl() {
            return baseUrl + "/data/pre_enter_game_server";
        }

        public String dataReportEnterGameServerUrl() {
            return baseUrl + "/data/enter_game_server";
        }

        public String dataReportCreateRoleUrl() {
            return baseUrl + "/data/create_role";
        }

        public String dataReportEnterGameUrl() {
            return baseUrl + "/data/enter_game";
        }

        public String floatClickEventReportUrl() {
            return baseUrl + "/event/float_click";
        }

        public String customEventReportUrl() {
            return baseUrl + "/event/custom";
        }

        public String monitorUrl() {
            return baseUrl + "/monitor";
        }

        public String dataReportKey() {
            return key;
        }
    }
}
