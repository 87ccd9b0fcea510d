// Stand-in for the Play services PendingResult: a result worked out on demand, in await() on the caller's thread or for a callback.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
	/** Blocks until the result is there or the time is up; a failure has a non-success status. */
	public abstract R await(long time, TimeUnit unit);

	/** Works the result out now (the callers' lookups are quick), hands it over on the main looper. */
	public void setResultCallback(final ResultCallback<R> callback) {
		final R result = await(30, TimeUnit.SECONDS);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
