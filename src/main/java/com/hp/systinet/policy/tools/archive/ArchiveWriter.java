package com.hp.systinet.policy.tools.archive;

import java.io.OutputStream;

/**
 * Writer where entries are saved. See {@link ArchiveReader} for more information.
 *
 */
public interface ArchiveWriter {
    /**
     * For the directory writer a directory must be created before any file inside it.
     */
    void createDirectory(ArchiveDirectoryEntry directoryEntry);

    /**
     * The caller writes the content and closes the stream; the directory writer's close() does not
     * flush it.
     */
    OutputStream createFile(ArchiveFileEntry fileEntry);

    /**
     * Close writer, must be called after finishing writing operations because of resource releasing and some writer
     * finalization job.
     */
    void close();
}
