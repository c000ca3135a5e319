package com.hp.systinet.policy.tools.archive.common;

/**
 * Generator of the names of archive file volumes.
 */
public class VolumeFileNameGenerator {
    private final String file;
    private int currentVolumeIndex;

    public VolumeFileNameGenerator(String file) {

        this.file = file;
    }

    /**
     * For "backup.zip" the calls give "backup.zip.1", then "backup.zip.2", counting from one.
     */
    public String getNextVolumeFile() {
        currentVolumeIndex++;

        return file + '.' + currentVolumeIndex;
    }
}
