/*
 * Checks that Import restores what Export wrote. Each test fills a fresh H2 database and snapshots
 * it with PolicyManagerDatabase.dump, which swaps database ids for URLs, uuids and hints. The test
 * then exports, empties the tables with Reset, imports, and compares the result with the snapshot.
 * Because ids are swapped out, rows can match even when the import assigns new ids. Further cases
 * cover rows kept in the database, a forward reference between validation results, an unknown
 * technical policy id, and a missing image.
 */
package com.hp.systinet.policy.tools.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.policy.tools.reset.Reset;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PolicyManagerDatabase database;
    private String image;

    @Before
    public void fillDatabase() {
        database = new PolicyManagerDatabase(folder.getRoot());
        PolicyManagerDatabase.fill();
        image = new File(folder.getRoot(), "image").getPath();
    }

    /**
     * Builds -image <image> -validations followed by the extra options; for example,
     * "-backupMethod-files" gives {"-image", image, "-validations", "-backupMethod-files"}. Import
     * always runs with -silent.
     */
    private void exportResetImport(String... exportOptions) throws Exception {
        String[] args = new String[exportOptions.length + 3];
        args[0] = "-image";
        args[1] = image;
        args[2] = "-validations";
        System.arraycopy(exportOptions, 0, args, 3, exportOptions.length);
        Export.main(args);
        Reset.main(new String[0]);
        Import.main(new String[] {"-image", image, "-silent"});
    }

    @Test
    public void importRestoresEveryRowFromZips() throws Exception {
        List<String> rows = database.dump();

        exportResetImport();

        assertEquals(rows, database.dump());
    }

    @Test
    public void importRestoresEveryRowFromDirectories() throws Exception {
        List<String> rows = database.dump();

        exportResetImport("-backupMethod-files");

        assertEquals(rows, database.dump());
    }

    @Test
    public void importReusesResourcesAndValidationsAlreadyInDatabase() throws Exception {
        Export.main(new String[] {"-image", image, "-validations"});
        // Deletes only the dependent tables. Resources, executions, results and status rows stay
        // behind, so the import has to reuse them instead of adding duplicates.
        PolicyManagerDatabase.runSql("DELETE FROM pm_errorStackTrace; DELETE FROM pm_errorAssertions;"
                + " DELETE FROM pm_okAssertions; DELETE FROM pm_validatedResources; DELETE FROM pm_taskResources;");
        List<String> kept = database.dump("pm_resources", "pm_validationExecution", "pm_validationResult",
                "pm_compStatusCurrent", "pm_compStatusByPolicyCurrent");

        Import.main(new String[] {"-image", image});

        assertEquals(kept, database.dump("pm_resources", "pm_validationExecution", "pm_validationResult",
                "pm_compStatusCurrent", "pm_compStatusByPolicyCurrent"));
        // After the import, exactly one error assertion exists, and its TPID resolves to the
        // technical policy URL.
        assertEquals(1, database.count("pm_errorAssertions"));
        assertTrue(database.dump("pm_errorAssertions").get(0).contains("TPID=http://host/tp/1"));
    }

    @Test
    public void validationResultIdReferencesAreFixedAfterImport() throws Exception {
        // vr-1 refers to vr-2, which is imported after it
        PolicyManagerDatabase.runSql("UPDATE pm_validationResult SET resultId = 21 WHERE id = 20;"
                + " UPDATE pm_validationResult SET resultId = NULL WHERE id = 21;");
        // dump resolves RESULTID through the uuid map, so the id 21 set above shows up as vr-2.
        List<String> rows = database.dump("pm_validationResult");

        exportResetImport();

        assertEquals(rows, database.dump("pm_validationResult"));
        assertTrue(rows.get(0), rows.get(0).contains("UUID=vr-1 RESULTID=vr-2"));
    }

    @Test
    public void technicalPolicyWithoutResourceIsLeftOutOfTpIds() throws Exception {
        // The id 99 matches no resource. dump would render it as "null", so the expected value,
        // with two URLs back to back, shows that the import left 99 out.
        PolicyManagerDatabase.runSql("UPDATE pm_validationResult SET tpIds = '3,99,5' WHERE id = 21;");

        exportResetImport();

        List<String> rows = database.dump("pm_validationResult");
        assertTrue(rows.get(1), rows.get(1).contains("TPIDS=http://host/tp/1 http://host/assert/1 "));
    }

    @Test
    public void importOfMissingImageFails() throws Exception {
        try {
            // No export has run, so the image path does not exist.
            Import.main(new String[] {"-image", image});
            fail("a missing image must be refused");
        } catch (PolicyExportImportException e) {
            assertEquals("Path " + image + " doesn't exist.", e.getMessage());
        }
    }
}
