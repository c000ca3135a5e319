/*
 * Command-line entry point for export. It points the bean factory at the tools context file,
 * obtains the exporter bean, parses the arguments and runs the export, logging start and end times
 * at debug level. Any exception is logged and rethrown, and the bean factory is released in every
 * case.
 */
package com.hp.systinet.policy.tools.export;

import com.hp.systinet.policy.tools.export.util.ArgsParser;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Export {

    private static final Log log = LogFactory.getLog(Export.class);

    public static void main(String[] args) throws Exception {
        System.setProperty("bean.factory.reference.definition.file", "pmtoolsBeanRefContext.xml");

        try {
            BeanFactoryHelper.use();
            PolicyManagerExporter exporter = (PolicyManagerExporter) BeanFactoryHelper.getBean("pmexportimport.policyManagerExporter");
            ArgsParser parseArgs = new ArgsParser(args);

            if (log.isDebugEnabled())
                log.debug("Start export at: " + new Date());

            exporter.executeExport(parseArgs);

            if (log.isDebugEnabled())
                log.debug("End export at: " + new Date());
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rethrown after logging so that main itself ends with the failure.
            throw e;
        }
        finally {
            BeanFactoryHelper.release();
        }
    }
}
