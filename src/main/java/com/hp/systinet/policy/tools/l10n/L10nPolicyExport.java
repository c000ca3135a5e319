/*
 * Supplies localized messages for the policy export and migration tools. Each instance holds a
 * message key and optional arguments, which are resolved against the pmexportmessages bundle in
 * this package for the requested locale.
 */
package com.hp.systinet.policy.tools.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public final class L10nPolicyExport extends L10n {
    private static final String BUNDLE_NAME = L10nPolicyExport.class.getPackage().getName() +
            ".pmexportmessages";

    public L10nPolicyExport (String key) {
        super(key);
    }

    public L10nPolicyExport (String key, Object [] arguments) {
        super(key, arguments);
    }

    protected ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
