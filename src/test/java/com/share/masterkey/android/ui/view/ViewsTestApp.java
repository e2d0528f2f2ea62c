package com.share.masterkey.android.ui.view;

import lib.app.core.AppHolder;

/** A bare app holder for the views tests, in place of the app's own Application (FastShareApp), which starts its services. */
public class ViewsTestApp extends AppHolder {
}
