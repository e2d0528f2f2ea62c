package com.share.masterkey.android.ui.view;

import lib.app.core.AppHolder;

/** A bare app holder for the views tests (the app's own Application is the start area's). */
public class ViewsTestApp extends AppHolder {
}
