/*
 * Records each validation result's id and uuid as a pair in Migrate when the result is read, and
 * returns the uuid for export; setValue writes an imported uuid back. ValidationResultHandler
 * relies on these pairs, so results must be read before the rows that point to them.
 */
package com.hp.systinet.policy.tools.migrate.handler;

import com.hp.systinet.policy.tools.export.handler.ProcessDataHandler;
import com.hp.systinet.policy.tools.migrate.Migrate;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

/**
 * This class is used in processing data
 * Linking Id with UUID for validation results
 * 
 */
public class ValidationResultUuidHandler extends ProcessDataHandler {

    @Override
    public Object getValue(Object object) throws IllegalStateException {

        Long id = ((ValidationResult) object).getId();
        String uuid = ((ValidationResult) object).getUuid();
        Migrate.putValidationResultUuid(id, uuid);
        return uuid;
    }

    @Override
    public void setValue(Object object, Object uuid) throws IllegalStateException, IllegalArgumentException {

        ((ValidationResult) object).setUuid((String) uuid);
    }

}
