/*
 * Builds an ArchiveManager wired with zip and directory reader and writer factories, which are
 * injected through the setters before create is called. Each create call returns a new
 * ArchiveManagerImpl, so managers built from one factory never share registrations.
 */
package com.hp.systinet.policy.tools.archive;

import com.hp.systinet.policy.tools.archive.dir.DirArchiveReaderFactory;
import com.hp.systinet.policy.tools.archive.dir.DirArchiveWriterFactory;
import com.hp.systinet.policy.tools.archive.zip.ZipArchiveReaderFactory;
import com.hp.systinet.policy.tools.archive.zip.ZipArchiveWriterFactory;

import org.springframework.beans.factory.annotation.Required;

public class ArchiveManagerFactory {
    private ZipArchiveReaderFactory zipArchiveReaderFactory;
    private ZipArchiveWriterFactory zipArchiveWriterFactory;
    private DirArchiveReaderFactory dirArchiveReaderFactory;
    private DirArchiveWriterFactory dirArchiveWriterFactory;
    
    /**
     * When Spring's required-annotation processing is enabled, the container rejects this bean if
     * any of the four setters is not called.
     */
    @Required
    public void setZipArchiveReaderFactory(ZipArchiveReaderFactory zipArchiveReaderFactory) {
        this.zipArchiveReaderFactory = zipArchiveReaderFactory;
    }
    
    @Required
    public void setZipArchiveWriterFactory(ZipArchiveWriterFactory zipArchiveWriterFactory){
        this.zipArchiveWriterFactory = zipArchiveWriterFactory;
    }
    
    @Required
    public void setDirArchiveReaderFactory(DirArchiveReaderFactory dirArchiveReaderFactory) {
        this.dirArchiveReaderFactory = dirArchiveReaderFactory;
    }

    @Required
    public void setDirArchiveWriterFactory(DirArchiveWriterFactory dirArchiveWriterFactory){
        this.dirArchiveWriterFactory = dirArchiveWriterFactory;
    }
    
    public ArchiveManager create() {
        ArchiveManager archiveManager = new ArchiveManagerImpl();
        archiveManager.registerFactory("zip", zipArchiveReaderFactory);
        archiveManager.registerFactory("zip", zipArchiveWriterFactory);
        // The directory factories go under the empty key, which ArchiveManagerImpl looks up when a
        // path has no extension: "export" resolves to these factories, while "export.zip" resolves
        // to the zip ones.
        archiveManager.registerFactory("", dirArchiveReaderFactory); 
        archiveManager.registerFactory("", dirArchiveWriterFactory);
        return archiveManager;
    }
    
}
