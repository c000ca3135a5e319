package com.hp.systinet.policy.tools.archive;

import java.io.OutputStream;

/**
 * Observer for output stream which supports 'closed events'.
 */
public interface OutputStreamObserver {
    /**
     * Called with the stream that has just been closed.
     */
    void onStreamClosed(OutputStream outputStream);

}
