/*
 * Stand-in for the Systinet localization class LocalizedRuntimeException (not available here), written from
 * its callers in pmtools: an unchecked exception whose message is a localized L10n message.
 */
package org.hp.systinet.localization;

public class LocalizedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LocalizedRuntimeException(L10n message) {
        super(message.getString());
    }

    public LocalizedRuntimeException(L10n message, Throwable cause) {
        super(message.getString(), cause);
    }
}
