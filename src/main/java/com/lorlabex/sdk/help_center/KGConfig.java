/*
 * Abstract holder of the inputs for the help-center address: public fields the caller fills, and
 * four abstract methods. A subclass implements them to pick the path and to build the FAQ address
 * from those fields, plain or URL-encoded.
 */
package com.lorlabex.sdk.help_center;

import org.json.JSONObject;

/** The help-center settings, filled by the caller. */
public abstract class KGConfig {
    public String path;
    public String baseUrl;
    public String baseUrlV2;
    public boolean isFaqV2;
    public boolean isRedirect;
    public String os;
    public String biTrackKey;
    public String jsonData;
    public JSONObject userInfo;
    public String name;
    public String avatar;
    public String portrait;
    public long serverTime;

    public abstract String sdkVersion();

    public abstract void setPath(String path);

    public abstract String getFAQUrl();

    public abstract String getEncodeFAQUrl();
}
