/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

import java.sql.Clob;

/**
 * Stack trace of a validation execution, keyed by the id of its owner.
 */
public class ExecutionStackTrace implements Entity {
    private Long executionId;
    private Clob errorStacktrace;

    public Long getExecutionId() {
        return executionId;
    }

    public void setExecutionId(Long executionId) {
        this.executionId = executionId;
    }

    public Clob getErrorStacktrace() {
        return errorStacktrace;
    }

    public void setErrorStacktrace(Clob errorStacktrace) {
        this.errorStacktrace = errorStacktrace;
    }

    public Class getEntityClass() {
        return ExecutionStackTrace.class;
    }

    public String getPrimaryKeyAsString() {
        return executionId == null ? null : executionId.toString();
    }

    public Object getIdentifierKey(int key) {
        return key == KEY_ID ? executionId : null;
    }
}
