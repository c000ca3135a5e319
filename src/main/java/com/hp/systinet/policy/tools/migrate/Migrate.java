/*
 * Migrates policy-manager data in two phases, which main selects by argument. The export phase
 * gives each Apollo entity table its own subdirectory under the target path and has the injected
 * ExportImportDao write that table's records there. The offline phase first rewrites
 * approval-process references in WS-Policy documents under the sibling platform directory into
 * governance process names. It then unmarshals each exported resource file, replaces its resource
 * UUID with the one looked up by resource path in the UUID properties, and marshals the file back
 * in place. Static maps of validation execution and result UUIDs are shared by every instance
 * through static accessors.
 */
package com.hp.systinet.policy.tools.migrate;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.hp.systinet.policy.tools.export.PolicyExportImportException;
import com.hp.systinet.policy.tools.export.util.ArgsParser;
import com.hp.systinet.policy.tools.export.util.FileExportImportHelper;
import com.hp.systinet.policy.tools.export.util.Marshal;
import com.hp.systinet.policy.tools.l10n.L10nPolicyExport;
import com.hp.systinet.policy.tools.migrate.util.HashMapUuid;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.systinet.policy.PolicyConstants;
import org.systinet.xml.DOMHelper;
import org.systinet.xml.XPointerHelper;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 *
 * This Migrate Apollo 2.52 data to Hermes.
 * Public api:
 *  - executeExportApollo - export data from Apollo 2.52
 *  - executeOfflinePhaseMigration - migrate exported data in directory
 *
 */
public class Migrate implements MigrateApi {

    /**
     * Logs under the MigrateApi category rather than under this class's name.
     */
    private final static Log logger = LogFactory.getLog(MigrateApi.class);

    /**
     * System property that main sets from the passphrase argument before the bean factory is
     * started.
     */
    public static final String PROPERTY_KEY = "password.encryption.passphrase";

    /**
     * Injected by setExportDao; it stays null until then, so the export methods need that call
     * first or they fail with NullPointerException.
     */
    private ExportImportDao exportDao;

    /**
     * Process-wide map from numeric id to UUID, shared by all instances;
     * setValidationExecutionUuid swaps the whole map object.
     */
    private static HashMapUuid validationExecutionUuid = new HashMapUuid();

    private static HashMapUuid validationResultUuid = new HashMapUuid();


    /**
     * Apollo - export data from database table to file system
     *
     * @param pathDir
     * @throws PolicyExportImportException
     */
    public void executeExportApollo(String pathDir) throws PolicyExportImportException {

        if (logger.isDebugEnabled()) {
            logger.debug("Apollo 2.52: Export data to directory: " + pathDir);
        }
        // The root path is checked and created first, so each per-table subdirectory below can be
        // made inside it.
        FileExportImportHelper.checkFilePath(pathDir);

        FileExportImportHelper.createDirectory(pathDir);

        // table to export
        ArrayList<Pair<String, Class>> migrateEntities = FileExportImportHelper.getPolicyEntitiesApollo();

        // Each pair gives a table name and its record class; the name decides the subdirectory and
        // the class decides which records the DAO writes.
        for (Pair<String, Class> migrateEntity : migrateEntities) {
            String tableName = migrateEntity.getFirst();
            Class recordClass = migrateEntity.getSecond();

            logger.info("Apollo 2.52: Export data from table " + tableName);

            String exportDirectory = FileExportImportHelper.getDirectoryPath(pathDir, tableName);

            // create directory
            FileExportImportHelper.createDirectory(exportDirectory);

            // export data from table to directory
            exportAllRecordsApollo(exportDirectory, recordClass);
        }
    }

    /**
     * Apollo - export records of one entitie into directory
     *
     * @param exportDirectory - path to exported directory
     * @param recordClass     - recordClass.
     * @throws PolicyExportImportException If export fails.
     */
    public void exportAllRecordsApollo(String exportDirectory, Class recordClass) throws PolicyExportImportException {

        if (logger.isDebugEnabled()) {
            logger.debug("Export policy manager object " + recordClass);
        }
        // Writing the files is left to the DAO, which receives the record class and the target
        // directory.
        exportDao.exportRecords(recordClass, exportDirectory);
    }

    /**
     * Apollo - export record of one entitie into file
     *
     * @param record        - object
     * @param directoryPath - path to directory
     * @param fileName      - file name
     * @throws PolicyExportImportException
     */
    public void exportRecordApollo(Object record, String directoryPath, String fileName) throws PolicyExportImportException {

        // The target file is built from the directory and the file name, and the record is written
        // with the Castor marshaller bean, so the bean factory must already be in use.
        String file = FileExportImportHelper.getFileName(directoryPath, fileName);

        // setup marshaller
        Marshaller marshaller = (Marshaller) BeanFactoryHelper.getBean("castor.marshaller");

        Marshal.marshalObject(record, file, marshaller);
    }



