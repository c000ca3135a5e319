/*
 * Stand-in for the interface of the Systinet image migration host (not available here), written from its
 * callers in pmtools: a plug-in that migrates its part of a Systinet image.
 */
package com.hp.systinet.soa.tools.image.migration;

import com.hp.systinet.soa.tools.image.Migrate;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface Migrator {

    /** The image directory that a migrator takes care of. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface ImageDirectory {
        String value();
    }

    void init(Migrate.Options options);

    /**
     * @param imageRootDir root directory of the image
     * @return true when the migration succeeded
     */
    boolean migrate(File imageRootDir);
}
