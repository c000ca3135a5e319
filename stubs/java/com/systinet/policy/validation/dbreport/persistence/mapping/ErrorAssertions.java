/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import java.sql.Clob;

public class ErrorAssertions extends AbstractAssertions {
    private Long errorDocument;
    private Resources errorDocumentResource;
    private Clob errorHint;
    private ErrorStackTrace errorStackTrace;

    public Long getErrorDocument() {
        return errorDocument;
    }

    public void setErrorDocument(Long errorDocument) {
        this.errorDocument = errorDocument;
    }

    public Resources getErrorDocumentResource() {
        return errorDocumentResource;
    }

    public void setErrorDocumentResource(Resources errorDocumentResource) {
        this.errorDocumentResource = errorDocumentResource;
    }

    public Clob getErrorHint() {
        return errorHint;
    }

    public void setErrorHint(Clob errorHint) {
        this.errorHint = errorHint;
    }

    public ErrorStackTrace getErrorStackTrace() {
        return errorStackTrace;
    }

    public void setErrorStackTrace(ErrorStackTrace errorStackTrace) {
        this.errorStackTrace = errorStackTrace;
    }

    public Class getEntityClass() {
        return ErrorAssertions.class;
    }
}
