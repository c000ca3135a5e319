/*
 * Shared path and file helpers for writing policy validation data to a directory tree and reading
 * it back. Each entity kind has its own subdirectory, named by the DIRECTORY_ constants.
 * getPolicyEntities and getPolicyEntitiesApollo pair these names with mapping classes in a fixed
 * order, and getValidationEntityNames lists the validation subset. Paths are joined with the
 * platform separator, with one XML file per entity, and getPathsOfFiles lists a directory's .xml
 * files through FileFilterHelper. Failures on directories, paths and the UUID properties file are
 * raised as PolicyExportImportException with a localized message key.
 */
package com.hp.systinet.policy.tools.export.util;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.policy.tools.export.PolicyExportImportException;
import com.hp.systinet.policy.tools.l10n.L10nPolicyExport;
import com.systinet.policy.validation.dbreport.persistence.mapping.ComplianceStatusByPolicyCurrent;
import com.systinet.policy.validation.dbreport.persistence.mapping.ComplianceStatusCurrent;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.OkAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;
import com.systinet.policy.validation.dbreport.persistence.mapping.TaskResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidatedResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Common helper for export to file and import from file to database.
 */
public class FileExportImportHelper {

    private static final Log logger = LogFactory.getLog(FileExportImportHelper.class);
    /**
     * Subdirectory names under the image root, one per entity kind; getDirectoryPath joins a name
     * to the root.
     */
    public static final String DIRECTORY_COMPLIANCE_STATUS_CURRENT = "pm_compStatusCurrent";
    public static final String DIRECTORY_COMPLIANCE_STATUS_BYPOLICY_CURRENT = "pm_compStatusByPolicyCurrent";
    public static final String DIRECTORY_ERROR_STACK_TRACE = "pm_errorStackTrace";
    public static final String DIRECTORY_EXECUTION_STACK_TRACE = "pm_executionStackTrace";
    public static final String DIRECTORY_RESOURCES = "pm_resources";
    public static final String DIRECTORY_TASK_RESOURCES = "pm_taskResources";
    public static final String DIRECTORY_UI_RECENT_DOCUMENTS = "pm_uiRecentDocuments";
    public static final String DIRECTORY_VALIDATED_RESOURCES = "pm_validatedResources";
    public static final String DIRECTORY_VALIDATION_EXECUTION = "pm_validationExecution";
    public static final String DIRECTORY_VALIDATION_RESULT = "pm_validationResult";
    public static final String DIRECTORY_VALIDATION_STACK_TRACE = "pm_validationStackTrace";
    public static final String DIRECTORY_OK_ASSERTIONS = "pm_okAssertions";
    public static final String DIRECTORY_ERROR_ASSERTIONS = "pm_errorAssertions";

    /**
     * Find concrete path of directory
     *
     * @param parentDirectory
     * @param directoryName
     * @return
     */
    public static String getDirectoryPath(final String parentDirectory, final String directoryName) {
        // The parent is used as given. For example, "img" and "pm_resources" on Unix give
        // "img/pm_resources", while "img/" would give "img//pm_resources".
        return parentDirectory + File.separator + directoryName;
    }

    /**
     * Return concrete file path.
     *
     * @param directoryPath
     * @param name
     * @return
     */
    public static String getFileName(final String directoryPath, final String name) {
        // The name gets the .xml suffix that getPathsOfFiles filters on, so files written under
        // these names are found again on import. A null name fails here with
        // IllegalArgumentException from Validate.
        Validate.notNull(name, "File name must not be null.");
        return directoryPath + File.separator + name + ".xml";
    }

    /**
     * Create concrete empty directory.
     *
     * @param dirPath
     * @throws PolicyExportImportException
     */
    public static void createDirectory(final String dirPath) throws PolicyExportImportException {
        if (logger.isDebugEnabled()) {
            logger.debug("Creating directory: " + dirPath);
        }
        File directory = new File(dirPath);
        // An existing path returns quietly, even when it is a plain file and not a directory.
        if (directory.exists()) {
            return;
        }
        // mkdirs also creates any missing parent directories; a false result becomes an exception
        // that names the path.
        if (!directory.mkdirs()) {
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-create-directory").arg(dirPath));
        }
    }

    /**
     * Checks if file exists.
     *
     * @param pathToImportData
     * @throws PolicyExportImportException
     */
    public static void checkFilePath(String pathToImportData) throws PolicyExportImportException {
        if (pathToImportData == null) {
            logger.debug("Path to export/import data from/to database must not be null.");
        }
        File pathFile = new File(pathToImportData);
        // Only existence is checked, so the path may be either a file or a directory.
        if (!pathFile.exists()) {
            logger.debug("Path " + pathToImportData + " doesn't exists.");
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.path-doesnt-exists").arg(pathToImportData));
        }
    }

