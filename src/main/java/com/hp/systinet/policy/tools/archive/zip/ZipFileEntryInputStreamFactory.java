/*
 * Produces input streams over zip entry content; each create call wraps the same shared
 * ZipArchiveInputStream, so what it reads depends on where that stream is positioned at the time.
 */
package com.hp.systinet.policy.tools.archive.zip;

import com.hp.systinet.policy.tools.archive.InputStreamFactory;

import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * Creates input streams for reading content of file entries from zip archive.
 * 
 */
class ZipFileEntryInputStreamFactory implements InputStreamFactory {
    
    private ZipArchiveInputStream zipInputStream;
    
    ZipFileEntryInputStreamFactory(ZipArchiveInputStream zipInputStream) {
        this.zipInputStream = zipInputStream;
    }

    @Override
    public InputStream create() {
        return new ZipFileEntryInputStream(zipInputStream);
    }
}
