// Stand-in written for this project for the AndBase helper library's class AbTaskObjectListener.
package com.ab.task;

/**
 * 带结果的任务监听器：getObject() 在后台线程，其结果交给主线程的 update(T)
 */
public abstract class AbTaskObjectListener extends AbTaskListener {

	public abstract <T> T getObject();

	public abstract <T> void update(T obj);
}
