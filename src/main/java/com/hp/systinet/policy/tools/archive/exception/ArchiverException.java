/*
 * Unchecked exception that carries a localized L10n message, with or without a cause; the zip
 * reader and writer throw it for I/O and state failures.
 */
package com.hp.systinet.policy.tools.archive.exception;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedRuntimeException;

/**
 * Exception for all archiving operations
 * 
 */
public class ArchiverException extends LocalizedRuntimeException {
    private static final long serialVersionUID = 1L;

    public ArchiverException(L10n message) {
        super(message);
    }

    public ArchiverException(L10n message, Throwable t) {
        super(message, t);
    }

}
