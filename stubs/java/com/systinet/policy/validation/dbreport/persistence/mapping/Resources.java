/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

import com.systinet.policy.db.mapping.Entity;

public class Resources implements Entity {
    private Long id;
    private String resourceUrl;
    private String resourcePath;
    private String resourceUuid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public Class getEntityClass() {
        return Resources.class;
    }

    public String getPrimaryKeyAsString() {
        return id == null ? null : id.toString();
    }

    public Object getIdentifierKey(int key) {
        return key == KEY_ID ? id : null;
    }

    static String urlOf(Resources resources) {
        return resources == null ? null : resources.getResourceUrl();
    }
}
