/*
 * Copies validation-report rows between the database and per-record marshalled files, and loads
 * such files back while rebuilding references by natural key. Export streams every row of one
 * entity class with a forward-only scroll and writes each row to its own file, either in a
 * directory or in an archive. Import takes (sub-directory, class) pairs in order and opens each
 * directory or zip archive. It unmarshals every record entry and hands it to saveRecord, which
 * dispatches to a per-class save method. Those save methods swap embedded Resources,
 * ValidationExecution and ValidationResult references for local ones, found through per-class
 * IdCache maps (URL or uuid to local id) that prefetchData fills before each archive. The
 * dependentEntities list is shared state: entities queued before a save are attached to the new
 * row's id, and saveRecord clears the list after every record. After all pairs, a second pass over
 * the validation-result files copies each file's resultId onto the stored row.
 */
package com.hp.systinet.policy.tools.export;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.policy.tools.archive.ArchiveEntry;
import com.hp.systinet.policy.tools.archive.ArchiveFileEntry;
import com.hp.systinet.policy.tools.archive.ArchiveManager;
import com.hp.systinet.policy.tools.archive.ArchiveReader;
import com.hp.systinet.policy.tools.archive.ArchiveWriter;
import com.hp.systinet.policy.tools.archive.ReadableArchiveFileEntry;
import com.hp.systinet.policy.tools.cache.IdCache;
import com.hp.systinet.policy.tools.cache.IdCacheManager;
import com.hp.systinet.policy.tools.export.util.FileExportImportHelper;
import com.hp.systinet.policy.tools.export.util.Marshal;
import com.hp.systinet.policy.tools.l10n.L10nPolicyExport;
import com.systinet.policy.db.mapping.Entity;
import com.systinet.policy.validation.dbreport.persistence.mapping.ComplianceStatusByPolicyCurrent;
import com.systinet.policy.validation.dbreport.persistence.mapping.ComplianceStatusCurrent;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.ErrorStackTrace;
import com.systinet.policy.validation.dbreport.persistence.mapping.ExecutionStackTrace;
import com.systinet.policy.validation.dbreport.persistence.mapping.OkAssertions;
import com.systinet.policy.validation.dbreport.persistence.mapping.Resources;
import com.systinet.policy.validation.dbreport.persistence.mapping.TaskResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidatedResources;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationExecution;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationResult;
import com.systinet.policy.validation.dbreport.persistence.mapping.ValidationStackTrace;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Every database call goes through getHibernateTemplate. The instance keeps mutable lists between
 * calls, so a caller must queue dependents, call saveRecord and then queue the next record's
 * dependents, strictly in that order.
 */
public class ExportImportDao extends BasicHibernateDao {

    /**
     * Suffix tried by getTableImportDirectory when the plain import directory does not exist.
     */
    public static final String ZIP_EXT = ".zip";

    /**
     * Entities that belong to the record about to be saved, such as stack traces, which need the
     * new row's id. saveRecord empties this list after every record, and some save methods also
     * empty it themselves.
     */
    private List<Entity> dependentEntities = new ArrayList<Entity>();
    /**
     * Execution uuids whose ErrorAssertions are skipped by saveErrorAssertions; emptied by
     * clearUuids.
     */
    private List<String> uuids = new ArrayList<String>();

    /**
     * Used by both exportRecords variants to write each row; it must be set before export.
     */
    private Marshaller marshaller;
    /**
     * Used to read every archive entry during import and the result-id pass; it must be set before
     * import.
     */
    private Unmarshaller unmarshaller;

    /**
     * When true, only the periodic progress info messages are suppressed; error logging is
     * unaffected.
     */
    private boolean silent;

    /**
     * Opens a reader for either a directory or a zip file path during import.
     */
    private ArchiveManager archiveManager;

    /**
     * Supplies one IdCache per entity class name. Each cache maps a natural key (resource URL or
     * uuid) to a local database id, and it is read before any query is issued.
     */
    private IdCacheManager idCacheManager;

    private static final String LAYOUT_PROPERTIES = "layout.properties";

    /**
     * Read once when the class loads. Import flushes and clears the session after this many
     * entries, and archive export logs progress every ten times this many rows, so the default of
     * 50 gives a flush every 50 files and a log line every 500 rows.
     */
    private static final int FLUSH_BATCH_SIZE = getFlushBatchSize();
    private static int getFlushBatchSize() {
        // A property that is not a number falls back to 50. Any integer that does parse is used
        // unchanged, including zero or a negative value.
        String flushBatchSizeString = System.getProperty("policyManager.import.flushBatchSize", "50");
        try {
            return Integer.parseInt(flushBatchSizeString);
        } catch (NumberFormatException e) {
            return 50;
        }
    }

    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

