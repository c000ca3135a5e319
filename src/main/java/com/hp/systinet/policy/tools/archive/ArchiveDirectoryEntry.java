/*
 * Directory entry of an archive whose name is normalized to end with a slash; isDirectory always
 * returns true.
 */
package com.hp.systinet.policy.tools.archive;

import com.hp.systinet.policy.tools.archive.common.StringUtil;

/**
 * DTO class used for transfer information about archive directory.
 *
 */
public class ArchiveDirectoryEntry extends ArchiveEntry {
    public ArchiveDirectoryEntry(String name) {
        super(fixDirName(name));
    }

    public boolean isDirectory() {
        return true;
    }

    public String toString() {
        return StringUtil.createToString(this);
    }

    /**
     * Appends '/' only when it is missing: "a/b" becomes "a/b/", "a/b/" stays as it is, and an
     * empty name becomes "/".
     */
    private static String fixDirName(String name) {
        if (name.length() > 0 && name.charAt(name.length() - 1) == '/')
            return name;

        return name + '/';
    }
}
