package com.share.masterkey.android.ui.view;

/** A bare app holder for the views tests (the app's own Application is the start area's). */
public class ViewsTestApp extends lib.app.core.AppHolder {
}
