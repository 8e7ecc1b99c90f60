/*
 * Checks the FAQ addresses that KGConfigImpl builds from its fields, the user info JSON and
 * DeviceData's readings. setUp initializes KGSDK so that DeviceData has a context. It then fixes
 * the app version, storage, memory and config fields, so the device part of the address can be
 * predicted. The network part relies on Robolectric's default, a connected mobile network. Tests
 * compare the plain getFAQUrl text with the URL-encoded getEncodeFAQUrl text.
 */
package com.lorlabex.sdk.help_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lorlabex.sdk.KGSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class KGConfigImplTest {
    private KGConfigImpl config;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGSDK.getInstance().init(activity, new KGSDK.Config());
        // This version reappears in the address as app_version=2.3.4.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .versionName = "2.3.4";
        // With 4096-byte blocks, 3*1024*256 total blocks are exactly 3 GiB, giving rom_gb=3. The
        // 500*256 available blocks are 500 MiB, giving remain_rom=500. DeviceData reads only total
        // and available bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3 * 1024 * 256, 1000, 500 * 256);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MiB in bytes, read back as ram_mb=4096.
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        config = new KGConfigImpl();
        // The trailing slash is optional: pathFollowsFaqVersionRedirectAndBaseUrl gets the same
        // address without it.
        config.baseUrl = "https://help.example.com/";
        config.baseUrlV2 = "https://help-v2.example.com";
        config.os = "android";
        // The spaces here and in name show where plain and encoded addresses differ.
        config.biTrackKey = "track 1";
        config.jsonData = "{\"a\":1}";
        config.userInfo = new JSONObject("{\"gameId\":\"g1\",\"serverId\":7,\"fpid\":\"f1\",\"uid\":\"u1\","
                + "\"gameToken\":\"t1\",\"pkgChannel\":\"gp\",\"lang\":\"en\"}");
        config.name = "Ann B";
        config.avatar = "a.png";
        config.portrait = "p.png";
        config.serverTime = 1700000000L;
    }

    @Test
    public void faqV2AddressCarriesUserDeviceAndQuery() throws Exception {
        // With isFaqV2 and a non-empty baseUrlV2 the path is smart, yet the address still starts
        // from baseUrl.
        config.isFaqV2 = true;
        String url = config.getFAQUrl();
        // The plain address carries values unencoded, including spaces and raw JSON, and it
        // repeats is_redirect and scene.
        String expected = "https://help.example.com/smart?gameid=g1&sid=7&fpid=f1&uid=u1&game_token=t1&channel=gp"
                + "&lang=en&name=Ann B&avatar=a.png&portrait=p.png&is_redirect=false&scene=3&server_time=1700000000"
                + "&os=android&sdk_version=1.0.4&track_key=track 1&is_redirect=false"
                + "&country_code=" + Locale.getDefault().getCountry()
                + "&device_type=" + Build.MANUFACTURER + "-" + Build.MODEL + "&os_version=" + Build.VERSION.RELEASE
                + "&app_version=2.3.4&rom_gb=3&remain_rom=500&ram_mb=4096&network_info=mobile"
                + "&scene=3&json_data={\"a\":1}&ts=";
        // ts is a run-time number, so only its digits are checked.
        assertTrue(url, url.startsWith(expected) && url.substring(expected.length()).matches("\\d+"));

        String encoded = config.getEncodeFAQUrl();
        // Encoded, the spaces become +.
        assertTrue(encoded, encoded.startsWith("https://help.example.com/smart?gameid=g1&sid=7&fpid=f1&uid=u1"
                + "&game_token=t1&channel=gp&lang=en&name=Ann+B&avatar=a.png&portrait=p.png&is_redirect=false"
                + "&scene=3&server_time=1700000000&os=android&sdk_version=1.0.4&track_key=track+1&is_redirect=false"));
        // In the encoded form country_code follows network_info, unlike in the plain form;
        // whatever lies between the two checked pieces is left open.
        assertTrue(encoded, encoded.contains("&app_version=2.3.4&rom_gb=3&remain_rom=500&ram_mb=4096"
                + "&network_info=mobile&country_code=" + Locale.getDefault().getCountry()
                + "&scene=3&json_data=%7B%22a%22%3A1%7D&ts="));
    }

    @Test
    public void gameDataWhenNotFaqV2() {
        // userInfo, encoded as a single game_data value, with its keys in the order they were
        // written.
        String gameData = "?game_data=%7B%22gameId%22%3A%22g1%22%2C%22serverId%22%3A7%2C%22fpid%22%3A%22f1%22"
                + "%2C%22uid%22%3A%22u1%22%2C%22gameToken%22%3A%22t1%22%2C%22pkgChannel%22%3A%22gp%22"
                + "%2C%22lang%22%3A%22en%22%7D&os=android";
        // Without FAQ v2 the plain and encoded forms start alike, since game_data is encoded in
        // both.
        assertTrue(config.getFAQUrl().startsWith("https://help.example.com/koa/home" + gameData));
        assertTrue(config.getEncodeFAQUrl().startsWith("https://help.example.com/koa/home" + gameData));
    }

    @Test
    public void pathFollowsFaqVersionRedirectAndBaseUrl() {
        config.isFaqV2 = true;
        // An empty baseUrlV2 makes FAQ v2 fall back to koa/home.
        config.baseUrlV2 = "";
        assertTrue(config.getFAQUrl().startsWith("https://help.example.com/koa/home?gameid=g1&"));
        // isRedirect switches the path to history and sets is_redirect=true.
        config.isRedirect = true;
        assertTrue(config.getEncodeFAQUrl().startsWith("https://help.example.com/history?gameid=g1&"));
        assertTrue(config.getFAQUrl().contains("&is_redirect=true&scene=3&"));
        // Without a trailing slash on baseUrl, the separator is added back.
        config.baseUrl = "https://help.example.com";
        assertTrue(config.getFAQUrl().startsWith("https://help.example.com/history?"));

        // setPath maps main to smart and any other name to koa/home.
        config.setPath("main");
        assertEquals("smart", config.path);
        config.setPath("other");
        assertEquals("koa/home", config.path);
    }
}
