/*
 * Writes archive entries as real files and directories below a target directory, joining each
 * entry name onto it. Every resolved path is canonicalized and must stay inside the target.
 * Directories are created one level at a time, so entries must arrive parent first, as
 * DirArchiveIterator yields them. close does nothing, so the caller must close each stream
 * returned by createFile to flush its buffer.
 */
package com.hp.systinet.policy.tools.archive.dir;

import com.hp.systinet.policy.tools.archive.ArchiveDirectoryEntry;
import com.hp.systinet.policy.tools.archive.ArchiveFileEntry;
import com.hp.systinet.policy.tools.archive.ArchiveWriter;
import com.hp.systinet.policy.tools.archive.common.ArchiveFileUtil;
import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.l10n.L10nArchiveMsg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Archive writer for directory.
 *
 * 
 */
class DirArchiveWriter implements ArchiveWriter {
    private final String dir;

    /**
     * Creates only the last path segment, so the parent of dir must exist; a directory that
     * already exists is accepted.
     */
    DirArchiveWriter(String dir) {
        this.dir = dir;

        ArchiveFileUtil.mkDir(dir);
    }

    public void createDirectory(ArchiveDirectoryEntry directoryEntry) {
        ArchiveFileUtil.mkDir(getFullDirPath(directoryEntry));
    }

    /**
     * The file is created empty before the stream opens, so an entry whose file already exists
     * fails instead of overwriting it.
     */
    public OutputStream createFile(ArchiveFileEntry fileEntry) {
        File file = createFileForEntry(fileEntry);

        return new BufferedOutputStream(createFileOutputStream(file));
    }

    public void close() {
        // no post close operation, do nothing
    }

    private static FileOutputStream createFileOutputStream(File fileEntry) {
        try {
            return new FileOutputStream(fileEntry);
        } catch (FileNotFoundException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.fileNotFound",
                    fileEntry.getAbsolutePath()), e);
        }
    }

    private File createFileForEntry(ArchiveFileEntry fileEntry) {
        String fullFilePath = getFullFilePath(fileEntry);
        File file = new File(fullFilePath);
        try {
            // createNewFile returns false when the file already exists, which covers duplicate
            // entry names.
            boolean success = file.createNewFile();
            if (!success) {
                throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.fileCreationFailure", fullFilePath));
            }
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.fileCreationFailure", fullFilePath)
                    , e);
        }

        return file;
    }

    private String getFullDirPath(ArchiveDirectoryEntry directoryEntry) {
        return resolveEntryPath(directoryEntry.getName(), "archiver.error.directoryCreationFailure");
    }

    private String getFullFilePath(ArchiveFileEntry fileEntry) {
        return resolveEntryPath(fileEntry.getName(), "archiver.error.fileCreationFailure");
    }

    private String resolveEntryPath(String entryName, String errorKey) {
        String fullPath = dir + File.separatorChar + entryName;
        try {
            String basePath = new File(dir).getCanonicalPath();
            String targetPath = new File(fullPath).getCanonicalPath();
            // The separator suffix stops a sibling such as /out2 from counting as inside /out; the
            // target may also equal the base itself.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // Canonicalizing resolves '..' and links: with dir /out, the entry "../x" becomes /x
            // and is rejected.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
                throw new ArchiverException(L10nArchiveMsg.getMessage(errorKey, fullPath));
            }
        } catch (IOException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage(errorKey, fullPath), e);
        }
        return fullPath;
    }
}
