/*
 * Parses command-line options for the policy export, import and migration tool into flags and
 * values that the getters expose. The constructor runs parseArgs once. Each option name matches
 * regardless of case, with either one or two leading dashes, and an option's value is simply the
 * argument that follows it. The offline option is read both as a flag and as a value holding the
 * path to the UUID properties file.
 */
package com.hp.systinet.policy.tools.export.util;

import com.hp.systinet.policy.tools.export.PolicyExportImportException;
import com.hp.systinet.policy.tools.l10n.L10nPolicyExport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Parse arguments.
 */
public class ArgsParser {

    private static final Log logger = LogFactory.getLog(ArgsParser.class);
    public static final String PARAMETER_IMAGE = "image";
    public static final String PARAMETER_COMPONENTS = "components";
    public static final String PARAMETER_BACKUP = "backup";
    public static final String PARAMETER_RESET = "reset";
    public static final String MIGRATE_PHASE_OFFLINE = "offline";
    public static final String MIGRATE_PHASE_EXPORT = "export";
    public static final String MIGRATE_PHASE_IMPORT = "migrate";
    public static final String PARAMETER_PASSPHRASE = "passphrase";
    /**
     * Unlike the other option names, these two are private, so callers see their effect only
     * through isValidationData and isZipMethod.
     */
    private static final String PARAMETER_VALIDATION = "validations";
    private static final String BACKUP_METHOD_FILES = "backupMethod-files";
    public static final String PARAMETER_SILENT = "silent";
    
    private String imagePath;
    private String pathUuidProperties;
    private String passphraseValue;
    private boolean migrateExport;
    private boolean migrateImport;
    private boolean migrateOffline;
    private boolean passphrase;
    private boolean validationData;
    private boolean zipMethod;
    private boolean silent;
    

	/**
	 * Constructor.
	 * @throws PolicyExportImportException 
	 */
	public ArgsParser(String[] args) throws PolicyExportImportException {
		// Parsing happens during construction, so a value option given last without a value fails
		// construction with PolicyExportImportException.
		parseArgs(args);
	}

	
    /**
     * Parse arguments.
     * @param args
     * @throws PolicyExportImportException
     */
    public void parseArgs(String[] args) throws PolicyExportImportException {

    	imagePath = parameterValue(PARAMETER_IMAGE, args);
    	migrateOffline = hasParameter(MIGRATE_PHASE_OFFLINE, args);
    	migrateExport = hasParameter(MIGRATE_PHASE_EXPORT, args);
    	migrateImport = hasParameter(MIGRATE_PHASE_IMPORT, args);
    	// The offline option also serves as the key for this path. For example, "-offline
    	// uuids.xml" sets migrateOffline to true and pathUuidProperties to "uuids.xml".
    	pathUuidProperties = parameterValue(MIGRATE_PHASE_OFFLINE, args);
        passphrase = hasParameter(PARAMETER_PASSPHRASE, args);
        // If -passphrase is the last argument, this call throws, so the passphrase flag cannot be
        // set without a following value.
        passphraseValue = parameterValue(PARAMETER_PASSPHRASE, args);
        validationData = hasParameter(PARAMETER_VALIDATION, args);
        // Zip is the default; only -backupMethod-files turns it off.
        zipMethod = !hasParameter(BACKUP_METHOD_FILES, args);
        silent = hasParameter(PARAMETER_SILENT, args);
    }


    /**
     * Find value for parameter.
     * @param args
     * @param parameter
     * @return String
     * @throws PolicyExportImportException
     */
	public static String parameterValue(String parameter, String[] args) throws PolicyExportImportException {
        int countArgs = args.length;
        
        // The first matching option wins, and the next argument is taken whatever it is. For
        // example, "-image -silent" gives image the value "-silent".
        for (int i = 0; i < countArgs; i++) {
            String arg = args[i];
            if (arg.equalsIgnoreCase("-" + parameter) || arg.equalsIgnoreCase("--" + parameter)) {
                // A match in the last position has no value. This is logged and thrown, while null
                // is kept for an option that is absent.
                if (i + 1 < countArgs) {
                    return args[i + 1];
                } else {
					logger.error("Incorrect entered arguments.");
                    throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.arguments"));
				}
            }
        }

        return null;
    }


    /**
     * Find if parameter exists in args.
     * @param args
     * @param parameter
     * @return boolean
     */
    public static boolean hasParameter(String parameter, String[] args) {
        // Any argument position counts, so an argument that is really a value, such as "--silent"
        // after -image, also sets that flag.
        for (String arg : args) {
            if (arg.equalsIgnoreCase("-" + parameter) || arg.equalsIgnoreCase("--" + parameter)) {
                return true;
            }
        }

        return false;
    }


	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}


	/**
	 * @return the pathUuidProperties
	 */
	public String getPathUuidProperties() {
		return pathUuidProperties;
	}


	/**
	 * @return the migrateOffline
	 */
	public boolean migrateOffline() {
		return migrateOffline;
	}


	/**
	 * @return the migrateExport
	 */
	public boolean migrateExport() {
		return migrateExport;
	}


	/**
	 * @return the migrateImport
	 */
	public boolean migrateImport() {
		return migrateImport;
	}


	/**
	 * @return the passphrase
	 */
	public boolean passphrase() {
		return passphrase;
	}


	/**
	 * @return the passphraseValue
	 */
	public String getPassphrase() {
		return passphraseValue;
	}


	/**
	 * @return the validationData
	 */
	public boolean isValidationData() {
		return validationData;
	}


	/**
	 * @return the zipMethod
	 */
	public boolean isZipMethod() {
		return zipMethod;
	}


	/**
	 * @return the silent
	 */
	public boolean isSilent() {
		return silent;
	}
	
}
