/*
 * Runs the sign-in screen: phone and password login, an entry point for third-party login, and
 * links to the sign-up and password-recovery screens. onCreate builds the views, wires the
 * listeners and pre-fills the phone field from the "config" preferences. login checks the input,
 * shows a progress dialog and calls AuthProvider. Its callback saves the phone number and picks
 * the next screen from the user list held in Global. loginByOAuth follows the same pattern for
 * third-party accounts. Each way out (links, success, back key, tapping empty space) finishes this
 * activity with a transition animation rather than leaving it on the back stack.
 */
package com.zalrilin.youming.ui.modules.index;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.push.PushMessageManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.account.AuthProvider;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.dtosub.account.ThirdpartyLoginInfoSub;

public class LoginActivity extends BaseActivity {

    private TextView uiRegisterTv;
    private TextView uiForgetpasswordTv;
    private ImageView uiWeixinLoginImg;
    private EditText uiPhoneEt, uiPasswordEt;
    private ImageView uiBg;

    private Button uiLoginButton;

    /**
     * Created in init and shared by login and loginByOAuth; both calls need it set before any
     * click can reach them.
     */
    private AuthProvider authProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_login);
        init();
        initView();
        initListener();

        showKeyBoard();

        // Must come after initView, because it writes into uiPhoneEt, which is null until
        // findViewById has run.
        showLastUser();
    }

    private void init() {
        authProvider = new AuthProvider(this);

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing instance was reused, so this one
        // closes. finish only requests closing, and onCreate still goes on to set up the views,
        // but push login and receiver registration are skipped.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            PushMessageManager pushMessageManager = new PushMessageManager(this);
            pushMessageManager.login();
            // The receiver is registered only on this branch and is unregistered in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_LOGINACTIVITY"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the user backs out of another
        // screen, not just on first launch.
        Global.resetFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private LocalReceiver receiver = new LocalReceiver() {
        @Override
        public void onReceive(int successFlag, Object obj) {

        }
    };

    public void initView() {
        uiPhoneEt = (EditText) findViewById(R.id.login_name_edittext);
        uiPasswordEt = (EditText) findViewById(R.id.login_password_edittext);

        uiWeixinLoginImg = (ImageView) findViewById(R.id.img_weixin_login);
        uiRegisterTv = (TextView) findViewById(R.id.login_register_now);
        uiForgetpasswordTv = (TextView) findViewById(R.id.login_forget_pass);

        uiLoginButton = (Button) findViewById(R.id.login_button);

        SystemUtils.setEditTextCursorLoction(uiPhoneEt);
    }

    private void initListener() {
        // Each link starts its target and then finishes this activity, so the login and sign-up
        // screens replace each other instead of piling up on the back stack.
        uiRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                LoginActivity.this.startActivity(intent);
                finishActivity();
                overridePendingTransition(R.anim.login_animation_out, 0);
            }
        });

        uiForgetpasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                // Passes whatever is typed in the phone field, possibly an empty string, so the
                // recovery screen can start from it.
                intent.putExtra("login_name_in_find_password", uiPhoneEt.getText().toString());
                LoginActivity.this.startActivity(intent);
                finishActivity();
                overridePendingTransition(R.anim.login_animation_in, 0);

            }
        });


        uiLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on without trimming; all checks happen in login.
                String name = uiPhoneEt.getText().toString();
                String pass = uiPasswordEt.getText().toString();
                LoginActivity.this.login(name, pass);
            }
        });
    }


    /**
     * Reads back the "login_name" that a successful phone login stores. Before any login the value
     * is null, and setText(null) leaves the field empty. Mode 0 is MODE_PRIVATE.
     */
    private void showLastUser() {
        SharedPreferences shared = this.getSharedPreferences("config",
                0);
        SharedPreferences.Editor editor = shared.edit();
        String name = shared.getString("login_name", null);
        uiPhoneEt.setText(name);
        editor.commit();
    }


    public void login(final String phone, final String pass) {
        try {
            PackageManager pack_manager = getPackageManager();
            PackageInfo pack_info = pack_manager.getPackageInfo(getPackageName(), 0);
            // The version name is read before validation, so a
            // PackageManager.NameNotFoundException jumps straight to the catch below.
            String app_version = pack_info.versionName;


            // TextUtils.isEmpty is true for null or ""; input that is only spaces counts as filled
            // in and goes to the server.
            if (TextUtils.isEmpty(phone)) {
                postMessage(I_MAKE_TOAST_SHORT, "请填写您的手机号");
                return;
            }

            if (TextUtils.isEmpty(pass)) {
                postMessage(I_MAKE_TOAST_SHORT, "请填写一个密码");
                return;
            }


            // The dialog is shown only after both checks pass; the callback dismisses it first,
            // whatever the outcome.
            postMessage(I_SHOW_PROGRESS_DIALOG);
            LogUtils.i("jinruzhiqian:", "msg");
            // The country code is fixed at "86" for every phone login.
            authProvider.login("86", phone, pass, app_version, new ApiCallbackImp() {
                @Override
                public void onRefreshUI(final Object data) {
                    postMessage(I_DISMISS_PROGRESS_DIALOG);
                    if (success()) {
                        SharedPreferences shared = LoginActivity.this.getSharedPreferences("config", 0);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putBoolean("appstate", false);
                        // Stores the phone number that showLastUser pre-fills next time;
                        // "appstate" is set to false for both login paths.
                        editor.putString("login_name", phone);
                        editor.commit();

                        // No users (a null or empty list) sends the phone number and type 1 to
                        // CreateFirstUserActivity. With one or more users, both branches set up
                        // Global from the first user in the list and open HoloMainActivity; for
                        // example, a list of three users still uses index 0.
                        if (Global.getMyUsers() == null || Global.getMyUsers().isEmpty()) {
                            Intent intent = new Intent(LoginActivity.this, CreateFirstUserActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("type", 1);
                            LoginActivity.this.startActivity(intent);
                            LogUtils.i("Constants.PHONE:", "1");
                            finishActivity();
                            overridePendingTransition(0, R.anim.login_animation_out);
                        } else {
                            if (Global.getMyUsers().size() == 1) {
                                Global.initByUserId(Global.getMyUsers().get(0).getId());
                                Intent intent = new Intent(LoginActivity.this, HoloMainActivity.class);
                                LoginActivity.this.startActivity(intent);
                                finishActivity();
                                overridePendingTransition(0, R.anim.login_animation_out);
                            } else {
                                Global.initByUserId(Global.getMyUsers().get(0).getId());
                                Intent intent = new Intent(LoginActivity.this, HoloMainActivity.class);
                                LoginActivity.this.startActivity(intent);
                                finishActivity();
                                overridePendingTransition(0, R.anim.login_animation_out);
                            }
                        }
                    } else {
                        postMessage(I_MAKE_TOAST_SHORT, getMessage());
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
            postMessage(I_DISMISS_PROGRESS_DIALOG);
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            postMessage(I_DISMISS_PROGRESS_DIALOG);
        }


    }


    /**
     * Nothing happens when thirdPartyLoginInfo is null: no dialog, no message. name is only
     * forwarded to CreateFirstUserActivity.
     */
    public void loginByOAuth(final ThirdpartyLoginInfoSub thirdPartyLoginInfo, final String name) {
        try {
            PackageManager pack_manager = getPackageManager();
            PackageInfo pack_info = pack_manager.getPackageInfo(getPackageName(), 0);
            String app_version = pack_info.versionName;

            if (thirdPartyLoginInfo != null) {
                postMessage(I_SHOW_PROGRESS_DIALOG);
                authProvider.signupAndLoginThirdparty(thirdPartyLoginInfo, app_version, new ApiCallbackImp() {
                    @Override
                    public void onRefreshUI(final Object data) {
                        postMessage(I_DISMISS_PROGRESS_DIALOG);
                        if (success()) {
                            SharedPreferences shared = LoginActivity.this.getSharedPreferences("config", 0);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putBoolean("appstate", false);
                            editor.commit();
                            LogUtils.i("AccountName:", Global.getAccountModel().getThirdpartylogininfo_list().get(0).getName());
                            LogUtils.i("Publicinfoname:", Global.getMyUsers().get(0).getPublicinfo().getName());

                            // A single-user account is routed by its profile; an account with more
                            // users goes to the main screen.
                            if (Global.getMyUsers().size() == 1) {
                                // Phone login passes type 1 with a phone number; this path passes
                                // type 2 with the third-party name. The user is sent there when
                                // either company or title is missing.
                                if (Global.getMyUsers().get(0).getPublicinfo().getCompany() == null
                                        || Global.getMyUsers().get(0).getPublicinfo().getTitle() == null) {
                                    Intent intent = new Intent(mContext, CreateFirstUserActivity.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                    finishActivity();
                                    overridePendingTransition(0, R.anim.login_animation_out);
                                } else if (Global.getMyUsers().get(0).getPublicinfo().getCompany() != null
                                        && Global.getMyUsers().get(0).getPublicinfo().getTitle() != null) {
                                    Intent intent = new Intent(LoginActivity.this, HoloMainActivity.class);
                                    startActivity(intent);
                                    finishActivity();
                                    overridePendingTransition(0, R.anim.login_animation_out);
                                }
                            } else {
                                Intent intent = new Intent(LoginActivity.this, HoloMainActivity.class);
                                startActivity(intent);
                                finishActivity();
                                overridePendingTransition(0, R.anim.login_animation_out);
                            }


                        } else {
                            postMessage(I_MAKE_TOAST_SHORT, getMessage());
                        }
                    }
                });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            postMessage(I_DISMISS_PROGRESS_DIALOG);
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            postMessage(I_DISMISS_PROGRESS_DIALOG);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the first back-key event (repeat count 0) closes the screen and returns true.
        // Repeat events from a held key fall through to super.onKeyDown, like every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finishActivity();
            overridePendingTransition(0, R.anim.login_animation_out);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishActivity();
            overridePendingTransition(0, R.anim.login_animation_out);
        }

        return true;
    }
}
