/*
 * Command-line entry point for import. It loads the tools bean context, obtains the importer bean
 * and parses the arguments. When the migrate option is given it returns without importing;
 * otherwise it runs the import. Exceptions are logged and rethrown, and the bean factory is
 * released in the finally block, including after the early return.
 */
package com.hp.systinet.policy.tools.export;

import com.hp.systinet.policy.tools.export.util.ArgsParser;
import com.hp.systinet.spring.BeanFactoryHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Import {

    private static final Log log = LogFactory.getLog(Import.class);

    public static void main(String[] args) throws Exception {
        System.setProperty("bean.factory.reference.definition.file", "pmtoolsBeanRefContext.xml");

        try {
            BeanFactoryHelper.use();
            PolicyManagerImporter importer = (PolicyManagerImporter) BeanFactoryHelper.getBean("pmexportimport.policyManagerImporter");
            ArgsParser parseArgs = new ArgsParser(args);

            //migrate option is specified, therefore no import is done
            if (parseArgs.migrateImport()) {
                return;
            }

            importer.executeImport(parseArgs);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw e;
        } finally {
            BeanFactoryHelper.release();
        }
    }
}