    public void setArchiveManager(ArchiveManager archiveManager) {
        this.archiveManager = archiveManager;
    }

    public void setIdCacheManager(IdCacheManager idCacheManager) {
        this.idCacheManager = idCacheManager;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Writes each row to the file that FileExportImportHelper names inside exportDirectory, always
     * returning null. Rows are scrolled rather than listed so the whole table is never held in
     * memory. The first marshalling failure is logged and rethrown as HibernateException, which
     * ends the callback; the finally block still closes the scroll.
     */
    public List<Entity> exportRecords(final Class classEntity, final String exportDirectory) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return hibernateTemplate.execute(new HibernateCallback<List<Entity>>() {
            public List<Entity> doInHibernate(
                    Session session)
                    throws HibernateException {

                Criteria criteria = session.createCriteria(classEntity);
                // Joins the associations that the marshalled form needs into the same select, for
                // the six classes setFetchMode knows.
                criteria = setFetchMode(criteria, classEntity);
                ScrollableResults scrollableResults = criteria.scroll(ScrollMode.FORWARD_ONLY);
                int generateCount = 0;
                try {
                    while (scrollableResults.next()) {
                        Object record = scrollableResults.get(0);
                        String primaryKey = ((Entity) record).getPrimaryKeyAsString();
                        // Rows without a primary key are numbered from 0 in scroll order; for
                        // example, keys null, "7", null give the names "0", "7", "1".
                        String fileName = primaryKey != null ? primaryKey : Integer.toString(generateCount++);
                        String file = FileExportImportHelper.getFileName(exportDirectory, fileName);
                        try {
                            Marshal.marshalObject(record, file, marshaller);
                        } catch (PolicyExportImportException e) {
                            logger.error(
                                    new L10nPolicyExport("export-import.error.cant-marshal-object").arg(record.getClass()), e);
                            throw new HibernateException(
                                    (new L10nPolicyExport("export-import.error.cant-marshal-object").arg(record.getClass())
                                            + e.getMessage()));
                        }
                        // Detaches the row just written so the session does not keep every
                        // scrolled entity.
                        hibernateTemplate.clear();
                    }
                } finally {
                    scrollableResults.close();
                }
                return null;
            }
        });
    }

