/* Stand-in for the WeChat SDK (not served here): only the members that this SDK calls. */
package com.tencent.mm.sdk.modelbase;

import java.lang.reflect.Field;

/**
 * Unlike WeChat's BaseReq, this has no transaction or openId field.
 */
public abstract class BaseReq {

    /** The request's public fields, as the stand-in logs them. */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        for (Field field : getClass().getFields()) {
            try {
                builder.append(' ').append(field.getName()).append('=').append(field.get(this));
            } catch (IllegalAccessException ignored) {
            }
        }
        return builder.toString();
    }
}
