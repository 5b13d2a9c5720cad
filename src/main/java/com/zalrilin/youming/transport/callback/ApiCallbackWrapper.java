package com.zalrilin.youming.transport.callback;

/**
 * Forwards every hook to the wrapped callback, which may be null. Providers subclass it to store
 * the response before passing it on.
 */
public class ApiCallbackWrapper implements ApiCallback {

	/**
	 * May be null; every hook then does nothing.
	 */
	private ApiCallback callback;

	public ApiCallbackWrapper(ApiCallback callback) {
		this.callback = callback;
	}

	/**
	 * Subclasses that override this must call super, or the wrapped callback never sees success.
	 */
	@Override
	public void onSuccess(Object data) {
		if (callback != null)
			callback.onSuccess(data);
	}

	@Override
	public void onError(int code, String msg) {
		if (callback != null)
			callback.onError(code, msg);
	}

	@Override
	public void onFailure() {
		if (callback != null)
			callback.onFailure();
	}

	@Override
	public void onRefreshUI(Object data) {
		if (callback != null)
			callback.onRefreshUI(data);
	}
}
