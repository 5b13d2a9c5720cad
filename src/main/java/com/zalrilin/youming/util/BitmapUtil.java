/*
 * Decodes, scales, crops to a circle, composites, rotates and recompresses Android bitmaps,
 * converts between bitmaps and drawables, and converts between dp and px. Most decode and scale
 * methods catch OutOfMemoryError and return a default bitmap from BaseApplication or null rather
 * than failing. The file-producing path works in stages. compressImageFromPath subsamples against
 * a 480x800 frame and passes the bitmap to compressImage(Bitmap), which lowers JPEG quality.
 * Optionally, the EXIF angle from readPictureDegree is applied through rotaingImageView. The
 * result is written as a timestamp-named JPEG under S_IMAGE_PATH_USERIMGTEMP. The release methods
 * detach bitmaps and adapters from views.
 */
package com.zalrilin.youming.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;
import com.zalrilin.youming.ui.adapter.crowd.CrowdApproveJoinAllMembersAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 位图处理工具类
 */
@SuppressLint("SimpleDateFormat")
public class BitmapUtil implements Constants, Defination {

	/**
	 * Callback shape that carries a loaded bitmap together with the url it was loaded for.
	 */
	public interface OnLoaderImageListener {
		void OnLoaderImage(Bitmap bitmap, String url);
	}

	/**
	 * Decodes a raw resource as ARGB_8888; if decoding runs out of memory, the caught error yields
	 * null.
	 */
	public static Bitmap readResource(Context context, int resouceId) {

		Bitmap bitmap = null;
		try {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = context.getResources()
					.openRawResource(resouceId);
			bitmap = BitmapFactory.decodeStream(is, null, opt);

		} catch (OutOfMemoryError e) {
			return bitmap;
		}

		return bitmap;
	}

	/**
	 * Draws foreground over background on an RGB_565 canvas the size of the background. If either
	 * input is null the other is returned, and if both are null the application's default bitmap
	 * is returned.
	 */
	public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {

		Bitmap newbmp = null;
		try {
			// 背景为null，图片也为null，则制作默认图片
			if (background == null && foreground == null) {

				foreground = BaseApplication.getDefaultBitmap();
				return foreground;

			} else if (background == null) {
				return foreground;
			} else if (foreground == null) {
				return background;
			} else {

				int pwidth = background.getWidth();
				int pheight = background.getHeight();
				Matrix matrix = new Matrix();

				// Each axis is scaled separately to the background's size, so aspect ratio is not
				// kept. For example, a 50x100 foreground on a 200x200 background scales by 4 and
				// 2.
				float scaleWidht = pwidth / Float.valueOf(foreground.getWidth());
				float scaleHeight = pheight
						/ Float.valueOf(foreground.getHeight());
				matrix.postScale(scaleWidht, scaleHeight);

				Bitmap resizeBmp = Bitmap.createBitmap(foreground, 0, 0,
						foreground.getWidth(), foreground.getHeight(), matrix,
						true);

				// RGB_565 has no alpha channel, so any transparency in the inputs is flattened
				// into the result.
				newbmp = Bitmap.createBitmap(pwidth, pheight, Bitmap.Config.RGB_565);

				Canvas cv = new Canvas(newbmp);
				// 画入背景
				cv.drawBitmap(background, 0, 0, null);
				// 画入前景
				int paddingLeft = (background.getWidth() - resizeBmp.getWidth()) / 2;
				int paddingTop = (resizeBmp.getHeight() - resizeBmp.getHeight()) / 2;
				cv.drawBitmap(resizeBmp, paddingLeft, paddingTop, null);
				// 保存
				cv.save(Canvas.ALL_SAVE_FLAG);
				// 存储
				cv.restore();

				return newbmp;
			}
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the unscaled foreground is returned instead of the composite.
			return foreground;
		}

	}

