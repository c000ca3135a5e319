/*
 * Exception for policy migration failures that carries a localized L10n message and, optionally,
 * the underlying cause.
 */
package com.hp.systinet.policy.tools.migrate;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedException;

public class PolicyMigrateException extends LocalizedException {
    public PolicyMigrateException(L10n message) {
        super(message);
    }

    public PolicyMigrateException(L10n message, Throwable cause) {
        super(message, cause);
    }
}
