package com.hp.systinet.policy.tools.archive.zip;

import com.hp.systinet.policy.tools.archive.ArchiveReader;
import com.hp.systinet.policy.tools.archive.ArchiveReaderFactory;

/**
 * Factory for {@link ZipArchiveReader} instances
 * 
 */
public class ZipArchiveReaderFactory implements ArchiveReaderFactory {

    /**
     * Creates new {@link ZipArchiveReader} for given archive file.
     * @param file archive file
     * @return new reader object
     */
    public ArchiveReader createReader(String file) {
        // A missing archive fails here, through the reader constructor, not later during
        // iteration.
        return new ZipArchiveReader(file);
    }

}
