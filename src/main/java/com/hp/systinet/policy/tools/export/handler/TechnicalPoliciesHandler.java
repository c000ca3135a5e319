/*
 * Castor field handler for the technical-policy list of validation executions and results.
 * Marshalling translates a comma-separated list of ids into a comma-separated list of resource
 * URLs, and unmarshalling turns the URLs back into a comma-separated list of local Resources ids.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;

public class TechnicalPoliciesHandler extends ProcessDataHandler {
    private static final String SEPARATOR=",";

    @Override
    public Object getValue(Object object) throws IllegalStateException {

        String identifiers = (String)((Entity)object).getIdentifierKey(Entity.KEY_TP_IDS);
        if (identifiers == null) return null;

        // Each part must parse as a Long; for example, the ids 3,7 become the URL of resource 3
        // and the URL of resource 7, joined by a comma.
        String tpIds [] = identifiers.split(SEPARATOR);
        String listResourcesURL = "";

        ExportImportDao exportDao = getExportDAO();

        for (String tpId : tpIds) {
            Long tpIdLong = Long.parseLong(tpId);
            String url =  HandlerHelper.getResourceUrl(tpIdLong,exportDao);
            // A separator is added only between entries, never before the first one.
            if (!listResourcesURL.equals("")) listResourcesURL +=SEPARATOR;
            listResourcesURL += url;
        }

        return listResourcesURL;
    }

    @Override
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
        ExportImportDao exportDao = getExportDAO();
        String urls [] = ((String)value).split(SEPARATOR);
        String tpIds="";

        for(String url: urls) {
            Resources resources = exportDao.getResourcesByURL(url);
            // A URL with no matching local resource is dropped, so three URLs of which one is
            // unknown give two ids joined by one comma.
            if (resources == null) continue;
            if (!tpIds.equals("")) tpIds += SEPARATOR;
            tpIds += resources.getId();
        }

        // Any other entity class ignores the rebuilt list.
        if (((Entity)object).getEntityClass().equals(ValidationExecution.class)) {
            ((ValidationExecution)object).setTpIds(tpIds);
        } else if (((Entity)object).getEntityClass().equals(ValidationResult.class)) {
            ((ValidationResult)object).setTpIds(tpIds);
        }
    }
}
