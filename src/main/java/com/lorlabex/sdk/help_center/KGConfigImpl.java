/*
 * Builds the help-center FAQ page URL from inherited KGConfig fields. getFAQUrl and
 * getEncodeFAQUrl produce the same parameter set: a path picked from isFaqV2, baseUrlV2 and
 * isRedirect, the user data, os, sdk version, track key, device figures, country, jsonData and a
 * timestamp. The first appends string values raw; the second passes them through KGHttp.encode.
 * Fields such as baseUrl and userInfo must be set before either is called.
 */
package com.lorlabex.sdk.help_center;

import android.os.Build;
import android.text.TextUtils;

import com.lorlabex.sdk.help_center.utils.DeviceData;
import com.lorlabex.tools.http.KGHttp;

import java.util.Locale;

public final class KGConfigImpl extends KGConfig {

    @Override
    public String sdkVersion() {
        return "1.0.4";
    }

    /**
     * path must be non-null. "main" maps to "smart" and anything else to "koa/home"; both URL
     * builders recompute path, so the value set here is replaced whenever a URL is built.
     */
    @Override
    public void setPath(String path) {
        if (path.equals("main")) {
            this.path = "smart";
        } else {
            this.path = "koa/home";
        }
    }

    /**
     * isRedirect overrides the v2 choice. For example, isFaqV2 true with a non-empty baseUrlV2
     * gives "smart", but adding isRedirect gives "history". baseUrlV2 only decides the path; the
     * host is always baseUrl.
     */
    @Override
    public String getFAQUrl() {
        if (isFaqV2 && !TextUtils.isEmpty(baseUrlV2)) {
            path = "smart";
        } else {
            path = "koa/home";
        }

        if (isRedirect) {
            path = "history";
        }

        StringBuilder builder = new StringBuilder().append(baseUrl);
        if ((baseUrl != null) && (baseUrl.endsWith("/"))) {
            builder.append(path);
        } else {
            builder.append("/").append(path);
        }
        // In v2 mode getUserData already contains is_redirect and scene, so those keys appear
        // twice in the query.
        builder.append("?").append(getUserData());
        builder
                .append("&os=").append(os)
                .append("&sdk_version=").append(sdkVersion())
                .append("&track_key=").append(biTrackKey)
                .append("&is_redirect=").append(isRedirect);

        builder.append("&country_code=").append(Locale.getDefault().getCountry());
        builder.append("&device_type=").append(Build.MANUFACTURER).append("-").append(Build.MODEL)
                .append("&os_version=").append(Build.VERSION.RELEASE)
                .append("&app_version=").append(DeviceData.getVersionName())
                .append("&rom_gb=").append(DeviceData.getRomGB())
                .append("&remain_rom=").append(DeviceData.getRemainingStorageMB())
                .append("&ram_mb=").append(DeviceData.getRamMB())
                .append("&network_info=").append(DeviceData.getNetworkType());

        // ts is in milliseconds, so each call yields a different URL.
        builder.append("&scene=3")
                .append("&json_data=").append(jsonData)
                .append("&ts=").append(System.currentTimeMillis());

        return builder.toString();
    }

    /**
     * Numeric and boolean values stay unencoded because their text is URL-safe; country_code is
     * placed after the device fields here.
     */
    @Override
    public String getEncodeFAQUrl() {
        if (isFaqV2 && !TextUtils.isEmpty(baseUrlV2)) {
            path = "smart";
        } else {
            path = "koa/home";
        }

        if (isRedirect) {
            path = "history";
        }

        StringBuilder builder = new StringBuilder().append(baseUrl);
        if ((baseUrl != null) && (baseUrl.endsWith("/"))) {
            builder.append(path);
        } else {
            builder.append("/").append(path);
        }
        builder.append("?").append(getEncodeUserData());

        builder
                .append("&os=").append(KGHttp.encode(os))
                .append("&sdk_version=").append(KGHttp.encode(sdkVersion()))
                .append("&track_key=").append(KGHttp.encode(biTrackKey))
                .append("&is_redirect=").append(isRedirect);

        builder.append("&device_type=").append(KGHttp.encode(Build.MANUFACTURER + "-" + Build.MODEL))
                .append("&os_version=").append(KGHttp.encode(Build.VERSION.RELEASE))
                .append("&app_version=").append(KGHttp.encode(DeviceData.getVersionName()))
                .append("&rom_gb=").append(DeviceData.getRomGB())
                .append("&remain_rom=").append(DeviceData.getRemainingStorageMB())
                .append("&ram_mb=").append(DeviceData.getRamMB())
                .append("&network_info=").append(KGHttp.encode(DeviceData.getNetworkType()));
        builder.append("&country_code=").append(KGHttp.encode(Locale.getDefault().getCountry()));
        builder.append("&scene=").append("3")
                .append("&json_data=").append(KGHttp.encode(jsonData))
                .append("&ts=").append(System.currentTimeMillis());

        return builder.toString();
    }

    /**
     * In v2 mode each field becomes its own parameter; a missing serverId becomes 0 through
     * optInt, and missing strings become empty. Otherwise the whole userInfo JSON goes into
     * game_data, encoded even for the raw URL. userInfo must be non-null.
     */
    private String getUserData() {
        if (isFaqV2) {
            return "gameid=" + userInfo.optString("gameId", "") +
                    "&sid=" + userInfo.optInt("serverId") +
                    "&fpid=" + userInfo.optString("fpid", "") +
                    "&uid=" + userInfo.optString("uid", "") +
                    "&game_token=" + userInfo.optString("gameToken", "") +
                    "&channel=" + userInfo.optString("pkgChannel", "") +
                    "&lang=" + userInfo.optString("lang", "") +
                    "&name=" + name +
                    "&avatar=" + avatar +
                    "&portrait=" + portrait +
                    "&is_redirect=" + (isRedirect ? "true" : "false") +
                    "&scene=3" +
                    "&server_time=" + serverTime;
        } else {
            return "game_data=" + KGHttp.encode(userInfo.toString());
        }
    }

    private String getEncodeUserData() {
        if (isFaqV2) {
            return "gameid=" + KGHttp.encode(userInfo.optString("gameId", "")) +
                    "&sid=" + userInfo.optInt("serverId") +
                    "&fpid=" + KGHttp.encode(userInfo.optString("fpid", "")) +
                    "&uid=" + KGHttp.encode(userInfo.optString("uid", "")) +
                    "&game_token=" + KGHttp.encode(userInfo.optString("gameToken", "")) +
                    "&channel=" + KGHttp.encode(userInfo.optString("pkgChannel", "")) +
                    "&lang=" + KGHttp.encode(userInfo.optString("lang", "")) +
                    "&name=" + KGHttp.encode(name) +
                    "&avatar=" + KGHttp.encode(avatar) +
                    "&portrait=" + KGHttp.encode(portrait) +
                    "&is_redirect=" + KGHttp.encode(isRedirect ? "true" : "false") +
                    "&scene=" + KGHttp.encode("3") +
                    "&server_time=" + serverTime;
        } else {
            return "game_data=" + KGHttp.encode(userInfo.toString());
        }
    }

}
