/*
 * Rebuilds FileInfoBean objects from a Parcel through its protected constructor, and creates typed
 * arrays for Parcelable handling.
 */
package com.share.masterkey.android.select.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FileInfoBeanCreator implements Parcelable.Creator<FileInfoBean> {
    @Override
    public FileInfoBean createFromParcel(Parcel in) {
        return new FileInfoBean(in);
    }

    @Override
    public FileInfoBean[] newArray(int size) {
        return new FileInfoBean[size];
    }
}
