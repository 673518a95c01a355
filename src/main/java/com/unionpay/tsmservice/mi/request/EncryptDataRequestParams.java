/*
 * Sends an untyped list through an Android Parcel after the parent RequestParams fields, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EncryptDataRequestParams extends RequestParams {

    private List mData;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public final EncryptDataRequestParams createFromParcel(Parcel source) {
            return new EncryptDataRequestParams(source);
        }

        public final EncryptDataRequestParams[] newArray(int size) {
            return new EncryptDataRequestParams[size];
        }
    };

    public EncryptDataRequestParams() {

    }

    public EncryptDataRequestParams(Parcel source) {
        // Parent fields are read first because writeToParcel writes them before the list; changing
        // the order on either side misaligns the data.
        super(source);
        mData = new ArrayList();
        // Elements are resolved with the system class loader into a fresh list.
        source.readList(mData, ClassLoader
                .getSystemClassLoader());
    }

    public List getData() {
        return mData;
    }

    public void setData(List data) {
        mData = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(mData);
    }

}
