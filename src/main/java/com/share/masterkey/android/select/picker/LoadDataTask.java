/*
 * Named task that runs a select view's loadData and posts the result back as a PostDataRunnable
 * through TaskExecutor.post. Any throwable is logged and replaced by an empty list.
 */
package com.share.masterkey.android.select.picker;

import app.util2.TaskExecutor;
import app.log.ShareLog;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.util.ArrayList;
import java.util.List;

class LoadDataTask extends TaskExecutor.NamedTask {

    final BaseSelectView view;

    LoadDataTask(BaseSelectView view, String name) {
        super(name);
        this.view = view;
    }

    @Override
    public void run() {
        try {
            List<FileInfoBean> items = this.view.loadData();
            ShareLog.logDebug(this.view.tag, "loadFinish");
            // The list is handed over, not applied here; PostDataRunnable copies its elements into
            // the view's own list.
            TaskExecutor.post(this.view.new PostDataRunnable(items));
        } catch (Throwable e) {
            ShareLog.logError(this.view.tag, e);
            // A failed load shows an empty page instead of leaving the spinner on.
            TaskExecutor.post(this.view.new PostDataRunnable(new ArrayList<FileInfoBean>()));
        }
    }
}
