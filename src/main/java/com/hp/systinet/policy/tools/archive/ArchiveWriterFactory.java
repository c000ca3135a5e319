package com.hp.systinet.policy.tools.archive;

/**
 * Factory for creation of archive writer.
 *
 */
public interface ArchiveWriterFactory {
    /**
     * Create archive writer.
     *
     * @param archiveFile archive file
     * @return archive writer
     */
    ArchiveWriter createWriter(String archiveFile);
}
