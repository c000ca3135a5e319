package com.hp.systinet.policy.tools.migrate.util;

import java.util.HashMap;

/**
 * This is a util class used in mapping id with uuid
 *
 */

public class HashMapUuid {

    private HashMap<Long, String> uuids = new HashMap<Long, String>();

    /**
     * Unknown keys and keys stored with a null uuid both give null.
     */
    public String getUuid(Long key) {
        if (uuids.containsKey(key)) {
            return uuids.get(key);
        }
        return null;
    }

    public void putUuid(Long id, String uuid) {
        // Putting an id again replaces its uuid.
        uuids.put(id, uuid);
    }

}
