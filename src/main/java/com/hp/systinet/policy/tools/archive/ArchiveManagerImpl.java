/*
 * Picks a reader or writer factory by the file extension of the given path and delegates creation
 * to it, using two independent maps keyed by extension. Factories must be registered before
 * createReader or createWriter is called, and an extension with no factory makes those methods
 * throw ArchiverException.
 */
package com.hp.systinet.policy.tools.archive;

import com.hp.systinet.policy.tools.archive.common.ArchiveFileUtil;
import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.l10n.L10nArchiveMsg;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class ArchiveManagerImpl implements ArchiveManager {
    private Map<String, ArchiveReaderFactory> readerFactoryMap = new HashMap<String, ArchiveReaderFactory>();
    private Map<String, ArchiveWriterFactory> writerFactoryMap = new HashMap<String, ArchiveWriterFactory>();

    public ArchiveReader createReader(String archiveFile) {
        Validate.notNull(archiveFile);

        // The lookup uses the exact string, so "ZIP" does not match a factory registered as "zip";
        // for "a/b.zip" the key is "zip".
        final ArchiveReaderFactory factory = readerFactoryMap.get(ArchiveFileUtil.getFileExtension(archiveFile)); // get factory according archive extension
        if (factory != null) {
            return factory.createReader(archiveFile);
        } else {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.unsupportedArchiveType")); // not supported archive type
        }
    }

    public ArchiveWriter createWriter(String archiveFile) {
        Validate.notNull(archiveFile);

        final ArchiveWriterFactory factory = writerFactoryMap.get(ArchiveFileUtil.getFileExtension(archiveFile));// get factory according archive extension
        if (factory != null) {
            return factory.createWriter(archiveFile);
        } else {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.unsupportedArchiveType")); // not supported archive type
        }
    }

    /**
     * Registering the same extension again replaces the earlier factory, and reader and writer
     * registrations never affect each other.
     */
    public void registerFactory(String fileExtension, ArchiveReaderFactory archiveReaderFactory) {
        readerFactoryMap.put(fileExtension, archiveReaderFactory);
    }

    public void registerFactory(String fileExtension, ArchiveWriterFactory archiveWriterFactory) {
        writerFactoryMap.put(fileExtension, archiveWriterFactory);
    }
}
