/*
 * Records each validation execution's id and uuid as a pair in Migrate as the execution is read,
 * and returns the uuid as the exported value; setValue writes an imported uuid back onto the
 * execution. ValidationExecutionHandler looks up these pairs, so the recording must happen first.
 */
package com.hp.systinet.policy.tools.migrate.handler;

import com.hp.systinet.policy.tools.export.handler.ProcessDataHandler;
import com.hp.systinet.policy.tools.migrate.Migrate;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;

/**
 * This class is used in processing data
 * Linking Id with UUID for validation executions
 * 
 */
public class ValidationExecutionUuidHandler extends ProcessDataHandler {

    @Override
    public Object getValue(Object object) throws IllegalStateException {

        Long id = ((ValidationExecution) object).getId();
        String uuid = ((ValidationExecution) object).getUuid();
        Migrate.putValidationExecutionUuid(id, uuid);
        return uuid;
    }

    @Override
    public void setValue(Object object, Object uuid) throws IllegalStateException, IllegalArgumentException {

        ((ValidationExecution) object).setUuid((String) uuid);
    }

}
