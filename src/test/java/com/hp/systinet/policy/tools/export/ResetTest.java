/*
 * Fills the database and checks that every table in PolicyManagerDatabase.TABLES holds rows. It
 * then runs Reset and expects each table to be empty. The first check matters because a table that
 * was never filled would pass the second one trivially.
 */
package com.hp.systinet.policy.tools.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.policy.tools.reset.Reset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void resetEmptiesEveryPolicyManagerTable() throws Exception {
        PolicyManagerDatabase database = new PolicyManagerDatabase(folder.getRoot());
        PolicyManagerDatabase.fill();
        for (String table : PolicyManagerDatabase.TABLES) {
            assertTrue(table, database.count(table) > 0);
        }

        Reset.main(new String[0]);

        for (String table : PolicyManagerDatabase.TABLES) {
            assertEquals(table, 0, database.count(table));
        }
    }
}
