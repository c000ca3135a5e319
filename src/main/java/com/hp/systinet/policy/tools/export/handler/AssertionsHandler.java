/*
 * Castor field handler for an assertion's definition resource. Marshalling writes the linked
 * resource's URL, and unmarshalling looks the URL up in the DAO and stores the found resource's id
 * as the assertion-definition id.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.validation.dbreport.persistence.mapping.AbstractAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;

/**
 * Sets assertian definition resource forgien key for the entity.
 */
public class AssertionsHandler extends ProcessDataHandler {
    @Override
    public Object getValue(Object object) throws IllegalStateException {
        AbstractAssertions abstractAssertion = (AbstractAssertions)object;
        Resources assertionDefResource = abstractAssertion.getAssertionDefResource();
        // A missing definition resource yields null instead of failing.
        if (assertionDefResource != null) {
            return assertionDefResource.getResourceUrl();
        }
        return null;
    }

    @Override
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        ExportImportDao exportDao = getExportDAO();
        Resources resources = exportDao.getResourcesByURL(value);
        // When no resource matches the URL, the assertion-definition id is left unchanged.
        if (resources != null) {
            ((AbstractAssertions)object).setAssertionDefId(resources.getId());
        }
    }
}
