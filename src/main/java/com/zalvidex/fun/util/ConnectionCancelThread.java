/*
 * Background thread that drops the owner's download connection on cancel, disconnecting the shared
 * field and clearing it so later cancels find null.
 */
package com.zalvidex.fun.util;

class ConnectionCancelThread extends Thread {
    final DownloadCancelListener listener;

    ConnectionCancelThread(DownloadCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.owner.connection) {
            listener.owner.connection.disconnect();
            listener.owner.connection = null;
        }

    }
}
