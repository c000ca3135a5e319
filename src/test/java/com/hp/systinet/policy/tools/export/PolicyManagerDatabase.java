/*
 * Provides the fixture database for the tool tests. The constructor points the tools at an H2 file
 * through a JVM-wide system property, so whichever instance was constructed last decides the
 * database. The static helpers run SQL through the export DAO inside a Spring context that is
 * opened and released on each call. dump reads tables back over plain JDBC as sorted strings, with
 * ids resolved to stable values.
 */
package com.hp.systinet.policy.tools.export;

import com.hp.systinet.spring.BeanFactoryHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A throwaway H2 database of the tools' own context: filled through the DAO, read back with the database ids
 * replaced by what they refer to, so that two databases can be compared row by row.
 */
public class PolicyManagerDatabase {

    /**
     * The full table list, used by the no-argument dump and by ResetTest.
     */
    public static final String[] TABLES = {"pm_compStatusCurrent", "pm_compStatusByPolicyCurrent", "pm_resources",
            "pm_validationExecution", "pm_executionStackTrace", "pm_validationResult", "pm_validationStackTrace",
            "pm_taskResources", "pm_validatedResources", "pm_okAssertions", "pm_errorAssertions",
            "pm_errorStackTrace"};

    private final String url;

    /**
     * Points the tools at a new database in the directory.
     */
    public PolicyManagerDatabase(File dir) {
        // H2 stores the database under dir/pm and creates it on the first connection.
        url = "jdbc:h2:" + new File(dir, "pm").getAbsolutePath();
        System.setProperty("pmtools.db.url", url);
    }

    /** Runs SQL through the DAO of the context given by the bean reference file (schema made on start). */
    public static void runScript(String beanRefFile, InputStream script) {
        // The reference file must be set before use() so that use() sees it. release runs in a
        // finally block, so a failing script does not leave the context held.
        System.setProperty("bean.factory.reference.definition.file", beanRefFile);
        BeanFactoryHelper.use();
        try {
            ((ExportImportDao) BeanFactoryHelper.getBean("pmexportimport.exportDao")).runSQLScript(script);
        } finally {
            BeanFactoryHelper.release();
        }
    }

    public static void runSql(String sql) {
        runScript("pmtoolsBeanRefContext.xml", new ByteArrayInputStream(sql.getBytes()));
    }

    /** Fills the database with the test data. */
    public static void fill() {
        // Loads pm-data.sql from the classpath, in the same package as this class.
        runScript("pmtoolsBeanRefContext.xml", PolicyManagerDatabase.class.getResourceAsStream("pm-data.sql"));
    }

    /**
     * Counts rows through dump, so an empty table gives 0.
     */
    public int count(String table) throws SQLException {
        return dump(table).size();
    }

    /**
     * @return every row of the tables, own ids left out, references replaced by URLs, uuids and hints
     */
    public List<String> dump(String... tables) throws SQLException {
        // Plain JDBC with user sa and an empty password, separate from the tools' own context.
        Connection connection = DriverManager.getConnection(url, "sa", "");
        try {
            // Builds the lookup maps from whole tables on every call, whichever tables are dumped,
            // so a reference into a table that is not dumped still resolves.
            Map<String, String> resources = map(connection, "SELECT id, resourceUrl FROM pm_resources");
            Map<String, String> executions = map(connection, "SELECT id, uuid FROM pm_validationExecution");
            Map<String, String> results = map(connection, "SELECT id, uuid FROM pm_validationResult");
            Map<String, String> assertions = map(connection, "SELECT id, errorHint FROM pm_errorAssertions");
            List<String> rows = new ArrayList<String>();
            for (String table : tables) {
                ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM " + table);
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    StringBuilder row = new StringBuilder(table);
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        String column = meta.getColumnName(i);
                        String value = rs.getString(i);
                        // H2 reports unquoted column names in upper case. The table's own ID is
                        // skipped so that freshly assigned ids do not make otherwise equal rows
                        // differ.
                        if (column.equals("ID")) {
                            continue;
                        } else if (column.matches("SOURCEID|POLICYREPORTID|RESOURCEID|ASSERTIONDEFID|TPID|ERRORDOCUMENT")) {
                            value = resources.get(value);
                        } else if (column.equals("EXECUTIONID")) {
                            value = executions.get(value);
                        } else if (column.matches("VALIDATIONRESULTID|RESULTID")) {
                            value = results.get(value);
                        } else if (column.equals("ASSERTIONID")) {
                            value = assertions.get(value);
                        } else if (column.equals("TPIDS") && value != null) {
                            StringBuilder urls = new StringBuilder();
                            for (String id : value.split(",")) {
                                urls.append(resources.get(id)).append(' ');
                            }
                            value = urls.toString();
                        }
                        // Row format: the table name, then " COLUMN=value" for each column in
                        // result-set order.
                        row.append(' ').append(column).append('=').append(value);
                    }
                    rows.add(row.toString());
                }
            }
            // Sorting makes the comparison independent of insertion order and ids, so equal lists
            // mean the same set of rows, duplicates included.
            Collections.sort(rows);
            return rows;
        } finally {
            connection.close();
        }
    }

    public List<String> dump() throws SQLException {
        return dump(TABLES);
    }

    /**
     * Maps the first selected column to the second; if a key repeats, the later row wins.
     */
    private static Map<String, String> map(Connection connection, String query) throws SQLException {
        Map<String, String> map = new HashMap<String, String>();
        ResultSet rs = connection.createStatement().executeQuery(query);
        while (rs.next()) {
            map.put(rs.getString(1), rs.getString(2));
        }
        return map;
    }
}
