/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

import java.sql.Clob;

/**
 * Stack trace of a validation result, keyed by the id of its owner.
 */
public class ValidationStackTrace implements Entity {
    private Long validationResultId;
    private Clob errorStacktrace;

    public Long getValidationResultId() {
        return validationResultId;
    }

    public void setValidationResultId(Long validationResultId) {
        this.validationResultId = validationResultId;
    }

    public Clob getErrorStacktrace() {
        return errorStacktrace;
    }

    public void setErrorStacktrace(Clob errorStacktrace) {
        this.errorStacktrace = errorStacktrace;
    }

    public Class getEntityClass() {
        return ValidationStackTrace.class;
    }

    public String getPrimaryKeyAsString() {
        return validationResultId == null ? null : validationResultId.toString();
    }

    public Object getIdentifierKey(int key) {
        return key == KEY_ID ? validationResultId : null;
    }
}
