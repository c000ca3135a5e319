/*
 * Stand-in for the Systinet image migration host (not available here): it does the host's part for one
 * image and one migrator plug-in, so that plug-ins such as PolicyMigrator can be run.
 * Usage: Migrate IMAGE_DIR MIGRATOR_CLASS
 */
package com.hp.systinet.soa.tools.image;

import com.hp.systinet.soa.tools.image.migration.Migrator;

import java.io.File;

public class Migrate {

    /** Options of the image migration, handed to each migrator. */
    public static class Options {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: Migrate IMAGE_DIR MIGRATOR_CLASS");
            System.exit(2);
        }
        File imageDir = new File(args[0]);
        Migrator migrator = (Migrator) Class.forName(args[1]).newInstance();
        Migrator.ImageDirectory directory = migrator.getClass().getAnnotation(Migrator.ImageDirectory.class);
        migrator.init(new Options());
        boolean result = migrator.migrate(imageDir);
        System.out.println(args[1] + " (image directory " + (directory == null ? "-" : directory.value())
                + ") on " + imageDir + ": " + (result ? "migrated" : "failed"));
        if (!result) {
            System.exit(1);
        }
    }
}
