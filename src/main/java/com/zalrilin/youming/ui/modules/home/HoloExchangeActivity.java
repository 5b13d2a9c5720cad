/*
 * Full-screen card screen for the current user, showing name, company, department and title over a
 * blurred poster background. A PathLayout ring of four buttons opens the search, scan, radar and
 * passcode-exchange screens. onCreate registers the activity in Global, listens for the exchange
 * action, reads the user model, then builds the views, the button ring and the background in that
 * order. Each onResume expands the ring after 200 ms and refills the text fields through
 * RefreshUI. A code 1 broadcast or the ring's close callback finishes the screen with an exit
 * animation, and onDestroy removes the Global entry and the receiver.
 */
package com.zalrilin.youming.ui.modules.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.enrique.stackblur.StackBlurManager;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.comuse.SearchActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.view.pathview.PathLayout;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint({"ClickableViewAccessibility", "NewApi"})
@SuppressWarnings("deprecation")
public class HoloExchangeActivity extends BaseActivity {

	private PathLayout uiPathLayout;
	private ImageView uiHeadView, uiBgImage;
	private TextView uiUserName, uiCompany, uiDepartment;
	private ImageView uiQCode;

	private Handler mHandler;

	// Only code 1 does anything: it closes the screen through the overridden finish.
	private LocalReceiver receiver = new LocalReceiver() {

		@Override
		public void onReceive(int code, Object json) {
			switch (code) {
			case 1:
				finish();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Global holds this instance until onDestroy sets it back to null.
		Global.setHoloExchangeActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The receiver is registered here and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(HoloExchangeActivity.this)
				.registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_EXCHANGE"));
		// initBackground and RefreshUI read model, so it is set before they run. initBackground
		// does nothing without a model, but does not check its public info.
		model = Global.getCurrentMyUser();
		initView();
		initPathView();
		initBackground();

	}

	private void initBackground() {
		if (model != null && model.getPublicinfo().getPoster()!=null){
			String url = "http://media.example/files/"+model.getPublicinfo().getPoster().getUrl();
			// The cache key is the thumbnail path plus the hash of the full prefixed URL, so the
			// local lookup uses that hash rather than the bare poster URL.
			Bitmap bitmap = BitmapUtil.readFromLocal(S_IMAGE_PATH_THUMBNAIL+url.hashCode());
			
			// On a cache miss, the poster is fetched by its bare URL through the image loader and
			// blurred in the completion callback; a failed or cancelled load leaves the background
			// unchanged.
			if (bitmap == null) {
				if(model.getPublicinfo().getPoster() != null){
					UniversalImageLoader.getInstance().loadBitmap(model.getPublicinfo().getPoster().getUrl(), new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							StackBlurManager stackBlurManager = new StackBlurManager(bitmap);
							// Radius 250 is applied on both the loaded path and the cached path,
							// so the two backgrounds match.
							stackBlurManager.process(250);
							HoloExchangeActivity.this.uiBgImage.setImageBitmap(stackBlurManager.returnBlurredImage());
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}});
				}
			}else{
				StackBlurManager stackBlurManager = new StackBlurManager(bitmap);
				stackBlurManager.process(250);
				uiBgImage.setImageBitmap(stackBlurManager.returnBlurredImage());
			}
		}

	}

	// Package-private; set in onCreate and read by initBackground and RefreshUI.
	MyUserModel model;

