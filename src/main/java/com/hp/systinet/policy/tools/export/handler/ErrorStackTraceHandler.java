/*
 * Castor field handler for an error assertion's nested error stack trace. Marshalling returns the
 * linked ErrorStackTrace entity itself, and unmarshalling casts the incoming value to
 * ErrorStackTrace and registers it with the DAO as a dependent entity instead of setting it on the
 * assertion.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorStackTrace;

/**
 * Add dependent errror stack trace entity.
 */
public class ErrorStackTraceHandler extends ProcessDataHandler {
    @Override
    public Object getValue(Object object) throws IllegalStateException {
        ErrorAssertions errorAssertion = (ErrorAssertions)object;
        return errorAssertion.getErrorStackTrace();
    }

    @Override
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        ExportImportDao exportDao = getExportDAO();
        ErrorStackTrace errorStackTrace = (ErrorStackTrace)value;
        exportDao.addDependentEntities(errorStackTrace);
    }
}
