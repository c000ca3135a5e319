/*
 * Resolves a Resources id to its URL through the DAO and memoises the results in a static map
 * shared by all callers.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Helper class with static methods
 */
class HandlerHelper
{
    /**
     * Keys are held weakly, so an entry can disappear and the next lookup for it then goes to the
     * DAO again.
     */
    private static Map<Long, String> urlCache = new WeakHashMap<Long, String>();

    public static String getResourceUrl(Long identifier,ExportImportDao exportDao)
    {
        if(identifier == null || exportDao == null) return null;
        String url = urlCache.get(identifier);
        if(url != null) return url;
        Resources resources = (Resources)exportDao.getEntity(Resources.class,identifier);
        // An unknown id returns null and nothing is cached for it.
        if(resources ==null) return null;

        url = resources.getResourceUrl();
        urlCache.put(identifier,url);
        return url;
    }
}
