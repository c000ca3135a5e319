package com.hp.systinet.policy.tools.cache;

/**
 * IdCache is cache that holds database identifier mapping for arbitrary key from
 * old server. This is done when importing export archive into existing database.
 */
public interface IdCache {

    /**
     * Puts into cache database identifier for key.
     *
     * @param oldKey used in old Policy server as entity primary key
     * @param localId key of entity in the new server database.
     */
    public void putLocalId(String oldKey, Long localId);

    /**
     * Returns database identifier for old key.
     *
     * @param oldKey used in old Policy server as entity primary key
     * @return key of entity in the new server database.
     */
    public Long getLocalId(String oldKey);

    /**
     * Clears every mapping held by this cache. IdCacheManager.removeAll calls this on each cache
     * it holds.
     */
    public void removeAll();
}
