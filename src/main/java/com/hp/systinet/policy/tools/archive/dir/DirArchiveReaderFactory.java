/*
 * Creates a DirArchiveReader for the given path, which throws ArchiverException when the path does
 * not exist.
 */
package com.hp.systinet.policy.tools.archive.dir;

import com.hp.systinet.policy.tools.archive.ArchiveReader;
import com.hp.systinet.policy.tools.archive.ArchiveReaderFactory;

public class DirArchiveReaderFactory implements ArchiveReaderFactory {
    public ArchiveReader createReader(String archiveFile) {
        return new DirArchiveReader(archiveFile);
    }
}
