/*
 * Castor field handler for an error assertion's error document. Marshalling writes the linked
 * resource's URL, and unmarshalling resolves the URL through the DAO and stores the resource id as
 * the error document reference.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;

/**
 * Error document related for error assertian.
 */
public class ErrorDocumentHandler extends ProcessDataHandler {

    public Object getValue(Object object) throws IllegalStateException {

        ErrorAssertions errorAssertions = (ErrorAssertions)object;
        Resources errorDocumentResource = errorAssertions.getErrorDocumentResource();
        // Null is returned when no error document resource is linked.
        if (errorDocumentResource != null) {
            return errorDocumentResource.getResourceUrl();
        }
        return null;
    }

    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        ExportImportDao exportDao = getExportDAO();
        Resources resources = exportDao.getResourcesByURL(value);
        // An unknown URL leaves the error document unset.
        if (resources != null) {
            ((ErrorAssertions)object).setErrorDocument(resources.getId());
        }
    }
}
