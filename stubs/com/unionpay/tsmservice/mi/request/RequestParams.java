// Stand-in for com.unionpay.tsmservice.mi.request.RequestParams (UnionPay TSM SDK), the base class of
// the project's EncryptDataRequestParams; no Maven registry serves it. The base carries no data, so
// it writes and reads nothing; subclasses write their own fields after calling super.
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestParams implements Parcelable {

    public RequestParams() {
    }

    public RequestParams(Parcel source) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
