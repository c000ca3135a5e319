/*
 * Stand-in for the base class of the Systinet image migration host's plug-ins (not available here).
 */
package com.hp.systinet.soa.tools.image.migration;

public abstract class MigratorAbstract implements Migrator {
}
