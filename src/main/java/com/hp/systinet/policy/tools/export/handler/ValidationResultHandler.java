/*
 * Links exported entities to a parent validation result by UUID, in both directions. For child
 * entities, getValue returns the result UUID key, and setValue attaches a new ValidationResult
 * holding only that UUID. A ValidationResult is handled differently. On export, the export DAO
 * turns its numeric resultId, which points to another result, into that result's UUID. On import,
 * the UUID is looked up again to restore the id.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.OkAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidatedResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

/**
 * Handle entities that exported to file like child of ValidationResult.
 */
public class ValidationResultHandler extends ProcessDataHandler {


    /**
     * {@inheritDoc}
     */
    public Object getValue(Object object) throws IllegalStateException {
        ExportImportDao exportDao = getExportDAO();
        Object identifier = ((Entity) object).getIdentifierKey(Entity.KEY_RESULT_UUID);
        // For a ValidationResult the key read above is replaced, so the value comes from the
        // result that its resultId points to.
        if (((Entity) object).getEntityClass().equals(ValidationResult.class)) {
	        Long resultId = ((ValidationResult) object).getResultId();
	        if (resultId != null) {
            	ValidationResult result = (ValidationResult) exportDao.getEntity(ValidationResult.class,
                resultId);
                // If the DAO finds no result for the id, null is exported, the same as for a
                // missing resultId.
                identifier = (result != null) ? result.getUuid() : null;
	        } else {
	            identifier = null;
	        }
        }
        return identifier;
    }


    /**
     * {@inheritDoc}
     */
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {


        ExportImportDao exportDao = getExportDAO();
        ValidationResult entity = new ValidationResult();
        entity.setUuid((String) value);
        if (((Entity) object).getEntityClass().equals(ErrorAssertions.class)) {
            ((ErrorAssertions) object).setValidationResult(entity);
        } else if (((Entity) object).getEntityClass().equals(OkAssertions.class)) {
            ((OkAssertions) object).setValidationResult(entity);
        } else if (((Entity) object).getEntityClass().equals(ValidatedResources.class)) {
            ((ValidatedResources) object).setValidationResult(entity);
        } else if (((Entity) object).getEntityClass().equals(ValidationResult.class)) {
	        // In this branch the stub built above is replaced by the stored result found by UUID.
	        // If none is found, resultId keeps its current value.
	        entity = exportDao.getValidationResultByUuid(value);
	        if (entity != null) {
				((ValidationResult) object).setResultId(entity.getId());
	        }    
	    }
    }

}
