/*
 * Observer base for API calls: subclasses supply onNext, subscription and completion are ignored,
 * and errors become a toast unless onError is overridden.
 */
package com.ys7.enterprise.http.callback;

import com.ys7.enterprise.core.util.ErrorDealer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class YsCallback<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        ErrorDealer.toastError(e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public abstract void onNext(T t);
}
