/*
 * Image migration step bound by annotation to the policyManager image directory. It needs no
 * initialization, and migrate deletes that subdirectory of the image root and reports success.
 */
package com.hp.systinet.policy.tools.migrate;

import com.hp.systinet.soa.tools.image.migration.Migrator;
import com.hp.systinet.soa.tools.image.migration.MigratorAbstract;
import com.hp.systinet.soa.tools.image.util.CommonTasks;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PolicyMigrator deletes "policyManager" directory from image.
 *
 */
@Migrator.ImageDirectory("policyManager")
public class PolicyMigrator extends MigratorAbstract {
    private final static Log log = LogFactory.getLog(PolicyMigrator.class);
    /**
     * Matches the directory named in the annotation and is resolved relative to the image root
     * passed to migrate.
     */
    public static final String PATH_TO_PM_IMAGE = "policyManager";

    public PolicyMigrator() {
    }


    public void init(com.hp.systinet.soa.tools.image.Migrate.Options options) {
    }

    /**
     * Delete subdirectory "policyManager" in image file
     */
    public boolean migrate(File imageRootDir) {
        // true is returned whatever the deletion does.
        CommonTasks.deleteDirectory(new File(imageRootDir, PATH_TO_PM_IMAGE));
        return true;
    }
}