	private void initView() {
		setContentView(R.layout.holo_exchange_layout);
		uiPathLayout = (PathLayout) findViewById(R.id.center_btn);
		uiHeadView = (ImageView) findViewById(R.id.user_image);
		uiUserName = (TextView) findViewById(R.id.user_name);
		uiCompany = (TextView) findViewById(R.id.user_company);
		uiDepartment = (TextView) findViewById(R.id.user_department);
		uiBgImage = (ImageView) findViewById(R.id.uiBgImage);
		uiQCode = (ImageView) findViewById(R.id.user_qcode);
		uiHeadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyCardDetailsActivity.class);
				HoloExchangeActivity.this.startActivity(intent);

			}
		});
		// Returning false leaves the touch unconsumed, and each touch event delivered to the code
		// view calls getCloseQrcode.
		uiQCode.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getCloseQrcode();
				return false;
			}
		});

	}

	private void getCloseQrcode() {
		Intent intent = new Intent(this, QrcodeActivity.class);
		intent.putExtra("qrcode_from", 1);
		startActivity(intent);

	}

	// Both arrays hold four entries and are passed together to PathLayout.init; the click listener
	// below matches buttons against the RID drawables.
	private static final int[] RID = { R.drawable.home_button_search_selector,
			R.drawable.home_button_scan_selector,
			R.drawable.home_button_radar_selector,
			R.drawable.home_button_swap_selector, };
	private static final int[] SID = { R.string.home_youmeno, R.string.scan,
			R.string.radar_noq, R.string.everybody_together_in, };

	private void initPathView() {
		mHandler = new Handler();
		LogUtils.e(">>>>>>>>>>>>density>>>>", new StringBuilder(String.valueOf(density)).toString());
		// The (int) cast applies to density before the multiply. So density 2.75 gives 2*100 =
		// 200, and density 1.5 gives 1*150 = 150.
		if (density >=2.0) {
			uiPathLayout.init(RID, SID,
					R.drawable.home_button_close_selector,
					PathLayout.CENTERBOTTOM, (int) density*100, 500);
		} else if (density<2.0F) {
			uiPathLayout.init(RID, SID,
					R.drawable.home_button_close_selector,
					PathLayout.CENTERBOTTOM, (int) density*150, 500);
		} 

		View.OnClickListener clickit = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each branch compares the clicked view's id with one drawable id from RID; an id
				// that matches none is ignored.
				if (v.getId() == R.drawable.home_button_swap_selector) {
					Intent intent = new Intent(mContext,
							TogetherInputPasscodeActivity.class);
					HoloExchangeActivity.this.startActivity(intent);

				} else if (v.getId() == R.drawable.home_button_scan_selector) {
					Intent intent = new Intent(mContext, ScanActivity.class);
					HoloExchangeActivity.this.startActivity(intent);

				} else if (v.getId() == R.drawable.home_button_search_selector) {
					Intent intent = new Intent(mContext, SearchActivity.class);
					intent.putExtra("type", 0);
					HoloExchangeActivity.this.startActivity(intent);

				} else if (v.getId() == R.drawable.home_button_radar_selector) {
					Intent intent = new Intent(mContext,
							SearchByRadarActivity.class);
					HoloExchangeActivity.this.startActivity(intent);

				}
			}
		};
		uiPathLayout.setButtonsOnClickListener(clickit);
		// Closing the ring finishes the activity, just as a code 1 broadcast does.
		uiPathLayout.setCallback(new PathLayout.Closecallback() {

			@Override
			public void close() {
				finish();
			}
		});

	}

	@Override
	public void finish() {
		super.finish();
		// This runs after super.finish, so every close path gets no enter animation and
		// login_animation_out on exit.
		overridePendingTransition(0, R.anim.login_animation_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mHandler is created in initPathView during onCreate, so it already exists here; the ring
		// expands 200 ms after each resume.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				uiPathLayout.expand();
			}
		}, 200);
		// doInBackground does nothing, so the task only moves the text update into onPostExecute
		// on the UI thread.
		new RefreshUI().execute(new Void[] { null, null, null });

	}

	@Override
	protected void onDestroy() {
		// The Global reference is cleared and the receiver removed before super.onDestroy runs.
		Global.setHoloExchangeActivity(null);
		LocalBroadcastManager.getInstance(HoloExchangeActivity.this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class RefreshUI extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any exception in this block is printed and the remaining updates are skipped, for
			// example a null public info or a missing image.
			try {
				if (model != null) {
					if (model.getPublicinfo().getName() != null)
						uiUserName.setText(model.getPublicinfo().getName());

					if (model.getPublicinfo().getCompany() != null)
						uiCompany.setText(model.getPublicinfo().getCompany());
					// With both values set, the field shows department, two spaces, then title. A
					// null department shows the title alone, and a department without a title
					// hides the field.
					if (model.getPublicinfo().getDepartment() != null
							&& model.getPublicinfo().getTitle() != null) {
						uiDepartment.setText(model.getPublicinfo()
								.getDepartment() + "  " + model.getPublicinfo().getTitle());
					} else {
						if (model.getPublicinfo().getDepartment() == null){
							uiDepartment.setText(model.getPublicinfo()
									.getTitle());
						} else {
							uiDepartment.setVisibility(View.GONE);
						}
					}

					// The avatar thumbnail goes to loadImage together with the head view.
					loadImage(model.getPublicinfo().getImage().getThumbnail(),
							uiHeadView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
