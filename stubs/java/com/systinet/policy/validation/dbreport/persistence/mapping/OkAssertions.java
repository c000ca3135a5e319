/*
 * Stand-in for the Policy Manager data model class of the same name (not available here), written from its
 * callers in pmtools; mapped by PolicyManager.hbm.xml beside it.
 */
package com.systinet.policy.validation.dbreport.persistence.mapping;

public class OkAssertions extends AbstractAssertions {
    public Class getEntityClass() {
        return OkAssertions.class;
    }
}
