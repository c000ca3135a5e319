/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

public class ValidationExecution implements Entity {
    private Long id;
    private String uuid;
    private Resources source;
    private Resources policyReport;
    private String tpIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Resources getSource() {
        return source;
    }

    public void setSource(Resources source) {
        this.source = source;
    }

    public Resources getPolicyReport() {
        return policyReport;
    }

    public void setPolicyReport(Resources policyReport) {
        this.policyReport = policyReport;
    }

    public String getTpIds() {
        return tpIds;
    }

    public void setTpIds(String tpIds) {
        this.tpIds = tpIds;
    }

    public Class getEntityClass() {
        return ValidationExecution.class;
    }

    public String getPrimaryKeyAsString() {
        return id == null ? null : id.toString();
    }

    public Object getIdentifierKey(int key) {
        switch (key) {
        case KEY_ID:
            return id;
        case KEY_EXECUTION_UUID:
            return uuid;
        case KEY_RESOURCE_URL:
            return Resources.urlOf(source);
        case KEY_POLICY_REPORT_URL:
            return Resources.urlOf(policyReport);
        case KEY_TP_IDS:
            return tpIds;
        case KEY_EXECUTION:
            return this;
        default:
            return null;
        }
    }

    static String uuidOf(ValidationExecution execution) {
        return execution == null ? null : execution.getUuid();
    }
}
