/*
 * Runs the Export tool against an H2 database filled by PolicyManagerDatabase, then inspects the
 * image directory it writes. With -validations, every exported table becomes a zip whose entries
 * are XML records. With -backupMethod-files and no -validations, only the two compliance status
 * tables and the resources are written, each as a directory of record files.
 */
package com.hp.systinet.policy.tools.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File image;

    @Before
    public void fillDatabase() {
        // The constructor is called only for its side effect of setting the database URL property.
        // fill then loads pm-data.sql, and both must happen before Export.main runs.
        new PolicyManagerDatabase(folder.getRoot());
        PolicyManagerDatabase.fill();
        image = new File(folder.getRoot(), "image");
    }

    /**
     * Opens image/<table>.zip, asserts that every entry starts with an XML declaration, and
     * returns the number of entries; pm_resources gives 6.
     */
    private int zipRecords(String table) throws Exception {
        ZipFile zip = new ZipFile(new File(image, table + ".zip"));
        try {
            int records = 0;
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String xml = IOUtils.toString(zip.getInputStream(entry), "UTF-8");
                assertTrue(xml, xml.startsWith("<?xml"));
                records++;
            }
            return records;
        } finally {
            zip.close();
        }
    }

    @Test
    public void exportsEveryTableToZipsWithValidations() throws Exception {
        Export.main(new String[] {"-image", image.getPath(), "-validations"});

        String[] archives = image.list();
        Arrays.sort(archives);
        // The sorted listing must match exactly these nine zips, so any missing or extra table
        // fails the test.
        assertEquals(Arrays.asList("pm_compStatusByPolicyCurrent.zip", "pm_compStatusCurrent.zip",
                "pm_errorAssertions.zip", "pm_okAssertions.zip", "pm_resources.zip", "pm_taskResources.zip",
                "pm_validatedResources.zip", "pm_validationExecution.zip", "pm_validationResult.zip"),
                Arrays.asList(archives));
        assertEquals(6, zipRecords("pm_resources"));
        assertEquals(2, zipRecords("pm_validationResult"));
        assertEquals(1, zipRecords("pm_errorAssertions"));
    }

    @Test
    public void exportsOnlyComplianceAndResourcesToDirectoriesWithoutValidations() throws Exception {
        Export.main(new String[] {"-image", image.getPath(), "-backupMethod-files", "-silent"});

        String[] archives = image.list();
        Arrays.sort(archives);
        assertEquals(Arrays.asList("pm_compStatusByPolicyCurrent", "pm_compStatusCurrent", "pm_resources"),
                Arrays.asList(archives));
        File resources = new File(image, "pm_resources");
        assertEquals(6, resources.list().length);
        // Record files here are named by id without an extension. Record 1 holds the URL of the
        // first resource from the test data.
        assertTrue(FileUtils.readFileToString(new File(resources, "1"), "UTF-8")
                .contains("<resourceUrl>http://host/res/a</resourceUrl>"));
    }
}
