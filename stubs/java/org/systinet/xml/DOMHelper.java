/*
 * Stand-in for the Systinet XML class org.systinet.xml.DOMHelper (not available here), written from its
 * callers in pmtools: parsing, naming and serializing on the JDK's namespace-aware DOM and transformer.
 */
package org.systinet.xml;

import java.io.OutputStream;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class DOMHelper {
    private DOMHelper() {
    }

    /**
     * Parses the XML document.
     *
     * @param source document source
     * @param resolver entity resolver, null for the parser's own
     * @return the document element
     * @throws Exception when the document can't be read or parsed
     */
    public static Element parse(InputSource source, EntityResolver resolver) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        if (resolver != null) {
            builder.setEntityResolver(resolver);
        }
        return builder.parse(source).getDocumentElement();
    }

    /**
     * @param element element
     * @return qualified name of the element
     */
    public static QName getElementName(Element element) {
        String namespace = element.getNamespaceURI();
        return new QName(namespace == null ? "" : namespace, element.getLocalName());
    }

    /**
     * Writes the element as an XML document in UTF-8.
     *
     * @param element element to write
     * @param out output stream, left open
     * @param xmlDeclaration write the XML declaration
     * @param standalone mark the document standalone in the XML declaration
     * @throws Exception when the element can't be written
     */
    public static void serialize(Element element, OutputStream out, boolean xmlDeclaration, boolean standalone)
            throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDeclaration ? "no" : "yes");
        transformer.setOutputProperty(OutputKeys.STANDALONE, standalone ? "yes" : "no");
        transformer.transform(new DOMSource(element), new StreamResult(out));
    }
}
