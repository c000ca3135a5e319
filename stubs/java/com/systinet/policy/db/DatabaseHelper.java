/*
 * Stand-in for the Policy Manager class com.systinet.policy.db.DatabaseHelper (not available here), written
 * from its callers in pmtools.
 */
package com.systinet.policy.db;

import java.sql.Clob;
import java.sql.SQLException;

public final class DatabaseHelper {
    private DatabaseHelper() {
    }

    /**
     * @param clob clob
     * @return the whole text of the clob
     * @throws IllegalStateException when the clob can't be read
     */
    public static String getStringFromClob(Clob clob) {
        try {
            return clob.getSubString(1, (int) clob.length());
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read clob", e);
        }
    }
}
