/*
 * Stand-in for the Systinet persistence class BasicHibernateDao (not available here), written from its
 * callers in pmtools: Spring's HibernateDaoSupport plus runSQLScript, which runs each statement of a script.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.io.IOUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BasicHibernateDao extends HibernateDaoSupport {

    /**
     * Runs the SQL script statement by statement. Statements end with ';', lines starting with '--' are comments.
     *
     * @param script SQL script, closed when done
     */
    public void runSQLScript(InputStream script) {
        final String text;
        try {
            text = IOUtils.toString(script, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read SQL script", e);
        } finally {
            IOUtils.closeQuietly(script);
        }
        getHibernateTemplate().execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                session.doWork(new Work() {
                    public void execute(Connection connection) throws SQLException {
                        Statement statement = connection.createStatement();
                        try {
                            for (String sql : text.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
                                if (sql.trim().length() > 0) {
                                    statement.executeUpdate(sql.trim());
                                }
                            }
                        } finally {
                            statement.close();
                        }
                    }
                });
                return null;
            }
        });
    }
}