    /**
     * Return entity names witch were processed during create backup and during
     * restoring backup.
     *
     * @return list of entity names
     */
    public static ArrayList<Pair<String, Class>> getPolicyEntities() {
        // Callers receive the entities in this order. The compliance-status kinds come first.
        // ValidationExecution and ValidationResult come before the entities that the handlers link
        // to them by UUID.
        ArrayList<Pair<String, Class>> entities = new ArrayList<Pair<String, Class>>();
        entities.add(new Pair(DIRECTORY_COMPLIANCE_STATUS_CURRENT, ComplianceStatusCurrent.class));
        entities.add(new Pair(DIRECTORY_COMPLIANCE_STATUS_BYPOLICY_CURRENT, ComplianceStatusByPolicyCurrent.class));
        entities.add(new Pair(DIRECTORY_RESOURCES, Resources.class));
        entities.add(new Pair(DIRECTORY_VALIDATION_EXECUTION, ValidationExecution.class));
        entities.add(new Pair(DIRECTORY_VALIDATION_RESULT, ValidationResult.class));
        entities.add(new Pair(DIRECTORY_TASK_RESOURCES, TaskResources.class));
        entities.add(new Pair(DIRECTORY_VALIDATED_RESOURCES, ValidatedResources.class));
        entities.add(new Pair(DIRECTORY_OK_ASSERTIONS, OkAssertions.class));
        entities.add(new Pair(DIRECTORY_ERROR_ASSERTIONS, ErrorAssertions.class));

        return entities;
    }

    /**
     * Return entity names witch were processed during create backup and during
     * restoring backup.(Apollo only)
     *
     * @return list of entity names
     */
    public static ArrayList<Pair<String, Class>> getPolicyEntitiesApollo() {
        // Same entries and order as getPolicyEntities, without the two compliance-status pairs.
        ArrayList<Pair<String, Class>> entities = new ArrayList<Pair<String, Class>>();
        entities.add(new Pair(DIRECTORY_RESOURCES, Resources.class));
        entities.add(new Pair(DIRECTORY_VALIDATION_EXECUTION, ValidationExecution.class));
        entities.add(new Pair(DIRECTORY_VALIDATION_RESULT, ValidationResult.class));
        entities.add(new Pair(DIRECTORY_TASK_RESOURCES, TaskResources.class));
        entities.add(new Pair(DIRECTORY_VALIDATED_RESOURCES, ValidatedResources.class));
        entities.add(new Pair(DIRECTORY_OK_ASSERTIONS, OkAssertions.class));
        entities.add(new Pair(DIRECTORY_ERROR_ASSERTIONS, ErrorAssertions.class));

        return entities;
    }

    public static List<String> getValidationEntityNames() {
        // Names only, without classes, and in a different order from the lists above:
        // TaskResources comes last here.
        List<String> names = new ArrayList<String>();
        names.add(DIRECTORY_VALIDATION_EXECUTION);
        names.add(DIRECTORY_VALIDATION_RESULT);
        names.add(DIRECTORY_VALIDATED_RESOURCES);
        names.add(DIRECTORY_OK_ASSERTIONS);
        names.add(DIRECTORY_ERROR_ASSERTIONS);
        names.add(DIRECTORY_TASK_RESOURCES);

        return names;
    }

    /**
     * Return files of directory.
     *
     * @param directoryPath
     * @return
     */
    public static List<String> getPathsOfFiles(final String directoryPath) {
        List<String> result = new ArrayList<String>();
        // The filter compares the lower-cased name, so "DATA.XML" is listed as well as "data.xml".
        FilenameFilter filter = new FileFilterHelper(FileFilterHelper.EXTENSION_XML);
        File pathDir = new File(directoryPath);
        // File.list returns null when the path is not a readable directory, and this yields an
        // empty list instead of an error.
        String filesList[] = pathDir.list(filter);
        if (filesList != null) {
            for (String fileName : filesList) {
                // Entries are full paths built from the given directory string. Their order is
                // whatever File.list returns, which is not guaranteed to be sorted.
                result.add(directoryPath + File.separatorChar + fileName);
            }
        }

        return result;
    }

    
    /**
     * The file must be in the XML properties format read by Properties.loadFromXML, not the plain
     * key=value format.
     */
    public static Properties getUuidProperties(final String pathUuidProperties) throws PolicyExportImportException {
        Properties properties = new Properties();
        try {
            FileInputStream fileInputStream = new FileInputStream(pathUuidProperties);
            properties.loadFromXML(fileInputStream);
        } catch (Exception e) {
            logger.error("Loading UUIDs properties failed: ", e);
            throw new PolicyExportImportException(new L10nPolicyExport("migrate.error.get-properties"));
        }
        return properties;
    }

}
