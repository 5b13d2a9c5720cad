/*
 * Downloads an image, and optionally its thumbnail, from the media host into
 * S_IMAGE_PATH_THUMBNAIL on a worker thread. On success it reports the ImageSub itself as the
 * result.
 */
package com.zalrilin.youming.transport.provider;

import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youming.transport.util.RespCode;
import com.zalrilin.youmingserver.dtosub.ImageSub;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * 下载图片到本地缓存 (S_IMAGE_PATH_THUMBNAIL 下, 文件名为网络地址的 hashCode,
 * 与 UniversalImageLoader.loadImgFromSdElseFromNet 一致); 保存失败时 IMAGE_SAVE_ERROR
 */
public class ImageDownloadProvider extends BasicProvider {

	public ImageDownloadProvider() {
		super(null);
	}

	// with_thumbnail: 同时下载缩略图
	public void download_image(final ImageSub image, final boolean with_thumbnail,
			ApiCallback callback) {
		execute(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// The main image is saved first; if that fails, the thumbnail is not tried, and a
				// null thumbnail is skipped. A file-write failure becomes the IMAGE_SAVE_ERROR
				// reply. A download failure throws out of call and reaches the callback as
				// onFailure.
				if (!save(image.getUrl()) || (with_thumbnail && image.getThumbnail() != null
						&& !save(image.getThumbnail()))) {
					return error(RespCode.IMAGE_SAVE_ERROR, RespCode.IMAGE_SAVE_ERROR_MESSAGE);
				}
				return image;
			}
		}, callback);
	}

	private static boolean save(String name) throws Exception {
		String url = "http://media-host.example/app/" + name;
		byte[] data = send(url, null, null);
		// The file is named by the hashCode of the full URL, host prefix included, not of name
		// alone. The same name always maps to the same file and overwrites it.
		File file = new File(S_IMAGE_PATH_THUMBNAIL + url.hashCode());
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