    /**
     * Archive counterpart of the directory export: each row becomes one ArchiveFileEntry named by
     * its key or counter, and null is returned. Progress is logged every step rows with the
     * running total, so a batch size of 50 logs at 500, 1000 and so on. No final progress line is
     * written after the loop.
     */
    public List<Entity> exportRecords(final Class classEntity, final ArchiveWriter archiveWriter) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return hibernateTemplate.execute(new HibernateCallback<List<Entity>>() {
            public List<Entity> doInHibernate(
                    Session session)
                    throws HibernateException {

                Criteria criteria = session.createCriteria(classEntity);
                criteria = setFetchMode(criteria, classEntity);
                ScrollableResults scrollableResults = criteria.scroll(ScrollMode.FORWARD_ONLY);
                int generateCount = 0;
                int i = 0;
                int count = 0;
                final int step = FLUSH_BATCH_SIZE * 10;

                try {
                    while (scrollableResults.next()) {
                        count++;
                        Object record = scrollableResults.get(0);
                        String primaryKey = ((Entity) record).getPrimaryKeyAsString();
                        String fileName = primaryKey != null ? primaryKey : Integer.toString(generateCount++);

                        // One entry stream per row. The finally block closes it even when
                        // marshalling fails, before the exception leaves the loop.
                        OutputStream outputStream = archiveWriter.createFile(new ArchiveFileEntry(fileName));
                        try {
                            Marshal.marshalObject(record, outputStream, marshaller);
                        } catch (PolicyExportImportException e) {
                            throw new HibernateException((new L10nPolicyExport("export-import.error.cant-marshal-object").arg(record.getClass())
                                    + e.getMessage()), e);
                        } finally {
                            IOUtils.closeQuietly(outputStream);
                        }
                        hibernateTemplate.clear();
                        if (!silent) {
                            i++;
                            // The step counter only advances when logging is enabled; count always
                            // advances.
                            if (i >= step) {
                                i = 0;
                                logger.info(new L10nPolicyExport("export-import.exported").arg(count).arg(classEntity.getSimpleName()));
                            }
                        }
                    }
                } finally {
                    scrollableResults.close();
                }
                return null;
            }
        });
    }

    /**
     * Adds JOIN fetch modes on the named association paths for six entity classes and leaves
     * criteria for any other class untouched. The same Criteria object is modified and returned.
     */
    private static Criteria setFetchMode(Criteria criteria, Class classEntity) {
        if (classEntity.equals(ValidationExecution.class)) {
            criteria.setFetchMode("source", FetchMode.JOIN).setFetchMode("policyReport", FetchMode.JOIN);
        } else if (classEntity.equals(ValidationResult.class)) {
            criteria.setFetchMode("source", FetchMode.JOIN).
                    setFetchMode("policyReport", FetchMode.JOIN).
                    setFetchMode("validationExecution", FetchMode.JOIN).
                    setFetchMode("validationStackTrace", FetchMode.JOIN);
        } else if (classEntity.equals(TaskResources.class)) {
            criteria.setFetchMode("resource", FetchMode.JOIN).
                    setFetchMode("validationExecution", FetchMode.JOIN);
        } else if (classEntity.equals(ValidatedResources.class)) {
            criteria.setFetchMode("resource", FetchMode.JOIN).
                    setFetchMode("validationResult", FetchMode.JOIN);
        } else if (classEntity.equals(OkAssertions.class)) {
            criteria.setFetchMode("validationExecution", FetchMode.JOIN).
                    setFetchMode("validationResult", FetchMode.JOIN).
                    setFetchMode("assertionDefResource", FetchMode.JOIN).
                    setFetchMode("tpResource", FetchMode.JOIN);
        } else if (classEntity.equals(ErrorAssertions.class)) {
            criteria.setFetchMode("validationExecution", FetchMode.JOIN).
                    setFetchMode("validationResult", FetchMode.JOIN).
                    setFetchMode("errorDocumentResource", FetchMode.JOIN).
                    setFetchMode("assertionDefResource", FetchMode.JOIN).
                    setFetchMode("errorStackTrace", FetchMode.JOIN).
                    setFetchMode("tpResource", FetchMode.JOIN);
        }

        return criteria;
    }

    /**
     * Loads the whole table into one list with query caching on. When lazy is false, the joins
     * from setFetchMode are added. lazy is unboxed, so passing null throws a NullPointerException.
     */
    public List<Entity> getAllRecords(final Class classEntity, final Boolean lazy) {
        return getHibernateTemplate().execute(new HibernateCallback<List<Entity>>() {
            public List<Entity> doInHibernate(Session session) throws HibernateException, SQLException {
                Criteria criteria = session.createCriteria(classEntity).setCacheable(true);
                if (!lazy) {
                    criteria = setFetchMode(criteria, classEntity);
                }
                return criteria.list();
            }
        });
    }


    /**
     * Each pair gives a sub-directory name and the class stored there; pairs are processed in list
     * order inside a single Hibernate callback. Order matters because save methods resolve
     * references through caches and queries, so referenced rows must be imported earlier. Pairs
     * whose directory and zip both do not exist are skipped without a message.
     */
    public void importRecords(final List<Pair<String, Class>> importedEntities, final String rootPath) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                for (Pair<String, Class> importedEntity : importedEntities) {
                    String importDirectory = getTableImportDirectory(importedEntity.getFirst(), rootPath);
                    if (fileExists(importDirectory)) {
                        logger.info(new L10nPolicyExport("export-import.importing-directory").arg(importDirectory));
                        // The finally block closes the reader even when an entry fails to import;
                        // that exception then ends the whole callback.
                        ArchiveReader archiveReader = archiveManager.createReader(importDirectory);
                        try {
                            importArchive(importedEntity.getSecond(), archiveReader);
                        } finally {
                            archiveReader.close();
                        }
                    }
                }

                // Runs once, after every listed pair, whether or not validation results were among
                // them.
                fixValidationResultIdRefs(rootPath);

                return null;
            }
        });
    }

    /**
     * Re-reads the validation-result archive and copies each file's resultId onto the matching
     * stored row. Directories and the layout file are skipped. The session is flushed every
     * FLUSH_BATCH_SIZE updates and once more at the end, so with 120 files and a batch of 50 it
     * flushes at 50, at 100 and then for the last 20.
     */
    private void fixValidationResultIdRefs(String rootPath) {
        String importDirectory = getTableImportDirectory(FileExportImportHelper.DIRECTORY_VALIDATION_RESULT, rootPath);
        if (fileExists(importDirectory)) {
            ArchiveReader archiveReader = archiveManager.createReader(importDirectory);
            try {
                int i = 0;
                int count = 0;
                Iterator<ArchiveEntry> entryIterator = archiveReader.getEntryIterator();
                while (entryIterator.hasNext()) {
                    ArchiveEntry archiveEntry = entryIterator.next();
                    // The layout file describes the archive rather than holding a record, so it is
                    // not unmarshalled.
                    if (!archiveEntry.isDirectory() && !LAYOUT_PROPERTIES.equals(archiveEntry.getName())) {
                        fixValidationResultIdRef((ReadableArchiveFileEntry) archiveEntry);

                        count++;
                        i++;
                        if (i >= FLUSH_BATCH_SIZE) {
                            i = 0;
                            flushSession();
                            if (!silent) {
                                logger.info(new L10nPolicyExport("export-import.updated").arg(count).arg(ValidationResult.class.getSimpleName()));
                            }
                        }
                    }
                }
                flushSession();
                if (!silent) {
                    logger.info(new L10nPolicyExport("export-import.updated").arg(count).arg(ValidationResult.class.getSimpleName()));
                }
            } finally {
                archiveReader.close();
            }
        }
    }

    /**
     * Plain file-system check, used for both the directory and the .zip form of a path.
     */
    private boolean fileExists(String file) {
        File fileObject = new File(file);
        return fileObject.exists();
    }

    /**
     * Unmarshals one validation result, reloads the stored row by uuid and updates only its
     * resultId. The full query is used because the cached lookup returns a new object holding just
     * id and uuid, which is not suitable to pass to update.
     */
    private void fixValidationResultIdRef(ReadableArchiveFileEntry readableFileEntry) {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        InputStream inputStream = readableFileEntry.getInputStream();
        ValidationResult validationResult;
        try {
            validationResult = (ValidationResult) Marshal.unmarshalObject(inputStream, unmarshaller);
        } catch (PolicyExportImportException e) {
            throw new HibernateException((new L10nPolicyExport("export-import.error.cant-unmarshal-object").arg(ValidationResult.class.getSimpleName()).getString()), e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        // A row with this uuid must exist; otherwise the lookup returns null and the next line
        // throws a NullPointerException.
        ValidationResult validationResultUpdate = getValidationResultByUuidFull(validationResult.getUuid());
        validationResultUpdate.setResultId(validationResult.getResultId());
        hibernateTemplate.update(validationResultUpdate);
    }

    /**
     * Imports every record entry of one archive as entityClass, flushing and clearing after each
     * FLUSH_BATCH_SIZE entries and once at the end. The final progress line reports the total
     * count even when it is not a multiple of the batch size.
     */
    private void importArchive(final Class entityClass, final ArchiveReader archiveReader) {
        // Refills the caches from current rows before the first lookup, so references to rows
        // stored before this archive resolve without queries.
        prefetchData();

        int i = 0;
        int count = 0;
        Iterator<ArchiveEntry> entryIterator = archiveReader.getEntryIterator();
        while (entryIterator.hasNext()) {
            ArchiveEntry archiveEntry = entryIterator.next();
            if (!archiveEntry.isDirectory() && !LAYOUT_PROPERTIES.equals(archiveEntry.getName())) {
                // The cast assumes the reader yields readable file entries for every non-directory
                // entry.
                importArchiveFileEntry(entityClass, (ReadableArchiveFileEntry) archiveEntry);
                count++;
                i++;
                if (i >= FLUSH_BATCH_SIZE) {
                    i = 0;
                    flushSession();
                    if (!silent) {
                        logger.info(new L10nPolicyExport("export-import.imported").arg(count).arg(entityClass.getSimpleName()));
                    }
                }
            }
        }
        if (!silent) {
            logger.info(new L10nPolicyExport("export-import.imported").arg(count).arg(entityClass.getSimpleName()));
        }
        flushSession();
    }

    /**
     * Runs three forward-only projections selecting (id, key) for Resources by URL and for
     * ValidationExecution and ValidationResult by uuid. Each pair goes into the cache for that
     * class, with row[0] as the id and row[1] as the key. CacheMode.IGNORE keeps these bulk reads
     * out of the second-level cache.
     */
    private void prefetchData() {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                IdCache cache = idCacheManager.getIdCache(Resources.class.getName());
                ScrollableResults result = session.createQuery(
                        "SELECT a.id, a.resourceUrl FROM Resources a").setCacheMode(CacheMode.IGNORE).scroll(ScrollMode.FORWARD_ONLY);
                while (result.next()) {
                    Object[] row = result.get();
                    cache.putLocalId((String) row[1], (Long) row[0]);
                }
                result.close();
                cache = idCacheManager.getIdCache(ValidationExecution.class.getName());
                result = session.createQuery("SELECT a.id, a.uuid FROM ValidationExecution a").setCacheMode(CacheMode.IGNORE).scroll(ScrollMode.FORWARD_ONLY);
                while (result.next()) {
                    Object[] row = result.get();
                    cache.putLocalId((String) row[1], (Long) row[0]);
                }
                result.close();
                cache = idCacheManager.getIdCache(ValidationResult.class.getName());
                result = session.createQuery("SELECT a.id, a.uuid FROM ValidationResult a").setCacheMode(CacheMode.IGNORE).scroll(ScrollMode.FORWARD_ONLY);
                while (result.next()) {
                    Object[] row = result.get();
                    cache.putLocalId((String) row[1], (Long) row[0]);
                }
                result.close();
                return null;
            }
        });
    }

    /**
     * Flush sends pending inserts and updates, and clear then detaches everything. After this,
     * later saves depend on the ids held in the caches, not on objects in the session.
     */
    private void flushSession() {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.flush();
        hibernateTemplate.clear();
    }

    /**
     * Unmarshals one entry and passes it to saveRecord; the stream is closed in every case. An
     * unmarshalling failure logs the class and entry name and is rethrown, which stops the whole
     * import.
     */
    private void importArchiveFileEntry(Class entityClass, ReadableArchiveFileEntry fileArchiveEntry) {
        InputStream inputStream = fileArchiveEntry.getInputStream();
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Import " + entityClass + " from file: " + fileArchiveEntry.getName());
            }
            Entity entity;
            try {
                entity = (Entity) Marshal.unmarshalObject(inputStream, unmarshaller);
            } catch (PolicyExportImportException e) {
                logger.error(new L10nPolicyExport("export-import.import-file-failed").arg(entityClass).arg(fileArchiveEntry.getName()));
                throw new HibernateException((new L10nPolicyExport("export-import.error.cant-unmarshal-object-in").arg(entityClass).arg(fileArchiveEntry.getName()).getString()), e);
            }
            saveRecord(entity);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Takes the path P built from the root and subDir, and returns P if it exists, else P plus
     * ".zip" if that exists. Otherwise it returns P anyway, which callers reject through
     * fileExists.
     */
    private static String getTableImportDirectory(String subDir, String importedDirectory) {
        String importDirectory = FileExportImportHelper.getDirectoryPath(importedDirectory, subDir);
        File pathFile = new File(importDirectory);
        if (!pathFile.exists()) {
            String importZip = importDirectory + ZIP_EXT;
            pathFile = new File(importZip);
            if (pathFile.exists()) {
                importDirectory = importZip;
            }
        }

        return importDirectory;
    }


    /**
     * A uuid already present in the cache means the execution exists, and nothing happens.
     * Otherwise policyReport and source are swapped for session-loaded Resources when their URLs
     * are cached; uncached references are left as unmarshalled. The row is saved, the first queued
     * dependent gets the new id as an ExecutionStackTrace, and the uuid is cached so later results
     * and assertions can find it.
     */
    public void saveValidationExecution(final ValidationExecution record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                IdCache cache = idCacheManager.getIdCache(ValidationExecution.class.getName());
                Long id = cache.getLocalId(record.getUuid());
                if (id == null) {
                    Resources resources = record.getPolicyReport();
                    if (resources != null) {
                        resources = getNewResources(resources, session);
                        if (resources != null)
                            record.setPolicyReport(resources);
                    }

                    resources = record.getSource();

                    if (resources != null) {
                        resources = getNewResources(resources, session);
                        if (resources != null)
                            record.setSource(resources);
                    }
                    id = (Long) hibernateTemplate.save(record);

                    // Only the first queued entity is used, and the cast throws ClassCastException
                    // if it is not an ExecutionStackTrace.
                    if (dependentEntities.size() > 0) {
                        ExecutionStackTrace execStackTrace = (ExecutionStackTrace) dependentEntities.get(0);
                        execStackTrace.setExecutionId(id);
                        hibernateTemplate.save(execStackTrace);
                    }
                    dependentEntities.clear();
                    cache.putLocalId(record.getUuid(), id);
                }
                return null;
            }
        });
    }

    /**
     * Skipped when the uuid is already cached. The execution reference is replaced by the uuid
     * lookup, which returns a bare id-and-uuid object on a cache hit, and the report and source
     * Resources are resolved as for executions. After saving, the id is cached and the first
     * queued entity gets the id as a ValidationStackTrace.
     */
    public void saveValidationResult(final ValidationResult record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                IdCache cache = idCacheManager.getIdCache(ValidationResult.class.getName());
                Long id = cache.getLocalId(record.getUuid());
                if (id == null) {
                    ValidationExecution validationExecution = record.getValidationExecution();
                    String uuidExec = null;
                    if (validationExecution != null) {
                        uuidExec = record.getValidationExecution().getUuid();
                    }
                    // Runs even when the record has no execution; the lookup then receives a null
                    // uuid.
                    record.setValidationExecution(getValidationExecutionByUuid(uuidExec));

                    Resources resources = record.getPolicyReport();
                    if (resources != null) {
                        resources = getNewResources(resources, session);
                        if (resources != null)
                            record.setPolicyReport(resources);
                    }

                    resources = record.getSource();
                    if (resources != null) {
                        resources = getNewResources(resources, session);
                        if (resources != null)
                            record.setSource(resources);
                    }

                    id = (Long) hibernateTemplate.save(record);
                    cache.putLocalId(record.getUuid(), id);
                    if (dependentEntities.size() > 0) {
                        ValidationStackTrace validationStackTrace = (ValidationStackTrace) dependentEntities.get(0);
                        validationStackTrace.setValidationResultId(id);
                        hibernateTemplate.save(validationStackTrace);
                    }
                    dependentEntities.clear();
                }
                return null;
            }
        });
    }

    /**
     * Deduplicated by resource URL: a cached URL means nothing is saved. A new row's id is cached
     * so later references resolve without a query.
     */
    public void saveResources(final Resources record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                IdCache cache = idCacheManager.getIdCache(Resources.class.getName());
                Long id = cache.getLocalId(record.getResourceUrl());
                if (id == null) {
                    id = (Long) hibernateTemplate.save(record);
                    dependentEntities.clear();
                    cache.putLocalId(record.getResourceUrl(), id);
                }
                return null;
            }
        });
    }


    /**
     * Unlike executions and results, assertions are not deduplicated, so every call stores a new
     * row unless its execution uuid is listed in uuids. Execution and result references are
     * resolved by uuid. Each of the three Resources references is replaced when its URL is cached,
     * and its id is copied into the matching scalar column.
     */
    public void saveErrorAssertions(final ErrorAssertions record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {

                ValidationExecution validationExecution = record.getValidationExecution();
                ValidationResult validationResult = record.getValidationResult();
                String uuid = null;
                String uuidResult = null;
                if (validationExecution != null) {
                    uuid = record.getValidationExecution().getUuid();
                    record.setValidationExecution(getValidationExecutionByUuid(uuid));
                }
                // This check comes after the execution lookup and before any other work; with no
                // execution the uuid is null.
                if (uuids.contains(uuid)) return null;

                if (validationResult != null) {
                    uuidResult = record.getValidationResult().getUuid();
                    record.setValidationResult(getValidationResultByUuid(uuidResult));
                }

                Resources resources = record.getTpResource();
                if (resources != null) {
                    resources = getNewResources(resources, session);
                    if (resources != null) {
                        record.setTpResource(resources);
                        // The scalar id column is set together with the association, so both hold
                        // the same resource.
                        record.setTpId(resources.getId());
                    }
                }

                resources = record.getAssertionDefResource();
                if (resources != null) {
                    resources = getNewResources(resources, session);
                    if (resources != null) {
                        record.setAssertionDefResource(resources);
                        record.setAssertionDefId(resources.getId());
                    }
                }


                resources = record.getErrorDocumentResource();
                if (resources != null) {
                    resources = getNewResources(resources, session);
                    if (resources != null) {
                        record.setErrorDocumentResource(resources);
                        record.setErrorDocument(resources.getId());
                    }
                }

                // The save returns the new id, which links the stack traces below to this
                // assertion.
                Long id = (Long) hibernateTemplate.save(record);

                // Every queued ErrorStackTrace is saved with this assertion's id, and entities of
                // other classes are ignored. The list is not cleared here; saveRecord clears it
                // afterwards.
                for (Entity entity : dependentEntities) {
                    if (entity.getEntityClass().equals(ErrorStackTrace.class)) {
                        ErrorStackTrace errorStackTrace = (ErrorStackTrace) entity;
                        errorStackTrace.setAssertionId(id);
                        hibernateTemplate.save(errorStackTrace);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Same resolution as saveErrorAssertions without the uuids check, the error document or stack
     * traces, and it always saves a new row.
     */
    public void saveOkAssertions(final OkAssertions record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                ValidationExecution validationExecution = record.getValidationExecution();
                ValidationResult validationResult = record.getValidationResult();
                String uuid = null;
                String uuidResult = null;
                if (validationExecution != null) {
                    uuid = record.getValidationExecution().getUuid();
                    record.setValidationExecution(getValidationExecutionByUuid(uuid));
                }

                if (validationResult != null) {
                    uuidResult = record.getValidationResult().getUuid();
                    record.setValidationResult(getValidationResultByUuid(uuidResult));
                }

                Resources resources = record.getTpResource();
                if (resources != null) {
                    resources = getNewResources(resources, session);
                    if (resources != null) {
                        record.setTpResource(resources);
                        record.setTpId(resources.getId());
                    }
                }

                resources = record.getAssertionDefResource();
                if (resources != null) {
                    resources = getNewResources(resources, session);
                    if (resources != null) {
                        record.setAssertionDefResource(resources);
                        record.setAssertionDefId(resources.getId());
                    }
                }
                hibernateTemplate.save(record);
                return null;
            }
        });
    }

    /**
     * Resolves the execution by uuid and the resource by cached URL, then always saves a new row.
     */
    public void saveTaskResources(final TaskResources record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {

                ValidationExecution validationExecution = record.getValidationExecution();
                String uuid = null;
                if (validationExecution != null) {
                    uuid = record.getValidationExecution().getUuid();
                    record.setValidationExecution(getValidationExecutionByUuid(uuid));
                }

                Resources resources = record.getResource();
                if (resources != null) {
                    resources = getNewResources(resources, session);
                    if (resources != null) {
                        record.setResource(resources);
                    }
                }
                hibernateTemplate.save(record);
                return null;
            }
        });
    }

    /**
     * Resolves the validation result by uuid and the resource by cached URL, then always saves a
     * new row.
     */
    public void saveValidatedResources(final ValidatedResources record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                ValidationResult validationResult = record.getValidationResult();
                String uuidResult = null;
                if (validationResult != null) {
                    uuidResult = record.getValidationResult().getUuid();
                    record.setValidationResult(getValidationResultByUuid(uuidResult));
                }

                Resources resources = record.getResource();
                if (resources != null) {
                    resources = getNewResources(resources, session);
                    if (resources != null) {
                        record.setResource(resources);
                    }
                }
                hibernateTemplate.save(record);
                return null;
            }
        });
    }


    /**
     * Deduplicated by the pair (artifactUuid, policyUuid): the record is saved only when no row
     * matches. uniqueResult throws if more than one row matches.
     */
    public void saveComplianceStatusByPolicyCurrent(final ComplianceStatusByPolicyCurrent record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                Criteria criteria = session.createCriteria(ComplianceStatusByPolicyCurrent.class).
                        add(Restrictions.eq("artifactUuid", record.getArtifactUuid())).
                        add(Restrictions.eq("policyUuid", record.getPolicyUuid()));
                ComplianceStatusByPolicyCurrent complianceStatusByPolicyCurrent = (ComplianceStatusByPolicyCurrent) criteria.uniqueResult();
                if (complianceStatusByPolicyCurrent == null) {
                    hibernateTemplate.save(record);
                }
                return null;
            }
        });
    }

    /**
     * Deduplicated by artifactUuid alone, with the same single-match rule as the per-policy
     * status.
     */
    public void saveComplianceStatusCurrent(final ComplianceStatusCurrent record) {
        final HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException {
                Criteria criteria = session.createCriteria(ComplianceStatusCurrent.class).
                        add(Restrictions.eq("artifactUuid", record.getArtifactUuid()));

                ComplianceStatusCurrent complianceStatus = (ComplianceStatusCurrent) criteria.uniqueResult();
                if (complianceStatus == null) {
                    hibernateTemplate.save(record);
                }
                return null;
            }
        });
    }

    /**
     * Dispatches on getEntityClass for nine classes, and an entity of any other class is ignored
     * without error. The list is cleared afterwards in every case, including skipped duplicates,
     * so queued dependents never leak into the next record.
     */
    public void saveRecord(Entity entity) {
        if (entity.getEntityClass().equals(Resources.class)) {
            saveResources((Resources) entity);
        } else if (entity.getEntityClass().equals(ValidationResult.class)) {
            saveValidationResult((ValidationResult) entity);
        } else if (entity.getEntityClass().equals(ErrorAssertions.class)) {
            saveErrorAssertions((ErrorAssertions) entity);
        } else if (entity.getEntityClass().equals(OkAssertions.class)) {
            saveOkAssertions((OkAssertions) entity);
        } else if (entity.getEntityClass().equals(TaskResources.class)) {
            saveTaskResources((TaskResources) entity);
        } else if (entity.getEntityClass().equals(ValidatedResources.class)) {
            saveValidatedResources((ValidatedResources) entity);
        } else if (entity.getEntityClass().equals(ValidationExecution.class)) {
            saveValidationExecution((ValidationExecution) entity);
        } else if (entity.getEntityClass().equals(ComplianceStatusCurrent.class)) {
            saveComplianceStatusCurrent((ComplianceStatusCurrent) entity);
        } else if (entity.getEntityClass().equals(ComplianceStatusByPolicyCurrent.class)) {
            saveComplianceStatusByPolicyCurrent((ComplianceStatusByPolicyCurrent) entity);
        }
        dependentEntities.clear();
    }

    /**
     * Empties the skip list consulted by saveErrorAssertions.
     */
    public void clearUuids() {
        uuids.clear();
    }

    /**
     * Queues an entity for the next save; it must be added before saveRecord is called for its
     * owner.
     */
    public void addDependentEntities(Entity record) {
        this.dependentEntities.add(record);
    }

    /**
     * Adopts the caller's list object itself, so later clears inside this class empty that same
     * list.
     */
    public void setDependentEntities(List<Entity> depEnt) {
        this.dependentEntities = depEnt;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Entity> getDependentEntities() {
        return dependentEntities;
    }

    public void clearDependentEntities() {
        this.dependentEntities.clear();
    }

    /**
     * Plain lookup by primary key; HibernateTemplate.get returns null when no row has that id.
     */
    public Entity getEntity(Class<? extends Entity> classEntity, Long id) {
        return getHibernateTemplate().get(classEntity, id);
    }

    /**
     * On a cache hit, returns a new Resources carrying only the id and URL, with no database read.
     * On a miss, queries by URL and returns null when no row matches; a miss result is not added
     * to the cache. The argument must be a String.
     */
    public Resources getResourcesByURL(final Object resourcesURL) {
        return getHibernateTemplate().execute(new HibernateCallback<Resources>() {
            public Resources doInHibernate(Session session) throws HibernateException, SQLException {
                IdCache resourcesCache = idCacheManager.getIdCache(Resources.class.getName());
                Long resourcesId = resourcesCache.getLocalId((String) resourcesURL);
                if (resourcesId != null) {
                    Resources resource = new Resources();
                    resource.setId(resourcesId);
                    resource.setResourceUrl((String) resourcesURL);
                    return resource;
                }
                Criteria criteria = session.createCriteria(Resources.class).add(Restrictions.eq("resourceUrl", resourcesURL));
                return (Resources) criteria.uniqueResult();
            }
        });
    }

    /**
     * On a cache hit, returns a new object holding only id and uuid. On a miss, queries by uuid
     * with source and policyReport joined, giving null if absent; the result is not cached.
     */
    public ValidationExecution getValidationExecutionByUuid(final Object uuid) {
        return getHibernateTemplate().execute(new HibernateCallback<ValidationExecution>() {
            public ValidationExecution doInHibernate(Session session) throws HibernateException, SQLException {
                IdCache cache = idCacheManager.getIdCache(ValidationExecution.class.getName());
                Long localId = cache.getLocalId((String) uuid);
                if (localId != null) {
                    ValidationExecution ve = new ValidationExecution();
                    ve.setId(localId);
                    ve.setUuid((String) uuid);
                    return ve;
                }
                Criteria criteria = session.createCriteria(ValidationExecution.class).add(Restrictions.eq("uuid", uuid)).
                        setFetchMode("source", FetchMode.JOIN).
                        setFetchMode("policyReport", FetchMode.JOIN);
                return (ValidationExecution) criteria.uniqueResult();
            }
        });
    }

    /**
     * Same cache-then-query rule as the execution lookup. The query joins the execution, report
     * and source associations.
     */
    public ValidationResult getValidationResultByUuid(final Object uuid) {
        return getHibernateTemplate().execute(new HibernateCallback<ValidationResult>() {
            public ValidationResult doInHibernate(Session session) throws HibernateException, SQLException {
                IdCache cache = idCacheManager.getIdCache(ValidationResult.class.getName());
                Long localId = cache.getLocalId((String) uuid);
                if (localId != null) {
                    ValidationResult vr = new ValidationResult();
                    vr.setId(localId);
                    vr.setUuid((String) uuid);
                    return vr;
                }
                Criteria criteria = session.createCriteria(ValidationResult.class).
                        add(Restrictions.eq("uuid", uuid)).
                        setFetchMode("validationExecution", FetchMode.JOIN).
                        setFetchMode("policyReport", FetchMode.JOIN).
                        setFetchMode("source", FetchMode.JOIN);
                return (ValidationResult) criteria.uniqueResult();
            }
        });
    }

    /**
     * Always queries, with no cache and no joins. It returns the session-attached row so callers
     * can change and update it.
     */
    public ValidationResult getValidationResultByUuidFull(final Object uuid) {
        return getHibernateTemplate().execute(new HibernateCallback<ValidationResult>() {
            public ValidationResult doInHibernate(Session session) throws HibernateException, SQLException {
                Criteria criteria = session.createCriteria(ValidationResult.class).
                        add(Restrictions.eq("uuid", uuid));
                return (ValidationResult) criteria.uniqueResult();
            }
        });
    }

    /**
     * Returns a session reference only when the resource's URL is cached. session.load may return
     * a proxy without reading the row. It returns null for a null resource, a null URL or an
     * uncached URL, and callers then keep their original reference.
     */
    private Resources getNewResources(Resources resources, Session session) {
        IdCache resourcesCache = idCacheManager.getIdCache(Resources.class.getName());
        Long resourcesId = null;
        if (resources != null) {
            if (resources.getResourceUrl() != null) {
                resourcesId = resourcesCache.getLocalId(resources.getResourceUrl());
            }
            if (resourcesId != null) {
                resources = (Resources) session.load(Resources.class, resourcesId);
                return resources;
            }
        }
        return null;
    }


}
