/*
 * Opens a buffered stream over a file captured at creation time. Nothing is opened until create is
 * called, and each call opens a new, independent stream that the caller must close.
 */
package com.hp.systinet.policy.tools.archive.dir;

import com.hp.systinet.policy.tools.archive.InputStreamFactory;
import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.l10n.L10nArchiveMsg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * File entry input stream factory. Used for case when real file exists (directory archive).
 *
 */
class FileEntryInputStreamFactory implements InputStreamFactory {
    private final File file;

    FileEntryInputStreamFactory(File file) {
        this.file = file;
    }

    public InputStream create() {
        return new BufferedInputStream(createFileInputStream(file));
    }

    private static FileInputStream createFileInputStream(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.fileNotFound", file.getAbsolutePath()),
                                        e);
        }
    }
}
