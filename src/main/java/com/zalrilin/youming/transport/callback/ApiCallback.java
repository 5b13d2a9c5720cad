/*
 * Four hooks through which a request reports its outcome.
 */
package com.zalrilin.youming.transport.callback;

public interface ApiCallback
{
	public void onSuccess(Object data);

	public void onError(int code, String msg);

	public void onFailure();

	public void onRefreshUI(Object data);
}
