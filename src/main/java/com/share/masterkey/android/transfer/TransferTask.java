/*
 * Holds one transfer's id, name, sizes and server Response handler. Its state is 0 for waiting, 1
 * for running and 2 for done.
 */
package com.share.masterkey.android.transfer;

import com.share.masterkey.android.transfer.server.HttpServer.Response;

public class TransferTask {
    private long transferredSize = 0;
    private long totalSize;
    private String name;
    private String id;
    private Response handler;
    /**
     * Starts at 0, waiting. setState accepts any int, and a value outside 0 to 2 makes all three
     * state checks false.
     */
    private int state = 0;

    public TransferTask(String taskId, String taskName) {
        this.name = taskName;
        this.id = taskId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public Response getHandler() {
        return handler;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Gives totalSize once done and the transferred count while running, for example 300 of 1000.
     * Waiting or any other state gives 0.
     */
    public long getCurrentSize() {
        if (isDone())
            return totalSize;
        if (isRunning()) {
            return getTransferredSize();
        }
        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isDone() {
        return state == 2;
    }

    public boolean isRunning() {
        return state == 1;
    }

    public boolean isWaiting() {
        return state == 0;
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTransferredSize(long transferredSize) {
        this.transferredSize = transferredSize;
    }

    public void setHandler(Response handler) {
        this.handler = handler;
    }
}
