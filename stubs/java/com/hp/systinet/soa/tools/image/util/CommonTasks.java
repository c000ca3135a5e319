/*
 * Stand-in for the Systinet image migration host's utility class (not available here), written from its
 * callers in pmtools.
 */
package com.hp.systinet.soa.tools.image.util;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class CommonTasks {
    private CommonTasks() {
    }

    /**
     * Deletes the directory with all its content.
     *
     * @param dir directory
     * @return true when it was deleted
     */
    public static boolean deleteDirectory(File dir) {
        return FileUtils.deleteQuietly(dir);
    }
}
