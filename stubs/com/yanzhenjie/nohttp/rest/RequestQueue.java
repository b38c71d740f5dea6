/*
 * Part of the NoHttp stand-in (see NoHttp.java): runs requests on worker threads and answers each
 * listener on the main thread; a request cancelled by its sign gets no answer.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    /**
     * Each request gets its own thread as needed here, with no limit, while NoHttp's queue runs
     * requests on a fixed number of dispatcher threads.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Work<?>> mPending = new CopyOnWriteArrayList<>();

    private class Work<T> implements Runnable {
        final int mWhat;
        final Request<T> mRequest;
        final OnResponseListener<T> mListener;
        final Object mCancelSign;
        volatile boolean mCanceled;

        Work(int what, Request<T> request, OnResponseListener<T> listener) {
            mWhat = what;
            mRequest = request;
            mListener = listener;
            mCancelSign = request.mCancelSign;
        }

        @Override
        public void run() {
            final Response<T> response = mCanceled ? null : mRequest.execute();
            mHandler.post(() -> {
                mPending.remove(this);
                if (mCanceled) {
                    return;
                }
                if (response.isSucceed()) {
                    mListener.onSucceed(mWhat, response);
                } else {
                    mListener.onFailed(mWhat, response);
                }
                mListener.onFinish(mWhat);
            });
        }
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        Work<T> work = new Work<>(what, request, listener);
        mPending.add(work);
        listener.onStart(what);
        mExecutor.execute(work);
    }

    public void cancelBySign(Object sign) {
        for (Work<?> work : mPending) {
            if (work.mCancelSign == sign) {
                work.mCanceled = true;
            }
        }
    }
}
