/*
 * Entry screen that starts the background service, checks whether a stored account exists, and
 * then either opens the main screen or shows the login, signup or WeChat buttons. onCreate runs
 * init, initView, initHanlder and initStart in that order; initStart needs the mHandler that
 * initHanlder creates. check loads Global on a worker thread and posts NOUSER or HASUSER back to
 * mHandler. WeChat login is a chain: weiXinOAuth sends an auth request; the local receiver gets
 * the code and stores it in WX_CODE; then loadWXUserInfo, getAccessToken, getUserWeixinInfo and
 * loginByOAuth each start the next step from their callback.
 */
package com.zalrilin.youming.ui.modules.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.enrique.stackblur.StackBlurManager;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.oauth.UserWeixinInfoResp;
import com.zalrilin.youming.data.oauth.WeixinOAuthResp;
import com.zalrilin.youming.otherparty.push.PushMessageManager;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.AuthProvider;
import com.zalrilin.youming.transport.provider.account.ThirdpartyOAuthProvider;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dtosub.account.ThirdpartyLoginInfoSub;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {
	/**
	 * What codes posted by check to mHandler.
	 */
	private static final int NOUSER = 0;
	private static final int HASUSER = 1;

	private ImageView uiBg;// 欢迎页背景
	private LinearLayout uiButtonLayout;
	private TextView loginWeChatButton;// 微信登录按钮
	private Button loginButton;// 登录按钮
	private Button registerButton;// 注册按钮

	private ThirdpartyOAuthProvider thirdpartyOAuthProvider;
	private AuthProvider authProvider;

	private String accessTokenUrl;
	
	// 异步
	private Handler mHandler;
	/**
	 * Set to true in weiXinOAuth when an auth request is sent; nothing in this class sets it back
	 * to false.
	 */
	public static boolean isWXLogin = false;
	
	/**
	 * Registered in init only when the activity was not brought to front. Result code 1 carries
	 * the auth code as a String, which is stored in the static WX_CODE before the token chain
	 * starts.
	 */
	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int resultCode, Object obj) {
			switch (resultCode) {
			case 1:
				/** 微信登录获取CODE，再进行一次网络请求 */
				WelcomeActivity.WX_CODE = (String)obj;
				loadWXUserInfo();
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_welcome);
		this.init();
		this.initView();
		this.initHanlder();
		this.initStart();
	}

	private void init() {
		/** 启动本地服务 */
		startService(new Intent(WelcomeActivity.this, YMService.class));
		authProvider = new AuthProvider(this);
		thirdpartyOAuthProvider = new ThirdpartyOAuthProvider(this);
		// 已被带到前台时直接结束
		if ((getIntent().getFlags()
				& Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// finish() does not stop onCreate, so initView, initHanlder and initStart still run
			// after this; only push login and receiver registration are skipped.
			finish();
		} else {
			// 推送服务登录
			new PushMessageManager(this).login();
			// 注册广播接收者
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
					new IntentFilter(
							"com.zalrilin.youming.ui.modules.home.S_ACTION_WELCOMEACTIVITY"));
		}
	}

	/**
	 * Asks YMService for TYPE_CHECKAPP. It is called once at start and again when a stored user is
	 * found.
	 */
	private void checkApp() {
		Intent intent = new Intent(this, YMService.class);
		intent.putExtra("type", YMService.TYPE_CHECKAPP);
		startService(intent);
	}

	/**
	 * @Description 初始化主线程Handler
	 */
	public void initHanlder() {
		// Created on the main thread with no Looper given, so it binds to the main Looper.
		// handleMessage therefore runs on the UI thread, which is why check's worker thread posts
		// here instead of touching views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == NOUSER) {
					// 如果本地没有存储用户信息，则显示登录或者注册按钮
					setVisibility();
				} else if (msg.what == HASUSER) {
					// 如果本地存储了用户信息则直接进入主界面
					Intent intent = new Intent(WelcomeActivity.this,
							HoloMainActivity.class);
					startActivity(intent);
					checkApp();
					finish();
				}
			}
		};
	}
	private void setVisibility() {
		// Without WeChat installed, register and login are shown and the WeChat button is hidden.
		// With WeChat installed, WeChat and login are shown and register is hidden.
		if (!wxApi.isWXAppInstalled()){
			registerButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			loginWeChatButton.setVisibility(View.GONE);
		}else{
			loginWeChatButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
		}
	}

	public void initView() {
		uiButtonLayout = (LinearLayout) findViewById(R.id.buttonlayout);
		uiBg = (ImageView) findViewById(R.id.welcomebg);
		loginWeChatButton = (TextView) findViewById(R.id.welcome_wechat_login_button);
		loginWeChatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weiXinOAuth();
			}
		});
		loginButton = (Button) findViewById(R.id.welcome_login_button);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.login_animation_in,0);
				// Hides the buttons and blurs the background while the next screen slides in;
				// onResume restores the plain image and shows the layout again.
				uiButtonLayout.setVisibility(View.GONE);
				processBg();
			}
		});
		registerButton = (Button) findViewById(R.id.welcome_register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this, SignupActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.login_animation_in,0);
				uiButtonLayout.setVisibility(View.GONE);
				processBg();
			}
		});
	}

	/**
	 * @Description 加载微信登录后的情况
	 * */
	@SuppressLint("ShowToast")
	public void loadWXUserInfo() {
		LogUtils.i("WX_APP_ID:", WX_APP_ID);
		// Needs WX_CODE to have been set by the receiver first; the code is exchanged for a token
		// in the next step.
		accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ WX_APP_ID
				+ "&secret="
				+ WX_SECRET
				+ "&code="
				+ WX_CODE
				+ "&grant_type=authorization_code";
		getAccessToken(accessTokenUrl);
	}
	
	/**
	 * @Description 获取微信access_token
	 */
	private void getAccessToken(String url) {
		thirdpartyOAuthProvider.getWeixinAccessToken(url, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				// Casts the response directly, so data must be a WeixinOAuthResp. Its token and
				// openid form the userinfo URL for the next request.
				WeixinOAuthResp weiXinResp = (WeixinOAuthResp) data;
				String accessToken=weiXinResp.getAccess_token();
				String openId=weiXinResp.getOpenid();
				String userUrl="https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openId;
				getUserWeixinInfo(userUrl);
			}
		});
	}

	/**
	 * @Description 获取微信头像，昵称信息
	 */
	protected void getUserWeixinInfo(String url) {
		thirdpartyOAuthProvider.getUserWeixinInfo(url, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				UserWeixinInfoResp userWeiXinInfo = (UserWeixinInfoResp) data;
				// Maps the profile to login info: head image URL, nickname as name, unionid as
				// thirdparty_id, and type 2. The nickname is also passed on for creating a first
				// user.
				ThirdpartyLoginInfoSub thirdPartyLoginInfo = new ThirdpartyLoginInfoSub();
				thirdPartyLoginInfo.setImage_url(userWeiXinInfo
						.getHeadimgurl());
				String nickname=userWeiXinInfo.getNickname();
				thirdPartyLoginInfo.setName(nickname);
				thirdPartyLoginInfo.setThirdparty_id(userWeiXinInfo
						.getUnionid());
				thirdPartyLoginInfo.setType(2);
				LogUtils.i("UserWeixinInfoRespNickname： ", userWeiXinInfo.getNickname());
				LogUtils.i("UserWeixinInfoRespNickimageurl： ", userWeiXinInfo.getHeadimgurl());
				loginByOAuth(thirdPartyLoginInfo,nickname);
			}
		});
	}

	/**
	 * @Description 微信授权登录，使用 "snsapi_userinfo" 作用域
	 */
	protected void weiXinOAuth() {
		// Created lazily on the first WeChat tap and reused afterwards.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(WelcomeActivity.this,
					WX_APP_ID);
		}
		if (!wxApi.isWXAppInstalled()) {
			postMessage(I_MAKE_TOAST_SHORT,"您目前尚未安装微信，无法使用微信快捷登录。");
		} else {
			wxApi.registerApp(WX_APP_ID);
			isWXLogin = true;
			// The request asks for the snsapi_userinfo scope; the result comes back through the
			// local broadcast handled by receiver.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			wxApi.sendReq(req);
		}
	}

	/**
	 * 使用第三方授权方式登录
	 * 
	 * @param thirdPartyLoginInfo
	 *            ThirdpartyLoginInfoSub 第三方登录信息.
	 * @param name
	 *            String 第三方昵称, 创建首个用户时使用.
	 */
	public void loginByOAuth(ThirdpartyLoginInfoSub thirdPartyLoginInfo,final String name) {
		// Does nothing when thirdPartyLoginInfo is null. On success it stores appstate false and
		// then routes by the user list.
		try {

			PackageManager pack_manager = getPackageManager();
			PackageInfo pack_info = pack_manager.getPackageInfo(
					this.getPackageName(), 0);
			String app_version = pack_info.versionName;
			if (thirdPartyLoginInfo != null) {
				postMessage(I_SHOW_PROGRESS_DIALOG);
				authProvider.signupAndLoginThirdparty(thirdPartyLoginInfo,
						app_version, new ApiCallbackImp() {
							@Override
							public void onRefreshUI(Object data) {
								postMessage(I_DISMISS_PROGRESS_DIALOG);
								if (success()) {
									// 第三方登录成功,记录应用状态.
									SharedPreferences shared = getSharedPreferences(
											"config", MODE_PRIVATE);
									SharedPreferences.Editor editor = shared.edit();
									editor.putBoolean("appstate",
											false);
									editor.commit();
									
									// These logs read index 0 of the account's third-party list
									// and of the user list, so both must be non-empty after a
									// successful login.
									LogUtils.i("AccountName:",  Global.getAccountModel().getThirdpartylogininfo_list().get(0).getName());
									LogUtils.i("Publicinfoname:",  Global.getMyUsers().get(0).getPublicinfo().getName());
									// With exactly one user that has both company and title, it
									// goes to the main screen. With one user missing either, it
									// goes to CreateFirstUserActivity with the nickname and type
									// 2. With two or more users it goes to the main screen.
									if(Global.getMyUsers().size()==1){
										if(Global.getMyUsers().get(0).getPublicinfo().getCompany()!=null && Global.getMyUsers().get(0).getPublicinfo().getTitle()!=null){
											if(Global.getMyUsers().get(0).getPublicinfo().getCompany()!=null && Global.getMyUsers().get(0).getPublicinfo().getTitle()!=null){
												Intent intent = new Intent(WelcomeActivity.this, HoloMainActivity.class);
												startActivity(intent);
												finishActivity();
												overridePendingTransition(0,R.anim.login_animation_out);
												
											}
										}else{
											Intent intent = new Intent(mContext,CreateFirstUserActivity.class);
											intent.putExtra("name", name);
											intent.putExtra("type", 2);
											startActivity(intent);
											finishActivity();
											overridePendingTransition(0,R.anim.login_animation_out);
										}
									}else{
										Intent intent = new Intent(WelcomeActivity.this, HoloMainActivity.class);
										startActivity(intent);
										finishActivity();
										overridePendingTransition(0,R.anim.login_animation_out);
									}
								} else {
									postMessage(I_MAKE_TOAST_SHORT,
											getMessage());
								}
							}
						});
			}
		} catch (Exception e) {
			// Covers only the synchronous part (getPackageInfo and starting the request); failures
			// inside the later callback are not caught here. The dialog is dismissed in case it
			// was already shown.
			e.printStackTrace();
			postMessage(I_DISMISS_PROGRESS_DIALOG);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			postMessage(I_DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * @Description 启动应用检查，并延迟判断本地用户信息
	 */
	private void initStart() {
		checkApp();
		// Posted on mHandler, so check starts on the main thread 50 ms after the service request
		// and then moves the loading to its own thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				check();
			}
		}, 50);
	}

	/**
	 * @Description 判断是否存在用户信息，如果存在则按第一个用户初始化并进入主界面.
	 */
	public void check() {
		new Thread() {
			public void run() {
				// When loading succeeds and users exist, the first user (index 0) becomes the
				// active one before the handler opens the main screen.
				boolean ist = Global.init();
				if (ist && Global.getMyUsers().size() > 0) {
					Global.initByUserId(Global.getMyUsers().get(0).getId());
					mHandler.sendEmptyMessage(HASUSER);
				} else {
					mHandler.sendEmptyMessage(NOUSER);
				}
			};
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// reset
		Global.resetFlag();
		uiBg.setImageBitmap(BitmapUtil.readResource(WelcomeActivity.this,
				R.drawable.holo_welcomepage));
		uiButtonLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration done in init.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	private void processBg() {
		StackBlurManager stackBlurManager = new StackBlurManager(
				BitmapUtil
						.readResource(WelcomeActivity.this,
								R.drawable.holo_welcomepage));
		long state = System.currentTimeMillis();
		// Blurs a freshly decoded copy of the background with radius 35 on the UI thread; the
		// elapsed milliseconds are logged.
		stackBlurManager.process(35);
		LogUtils.e("", "time:" + (System.currentTimeMillis() - state));
		uiBg.setImageBitmap(stackBlurManager.returnBlurredImage());
	}
	
}
