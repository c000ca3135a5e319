/*
 * Stand-in for the Systinet XML class org.systinet.xml.XPointerHelper (not available here), written from its
 * callers in pmtools: evaluates an XPointer of the xpointer() scheme with the JDK's XPath.
 */
package org.systinet.xml;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;

public final class XPointerHelper {
    private static final String SCHEME = "xpointer(";

    private XPointerHelper() {
    }

    /**
     * Returns the text value of the first node the pointer selects.
     *
     * @param context node the pointer is evaluated against
     * @param pointer pointer such as xpointer(/a/b)
     * @return text of the selected node, null when nothing is selected
     * @throws XPathExpressionException when the pointer is not a valid expression
     */
    public static String getValue(Node context, String pointer) throws XPathExpressionException {
        String expression = pointer.trim();
        if (expression.startsWith(SCHEME) && expression.endsWith(")")) {
            expression = expression.substring(SCHEME.length(), expression.length() - 1);
        }
        Node node = (Node) XPathFactory.newInstance().newXPath().evaluate(expression, context, XPathConstants.NODE);
        return node == null ? null : node.getTextContent();
    }
}
