/*
 * Returns an untyped list through an Android Parcel as a result object; the list is the only thing
 * written, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.unionpay.tsmservice.mi.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EncryptDataResult implements Parcelable {

    private List mEncryptData;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public final EncryptDataResult createFromParcel(Parcel source) {
            return new EncryptDataResult(source);
        }

        public final EncryptDataResult[] newArray(int size) {
            return new EncryptDataResult[size];
        }
    };

    /**
     * Leaves the list null until setEncryptData is called.
     */
    public EncryptDataResult() {
    }

    public EncryptDataResult(Parcel source) {
        // A fresh list is filled in the order it was written, with elements resolved by the system
        // class loader.
        mEncryptData = new ArrayList();
        source.readList(mEncryptData, ClassLoader
                .getSystemClassLoader());
    }

    public List getEncryptData() {
        return mEncryptData;
    }

    public void setEncryptData(List encryptData) {
        mEncryptData = encryptData;
    }

    public int describeContents() {

        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeList(mEncryptData);
    }

}
