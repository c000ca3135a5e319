/*
 * Translates a validation-result reference between id and uuid during migration, in the same way
 * as ValidationExecutionHandler. getValue finds the result id and maps it to the uuid that
 * ValidationResultUuidHandler recorded in Migrate. setValue links an ErrorAssertions, OkAssertions
 * or ValidatedResources entity to a stub result that holds the uuid. For a ValidationResult
 * itself, it instead looks up the stored result through the export DAO and copies that result's
 * id.
 */
package com.hp.systinet.policy.tools.migrate.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.hp.systinet.policy.tools.export.handler.ProcessDataHandler;
import com.hp.systinet.policy.tools.migrate.Migrate;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.OkAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidatedResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

/**
 * This class is used in processing data
 * Resolving the UUID of the referenced validation result
 * Setting ValidationResult in ErrorAssertions, OkAssertions and ValidatedResources based on uuid
 * 
 */
public class ValidationResultHandler extends ProcessDataHandler {

    @Override
    public Object getValue(Object object) throws IllegalStateException {

        // The identifier key is the fallback for any class other than the three below, such as
        // ValidationResult. For those three, the linked result's id replaces it, so each must have
        // a result set.
        Long id = (Long) ((Entity) object).getIdentifierKey(Entity.KEY_RESULT_ID);
        if (((Entity) object).getEntityClass().equals(ErrorAssertions.class)) {
            id = ((ErrorAssertions) object).getValidationResult().getId();
        } else if (((Entity) object).getEntityClass().equals(OkAssertions.class)) {
            id = ((OkAssertions) object).getValidationResult().getId();
        } else if (((Entity) object).getEntityClass().equals(ValidatedResources.class)) {
            id = ((ValidatedResources) object).getValidationResult().getId();
        }
        return Migrate.getValidationResultUuid().getUuid(id);
    }

    @Override
    public void setValue(Object object, Object uuid) throws IllegalStateException, IllegalArgumentException {
        // The DAO is used only in the ValidationResult branch below.
        ExportImportDao exportDao = getExportDAO();
        ValidationResult validationResult = new ValidationResult();
        validationResult.setUuid((String) uuid);
        if (((Entity) object).getEntityClass().equals(ErrorAssertions.class)) {
            ((ErrorAssertions) object).setValidationResult(validationResult);
        } else if (((Entity) object).getEntityClass().equals(OkAssertions.class)) {
            ((OkAssertions) object).setValidationResult(validationResult);
        } else if (((Entity) object).getEntityClass().equals(ValidatedResources.class)) {
            ((ValidatedResources) object).setValidationResult(validationResult);
        } else if (((Entity) object).getEntityClass().equals(ValidationResult.class)) {
            // look up the stored result with this uuid to take over its id
            validationResult = exportDao.getValidationResultByUuid(uuid);
            // When no stored result has this uuid, resultId keeps whatever value it already had.
            if (validationResult != null) {
                ((ValidationResult) object).setResultId(validationResult.getId());
            }
        }
    }

}
