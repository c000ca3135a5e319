/*
 * Castor field handler that moves the CLOB text of five validation-report entities to and from
 * plain strings. Both directions dispatch on the class reported by Entity.getEntityClass. Error
 * assertions and validation results carry an error hint, while the three stack-trace entities
 * carry a stack trace. Marshalling reads the CLOB into a string, and unmarshalling wraps the
 * incoming string in a new Hibernate CLOB and sets it on the matching entity.
 */
package com.hp.systinet.policy.tools.export.handler;

import com.systinet.policy.db.DatabaseHelper;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorStackTrace;
import com.systinet.policy.validation.dbreport.persistence.mapping.ExecutionStackTrace;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationStackTrace;

import java.sql.Clob;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;

/**
 * Error hint handler for ErrorAssertions and ValidationResult.
 */
public class ErrorHintHandler extends ProcessDataHandler {
    private static final Log log = LogFactory.getLog(ErrorHintHandler.class);

    @Override
    public Object getValue(Object object) throws IllegalStateException {

        String err = null;
        Clob clob = null;

        // Exact class equality is used, so an entity class outside these five leaves clob null and
        // the method returns null.
        if (((Entity)object).getEntityClass().equals(ErrorAssertions.class)) {
            clob = ((ErrorAssertions)object).getErrorHint();
        } else if (((Entity)object).getEntityClass().equals(ErrorStackTrace.class)) {
            clob = ((ErrorStackTrace)object).getErrorStacktrace();
        } else if (((Entity)object).getEntityClass().equals(ExecutionStackTrace.class)) {
            clob = ((ExecutionStackTrace)object).getErrorStacktrace();
        } else if (((Entity)object).getEntityClass().equals(ValidationResult.class)) {
            clob = ((ValidationResult)object).getErrorHint();
        } else if (((Entity)object).getEntityClass().equals(ValidationStackTrace.class)) {
            clob = ((ValidationStackTrace)object).getErrorStacktrace();
        }

        if (clob != null) {
            try {
                err = DatabaseHelper.getStringFromClob(clob);
            } catch (RuntimeException e) {
                // A RuntimeException from reading the CLOB is logged with no message and null is
                // returned, so one unreadable value does not stop marshalling.
                log.error(null, e);
            }
        }

        return err;
    }

    @Override
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {

        // The value is cast to String before wrapping, and an entity class outside these five is
        // ignored, leaving its field unset.
        if (((Entity)object).getEntityClass().equals(ErrorAssertions.class)) {
            ((ErrorAssertions)object).setErrorHint(Hibernate.createClob((String)value));
        } else if (((Entity)object).getEntityClass().equals(ErrorStackTrace.class)) {
            ((ErrorStackTrace)object).setErrorStacktrace(Hibernate.createClob((String)value));
        } else if (((Entity)object).getEntityClass().equals(ExecutionStackTrace.class)) {
            ((ExecutionStackTrace)object).setErrorStacktrace(Hibernate.createClob((String)value));
        } else if (((Entity)object).getEntityClass().equals(ValidationResult.class)) {
            ((ValidationResult)object).setErrorHint(Hibernate.createClob((String)value));
        } else if (((Entity)object).getEntityClass().equals(ValidationStackTrace.class)) {
            ((ValidationStackTrace)object).setErrorStacktrace(Hibernate.createClob((String)value));
        }
    }
}
