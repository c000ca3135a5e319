package com.hp.systinet.policy.tools.archive.common;

import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.l10n.L10nArchiveMsg;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;

/**
 * Util class for archive file manipulation.
 */
public class ArchiveFileUtil {
    private ArchiveFileUtil() {
    }

    /**
     * Check if file exists. Otherwise throw {@link ArchiverException}.
     *
     * @param archiveFile archive file to check
     */
    public static void checkFileExists(String archiveFile) {
        // Only existence is checked, so a directory also passes.
        File file = new File(archiveFile);

        if (!file.exists()) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.fileNotFound", archiveFile));
        }
    }

    /**
     * Check if directory exists and is a directory. Otherwise throw {@link ArchiverException}.
     *
     * @param dir directory to check
     */
    public static void checkDirExists(String dir) {
        File file = new File(dir);

        if (!file.exists() || !file.isDirectory()) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.directoryNotFound", dir));
        }
    }

    /**
     * Return extension of the given file.
     *
     * @param file file
     * @return extension of file
     */
    public static String getFileExtension(String file) {
        // A null path raises IllegalArgumentException; "a.tar.gz" gives "gz".
        Validate.notNull(file);

        return FilenameUtils.getExtension(file);
    }

    /**
     * Creates only the last path level, so the parent must already exist. A path that exists, even
     * as a plain file, is accepted without change.
     */
    public static void mkDir(String dir) {
        File file = new File(dir);

        if (!file.exists()) {
            if (!file.mkdir()) {
                throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.directoryCreationFailure", dir));
            }
        }
    }
}
