/* Stand-in for the WeChat SDK (not served here): only the members that this SDK calls. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Unlike WeChat's PayResp, this has no extData field.
 */
public class PayResp extends BaseResp {
    public String prepayId;
}
