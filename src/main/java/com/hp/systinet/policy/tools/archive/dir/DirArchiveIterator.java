/*
 * Walks a directory tree lazily with a stack of files, and lists a directory's children only when
 * next returns that directory. Each file becomes an entry named by its path relative to the root,
 * and the root itself is never returned. Children are pushed onto the end and popped from the end,
 * so a directory's contents follow it before its siblings and a parent always comes before its
 * children.
 */
package com.hp.systinet.policy.tools.archive.dir;

import com.hp.systinet.policy.tools.archive.ArchiveDirectoryEntry;
import com.hp.systinet.policy.tools.archive.ArchiveEntry;
import com.hp.systinet.policy.tools.archive.ReadableArchiveFileEntry;
import com.hp.systinet.policy.tools.archive.common.ArchiveFileUtil;
import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.l10n.L10nArchiveMsg;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Directory-based archive iterator. Entries are return depth first.
 *
 * 
 */
class DirArchiveIterator implements Iterator<ArchiveEntry> {
    private LinkedList<File> stack = new LinkedList<File>();
    private final URI rootUri;

    DirArchiveIterator(final String dir) {
        ArchiveFileUtil.checkDirExists(dir);

        File file = new File(dir);
        rootUri = file.toURI();
        addSubdirsToStack(file);
    }

    public boolean hasNext() {
        return !stack.isEmpty();
    }

    public ArchiveEntry next() {
        // An empty stack makes removeLast throw NoSuchElementException, as Iterator requires; an
        // unreadable subdirectory fails here rather than in the constructor.
        File fileEntry = stack.removeLast();

        if (fileEntry.isDirectory()) {
            addSubdirsToStack(fileEntry);
        }

        return createArchiveEntry(fileEntry);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    private void addSubdirsToStack(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            throw new ArchiverException(L10nArchiveMsg.getMessage("archiver.error.directoryNotReadable", file.getPath()));
        }
        stack.addAll(Arrays.asList(files));
    }

    private ArchiveEntry createArchiveEntry(File fileEntry) {
        // With root /data, the file /data/a/b.txt yields "a/b.txt".
        String entryName = rootUri.relativize(fileEntry.toURI()).getPath();

        if (fileEntry.isDirectory()) {
            return new ArchiveDirectoryEntry(entryName);
        } else {
            return new ReadableArchiveFileEntry(entryName, new FileEntryInputStreamFactory(fileEntry));
        }
    }
}
