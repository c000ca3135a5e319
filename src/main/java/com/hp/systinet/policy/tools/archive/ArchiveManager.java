package com.hp.systinet.policy.tools.archive;

/**
 * Manager of Reader/Writer for specific archive format (ZIP, RAR, ...).
 *
 */
public interface ArchiveManager {
    /**
     * Create archive reader for the specified file.
     *
     * @param archiveFile file to read
     * @return archive reader
     */
    ArchiveReader createReader(String archiveFile);

    /**
     * Create archive writer for the specified file.
     *
     * @param archiveFile file to write
     * @return archive writer
     */
    ArchiveWriter createWriter(String archiveFile);

    /**
     * Register the factory for the given file extension.
     */
    void registerFactory(String fileExtension, ArchiveReaderFactory factory);

    /**
     * Same as the reader overload, but for writers; the two maps are kept separately.
     */
    void registerFactory(String fileExtension, ArchiveWriterFactory factory);
}
