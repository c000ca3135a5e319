package com.hp.systinet.policy.tools.export.handler;

import com.hp.systinet.policy.tools.export.ExportImportDao;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.policy.db.mapping.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Base class for processing mapping handlers. This handler defines polymorphic
 * undefined id setter and getter. Setter and getter methods supports mapping
 * between foreign_key identifer and resource url. Resource url are the same for
 * both systems and they are more consisten than internal database foreign_key.
 * But not all entity supports the search by resource_url. We should export
 * record without resource_url and then update foreign_key to the new one.
 */
public class ProcessDataHandler implements FieldHandler {

    /**
     * Looked up lazily from the bean factory on first use, so handlers need no injection.
     */
    private ExportImportDao exportDao;

    protected static final Log logger = LogFactory.getLog(ProcessDataHandler.class);

    /**
     * Sometimes we need to know original record id. We returns null value for
     * mapped field but foreign_key for marshalling. So we need use original key
     * in the same order a foreign key.
     *
     * @param object Entity class.
     * @return Original key.
     * @throws IllegalStateException
     */
    public Object getValue(Object object) throws IllegalStateException {
        // Default export value is the entity's KEY_ID identifier key.
        return ((Entity) object).getIdentifierKey(Entity.KEY_ID);
    }

    /**
     * Some handlers override this setter for replace original undefined
     * key(default handler) with foreign_key.
     *
     * @param object
     * @param value
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
    }

    /**
     * No-op FieldHandler callbacks. Subclasses override only getValue and setValue.
     */
    public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
    }

    public void checkValidity(Object object) throws ValidityException, IllegalStateException {
    }

    public Object newInstance(Object object) throws IllegalStateException {
        return null;
    }

    /**
     * Caches the bean after the first lookup. Later calls reuse it.
     */
    protected ExportImportDao getExportDAO() {
        if (exportDao == null) {
            exportDao = (ExportImportDao) BeanFactoryHelper.getBean("pmexportimport.exportDao");
        }
        return exportDao;
    }
}
