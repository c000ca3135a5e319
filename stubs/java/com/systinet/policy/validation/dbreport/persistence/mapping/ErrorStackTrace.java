/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

import java.sql.Clob;

/**
 * Stack trace of an error assertion, keyed by the id of its owner.
 */
public class ErrorStackTrace implements Entity {
    private Long assertionId;
    private Clob errorStacktrace;

    public Long getAssertionId() {
        return assertionId;
    }

    public void setAssertionId(Long assertionId) {
        this.assertionId = assertionId;
    }

    public Clob getErrorStacktrace() {
        return errorStacktrace;
    }

    public void setErrorStacktrace(Clob errorStacktrace) {
        this.errorStacktrace = errorStacktrace;
    }

    public Class getEntityClass() {
        return ErrorStackTrace.class;
    }

    public String getPrimaryKeyAsString() {
        return assertionId == null ? null : assertionId.toString();
    }

    public Object getIdentifierKey(int key) {
        return key == KEY_ID ? assertionId : null;
    }
}
