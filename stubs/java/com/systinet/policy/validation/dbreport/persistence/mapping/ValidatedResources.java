/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

public class ValidatedResources implements Entity {
    private Long id;
    private ValidationResult validationResult;
    private Resources resource;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ValidationResult getValidationResult() {
        return validationResult;
    }

    public void setValidationResult(ValidationResult validationResult) {
        this.validationResult = validationResult;
    }

    public Resources getResource() {
        return resource;
    }

    public void setResource(Resources resource) {
        this.resource = resource;
    }

    public Class getEntityClass() {
        return ValidatedResources.class;
    }

    public String getPrimaryKeyAsString() {
        return id == null ? null : id.toString();
    }

    public Object getIdentifierKey(int key) {
        switch (key) {
        case KEY_ID:
            return id;
        case KEY_RESULT_UUID:
            return ValidationResult.uuidOf(validationResult);
        case KEY_RESOURCE_URL:
            return Resources.urlOf(resource);
        default:
            return null;
        }
    }
}
