/*
 * Serves stored transfer records over HTTP: a request names a record by its recordid parameter and
 * may name one part by split_name, and the reply streams that file. For each record, serveFile
 * builds one TransferTask array in the shared openFiles map, attaches a TransferHandler to each
 * streamed response and stores that response on its task. The handler reports progress back
 * through availableBytes, which sums the record's tasks, and removes the map entry on success;
 * closeRecord removes it on cancel and closes each task's response. Any unmatched or failing
 * request gets a text body of [].
 */
package com.share.masterkey.android.transfer.server;

import android.content.Intent;
import android.text.TextUtils;

import com.share.masterkey.android.transfer.MessageRecord;
import com.share.masterkey.android.transfer.TransferTask;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.files.TransferRecords;
import app.util2.BroadcastHelper;
import app.log.ShareLog;

public class FileServer extends HttpServer {

    public static final String logTag = "b";
    /**
     * Static and overwritten by every constructor, so it holds the port of the last server built.
     */
    public static int port = 2999;
    /**
     * Keyed by record id and shared with TransferHandler, which reads entries and removes them.
     */
    static ConcurrentMap<String, TransferTask[]> openFiles = new ConcurrentHashMap<String, TransferTask[]>();

    public FileServer(int port) {
        super(port);
        FileServer.port = port;
    }

    public Response emptyResponse(Request session) {
        return newTextResponse("[]");
    }

    public Response serveFile(Request session) {
        try {
            ShareLog.logDebug(logTag, "FileServer response enter ");
            String uri = session.getUri();
            // Any URI containing sharezone gets an empty list before the parameters are read.
            if (uri.contains("sharezone")) {
                return newTextResponse("[]");
            }
            ShareLog.logDebug(logTag, "responseFile: " + uri);
            Map<String, String> params = session.getParameters();
            // A missing recordid matches no record, so the loop ends and the empty response is
            // returned.
            String id = params.get("recordid");
            String splitName=null;
            if (params.containsKey("split_name"))
                splitName=params.get("split_name");
            String fileType = params.get("filetype");
            // Thumbnails are not served; an absent filetype parameter serves the file.
            if ("thumbnail".equals(fileType)) {
                return emptyResponse(session);
            }
            ShareLog.logDebug(logTag, "responseFile Params: " + params.toString());
            for (MessageRecord record : TransferRecords.records) {
                if (record.getRecordId().equals(id)) {
                    // Tasks are built once per record so progress from every part request adds up
                    // in one array; of two requests building at once, the first group stays.
                    if (!openFiles.containsKey(record.getRecordId()))
                    {
                        TransferTask file = new TransferTask(record.getName(), record.getFilePath());
                        TransferTask[] files;
                        if (record.getSplitNames()!=null){
                            // The base file sits at index 0 and the split parts follow it: two
                            // split names give an array of three, with part i at index i+1, built
                            // from the split path at the same index.
                            files=new TransferTask[record.getSplitNames().length+1];
                            files[0]=file;
                            for (int i=0;i<record.getSplitNames().length;i++){
                                files[i+1]=new TransferTask(record.getSplitNames()[i],record.getSplitFilePaths()[i]);
                            }
                        }
                        else {
                            files = new TransferTask[]{file};
                        }
                        openFiles.putIfAbsent(record.getRecordId(), files);
                    }
                    TransferTask[] files=openFiles.get(record.getRecordId());
                    TransferTask file = null;
                    // A split name is used only when the record has parts; without a name, or for
                    // a single-file record, the base file at index 0 is served.
                    if (files.length>1&&!TextUtils.isEmpty(splitName)) {
                        for (TransferTask taskTemp : files) {
                            if (taskTemp.getId().equals(splitName)) {
                                file = taskTemp;
                                break;
                            }
                        }
                    }
                    else
                        file = files[0];
                    // Reached only when a split name matches no task id.
                    if (file == null) {
                        ShareLog.logDebug(logTag, "responseFile: 404=>" + splitName);
                        return emptyResponse(session);
                    }
                    ShareLog.logDebug(logTag, "responseFile: => " + file.getName());
                    BroadcastHelper.sendBroadcast(new Intent("action_transfer_start"));
                    FileInputStream fis = new FileInputStream(file.getName());
                    final Intent intent = new Intent("action.update.transfer");
                    // The stream length is the file size (available() stops at 2 GB).
                    Response r = newStreamResponse(Response.Status.OK, "application/octet-stream", fis, fis.getChannel().size());
                    // The handler gets the whole array so that its progress checks cover every
                    // part of the record.
                    r.setTransferListener(new TransferHandler(this, file, record, intent, files));
                    file.setHandler(r);
                    return r;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            BroadcastHelper.sendBroadcast(new Intent("action_transfer_error"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return emptyResponse(session);
    }

    @Override
    public Response serve(Request session) {
        ShareLog.logDebug(logTag, "FileServer serve enter " + session.getMethod());
        // Root or empty URIs get [] without any record lookup.
        if ("/".equals(session.getUri()) || session.getUri().equals(""))
            return emptyResponse(session);
        return serveFile(session);
    }

    /**
     * Sums the bytes done across a record's tasks: waiting tasks add nothing, running ones add
     * their current size and done ones their total size, while a task in any other state makes the
     * result -1. Example: one task done at 100 bytes and one running at 40 gives 140.
     */
    long availableBytes(TransferTask[] transferTasks) {
        long sentByte = 0;
        for (TransferTask task : transferTasks) {
            if (task.isWaiting())
                continue;
            if (task.isRunning())
                sentByte += task.getCurrentSize();
            else if (task.isDone())
                sentByte += task.getTotalSize();
            else
                return -1;
        }
        return sentByte;
    }

    /**
     * Removes the record's tasks from the shared map, then sets each task's state to 4 and closes
     * its response; a failure on one task is logged and the loop moves on to the next.
     */
    public void closeRecord(String id) {
        TransferTask[] task = openFiles.remove(id);
        if (task == null || task.length == 0)
            return;
        for (TransferTask file : task) {
            try {
                file.setState(4);
                file.getHandler().close();
            } catch (Exception e) {
                ShareLog.logError(e);
            }
        }
    }
}
