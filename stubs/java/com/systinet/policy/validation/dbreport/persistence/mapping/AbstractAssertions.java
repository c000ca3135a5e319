/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

public abstract class AbstractAssertions implements Entity {
    private Long id;
    private ValidationExecution validationExecution;
    private ValidationResult validationResult;
    private Long assertionDefId;
    private Resources assertionDefResource;
    private Long tpId;
    private Resources tpResource;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ValidationExecution getValidationExecution() {
        return validationExecution;
    }

    public void setValidationExecution(ValidationExecution validationExecution) {
        this.validationExecution = validationExecution;
    }

    public ValidationResult getValidationResult() {
        return validationResult;
    }

    public void setValidationResult(ValidationResult validationResult) {
        this.validationResult = validationResult;
    }

    public Long getAssertionDefId() {
        return assertionDefId;
    }

    public void setAssertionDefId(Long assertionDefId) {
        this.assertionDefId = assertionDefId;
    }

    public Resources getAssertionDefResource() {
        return assertionDefResource;
    }

    public void setAssertionDefResource(Resources assertionDefResource) {
        this.assertionDefResource = assertionDefResource;
    }

    public Long getTpId() {
        return tpId;
    }

    public void setTpId(Long tpId) {
        this.tpId = tpId;
    }

    public Resources getTpResource() {
        return tpResource;
    }

    public void setTpResource(Resources tpResource) {
        this.tpResource = tpResource;
    }

    public String getPrimaryKeyAsString() {
        return id == null ? null : id.toString();
    }

    public Object getIdentifierKey(int key) {
        switch (key) {
        case KEY_ID:
            return id;
        case KEY_EXECUTION_UUID:
            return ValidationExecution.uuidOf(validationExecution);
        case KEY_RESULT_UUID:
            return ValidationResult.uuidOf(validationResult);
        case KEY_EXECUTION:
            return validationExecution;
        default:
            return null;
        }
    }
}