    /**
     * An assertion is matched by both namespace and local name; when it is migrated, BSA_ATTR_OLD
     * is removed and BSA_ATTR_NEW is added with the resolved process name.
     */
    private static final String BSA_LOCAL_NAME = "BusinessServiceHasApprovalProcess";
    private static final String BSA_NAMESPACE = "http://systinet.com/2005/10/soa/policy/best-practice";
    private static final String BSA_ATTR_OLD = "ApprovalProcessDefinitionFilename";
    private static final String BSA_ATTR_NEW = "GovernanceProcessName";

    /**
     * Both directories are resolved relative to the parent of path, so path is expected to sit
     * beside the platform and lifecycle trees of the same image.
     */
    private void executePlatformMigration(String path, Properties properties) {
        String wspDir = path + File.separator + ".." + File.separator + "platform" + File.separator + "collections" + File.separator + "wsPolicies" + File.separator + "documents" + File.separator + "xml";
        String lcDir = path + File.separator + ".." + File.separator + "lifecycle" + File.separator +"processes";

        File dir = new File(wspDir);
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or is not a directory; only a
        // warning is logged and this whole step is skipped.
        if(files == null) {
            logger.warn(new L10nPolicyExport("migrate.no-policies").arg(wspDir));
            return;
        }
        for(File f : files) {
            if(f.isFile()) {
                try {
                    logger.info(new L10nPolicyExport("migrate.analyzing-file").arg(f));
                    Element root = DOMHelper.parse(new InputSource(new FileInputStream(f)), null);
                    QName rootName = DOMHelper.getElementName(root);
                    // Only documents whose root is wsp:Policy are examined; any other XML file is
                    // left untouched.
                    if(rootName.equals(PolicyConstants.Element.WSP_POLICY)) {
                        boolean changed = false;
                        // process policy
                        LinkedList<Node> stack = new LinkedList<Node>();
                        stack.add(root);
                        while (!stack.isEmpty()) {
                            Node node = stack.removeLast();
                            while(node != null) {
                                if(node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element el = (Element)node;
                                    if (BSA_NAMESPACE.equals(el.getNamespaceURI()) && BSA_LOCAL_NAME.equals(el.getLocalName())) {
                                        // found assertion
                                        Attr attr = el.getAttributeNode(BSA_ATTR_OLD);
                                        if(attr != null) {
                                            String v = attr.getValue();
                                            logger.info(new L10nPolicyExport("migrate.references-process").arg(v));
                                            // found reference to process
                                            String uuid = (String)properties.get("/approvalProcDefinitionArtifacts/"+v);
                                            File lcf = null;
                                            if(uuid != null) {
                                                // Lifecycle process documents are looked up by name
                                                // as process_<uuid>.xml in the lifecycle processes
                                                // directory.
                                                String lcFile = lcDir + File.separator +"process_"+ uuid +".xml";
                                                lcf = new File(lcFile);
                                            }
                                            if(lcf != null && lcf.exists()) {
                                                Element lce = DOMHelper.parse(new InputSource(new FileInputStream(lcf)), null);
                                                String n = XPointerHelper.getValue(lce, "xpointer(/GovernanceProcess/name)");
                                                // A missing or blank name keeps the old attribute
                                                // unchanged and only logs a warning.
                                                if(n != null && n.trim().length() != 0) {
                                                    logger.info(new L10nPolicyExport("migrate.process-name").arg(f).arg(v).arg(n));
                                                    el.removeAttributeNode(attr);
                                                    el.setAttribute(BSA_ATTR_NEW, n);
                                                    // Marks the document for rewriting; assertions that
                                                    // are not migrated do not set this.
                                                    changed = true;
                                                } else {
                                                    logger.warn(new L10nPolicyExport("migrate.no-process-name").arg(f).arg(v));
                                                }
                                            } else {
                                                logger.warn(new L10nPolicyExport("migrate.no-process").arg(f).arg(v));
                                            }
                                        }
                                    } else {
                                        // search further
                                        stack.add(node.getNextSibling());
                                        node = node.getFirstChild();
                                        continue;
                                    }
                                }
                                node = node.getNextSibling();
                            }
                        }
                        // The original file is overwritten in place, and only when at least one
                        // assertion was migrated.
                        if(changed) {
                            // save file
                            FileOutputStream os = new FileOutputStream(f);
                            DOMHelper.serialize(root, os, true, true);
                            os.close();
                        }
                    }
                } catch (Exception e) {
                    // A failure on one file, whether parsing, lookup or writing, is logged, and
                    // the loop moves on to the next file.
                    logger.error(new L10nPolicyExport("migrate.error").arg(f), e);
                }
            }
        }
    }

