package com.hp.systinet.policy.tools.archive;

import java.util.Iterator;

/**
 * Reader for an archive file.
 *
 */
public interface ArchiveReader {
    /**
     * Get entry iterator.
     *
     * @return iterator for entry
     */
    Iterator<ArchiveEntry> getEntryIterator();

    /**
     * Close reader. Must be called after operation with archive because of resource releasing.
     */
    void close();
}
