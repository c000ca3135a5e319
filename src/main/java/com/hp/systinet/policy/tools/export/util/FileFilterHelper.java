/*
 * Accepts file names ending in a given extension. It compares against the lower-cased name, so the
 * extension must itself be lower case. All names are rejected when the listed directory does not
 * exist.
 */
package com.hp.systinet.policy.tools.export.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Helper filter for file extensions.
 */
public class FileFilterHelper implements FilenameFilter {
    private String extension;

    public static final String EXTENSION_XML = ".xml";

    public FileFilterHelper(String extension) {
        this.extension = extension;
    }

    public boolean accept(File dir, String filename) {
        if (!dir.exists()) {
            return false;
        }
        return filename.toLowerCase().endsWith(extension);
    }
}
