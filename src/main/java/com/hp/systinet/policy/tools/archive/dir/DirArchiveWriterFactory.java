/*
 * Creates a DirArchiveWriter for the given path, which creates the target directory at once.
 */
package com.hp.systinet.policy.tools.archive.dir;

import com.hp.systinet.policy.tools.archive.ArchiveWriter;
import com.hp.systinet.policy.tools.archive.ArchiveWriterFactory;

public class DirArchiveWriterFactory implements ArchiveWriterFactory {
    public ArchiveWriter createWriter(String archiveFile) {
        return new DirArchiveWriter(archiveFile);
    }
}
