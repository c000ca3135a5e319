/*
 * File entry that carries an InputStreamFactory, so its content is opened only when getInputStream
 * is called.
 */
package com.hp.systinet.policy.tools.archive;

import com.hp.systinet.policy.tools.archive.common.StringUtil;

import java.io.InputStream;

/**
 * Archive entry of the file which can be readed (extraction).
 */
public class ReadableArchiveFileEntry extends ArchiveFileEntry {
    private final InputStreamFactory inputStreamFactory;

    public ReadableArchiveFileEntry(String name, InputStreamFactory inputStreamFactory) {
        super(name);

        this.inputStreamFactory = inputStreamFactory;
    }

    /**
     * Delegates to the factory on every call; closing what it returns is left to the caller.
     */
    public InputStream getInputStream() {
        return inputStreamFactory.create();
    }

    public String toString() {
        return StringUtil.createToString(this);
    }
}