	/**
	 * 使bitmap变圆并加边框
	 * 
	 * @param sourceBitmap
	 *            原始bitmap
	 * @return 新的bitmap
	 */
	public static Bitmap circleBitmap(Bitmap sourceBitmap, int diameter,
			int bordercolor) {

		// Null input yields null. The circle is centred on the bitmap with a radius of half the
		// width, so a source taller than wide is cut to a circle that touches its left and right
		// edges.
		if (sourceBitmap == null) {
			return null;

		} else {

			int width = sourceBitmap.getWidth();
			int height = sourceBitmap.getHeight();
			Bitmap output = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			// 到圆形
			Canvas canvas = new Canvas(output);

			final int color = Color.argb(125, 250, 250, 250);
			final Paint paintinner = new Paint();
			paintinner.setColor(color);
			paintinner.setStyle(Paint.Style.FILL);
			paintinner.setAntiAlias(true);
			canvas.drawCircle(width / 2, height / 2, width / 2, paintinner);
			// With SRC_IN the source pixels survive only where the circle was painted, and each
			// kept pixel takes the circle's alpha of 125.
			paintinner.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(sourceBitmap, 0, 0, paintinner);

			// 带边框
			Bitmap boderbitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			Canvas cv = new Canvas(boderbitmap);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.GRAY);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2.0f);
			// The 2px gray ring is drawn at radius width/2 - 2 so that its stroke stays inside the
			// bitmap.
			cv.drawCircle(width / 2, height / 2, width / 2 - 2, paint);

			// The masked disc is squeezed to a (width - 4) square and drawn at offset 2. For
			// example, a 100x100 source becomes a 96x96 disc inside a ring of radius 48 on a
			// 100x100 output.
			Bitmap borderBitmaps = BitmapUtil.scaleBitmap(
					output.getWidth() - 4, output);

			float fborder = 2.0f;
			cv.drawBitmap(borderBitmaps, fborder, fborder, null);

