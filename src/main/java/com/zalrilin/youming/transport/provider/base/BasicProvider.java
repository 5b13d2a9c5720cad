package com.zalrilin.youming.transport.provider.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.util.RespCode;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dto.basic.resp.BasicResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of all providers: sends a request off the main thread and reports the result to the
 * callback on the main thread, in this order: onSuccess, or onError for a non-zero errcode, or
 * onFailure for a network failure; then onRefreshUI with the response (null after a failure).
 * The system property youming.server (e.g. http://127.0.0.1:8080), when set, names the server
 * that gets each URL's path; without it the URL is used as written.
 */
public class BasicProvider implements Constants {

	/**
	 * A cached pool runs requests in parallel, so callbacks for separate requests may arrive in
	 * any order.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected Context context;

	public BasicProvider(Context context) {
		this.context = context;
	}

	public <T> void requestByJson(final String url, Object req, ApiCallback callback,
			final Class<T> respClass) {
		// The request is serialized on the calling thread, before the task runs.
		final String json = JacksonFactory.getInstance().toJson(req);
		execute(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return parse(send(url, json.getBytes("UTF-8"), "application/json; charset=utf-8"), respClass);
			}
		}, callback);
	}

	// 解析返回的JSON; 无法解析时返回 JSON_CODING_ERROR
	protected <T> Object parse(byte[] body, Class<T> respClass) throws Exception {
		T resp = JacksonFactory.getInstance().fromJson(new String(body, "UTF-8"), respClass);
		// A null parse result becomes JSON_CODING_ERROR, which goes to onError rather than
		// onFailure.
		if (resp == null) {
			return error(RespCode.JSON_CODING_ERROR, RespCode.JSON_CODING_ERROR_MESSAGE);
		}
		return resp;
	}

	protected static BasicResp error(int code, String msg) {
		BasicResp resp = new BasicResp();
		resp.setErrcode(code);
		resp.setErrmsg(msg);
		return resp;
	}

	/**
	 * Runs the task on a worker thread; an exception counts as a network failure.
	 */
	protected void execute(final Callable<Object> task, final ApiCallback callback) {
		// Callbacks are posted to the main looper, whatever thread called execute.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = task.call();
				} catch (Exception e) {
					// The exception leaves result null, which deliver turns into onFailure.
					Log.w("UM", "request failed: " + e);
				}
				final Object resp = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(resp, callback);
					}
				});
			}
		});
	}

	private static void deliver(Object resp, ApiCallback callback) {
		if (callback == null) {
			return;
		}
		if (resp == null) {
			callback.onFailure();
		} else if (resp instanceof BasicResp && ((BasicResp) resp).getErrcode() != 0) {
			callback.onError(((BasicResp) resp).getErrcode(), ((BasicResp) resp).getErrmsg());
		} else {
			callback.onSuccess(resp);
		}
		// Runs after every outcome, including a failure with a null response.
		callback.onRefreshUI(resp);
	}

	/**
	 * POSTs the body (GET when it is null) and returns the reply body; any status but 200 throws.
	 */
	protected static byte[] send(String url, byte[] body, String contentType) throws Exception {
		String server = System.getProperty("youming.server");
		if (server != null && server.length() > 0) {
			// Replaces scheme, host and port with the property value and keeps the path and query.
			url = server + new URL(url).getFile();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 seconds to connect and 30 per read; a timeout throws and ends in onFailure.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Non-200 replies throw, so the server's error body never reaches parse.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} finally {
			// Runs on every path, including the throw above.
			conn.disconnect();
		}
	}
}
