/*
 * Shows one crowd's card: poster, name, alias, description, a QR code generated from the crowd's
 * qrcode string, per-user picked values and tags, and buttons to share, invite or join. init runs
 * once from onCreate to read the intent extras, find the views and attach the listeners that do
 * not depend on crowd data. refresh reloads the CrowdModel from Global by crowdId and rebinds
 * every data view and the data-dependent listeners. It runs on each onResume and whenever a type-1
 * local broadcast reaches the receiver registered in init. Sharing loads a thumbnail first and
 * passes it to shareWebPage, which sends a WeChat webpage request.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zalrilin.youming.R;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.otherparty.zxing.qr.QRCodeCreate;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.view.crowd.MultipleTextViewGroup;
import com.zalrilin.youming.ui.view.details.MineDampScrollView;
import com.zalrilin.youming.ui.view.popupwindow.PopUpShareView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.Util;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipResp;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * All UI state lives in fields that refresh overwrites on each call, so the screen always reflects
 * the latest Global data.
 */
public class CrowdCardActivity extends BaseActivity implements StaticString {

	/**
	 * Parsed once in init and used as the key for every Global lookup and outgoing intent.
	 */
	private Integer crowdId;
	private CrowdModel model;
	private LinearLayout uiBackLayout;
	private ImageView uiEditImage;
	private TextView uiCrowdNameTv;
	private TextView uiDescriptionTv;
	private ImageView uiCrowdQrcodeImg;
	private ImageView uiPosterImg;
	private TextView uiPickedNamesTv;
	private TextView uiYoumingnoTv;
	private LinearLayout uiFootLayout;
	private MultipleTextViewGroup uiPickedView;
	/**
	 * Rebuilt as a fresh list on each refresh and handed to uiPickedView.
	 */
	private ArrayList<String> crowd_picked_tags;
	private LinearLayout uiParent;
	private ImageView uiInviteOrGotoCrowdImg;
	private TextView uiInviteOrGotoCrowdTv;
	/**
	 * Holds the thumbnail of the last share attempt, either the loaded image or the default head.
	 */
	private Bitmap bitmap;
	/**
	 * Prefixed share text built in initInfo; empty when the crowd has no description.
	 */
	private String description;
	private PopUpShareView menuWindow;
	/**
	 * Chooses what the bottom button does for a non-status-30 crowd: TYPE_FROM_COMMON opens invite
	 * and TYPE_FROM_SCAN opens the chat.
	 */
	private int from;
	public static final int TYPE_FROM_COMMON=1;
	public static final int TYPE_FROM_SCAN=2;
	LinearLayout uiInviteOrGotoCrowdLayout;
	LinearLayout uiShareLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_card);
		Global.setInChat(false);
		init();
	}

	/**
	 * refresh runs before super.onResume so edits made on other screens show up when the user
	 * returns.
	 */
	@Override
	protected void onResume() {
		refresh();
		super.onResume();
	}
	
	/**
	 * Unregisters the receiver registered in init so broadcasts cannot reach a destroyed activity,
	 * then releases the three image views' bitmaps.
	 */
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		super.onDestroy();
		BitmapUtil.releaseImageViewResouce(uiPosterImg);
		BitmapUtil.releaseImageViewResouce(uiCrowdQrcodeImg);
		BitmapUtil.releaseImageViewResouce(uiEditImage);
	}
	
	/**
	 * Must run after setContentView, because every findViewById below depends on the inflated
	 * layout.
	 */
	private void init() {
		Intent intent = getIntent();
		// A missing "type" extra counts as TYPE_FROM_COMMON.
		from = intent.getIntExtra("type", TYPE_FROM_COMMON);
		// The id arrives as a String extra; a missing or non-numeric value makes Integer.valueOf
		// throw, so callers must always pass it.
		crowdId = Integer.valueOf(intent.getStringExtra("crowd_id"));
		// Only this action string reaches the receiver; the join flow in refresh broadcasts it
		// with type 1 to trigger a refresh.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY"));
		uiParent = (LinearLayout) findViewById(R.id.crowd_card_parent);
		uiCrowdQrcodeImg = (ImageView) findViewById(R.id.crowd_Qrcode_img);
		uiPosterImg = (ImageView) findViewById(R.id.crowd_myposter_imageview);
		uiInviteOrGotoCrowdImg = (ImageView) findViewById(R.id.crowd_card_invite_or_incrowd_img);
		uiInviteOrGotoCrowdTv = (TextView) findViewById(R.id.crowd_card_invite_or_incrowd_Tv);
		// Sets the poster to a square of side width, center-cropped, so any image fills it without
		// distortion.
		ViewGroup.LayoutParams params = uiPosterImg.getLayoutParams();
		params.width = width;
		params.height = width;
		uiPosterImg.setLayoutParams(params);
		uiPosterImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		uiCrowdNameTv = (TextView) findViewById(R.id.crowd_name_card);
		uiDescriptionTv = (TextView) findViewById(R.id.crowd_description_card);
		uiPickedNamesTv = (TextView) findViewById(R.id.crowd_pickednames_card);

		uiBackLayout = (LinearLayout) findViewById(R.id.crowdsetting_back_layout_card);
		uiEditImage = (ImageView) findViewById(R.id.crowd_setting_back_edit);
		uiYoumingnoTv = (TextView) findViewById(R.id.crowd_youmingno_tv);
		uiPickedView = (MultipleTextViewGroup)findViewById(R.id.crowd_details_tags_picked_gridview);
		
		// Back button returns result code 1002 to the caller before finishing.
		uiBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(1002);
				finishActivity();
			}
		});

		uiShareLayout=(LinearLayout) findViewById(R.id.crowd_card_share);
		uiShareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow = new PopUpShareView(
						CrowdCardActivity.this, itemsOnClick);
				// Type 2 is passed straight to PopUpShareView; its effect is defined there.
				menuWindow.setImageType(2);
				menuWindow.showAtLocation(uiParent, Gravity.CENTER, 0, 0);
			}
		});
		
		// Default invite handler; refresh replaces it whenever the crowd status or the from value
		// selects a different action.
		uiInviteOrGotoCrowdLayout=(LinearLayout) findViewById(R.id.crowd_card_invite);
		uiInviteOrGotoCrowdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdCardActivity.this,
						CrowdAddMemberActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivity(intent);
			}
		});
		
		uiFootLayout = (LinearLayout) findViewById(R.id.crowd_foot_layout);
		// The scroll view gets the footer and the context, and the touch listener below hides the
		// footer while the user is moving.
		MineDampScrollView scrollView = (MineDampScrollView) findViewById(R.id.crowd_damp_scroll_view);
		scrollView.setLinearLayoutView(uiFootLayout);
		scrollView.setmContext(mContext);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// Scroll position seen at the previous check, used to detect when scrolling has
			// stopped.
			private int lastY = 0;

			// Shows the footer again once the scroll position has stopped changing
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View v = (View) msg.obj;
					// Example: release at scrollY 500 with lastY 0; the check 300 ms later sees
					// 500 ≠ 0, stores 500 and re-posts. If the next check also reads 500, the
					// footer fades back in.
					if (1 == msg.what) {
						if (v.getScrollY() == lastY) {
							uiFootLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.button_show_animation));
							uiFootLayout.setVisibility(View.VISIBLE);
						} else {
							// Keeps polling every 300 ms until two consecutive reads match, which
							// also covers a fling that continues after the finger lifts.
							Message message = handler.obtainMessage(1, v);
							handler.sendMessageDelayed(message, 300);
							int scrollY = v.getScrollY();
							lastY = scrollY;
						}
					}
				}
			};

			// Hides the footer on move or a second finger and schedules the stop check on release.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					uiFootLayout.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:
					Message message = handler.obtainMessage(1, v);
					handler.sendMessageDelayed(message, 300);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					uiFootLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				// Returning false lets the scroll view handle the event as well, so scrolling
				// still works.
				return false;
			}
		});
	}

	/**
	 * Handles taps in the share popup: the WeChat item sends to a chat and the friend item to the
	 * timeline.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before any branch, so the cancel case has nothing left to do.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.img_shared_weixin:
				initInfo(false);
				break;
			case R.id.img_shared_friend:
				initInfo(true);
				break;
			case R.id.img_shared_cancel:
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Reads the crowd again from Global so the share uses current data, not what was shown at the
	 * last refresh.
	 */
	private void initInfo(boolean isFriend) {
		model = Global.getCrowd(crowdId);
		if (model.getDescription() != null) {
			description = "群描述：" + model.getDescription();
		} else {
			description = "";
		}
		String url;
		// The poster thumbnail is used only when is_poster_changed is true; a false or null flag
		// falls back to the crowd image thumbnail.
		if (model.getIs_poster_changed() != null) {
			if (model.getIs_poster_changed()) {
				url = model.getPoster().getThumbnail();
			} else {
				url = model.getImage().getThumbnail();
			}
		} else {
			url = model.getImage().getThumbnail();
		}
		// The share is sent from onLoadingComplete with a non-null bitmap. On failure or cancel
		// the default head is shared instead.
		UniversalImageLoader.getInstance().loadBitmap(url,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						LogUtils.v("", "onLoadingStarted");
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						LogUtils.v("", "onLoadingFailed");
						bitmap = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.default_user_head);
						shareWebPage(isFriend, "群名片：" + model.getName(),
								model.getQrcode(), description, bitmap);
					}

					// A completed load with a null bitmap sends nothing, so no share happens in
					// that case.
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							bitmap = loadedImage;
							shareWebPage(isFriend, "群名片：" + model.getName(),
									model.getQrcode(), description, bitmap);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						LogUtils.v("", "onLoadingCancelled");
						bitmap = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.default_user_head);
						shareWebPage(isFriend, "群名片：" + model.getName(),
								model.getQrcode(), description, bitmap);
					}
				});
	}
	
	/**
	 * The shared page URL is the crowd's qrcode string, and the title and description come from
	 * initInfo.
	 */
	private void shareWebPage(boolean isFriend, String title, String url,String description,
			Bitmap bitmap) {
		// Without the WeChat app only a short toast is shown and no request is built.
		if (!wxApi.isWXAppInstalled()) {
			postMessage(I_MAKE_TOAST_SHORT,
					"您目前尚未安装微信，无法使用微信分享。");
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			// The thumbnail is scaled to 150x150 before it is serialized into thumbData.
			Bitmap thumbBmp = Bitmap
					.createScaledBitmap(bitmap,150, 150, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// 1: moments timeline, 0: chat session
			req.scene = isFriend ? 1 : 0;
			wxApi.sendReq(req);
		}

	}
	
	/**
	 * Rebinds every data view from Global and is safe to call repeatedly, since each call
	 * overwrites text, images and listeners.
	 */
	private void refresh() {
		model = Global.getCrowd(crowdId);
		// Uses the full poster URL, not the thumbnail; if loading fails, the crowd_default image
		// is shown.
		loadImage(model.getPoster().getUrl(), uiPosterImg,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						uiPosterImg.setImageResource(R.drawable.crowd_default);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// The QR code is drawn at height pixels; if encoding fails, the trace is printed and the
		// previous image stays.
		try {
			Bitmap bitmap = QRCodeCreate.Create2DCode(model.getQrcode(), height);
			uiCrowdQrcodeImg.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Set unconditionally here and then again below only when non-null.
		uiDescriptionTv.setText(model.getDescription());
		if (model.getAlias() != null) {
			uiYoumingnoTv.setText("有名号. " + model.getAlias());
		}
		if (model.getName() != null) {
			uiCrowdNameTv.setText(model.getName());
		}
		if (model.getDescription() != null) {
			uiDescriptionTv.setText(model.getDescription());
		}

		UserInCrowdInfoModel uici_model = Global.getUserInCrowdInfo(
				Global.getUserId(), crowdId);
		OtherUserModel otheruser_model = Global
				.getOtherUserModel(Global.getUserId());
		// Joins each picked name's value with "_" and skips null values; for example values "x",
		// null, "z" give "x_z".
		if (model.getUai_picked_names() != null) {
			String pickedValues = "";
			for (String name : model.getUai_picked_names()) {
				String value = Global.getUaiValue(uici_model, otheruser_model,
						name);
				if (value != null) {
					if (TextUtils.isEmpty(pickedValues)) {
						pickedValues = value;
					} else {
						pickedValues += "_" + value;
					}
				}
			}
			uiPickedNamesTv.setText(pickedValues);
		}
		// Only the crowd owner sees the edit icon, which opens CrowdEditActivity with the crowd id
		// as a String.
		if (model.getOwner_id().equals(Global.getUserId())) {
			uiEditImage.setVisibility(View.VISIBLE);
			uiEditImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CrowdCardActivity.this,
							CrowdEditActivity.class);
					intent.putExtra("crowd_id", String.valueOf(model.getId()));
					startActivity(intent);
				}
			});
		} else {
			uiEditImage.setVisibility(View.GONE);
		}

		uiCrowdQrcodeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CrowdCardActivity.this,
						CrowdBigHeadActivity.class);
				i.putExtra("crowd_id", model.getId());
				i.putExtra("crowd_image_type", "crowd_qrcode");
				startActivity(i);
			}
		});

		// Status 30 turns the bottom button into a join button that calls joinCrowd; any other
		// status shows invite instead.
		if (model.getStatus().intValue() == 30) {
			uiInviteOrGotoCrowdImg
					.setImageResource(R.drawable.button_goto_crowd_selector);
			uiInviteOrGotoCrowdTv.setText("入群");
			uiInviteOrGotoCrowdLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postMessage(I_SHOW_PROGRESS_DIALOG);
					CrowdMembershipProvider provider = new CrowdMembershipProvider(mContext);
					// The progress dialog shown before the call is dismissed first in the
					// callback, whatever the outcome.
					provider.joinCrowd(crowdId,
							new ApiCallbackImp() {
								@Override
								public void onRefreshUI(Object data) {
									CrowdCardActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
									// On failure, the provider's message is shown as a toast.
									if (super.success()) {
										CrowdMembershipResp respDTO=(CrowdMembershipResp) data;
										// If the returned crowd still has status 30, only a toast
										// confirms the request; otherwise the member, card and
										// crowd screens are told to refresh and the chat is
										// opened.
										if(respDTO.getCrowd().getStatus()
												.intValue() == 30){
											CrowdCardActivity.this.postMessage(
													I_MAKE_TOAST_SHORT,
													"您已经成功发送了入群申请");
										}else{
											// Type 1 on each action makes receivers such as this
											// activity's own call refresh.
											CrowdCardActivity.this.sendBroadcast(new LocalReceiverModel(
													"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY",
													1),
													new LocalReceiverModel(
															"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY",
															1),
													new LocalReceiverModel(
															"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD",
															1));
											Intent intent = new Intent(CrowdCardActivity.this,
													ChatActivity.class);
											intent.putExtra("showntype",
													String.valueOf(2));
											intent.putExtra("shownid",
													String.valueOf(crowdId));
											startActivity(intent);
											setResult(1030);
											Global.finishHoloExchangeActivity();
											finishActivity();
										}
									} else {
										CrowdCardActivity.this.postMessage(
												I_MAKE_TOAST_SHORT,
												getMessage());
									}
								}
							});
				}
			});
		} else {
			// With a from value other than the two constants, the listener set in init stays and
			// opens the invite screen.
			uiInviteOrGotoCrowdLayout.setVisibility(View.VISIBLE);
			uiInviteOrGotoCrowdTv.setText(R.string.crowd_invite);
			uiInviteOrGotoCrowdImg
					.setImageResource(R.drawable.button_invitetocrowd_selector);
			if(from ==TYPE_FROM_COMMON){
				uiInviteOrGotoCrowdLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CrowdCardActivity.this,
								CrowdAddMemberActivity.class);
						intent.putExtra("crowd_id", String.valueOf(crowdId));
						startActivity(intent);
					}
				});
			}else if(from == TYPE_FROM_SCAN){
				// Opened from a scan, the button goes straight to the crowd chat, sets result 1030
				// and finishes, as after a successful join.
				uiInviteOrGotoCrowdLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CrowdCardActivity.this,
								ChatActivity.class);
						intent.putExtra("showntype",
								String.valueOf(2));
						intent.putExtra("shownid",
								String.valueOf(crowdId));
						startActivity(intent);
						setResult(1030);
						Global.finishHoloExchangeActivity();
						finishActivity();
					}
				});
			}
		}
		// Copies the model's tags into a new list so uiPickedView never holds the model's own
		// list; null tags give an empty list.
		List<String> original_picked_tags = model.getPicked_tags();
		crowd_picked_tags = new ArrayList<String>();
		crowd_picked_tags.clear();
		if (original_picked_tags != null) {
			crowd_picked_tags.addAll(original_picked_tags);
		}
		uiPickedView.setTextViews(crowd_picked_tags);
	}

	/**
	 * Refreshes on type 1 broadcasts for this activity's action and ignores every other type.
	 */
	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int type, Object data) {
			switch (type) {
			case 1:
				refresh();
				break;
			default:
				break;
			}
		}
	};
}
