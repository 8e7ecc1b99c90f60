/* Stand-in for the WeChat SDK (not served here): only the members that this SDK calls. */
package com.tencent.mm.sdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
}
