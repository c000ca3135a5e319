/*
 * Builds toString text by reflection in short-prefix style, leaving out transient and static
 * fields.
 */
package com.hp.systinet.policy.tools.archive.common;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Util class for creating of toString().
 *
 */
public class StringUtil {
    private StringUtil() {
    }

    public static String createToString(Object object) {
        return ReflectionToStringBuilder.toString(object, ToStringStyle.SHORT_PREFIX_STYLE, false, false);
    }
}
