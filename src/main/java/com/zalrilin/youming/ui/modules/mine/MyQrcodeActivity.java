/*
 * Shows the current user's card QR code and lets the user save it to the gallery. init renders the
 * code once into the bitmap field. The save button passes that bitmap to saveImageToGallery, which
 * writes a JPEG under S_IMAGE_PATH_QRCODE, registers it with MediaStore and asks the media scanner
 * to index it.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.zxing.qr.QRCodeCreate;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的名片二维码
 */
public class MyQrcodeActivity extends BaseActivity {
	private LinearLayout uiBackLayout;
	private ImageView uiMyqrcodeImg;// 二维码
	private Button uiSaveBut;// 保存
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_my_qrcode);
		init();
	}

	private void init() {
		uiBackLayout = (LinearLayout) findViewById(R.id.qrcode_back_layout);
		uiBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		uiSaveBut = (Button) findViewById(R.id.but_save);
		uiMyqrcodeImg = (ImageView) findViewById(R.id.img_mine_myqrcode);
		try {
			// The QR code encodes the current user's qrcode URL at size height. If it fails,
			// bitmap stays null, and Save then does nothing.
			bitmap = QRCodeCreate.Create2DCode(Global
					.getCurrentMyUser().getPublicinfo().getQrcode(), height);
			uiMyqrcodeImg.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		uiSaveBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bitmap == null) {
					return;
				}
				// saveImageToGallery shows the result toast.
				saveImageToGallery(MyQrcodeActivity.this, bitmap);
			}
		});
	}

	public void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(S_IMAGE_PATH_QRCODE);
		// mkdirs creates any missing parent folders. Its result is not checked, so a failed create
		// shows up as the FileNotFoundException below.
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// Files are named by the current time in milliseconds, so each save makes a new file
		// instead of overwriting an earlier one.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the maximum JPEG quality. If opening or writing the file fails, the
			// method returns early and shows no toast.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// 其次把文件插入到系统图库
		try {
			// A failure here is only logged; the scan broadcast and the "已保存" toast still follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ file.getAbsolutePath())));
		Toast.makeText(context, "已保存", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// Back only finishes, with no result set for the caller.
		finish();
	}
}
