/*
 * Maps an old server's entity key to the local database id, keeping each pair as an Ehcache
 * Element in a Cache that must be set through setIdInternalCache before any other call. A put with
 * a null key or null id does nothing, and a lookup of an unknown key returns null.
 */
package com.hp.systinet.policy.tools.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * Implementation of IdCache.
 */
public class IdCacheImpl implements IdCache {

    private Cache idInternalCache;

    public void setIdInternalCache(Cache idInternalCache) {
        this.idInternalCache = idInternalCache;
    }

    public void putLocalId(String oldKey, Long localId) {
        if (localId == null || oldKey == null)
            return;

        // Check if mapping haven't been already stored
        Element e = idInternalCache.get(oldKey);
        if (e != null && localId.equals(e.getValue())) {
            return;
        }
        idInternalCache.put(new Element(oldKey, localId));
    }

    public Long getLocalId(String oldKey) {
        Element e = idInternalCache.get(oldKey);
        return e != null ? (Long) e.getValue() : null;
    }

    public void removeAll() {
        idInternalCache.removeAll();
    }
}
