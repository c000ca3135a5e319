/*
 * Writes entries into a zip archive through a ZipArchiveOutputStream and can roll over to new
 * volume files. Before each directory or file entry it checks that the stream is open and that the
 * previous file entry's stream was closed. With splitting on, it starts a new volume once the
 * current one reaches maxVolumeSize bytes or maxVolumeFiles entries. File content goes through a
 * ZipFileEntryOutputStream whose observer clears currentEntryOutputStream on close, which allows
 * the next entry. No target file may already exist.
 */
package com.hp.systinet.policy.tools.archive.zip;

import com.hp.systinet.policy.tools.archive.ArchiveDirectoryEntry;
import com.hp.systinet.policy.tools.archive.ArchiveFileEntry;
import com.hp.systinet.policy.tools.archive.ArchiveWriter;
import com.hp.systinet.policy.tools.archive.OutputStreamObserver;
import com.hp.systinet.policy.tools.archive.common.VolumeFileNameGenerator;
import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.l10n.L10nArchiveMsg;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Writes new ZIP archive. If splitting enabled will close current file and creates next volume file if 
 * the split limit is reached.
 * 
 */
class ZipArchiveWriter implements ArchiveWriter {

    private boolean splitVolumes;
    /**
     * Byte limit compared with getCount, the bytes written so far to the current volume's stream.
     */
    private int maxVolumeSize;
    private long maxVolumeFiles;
    /**
     * Entries, files and directories alike, put into the current volume; reset to 0 on each split.
     */
    private long currentVolumeFiles;
    private ZipArchiveOutputStream zipOutputStream;
    private VolumeFileNameGenerator volumeNameGenerator;
    /**
     * Stream handed out for the last file entry while it is still open; null otherwise, and a
     * non-null value blocks new entries.
     */
    private OutputStream currentEntryOutputStream;

    /**
     * Creates new zip writer to write given zip archive.
     * 
     * @param file File to be written.
     */
    ZipArchiveWriter(String file) {
        volumeNameGenerator = new VolumeFileNameGenerator(file);
        // The first volume is opened here, so an existing file fails construction.
        zipOutputStream = createZipArchiveOutputStream(file);
    }

    public void setSplitVolumes(boolean splitVolumes) {
        this.splitVolumes = splitVolumes;
    }

    public void setMaxVolumeSize(int maxVolumeSize) {
        this.maxVolumeSize = maxVolumeSize;
    }

    public void setMaxVolumeFiles(long maxVolumeFiles) {
        this.maxVolumeFiles = maxVolumeFiles;
    }

    @Override
    public void createDirectory(ArchiveDirectoryEntry directoryEntry) {
        sanityChecks();
        // The split check runs before the entry is added, so a volume can exceed maxVolumeSize by
        // its last entry's size. For example, with maxVolumeFiles 3 the fourth entry finds
        // currentVolumeFiles 3 and goes into a new volume.
        maybeDoVolumeSplit();
        ArchiveEntry zipArchiveEntry = new ZipArchiveEntry(directoryEntry.getName());
        putArchiveEntry(zipArchiveEntry);
        currentVolumeFiles++;
        // A directory has no content, so its entry is closed right away.
        closeArchiveEntry();
    }

    @Override
    public OutputStream createFile(ArchiveFileEntry fileEntry) {
        sanityChecks();
        maybeDoVolumeSplit();
        ArchiveEntry zipArchiveEntry = new ZipArchiveEntry(fileEntry.getName());
        putArchiveEntry(zipArchiveEntry);
        // The entry is left open for the caller's content; until this stream reports its close
        // through the observer, sanityChecks rejects further entries.
        currentEntryOutputStream = new ZipFileEntryOutputStream(zipOutputStream, new ZipOutputStreamObserver());
        // Counted when the entry is created, before any content is written.
        currentVolumeFiles++;
        return currentEntryOutputStream;
    }

    @Override
    public void close() {
        closeZipOutputStream();
    }

    private void maybeDoVolumeSplit() {
        // The comparisons are <=, so reaching a limit, not exceeding it, triggers the split.
        if (splitVolumes && (maxVolumeSize <= zipOutputStream.getCount() || maxVolumeFiles <= currentVolumeFiles)) {
            closeZipOutputStream();
            currentVolumeFiles = 0;
            // Only later volumes take generated names; the first keeps the name passed to the
            // constructor.
            String currentVolumeFileName = volumeNameGenerator.getNextVolumeFile();
            zipOutputStream = createZipArchiveOutputStream(currentVolumeFileName);
        }
    }

    private static ZipArchiveOutputStream createZipArchiveOutputStream(String file) {
        File fileObject = new File(file);
        // Existing files are never overwritten, so a split whose next name already exists fails
        // too.
        if (fileObject.exists()) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.fileAlreadyExists", file));
        }
        try {
            return new ZipArchiveOutputStream(fileObject);
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage(
                    "archiver.error.zipOuputStream.creationFailed", file), e);
        }
    }

    private void sanityChecks() {
        checkOutputStreamOpen();
        checkEntryIsClosed();
    }

    private void closeZipOutputStream() {
        if (zipOutputStream == null) {
            return;
        }
        try {
            zipOutputStream.close();
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.zipOuputStream.closingFailed"), e);
        } finally {
            // The field is nulled even when close fails, so the writer counts as closed and a
            // later close does nothing.
            zipOutputStream = null;
        }
    }

    private void checkOutputStreamOpen() {
        if (zipOutputStream == null) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.zipOuputStream.closed"));
        }
    }

    private void checkEntryIsClosed() {
        if (currentEntryOutputStream != null) {
            throw new ArchiverException(
                    L10nArchiveMsg.getMessage("archiver.error.zipOuputStream.previousEntryNotClosed"));
        }
    }

    private void putArchiveEntry(ArchiveEntry zipArchiveEntry) {
        try {
            zipOutputStream.putArchiveEntry(zipArchiveEntry);
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.zipOuputStream.addingEntryFailed"), e);
        }
    }

    private void closeArchiveEntry() {
        try {
            zipOutputStream.closeArchiveEntry();
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.zipOuputStream.closingEntryFailed"),
                    e);
        }
    }

    private class ZipOutputStreamObserver implements OutputStreamObserver {

        @Override
        public void onStreamClosed(OutputStream outputStream) {
            // Identity comparison means only the current entry's stream can release the block on
            // new entries.
            if (currentEntryOutputStream == outputStream) {
                currentEntryOutputStream = null;
            }
        }
    }
}
