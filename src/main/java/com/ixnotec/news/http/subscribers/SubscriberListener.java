/*
 * Callback base for ApiManager, which sets the context before any callback: onNext must be
 * implemented, errors toast their message by default, and onCompleted does nothing.
 */
package com.ixnotec.news.http.subscribers;

import android.content.Context;

import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.util.Utility;

public abstract class SubscriberListener<T> {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void onNext(T t);

    public void onError(ApiException e) {
        Utility.shortToast(context, e.getMessage());
    }

    public void onCompleted() {
    }
}
