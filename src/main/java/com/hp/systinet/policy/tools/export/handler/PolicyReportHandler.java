/*
 * Castor field handler for the policy-report link of validation executions and results.
 * Marshalling returns the entity's policy-report-URL identifier key, and unmarshalling looks the
 * URL up in the DAO and sets the found resource as the policy report.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

public class PolicyReportHandler extends ProcessDataHandler {
    @Override
    public Object getValue(Object object) throws IllegalStateException {
       return ((Entity)object).getIdentifierKey(Entity.KEY_POLICY_REPORT_URL);
    }

    @Override
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        ExportImportDao exportDao = getExportDAO();
        // The lookup result is set even when it is null, and any other entity class is ignored.
        if (((Entity)object).getEntityClass().equals(ValidationExecution.class)) {
            ((ValidationExecution)object).setPolicyReport(exportDao.getResourcesByURL(value));
        } else if (((Entity)object).getEntityClass().equals(ValidationResult.class)) {
            ((ValidationResult)object).setPolicyReport(exportDao.getResourcesByURL(value));
        }
    }
}
