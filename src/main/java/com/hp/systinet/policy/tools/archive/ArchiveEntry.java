package com.hp.systinet.policy.tools.archive;

/**
 * Base DTO class of archive entries (files and directories).
 *
 */
public abstract class ArchiveEntry {
    private final String name;

    protected ArchiveEntry(String name) {
        this.name = name;
    }

    /**
     * @return name of the entry inside the archive
     */
    public String getName() {
        return name;
    }

    /**
     * @return true if the entry is a directory
     */
    public abstract boolean isDirectory();
}
