/*
 * Castor field handler for the source resource of four validation-report entities. Marshalling
 * returns the entity's resource-URL identifier key, and unmarshalling resolves that URL to a
 * Resources entity through the DAO and attaches it to the matching entity.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;
import com.systinet.policy.validation.dbreport.persistence.mapping.TaskResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidatedResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

public class ResourcesHandler extends ProcessDataHandler {

    public Object getValue(Object object) throws IllegalStateException {
        return ((Entity)object).getIdentifierKey(Entity.KEY_RESOURCE_URL);
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        ExportImportDao exportDao = getExportDAO();
        // The URL is looked up once before the class dispatch, and a null result is passed to the
        // setter as it is.
        Resources resources = exportDao.getResourcesByURL(value);

        // Task resources and validated resources receive it as their resource, executions and
        // results as their source; any other class is left untouched.
        if (((Entity)object).getEntityClass().equals(TaskResources.class)) {
            ((TaskResources)object).setResource(resources);
        } else if (((Entity)object).getEntityClass().equals(ValidatedResources.class)) {
            ((ValidatedResources)object).setResource(resources);
        } else if (((Entity)object).getEntityClass().equals(ValidationExecution.class)) {
            ((ValidationExecution)object).setSource(resources);
        } else if (((Entity)object).getEntityClass().equals(ValidationResult.class)) {
           ((ValidationResult)object).setSource(resources);
        }
    }
}
