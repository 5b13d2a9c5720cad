/*
 * Draws one crowd from the Global cache in refreshUI and starts the editors for each field.
 * Changing an image is a chain. Tapping the head or the poster records imageType and shows the
 * PopUpView. Its buttons start the camera (writing to tempFile) or the gallery. onActivityResult
 * turns either result into a file path and starts PickImageActivity with request 2013. That
 * screen's 1002 result calls upLoad. upLoad uploads through MineHelper, then calls updateCrowd
 * with the new image id in the head or poster slot, broadcasts S_ACTION_CROWD code 1 and redraws.
 * The local receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.PickImageActivity;
import com.zalrilin.youming.ui.modules.crowd.detail.UpdateNameActivity;
import com.zalrilin.youming.ui.uihelper.MineHelper;
import com.zalrilin.youming.ui.view.crowd.MultipleTextViewGroup;
import com.zalrilin.youming.ui.view.popupwindow.PopUpView;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The owner's edit hub of one crowd ("crowd_id" string extra): head and poster, name
 * (UpdateNameActivity), description (CrowdDescriptionChangeActivity, 2041) and tags
 * (CrowdTagsActivity). Redraws on S_ACTION_CROWDEDITACTIVITY code 1.
 */
public class CrowdEditActivity extends BaseActivity {

	private ImageView uiPosterImg;
	private ImageView uiHeadImg;
	private TextView uiNameTv;
	private TextView uiDescriptionTv;
	private MultipleTextViewGroup uiPickedTagsView;

