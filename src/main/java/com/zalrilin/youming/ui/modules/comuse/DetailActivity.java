/*
 * Shows the card of another user, built from a model passed in JSON extras or read from the Global
 * cache by user id. onCreate reads the extras, binds views, draws the card and asks YMService to
 * fetch this user's data. refreshUI picks the full-detail view (addData) or the stranger view
 * (addOtherData) from the relation status, and redraws the images only when the model's update
 * date changes. The swap buttons send a friend request through CardbookHelper and then broadcast
 * to several screens, including this one. The local receiver then re-reads the cache and refreshes
 * the card.
 */
package com.zalrilin.youming.ui.modules.comuse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.enrique.stackblur.StackBlurManager;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.details.PublicDampScrollView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/*Details page of another user's card, including what is shared (phone, WeChat and QQ)*/
@SuppressLint({ "RtlHardcoded", "InflateParams", "HandlerLeak", "NewApi" })
public class DetailActivity extends BaseActivity  {

	// Holds the blur worker for the background image; it is replaced on each blur, so only the
	// last one is kept.
	private StackBlurManager stackBlurManager;
	private ImageView uiBackgroundImg;
	private ImageView uiUserHeadImg;
	private ImageView uiUserPosterImg;
	private ImageButton uiSendEmailImgBut;
	private ImageButton uiComeWebImgBut;
	private ImageView uiCityImg;
	private ImageView uiSharePhoneImg;
	private ImageView uiShareWeichatImg;
	private ImageView uiShareQqImg;
	private ImageView uiMoreImg;//more setting,delete,friend group setting 
	private CardbookHelper helper;
	private TextView uiByTv;//add style title
	private TextView uiTimeTv;//add style time
	private LinearLayout uiBackLayout;
	private Button uiSwapBut;
	private Button uiWaitBut;
	private TextView uiSwapButtonNoticeTv;
	private RelativeLayout uiPersonalLayout;
	private LinearLayout uiStatusLayout;
	private LinearLayout uiNumberLayout;
	private LinearLayout uiMobileLayout;
	private LinearLayout uiTelephoneLayout;
	private LinearLayout uiAddressLayout;
	private LinearLayout uiWebsiteLayout;
	private LinearLayout uiFaxLayout;
	private LinearLayout uiPhoneLineLayout;
	private LinearLayout uiEmailLayout;
	private LinearLayout uiCompanyInfoLayout;
	private RelativeLayout uiQQLayout;
	private LinearLayout uiRecommendedLayout ;
	private RelativeLayout uiWeixinLayout;
	private ImageView uiRecommendedUserHeadImg;//recommend friend head
	private LinearLayout uiRecommendedUserLayout;
	private TextView uiRecommendedUserNameTv;//recommend friend name tv
	private OtherUserModel model;
	private TextView uiNameTv;
	private TextView uiPublicInfoTv;
	private TextView uiEmailTv;
	private TextView uiAddressTv;
	private TextView uiWebsiteTv;
	private TextView uiCompanyInfoTv;
	private TextView uiYoumenoTv;
	private TextView uiIndustryTv;
	private TextView uiCityTv;
	private TextView uiWeixinTv;
	private TextView uiQqTv;
	private TextView uiPersonalTv;
	// Group id from the "group_id" extra; it is only forwarded to CardSettingActivity as "mutile".
	private String mulitId;
	// Source type from the "type" extra. It goes to CardSettingActivity and is the request source
	// type when no recommender is set.
	private int types;//add type

	// A value of 1 makes refreshUI reload the model from the Global cache by userId. A value of 0
	// makes it keep the model parsed from the "content" extra.
	private int flag;//refresh
	private String userId;

	private LinearLayout uiMoreJobLayout;
	// Model whose images were last drawn; refreshUI(false) compares its update date with the
	// current model's to decide whether to reload images.
	private OtherUserModel tmpModel;
	// Recommender parsed from the "recommend" extra. When set, stranger view shows the recommender
	// row and swap requests go out with source type 8 and the recommender's name.
	private OtherUserModel recommendModel;//推荐

