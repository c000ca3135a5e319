/*
 * Stand-in for the Systinet localization class org.hp.systinet.localization.L10n (not available here),
 * written from its callers in pmtools: a message key with arguments, formatted with the text of the
 * subclass's resource bundle.
 */
package org.hp.systinet.localization;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class L10n implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final List<Object> arguments = new ArrayList<Object>();

    public L10n(String key) {
        this.key = key;
    }

    public L10n(String key, Object... arguments) {
        this.key = key;
        if (arguments != null) {
            this.arguments.addAll(Arrays.asList(arguments));
        }
    }

    /**
     * Adds the next message argument.
     *
     * @param argument argument
     * @return this message
     */
    public L10n arg(Object argument) {
        arguments.add(argument);
        return this;
    }

    /**
     * @return the message text of the default locale with its arguments
     */
    public String getString() {
        String pattern = getBundle(Locale.getDefault()).getString(key);
        return new MessageFormat(pattern, Locale.getDefault()).format(arguments.toArray());
    }

    public String toString() {
        return getString();
    }

    /**
     * @param locale locale
     * @return the bundle holding the message texts
     */
    protected abstract ResourceBundle getBundle(Locale locale);
}
