/*
 * Uploads one or more image files as a single multipart/form-data POST and parses the reply as
 * ImageResp. uploadImage and upload_rect_image differ only in URL and in the height and width
 * fields. The whole body, every file included, is built in memory on the worker thread before send
 * transmits it.
 */
package com.zalrilin.youming.transport.provider;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 上传图片 (multipart/form-data): 字段 session_info (JSON), 矩形图另有 height、width, 文件字段 image
 */
public class ImageUploadProvider extends BasicProvider {

	/**
	 * Every part begins with "--" plus this value, and the body ends with it followed by "--", so
	 * this value must not occur inside any part.
	 */
	private static final String BOUNDARY = "----youming-upload-boundary";

	public ImageUploadProvider(Context context) {
		super(context);
	}

	public void uploadImage(List<File> file_list, ApiCallback callback) {
		upload("http://api.server.example/youming/api/user/image/upload_image",
				file_list, null, null, callback);
	}

	public void upload_rect_image(List<File> file_list, int height, int width,
			ApiCallback callback) {
		upload("http://api.server.example/youming/api/user/image/upload_rect_image",
				file_list, height, width, callback);
	}

	private void upload(final String url, final List<File> file_list,
			final Integer height, final Integer width, ApiCallback callback) {
		// Serialized on the calling thread before the task is queued, so the session is read at
		// the moment upload is called.
		final String session_info = JacksonFactory.getInstance().toJson(
				Global.getSessionInfo(context));
		execute(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				field(body, "session_info", session_info);
				// height and width are both null for uploadImage and both non-null boxed ints for
				// upload_rect_image, so checking height alone decides whether both are written.
				if (height != null) {
					field(body, "height", height.toString());
					field(body, "width", width.toString());
				}
				// Every file goes into a part named image. An empty list sends only the fields and
				// the closing boundary, and the read loop stops at end of file when read returns
				// -1.
				for (File file : file_list) {
					body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) > 0;) {
						body.write(b, 0, n);
					}
					in.close();
					body.write("\r\n".getBytes("UTF-8"));
				}
				body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				return parse(send(url, body.toByteArray(), "multipart/form-data; boundary=" + BOUNDARY),
						ImageResp.class);
			}
		}, callback);
	}

	/**
	 * Writes one text part. For example, height 300 gives the boundary line, a Content-Disposition
	 * header with name="height", a blank line, then 300 and CRLF.
	 */
	private static void field(ByteArrayOutputStream body, String name, String value) throws Exception {
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n").getBytes("UTF-8"));
	}
}
