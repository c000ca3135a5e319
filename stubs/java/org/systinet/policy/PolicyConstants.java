/*
 * Stand-in for the Systinet policy class org.systinet.policy.PolicyConstants (not available here), written
 * from its callers in pmtools: the names of WS-Policy elements.
 */
package org.systinet.policy;

import javax.xml.namespace.QName;

public interface PolicyConstants {
    /** WS-Policy namespace. */
    String WSP_NAMESPACE = "http://schemas.xmlsoap.org/ws/2004/09/policy";

    /** WS-Policy element names. */
    interface Element {
        QName WSP_POLICY = new QName(WSP_NAMESPACE, "Policy");
    }
}
