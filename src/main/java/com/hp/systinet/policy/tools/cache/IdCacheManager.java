package com.hp.systinet.policy.tools.cache;

import java.util.Map;

/**
 * Holds the id caches of the different entity types.
 */
public class IdCacheManager {

    /**
     * Mapping from class name to the corresponding cache.
     */
    private Map<String, IdCache> cacheMapping;


    /**
     * Null for an entity name that has no cache in the mapping.
     */
    public IdCache getIdCache(String entityName) {
        return cacheMapping.get(entityName);
    }

    public void setCacheMapping(Map<String, IdCache> cacheMapping) {
        this.cacheMapping = cacheMapping;
    }

    /**
     * Empties every cache but keeps the name-to-cache mapping. setCacheMapping must have been
     * called first.
     */
    public void removeAll()
    {
        for (Map.Entry<String, IdCache> entry: cacheMapping.entrySet()) {
            entry.getValue().removeAll();
        }
    }
}
