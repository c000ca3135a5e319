/*
 * Exercises ArchiveManager end to end. A manager built from the zip and directory reader and
 * writer factories writes five small XML records through an ArchiveWriter, then reads them back
 * through an ArchiveReader entry iterator and compares the contents. The same round trip is run as
 * a single zip, as a zip split into volumes, and as a plain directory. Further tests copy a nested
 * directory tree entry by entry, expect a zip that cannot be finished to be reported when the
 * writer closes, and expect an unknown archive type to be refused. Each test works inside its own
 * TemporaryFolder.
 */
package com.hp.systinet.policy.tools.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.policy.tools.archive.dir.DirArchiveReaderFactory;
import com.hp.systinet.policy.tools.archive.dir.DirArchiveWriterFactory;
import com.hp.systinet.policy.tools.archive.exception.ArchiverException;
import com.hp.systinet.policy.tools.archive.zip.ZipArchiveReaderFactory;
import com.hp.systinet.policy.tools.archive.zip.ZipArchiveWriterFactory;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The zip writer splits volumes only when splitVolumes is true. The volume size is
     * Integer.MAX_VALUE, so in practice only the limit of two files per volume can start a new
     * volume.
     */
    private static ArchiveManager createManager(boolean splitVolumes) {
        ZipArchiveWriterFactory zipWriterFactory = new ZipArchiveWriterFactory();
        zipWriterFactory.setSplitVolumes(splitVolumes);
        zipWriterFactory.setMaxVolumeSize(Integer.MAX_VALUE);
        zipWriterFactory.setMaxVolumeFiles(2);
        ArchiveManagerFactory factory = new ArchiveManagerFactory();
        factory.setZipArchiveReaderFactory(new ZipArchiveReaderFactory());
        factory.setZipArchiveWriterFactory(zipWriterFactory);
        factory.setDirArchiveReaderFactory(new DirArchiveReaderFactory());
        factory.setDirArchiveWriterFactory(new DirArchiveWriterFactory());
        return factory.create();
    }

    /**
     * Builds the entries 1.xml to 5.xml. Each body takes the first i characters of "text ", so
     * every file has a different content and length; for example, 3.xml holds <record
     * id="3">tex</record>.
     */
    private static Map<String, String> entries() {
        Map<String, String> entries = new LinkedHashMap<String, String>();
        for (int i = 1; i <= 5; i++) {
            entries.put(i + ".xml", "<record id=\"" + i + "\">" + "text ".substring(0, i) + "</record>");
        }
        return entries;
    }

    /**
     * Writes every entry and then reads all of them back into a name-to-content map. Both the
     * writer and the reader are closed in finally blocks, so a failed write or read still releases
     * the archive.
     */
    private static Map<String, String> roundTrip(ArchiveManager manager, String archive) throws Exception {
        ArchiveWriter writer = manager.createWriter(archive);
        try {
            for (Map.Entry<String, String> entry : entries().entrySet()) {
                OutputStream out = writer.createFile(new ArchiveFileEntry(entry.getKey()));
                out.write(entry.getValue().getBytes("UTF-8"));
                // Each entry stream is closed before the next createFile. For a zip, this ends the
                // current entry but not the archive.
                out.close();
            }
        } finally {
            writer.close();
        }

        Map<String, String> read = new LinkedHashMap<String, String>();
        ArchiveReader reader = manager.createReader(archive);
        try {
            Iterator<ArchiveEntry> iterator = reader.getEntryIterator();
            while (iterator.hasNext()) {
                ArchiveEntry entry = iterator.next();
                // Only files were written, so any directory entry here would be one the reader
                // added on its own.
                assertFalse(entry.isDirectory());
                InputStream in = ((ReadableArchiveFileEntry) entry).getInputStream();
                read.put(entry.getName(), IOUtils.toString(in, "UTF-8"));
                // For a zip, closing the entry stream leaves the underlying zip stream open, so
                // the iterator can go on to the next entry.
                in.close();
            }
        } finally {
            reader.close();
        }
        return read;
    }

    @Test
    public void zipRoundTrip() throws Exception {
        String zip = new File(folder.getRoot(), "pm_resources.zip").getPath();
        assertEquals(entries(), roundTrip(createManager(false), zip));
        // Without splitting, no suffixed volume appears next to the zip.
        assertFalse(new File(zip + ".1").exists());
    }

    @Test
    public void splitZipRoundTrip() throws Exception {
        String zip = new File(folder.getRoot(), "pm_resources.zip").getPath();
        assertEquals(entries(), roundTrip(createManager(true), zip));
        // Five files at two per volume must produce the suffixed volumes .1 and .2, and no .3.
        assertTrue(new File(zip + ".1").exists());
        assertTrue(new File(zip + ".2").exists());
        assertFalse(new File(zip + ".3").exists());
    }

    @Test
    public void directoryRoundTrip() throws Exception {
        File dir = new File(folder.getRoot(), "pm_resources");
        assertEquals(entries(), new TreeMap<String, String>(roundTrip(createManager(false), dir.getPath())));
        // Exactly one file per entry, with nothing else in the directory.
        assertEquals(5, dir.list().length);
    }

    @Test
    public void nestedDirectoryArchiveCopiesWithItsTree() throws Exception {
        // Both subdirectories hold a file named 1.xml, whose content is its directory's name, so
        // the copy has to keep the tree to keep the two files apart.
        File source = folder.newFolder("pm_resources");
        for (String dir : new String[] {"a", "b"}) {
            FileUtils.writeStringToFile(new File(source, dir + "/1.xml"), dir, "UTF-8");
        }
        ArchiveManager manager = createManager(false);
        File copy = new File(folder.getRoot(), "copy");
        ArchiveReader reader = manager.createReader(source.getPath());
        ArchiveWriter writer = manager.createWriter(copy.getPath());
        Iterator<ArchiveEntry> iterator = reader.getEntryIterator();
        while (iterator.hasNext()) {
            ArchiveEntry entry = iterator.next();
            // The read entry is handed straight to the writer. The asserts below check that the
            // copy lands at a/1.xml and b/1.xml.
            if (entry.isDirectory()) {
                writer.createDirectory((ArchiveDirectoryEntry) entry);
            } else {
                InputStream in = ((ReadableArchiveFileEntry) entry).getInputStream();
                OutputStream out = writer.createFile((ArchiveFileEntry) entry);
                IOUtils.copy(in, out);
                in.close();
                out.close();
            }
        }
        reader.close();
        writer.close();
        assertEquals("a", FileUtils.readFileToString(new File(copy, "a/1.xml"), "UTF-8"));
        assertEquals("b", FileUtils.readFileToString(new File(copy, "b/1.xml"), "UTF-8"));
    }

    @Test
    public void zipThatCannotBeFinishedIsReported() throws Exception {
        // One byte is written and the entry stream is left open. Closing the writer in this state
        // must raise ArchiverException with the message below rather than return normally.
        ArchiveWriter writer = createManager(false).createWriter(new File(folder.getRoot(), "pm_resources.zip").getPath());
        writer.createFile(new ArchiveFileEntry("1.xml")).write('x');
        try {
            writer.close();
            fail("a zip archive without its central directory must not pass as written");
        } catch (ArchiverException e) {
            assertEquals("Cannot finish the zip archive.", e.getMessage());
        }
    }

    @Test
    public void unsupportedArchiveExtension() {
        try {
            // A .rar path matches neither the zip factories nor the directory factories, so
            // createReader itself throws.
            createManager(false).createReader(new File(folder.getRoot(), "pm_resources.rar").getPath());
            fail("an unsupported archive type must be refused");
        } catch (ArchiverException e) {
            assertEquals("Unsupported archive type.", e.getMessage());
        }
    }
}
