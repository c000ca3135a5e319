/*
 * Stand-in for the Systinet platform class com.hp.systinet.spring.BeanFactoryHelper (not available here),
 * written from its callers in pmtools. It shares one Spring bean factory through Spring's
 * ContextSingletonBeanFactoryLocator, loaded from the bean reference file named by the system property
 * "bean.factory.reference.definition.file"; use() and release() count the users of the factory.
 */
package com.hp.systinet.spring;

import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

public final class BeanFactoryHelper {
    public static final String DEFINITION_FILE_PROPERTY = "bean.factory.reference.definition.file";

    private static BeanFactoryReference reference;
    private static int users;

    private BeanFactoryHelper() {
    }

    /**
     * Loads the bean factory (when not loaded yet) and registers one more user of it.
     */
    public static synchronized void use() {
        if (reference == null) {
            String file = System.getProperty(DEFINITION_FILE_PROPERTY);
            reference = ContextSingletonBeanFactoryLocator.getInstance("classpath*:" + file).useBeanFactory(null);
        }
        users++;
    }

    /**
     * @param name bean name
     * @return the bean of the shared factory
     */
    public static synchronized Object getBean(String name) {
        if (reference == null) {
            throw new IllegalStateException("BeanFactoryHelper.use() has not been called");
        }
        return reference.getFactory().getBean(name);
    }

    /**
     * Unregisters one user; the last one closes the bean factory.
     */
    public static synchronized void release() {
        if (reference != null && --users == 0) {
            reference.release();
            reference = null;
        }
    }
}
