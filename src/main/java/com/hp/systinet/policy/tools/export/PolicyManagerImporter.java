/*
 * Imports a previously exported directory tree into the database. executeImport checks the image
 * path and sets silent mode on the DAO. It then passes the full ordered list of policy entities
 * and the root path to the DAO, and finally tells the DAO to clear the uuids it collected during
 * the import.
 */
package com.hp.systinet.policy.tools.export;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.policy.tools.export.util.ArgsParser;
import com.hp.systinet.policy.tools.export.util.FileExportImportHelper;
import com.hp.systinet.policy.tools.l10n.L10nPolicyExport;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;

public class PolicyManagerImporter {
    
    private static final Log LOGGER = LogFactory.getLog(PolicyManagerImporter.class);
    
    private ExportImportDao importDao;
    
    @Required
    public void setImportDao(ExportImportDao importDao) {
        this.importDao = importDao;
    }

    public void executeImport(ArgsParser parseArgs) throws PolicyExportImportException {
        String rootPath = parseArgs.getImagePath();
        LOGGER.info(new L10nPolicyExport("export-import.importing-directory").arg(rootPath));
        FileExportImportHelper.checkFilePath(parseArgs.getImagePath());

        List<Pair<String, Class>> importedEntities = FileExportImportHelper.getPolicyEntities();
        importDao.setSilent(parseArgs.isSilent());
        // Unlike export, no validation-data filter is applied here, so every entity in the list is
        // passed to the DAO.
        importDao.importRecords(importedEntities, rootPath);

        // Clear collected uuids
        importDao.clearUuids();
    }
}
