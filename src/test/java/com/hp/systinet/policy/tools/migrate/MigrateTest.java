/*
 * Covers the three phases of Migrate and how they hand off through an image directory. The export
 * phase writes selected tables as per-record XML files under image/pm, with references written as
 * uuids. The offline phase takes a properties file of new UUIDs and rewrites the policy documents
 * and resource records. Import then loads the result into an emptied database. A last test calls
 * exportRecordApollo directly inside the migrate Spring context.
 */
package com.hp.systinet.policy.tools.migrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.policy.tools.export.Import;
import com.hp.systinet.policy.tools.export.PolicyExportImportException;
import com.hp.systinet.policy.tools.export.PolicyManagerDatabase;
import com.hp.systinet.policy.tools.reset.Reset;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MigrateTest {

    /**
     * pm_resources is compared separately because the offline phase changes resource uuids. The
     * status and stack trace tables are absent from the export listing.
     */
    private static final String[] MIGRATED_TABLES = {"pm_validationExecution", "pm_executionStackTrace",
            "pm_validationResult", "pm_validationStackTrace", "pm_taskResources", "pm_validatedResources",
            "pm_okAssertions", "pm_errorAssertions", "pm_errorStackTrace"};

    /**
     * References its approval process by filename. The offline phase must replace that attribute
     * with GovernanceProcessName.
     */
    private static final String POLICY_WITH_PROCESS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\""
            + " xmlns:bp=\"http://systinet.com/2005/10/soa/policy/best-practice\">\n"
            + "  <wsp:All><bp:BusinessServiceHasApprovalProcess ApprovalProcessDefinitionFilename=\"approval.xml\"/>"
            + "</wsp:All>\n</wsp:Policy>\n";

    /**
     * Has no process reference and must come through byte for byte, odd spacing and missing
     * encoding included.
     */
    private static final String POLICY_WITHOUT_PROCESS = "<?xml version=\"1.0\"?>\n"
            + "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">  <wsp:All/>\n</wsp:Policy>\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PolicyManagerDatabase database;
    private File image;

    @Before
    public void createDatabase() {
        database = new PolicyManagerDatabase(folder.getRoot());
        // image is image/pm, so the platform and lifecycle folders sit beside it and are reached
        // through "..".
        image = new File(folder.getRoot(), "image/pm");
        image.mkdirs();
    }

    /**
     * Resolves against the parent of image; for example, file("lifecycle/processes/x.xml") gives
     * image/pm/../lifecycle/processes/x.xml.
     */
    private File file(String path) {
        return new File(image, "../" + path);
    }

    /** Writes the platform and lifecycle parts of the image and the UUID properties of the offline phase. */
    private String writeOfflineInput() throws Exception {
        FileUtils.writeStringToFile(file("platform/collections/wsPolicies/documents/xml/p1.xml"),
                POLICY_WITH_PROCESS, "UTF-8");
        FileUtils.writeStringToFile(file("platform/collections/wsPolicies/documents/xml/p2.xml"),
                POLICY_WITHOUT_PROCESS, "UTF-8");
        FileUtils.writeStringToFile(file("lifecycle/processes/process_proc-1.xml"),
                "<GovernanceProcess><name>Service Approval</name></GovernanceProcess>", "UTF-8");
        File uuids = new File(folder.getRoot(), "uuids.xml");
        FileUtils.writeStringToFile(uuids, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n"
                + "<entry key=\"/res/a\">new-uuid-a</entry>\n"
                + "<entry key=\"/approvalProcDefinitionArtifacts/approval.xml\">proc-1</entry>\n</properties>\n",
                "UTF-8");
        return uuids.getPath();
    }

    /**
     * Reads image/pm/<table>/<record>.xml, where the record is named by its database id.
     */
    private String read(String table, String record) throws Exception {
        return FileUtils.readFileToString(new File(image, table + "/" + record + ".xml"), "UTF-8");
    }

    @Test
    public void exportPhaseWritesRecordsWithUuids() throws Exception {
        PolicyManagerDatabase.fill();

        Migrate.main(new String[] {"-export", "-image", image.getPath(), "-passphrase", "secret"});

        // The passphrase argument ends up in the system property named by Migrate.PROPERTY_KEY.
        assertEquals("secret", System.getProperty(Migrate.PROPERTY_KEY));
        String[] tables = image.list();
        Arrays.sort(tables);
        // Seven tables only: the two status tables and the three stack trace tables are not
        // written.
        assertEquals(Arrays.asList("pm_errorAssertions", "pm_okAssertions", "pm_resources", "pm_taskResources",
                "pm_validatedResources", "pm_validationExecution", "pm_validationResult"), Arrays.asList(tables));
        assertEquals(6, new File(image, "pm_resources").list().length);
        String result = read("pm_validationResult", "21");
        // Record 21 carries its own uuid, and its result and execution references appear as the
        // uuids vr-1 and ve-1 rather than ids.
        assertTrue(result, result.contains("<uuid>vr-2</uuid><result>vr-1</result><validationExecution>ve-1<"));
        assertTrue(read("pm_validatedResources", "41").contains("<validationResult>vr-2</validationResult>"));
        assertTrue(read("pm_taskResources", "30").contains("<validationExecution>ve-1</validationExecution>"));
    }

    @Test
    public void offlinePhaseRewritesPoliciesAndSetsResourceUuids() throws Exception {
        String uuids = writeOfflineInput();
        // The only resource record, written by hand with old-uuid, so the offline phase has
        // exactly one resource to change.
        FileUtils.writeStringToFile(new File(image, "pm_resources/1.xml"), "<?xml version=\"1.0\"?>\n<resources>"
                + "<resourceUrl>http://host/res/a</resourceUrl><resourcePath>/res/a</resourcePath>"
                + "<resourceUuid>old-uuid</resourceUuid></resources>", "UTF-8");

        Migrate.main(new String[] {"-offline", uuids, "-image", image.getPath()});

        String policy = FileUtils.readFileToString(file("platform/collections/wsPolicies/documents/xml/p1.xml"),
                "UTF-8");
        assertTrue(policy, policy.contains("<bp:BusinessServiceHasApprovalProcess GovernanceProcessName=\"Service Approval\"/>"));
        assertFalse(policy, policy.contains("ApprovalProcessDefinitionFilename"));
        // Compared as bytes so that any reformatting of a document with no process fails.
        assertArrayEquals(POLICY_WITHOUT_PROCESS.getBytes("UTF-8"),
                FileUtils.readFileToByteArray(file("platform/collections/wsPolicies/documents/xml/p2.xml")));
        String resource = read("pm_resources", "1");
        // The resource's uuid is looked up by its resourcePath /res/a and replaced with
        // new-uuid-a.
        assertTrue(resource, resource.contains("<resourcePath>/res/a</resourcePath><resourceUuid>new-uuid-a<"));
    }

    @Test
    public void offlinePhaseWithoutExportedResourcesFails() throws Exception {
        try {
            // Nothing has created image/pm/pm_resources, so the offline phase must refuse the
            // image and name that path.
            Migrate.main(new String[] {"-offline", writeOfflineInput(), "-image", image.getPath()});
            fail("an image without pm_resources must be refused");
        } catch (PolicyExportImportException e) {
            assertEquals("Path " + image.getPath() + File.separator + "pm_resources doesn't exist.", e.getMessage());
        }
    }

    @Test
    public void importLoadsWhatExportAndOfflinePhasesWrote() throws Exception {
        PolicyManagerDatabase.fill();
        List<String> rows = database.dump(MIGRATED_TABLES);

        Migrate.main(new String[] {"-export", "-image", image.getPath()});
        // The offline input touches only the sibling folders and uuids.xml, so the records written
        // by export stay in place for the offline phase to update.
        Migrate.main(new String[] {"-offline", writeOfflineInput(), "-image", image.getPath()});
        Reset.main(new String[0]);
        Import.main(new String[] {"-image", image.getPath()});

        assertEquals(rows, database.dump(MIGRATED_TABLES));
        List<String> resources = database.dump("pm_resources");
        assertEquals(6, resources.size());
        // The full row of resource a after import, with the new uuid taken from the properties
        // file.
        assertTrue(resources.toString(), resources.contains(
                "pm_resources RESOURCEURL=http://host/res/a RESOURCEPATH=/res/a RESOURCEUUID=new-uuid-a"));
    }

    @Test
    public void exportRecordApolloWritesOneRecord() throws Exception {
        Resources resources = new Resources();
        resources.setResourceUrl("http://host/res/a");
        resources.setResourcePath("/res/a");
        // The migrate context's reference file is set before use(), and release runs in finally
        // even if the export throws.
        System.setProperty("bean.factory.reference.definition.file", "pmtoolsBeanRefMigrateContext.xml");
        BeanFactoryHelper.use();
        try {
            new Migrate().exportRecordApollo(resources, folder.getRoot().getPath(), "record");
        } finally {
            BeanFactoryHelper.release();
        }

        // exportRecordApollo adds ".xml" to the given record name.
        String xml = FileUtils.readFileToString(new File(folder.getRoot(), "record.xml"), "UTF-8");
        assertTrue(xml, xml.contains("<resources><resourceUrl>http://host/res/a</resourceUrl><resourcePath>/res/a<"));
    }
}
