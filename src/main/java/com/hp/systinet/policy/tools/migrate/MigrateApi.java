package com.hp.systinet.policy.tools.migrate;

import com.hp.systinet.policy.tools.export.PolicyExportImportException;

/**
 * <code>MigrateApi</code> is interface that contain public methods which are possible use for migration from Apollo to Hermes.
 * 
 *
 */
public interface MigrateApi {
    /**
     * Execute export data from Apollo database into provided directory. You have to provide enough place in
     * specified directory because data are written into xml files.
     *
     * @param pathDir Path to export directory.
     * @throws PolicyExportImportException
     */
    void executeExportApollo(String pathDir) throws PolicyExportImportException;

    /**
     *
     * @param exportDirectory Path to directory.
     * @param recordClass Class of exported records.
     * @throws PolicyExportImportException
     */
    void exportAllRecordsApollo(String exportDirectory, Class recordClass) throws PolicyExportImportException;

    /**
     *
     *
     * @param record Exported object.
     * @param directoryPath Path to directory where export file will be created.
     * @param fileName  File name witch contain exported data.
     * @throws PolicyExportImportException
     */
    void exportRecordApollo(Object record, String directoryPath, String fileName) throws PolicyExportImportException;

    /**
     * Execute second (offline) part of migration. Exported files have to be stored in directory name pm_resources.
     *
     * @param path Path to directory which contain exported data.
     *
     * @param pathUuidProperties Path to exported uuid properties from apollo
     * @throws PolicyExportImportException
     */
    void executeOfflinePhaseMigration(String path, String pathUuidProperties)throws PolicyExportImportException;
}
