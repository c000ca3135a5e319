package com.hp.systinet.policy.tools.archive.zip;

import com.hp.systinet.policy.tools.archive.ArchiveEntry;
import com.hp.systinet.policy.tools.archive.ArchiveReader;
import com.hp.systinet.policy.tools.archive.common.ArchiveFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements archive reading for ZIP archives. Supports reading of volume ZIP archives (split into several parts).
 * 
 */
class ZipArchiveReader implements ArchiveReader {

	/*
	 * List of created iterators used. This is needed for closing them when closing
	 * the reader. Zip iterators will keep opened the currently read file with
	 * meta-information available over the iterator.
	 */
    private final List<ZipArchiveIterator> iteratorList = new ArrayList<ZipArchiveIterator>();
    private final String file;
    
    /**
     * Creates reader that reads given file.
     * @param file zip archive file
     */
    ZipArchiveReader(String file) {
        // Fails early on a missing file, before any iterator is created.
        ArchiveFileUtil.checkFileExists(file); 
    	this.file = file;
    }

    /**
     * Each call opens a new stream at the first volume, so iterators are independent. All are kept
     * until close().
     */
    public Iterator<ArchiveEntry> getEntryIterator() {
        ZipArchiveIterator archiveIterator = new ZipArchiveIterator(file);
        iteratorList.add(archiveIterator);
        return archiveIterator;
    }

    public void close() {
        // Closing the reader invalidates every iterator it handed out. Closing an iterator twice
        // is harmless.
        for (ZipArchiveIterator iterator : iteratorList) {
            iterator.close();
        }
    }

}
