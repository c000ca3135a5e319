/*
 * Clears the policy-tool data by running the bundled SQL reset script through the export DAO,
 * called either from main or by a caller that supplies its own DAO.
 */
package com.hp.systinet.policy.tools.reset;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.hp.systinet.spring.BeanFactoryHelper;

/**
 * This class is used to remove data from database
 * 
 */
public class Reset {

    public void resetData(ExportImportDao exportDao) {

        exportDao.runSQLScript(getClass().getResourceAsStream("/META-INF/reset/pm-reset.sql"));
    }

    public static void main(String[] args) throws Exception {

        // The bean reference file must be chosen before BeanFactoryHelper.use() loads the context.
        System.setProperty("bean.factory.reference.definition.file", "pmtoolsBeanRefContext.xml");
        BeanFactoryHelper.use();
        try {
            ExportImportDao exportDao = (ExportImportDao) BeanFactoryHelper.getBean("pmexportimport.exportDao");
            Reset reset = new Reset();
            reset.resetData(exportDao);
        } finally {
            BeanFactoryHelper.release();
        }
    }
}
