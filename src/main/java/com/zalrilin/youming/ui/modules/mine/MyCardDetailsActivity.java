/*
 * Shows the signed-in user's own business card and lets the user share it to WeChat. onCreate
 * reads the user model and sharing settings from Global, binds the views, fills them through
 * refreshUI and asks the sync task to refresh the user's record. A local broadcast of type 1 runs
 * refreshUI again, which reloads images only when the model's update date has changed. Contact,
 * job and profile rows are inflated by showView into container layouts that are emptied first, so
 * repeated refreshes replace rows rather than duplicating them. The share popup calls initInfo,
 * which loads the avatar thumbnail and then hands it, or a default head, to shareWebPage.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.enrique.stackblur.StackBlurManager;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.service.task.OtherUserSyncTask;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.modules.comuse.BigHeadActivity;
import com.zalrilin.youming.ui.view.details.MineDampScrollView;
import com.zalrilin.youming.ui.view.popupwindow.PopUpShareView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youming.util.Util;
import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: MyCardDetailsActivity
 * @Description: 我的名片详细
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility", "ResourceAsColor",
		"HandlerLeak" })
public class MyCardDetailsActivity extends BaseActivity {

	// Holds the most recently created instance of this screen; it is assigned at the end of
	// onCreate.
	public static Activity instance = null;

	// Snapshot of the current user from Global; refreshUI and initInfo read it again each time
	// they run.
	private MyUserModel model;
	private RelativeLayout uiParent;
	private LinearLayout uiFootLayout, uiShareLayout, backLayout, uiEditLayout;
	private ImageView uiBackgroundImg, uiCardHeadImage, uiChatImg, uiMoreImg,
			uiPosterImage, uiCityImg;
	private ImageView uiMobileImg, uiWeichatImg, uiQQImg;// 公有名片
	private LinearLayout weixinLayout, QQLayout, mobliephoneLayout,
			telephonefaxLayout, emailLayout, websiteLayout, addressLayout,
			additionalLayout, jobParentLayout;
	private TextView uiIndustryTv, uiCityTv, nameTv, youmeNoTv, publicTv;
	private MineDampScrollView scrollView;
	// Sharing settings, read once in onCreate; MyShare uses them to decide which privacy icons to
	// show.
	private SettingSub settingSub;

	// Blur helper, replaced each time initBackground blurs a poster bitmap.
	private StackBlurManager stackBlurManager;

	// Model whose update date was last used to load the images; refreshUI compares against it to
	// decide whether to reload.
	private MyUserModel tmpModel;

	// Created in onCreate and used only by updateSpecil, to request a refresh of the user's own
	// record.
	private OtherUserSyncTask mOtherUserSyncTask;

	/**
	 * 分享弹窗
	 */
	private PopUpShareView menuWindow;

	// 名片分享
	private String description;
	// Thumbnail last passed to shareWebPage; onDestroy drops the reference.
	private Bitmap bitmap;

	// Only broadcast type 1 is acted on, and it re-runs refreshUI without forcing an image reload;
	// other types are ignored.
	private LocalReceiver receiver = new LocalReceiver() {
		public void onReceive(int receiverType, Object obj) {
			switch (receiverType) {
			case 1:
				refreshUI(false);
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_mycard);
		// The receiver listens for this action until onDestroy unregisters it, so a type 1
		// broadcast refreshes the card for as long as the activity exists.
		LocalBroadcastManager.getInstance(MyCardDetailsActivity.this)
				.registerReceiver(
						receiver,
						new IntentFilter(
								"com.zalrilin.youming.ui.modules.mine.S_ACTION_MYCARDDETAILSACTIVITY"));
		// If Global has no current user, refreshUI(true) finishes the activity and updateSpecil
		// returns early.
		model = Global.getCurrentMyUser();
		settingSub = Global.getSettingShare();
		mOtherUserSyncTask = new OtherUserSyncTask(this);
		// initView must run before refreshUI and initListener, because both dereference the view
		// fields it assigns.
		initView();
		refreshUI(true);
		initListener();
		MyCardDetailsActivity.instance = this;

		updateSpecil();
	}

	protected void onStart() {
		super.onStart();

	}

	protected void onResume() {
		super.onResume();

	}

	// Wraps the user's own id in a one-element list, since the sync task takes a list. A null
	// model or a null id sends no request.
	private void updateSpecil() {
		if (null == model) {
			return;
		}
		Integer userid = model.getPublicinfo().getUser_id();
		if (null != userid) {
			List<Integer> user_id_list = new ArrayList<Integer>();
			user_id_list.add(userid);
			mOtherUserSyncTask.updataSpecifiedUsers(user_id_list);
		}
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化控件
	 */
	public void initView() {

		// 父布局
		uiParent = (RelativeLayout) findViewById(R.id.mycarddetail_parent);
		// 模糊背景
		uiBackgroundImg = (ImageView) findViewById(R.id.mycarddetail__background_img);
		// 海报图
		uiPosterImage = (ImageView) findViewById(R.id.mine_mycard_img);
		// 动态设置海报图片布局的长宽
		ViewGroup.LayoutParams params = uiPosterImage.getLayoutParams();
		// Makes the poster square with side width; for example, a width of 1080 gives a 1080 x
		// 1080 poster that CENTER_CROP fills without distortion.
		params.width = width;
		params.height = width;
		uiPosterImage.setLayoutParams(params);
		uiPosterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 滚动View
		uiFootLayout = (LinearLayout) findViewById(R.id.foot_layout);
		scrollView = (MineDampScrollView) findViewById(R.id.mycarddetails_damp_scrollview);
		FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The negative top margin of width / 5 pulls the scroll view up over the poster; a width
		// of 1080 gives a margin of -216.
		fLayoutParams.setMargins(0, -width / 5, 0, 0);
		scrollView.setLayoutParams(fLayoutParams);
		scrollView.setLinearLayoutView(uiFootLayout);
		scrollView.setmContext(mContext);
		// 编辑按钮
		uiEditLayout = (LinearLayout) findViewById(R.id.mine_details_editorcard);
		// 分享按钮
		uiShareLayout = (LinearLayout) findViewById(R.id.mine_details_editorcard_share);
		// 返回按钮
		backLayout = (LinearLayout) findViewById(R.id.mycarddetails_back_layout);
		// 头像
		uiCardHeadImage = (ImageView) findViewById(R.id.mine_details_head);
		// 聊天
		uiChatImg = (ImageView) findViewById(R.id.img_details_chat);
		// 更多
		uiMoreImg = (ImageView) findViewById(R.id.img_mycarddetails_more);
		// 手机
		uiMobileImg = (ImageView) findViewById(R.id.img_myuser_mobile);
		// 微信
		uiWeichatImg = (ImageView) findViewById(R.id.img_myuser_weixin);
		// QQ
		uiQQImg = (ImageView) findViewById(R.id.img_myuser_qq);
		// 公有名片隐私策略
		publicTv = (TextView) findViewById(R.id.tv_myuser_details_publicinfo);
		// 有名号
		youmeNoTv = (TextView) findViewById(R.id.tv_mycard_youmeno);
		// 姓名
		nameTv = (TextView) findViewById(R.id.mine_details_name);
		// 行业层Tv
		uiIndustryTv = (TextView) findViewById(R.id.industry_layoutTv);
		// 地点层Tv
		uiCityTv = (TextView) findViewById(R.id.city_layoutTv);
		// 地点
		uiCityImg = (ImageView) findViewById(R.id.city_icon_img);
		// 职位
		jobParentLayout = (LinearLayout) findViewById(R.id.layout_myuser_job);
		// 手机
		mobliephoneLayout = (LinearLayout) findViewById(R.id.moble_layout_parent);
		// 电话
		telephonefaxLayout = (LinearLayout) findViewById(R.id.fax_layout_parent);
		// 邮箱
		emailLayout = (LinearLayout) findViewById(R.id.email_layout);
		// 网址
		websiteLayout = (LinearLayout) findViewById(R.id.website_layout);
		// 地址
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		// 微信
		weixinLayout = (LinearLayout) findViewById(R.id.weixin_layout);
		// QQ
		QQLayout = (LinearLayout) findViewById(R.id.QQ_layout);
		// 个人简介布局
		additionalLayout = (LinearLayout) findViewById(R.id.mine_additional_layout);
	}

	/**
	 * 
	 * @Title: initListener
	 * @Description: 初始化监听
	 */
	private void initListener() {
		// 名片分享监听
		uiShareLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new popup is built on each click and stored in menuWindow, because
				// itemsOnClick dismisses whatever popup this field holds.
				menuWindow = new PopUpShareView(MyCardDetailsActivity.this,
						itemsOnClick);
				menuWindow.showAtLocation(uiParent, Gravity.CENTER, 0, 0);
			}
		});
		// 返回按钮监听
		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishActivity();
			}
		});
		// 大头按钮监听
		uiCardHeadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCardDetailsActivity.this,
						BigHeadActivity.class);
				// Avatar data is read from Global at click time rather than from the model field,
				// so the big-head screen gets the latest image.
				intent.putExtra("otheruser_id", Global.getCurrentMyUser()
						.getPublicinfo().getUser_id());
				intent.putExtra("image", Global.getCurrentMyUser()
						.getPublicinfo().getImage());
				startActivity(intent);
			}
		});
		// 下拉监听
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// Scroll offset seen at the previous poll of the handler below.
			private int lastY = 0;

			// Time of the last finger lift that started a poll chain.
			private long secondTime = 0;

			// Polls every 300 ms after a finger lift until scrolling stops. For example, a lift at
			// scrollY 400 with lastY 0 re-posts and stores 400; if the next poll still reads 400,
			// the footer fades back in.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scrollView = (View) msg.obj;
					switch (msg.what) {
					case 1:
						if (scrollView.getScrollY() == lastY) {
							// 停止滚动
							uiFootLayout
									.setAnimation(AnimationUtils.loadAnimation(
											mContext,
											R.anim.button_show_animation));
							uiFootLayout.setVisibility(View.VISIBLE);
						} else {
							Message message = handler.obtainMessage(1,
									scrollView);
							handler.sendMessageDelayed(message, 300);
							int scrollY = scrollView.getScrollY();
							lastY = scrollY;
						}
						break;
					}
				}
			};

			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.e("", "Action:" + event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// 防止联系人快速手动滚动，出现菜单栏忽现忽隐情况
					if (Math.abs(secondTime - System.currentTimeMillis()) > 1000) {
						secondTime = System.currentTimeMillis();
						Message message = handler.obtainMessage(1, v);
						handler.sendMessageDelayed(message, 300);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// 隐藏菜单栏
					uiFootLayout.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// 第二个手指碰触屏幕
					uiFootLayout.setVisibility(View.GONE);
					break;
				}
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// and damps on its own.
				return false;
			}
		});
		// 聊天监听
		uiChatImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChatActivity.class);
				// Both extras are passed as strings: showntype "1" and the user's own id.
				intent.putExtra("showntype", String.valueOf(1));
				intent.putExtra("shownid",
						String.valueOf(Global.getUserId()));
				startActivity(intent);
				// This screen closes once the chat screen has been started.
				finishActivity();
			}
		});
		// 编辑监听
		uiEditLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyCardDetailsActivity.this,
						EditCardActivity.class);
				startActivity(intent);
			}
		});
		// 更多监听
		uiMoreImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MoreActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 
	 * @Title: initInfo
	 * @Description: 配置信息
	 */
	private void initInfo(final boolean isFriend) {
		// description is set only when title and company are both non-null; otherwise it keeps its
		// previous value, which is null on the first share. For example, department "Sales", title
		// "Lead" and company "Acme" give "职位：Sales  Lead" followed by a newline and "公司：Acme".
		model = Global.getCurrentMyUser();
		if (model.getPublicinfo().getDepartment() == null
				&& model.getPublicinfo().getTitle() != null
				&& model.getPublicinfo().getCompany() != null) {
			description = "职位：" + model.getPublicinfo().getTitle() + "\n"
					+ "公司：" + model.getPublicinfo().getCompany();
		} else if (model.getPublicinfo().getDepartment() != null
				&& model.getPublicinfo().getTitle() != null
				&& model.getPublicinfo().getCompany() != null) {
			description = "职位：" + model.getPublicinfo().getDepartment() + "  "
					+ model.getPublicinfo().getTitle() + "\n" + "公司："
					+ model.getPublicinfo().getCompany();
		}
		// Sharing happens in the loader callbacks, not when initInfo returns. isFriend is final so
		// those callbacks can read it. Failure and cancel share the default head drawable instead
		// of the avatar.
		UniversalImageLoader
				.getInstance()
				.loadBitmap(model.getPublicinfo().getImage().getThumbnail(),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								LogUtils.v("", "onLoadingStarted");
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								LogUtils.v("", "onLoadingFailed");
								bitmap = BitmapFactory.decodeResource(
										mContext.getResources(),
										R.drawable.default_user_head);
								shareWebPage(isFriend, model.getPublicinfo().getName()
										+ "的名片", model.getPublicinfo().getQrcode(),
										description, bitmap);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The loaded avatar thumbnail becomes the share thumbnail;
								// on failure or cancel the default head is shared instead.
								if (loadedImage != null) {
									bitmap = loadedImage;
									shareWebPage(isFriend,
											model.getPublicinfo().getName()
													+ "的名片", model
													.getPublicinfo().getQrcode(),
											description, bitmap);// 分享名片页面
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								LogUtils.v("", "onLoadingCancelled");
								bitmap = BitmapFactory.decodeResource(
										mContext.getResources(),
										R.drawable.default_user_head);
								shareWebPage(isFriend, model.getPublicinfo().getName()
										+ "的名片", model.getPublicinfo().getQrcode(),
										description, bitmap);
							}
						});
	}

	// Builds a web-page message whose link is sendUrl, which initInfo fills from the user's qrcode
	// field. The thumbnail is scaled to 150 x 150 and converted to bytes before sending. If WeChat
	// is not installed, a short toast is shown and nothing is sent.
	private void shareWebPage(boolean isFriend, String sendTitle,
			String sendUrl, String sendDescription, Bitmap sendBitmap) {
		// check weather installed weixin
		if (!wxApi.isWXAppInstalled()) {
			postMessage(I_MAKE_TOAST_SHORT,
					"您目前尚未安装微信，无法使用微信分享。");
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = sendUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = sendTitle;
		msg.description = sendDescription;
		Bitmap thumb = Bitmap.createScaledBitmap(sendBitmap, 150, 150, true);
		msg.thumbData = Util.bmpToByteArray(thumb,
				true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// true, which comes from the friend-circle item, posts to the timeline; false opens a chat
		// session.
		req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	/**
	 * 
	 * @Title: refreshImageView
	 * @Description: 加载图片
	 */
	public void refreshImageView() {
		// The background is blurred first, then the avatar and poster are loaded; a failed poster
		// load falls back to the card_default drawable.
		initBackground();
		loadImage(model.getPublicinfo().getImage().getThumbnail(),
				uiCardHeadImage);
		loadImage(model.getPublicinfo().getPoster().getUrl(), uiPosterImage,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						uiPosterImage.setImageResource(R.drawable.card_default);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * 
	 * @Title: refreshUI
	 * @Description: 刷新
	 */
	public void refreshUI(boolean onCreateMethod) {

		// The field is checked before Global is read again, so a screen opened without a current
		// user closes immediately.
		if (null == model) {
			finishActivity();
			return;
		}
		model = Global.getCurrentMyUser();

		/**
		 * 如果是第一次加载 就加载图片 否则在判读是否更新图片 更新后加载图片
		 */
		if (onCreateMethod) {
			tmpModel = model;
			refreshImageView();
		} else {
			// Images are reloaded only when the update timestamps differ in milliseconds, for
			// example 1000 against 2000; tmpModel then moves to the new model, so the next refresh
			// compares against it.
			if (model.getUpdate_date().getTime() != tmpModel.getUpdate_date()
					.getTime()) {
				refreshImageView();

				tmpModel = model;
			}
		}

		// 姓名
		if (model.getPublicinfo().getName() != null) {
			nameTv.setText(model.getPublicinfo().getName());
		}

		// 有名号
		if (model.getPublicinfo().getAlias() != null) {
			youmeNoTv.setText("有名号. " + model.getPublicinfo().getAlias());
		}

		// 邮箱地址
		if (model.getPublicinfo().getEmail() != null) {
			// The container is emptied before showView adds a row, because every refresh inflates
			// a fresh row.
			emailLayout.removeAllViews();
			emailLayout.setVisibility(View.VISIBLE);
			showView(emailLayout, "邮箱",
					model.getPublicinfo().getEmail(), true);
		} else {
			emailLayout.setVisibility(View.GONE);
		}

		// 主页
		if (model.getPublicinfo().getWebsite() != null) {
			websiteLayout.removeAllViews();
			websiteLayout.setVisibility(View.VISIBLE);
			showView(websiteLayout, "主页", model.getPublicinfo().getWebsite(),
					true);
		} else {
			websiteLayout.setVisibility(View.GONE);
		}
		// 地址
		if (model.getPublicinfo().getAddress() != null
				|| model.getPublicinfo().getCity() != null) {
			addressLayout.removeAllViews();
			addressLayout.setVisibility(View.VISIBLE);
			if (model.getPublicinfo().getCity() != null
					|| model.getPublicinfo().getProvince() != null
					|| model.getPublicinfo().getDistrict() != null) {
				// When province equals city, the province is left out so the name is not shown
				// twice. For example, province "北京", city "北京", district "朝阳" and address "X路"
				// give "北京朝阳X路".
				if (model.getPublicinfo().getProvince()
						.equals(model.getPublicinfo().getCity())
						&& model.getPublicinfo().getAddress() != null) {
					showView(addressLayout, "地址",
							model.getPublicinfo().getCity()
									+ model.getPublicinfo().getDistrict()
									+ model.getPublicinfo().getAddress(), true);
				} else if (model.getPublicinfo().getProvince()
						.equals(model.getPublicinfo().getCity())
						&& model.getPublicinfo().getAddress() == null) {
					showView(addressLayout, "地址",
							model.getPublicinfo().getCity()
									+ model.getPublicinfo().getDistrict(), true);
				} else if (model.getPublicinfo().getAddress() == null) {
					showView(addressLayout, "地址", model.getPublicinfo()
							.getProvince()
							+ model.getPublicinfo().getCity()
							+ model.getPublicinfo().getDistrict(), true);
				} else {
					showView(addressLayout, "地址",
							model.getPublicinfo().getProvince()
									+ model.getPublicinfo().getCity()
									+ model.getPublicinfo().getDistrict()
									+ model.getPublicinfo().getAddress(), true);
				}
			} else {
				// With no city, province or district, the address is shown alone.
				showView(addressLayout, "地址", model.getPublicinfo()
						.getAddress(), true);
			}
		} else {
			addressLayout.setVisibility(View.GONE);
		}
		// QQ
		if (model.getPublicinfo().getQq() != null) {
			QQLayout.removeAllViews();
			QQLayout.setVisibility(View.VISIBLE);
			if ((model != null)
					&& (model.getRelation() != null)
					&& (model.getRelation().getRelationinfo() != null)
					&& (model.getRelation().getRelationinfo().getMy_share() != null)
					&& !(model.getRelation().getRelationinfo().getMy_share()
							.isQq_shared())) {
				showView(QQLayout,
						getResources().getString(R.string.QQ),
						model.getPublicinfo().getQq(), true, true);
			} else {
				showView(QQLayout,
						getResources().getString(R.string.QQ),
						model.getPublicinfo().getQq(), true, true);
			}
		} else {
			QQLayout.setVisibility(View.GONE);
		}
		// 微信
		if (model.getPublicinfo().getWeixin() != null) {
			weixinLayout.removeAllViews();
			weixinLayout.setVisibility(View.VISIBLE);
			if ((model != null)
					&& (model.getRelation() != null)
					&& (model.getRelation().getRelationinfo() != null)
					&& (model.getRelation().getRelationinfo().getMy_share() != null)
					&& !(model.getRelation().getRelationinfo().getMy_share()
							.isWeixin_shared())) {
				// 隐私策略
				showView(weixinLayout, "微信", model.getPublicinfo().getWeixin(),
						true, true);
			} else {
				showView(weixinLayout, "微信", model.getPublicinfo().getWeixin(),
						true, true);
			}
		} else {
			weixinLayout.setVisibility(View.GONE);
		}
		// 个人简介
		if (model.getPublicinfo().getDescription() != null) {
			additionalLayout.removeAllViews();
			additionalLayout.setVisibility(View.VISIBLE);
			showView(additionalLayout, "个人简介",
					model.getPublicinfo().getDescription(), true);
		} else {
			additionalLayout.setVisibility(View.GONE);
		}
		// 行业
		if (model.getPublicinfo().getIndustry() != null) {
			// In the else branch, INVISIBLE keeps the industry text's space in the layout, while a
			// missing city below removes both the text and its icon with GONE.
			uiIndustryTv.setText(model.getPublicinfo().getIndustry());
		} else {
			uiIndustryTv.setVisibility(View.INVISIBLE);
		}
		// 地点
		if (model.getPublicinfo().getCity() != null) {
			// The two leading spaces separate the city name from the location icon beside it.
			uiCityTv.setText("  " + model.getPublicinfo().getCity());
		} else {
			uiCityTv.setVisibility(View.GONE);
			uiCityImg.setVisibility(View.GONE);
		}
		// 显示公有多手机/座机
		showMultiPhoneOrMobileLayout(model);
		// Jobs are rebuilt from the model on every refresh; MyShare then updates the privacy icons
		// from the settings read in onCreate.
		showJobView(jobParentLayout);
		MyShare(settingSub);
	}

	// The cache key is S_IMAGE_PATH_THUMBNAIL plus the hash code of the full poster URL. A cached
	// bitmap is blurred at once with radius 250; otherwise the poster is loaded and blurred in the
	// completion callback. On failure or cancel the background is left as it was.
	private void initBackground() {
		if (model.getPublicinfo().getPoster() != null) {
			String url = "http://server.example/app/"
					+ model.getPublicinfo().getPoster().getUrl();
			Bitmap bitmap = BitmapUtil.readFromLocal(S_IMAGE_PATH_THUMBNAIL
					+ url.hashCode());
			if (bitmap == null) {
				// 加载图片的时候，图片未缓存
				if (model.getPublicinfo().getPoster() != null) {
					UniversalImageLoader.getInstance().loadBitmap(
							model.getPublicinfo().getPoster().getUrl(),
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap bitmap) {
									stackBlurManager = new StackBlurManager(
											bitmap);
									stackBlurManager.process(250);
									uiBackgroundImg
											.setImageBitmap(stackBlurManager
													.returnBlurredImage());
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}
			} else {
				stackBlurManager = new StackBlurManager(bitmap);
				stackBlurManager.process(250);
				uiBackgroundImg.setImageBitmap(stackBlurManager
						.returnBlurredImage());
			}
		}
	}

	// Each enabled share flag shows its icon and sets the label. Only when all three flags are off
	// does the label end in "无". This method never hides icons.
	private void MyShare(SettingSub settingSub) {
		if (settingSub.getMy_share().isPhone_shared()) {
			publicTv.setText("我的隐私策略");
			uiMobileImg.setVisibility(View.VISIBLE);
		}

		if (settingSub.getMy_share().isWeixin_shared()) {
			publicTv.setText("我的隐私策略");
			uiWeichatImg.setVisibility(View.VISIBLE);

		}
		if (settingSub.getMy_share().isQq_shared()) {
			publicTv.setText("我的隐私策略");
			uiQQImg.setVisibility(View.VISIBLE);

		}
		if (!settingSub.getMy_share().isQq_shared()
				&& !settingSub.getMy_share().isWeixin_shared()
				&& !settingSub.getMy_share().isPhone_shared()) {
			publicTv.setText("我的隐私策略   无");
		}
	}

	// A main job uses two lines: company, then department and title joined by one space. Any other
	// job uses a single line of company, department and title, each part after the first non-empty
	// part preceded by three spaces. Empty parts are skipped; for example, company "A", empty
	// department and title "B" give "A   B".
	public void showJobViewSubMulite(LinearLayout layout, JobSubDJO job,
			boolean showLine, boolean isMain) {
		if (isMain) {
			View viewMain = (LinearLayout) getLayoutInflater().inflate(
					R.layout.public_job_more_item_main, null);
			TextView uiDepartmentAndTitleTv = (TextView) viewMain
					.findViewById(R.id.tv_user_more_department_and_title);
			TextView uiCompanyTvMain = (TextView) viewMain
					.findViewById(R.id.tv_user_more_company);
			ImageView line = (ImageView) viewMain
					.findViewById(R.id.img_publicjob_line);
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(job.getCompany())) {
				uiCompanyTvMain.setText(job.getCompany());
			}
			if (!TextUtils.isEmpty(job.getDepartment())) {
				sb.append(job.getDepartment() + " ");
			}
			if (!TextUtils.isEmpty(job.getTitle())) {
				sb.append(job.getTitle());
			}
			uiDepartmentAndTitleTv.setText(sb.toString());
			if (showLine) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
			layout.addView(viewMain);
		} else {
			View viewMain = (LinearLayout) getLayoutInflater().inflate(
					R.layout.public_job_more_item, null);
			TextView uiCompanyTvMain = (TextView) viewMain
					.findViewById(R.id.tv_user_more_company);
			ImageView line = (ImageView) viewMain
					.findViewById(R.id.img_publicjob_line);
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(job.getCompany())) {
				sb.append(job.getCompany());
			}
			if (!TextUtils.isEmpty(job.getDepartment())) {
				sb.append("   " + job.getDepartment());
			}
			if (!TextUtils.isEmpty(job.getTitle())) {
				sb.append("   " + job.getTitle());
			}

			uiCompanyTvMain.setText(sb.toString());

			if (showLine) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
			layout.addView(viewMain);
		}
	}

	public void showJobViewSubMulite(LinearLayout layout, JobSubDJO job,
			boolean showLine) {
		// Jobs added through this overload use the single-line layout for other jobs.
		showJobViewSubMulite(layout, job, showLine, false);
	}

	/**
	 * 
	 * @Title: showJobView
	 * @Description: 职位信息
	 * @param layout
	 */
	public void showJobView(LinearLayout layout) {
		// The main job is built from the public info's company, department and title. A divider
		// follows each entry except the last one shown; for example, with two other jobs, the main
		// job and the first other job get dividers and the second does not.
		layout.setVisibility(View.VISIBLE);
		layout.removeAllViews();

		JobSubDJO job = new JobSubDJO();
		job.setCompany(model.getPublicinfo().getCompany());
		job.setDepartment(model.getPublicinfo().getDepartment());
		job.setTitle(model.getPublicinfo().getTitle());
		if (model.getPublicinfo().getOther_job_list() == null
				|| model.getPublicinfo().getOther_job_list().size() == 0) {
			showJobViewSubMulite(layout, job, false, true);
		} else {
			showJobViewSubMulite(layout, job, true, true);
			List<JobSubDJO> otheruser_list = model.getPublicinfo()
					.getOther_job_list();
			for (int i = 0; i < otheruser_list.size(); i++) {
				if (otheruser_list.size() == i + 1) {
					showJobViewSubMulite(layout, otheruser_list.get(i), false);
				} else {
					showJobViewSubMulite(layout, otheruser_list.get(i), true);
				}

			}
		}

	}

	/**
	 * 
	 * @Title: showMultiPhoneOrMobileLayout
	 * @Description: 显示多手机/座机
	 * @param model
	 */
	private void showMultiPhoneOrMobileLayout(MyUserModel model) {
		// Type 1 is mobile, 2 is landline and 3 is fax; entries with a null number are skipped. A
		// row's divider is shown unless it is the list's last entry; for example, in [mobile,
		// landline, mobile] only the third row has none. A null or empty list leaves both
		// containers untouched.
		List<PhoneSubDJO> phone = model.getPublicinfo().getPhone_list();
		if (phone != null && !phone.isEmpty()) {
			mobliephoneLayout.removeAllViews();
			telephonefaxLayout.removeAllViews();
			// Only the first mobile number is passed the status-icon flag; the rows after it use
			// the four-argument overload.
			boolean isFirstLayout = true;
			for (int i = 0; i < phone.size(); i++) {
				// 类型 1：手机
				if (phone.get(i).getType().intValue() == 1
						&& model.getPublicinfo().getPhone_list().get(i)
								.getNumber() != null) {
					if (isFirstLayout) {
						isFirstLayout = false;
						mobliephoneLayout.setVisibility(View.VISIBLE);
						if ((model != null)
								&& (model.getRelation() != null)
								&& (model.getRelation().getRelationinfo() != null)
								&& (model.getRelation().getRelationinfo()
										.getMy_share() != null)
								&& !(model.getRelation().getRelationinfo()
										.getMy_share().isPhone_shared())) {
							// 隐私策略
							showView(mobliephoneLayout, "手机", model
									.getPublicinfo().getPhone_list().get(i)
									.getNumber(), true, i + 1 != phone.size());
						} else {
							showView(mobliephoneLayout, "手机", model
									.getPublicinfo().getPhone_list().get(i)
									.getNumber(), true, i + 1 != phone.size());
						}
					} else {
						showView(mobliephoneLayout, "手机", model.getPublicinfo()
								.getPhone_list().get(i).getNumber(), i + 1 != phone
								.size());
					}
				}
				// 类型 2：座机，3：传真
				if (phone.get(i).getType().intValue() == 2
						&& model.getPublicinfo().getPhone_list().get(i)
								.getNumber() != null) {
					showView(telephonefaxLayout, "座机", model.getPublicinfo()
							.getPhone_list().get(i).getNumber(), i + 1 != phone
							.size());
					telephonefaxLayout.setVisibility(View.VISIBLE);
				} else if (phone.get(i).getType().intValue() == 3
						&& model.getPublicinfo().getPhone_list().get(i)
								.getNumber() != null) {
					showView(telephonefaxLayout, "传真", model.getPublicinfo()
							.getPhone_list().get(i).getNumber(), i + 1 != phone
							.size());
					telephonefaxLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// Passes false for isStatusVisible, so the right-hand icon is hidden unless the title rules in
	// the five-argument form show it.
	private void showView(LinearLayout layout, String title, String content,
			boolean isShowLine) {
		showView(layout, title, content, false, isShowLine);
	}

	// Inflates one row and sets its divider and right-hand icon from the flags. The title-specific
	// block then runs and can override both icons; for example, "手机" always shows both. content is
	// final because the click handlers capture it. Unknown titles keep an INVISIBLE right-hand
	// icon, so the row keeps its spacing.
	private void showView(LinearLayout layout, String title,
			final String content, boolean isStatusVisible, boolean isShowLine) {

		View view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.public_carddetails_add_layout, null);
		LinearLayout addtionnalLayout = (LinearLayout) view
				.findViewById(R.id.additional_info_layout);
		TextView titleTextView = (TextView) view.findViewById(R.id.type_text);
		TextView numberView = (TextView) view.findViewById(R.id.content_text);
		ImageView imageview_one = (ImageView) view
				.findViewById(R.id.image_left);
		ImageView imageview_two = (ImageView) view
				.findViewById(R.id.image_right);

		ImageView imageLine = (ImageView) view.findViewById(R.id.img_line);
		if (isShowLine) {
			imageLine.setVisibility(View.VISIBLE);
		} else {
			imageLine.setVisibility(View.GONE);
		}

		if (isStatusVisible) {
			imageview_two.setVisibility(View.VISIBLE);
		} else {
			imageview_two.setVisibility(View.GONE);
		}
		if ("手机".equals(title)) {
			imageview_one.setVisibility(View.VISIBLE);
			imageview_two.setVisibility(View.VISIBLE);
			// 拨打电话监听
			imageview_two.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SystemUtils.callPhone(MyCardDetailsActivity.this, content);
				}
			});
			// 发送短信监听
			imageview_one.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SystemUtils
							.sendMessage(MyCardDetailsActivity.this, content);
				}
			});
		} else if ("微信".equals(title)) {
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.INVISIBLE);
		} else if ("行业".equals(title)) {
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.INVISIBLE);
		} else if (getResources().getString(R.string.QQ).equals(title)) {
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.INVISIBLE);
		} else if ("邮箱".equals(title)) {
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.VISIBLE);
			imageview_two.setImageResource(R.drawable.email_icon);
			// 发送邮件监听
			imageview_two.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// If no app can send the email, a short toast is shown.
					try {
						SystemUtils.sendEmail(MyCardDetailsActivity.this,
								content);
					} catch (Exception e) {
						postMessage(I_MAKE_TOAST_SHORT,
								"未找到邮件发送软件");
					}
				}
			});
		} else if ("主页".equals(title)) {
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.VISIBLE);
			imageview_two.setImageResource(R.drawable.webpage_icon);
			// 点击网址
			imageview_two.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						SystemUtils.webview(MyCardDetailsActivity.this, content);
					} catch (Exception e) {
						postMessage(I_MAKE_TOAST_SHORT,
								"未找到浏览器软件");
					}
				}
			});
		} else if ("座机".equals(title)) {
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.VISIBLE);
			imageview_two.setImageResource(R.drawable.telephone_icon);
			// 拨打座机监听
			imageview_two.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SystemUtils.callPhone(MyCardDetailsActivity.this, content);
				}
			});
		} else if ("个人简介".equals(title)) {
			// A personal-profile row hides its title and both icons and shows the extra-info area
			// instead.
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.GONE);
			titleTextView.setVisibility(View.GONE);
			addtionnalLayout.setVisibility(View.VISIBLE);
		} else {
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.INVISIBLE);
		}
		titleTextView.setText(title);
		numberView.setText(content);
		layout.addView(view);
	}

	/**
	 * 为弹出窗口实现监听类
	 * 
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// The popup is dismissed before any share starts; the cancel item only dismisses it again.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// 分享给微信好友
			case R.id.img_shared_weixin:
				// false shares to a chat session; true, in the next case, shares to the timeline.
				initInfo(false);
				break;
			// 分享到朋友圈
			case R.id.img_shared_friend:
				initInfo(true);
				break;
			// 取消
			case R.id.img_shared_cancel:
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child screen started with request 2002 returns 1002, that result is passed on to
		// whoever started this screen.
		if (requestCode == 2002 && resultCode == 1002) {
			setResult(1002);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The avatar's image resources are released after the default back handling.
		BitmapUtil.releaseImageViewResouce(uiCardHeadImage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this screen's reference to the share thumbnail.
		if (bitmap != null) {
			bitmap = null;
		}
		// Unregisters the receiver added in onCreate before the image views are released.
		LocalBroadcastManager.getInstance(MyCardDetailsActivity.this)
		.unregisterReceiver(receiver);
		BitmapUtil.releaseImageViewResouce(uiBackgroundImg);
		BitmapUtil.releaseImageViewResouce(uiCardHeadImage);
		BitmapUtil.releaseImageViewResouce(uiChatImg);
		BitmapUtil.releaseImageViewResouce(uiMobileImg);
		BitmapUtil.releaseImageViewResouce(uiMoreImg);
		BitmapUtil.releaseImageViewResouce(uiPosterImage);
		BitmapUtil.releaseImageViewResouce(uiQQImg);
		BitmapUtil.releaseImageViewResouce(uiWeichatImg);
		BitmapUtil.releaseImageViewResouce(uiCityImg);
	}

}