	/**
	 * Parsed from the "crowd_id" string extra; a missing or non-numeric extra makes
	 * Integer.valueOf throw in onCreate.
	 */
	private int crowdId;
	/**
	 * Request codes for camera and gallery, kept apart from 2013, 2040 and 2041 so
	 * onActivityResult can tell the results apart.
	 */
	private static final int CAMERA = 50;
	private static final int PHOTOBOOK = 60;
	// 图片类型 1 群头像，2 海报
	private static int imageType;
	private PopUpView menuWindow;
	/**
	 * Set only when the camera is chosen and read back when the CAMERA result arrives; being
	 * static, it is shared by every instance of this class.
	 */
	private static File tempFile;

	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int code, Object data) {
			// Only code 1 is acted on; any other code is ignored.
			switch (code) {
			case 1:
				refreshUI();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_edit);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDEDITACTIVITY"));
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
		initView();
	}

	private void initView() {
		uiPosterImg = (ImageView) findViewById(R.id.mycrowd_poster);
		uiHeadImg = (ImageView) findViewById(R.id.crowd_head);
		uiNameTv = (TextView) findViewById(R.id.crowd_setting_crowd_name);
		uiDescriptionTv = (TextView) findViewById(R.id.crowd_setting_crowd_description);
		uiPickedTagsView = (MultipleTextViewGroup) findViewById(R.id.crowd_tags_picked_gridview);

		findViewById(R.id.crowdsetting_edit_back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		uiNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UpdateNameActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				// Request 2040 is not checked by number: its 1002 result reaches the result-code
				// branch at the end of onActivityResult.
				startActivityForResult(intent, 2040);
			}
		});
		findViewById(R.id.crowd_setting_setting_description).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CrowdDescriptionChangeActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				// 描述为空时传空串，修改页会把光标放到末尾
				String description = Global.getCrowd(crowdId).getDescription();
				intent.putExtra("crowd_description", description == null ? "" : description);
				startActivityForResult(intent, 2041);
			}
		});
		findViewById(R.id.crowd_setting_setting_tags).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CrowdTagsActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				// Started without a result, so nothing returns to onActivityResult from the tags
				// screen.
				startActivity(intent);
			}
		});
		View.OnClickListener pickImage = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow = new PopUpView(CrowdEditActivity.this, itemsOnClick);
				// The head image gives 1 and the poster gives 2, and upLoad later reads this value
				// to choose the slot to fill.
				imageType = v == uiHeadImg ? 1 : 2;
				menuWindow.setImageType(imageType);
				// The popup is centred against the head image whichever image was tapped.
				menuWindow.showAtLocation(uiHeadImg, Gravity.CENTER, 0, 0);
			}
		};
		uiHeadImg.setOnClickListener(pickImage);
		uiPosterImg.setOnClickListener(pickImage);
		refreshUI();
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed first; a click on any other id only closes it.
			menuWindow.dismiss();
			if (v.getId() == R.id.btn_take_photo) {
				File dir = new File(Constants.S_IMAGE_PATH_USERIMGTEMP);
				// The directory must exist before the camera is asked to write into it; the mkdirs
				// result is not checked.
				dir.mkdirs();
				tempFile = new File(dir, "crowd_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes to tempFile, which is why the CAMERA branch
				// takes its path from tempFile and not from the result Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				startActivityForResult(intent, CAMERA);
			} else if (v.getId() == R.id.btn_pick_photo) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTOBOOK);
			}
		}
	};

	/** 裁剪后上传，再把新图片设为群头像或海报 */
	private void upLoad(String path) {
		// Every end of the chain below dismisses this dialog: a failed upload, or either outcome
		// of updateCrowd.
		postMessage(I_SHOW_PROGRESS_DIALOG);
		new MineHelper(this, mHandler).upLoadImage(Collections.singletonList(new File(path)), new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				if (!success()) {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					postMessage(I_MAKE_TOAST_SHORT, R.string.upload_img_fail);
					return;
				}
				// The server id of the uploaded image, which updateCrowd then links to the crowd.
				Integer imageId = ((ImageResp) data).getImage().getId();
				boolean head = imageType == 1;
				// Only one of the two image arguments carries imageId: the first when imageType is
				// 1, the second when it is 2.
				new CrowdSettingProvider(mContext).updateCrowd(crowdId, null, null, null, null, null, null, null, null,
						head ? imageId : null, head ? null : imageId, new ApiCallbackImp() {
					@Override
					public void onRefreshUI(Object data) {
						postMessage(I_DISMISS_PROGRESS_DIALOG);
						if (success()) {
							postMessage(I_MAKE_TOAST_SHORT, R.string.upload_success);
							// Tells receivers of S_ACTION_CROWD, code 1, that the crowd changed.
							sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1, null));
							refreshUI();
						} else {
							postMessage(I_MAKE_TOAST_SHORT, getMessage());
						}
					}
				});
			}
		});
	}

	private void refreshUI() {
		CrowdModel model = Global.getCrowd(crowdId);
		// A crowd missing from the cache leaves every view as it was.
		if (model == null) {
			return;
		}
		uiNameTv.setText(model.getName());
		uiDescriptionTv.setText(model.getDescription());
		// An image is loaded only when the model has one, so a missing image leaves the previous
		// picture in place.
		if (model.getImage() != null) {
			loadImage(model.getImage().getThumbnail(), uiHeadImg);
		}
		if (model.getPoster() != null) {
			loadImage(model.getPoster().getThumbnail(), uiPosterImg);
		}
		// A null tag list becomes an empty list, so the tag view is cleared and not left with old
		// tags.
		ArrayList<String> picked_tags = new ArrayList<String>();
		if (model.getPicked_tags() != null) {
			picked_tags.addAll(model.getPicked_tags());
		}
		uiPickedTagsView.setTextViews(picked_tags);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA || requestCode == PHOTOBOOK) {
			// Camera results always take tempFile; gallery results start at null and are filled
			// below.
			String path = requestCode == CAMERA ? tempFile.getAbsolutePath() : null;
			if (requestCode == PHOTOBOOK && data != null && data.getData() != null) {
				// The Uri's encoded path is kept only when the DATA column query returns no row.
				path = data.getData().getEncodedPath();
				Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
			// Cancelled results, or a gallery result with no path, start no crop.
			if (resultCode != RESULT_CANCELED && path != null) {
				startActivityForResult(new Intent(mContext, PickImageActivity.class).putExtra("data", path), 2013);
			}
			// The return keeps camera and gallery results out of the result-code checks below.
			return;
		}
		// 2013 裁剪完成（PickImageActivity 的 1002）
		if (requestCode == 2013) {
			// Only PickImageActivity's 1002 result with an Intent starts the upload.
			if (resultCode == 1002 && data != null) {
				upLoad(data.getStringExtra("data"));
			}
			return;
		}
		// 1002 改名成功，1025 带回新的描述
		if (resultCode == 1002) {
			refreshUI();
		} else if (resultCode == 1025 && data != null) {
			// The new description is shown from the returned extra and not read back from Global.
			uiDescriptionTv.setText(data.getStringExtra("crowd_description"));
		}
	}

	@Override
	protected void onResume() {
		// Clears the global in-chat flag before the base class resumes.
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, before the base teardown.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
