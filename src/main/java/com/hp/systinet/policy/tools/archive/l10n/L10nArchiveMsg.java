package com.hp.systinet.policy.tools.archive.l10n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

public class L10nArchiveMsg extends L10n {
   /**
    * Resolved relative to this class's package, so the archivemessages bundle must sit beside it.
    * Moving the class changes where messages are looked up.
    */
   private static final String BUNDLE_NAME = L10nArchiveMsg.class.getPackage().getName() + ".archivemessages";
   private static final long serialVersionUID = -1638740707258817797L;
   
   public L10nArchiveMsg(String key) {
       super(key);
   }

   public L10nArchiveMsg(String key, Object... arguments) {
       super(key,arguments);
   }

   /**
    * Creates new message with given key and arguments.
    *
    * @param key message key
    * @param arguments arguments
    * @return a L10nArchiveMsg
    */
   public static L10nArchiveMsg getMessage (String key, Object... arguments ) {
       return new L10nArchiveMsg(key, arguments);
   }

   /**
    * Returns message bundle.
    *
    * @param locale locale
    * @return a ResourceBundle
    * @throws MissingResourceException if bundle is not found
    */
   protected ResourceBundle getBundle(Locale locale) throws MissingResourceException {
       // Locale fallback follows ResourceBundle rules. A bundle missing for every candidate throws
       // MissingResourceException.
       return ResourceBundle.getBundle(BUNDLE_NAME, locale);
   }

}
