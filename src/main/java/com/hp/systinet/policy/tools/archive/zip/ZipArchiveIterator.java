/*
 * Walks the entries of a zip archive through one forward-only ZipArchiveInputStream and turns each
 * into a directory entry or a readable file entry. When the current volume runs out of entries, it
 * asks VolumeFileNameGenerator for the next volume name. If that file exists, it swaps in a stream
 * on it, so a split archive reads as one sequence. hasNext fetches one entry ahead into
 * currentEntry and next consumes it. After close, hasNext and next throw ArchiverException.
 */
package com.hp.systinet.policy.tools.archive.zip;

import com.hp.systinet.policy.tools.archive.ArchiveDirectoryEntry;
import com.hp.systinet.policy.tools.archive.ArchiveEntry;
import com.hp.systinet.policy.tools.archive.ReadableArchiveFileEntry;
import com.hp.systinet.policy.tools.archive.common.VolumeFileNameGenerator;
import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.l10n.L10nArchiveMsg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.IOUtils;

/**
 * Iterates entries in zip archive and returns them as {@link ArchiveEntry} objects. Zip iterator knows about volume
 * archive files and will automatically continue with the next volume file when the current one is exhausted.
 * 
 */
class ZipArchiveIterator implements Iterator<ArchiveEntry> {

    /**
     * Stream on the volume being read; null after close, which hasNext and next check before
     * touching it.
     */
    private ZipArchiveInputStream zipInputStream;
    private VolumeFileNameGenerator volumeNameGenerator;
    /**
     * Entry fetched ahead by hasNext but not yet returned by next; null when nothing is buffered.
     */
    private ZipArchiveEntry currentEntry;
    /**
     * Set once next finds no further entry, so later next calls throw at once instead of reading
     * again.
     */
    private boolean archiveEndReached;

    /**
     * Creates iterator
     * 
     * @param file zip archive file to iterate over
     */
    ZipArchiveIterator(String file) {
        // The generator is seeded with the first file name; getNextZipEntry asks it for each
        // following volume name.
        volumeNameGenerator = new VolumeFileNameGenerator(file);
        zipInputStream = createZipArchiveInputStream(file);
    }

    @Override
    public boolean hasNext() {
        checkInputStreamOpen();
        // Reuse an entry already fetched so that repeated hasNext calls do not skip entries.
        if (currentEntry == null) {
            currentEntry = getNextZipEntry();
        }
        return currentEntry != null;
    }

    @Override
    public ArchiveEntry next() {
        checkInputStreamOpen();
        if (archiveEndReached) {
            throw new NoSuchElementException();
        }
        // next may be called without a preceding hasNext, so it fetches on its own too.
        if (currentEntry == null) {
            currentEntry = getNextZipEntry();
        }
        if (currentEntry != null) {
            ArchiveEntry archiveEntry = createArchiveEntry(currentEntry);
            // Clear the buffer so the following hasNext or next reads a fresh entry from the
            // stream.
            currentEntry = null;
            return archiveEntry;
        } else {
            archiveEndReached = true;
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Closes the iterator. Underlying archive file will be closed too.
     */
    public void close() {
        closeZipInputStream();
    }

    private void closeZipInputStream() {
        if (zipInputStream != null) {
            IOUtils.closeQuietly(zipInputStream);
            zipInputStream = null;
        }
    }

    private ArchiveEntry createArchiveEntry(ZipArchiveEntry zipEntry) {
        String entryName = zipEntry.getName();
        if (zipEntry.isDirectory()) {
            return new ArchiveDirectoryEntry(entryName);
        } else {
            // The factory keeps the stream at its current position; a forward-only
            // ZipArchiveInputStream serves this entry's data only until the iterator fetches the
            // next entry.
            return new ReadableArchiveFileEntry(entryName, new ZipFileEntryInputStreamFactory(zipInputStream));
        }
    }

    /**
     * Returns null only when the current volume has no more entries and no file exists under the
     * next volume name. If the next volume exists, the old stream is replaced and the loop
     * retries, and an empty volume makes it move on again to the one after.
     */
    private ZipArchiveEntry getNextZipEntry() {
        boolean tryAgain;
        ZipArchiveEntry nextZipEntry;
        do {
            tryAgain = false;
            nextZipEntry = getZipEntryFromStream(zipInputStream);
            if (nextZipEntry == null) {
                String nextVolumeFile = volumeNameGenerator.getNextVolumeFile();
                if (fileExists(nextVolumeFile)) {
                    tryAgain = true;
                    // Close the finished volume before replacing the field so its file handle is
                    // released.
                    closeZipInputStream();
                    zipInputStream = createZipArchiveInputStream(nextVolumeFile);
                }
            }
        } while (tryAgain);
        return nextZipEntry;
    }

    private static ZipArchiveEntry getZipEntryFromStream(ZipArchiveInputStream inputStream) {
        try {
            return inputStream.getNextZipEntry();
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.zipInputStream.cannotGetNextEntry"), e);
        }
    }

    private void checkInputStreamOpen() {
        if (zipInputStream == null) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.zipInputStream.closed"));
        }
    }

    private static ZipArchiveInputStream createZipArchiveInputStream(String file) {
        File fileObject = new File(file);
        // Check existence first so a missing file reports fileNotFound rather than the generic
        // open failure.
        if (!fileObject.exists()) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.fileNotFound", file));
        }
        try {
            return new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(fileObject)));
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.zipInputStream.openFailed", file), e);
        }
    }

    private static boolean fileExists(String file) {
        File fileObject = new File(file);
        return fileObject.exists();
    }

}
