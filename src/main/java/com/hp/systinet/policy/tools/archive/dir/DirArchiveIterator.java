package com.hp.systinet.policy.tools.archive.dir;

import com.hp.systinet.policy.tools.archive.ArchiveDirectoryEntry;
import com.hp.systinet.policy.tools.archive.ArchiveEntry;
import com.hp.systinet.policy.tools.archive.ReadableArchiveFileEntry;
import com.hp.systinet.policy.tools.archive.common.ArchiveFileUtil;

import java.io.File;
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

    DirArchiveIterator(final String dir) {
        ArchiveFileUtil.checkDirExists(dir);

        File file = new File(dir);
        addSubdirsToStack(file);
    }

    public boolean hasNext() {
        return !stack.isEmpty();
    }

    public ArchiveEntry next() {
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
        stack.addAll(Arrays.asList(file.listFiles()));
    }

    private static ArchiveEntry createArchiveEntry(File fileEntry) {
        String entryName = fileEntry.getName();

        if (fileEntry.isDirectory()) {
            return new ArchiveDirectoryEntry(entryName);
        } else {
            return new ReadableArchiveFileEntry(entryName, new FileEntryInputStreamFactory(fileEntry));
        }
    }
}
