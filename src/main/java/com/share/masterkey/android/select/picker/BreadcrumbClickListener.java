/*
 * Turns a breadcrumb tap into navigation of the file browser: it reads the crumb's label, which
 * FileBrowseView sets to that crumb's full path, and navigates there.
 */
package com.share.masterkey.android.select.picker;

import app.log.ShareLog;

import com.share.masterkey.android.select.pathNav.NavigationListener;
import com.share.masterkey.android.select.pathNav.PathItem;

class BreadcrumbClickListener implements NavigationListener {

    final FileBrowseView view;

    BreadcrumbClickListener(FileBrowseView view) {
        this.view = view;
    }

    @Override
    public void onPathSelected(PathItem path) {
        String dirPath = path.getLabel();
        ShareLog.logDebug(this.view.tag, "path is:" + dirPath);
        this.view.navigateTo(dirPath);
    }
}
