/*
 * Reader over a plain directory that holds no resources: each getEntryIterator call starts a new
 * walk, and close does nothing.
 */
package com.hp.systinet.policy.tools.archive.dir;

import com.hp.systinet.policy.tools.archive.ArchiveEntry;
import com.hp.systinet.policy.tools.archive.ArchiveReader;
import com.hp.systinet.policy.tools.archive.common.ArchiveFileUtil;

import java.util.Iterator;

/**
 * Archive reader of a directory.
 *
 * 
 */
class DirArchiveReader implements ArchiveReader {
    private final String dir;

    /**
     * Only existence is checked here; a regular file fails later, in DirArchiveIterator.
     */
    DirArchiveReader(String dir) {
        ArchiveFileUtil.checkFileExists(dir);

        this.dir = dir;
    }

    public Iterator<ArchiveEntry> getEntryIterator() {
        return new DirArchiveIterator(dir);
    }

    public void close() {
    }
}
