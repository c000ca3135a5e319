/*
 * Castor field handler for execution stack traces. Marshalling reloads the entity from the DAO by
 * its primary key, and unmarshalling registers the incoming ExecutionStackTrace with the DAO as a
 * dependent entity.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ExecutionStackTrace;

/**
 * Handler dependent execution stack trace entity.
 */
public class ExecutionStackTraceHandler extends ProcessDataHandler{
    @Override
    public Object getValue(Object object) throws IllegalStateException {
        // An entity without a primary key is returned as it is, without a DAO lookup.
        if (((Entity)object).getPrimaryKeyAsString() == null) return object;
        Long identifier = Long.parseLong(((Entity)object).getPrimaryKeyAsString());
        return getExportDAO().getEntity(ExecutionStackTrace.class,identifier);
    }

    @Override
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        ExportImportDao exportDao = getExportDAO();
        ExecutionStackTrace execStackTrace = (ExecutionStackTrace)value;
        exportDao.addDependentEntities(execStackTrace);
    }
}
