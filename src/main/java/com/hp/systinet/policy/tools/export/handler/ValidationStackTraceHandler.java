/*
 * Carries a validation result's stack trace through export and import. getValue hands out the
 * trace object attached to a ValidationResult. setValue passes an imported trace to the export DAO
 * as a dependent entity instead of setting it on the given object.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationStackTrace;

/**
 * Handle stack traces that exported to file like child of ValidationResult.
 */
public class ValidationStackTraceHandler extends ProcessDataHandler {


    /**
     * {@inheritDoc}
     */
    public Object getValue(Object object) throws IllegalStateException {
    	ValidationResult vResult = (ValidationResult)object;
        return vResult.getValidationStackTrace();
    }


    /**
     * {@inheritDoc}
     */
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {

    	ExportImportDao exportDao = getExportDAO();
    	ValidationStackTrace vStackTrace = (ValidationStackTrace)value;
    	// The object argument is not read here, so the trace is only registered with the DAO.
    	exportDao.addDependentEntities(vStackTrace);

    }

}
