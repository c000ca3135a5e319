/*
 * Runs the image Migrate host from com.hp.systinet.soa.tools.image, not the Migrate of this
 * package, with PolicyMigrator as the migrator class. The temporary image holds a policyManager
 * directory and an unrelated platform file. Only the policyManager directory must be removed, and
 * the platform file must remain.
 */
package com.hp.systinet.policy.tools.migrate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.soa.tools.image.Migrate;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PolicyMigratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hostRemovesPolicyManagerDirectoryOnly() throws Exception {
        File image = folder.getRoot();
        FileUtils.writeStringToFile(new File(image, "policyManager/pm_resources/1.xml"), "<resources/>", "UTF-8");
        FileUtils.writeStringToFile(new File(image, "platform/data.xml"), "<data/>", "UTF-8");

        Migrate.main(new String[] {image.getPath(), PolicyMigrator.class.getName()});

        assertFalse(new File(image, "policyManager").exists());
        assertTrue(new File(image, "platform/data.xml").exists());
    }
}
