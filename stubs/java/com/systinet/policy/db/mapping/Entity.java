/*
 * Stand-in for the Policy Manager data model interface com.systinet.policy.db.mapping.Entity (not available
 * here), written from its callers in pmtools.
 */
package com.systinet.policy.db.mapping;

public interface Entity {
    /** Key of the entity's own id. */
    int KEY_ID = 0;
    /** Key of the uuid of the entity's validation execution. */
    int KEY_EXECUTION_UUID = 1;
    /** Key of the uuid of the entity's validation result. */
    int KEY_RESULT_UUID = 2;
    /** Key of the URL of the entity's resource or source. */
    int KEY_RESOURCE_URL = 3;
    /** Key of the URL of the entity's policy report. */
    int KEY_POLICY_REPORT_URL = 7;
    /** Key of the entity's technical policy ids (comma separated resource ids). */
    int KEY_TP_IDS = 8;
    /** Key of the entity's validation execution object. */
    int KEY_EXECUTION = 9;
    /** Key of the id of the result that a validation result refers to. */
    int KEY_RESULT_ID = 10;

    /**
     * @return the entity's own mapped class (not the class of a proxy)
     */
    Class getEntityClass();

    /**
     * @return the primary key as text, null when the entity has none
     */
    String getPrimaryKeyAsString();

    /**
     * @param key one of the KEY_ constants
     * @return the value that stands for the key, null when the entity has none
     */
    Object getIdentifierKey(int key);
}
