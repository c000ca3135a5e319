/*
 * Static helpers that write an object to XML with Castor and read it back, using either a file
 * path or a caller's stream. Each method installs its own writer or reader on the given Marshaller
 * or Unmarshaller, so the call reconfigures the passed instance. IOException, MarshalException and
 * ValidationException become PolicyExportImportException with a localized key. The writer or
 * reader is closed in finally, and a failure to close is only logged as a warning.
 */
package com.hp.systinet.policy.tools.export.util;

import com.hp.systinet.policy.tools.export.PolicyExportImportException;
import com.hp.systinet.policy.tools.l10n.L10nPolicyExport;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Marshaller and Unmarshaller helper.
 */
public class Marshal {

    private static final Log logger = LogFactory.getLog(Marshal.class);

    /**
     * Serialize business object to file.
     * @param entity
     * @param fileName
     * @param marshaller
     * @throws PolicyExportImportException
     */
    public static void marshalObject(Object entity, String fileName,
                                     Marshaller marshaller) throws PolicyExportImportException {
        FileWriter writer = null;
        try {
            // FileWriter creates or truncates the file and writes in the platform default charset.
            writer = new FileWriter(fileName);
            // The writer must be set before marshal, because the marshaller writes to whatever
            // writer it currently holds.
            marshaller.setWriter(writer);
            marshaller.marshal(entity);

        } catch (IOException ioe) {
            ioe.printStackTrace();
            logger.error("Can't load castor mapping file "
                    + " or create ouput file " + fileName, ioe);
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-create-output-file"));
        } catch (MarshalException me) {
            me.printStackTrace();
            logger.error("Can't marshal object.", me);
            // The entity itself is the message argument, so its toString appears in the localized
            // text.
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-marshal-object").arg(entity));
        } catch (ValidationException ve) {
            ve.printStackTrace();
            logger.error("Can't marshal object due to validation error.", ve);
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-marshal-object-validation").arg(entity));
        } finally {
            // Closing also flushes the FileWriter; without it, buffered output might never reach
            // the file.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    logger.warn(new L10nPolicyExport("export-import.warn.cant-close-file").arg(fileName), e);
                }
            }
        }
    }

    /**
     * Serialize business object to file.
     * @param entity
     * @param file
     * @param marshaller
     * @throws PolicyExportImportException
     */
    public static void marshalObject(Object entity, OutputStream file,
                                     Marshaller marshaller) throws PolicyExportImportException {
        OutputStreamWriter writer = null;
        try {
            // The caller's stream is wrapped in a writer that uses the platform default charset.
            writer = new OutputStreamWriter(file);
            marshaller.setWriter(writer);
            marshaller.marshal(entity);

        } catch (IOException ioe) {
            ioe.printStackTrace();
            logger.error("Can't load castor mapping file "
                    + " or create ouput file " + file, ioe);
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-create-output-file"));
        } catch (MarshalException me) {
            me.printStackTrace();
            logger.error("Can't marshal object.", me);
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-marshal-object").arg(entity));
        } catch (ValidationException ve) {
            ve.printStackTrace();
            logger.error("Can't marshal object due to validation error.", ve);
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-marshal-object-validation").arg(entity));
        } finally {
            // Closing this writer also closes the caller's stream, so the stream cannot be written
            // to after this call.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    logger.warn(new L10nPolicyExport("export-import.warn.cant-close-file").arg(file), e);
                }
            }
        }
    }

    /**
     * Unserialize business object from file.
     * @param fileName
     * @param unmarshaller
     * @return Object
     * @throws PolicyExportImportException
     */
    public static Object unmarshalObject(String fileName, Unmarshaller unmarshaller) throws PolicyExportImportException {
        FileReader reader = null;
        try {
            reader = new FileReader(fileName);
            // Elements that the mapping does not know are skipped instead of failing, so files
            // with extra fields still load.
            unmarshaller.setIgnoreExtraElements(true);
            // The caller must cast the result to the expected mapping class.
            return unmarshaller.unmarshal(reader);

        } catch (IOException e) {
            // A missing or unreadable input file is reported under the same
            // cant-create-output-file key that is used for write failures.
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-create-output-file"), e);
        } catch (MarshalException e) {
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-unmarshal-object"), e);
        } catch (ValidationException e) {
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-unmarshal-object-validation"), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    logger.warn(new L10nPolicyExport("export-import.warn.cant-close-file").arg(fileName), e);
                }
            }
        }
    }


    /**
     * Unserialize business object from file.
     * @param file
     * @param unmarshaller
     * @return Object
     * @throws PolicyExportImportException
     */
    public static Object unmarshalObject(InputStream file, Unmarshaller unmarshaller) throws PolicyExportImportException {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(file);
            unmarshaller.setIgnoreExtraElements(true);
            return unmarshaller.unmarshal(reader);

        } catch (MarshalException e) {
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-unmarshal-object"), e);
        } catch (ValidationException e) {
            throw new PolicyExportImportException(new L10nPolicyExport("export-import.error.cant-unmarshal-object-validation"), e);
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the caller's stream, so each stream supplies
                    // a single object.
                    reader.close();
                } catch (Exception e) {
                    logger.warn(new L10nPolicyExport("export-import.warn.cant-close-file").arg(file), e);
                }
            }
        }
    }

}
