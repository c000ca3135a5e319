package com.hp.systinet.policy.tools.archive;

/**
 * Factory for creation of archive reader.
 *
 */
public interface ArchiveReaderFactory {
    /**
     * Create archive reader.
     *
     * @param archiveFile archive file
     * @return archive reader
     */
    ArchiveReader createReader(String archiveFile);
}
