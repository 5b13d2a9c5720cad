/*
 * Shows a crowd's QR code and name, and saves the image to the gallery on request. The crowd is
 * looked up in Global by the "crowd_id" extra, and its qrcode string is drawn into a bitmap kept
 * in a field. The save button later writes that bitmap out as a JPEG and registers it with the
 * media store.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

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
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.otherparty.zxing.qr.QRCodeCreate;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrowdQrcodeActivity extends BaseActivity
{
	private Button uiSaveBut;
	private ImageView uiCrowdQrcodeImg;
	private LinearLayout uiBackLayout;
	private TextView uiCrowdName;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_qrcode);

		init();
	}

	private void init()
	{
		uiBackLayout = (LinearLayout) findViewById(R.id.qrcode_back_layout_setting); // 返回
		uiBackLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finishActivity();
			}
		});
		uiSaveBut = (Button) findViewById(R.id.button_save_setting);
		uiCrowdQrcodeImg = (ImageView) findViewById(R.id.img_crowd_qrcode_setting);
		uiCrowdName = (TextView) findViewById(R.id.textview_crowd_qrcode_crowdname);

		// Any failure here, such as a missing extra or crowd, is only printed; the image and name
		// stay empty and bitmap stays null.
		try
		{
			Integer crowd_id = Integer.valueOf(getIntent().getStringExtra(
					"crowd_id"));

			CrowdModel crowdmode = Global.getCrowd(crowd_id);

			bitmap = QRCodeCreate.Create2DCode(crowdmode.getQrcode(), height);
			uiCrowdQrcodeImg.setImageBitmap(bitmap);

			uiCrowdName.setText(crowdmode.getName());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		uiSaveBut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveImageToGallery(CrowdQrcodeActivity.this, bitmap);
				Toast.makeText(CrowdQrcodeActivity.this, "已保存",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void saveImageToGallery(Context context, Bitmap bmp)
	{
		// mkdir creates only the last folder, so the parent of S_IMAGE_PATH_QRCODE has to exist
		// already.
		File appDir = new File(S_IMAGE_PATH_QRCODE);
		if (!appDir.exists())
		{
			appDir.mkdir();
		}
		// Naming the file by the current time in milliseconds, for example 1234567890123.jpg,
		// gives each save its own file.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			// Writes a JPEG at quality 100, the highest value the compressor accepts.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			// insertImage adds a copy of the written file to the system image store, with the file
			// name as its title. The scan broadcast that follows asks the media scanner to index
			// the file at its own path as well.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ file.getAbsolutePath())));
	}

	@Override
	public void onBackPressed()
	{
		// Calls finish() directly, unlike the back layout, which calls finishActivity().
		finish();
	}

}
