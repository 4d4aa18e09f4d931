// Stand-in written for this project for the AndBase helper library's class AbTask.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：在自己的线程池里执行条目监听器的 get()/getObject()，
 * 完成后在主线程调用 update()/update(T)。任务之间并行，互不等待。
 */
public class AbTask {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AbTaskItem item;

	public AbTask() {
	}

	public void execute(final AbTaskItem item) {
		this.item = item;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final AbTaskListener listener = item.getListener();
				final Object result;
				if (listener instanceof AbTaskObjectListener) {
					result = ((AbTaskObjectListener) listener).getObject();
				} else {
					listener.get();
					result = null;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener instanceof AbTaskObjectListener) {
							((AbTaskObjectListener) listener).update(result);
						} else {
							listener.update();
						}
					}
				});
			}
		});
	}

	/**
	 * 把进度送到主线程的 listener.onProgressUpdate
	 */
	protected void publishProgress(final Integer... values) {
		final AbTaskListener listener = item.getListener();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onProgressUpdate(values);
			}
		});
	}
}
