package com.hp.systinet.policy.tools.archive;

import com.hp.systinet.policy.tools.archive.common.StringUtil;

/**
 * DTO class used for transfer information about archive file.
 *
 */
public class ArchiveFileEntry extends ArchiveEntry {
    /**
     * The name is kept exactly as given; no trailing slash is added or removed.
     */
    public ArchiveFileEntry(String name) {
        super(name);
    }

    public boolean isDirectory() {
        return false;
    }

    public String toString() {
        return StringUtil.createToString(this);
    }
}
