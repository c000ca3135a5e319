package com.hp.systinet.policy.tools.archive;

import java.io.InputStream;

/**
 * Factory for creating input stream.
 *
 */
public interface InputStreamFactory {
    /**
     * Called each time content is needed; the caller closes the returned stream.
     */
    InputStream create();
}
