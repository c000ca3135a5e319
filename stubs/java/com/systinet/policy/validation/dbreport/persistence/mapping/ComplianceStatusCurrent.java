/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

public class ComplianceStatusCurrent implements Entity {
    private Long id;
    private String artifactUuid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArtifactUuid() {
        return artifactUuid;
    }

    public void setArtifactUuid(String artifactUuid) {
        this.artifactUuid = artifactUuid;
    }

    public Class getEntityClass() {
        return ComplianceStatusCurrent.class;
    }

    public String getPrimaryKeyAsString() {
        return id == null ? null : id.toString();
    }

    public Object getIdentifierKey(int key) {
        return key == KEY_ID ? id : null;
    }
}