			return boderbitmap;
		}
	}

	// 适应bitmap
	public static Bitmap fitBitmap(Bitmap newBitmap, int edgethePx) {
		// 检查图片
		if (newBitmap == null) {
			return null;
		}
		// Both axes are scaled to edgethePx separately. For example, a 200x100 bitmap with
		// edgethePx 50 uses scales 0.25 and 0.5 and becomes 50x50.
		int w = newBitmap.getWidth();
		int h = newBitmap.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) edgethePx) / w;
		float scaleHeight = ((float) edgethePx) / h;
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newbmp = null;
		try {

			newbmp = Bitmap.createBitmap(newBitmap, 0, 0, w, h, matrix, true);

		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the trace is printed and null is returned.
			e.printStackTrace();
		}

		return newbmp;
	}

	/**
	 * Scales bitmap to a w x w square and ignores its aspect ratio. A null bitmap, or running out
	 * of memory, returns the default circle bitmap; null comes back only if loading that default
	 * also runs out of memory.
	 */
	public static Bitmap scaleBitmap(int w, Bitmap bitmap) {
		Bitmap newbmp = null;
		if (bitmap == null) {
			return BaseApplication.getDefaultCircleBitmap();
		}

		try {
			Matrix matrix = new Matrix();
			float scaleWidht = w / Float.valueOf(bitmap.getWidth());
			float scaleHeight = w / Float.valueOf(bitmap.getHeight());
			matrix.postScale(scaleWidht, scaleHeight);
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			return newbmp;
		} catch (OutOfMemoryError e) {
			try {
				return BaseApplication.getDefaultCircleBitmap();
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Decodes the whole file at full size. BitmapFactory returns null for a missing or undecodable
	 * file, and an OutOfMemoryError is answered with the default bitmap, or null if that also
	 * fails.
	 */
	public static Bitmap readFromLocal(String CompressFile) {

		Bitmap bitmap = null;
		try {

			bitmap = BitmapFactory.decodeFile(CompressFile);

		} catch (OutOfMemoryError e) {
			try {

				bitmap = BaseApplication.getDefaultBitmap();
				return bitmap;

			} catch (OutOfMemoryError e1) {
			}

			return bitmap;
		}

		return bitmap;
	}

	/**
	 * 根据指定的宽度取缩放图片
	 * 
	 * @param file
	 *            图片路径
	 * @param width
	 *            图片宽度
	 * @return
	 */
	public static Bitmap readFromLocal(String file, int width, int height) {
		Bitmap bitmap = null;

		// The first pass with inJustDecodeBounds only fills outWidth and outHeight. The sample
		// size is then the integer width ratio: a 2000px-wide file with width 480 gives 4, so the
		// decoded width is about 500. width must be positive because it is the divisor.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opts);
		// 抽样
		opts.inSampleSize = opts.outWidth / width;
		// 设置色彩
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Turning inJustDecodeBounds off makes the second decode return pixels rather than only
		// bounds.
		opts.inJustDecodeBounds = false;

		try {
			bitmap = BitmapFactory.decodeFile(file, opts);

		} catch (OutOfMemoryError e) {

			try {

				bitmap = BaseApplication.getDefaultBitmap();
				return bitmap;

			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			}

			return bitmap;
		}

		return bitmap;

	}

	/**
	 * 压缩图像-根据屏幕尺寸比例
	 * 
	 * @param srcPath
	 *            图像资源完全路径
	 * @return res 压缩后的结果图像
	 */
	public static Bitmap compressImageFromPath(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;

		// 图像文件读入方式
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;

		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		// //图片分辨率以480x800为标准

		BaseApplication.getAppContext().getResources().getDisplayMetrics();

		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;//

		// The sample size is the integer ratio of the longer side to its limit. For example,
		// 1920x1080 gives 1920/480 = 4 and 1080x1920 gives 1920/800 = 2. A landscape or square
		// image at most 480 wide, or a portrait one at most 800 high, keeps be = 1.
		int be = 1;// be=1表示不缩放

		// A square image, where w equals h, is scaled by its width.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}

		if (be <= 0)

		{
			be = 1;
		}

		newOpts.inSampleSize = be;// 设置缩放比例

		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

		LogUtils.i("size", String.valueOf(be));

		// Decoding here yields 1/be of each dimension. A file that cannot be decoded gives null
		// here, which makes compressImage(Bitmap) throw NullPointerException.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		// 压缩图像
		return compressImage(bitmap);

	}

	/**
	 * 压缩图像-根据生频质量去压缩
	 * 
	 * @param image
	 *            原始bitmap
	 * @return res 压缩后的结果图像
	 */
	public static Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		Bitmap bitmap = null;
		LogUtils.i("baos.toByteArray():raw:",
				String.valueOf(baos.toByteArray().length / 1024));

		// 如果大于1M的话压缩到800KB以内
		if (baos.toByteArray().length / 1024 > 1024) {
			// 循环判断如果压缩后图片是否大于800kb,大于继续压缩
			int jpegQuality = 100;
			// Each pass re-encodes the original image from scratch, starting again at quality 100
			// and then trying 90, 80 and so on. A 1200 KB first encoding loops until an encoding
			// measures 800 KB or less, with sizes truncated to whole KB.
			while (baos.toByteArray().length / 1024 > 800) {
				baos.reset();// 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
				jpegQuality -= 10;
			}

			LogUtils.i("baos.toByteArray().length:800:", String.valueOf(baos.toByteArray().length / 1024));

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());

			// Decoding the reduced JPEG bytes gives a bitmap with the same pixel dimensions as the
			// input, now carrying the JPEG quality loss.
			bitmap = BitmapFactory.decodeStream(isBm, null, null);
			return bitmap;

		} else if (baos.toByteArray().length / 1024 <= 1024
				&& baos.toByteArray().length / 1024 > 500) {
			// 循环判断如果压缩后图片是否大于500kb,大于继续压缩
			int jpegQuality = 100;
			// This is the same loop with a 500 KB target, and it covers first encodings of 501 to
			// 1024 KB.
			while (baos.toByteArray().length / 1024 > 500) {
				baos.reset();// 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
				jpegQuality -= 10;
			}

			LogUtils.i("baos.toByteArray()：500:", String.valueOf(baos.toByteArray().length / 1024));

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());

			bitmap = BitmapFactory.decodeStream(isBm, null, null);
			return bitmap;

		} else if (baos.toByteArray().length / 1024 <= 500) {

			// Encodings of 500 KB or less are only round-tripped through JPEG at quality 100.
			LogUtils.i("baos.toByteArray()：300:", String.valueOf(baos.toByteArray().length / 1024));

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());

			bitmap = BitmapFactory.decodeStream(isBm, null, null);

			return bitmap;
		}

		return bitmap;

	}

	/**
	 * 压缩图像-根据屏幕尺寸比例，并旋转图像
	 * 
	 * @param srcPath
	 *            图像资源完全路径
	 * @return res 压缩后的文件路径
	 */
	public static String compressAndRotateImage(String srcPath) {

		// Creates the temp directory on demand before the output file is created inside it.
		File root = new File(S_IMAGE_PATH_USERIMGTEMP);
		if (root != null) {
			if (!root.exists())
				root.mkdirs();
		}

		// File names have one-second resolution, so two calls within the same second target the
		// same file.
		File finalfile = new File(
				S_IMAGE_PATH_USERIMGTEMP + getPhotoFileName());
		if (!finalfile.exists()) {
			try {
				finalfile.createNewFile();
			} catch (IOException e) {
			}
		}

		FileOutputStream out;

		try {
			out = new FileOutputStream(finalfile);
			//压缩
			Bitmap tempBitmap = compressImageFromPath(srcPath);

			//获取角度
			int degree=readPictureDegree(srcPath);
			
			//旋转
			Bitmap bitmap = rotaingImageView(degree, tempBitmap);
			
			// The bitmap written here was subsampled first and rotated afterwards, so a 90 or 270
			// degree angle swaps its width and height. It is encoded at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The path is returned even when an exception was caught above, so the file may be empty.
		return finalfile.getAbsolutePath();

	}
	/**
	 * 压缩图像-根据屏幕尺寸比例
	 * 
	 * @param srcPath
	 *            图像资源完全路径
	 * @return res 压缩后的文件路径
	 */
	public static String compressImage(String srcPath) {

		// Same steps as compressAndRotateImage without the EXIF rotation, so a photo whose
		// orientation is stored only as a tag keeps its stored pixel orientation.
		File root = new File(S_IMAGE_PATH_USERIMGTEMP);
		if (root != null) {
			if (!root.exists())
				root.mkdirs();
		}

		File finalfile = new File(
				S_IMAGE_PATH_USERIMGTEMP + getPhotoFileName());
		if (!finalfile.exists()) {
			try {
				finalfile.createNewFile();
			} catch (IOException e) {
			}
		}

		FileOutputStream out;

		try {
			out = new FileOutputStream(finalfile);
			//压缩
			Bitmap tempBitmap = compressImageFromPath(srcPath);
			
			Bitmap bitmap = tempBitmap;
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return finalfile.getAbsolutePath();

	}
	
	/**
	 * 用当前时间给取得的图片命名
	 * 
	 */
	private static String getPhotoFileName() {

		// The quoted IMG is a literal, so names are IMG_, eight date digits, an underscore, six
		// time digits and .jpg, in the default time zone.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 释放imageview的资源 for ImageView
	 * 
	 * @param imageView
	 */
	public synchronized static void releaseImageViewResouce(ImageView imageView) {

		// Only the view's reference to the bitmap is dropped; the bitmap itself is not recycled
		// here.
		if (imageView != null) {

			imageView.setImageBitmap(null);

		}
	}

	/**
	 * 释放listview的资源 for ListView
	 * 
	 * @param listView
	 */
	public synchronized static void releaseListViewAndAdapter(ListView listView,
			BasicAdapter<?> basicAdapter) {

		// The synchronized static release methods all lock on BitmapUtil.class, so they serialise
		// with each other. The adapter is emptied and its observers notified before the view lets
		// go of it.
		if (basicAdapter != null) {

			basicAdapter.setList(null);

			basicAdapter.notifyDataSetChanged();

			basicAdapter.notifyDataSetInvalidated();

		}

		if (listView != null) {

			listView.setAdapter(null);
		}

	}

	/**
	 * 释放ExpandableListView适配器的资源 for ExpandableListView
	 * 
	 * @param pExpandableChildAdapter
	 */
	public synchronized static void releaseExpandableListViewAndAdapter(
			ExpandableListView pExpandableList,
			CrowdApproveJoinAllMembersAdapter pExpandableChildAdapter) {

		// Only the adapter's model lists and its list-view reference are cleared, followed by both
		// notifications.
		if (pExpandableChildAdapter != null) {

			pExpandableChildAdapter.setmChildcrowdRequestModelList(null);
			pExpandableChildAdapter.setmCrowdIds(null);
			pExpandableChildAdapter.setUiListView(null);
			pExpandableChildAdapter.notifyDataSetChanged();
			pExpandableChildAdapter.notifyDataSetInvalidated();

		}
	}

	/**
	 * 释放GridView的资源 for GridView
	 * 
	 * @param gridView
	 */
	public synchronized static void releaseGridViewAndAdapter(GridView gridView,
			BasicAdapter<?> basicAdapter) {
		// Same order as the ListView variant: empty and notify the adapter, then detach it from
		// the grid.
		if (basicAdapter != null) {
			basicAdapter.setList(null);
			basicAdapter.notifyDataSetChanged();
			basicAdapter.notifyDataSetInvalidated();
		}

		if (gridView != null) {
			gridView.setAdapter(null);
		}

	}

	/**
	 * 将dp转换为px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
		// 3 dp at density 2.75 is 8.25, plus 0.5 gives 8.75, which truncates to 8.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 将px转换为dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int Px2dp(Context context, float pxValue) {
		// Same rounding in the other direction. For example, 45 px at density 2 gives 22.5 + 0.5 =
		// 23.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 读取图像旋转角度
	 * 
	 * @param path
	 *            图像资源完全路径
	 * @return degree
	 */
	public static int readPictureDegree(String path) {
		// Only the three pure-rotation orientation values map to angles. Normal, missing, mirrored
		// or transposed orientations, and an unreadable file, all return 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// createBitmap fits the rotated content into new bounds, so rotating 400x300 by 90 degrees
		// yields 300x400. A null bitmap throws.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * bitmap转换成drawable
	 * @param bitmap
	 * @return
	 */
	public static Drawable bitmap2Drawable(Bitmap bitmap){
		return new BitmapDrawable(bitmap);
	}
	
	/**
	 * drawable转换成bitmap，仅支持BitmapDrawable和NinePatchDrawable，其他返回null
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable){
		// A BitmapDrawable hands back the bitmap it wraps rather than a rendering of it.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			// 取的drawable长宽
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();

			// A drawable that is not opaque gets ARGB_8888 so its transparent areas survive; an
			// opaque one uses RGB_565.
			Bitmap.Config config = 
			                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
			                                : Bitmap.Config.RGB_565;
			//建立对应的bitmap
			Bitmap bitmap = Bitmap.createBitmap(w, h, config);
			//建立对应的bitmap的画布
			Canvas canvas = new Canvas(bitmap);
			// Bounds must be set before drawing, because a nine-patch stretches to its bounds; the
			// intrinsic size gives its natural size. Other drawable types fall through to null.
			drawable.setBounds(0, 0, w, h);
			//把drawable画入canvas中
			drawable.draw(canvas);
			return bitmap;
		}
			
		return null;
	}
}
