/*
 * Translates a validation-execution reference between database id and uuid while data is migrated.
 * On the read side, getValue takes the execution linked to an entity and maps its id to the uuid
 * that ValidationExecutionUuidHandler recorded earlier in Migrate, so execution rows must be
 * processed before the rows that refer to them. On the write side, setValue attaches a new
 * execution carrying only that uuid to an ErrorAssertions, OkAssertions, ValidationResult or
 * TaskResources entity.
 */
package com.hp.systinet.policy.tools.migrate.handler;

import com.hp.systinet.policy.tools.export.handler.ProcessDataHandler;
import com.hp.systinet.policy.tools.migrate.Migrate;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.OkAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.TaskResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

/**
 * This class is used in processing data
 * Resolving the UUID of the referenced validation execution
 * Setting ValidationExecution in ErrorAssertions, OkAssertions, ValidationResult and TaskResources based on uuid
 * 
 */
public class ValidationExecutionHandler extends ProcessDataHandler {

    @Override
    public Object getValue(Object object) throws IllegalStateException {

        ValidationExecution validationExecution = (ValidationExecution) ((Entity) object).getIdentifierKey(Entity.KEY_EXECUTION);
        // When no execution is linked, the id stays null and is still passed to the lookup as is.
        Long id = validationExecution != null ? validationExecution.getId() : null;
        return Migrate.getValidationExecutionUuid().getUuid(id);
    }

    @Override
    public void setValue(Object object, Object uuid) throws IllegalStateException, IllegalArgumentException {

        // The new execution is only a reference stub that holds the uuid, with no id set here. For
        // any entity class other than the four checked below, the stub is built and dropped
        // without changing the object.
        ValidationExecution validationExecution = new ValidationExecution();
        validationExecution.setUuid((String) uuid);
        if (((Entity) object).getEntityClass().equals(ErrorAssertions.class)) {
            ((ErrorAssertions) object).setValidationExecution(validationExecution);
        } else if (((Entity) object).getEntityClass().equals(OkAssertions.class)) {
            ((OkAssertions) object).setValidationExecution(validationExecution);
        } else if (((Entity) object).getEntityClass().equals(ValidationResult.class)) {
            ((ValidationResult) object).setValidationExecution(validationExecution);
        } else if (((Entity) object).getEntityClass().equals(TaskResources.class)) {
            ((TaskResources) object).setValidationExecution(validationExecution);
        }
    }

}
