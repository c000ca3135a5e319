/*
 * Exception for export and import failures that carries a localized L10n message and, optionally,
 * the underlying cause.
 */
package com.hp.systinet.policy.tools.export;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedException;

public class PolicyExportImportException extends LocalizedException {

    public PolicyExportImportException(L10n message) {
        super(message);
    }

    public PolicyExportImportException(L10n message, Throwable cause) {
        super(message, cause);
    }
}
