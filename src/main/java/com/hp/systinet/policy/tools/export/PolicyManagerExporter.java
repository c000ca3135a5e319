/*
 * Exports the policy database into a directory tree with one archive per entity table.
 * executeExport creates the root directory from the image path, then walks the ordered list of
 * policy entities. Validation tables are skipped unless validation data was requested, and each
 * record class goes to the DAO together with an ArchiveWriter for its table path. The DAO and the
 * ArchiveManager are required Spring-injected collaborators and must be set before exporting.
 */
package com.hp.systinet.policy.tools.export;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.policy.tools.archive.ArchiveManager;
import com.hp.systinet.policy.tools.archive.ArchiveWriter;
import com.hp.systinet.policy.tools.export.util.ArgsParser;
import com.hp.systinet.policy.tools.export.util.FileExportImportHelper;
import com.hp.systinet.policy.tools.l10n.L10nPolicyExport;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;

public class PolicyManagerExporter {

    private static final Log LOGGER = LogFactory.getLog(PolicyManagerExporter.class);

    private ExportImportDao exportDao;

    private ArchiveManager archiveManager;

    @Required
    public void setExportDao(ExportImportDao exportDao) {
        this.exportDao = exportDao;
    }

    @Required
    public void setArchiveManager(ArchiveManager archiveManager) {
        this.archiveManager = archiveManager;
    }

    public void executeExport(ArgsParser parseArgs) throws PolicyExportImportException {
        String rootDir = parseArgs.getImagePath();
        // Silent mode is passed to the DAO before any record is exported.
        exportDao.setSilent(parseArgs.isSilent());
        
        // create destination
        LOGGER.info(new L10nPolicyExport("export-import.exporting-directory").arg(rootDir));
        FileExportImportHelper.createDirectory(rootDir);

        List<Pair<String, Class>> exportedEntities = FileExportImportHelper.getPolicyEntities();
        for (Pair<String, Class> exportedEntity : exportedEntities) {
            String tableName = exportedEntity.getFirst();
            Class recordClass = exportedEntity.getSecond();

            // Export validation data only if parameters are defined
            if (!parseArgs.isValidationData() && isValidationDataTable(tableName)) continue;

            LOGGER.info(new L10nPolicyExport("export-import.exporting-table").arg(tableName));
            // In zip mode the path is the table directory path plus ExportImportDao.ZIP_EXT;
            // otherwise it is the plain directory path.
            String exportDirectory = getTableExportDirectory(rootDir, tableName, parseArgs.isZipMethod());
            exportClass(recordClass, exportDirectory);
        }
    }


    /**
     * Exports all records of given class
     *
     * @param recordClass class whose records will be exported
     * @param exportDirectory path to the result archive
     * @throws PolicyExportImportException if some problem occurs during export
     */
    private void exportClass(Class recordClass, String exportDirectory) throws PolicyExportImportException {
        ArchiveWriter archiveWriter = archiveManager.createWriter(exportDirectory);
        try {
            exportClassRecords(recordClass, archiveWriter);
        }
        finally {
            // The writer is closed even when exporting the records throws, so each table's archive
            // is released before the next table starts.
            archiveWriter.close();
        }
    }

    private static String getTableExportDirectory(String rootDir, String tableName, boolean exportToZip) {
        if (exportToZip)
            return FileExportImportHelper.getDirectoryPath(rootDir, tableName) + ExportImportDao.ZIP_EXT;
        else
            return FileExportImportHelper.getDirectoryPath(rootDir, tableName);
    }

    /**
     * A table counts as validation data when its name is contained in the helper's list of
     * validation entity names.
     */
    private static boolean isValidationDataTable(String tableName) {
        return FileExportImportHelper.getValidationEntityNames().contains(tableName);
    }

    private void exportClassRecords(Class recordClass, ArchiveWriter archiveWriter) {
        exportDao.exportRecords(recordClass, archiveWriter);
    }
}