	// Registered in onCreate for this activity's action and removed in onDestroy. The swap
	// callbacks below broadcast identifier 1 to this same action, so a successful request lands
	// here.
	private LocalReceiver receiver = new LocalReceiver() {

		@Override
		public void onReceive(int identifier, Object data) {
			switch (identifier) {
			case 1:
				// Forces a cache read, so the refresh picks up the relation the request just
				// changed. refreshUI(false) redraws images only if the update date moved.
				flag = 1;
				refreshUI(false);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_carddetails);
		// CardbookHelper gets the base handler, so request results can come back through mHandler.
		helper = new CardbookHelper(this, mHandler);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY"));
		// Order matters. init reads the extras, findView binds the views that initListener and
		// refreshUI use, and updateSpecil reads model when it is set, from the extra or the cache,
		// and otherwise uses userId.
		init();
		findView();
		initListener();
		refreshUI(true);
		updateSpecil();
	}

	protected void onResume() {
		super.onResume();
	}

	//onlick listener
	private void initListener() {
		// The back row finishes through the base class's finishActivity rather than plain
		// finish().
		uiBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		uiSendEmailImgBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from starting the mail app, such as no app to handle it, becomes a
				// short toast instead of a crash.
				try {
					SystemUtils.sendEmail(DetailActivity.this, uiEmailTv.getText().toString());
				} catch (Exception e) {
					postMessage(I_MAKE_TOAST_SHORT, "未找到邮件发送软件");
				}
			}
		});

		uiMoreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the card settings with the type, group id and, if known, the user id. The
				// result comes back in onActivityResult under request code 2012.
				Intent intent = new Intent(DetailActivity.this, CardSettingActivity.class);
				intent.putExtra("type", types);
				intent.putExtra("mutile", mulitId);
				if(userId != null){
					intent.putExtra("otheruser_id", String.valueOf(userId));//usr id
				}
				startActivityForResult(intent, 2012);
			}
		});
	}

	//init add type(+)
	public void init(){
		// This id keys the Global cache. It must be numeric, because Integer.valueOf throws
		// NumberFormatException on any other text.
		userId = getIntent().getStringExtra("otheruser_id");
		types = getIntent().getIntExtra("type", 0);
		// With no "flag" extra the default is 1, so the card is drawn from the cache unless the
		// caller passes 0.
		flag = getIntent().getIntExtra("flag", 1);
		String recommend = getIntent().getStringExtra("recommend");
		// An empty or missing "recommend" extra leaves recommendModel null, which hides the
		// recommender row in stranger view.
		if (!TextUtils.isEmpty(recommend)) {
			recommendModel = JacksonFactory.getInstance().fromJson(recommend, OtherUserModel.class);
		}
		if (userId != null) {
			OtherUserModel localModel = Global.getOtherUserModel(Integer.valueOf(userId));
			String userInfo = getIntent().getStringExtra("content");
			if (!TextUtils.isEmpty(userInfo) && localModel != null) {
				OtherUserModel model = JacksonFactory.getInstance().fromJson(userInfo,OtherUserModel.class);
				// When the cached copy is newer than the "content" extra, flag is forced to 1.
				// refreshUI then shows the cache even if the caller asked for the extra.
				if (localModel.getUpdate_date().after(model.getUpdate_date())) {
					flag =1;
				}
			}
		}
		
		// The extra is parsed again into the field. This makes model non-null even in flag 1 mode,
		// so updateSpecil and the cache fallback can still use it.
		String userInfo = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(userInfo)) {
			model = JacksonFactory.getInstance().fromJson(userInfo,
					OtherUserModel.class);
		}
		mulitId = getIntent().getStringExtra("group_id");
	}

	private void updateSpecil() {
		Intent intent = new Intent(this, YMService.class);
		// This uses the model's publicinfo, or userId when there is no model. The type 530 request
		// is passed to YMService together with this user's id.
		intent.putExtra("otheruser_id", model != null ? String.valueOf(model.getPublicinfo().getUser_id()) : userId);
		intent.putExtra("type", YMService.TYPE_OTHERUSER_SPECIAL);
        startService(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the receiver from calling refreshUI on views that are being
		// torn down.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		//recycle image
		BitmapUtil.releaseImageViewResouce(uiUserHeadImg);
		BitmapUtil.releaseImageViewResouce(uiUserPosterImg);
		BitmapUtil.releaseImageViewResouce(uiMoreImg);
		BitmapUtil.releaseImageViewResouce(uiShareQqImg);
		BitmapUtil.releaseImageViewResouce(uiSharePhoneImg);
		BitmapUtil.releaseImageViewResouce(uiRecommendedUserHeadImg);
		BitmapUtil.releaseImageViewResouce(uiShareWeichatImg);
		BitmapUtil.releaseImageViewResouce(uiBackgroundImg);
	}

	/**find all views and do some params setting(scroll view)*/
	@SuppressLint("NewApi")
	public void findView() {
		uiSharePhoneImg = (ImageView) findViewById(R.id.img_otheruser_mobile);
		uiShareWeichatImg = (ImageView) findViewById(R.id.img_otheruser_weixin);
		uiShareQqImg = (ImageView) findViewById(R.id.img_otheruser_qq);
		uiSendEmailImgBut = (ImageButton) findViewById(R.id.o_d_emailimage);
		uiComeWebImgBut = (ImageButton) findViewById(R.id.o_d_mainpageimage);
		uiMoreImg = (ImageView) findViewById(R.id.details_menu);
		uiIndustryTv = (TextView) findViewById(R.id.industry_layoutTv);
		uiCityTv = (TextView) findViewById(R.id.city_layoutTv);
		uiCityImg = (ImageView) findViewById(R.id.city_icon_img);

		uiUserHeadImg = (ImageView) findViewById(R.id.public_details_head);
		uiBackgroundImg = (ImageView) findViewById(R.id.public_background_image);
		uiUserPosterImg = (ImageView) findViewById(R.id.public_mycard_imageview);
		
		// Sets the poster to a square with sides equal to width, which is not declared in this
		// class. CENTER_CROP fills the square without distorting the image.
		ViewGroup.LayoutParams params = uiUserPosterImg.getLayoutParams();  
		params.width = width;
		params.height = width;
		uiUserPosterImg.setLayoutParams(params);
		uiUserPosterImg.setScaleType(ImageView.ScaleType.CENTER_CROP);


		uiRecommendedUserHeadImg = (ImageView) findViewById(R.id.img_recommended_user);
		uiSwapBut = (Button) findViewById(R.id.swap_button);
		uiWaitBut = (Button) findViewById(R.id.wait_button);
		uiSwapButtonNoticeTv = (TextView) findViewById(R.id.swap_button_notice);
		uiStatusLayout = (LinearLayout) findViewById(R.id.state_layout);

		uiBackLayout = (LinearLayout) findViewById(R.id.groupcarddetails_back_layout);

		uiMoreJobLayout = (LinearLayout) findViewById(R.id.layout_otheruser_job);
		uiNumberLayout = (LinearLayout) findViewById(R.id.cardbook_number_layout);
		uiMobileLayout = (LinearLayout) findViewById(R.id.cardbook_mobelphone_layout);
		uiTelephoneLayout = (LinearLayout) findViewById(R.id.cardbook_telephone_layout);
		uiFaxLayout = (LinearLayout) findViewById(R.id.cardbook_fax_layout);
		uiPhoneLineLayout = (LinearLayout)findViewById(R.id.cardbook_line_layout);
		uiEmailLayout = (LinearLayout) findViewById(R.id.email_layout);
		uiWebsiteLayout = (LinearLayout) findViewById(R.id.website_details_layout);
		uiAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
		uiCompanyInfoLayout = (LinearLayout) findViewById(R.id.company_details_layout);
		uiWeixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
		uiQQLayout = (RelativeLayout) findViewById(R.id.qq_layout);
		uiPersonalLayout = (RelativeLayout) findViewById(R.id.add_info_layout);
		uiRecommendedLayout = (LinearLayout) findViewById(R.id.layout_recommend_info);
		uiRecommendedUserLayout = (LinearLayout) findViewById(R.id.layout_recommended_user);
		uiRecommendedUserNameTv = (TextView) findViewById(R.id.tv_recommended_user_name);

		
		uiPublicInfoTv = (TextView) findViewById(R.id.tv_otheruser_details_publicinfo);
		uiYoumenoTv = (TextView) findViewById(R.id.tv_otheruser_youmeno);
		uiNameTv = (TextView) findViewById(R.id.tv_otheruser_name_details);
		uiEmailTv = (TextView) findViewById(R.id.otheruser_details_email);
		uiWebsiteTv = (TextView) findViewById(R.id.otheruser_details_website);
		uiAddressTv = (TextView) findViewById(R.id.otheruser_details_address);
		uiTimeTv = (TextView) findViewById(R.id.otheruser_details_swapinfo);
		uiByTv = (TextView) findViewById(R.id.otheruser_details_swapby);
		uiCompanyInfoTv = (TextView) findViewById(R.id.otheruser_details_companydescription);
		uiWeixinTv = (TextView) findViewById(R.id.othercards_weixin);
		uiQqTv = (TextView) findViewById(R.id.othercards_QQ);
		uiPersonalTv = (TextView) findViewById(R.id.add_info_text);


		PublicDampScrollView scrollView = (PublicDampScrollView)findViewById(R.id.damp_scroll_view);  
		FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(  
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);  

		// A negative top margin of a fifth of width pulls the scroll view up over the header. For
		// example, width 1080 gives a margin of -216.
		fLayoutParams.setMargins(0, -width/5, 0, 0);
		scrollView.setLayoutParams(fLayoutParams);  

	}

	/**
	 * Determine whether you have my share model, if you have the share, we set on the visibility of the logo
	 */
	public void readModelAndcheckMyShare(){
		// The three cases with no relation, no relationinfo or no my_share all give the same label
		// with the "none" suffix. They also leave the share icons as they were.
		if (model.getRelation() == null) {
			uiPublicInfoTv.setText("我对"+ model.getPublicinfo().getName() +"的隐私策略" + "   无");
		}else if (model.getRelation() != null && model.getRelation().getRelationinfo() == null) {
			uiPublicInfoTv.setText("我对"+ model.getPublicinfo().getName() +"的隐私策略" + "   无");
		}else if (model.getRelation() != null && model.getRelation().getRelationinfo() != null && model.getRelation().getRelationinfo().getMy_share() == null ) {
			uiPublicInfoTv.setText("我对"+ model.getPublicinfo().getName() +"的隐私策略" + "   无");
		}else {
			// Each flag that is set shows its icon and drops the suffix. This code only ever makes
			// an icon visible, so an icon shown by an earlier refresh stays shown.
			if (model.getRelation().getRelationinfo().getMy_share().isPhone_shared()) {
				uiPublicInfoTv.setText("我对"+ model.getPublicinfo().getName() +"的隐私策略");
				uiSharePhoneImg.setVisibility(View.VISIBLE);
			}
			if (model.getRelation().getRelationinfo().getMy_share().isWeixin_shared()) {
				uiPublicInfoTv.setText("我对"+ model.getPublicinfo().getName() +"的隐私策略");
				uiShareWeichatImg.setVisibility(View.VISIBLE);
			}

			if(model.getRelation().getRelationinfo().getMy_share().isQq_shared()){
				uiPublicInfoTv.setText("我对"+ model.getPublicinfo().getName() +"的隐私策略");
				uiShareQqImg.setVisibility(View.VISIBLE);
			}
			// If none of the three flags is set, the suffix is put back, since no branch above
			// changed the label.
			if (!model.getRelation().getRelationinfo().getMy_share().isQq_shared() && !model.getRelation().getRelationinfo().getMy_share().isWeixin_shared() && !model.getRelation().getRelationinfo().getMy_share().isPhone_shared()) {
				uiPublicInfoTv.setText("我对"+ model.getPublicinfo().getName() +"的隐私策略" + "   无");
			}
		}
	}

	//using other properties according to the type.
	public void refreshUI(boolean onCreateMethod) {
		// The cache branch needs a non-null userId. A model missing from the cache leaves the
		// views as they are, and in that case model also becomes null for the image logic below.
		if (userId != null && flag == 1) {
			model = Global.getOtherUserModel(Integer.valueOf(userId));
			if (model != null) {
				// Status 1 or 3 gets the full card with contacts, jobs and source. Every other
				// status gets the reduced stranger view. Both paths dereference getRelation(), so
				// the model must carry a relation.
				if (model.getRelation().getStatus()==3 || model.getRelation().getStatus() == 1) {
					addData(model);
				}else {
					addOtherData(model);
				}
			}
		}else if(flag == 0 && model != null){
			// With flag 0 the model parsed from the "content" extra is drawn as it is, without a
			// cache read.
			if (model.getRelation().getStatus()==3 || model.getRelation().getStatus() == 1) {
				addData(model);
			}else {
				addOtherData(model);
			}
		}

		// The first draw, and any draw after a settings result, always loads images and records
		// the model as drawn.
		if(onCreateMethod){
			tmpModel = model;
			if (model != null) {
				refreshImageView();
			}
		}else{
			// A card opened before its user was cached has no tmpModel yet, so its images are
			// drawn on the first refresh that finds the model.
			if(model != null && (tmpModel == null || model.getUpdate_date().getTime() != tmpModel.getUpdate_date().getTime())){
				refreshImageView();
				tmpModel = model;
			}
		}
	}

	/**to refresh image view */
	public void refreshImageView() {
		initBackground();
		// Both the image and its thumbnail must exist before the head is loaded and made
		// clickable. Otherwise the head keeps its layout default and has no click action.
		if (model.getPublicinfo().getImage() != null && model.getPublicinfo().getImage().getThumbnail()!= null ) {
			String url = model.getPublicinfo().getImage().getThumbnail(); 
			loadImage(url, uiUserHeadImg);
			uiUserHeadImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BigHeadActivity.class);
					// The big-head screen gets userId as an Integer, so this click needs userId to
					// be a numeric string.
					intent.putExtra("otheruser_id",	Integer.valueOf(userId));
					intent.putExtra("image", model
							.getPublicinfo().getImage());
					startActivity(intent);
				}

			});
		}
		if (model.getPublicinfo().getPoster() != null) {
			loadImage(model.getPublicinfo().getPoster().getUrl(), uiUserPosterImg, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					// If the poster fails to load, a default card drawable replaces it. Started,
					// completed and cancelled loads leave the view as it is.
					uiUserPosterImg.setImageResource(R.drawable.card_default);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2) {
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		}
	}

	private void initBackground() {
		if (model.getPublicinfo().getPoster() != null) {
			String url = "http://images.example/files/" + model.getPublicinfo().getPoster().getUrl();
			// Looks for a thumbnail saved locally under S_IMAGE_PATH_THUMBNAIL plus the hash code
			// of the full poster URL. If it is there, the blur runs at once with no download.
			Bitmap bitmap = BitmapUtil.readFromLocal(S_IMAGE_PATH_THUMBNAIL + url.hashCode());
			if (bitmap == null) {

				if (model.getPublicinfo().getPoster() != null) {
					// On a cache miss the poster is fetched by its relative URL. The blur runs
					// only in the completion callback, so a failed or cancelled load leaves the
					// background unchanged.
					UniversalImageLoader.getInstance().loadBitmap(model.getPublicinfo().getPoster().getUrl(), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// A new StackBlurManager with radius 250 turns the poster into the
							// blurred backdrop behind the header.
							stackBlurManager = new StackBlurManager(arg2);
							stackBlurManager.process(250);
							uiBackgroundImg.setImageBitmap(stackBlurManager.returnBlurredImage());
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
				}
			}else {
				stackBlurManager = new StackBlurManager(bitmap);
				stackBlurManager.process(250);
				uiBackgroundImg.setImageBitmap(stackBlurManager.returnBlurredImage());
			}
		}
	}

	/**add familar data info , set on the visibility*/
	public void addData(OtherUserModel model) {

		// Full view: the status area is shown here and hidden by addOtherData.
		uiStatusLayout.setVisibility(View.VISIBLE);

		// Reads the field model, not the parameter. Every caller passes the field, so the two are
		// the same object.
		readModelAndcheckMyShare();

		if (model.getPublicinfo().getAlias() != null) {
			uiYoumenoTv.setText("有名号. " + model.getPublicinfo().getAlias());
		}
		if (model.getPublicinfo().getName() != null) {
			uiNameTv.setText(model.getPublicinfo().getName());
		}
		if (model.getPublicinfo().getIndustry() != null) {
			uiIndustryTv.setText(model.getPublicinfo().getIndustry());
		}else {
			// A missing industry uses INVISIBLE so the row keeps its space. A missing city uses
			// GONE for both the text and its icon.
			uiIndustryTv.setVisibility(View.INVISIBLE);
		}
		if (model.getPublicinfo().getCity() != null) {
			uiCityTv.setText("  "+model.getPublicinfo().getCity());
		}else {
			uiCityTv.setVisibility(View.GONE);
			uiCityImg.setVisibility(View.GONE);
		}
		if (model.getPublicinfo().getCompany_info() != null) {
			uiCompanyInfoLayout.setVisibility(View.VISIBLE);
			uiCompanyInfoTv.setText(model.getPublicinfo().getCompany_info());
		}
		// The WeChat row is first made visible and then may be hidden by checkFriendShare. It
		// stays visible only when the value exists and the friend shares WeChat (code 4). QQ works
		// the same way with code 5.
		if (model.getPublicinfo().getWeixin() != null) {
			uiWeixinLayout.setVisibility(View.VISIBLE);
			uiWeixinTv.setText(model.getPublicinfo().getWeixin());
			checkFriendShare(uiWeixinLayout, 4);
		}
		if (model.getPublicinfo().getQq() != null) {
			uiQQLayout.setVisibility(View.VISIBLE);
			uiQqTv.setText(model.getPublicinfo().getQq());
			checkFriendShare(uiQQLayout, 5);
		}
		if (model.getPublicinfo().getDescription() != null) {
			uiPersonalLayout.setVisibility(View.VISIBLE);
			uiPersonalTv.setText(model.getPublicinfo().getDescription());
		}
		
        // Rebuilds the phone rows from the phone list; see showNumber.
        showNumber(model);    //number and lines

		if (model.getPublicinfo().getEmail() != null) {
			uiEmailLayout.setVisibility(View.VISIBLE);
			uiEmailTv.setText(model.getPublicinfo().getEmail());
		}else {
			uiEmailLayout.setVisibility(View.GONE);
		}

		if (model.getPublicinfo().getWebsite() != null) {
			uiWebsiteLayout.setVisibility(View.VISIBLE);
			uiWebsiteTv.setText(model.getPublicinfo().getWebsite());
			uiComeWebImgBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						SystemUtils.webview(mContext, model.getPublicinfo().getWebsite());
					} catch (Exception e) {
						postMessage(I_MAKE_TOAST_SHORT, "未找到浏览器软件");
					}
				}
			});
		}else {
			uiWebsiteLayout.setVisibility(View.GONE);
		}

		if (model.getPublicinfo().getAddress() != null) {
			uiAddressLayout.setVisibility(View.VISIBLE);
			uiAddressTv.setText(model.getPublicinfo().getAddress());
		}else {
			uiAddressLayout.setVisibility(View.GONE);
		}
		// Each link of relation, source and date is null-checked before the add date is formatted,
		// so a partial source leaves the old text.
		if (model.getRelation() != null&& model.getRelation().getSource() != null&& model.getRelation().getSource().getDate() != null) {
			String str = SystemUtils.conversionDate(model.getRelation().getSource().getDate());
			uiTimeTv.setText(str);
		}
		// Source type 1 to 8 picks the "added by" label. For type 8 the label names the
		// recommender when source content is present. Any other value leaves the label unchanged.
		if (model.getRelation() != null&& model.getRelation().getSource() != null&& model.getRelation().getSource().getType() != null) {
			int type = model.getRelation().getSource().getType();
			if (type == 1) {
				uiByTv.setText("通过系统添加");
			} else if (type == 2) {
				uiByTv.setText("通过有名号添加");
			} else if (type == 3) {
				uiByTv.setText("通过群添加");
			} else if (type == 4) {
				uiByTv.setText("通过扫一扫添加");
			} else if (type == 5) {
				uiByTv.setText("通过雷达添加");
			} else if (type == 6) {
				uiByTv.setText("通过碰一碰添加");
			} else if (type == 7) {
				uiByTv.setText("通过一起换添加");
			} else if (type == 8) {
				if (TextUtils.isEmpty(model.getRelation().getSource().getContent())) {
					uiByTv.setText("通过推荐添加");
				}else {
					uiByTv.setText("通过"+ model.getRelation().getSource().getContent() +"推荐添加");
				}
			}
		}

		// With status 1 or 3, which is how addData is reached, showStatus falls into its last
		// branch. That branch shows the more menu and hides the swap and wait buttons.
		if (model.getRelation().getStatus() != null) {
			showStatus(model);
		}
		showJobView(uiMoreJobLayout);
	}

	/**add strange display info*/
	public void addOtherData(OtherUserModel model) {

		// Stranger view: only alias, name, status buttons, the main job and the recommender are
		// filled in. Contact sections are left untouched.
		uiYoumenoTv.setVisibility(View.VISIBLE);
		LogUtils.e("有名号为：", "youmeno" + model.getPublicinfo().getAlias());
		if (model.getPublicinfo().getAlias() != null) {
			uiYoumenoTv.setText("有名号 " + model.getPublicinfo().getAlias());
		}
		if (model.getPublicinfo().getName() != null) {
			uiNameTv.setText(model.getPublicinfo().getName());
		}

		if (model.getRelation().getStatus() != null) {
			showStatus(model);
		}

		// Clears old rows first, so repeated refreshes don't stack job entries.
		uiMoreJobLayout.setVisibility(View.VISIBLE);
		uiMoreJobLayout.removeAllViews();
		JobSubDJO job = new JobSubDJO();
		job.setCompany(model.getPublicinfo().getCompany());
		job.setDepartment(model.getPublicinfo().getDepartment());
		job.setTitle(model.getPublicinfo().getTitle());
		showJobViewSubMulite(uiMoreJobLayout, job, false, true);

		// The recommender row needs the recommender's image and thumbnail, because getThumbnail()
		// is called without a null check.
		if(recommendModel!=null){
			uiRecommendedLayout.setVisibility(View.VISIBLE);
			uiRecommendedUserNameTv.setText(recommendModel.getPublicinfo().getName());
			loadImage(recommendModel.getPublicinfo().getImage().getThumbnail(),uiRecommendedUserHeadImg);
			uiRecommendedUserLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DetailActivity.this,DetailActivity.class);
					// Opens another detail screen for the recommender with no "content" extra.
					// That screen therefore draws from the cache with the default flag 1.
					intent.putExtra("type", recommendModel.getRelation().getSource().getType());
					intent.putExtra("otheruser_id", String.valueOf(recommendModel.getPublicinfo().getUser_id()));
					startActivity(intent);
				}
			});
		}
		// Hidden last, after showStatus may have shown parts of the status area.
		uiStatusLayout.setVisibility(View.GONE);
	}
	/** add subview  mulite( include the title view) */
	public void showJobViewSubMulite(LinearLayout layout, JobSubDJO job, boolean show_line){
		// Non-main rows use the single-line layout in which company, department and title share
		// one text view.
		showJobViewSubMulite(layout, job, show_line, false);
	}

	/** add subview  mulite( include the title view) ,if isMain .add a view,if not add another*/
	public void showJobViewSubMulite(LinearLayout layout, JobSubDJO job, boolean show_line, boolean isMain){
		// The main layout shows the company on its own and puts department and title in a second
		// text view.
		if (isMain) {//main job
			LinearLayout viewMain = (LinearLayout) getLayoutInflater().inflate(R.layout.public_job_more_item_main, null);
			TextView uiDepartmentAndTitleTv = (TextView) viewMain.findViewById(R.id.tv_user_more_department_and_title);
			TextView uiCompanyTvMain = (TextView) viewMain.findViewById(R.id.tv_user_more_company);
			ImageView line = (ImageView) viewMain.findViewById(R.id.img_publicjob_line);
			// Each present part is prefixed with three spaces. For example, department "Sales" and
			// title "Lead" give "   Sales   Lead", while empty parts are skipped.
			StringBuffer sb = new StringBuffer();
			if(!TextUtils.isEmpty(job.getCompany())){
				uiCompanyTvMain.setText(job.getCompany());
			}
			if(!TextUtils.isEmpty(job.getDepartment())){
				sb.append("   "+job.getDepartment());
			}
			if(!TextUtils.isEmpty(job.getTitle())){
				sb.append("   "+job.getTitle());
			}
			uiDepartmentAndTitleTv.setText(sb.toString());
			if (show_line) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
			layout.addView(viewMain);
		} else {
			LinearLayout viewMain = (LinearLayout) getLayoutInflater().inflate(R.layout.public_job_more_item, null);
			TextView uiCompanyTvMain = (TextView) viewMain.findViewById(R.id.tv_user_more_company);
			ImageView line = (ImageView) viewMain
					.findViewById(R.id.img_publicjob_line);
			// Here the company leads with no prefix. For example, "Acme", "" and "Lead" give "Acme
			// Lead", and an empty company makes the text start with spaces.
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
			if (show_line) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
			layout.addView(viewMain);
		}
	}

	/** add subview and access attribute */
	public void showJobView(LinearLayout layout){
		// Clears old rows so that each refresh rebuilds the list from the current model.
		layout.setVisibility(View.VISIBLE);
		layout.removeAllViews();
		JobSubDJO job = new JobSubDJO();
		job.setCompany(model.getPublicinfo().getCompany());
		job.setDepartment(model.getPublicinfo().getDepartment());
		job.setTitle(model.getPublicinfo().getTitle());
		// With no other jobs, the main job is drawn alone with no separator. Otherwise the main
		// job gets a separator line.
		if (model.getPublicinfo().getOther_job_list() == null || model.getPublicinfo().getOther_job_list().isEmpty()) {//show one
			showJobViewSubMulite(layout, job, false, true);
		}else {
			showJobViewSubMulite(layout, job, true, true);
			List<JobSubDJO> job_list = model.getPublicinfo().getOther_job_list();
			// Every other job gets a separator except the last. With two other jobs the result is
			// main with line, first with line and second without.
			for (int i = 0; i < job_list.size(); i++) {
				if (job_list.size()==(i+1)) {
					showJobViewSubMulite(layout, job_list.get(i), false);
				}else {
					showJobViewSubMulite(layout, job_list.get(i),true);
				}
			}
		}
	}

	/** access attribute */
	public void showNumber(OtherUserModel model){
		// Rows are cleared before rebuilding, so a refresh doesn't duplicate numbers. The null
		// checks mean this is harmless even before findView.
		List<PhoneSubDJO> phone = model.getPublicinfo().getPhone_list();
		if (uiMobileLayout != null) {
			uiMobileLayout.removeAllViews();
		}
		if (uiTelephoneLayout != null) {
			uiTelephoneLayout.removeAllViews();
		}
		if (uiFaxLayout != null) {
			uiFaxLayout.removeAllViews();
		}
		// An empty or null list leaves the number area as it was and adds no rows.
		if (phone != null && !phone.isEmpty()) {
			uiNumberLayout.setVisibility(View.VISIBLE);

			// Type 1 goes to the mobile rows, 3 to the fax rows and 2 to the landline rows, and
			// any other type is skipped. The separator is dropped only for the last entry of the
			// whole list, not per group. For example, [mobile, fax] puts a line under the mobile
			// row and none under the fax row.
			for (int i = 0; i < phone.size(); i++) {
				if (phone.get(i).getType() == 1) {
					uiMobileLayout.setVisibility(View.VISIBLE);
					addsubView(uiMobileLayout, "手机", model.getPublicinfo()
							.getPhone_list().get(i).getNumber(), (i + 1) == phone.size() ? (false) : (true));
				}
				if (phone.get(i).getType() == 3) {
					uiFaxLayout.setVisibility(View.VISIBLE);
					addsubView(uiFaxLayout, "传真", model.getPublicinfo()
							.getPhone_list().get(i).getNumber(), (i + 1) == phone.size() ? (false) : (true));
				}
				if (phone.get(i).getType() == 2) {
					uiTelephoneLayout.setVisibility(View.VISIBLE);
					addsubView(uiTelephoneLayout, "座机", model.getPublicinfo()
							.getPhone_list().get(i).getNumber(), (i + 1) == phone.size() ? (false) : (true));
				}
			}
		}
		// Runs even with no phones. The mobile area stays visible only when the friend shares the
		// phone (code 1).
		checkFriendShare(uiMobileLayout, 1);
	}

	/** access attribute */
	public void checkFriendShare(View view, int type){
		// Codes used by callers: 1 is phone, 4 is WeChat and 5 is QQ. A missing relation,
		// relationinfo or friend_share, an unshared field or any other code makes the view GONE.
		if (model != null && model.getRelation() != null
				&& model.getRelation().getRelationinfo() != null
				&& model.getRelation().getRelationinfo().getFriend_share() != null ) {
			if (type == 1 && model.getRelation().getRelationinfo().getFriend_share().isPhone_shared()) {
				view.setVisibility(View.VISIBLE);
			}else if (type == 4 && model.getRelation().getRelationinfo().getFriend_share().isWeixin_shared()) {
				view.setVisibility(View.VISIBLE);
			}else if (type == 5 && model.getRelation().getRelationinfo().getFriend_share().isQq_shared()) {
				view.setVisibility(View.VISIBLE);
			}else {
				view.setVisibility(View.GONE);
			}
		}else {
			view.setVisibility(View.GONE);
		}
	}

	/** Judgment friend state , according to the status . use interface request friend .Determines the visibility of some controls */
	public void showStatus(OtherUserModel model){
		// Status 10 shows the accept button. Statuses 30, 20 and 12 show the swap button, and 12
		// also shows the wait button and notice with a resend label. Any other status hides these
		// and shows the more menu.
		if (model.getRelation().getStatus() == 10) {
			uiSwapBut.setVisibility(View.VISIBLE);
			uiSwapButtonNoticeTv.setVisibility(View.INVISIBLE);
			uiSwapBut.setText("同意交换");
			uiSwapBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<Integer> user_id_list = new ArrayList<Integer>();
					user_id_list.add(model.getPublicinfo().getUser_id());
					postMessage(I_SHOW_PROGRESS_DIALOG);
					// Source rule: a recommender gives type 8 with its name. Otherwise the intent
					// type is used, and only type 8 takes the content from the relation's source.
					int sourceType;
					String sourceContent = null;
					if (recommendModel != null) {
						sourceType =8 ;
						sourceContent = recommendModel.getPublicinfo().getName();
					}else {
						sourceType = types;
						if (types == 8) {
							sourceContent = model.getRelation().getSource().getContent();
						}
					}
					helper.requestFriend(user_id_list, sourceType, sourceContent ,new ApiCallbackImp() {

						@Override
						public void onRefreshUI(Object data) {
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							// On success the recommender row and wait button are hidden. Then flag
							// is set to 1 so that the broadcast back to this screen reloads the
							// cache.
							if (success()) {
								uiRecommendedLayout.setVisibility(View.GONE);
								uiWaitBut.setVisibility(View.GONE);
								flag = 1;
								// The later setResult(1002) replaces this value, so the caller
								// sees 1002.
								setResult(1003);
								DetailActivity.this.model = Global.getOtherUserModel(Integer.valueOf(userId));
								// The fourth target is this activity's own action with identifier
								// 1, which drives the local receiver's refreshUI(false).
								sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 11, null), new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null), 
										new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1,null), new LocalReceiverModel("com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY", 1, null));
								setResult(1002);
							} else {
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
							}
						}
					});
				}

			});
		} else if (model.getRelation().getStatus() == 30 || model.getRelation().getStatus() == 20 || model.getRelation().getStatus() == 12) {

			uiSwapBut.setVisibility(View.VISIBLE);
			// Only status 12 shows the waiting state. Statuses 30 and 20 show a plain swap label
			// with the notice hidden.
			if (model.getRelation().getStatus() == 12) {
				uiWaitBut.setVisibility(View.VISIBLE);
				uiSwapButtonNoticeTv.setVisibility(View.VISIBLE);
				uiSwapBut.setText("再次发送请求");
			}else {
				uiSwapButtonNoticeTv.setVisibility(View.INVISIBLE);
				uiSwapBut.setText("交换名片");
			}
			uiSwapBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<Integer> user_id_list = new ArrayList<Integer>();
					user_id_list.add(model.getPublicinfo().getUser_id());
					postMessage(I_SHOW_PROGRESS_DIALOG);
					int sourceType;
					String sourceContent = null;
					if (recommendModel != null) {
						sourceType =8 ;
						sourceContent = recommendModel.getPublicinfo().getName();
					}else {
						sourceType = types;
						if (types == 8) {
							sourceContent = model.getRelation().getSource().getContent();
						}
					}
					helper.requestFriend(user_id_list, sourceType, sourceContent ,new ApiCallbackImp() {
						@Override
						public void onRefreshUI(Object data) {
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							if (success()) {
								// This handler does not set flag, unlike the accept handler. The
								// self-broadcast still sets flag to 1 in the receiver before
								// refreshing.
								DetailActivity.this.model = Global.getOtherUserModel(Integer.valueOf(userId));
								sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 11, null), new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null), 
										new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1,null), new LocalReceiverModel("com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY", 1, null));
							       setResult(1002);	
							} else {
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
							}
						}
					});
				}

			});
		} else {
			// Connected or other statuses can open the settings menu, and the swap, wait and
			// recommender controls are hidden.
			uiMoreImg.setVisibility(View.VISIBLE);
			uiSwapButtonNoticeTv.setVisibility(View.INVISIBLE);
			uiSwapBut.setVisibility(View.INVISIBLE);
			uiWaitBut.setVisibility(View.INVISIBLE);
			uiRecommendedLayout.setVisibility(View.GONE);
		}
	}

	/** build junior views and set click listener */
	private void addsubView(LinearLayout layout, String title, String number, boolean show_line) {
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.public_carddetails_add_layout, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.type_text);
		TextView numberView = (TextView) view.findViewById(R.id.content_text);
		ImageView imageview_one = (ImageView) view.findViewById(R.id.image_left);
		ImageView imageview_two = (ImageView) view.findViewById(R.id.image_right);
		ImageView imageview_line = (ImageView) view.findViewById(R.id.img_line);
		// The labels are matched by reference, which works here because showNumber passes the same
		// string literals. Mobile rows can both message and call.
		if (title == "手机") {
			imageview_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SystemUtils.sendMessage(mContext, number);
				}
			});
			imageview_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SystemUtils.callPhone(mContext, number);
				}
			});
		}else if (title == "座机") {
			// Landline rows hide the message icon but keep its space, and only allow calls.
			imageview_one.setVisibility(View.INVISIBLE);
			imageview_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SystemUtils.callPhone(mContext, number);
				}
			});
		}else if (title == "传真") {
			// Fax rows drop the message icon and hide the call icon, so the row is display-only.
			imageview_one.setVisibility(View.GONE);
			imageview_two.setVisibility(View.INVISIBLE);
		}
		// Separator visibility follows the caller's position rule in showNumber.
		if (show_line) {
			imageview_line.setVisibility(View.VISIBLE);
		}else {
			imageview_line.setVisibility(View.GONE);
		}
		titleTextView.setText(title);
		numberView.setText(number);
		layout.addView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code isn't checked. A 1002 from settings reloads the cache and redraws as on
		// create, images included, then passes 1002 on.
		if (resultCode == 1002) {
			setResult(1002);
			model = Global.getOtherUserModel(Integer.valueOf(userId));
			refreshUI(true);
		}else if (resultCode == 1006) {
			setResult(1006);
			finishActivity();
		}
	}
}
