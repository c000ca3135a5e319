/*
 * Links exported validation entities to their parent execution by UUID. On export, getValue reads
 * the execution UUID key from an entity. On import, setValue turns that UUID back into a
 * ValidationExecution that holds only the UUID, and sets it on the object when the object is one
 * of four child entity types.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.OkAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.TaskResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

/**
 * Handle entities that exported to file like child of ValidationExecution.
 */
public class ValidationExecutionHandler extends ProcessDataHandler {


    /**
     * {@inheritDoc}
     */
    public Object getValue(Object object) throws IllegalStateException {
        // The cast means an object that is not an Entity fails with ClassCastException instead of
        // returning a value.
        return ((Entity) object).getIdentifierKey(Entity.KEY_EXECUTION_UUID);
    }


    /**
     * {@inheritDoc}
     */
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        // Only the UUID is filled in, so the child points to its parent by UUID and not by a
        // loaded execution row.
        ValidationExecution entity = new ValidationExecution();
        entity.setUuid((String) value);

        // The choice is made on getEntityClass and not with instanceof; an object of any other
        // class is left unchanged and the new execution is dropped.
        if (((Entity) object).getEntityClass().equals(ErrorAssertions.class)) {
            ((ErrorAssertions) object).setValidationExecution(entity);
        } else if (((Entity) object).getEntityClass().equals(OkAssertions.class)) {
            ((OkAssertions) object).setValidationExecution(entity);
        } else if (((Entity) object).getEntityClass().equals(ValidationResult.class)) {
            ((ValidationResult) object).setValidationExecution(entity);
        } else if (((Entity) object).getEntityClass().equals(TaskResources.class)) {
            ((TaskResources) object).setValidationExecution(entity);
        }
    }

}
