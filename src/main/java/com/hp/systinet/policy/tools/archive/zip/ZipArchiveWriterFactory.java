/*
 * Holds split settings and copies them into each ZipArchiveWriter it creates, so changing them
 * later affects only writers created afterwards.
 */
package com.hp.systinet.policy.tools.archive.zip;

import com.hp.systinet.policy.tools.archive.ArchiveWriter;
import com.hp.systinet.policy.tools.archive.ArchiveWriterFactory;

/**
 * Factory for {@link ZipArchiveWriter} objects that writes ZIP archives.
 * 
 */
public class ZipArchiveWriterFactory implements ArchiveWriterFactory {

    private boolean splitVolumes;
    private int maxVolumeSize;
    private long maxVolumeFiles;

    public void setSplitVolumes(boolean splitVolumes) {
        this.splitVolumes = splitVolumes;
    }

    public void setMaxVolumeSize(int maxVolumeSize) {
        this.maxVolumeSize = maxVolumeSize;
    }

    public void setMaxVolumeFiles(long maxVolumeFiles) {
        this.maxVolumeFiles = maxVolumeFiles;
    }

    public ArchiveWriter createWriter(String file) {
        // Construction already opens the target file, so an existing file raises ArchiverException
        // before any setting is applied.
        ZipArchiveWriter writer = new ZipArchiveWriter(file);
        writer.setSplitVolumes(splitVolumes);
        writer.setMaxVolumeSize(maxVolumeSize);
        writer.setMaxVolumeFiles(maxVolumeFiles);
        return writer;
    }

}