    /**
     * Migrate (offline phase) exported data in file system (directory):
     * updates policies and sets new uuids of exported resources.
     *
     * @param path - from Apollo 2.52
     * @param pathUuidProperties - file with backup Uuid_properties from Apollo 2.52
     */
    public void executeOfflinePhaseMigration(String path, String pathUuidProperties) throws PolicyExportImportException {

        logger.info("Offline part of migration data from Apollo 2.52 to Hermes. Data are stored in directory: " + path);

        // Exported resource files are read from the resources subdirectory of path, not from path
        // itself.
        String pathDirectory = path + File.separator + FileExportImportHelper.DIRECTORY_RESOURCES;
        FileExportImportHelper.checkFilePath(pathDirectory);

        // exported resource files and uuid properties saved from Apollo 2.52
        List<String> listFiles = FileExportImportHelper.getPathsOfFiles(pathDirectory);
        // The same UUID properties serve both the policy attribute rewrite and the resource UUID
        // replacement below.
        Properties properties = FileExportImportHelper.getUuidProperties(pathUuidProperties);

        // The policy rewrite runs before the resource files are touched; its per-file errors never
        // stop this phase.
        executePlatformMigration(path, properties);

        Unmarshaller unmarshaller = (Unmarshaller) BeanFactoryHelper.getBean("castor.unmarshaller");
        Marshaller marshaller = (Marshaller) BeanFactoryHelper.getBean("castor.marshaller");
        // for all files
        for (String filePath : listFiles) {

            // Each file must unmarshal to a Resources object. Any other type throws
            // ClassCastException, which ends the phase for all remaining files.
            Resources resources = (Resources) Marshal.unmarshalObject(filePath, unmarshaller);

            // Resources without a path are skipped and their file is not rewritten.
            if (resources.getResourcePath() != null) {
                // get new uuid
                String uuid = (String) properties.get(resources.getResourcePath());
                // set new uuid
                resources.setResourceUuid(uuid);
                
                try {
                    // Write failures are logged per file and the loop continues, while read
                    // failures propagate to the caller.
                    Marshal.marshalObject(resources, filePath, marshaller);
                } catch (PolicyExportImportException e) {
                    logger.error("Can't marshal object.", e);
                }
            }
        }
    }

    public static HashMapUuid getValidationExecutionUuid() {
        return validationExecutionUuid;
    }

    /**
     * Replaces the shared map object; a reference obtained earlier from the getter does not see
     * entries put after this call.
     */
    public static void setValidationExecutionUuid(HashMapUuid uuids) {
        validationExecutionUuid = uuids;
    }

    /**
     * Adds an entry to whichever map is current at call time.
     */
    public static void putValidationExecutionUuid(Long id, String uuid) {
        validationExecutionUuid.putUuid(id, uuid);
    }

    public static HashMapUuid getValidationResultUuid() {
        return validationResultUuid;
    }

    /**
     * Replaces the shared map object, in the same way as the execution UUID setter.
     */
    public static void setValidationResultUuid(HashMapUuid uuids) {
        validationResultUuid = uuids;
    }

    public static void putValidationResultUuid(Long id, String uuid) {
        validationResultUuid.putUuid(id, uuid);
    }

    /**
     * Must be called before executeExportApollo or exportAllRecordsApollo.
     */
    public void setExportDao(ExportImportDao exportDao) {
        this.exportDao = exportDao;
    }


    /**
     * You can run migration with parameters: {@link ArgsParser}
     */
    public static void main (String [] args) throws Exception {
        Migrate migrate = new Migrate();
        ArgsParser parseArgs = new ArgsParser(args);

        // Selects the migration bean context; it must be set before BeanFactoryHelper.use for the
        // beans below to come from it.
        System.setProperty("bean.factory.reference.definition.file", "pmtoolsBeanRefMigrateContext.xml");

        if(parseArgs.migrateExport()){
            // start export
            if (parseArgs.passphrase()){
                // Set before use(), so the property is already present when the bean factory
                // starts.
                System.setProperty(PROPERTY_KEY, parseArgs.getPassphrase());
            }

            // Each use() is paired with release() in a finally block, so the factory is released
            // even when the phase throws.
            BeanFactoryHelper.use();

            try{
                // The DAO comes from the bean factory and is injected by hand, because this
                // instance was created with new.
                ExportImportDao exportDao = (ExportImportDao)BeanFactoryHelper.getBean("pmexportimport.exportDao");
                migrate.setExportDao(exportDao);

                migrate.executeExportApollo(parseArgs.getImagePath());
            }finally{
                BeanFactoryHelper.release();
            }
        }

        // If both flags are given, export runs first and then the offline phase on the same image
        // path, each in its own use/release cycle.
        if(parseArgs.migrateOffline()){
            // start migrate offline part
            BeanFactoryHelper.use();

            try{
                migrate.executeOfflinePhaseMigration(parseArgs.getImagePath(), parseArgs.getPathUuidProperties());
            }finally{
                BeanFactoryHelper.release();
            }
        }
    }
}
