/*
 * Wraps the Universal Image Loader singleton to show remote and local images in ImageView widgets.
 * setContext must run before any load, since it calls initConfig, which builds the shared
 * configuration and initialises the library: disk-only caching into the thumbnail directory, a
 * default head drawable on failure or empty URI, RGB_565 bitmaps and a shared cached thread pool.
 * The network methods prepend one fixed base URL to the given name, while the local methods wrap a
 * file path in the file scheme. Several loaders catch exceptions and OutOfMemoryError and only
 * print them.
 */
package com.zalrilin.youming.otherparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.util.BitmapUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 图片加载类
 */
public class UniversalImageLoader {

	/**
	 * Lazily created single instance; getInstance is synchronized so concurrent first calls build
	 * only one.
	 */
	private static UniversalImageLoader sUniversalImageLoader;
	/**
	 * Static, so every call to initConfig hands the library this same pool rather than a new one.
	 */
	private static Executor sExector = Executors.newCachedThreadPool();
	private Context mContext;
	private ImageLoader mImageLoader;

	private UniversalImageLoader() {
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Must be called before any load method; each call rebuilds and reinstalls the library
	 * configuration for the new context.
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;

		initConfig();
	}

	public static synchronized UniversalImageLoader getInstance() {
		if (sUniversalImageLoader == null) {
			sUniversalImageLoader = new UniversalImageLoader();

		}
		return sUniversalImageLoader;
	}

	public void initConfig() {

		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving decoded bitmap
		// memory; with memory caching off, only the disk cache keeps downloaded images.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.default_user_head)
				.showImageForEmptyUri(R.drawable.default_user_head)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(defaultOptions);
		builder.taskExecutor(sExector);
		builder.diskCache(new UnlimitedDiskCache(new File(
				Constants.S_IMAGE_PATH_THUMBNAIL)));// 缓存文件路径
		ImageLoaderConfiguration config = builder.build();

		// Destroying an already initialised loader first lets init install this new configuration
		// on every later call.
		if (mImageLoader.isInited()) {
			mImageLoader.destroy();
		}
		mImageLoader.init(config);
	}

	public void loadImgFromNet(String imgName, ImageView view) {
		try {
			// For example, the name a.jpg becomes the base URL followed by a.jpg.
			imgName = "http://media-host.example/app/" + imgName;
			mImageLoader.displayImage(imgName, view);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public void loadImgFromNet(String imgName, ImageView view,
			ImageLoadingListener listener) {

		try {
			imgName = "http://media-host.example/app/" + imgName;
			mImageLoader.displayImage(imgName, view, listener);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public void loadImgFromSdElseFromNet(String imgName, ImageView view,
			ImageLoadingListener listener) {
		// The local path is the thumbnail directory, which the disk cache also writes to, plus the
		// hash code of the full URL; when no bitmap is read from it the image is fetched over the
		// network, otherwise it is set on the view directly without the library.
		String imgNameNet = "http://media-host.example/app/" + imgName;
		String imgNameLocal = Constants.S_IMAGE_PATH_THUMBNAIL
				+ imgNameNet.hashCode();
		Bitmap bitmap = BitmapUtil.readFromLocal(imgNameLocal);
		if (bitmap == null) {
			imgName = "http://media-host.example/app/" + imgName;
			mImageLoader.displayImage(imgName, view, listener);
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	public void displayImgFromNet(String imgName, ImageView view,
			ImageLoadingListener listener) {
		// Unlike loadImgFromNet, exceptions from displayImage reach the caller here.
		imgName = "http://media-host.example/app/" + imgName;
		mImageLoader.displayImage(imgName, view);
	}

	public void loadImgFromSd(String imgPath, ImageView view, int size) {
		try {
			mImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imgPath), view);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public void loadImgFromSd(String imgPath, ImageView view, ImageLoadingListener listener) {
		try {
			mImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imgPath), view,listener);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	
	public void loadBitmap(String imgURI,ImageLoadingListener listener){
		try{
			imgURI = "http://media-host.example/app/" + imgURI;
			// Delivers the decoded bitmap to the listener instead of placing it in a view.
			mImageLoader.loadImage(imgURI, listener);
		}catch(Exception e){
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		
	}
	
	public Bitmap loadBitmap(String imgURI){
		imgURI = "http://media-host.example/app/" + imgURI;
		// loadImageSync blocks the calling thread until the image is loaded.
		return mImageLoader.loadImageSync(imgURI);
	}

}
