/*
 * Stand-in for the Systinet localization class LocalizedException (not available here), written from its
 * callers in pmtools: a checked exception whose message is a localized L10n message.
 */
package org.hp.systinet.localization;

public class LocalizedException extends Exception {
    private static final long serialVersionUID = 1L;

    public LocalizedException(L10n message) {
        super(message.getString());
    }

    public LocalizedException(L10n message, Throwable cause) {
        super(message.getString(), cause);
    }
}
