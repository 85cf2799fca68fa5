/*
 * Runs loadData on a background thread; if it throws, the exception is kept and the fallback value
 * given to the constructor is returned instead. This means onLoadFinished always receives data and
 * must ask clearException for the error.
 */
package com.elsatro.callrecorder;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class ThrowableLoader<D> extends AsyncTaskLoader<D> {
    private final D data;
    private Exception exception;

    public ThrowableLoader(Context context, D data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onStartLoading() {
        // Loads again every time the loader starts, because no earlier result is cached here.
        forceLoad();
    }

    @Override
    public D loadInBackground() {
        try {
            return loadData();
        } catch (Exception e) {
            exception = e;
            return data;
        }
    }

    /**
     * Returns the error and resets it, so each failure is reported only once.
     */
    public Exception clearException() {
        Exception e = exception;
        exception = null;
        return e;
    }

    public abstract D loadData() throws Exception;
}
