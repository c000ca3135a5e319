/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

public class TaskResources implements Entity {
    private Long id;
    private ValidationExecution validationExecution;
    private Resources resource;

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

    public Resources getResource() {
        return resource;
    }

    public void setResource(Resources resource) {
        this.resource = resource;
    }

    public Class getEntityClass() {
        return TaskResources.class;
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
        case KEY_RESOURCE_URL:
            return Resources.urlOf(resource);
        case KEY_EXECUTION:
            return validationExecution;
        default:
            return null;
        }
    }
}
