package com.hp.systinet.policy.tools.archive.zip;

import com.hp.systinet.policy.tools.archive.OutputStreamObserver;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Writes content of the current file entry of zip archive. Closing the stream closes the entry only (not the
 * archive) and notifies the observer.
 * 
 */
class ZipFileEntryOutputStream extends FilterOutputStream {

    private final ZipArchiveOutputStream zipOutputStream;
    private final OutputStreamObserver observer;
    private boolean closed;

    ZipFileEntryOutputStream(ZipArchiveOutputStream zipOutputStream, OutputStreamObserver observer) {
        super(zipOutputStream);
        this.zipOutputStream = zipOutputStream;
        this.observer = observer;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        zipOutputStream.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            zipOutputStream.closeArchiveEntry();
            observer.onStreamClosed(this);
        }
    }
}
