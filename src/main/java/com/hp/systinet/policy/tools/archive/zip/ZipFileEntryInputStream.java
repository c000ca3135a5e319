package com.hp.systinet.policy.tools.archive.zip;

import java.io.FilterInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * Reads content of the current file entry of zip archive. Closing the stream leaves the zip stream open, so that
 * the archive iterator can continue with the next entry.
 * 
 */
class ZipFileEntryInputStream extends FilterInputStream {

    ZipFileEntryInputStream(ZipArchiveInputStream zipInputStream) {
        super(zipInputStream);
    }

    @Override
    public void close() {
        // the zip stream is closed by the archive iterator
    }
}
