/*
 * Shows one conversation, either with another user (showntype 1) or with a crowd (showntype 2),
 * picked by the showntype and shownid intent extras. Stored messages come from Global in pages of
 * ten, and new ones arrive through the local broadcast receiver, filtered to this conversation.
 * Sent messages go through ChatManager, whose notifyMessageSent callback replaces the adapter row
 * when the send state changes. Photos from the camera or gallery are compressed, uploaded through
 * MineHelper and then sent as image messages. In crowds an InputFilter keeps pickedAtList, the
 * @-mentions in the text with their start offsets, in step with edits. onCreate runs init, then
 * initView, then initData, because initData wires listeners onto the views initView finds.
 */
package com.zalrilin.youming.ui.modules.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.enrique.stackblur.StackBlurManager;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.data.entity.sub.ChatMessageLocalInfo;
import com.zalrilin.youming.data.model.ChatAtModel;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.otherparty.chat.ChatCallBack;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.ImageDownloadProvider;
import com.zalrilin.youming.ui.adapter.chat.ChatMessageAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdMembersActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdPickMemberActivity;
import com.zalrilin.youming.ui.uihelper.ChatHelper;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.uihelper.MineHelper;
import com.zalrilin.youming.ui.uihelper.SelectFaceHelper;
import com.zalrilin.youming.ui.view.chat.PullToRefreshListView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.djo.sub.ChatDataSubDJO;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
public class ChatActivity extends BaseActivity implements ChatCallBack
{
	// Uri form of tempFile, handed to the camera app as its output target.
	private Uri tempuri;
	// File the camera writes into. It is saved in onSaveInstanceState, and uploadMyPicture sets it
	// back to null so each photo is uploaded at most once.
	private File tempFile;
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		}
	};
	// Static reference that init sets to the most recently created chat screen.
	public  static ChatActivity instance;
	// Request codes for startActivityForResult; onActivityResult also handles 2046, the crowd
	// member picker.
	private static final int CAMERA = 50;
	private static final int PHOTOBOOK = 60;
	private PullToRefreshListView uiListView;
	private ChatMessageAdapter adapter;
	private EditText uiContentEdit;
	private ChatHelper mChatHelper;
	private MineHelper mHelper;
	private StackBlurManager stackBlurManager;
	private Button uiSendButton;
	private Button uiChoosePic;
	private LinearLayout uiPhotoLayout,uiTakePhotoLayout;
	private FrameLayout uiBottomLayout;
	private Button uiChooseImojiBtn;
	private RelativeLayout uiBottomImojiLayout,uiBottomPhotoLayout;
	private ImageView gotoCrowdImg;
	private CrowdHelper mCrowdHelper;
	private ImageView uiBackgroundImg;
	private LinearLayout uiTitleLayout;
	private TextView uiTitleTv;
	// 标识是否可见
	private boolean isVisbilityFace;
	private Button uiKeyboardBtn;
	// Crowd snapshot for shownid taken in initData; refreshUi compares its update date with the
	// current one to decide whether to reload.
	private CrowdModel tempCrowd;
	// 1 for a conversation with another user, 2 for a crowd. It is parsed from the intent and used
	// with shownid to select messages, the title and the sync requests.
	private int showntype;
	private int shownid;
	// True while the photo panel is open; the picture button toggles it and onBackPressed clears
	// it.
	private boolean isVisbilityPhoto;
	private SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener;
	// Mentions currently in a crowd message, each with its text and its start offset in the input
	// field. processAdd and processDelete shift or drop them as the text changes, and sending
	// clears the list.
	public ArrayList<ChatAtModel> pickedAtList = new ArrayList<ChatAtModel>();
	// Set by processDelete just before it calls setText. TextView runs its filters on the new
	// text, and that filter pass reaches processAdd, which must consume this flag instead of
	// shifting offsets a second time.
	private boolean processDelete = false;
	// Set right before a mention's text is inserted. The filter pass for that insertion then skips
	// the overlap check against existing mentions and appends chatAtModel to pickedAtList
	// afterwards.
	private boolean processAt = false;
	// Mention waiting to be appended to pickedAtList by the next filter pass.
	private ChatAtModel chatAtModel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chat);
		init();
		initView();
		initData(getIntent());
		updateSpecil();
		// After the process is recreated, for example while the camera app was open, the saved
		// photo file is restored and uploaded here; the camera result that follows then finds no
		// file and sends nothing.
		if (savedInstanceState != null)
		{
			tempFile = (File) savedInstanceState.get("ImageFilePath");
			uploadMyPicture();
		}

	}

	private void init()
	{
		instance = this;
		mChatHelper = new ChatHelper(this, mHandler);
		mCrowdHelper = new CrowdHelper(this, mHandler);
		mHelper = new MineHelper(this, mHandler);
		// Messages on this action are handled by receiver below; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY"));
		// Send-state changes for outgoing messages reach notifyMessageSent until clearCallback
		// runs in onDestroy.
		ChatManager.getInstance().setCallback(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// onCreate reads this key back, so a pending camera photo survives the activity being
		// recreated.
		outState.putSerializable("ImageFilePath", tempFile);
	}

	// Requests fresh data about the other side: a YMService start for a user, or a crowd and
	// member sync for a crowd. mBaseHelper.startChat runs in every case. It relies on showntype
	// and shownid already set by initData.
	private void updateSpecil()
	{
		if(showntype == 1)
		{
			// 获取对方信息
			Intent intent = new Intent(this,YMService.class);
			intent.putExtra("otheruser_id", String.valueOf(shownid));
			intent.putExtra("type", YMService.TYPE_OTHERUSER_SPECIAL);
			startService(intent);
		}else if(showntype == 2)
		{
			mCrowdHelper.syncSpecifiedCrowdAndCrowdMembers(shownid);
			mCrowdHelper.syncCrowdUici(shownid);
		}
		mBaseHelper.startChat();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only initData runs for a new intent. It rebuilds the adapter and listeners for the new
		// showntype and shownid, while updateSpecil is not called again.
		initData(intent);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		ChatManager.getInstance().setRate(2000);
		// Records this conversation as the one on screen while the activity is in front. onStop
		// clears the in-chat flag but leaves the ids.
		Global.setInChat(true);
		Global.setShowntypeAndShownid(showntype, shownid);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Global.setInChat(false);
	}
	

	private LocalReceiver receiver = new LocalReceiver()
	{
		public void onReceive(int code, Object obj)
		{
			switch (code)
			{
			// Code 1: reload the messages if the crowd has changed.
			case 1:
				refreshUi();
				break;
			// Code 2: obj is a JSON array of ChatMessage. Only entries for this conversation are
			// appended, and none at all when the conversation is with the user's own id (showntype
			// 1 and shownid equal to Global.getUserId()).
			case 2:
				String msg = (String) obj;
				List<ChatMessage> chatlist = JacksonFactory.getInstance().fromJsonToList(msg, ChatMessage.class);
				if (chatlist!=null&&!chatlist.isEmpty())
				{
					List<ChatMessage> chatlistTmp = new ArrayList<ChatMessage>();
					for(ChatMessage chat:chatlist)
					{
						if(chat.getShowntype() == showntype
								&&chat.getShownid() == shownid
								&&(!(showntype == 1&&shownid == Global.getUserId())))
						{
							chatlistTmp.add(chat);
						}
					}
					
					if (chatlistTmp!=null&&!chatlistTmp.isEmpty())
					{
						adapter.addList(chatlistTmp);
						adapter.notifyDataSetChanged();
						refreshListView();
					}
				}
				break;
				// Code 3: obj holds a user id and a nickname, split at the first newline. For
				// example, "7\nAnn" becomes id 7 and the text "@Ann " inserted at the cursor.
				case 3:
					String picked_str = (String) obj;
					String[] arr = picked_str.split("\n", 2);
					String picked_userid = arr[0];
					String picked_nickname = "@" + arr[1] + " ";
					if(!TextUtils.isEmpty(picked_userid))
					{
						chatAtModel = new ChatAtModel();
						chatAtModel.setUserId(Integer.valueOf(picked_userid));
						chatAtModel.setContent(picked_nickname);
						chatAtModel.setStartLocation(uiContentEdit.getSelectionStart());
						// When a filter is installed, the insertion passes through it, which
						// appends chatAtModel to pickedAtList after shifting the older mentions.
						processAt = true;
						Editable editable = uiContentEdit.getEditableText();
						editable.insert(uiContentEdit.getSelectionStart(), picked_nickname);
						// The cursor ends after the mention: a start of 3 plus the length 5 of
						// "@Ann " puts it at 8.
						uiContentEdit.setSelection(chatAtModel.getStartLocation() + picked_nickname.length());
					}
					
					showKeyBoardAlways();
					break;
			}
		}
	};

	// Reloads messages only when the crowd's update date differs from the tempCrowd snapshot,
	// compared in milliseconds, and then takes the new crowd as the snapshot.
	private void refreshUi()
	{
		CrowdModel crowd = Global.getCrowd(shownid);
		if (crowd.getUpdate_date().getTime() != tempCrowd.getUpdate_date().getTime())
		{
			refresh();
			tempCrowd = crowd;
		}
	}

	// Reloads as many of the newest messages as the list already holds, using the same limit and
	// offset form as LoadInitialChatMsgsTask. With 25 stored and 10 shown, it asks for limit 10 at
	// offset 15.
	private void refresh()
	{
		int size = adapter.getCount();
		int allCount = Global.getChatMessageCount(showntype, shownid);
		List<ChatMessage> list = Global.getChatMessages(showntype, shownid,size, allCount - size);
		adapter.setList(list);
		// Setting the adapter on the list again makes it rebuild all rows.
		uiListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		refreshListView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch that ends on the activity without a view consuming it closes the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			hideKeyBoard();
		}
		return super.onTouchEvent(event);
	}
	
	private void hideKeyBoard()
	{
		// With no focused view there is no window token to pass, so nothing is hidden.
		View focus = getCurrentFocus();
		if (focus == null)
		{
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes the registrations made in init.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		ChatManager.getInstance().clearCallback();
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	@Override
	public void notifyMessageSent(ChatMessage msg)
	{
		// States 10 and 30 are logged as success and failure. States 31 and 32 also show a toast,
		// and 31 does so only for receiver type 1. In each listed state the adapter swaps in the
		// updated message; other states change nothing here.
		switch (msg.getState())
		{
			case 10:
				adapter.replace(msg);
				adapter.notifyDataSetChanged();
				LogUtils.e("", "msg:" + msg.getContent() + ":success");
				break;
			case 30:
				adapter.replace(msg);
				adapter.notifyDataSetChanged();
				LogUtils.e("", "msg:" + msg.getContent() + ":failure");
				break;
			case 31:
				adapter.replace(msg);
				adapter.notifyDataSetChanged();
				if(msg.getReceivertype() == 1)
				{
					this.postMessage(I_MAKE_TOAST_SHORT, "对方与您解除了好友关系,聊天信息发送失败！");
				}
				break;
			case 32:
				adapter.replace(msg);
				adapter.notifyDataSetChanged();
				this.postMessage(I_MAKE_TOAST_SHORT, "对方版本过低,不支持聊天功能！");
				break;
		}
	}
	
	
	
	// Finds the views. It must run before initData, which reads these views and wires listeners
	// onto them.
	private void initView()
	{
		uiTitleLayout = (LinearLayout)findViewById(R.id.layout_chat_title);
		uiTitleTv = (TextView)findViewById(R.id.tv_chat_title);
		uiListView = (PullToRefreshListView) findViewById(R.id.listview_chat);
		uiBackgroundImg = (ImageView) findViewById(R.id.image_background);
		uiContentEdit = (EditText) findViewById(R.id.MessageText);
		gotoCrowdImg = (ImageView) findViewById(R.id.goto_crowd_img);
		uiSendButton = (Button) findViewById(R.id.MessageButton);
		uiChoosePic = (Button) findViewById(R.id.choosepic);
		uiChooseImojiBtn = (Button) findViewById(R.id.choose_imoji_btn);
		uiBottomLayout = (FrameLayout) findViewById(R.id.show_bottom_layout);
		uiBottomPhotoLayout = (RelativeLayout) findViewById(R.id.show_picture_takephoto);
		uiBottomImojiLayout = (RelativeLayout) findViewById(R.id.show_imoji_layout);
		uiPhotoLayout = (LinearLayout) findViewById(R.id.photo_layout);
		uiTakePhotoLayout = (LinearLayout) findViewById(R.id.take_photo_layout);
		uiKeyboardBtn = (Button) findViewById(R.id.choose_keyboard_btn);
	}

	private void initData(Intent intent)
	{
		if (intent!=null)
		{
			sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",2,null));
			
			// Both extras are required numeric strings; parseInt throws if either is missing or
			// not a number.
			showntype = Integer.parseInt(intent.getStringExtra("showntype"));
			shownid = Integer.parseInt(intent.getStringExtra("shownid"));
			CrowdModel crowd = Global.getCrowd(shownid);
			tempCrowd = crowd;
			if (showntype==1)
			{
				OtherUserModel model = Global.getOtherUserModel(shownid);
				if (model!=null&&model.getPublicinfo()!=null)
				{
					String name = model.getPublicinfo().getName();
					// Titles longer than ten characters are cut: a 12-character name shows its
					// first 10 characters followed by "...".
					if (name.length()>10)
					{
						name = name.substring(0,10)+"...";
					}
					uiTitleTv.setText(name);
				}
				gotoCrowdImg.setVisibility(View.GONE);
			} else if (showntype==2)
			{
				CrowdModel model = Global.getCrowd(shownid);
				if (model!=null)
				{
					String name = model.getName();
					if (name.length()>10)
					{
						name = name.substring(0,10)+"...";
					}
					uiTitleTv.setText(name);
				}
				// The member-list shortcut appears only when the current user belongs to the
				// crowd.
				if (Global.isMemberInCrowd(shownid,Global.getUserId()))
				{
					gotoCrowdImg.setVisibility(View.VISIBLE);
					gotoCrowdImg.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(mContext,CrowdMembersActivity.class);
							intent.putExtra("crowd_id", String.valueOf(shownid));
							mContext.startActivity(intent);
						}
					});
				}
				initBackground(model);
			}
			// Each initData call creates a fresh adapter, so the list stays empty until
			// LoadInitialChatMsgsTask fills it.
			adapter = new ChatMessageAdapter(ChatActivity.this, showntype, shownid);
			uiListView.setAdapter(adapter);
			uiListView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					hideKeyBoard();
					return false;
				}
			});
			// Tapping the title closes the chat with result code 1030.
			uiTitleLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					ChatActivity.this.setResult(1030, intent);
					ChatActivity.this.finishActivity();
				}
			});
			
			
			if (showntype == 2) {
				// Mentions are tracked only in crowds, so only crowds get the filter.
				uiContentEdit.setFilters(new InputFilter[] { new MyInputFilter()});
			} 
			uiContentEdit.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Returning false lets the field still handle the touch after the bottom panel
					// is hidden.
					uiBottomLayout.setVisibility(View.GONE);
					return false;
				}
			});
			
			uiContentEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Typed text swaps the picture button for the send button, and an empty field
					// swaps them back.
					if (s.toString().length()>0)
					{
						uiChoosePic.setVisibility(View.GONE);
						uiSendButton.setVisibility(View.VISIBLE);
					} else {
						uiChoosePic.setVisibility(View.VISIBLE);
						uiSendButton.setVisibility(View.GONE);
					}
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{
					
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					// Removes every newline, scanning from the end. Each replace notifies this
					// watcher again, and the nested pass may strip more newlines, so i is capped
					// at the new length. In "a\n\nb" the scan removes one newline, the nested pass
					// removes the other, leaving "ab", and i drops from 3 to 2.
					int i = s.length();
					while (i>0)
					{
						String str = s.subSequence(i-1, i).toString();
						if (str.equals("\n"))
						{
							s.replace(i-1, i, "");
						}
						i = Math.min(i - 1, s.length());
					}
					
				}
				
			});
			
			uiSendButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only mentions whose text still appears in the message are sent. With "@Ann "
					// for id 7 and "@Bo " for id 9 in the list and the content "hi @Ann ", only id
					// 7 is carried.
					ArrayList<Integer> pickedUserIdList = new ArrayList<Integer>();
					ChatMessage msg = null;
					String content = uiContentEdit.getText().toString();
					if(!TextUtils.isEmpty(content))
					{
						if (pickedAtList != null && pickedAtList.size() > 0) {
							for (ChatAtModel model : pickedAtList) {
								if (content.contains(model.getContent())) {
									pickedUserIdList.add(model.getUserId());
								}
							}
						}
					}
					// Cleared on every send, so mentions never carry over to the next message.
					pickedAtList.clear();

					if(!TextUtils.isEmpty(content))
					{
						msg = sendTextMessage(content, pickedUserIdList);
					}
					adapter.add(msg);
					adapter.notifyDataSetChanged();
					uiListView.setSelection(adapter.getCount() - 1);
					uiContentEdit.setText("");
					pickedUserIdList.clear();
				}
			});

			// Toggles the photo panel. Opening it hides the emoji panel and the keyboard; closing
			// it gives the field focus and shows the keyboard.
			uiChoosePic.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					uiBottomImojiLayout.setVisibility(View.GONE);
					if (isVisbilityPhoto)
					{
						isVisbilityPhoto = false;
						uiBottomPhotoLayout.setVisibility(View.GONE);
						uiContentEdit.setFocusable(true);
						uiContentEdit.setFocusableInTouchMode(true);
						uiContentEdit.requestFocus();
						showKeyBoardAlways(uiContentEdit);
						uiBottomLayout.setVisibility(View.GONE);
					} else
					{
						isVisbilityPhoto = true;
						uiBottomLayout.setVisibility(View.VISIBLE);
						uiBottomPhotoLayout.setVisibility(View.VISIBLE);
						hideKeyBoard(uiContentEdit);
					}
				}
			});

			uiChooseImojiBtn.setOnClickListener(new View.OnClickListener()
			{
				// Created on the first click and kept by this listener. By then
				// mOnFaceOprateListener, which is assigned further down in initData, is already
				// set.
				private SelectFaceHelper mFaceHelper;
				@Override
				public void onClick(View v)
				{
					uiBottomPhotoLayout.setVisibility(View.GONE);
					if(mFaceHelper == null) {
						mFaceHelper = new SelectFaceHelper(ChatActivity.this, uiBottomImojiLayout);
						mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
					}
					uiKeyboardBtn.setVisibility(View.VISIBLE);
					uiChooseImojiBtn.setVisibility(View.GONE);
					uiBottomLayout.setVisibility(View.VISIBLE);
					uiBottomImojiLayout.setVisibility(View.VISIBLE);
					isVisbilityFace = true;
					hideKeyBoard(uiContentEdit);
				}
			});
			uiKeyboardBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					uiContentEdit.setFocusable(true);
					uiContentEdit.setFocusableInTouchMode(true);
					uiContentEdit.requestFocus();
					uiKeyboardBtn.setVisibility(View.GONE);
					uiChooseImojiBtn.setVisibility(View.VISIBLE);
					showKeyBoardAlways(uiContentEdit);
					uiBottomLayout.setVisibility(View.GONE);
				}
			});
			uiPhotoLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, PHOTOBOOK);
				}
			});
			uiTakePhotoLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The camera writes the full image to tempFile, so its result carries no data
					// to read and uploadMyPicture works from the file instead.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					/* 指定相机拍摄照片的储存位置 */
					File file = new File(S_IMAGE_PATH_USERIMGTEMP);
					if (!file.exists())
					{
						file.mkdirs();
					}
					// getPhotoFileName has one-second resolution, so a second shot within the same
					// second reuses the existing file instead of creating a new one.
					tempFile = new File(file, getPhotoFileName());
					if (!tempFile.exists())
					{
						try
						{
							tempFile.createNewFile();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					tempuri = Uri.fromFile(tempFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
					startActivityForResult(intent, CAMERA);
				}
			});
			mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

				@Override
				public void onFaceSelected(String spanEmojiStr) {
					// Emoji text is appended at the end of the field, not at the cursor.
					if(spanEmojiStr != null) {
						uiContentEdit.append(spanEmojiStr);
					}
				}

				@Override
				public void onFaceDeleted() {
					// Delete is simulated as a key press, so it removes the character before the
					// cursor as the keyboard would. In a crowd it also passes through the mention
					// filter's delete branch.
					KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
					uiContentEdit.dispatchKeyEvent(event);
				}
			};
			uiListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Pull-to-refresh loads the next older page above the current rows.
					new LoanPreviousChatMsgsTask().execute();
				}
			});
			// The first page of messages is loaded off the UI thread.
			new LoadInitialChatMsgsTask().execute();
		}
	}
	// Sets a blurred crowd poster behind the list. The local thumbnail cache is keyed by the hash
	// of the poster url prefixed with a fixed server base. On a miss, the image loader fetches the
	// unprefixed url and the blurred bitmap is set when loading completes; a failed load leaves
	// the background unchanged.
	private void initBackground(CrowdModel model)
	{
		if(model.getPoster() != null)
		{
			String url = "http://server.example/app/" + model.getPoster().getUrl();
			String poster = S_IMAGE_PATH_THUMBNAIL+url.hashCode();
			Bitmap bitmap = BitmapUtil.readFromLocal(poster);
			if (bitmap==null)
			{
				if (model.getPoster()!=null) {
					UniversalImageLoader.getInstance().loadBitmap(model.getPoster().getUrl(), new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							
							stackBlurManager = new StackBlurManager(bitmap);
							// 250 is the blur radius passed to StackBlurManager.
							stackBlurManager.process(250);
							uiBackgroundImg.setImageBitmap(stackBlurManager.returnBlurredImage());
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}});
				}
			} else
			{
				stackBlurManager = new StackBlurManager(bitmap);
				stackBlurManager.process(250);
				uiBackgroundImg.setImageBitmap(stackBlurManager.returnBlurredImage());
			}
		}
	}
	
	// Builds a type-1 ChatSub from the current user to this conversation, and puts the mention id
	// list into the data field only when it is non-empty. It returns ChatManager's ChatMessage,
	// which the caller shows at once and notifyMessageSent later replaces.
	private ChatMessage sendTextMessage(String content, ArrayList<Integer> pickedUserIdList) {
		ChatSub chatsub = new ChatSub();
		chatsub.setDate(System.currentTimeMillis());
		chatsub.setSender_type(1);
		chatsub.setSender_id(Global.getUserId());
		chatsub.setReceiver_type(showntype);
		chatsub.setReceiver_id(shownid);
		chatsub.setType(1);
		if (pickedUserIdList!=null&&!pickedUserIdList.isEmpty()) {
			ChatDataSubDJO chatData = new ChatDataSubDJO();
			chatData.setAt_user_id_list(pickedUserIdList);
			chatsub.setData(chatData);
		}
		chatsub.setContent(content);
		return ChatManager.getInstance().sendMessage(chatsub);
	}

	// Sets the list view's height to fit all rows. Each row is measured unconstrained and the
	// heights are summed, plus one divider between each pair: 3 rows of 40 px with 2 px dividers
	// give 124 px. It returns early when there is no adapter.
	public static void getTotalHeightofListView(PullToRefreshListView listView) { 
	    ListAdapter mAdapter = listView.getAdapter();  
	    if (mAdapter == null) {  
	        return;  
	    } 
	    int totalHeight = 0;  
	    for (int i = 0; i < mAdapter.getCount(); i++) {  
	        View mView = mAdapter.getView(i, null, listView);  
	        mView.measure( 
	                View.MeasureSpec.makeMeasureSpec(0,  
	                        View.MeasureSpec.UNSPECIFIED),  
	                        View.MeasureSpec.makeMeasureSpec(0,  
	                                View.MeasureSpec.UNSPECIFIED));  
	        totalHeight += mView.getMeasuredHeight();  
	    } 
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight  
	            + (listView.getDividerHeight() * (mAdapter.getCount() - 1));  
	    listView.setLayoutParams(params);  
	    listView.requestLayout();  
	} 
	
	// Scrolls to the last row 1000 ms later, using the row count at that moment.
	public void refreshListView()
	{
		uiListView.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				uiListView.setSelection(adapter.getCount() - 1);
			}
		}, 1000);
	}

	@Override
	public void onBackPressed()
	{
		// Back closes an open emoji panel first, then an open photo panel, and finishes the
		// activity only when neither is open.
		if (isVisbilityFace)
		{
			isVisbilityFace = false;
			uiBottomLayout.setVisibility(View.GONE);
		} else if (isVisbilityPhoto)
		{
			isVisbilityPhoto = false;
			uiBottomLayout.setVisibility(View.GONE);
		} else 
		{
			finish();
		}
	}

	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		// The name is "IMG_" plus the date and time to the second, in the form
		// IMG_yyyyMMdd_HHmmss.jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	// Uploads one image with its pixel size while a progress dialog is shown. On success, an image
	// message with the returned image is sent and shown. The dialog is dismissed only once the
	// returned image has been downloaded again, with a toast if that download fails. On failure,
	// the message is stored locally with the local path and size and marked state 30, which
	// notifyMessageSent treats as failure, so it still appears in the list.
	private void upLoad(final String path,final int height,final int width)
	{
		this.postMessage(I_SHOW_PROGRESS_DIALOG);
		final List<File> list = new ArrayList<File>();
		list.add(new File(path));// 添加文件
		mHelper.upload_rect_image(list, height, width,new ApiCallbackImp()
		{
			@Override
			public void onRefreshUI(Object data)
			{
				if (success())
				{
					final ImageResp respDTO =  (ImageResp) data;
					// Adapter and view changes are posted to the main looper, so they run on the
					// UI thread whichever thread delivers this callback.
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable()
					{
						public void run()
						{
							ChatSub chatsub = new ChatSub();
							chatsub.setDate(System.currentTimeMillis());
							chatsub.setSender_type(1);
							chatsub.setSender_id(Global.getUserId());
							chatsub.setReceiver_type(showntype);
							chatsub.setReceiver_id(shownid);
							chatsub.setType(2);
							chatsub.setData(new ChatDataSubDJO(respDTO.getImage()));
							ChatMessage msg = ChatManager.getInstance().sendMessage(chatsub);
							adapter.add(msg);
							adapter.notifyDataSetChanged();
							uiListView.setSelection(adapter.getCount() - 1);
							uiContentEdit.setText("");
						}
					});
					ImageDownloadProvider provider = new ImageDownloadProvider();
					provider.download_image(respDTO.getImage(), true, new ApiCallbackImp()
					{
						@Override
						public void onRefreshUI(Object data)
						{
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							if (!success()) {
								postMessage(I_MAKE_TOAST_SHORT, R.string.upload_chat_img_fail);
							}
						}
					});
				}else
				{
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable()
					{
						public void run()
						{
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							ChatSub chatsub = new ChatSub();
							chatsub.setDate(System.currentTimeMillis());
							chatsub.setSender_type(1);
							chatsub.setSender_id(Global.getUserId());
							chatsub.setReceiver_type(showntype);
							chatsub.setReceiver_id(shownid);
							chatsub.setType(2);
							ChatMessageLocalInfo localinfo = new ChatMessageLocalInfo();
							localinfo.setImagePath(path);
							localinfo.setHeight(height);
							localinfo.setWidth(width);
							// The stored message also updates the chat feed, which the broadcast
							// below tells to refresh.
							ChatMessage chatMessage = Global.insertChatMessageAndChatMessageFeed(chatsub, localinfo, true, mContext);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT"));
							chatMessage.setState(30);
							Global.updateChatMessage(chatMessage);
							adapter.add(chatMessage);
							adapter.notifyDataSetChanged();
							// Setting the same adapter again forces every row to be rebuilt.
							uiListView.setAdapter(uiListView.getAdapter());
							uiListView.setSelection(adapter.getCount() - 1);
							uiContentEdit.setText("");
						}
					});
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String img_path;
		switch (requestCode)
		{
			case CAMERA:
				// Any result other than 0 (canceled) uploads the photo. A cancel returns before
				// the trailing super call.
				if (resultCode!=0)
				{
					uploadMyPicture();
				} else
				{
					return;
				}
				break;
			case PHOTOBOOK:
				if (data==null || data.getData()==null)
				{
					break;
				}

				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked content Uri to a file path through the DATA column. If there
				// is no cursor or no row, the Uri's encoded path is used instead.
				Cursor cursor = this.getContentResolver().query(data.getData(), proj, null, null, null);		
				if(cursor != null) 
				{
					int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					img_path = cursor.moveToFirst() ? cursor.getString(actual_image_column_index)
							: data.getData().getEncodedPath();
					cursor.close();
				} else
				{
					img_path = data.getData().getEncodedPath();
				}
				if(TextUtils.isEmpty(img_path))
				{
					break;
				}
				
				// The compressed copy is decoded only to learn its height and width for the
				// upload. A file that cannot be decoded gives a toast instead.
				String path = BitmapUtil.compressImage(img_path);
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap!=null)
				{
					Integer height = bitmap.getHeight();
					Integer width = bitmap.getWidth();
					LogUtils.i("upLoad(path, height, width):", ""+height+width);
					if(bitmap != null && height != null && width != null)
					{
						LogUtils.i("upLoad(path, height, width):", height+":"+width);
						upLoad(path, height, width);
					}
				} else
				{
					postMessage(I_MAKE_TOAST_SHORT, R.string.upload_chat_img_please);
				}
				break;
			// Result from CrowdPickMemberActivity, which the filter starts when "@" is typed; 2047
			// means a member was picked.
			case 2046:
				if(resultCode == 2047) {
					String picked_userid = data.getStringExtra("chat_at_picked_userid");
			        String picked_nickname = data.getStringExtra("chat_at_picked_nickname");
			        // Needs the typed "@" just before the cursor. With "hi @" and the cursor at 4,
			        // the mention starts at 3 and "Ann" is inserted to give "hi @Ann", so the
			        // model's content "@Ann" covers 3 to 7.
			        if(!TextUtils.isEmpty(picked_userid) && uiContentEdit.getSelectionStart() >= 1) {
			        	chatAtModel = new ChatAtModel();
						chatAtModel.setUserId(Integer.valueOf(picked_userid));
						chatAtModel.setContent("@" + picked_nickname);
						chatAtModel.setStartLocation(uiContentEdit.getSelectionStart() - 1);
						processAt = true;
						Editable editable = uiContentEdit.getEditableText();
			        	editable.insert(uiContentEdit.getSelectionStart(), picked_nickname);
			        }
			        // The keyboard is reopened whether or not a mention was inserted.
			        showKeyBoardAlways();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	// Sends the camera photo held in tempFile. tempFile is cleared before any work, so a second
	// call returns at once; this happens when the camera result arrives after onCreate has already
	// restored and uploaded the file. A photo that cannot be decoded after compressing and
	// rotating is dropped without a message.
	private void uploadMyPicture()
	{
		if(tempFile == null || tempFile.getAbsolutePath() == null) {
			return;
		}
		String img_path = tempFile.getAbsolutePath();
		tempFile = null;
		if(TextUtils.isEmpty(img_path))
		{
			return;
		}
		String path = BitmapUtil.compressAndRotateImage(img_path);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
		{
			return;
		}

		Integer height = bitmap.getHeight();
		Integer width = bitmap.getWidth();
		if (bitmap!=null&&height!=null&&width!=null)
		{
			LogUtils.i("bitmap.get:", "height:"+height+"width:"+width);
			upLoad(path, height, width);
		}
	}
	
	// Adjusts mentions after len characters are inserted at position. Take "@Ann " at 3, covering
	// 3 to 8: typing strictly inside it, at 5, removes it. Typing at 3 keeps it and moves its
	// start to 3+len, and typing at 8 leaves it untouched.
	public void processAdd(int position, int len) {
		if (processDelete) {
			processDelete = false;
		} else {
			// While a mention is being inserted, the insertion point is not checked against
			// existing mentions.
			if (!processAt) {
				ChatAtModel found_model = null;
				for (ChatAtModel model : pickedAtList) {
					if (position > model.getStartLocation()
							&& position < model.getStartLocation()+model.getContent().length()) {
						found_model = model;
						break;
					}
				}
				if (found_model != null) {
					pickedAtList.remove(found_model);
				}
			}
			for (ChatAtModel model : pickedAtList) {
				if (model.getStartLocation() >= position) {
					model.setStartLocation(model.getStartLocation() + len);
				}
			}
		}
	}
	
	// Deleting from start to end removes every mention it touches, as a whole. The range is
	// widened to cover those mentions and clamped to the text, later mentions move left by the
	// removed length, and the field is rewritten with the cursor at the new start. In "hi @Ann ok"
	// with "@Ann " at 3, deleting 6 to 7 widens to 3 to 8 and leaves "hi ok".
	public void processDelete(int start, int end) {
		//loop at pickedAtList and find whether need delete chatAt model
		List<ChatAtModel> foundModels = new ArrayList<ChatAtModel>();
		int del_start = start, del_end = end;
		for (ChatAtModel model : pickedAtList) {
			int model_start = model.getStartLocation(), 
				model_end = model.getStartLocation()+model.getContent().length();
			// A mention is untouched only when the range lies wholly before its start or wholly at
			// or after its end.
			if(!((start <= model_start && end <= model_start)
				|| (start >= model_end && end >= model_end))) {
				foundModels.add(model);
				if(model_start < del_start) {
					del_start = model_start;
				}
				if(model_end > del_end) {
					del_end = model_end;
				}
			}
		}
		// delete text.
		String original = uiContentEdit.getText().toString();
		del_start = del_start < 0?0:del_start;
		del_end = del_end > original.length()?original.length():del_end;
		// remove model.
		pickedAtList.removeAll(foundModels);
		// update at_chat model's location
		for (ChatAtModel model : pickedAtList) {
			if (model.getStartLocation() >= del_end) {
				model.setStartLocation(model.getStartLocation() - (del_end - del_start));
			}
		}
		String original1 = original.substring(0, del_start);
		String original2 = original.substring(del_end, original.length());
		String result = original1 + original2;
		// Must be set before setText, whose filter pass calls processAdd.
		processDelete = true;
		uiContentEdit.setText(result);
		uiContentEdit.setSelection(del_start);
	}
	
	// In the background, clears the unread state of this conversation's feed and loads the newest
	// messages, at most ten. With 25 stored it asks for limit 10 at offset 15; with 4 stored it
	// asks for limit 4 at offset 0.
	private class LoadInitialChatMsgsTask extends AsyncTask<Void, Void, Void>
	{
		private List<ChatMessage> list = null;
		@Override
		protected Void doInBackground(Void... params)
		{
			mChatHelper.clearUnread(Global.getChatMessageFeed(showntype, shownid));
			int allCount = Global.getChatMessageCount(showntype, shownid);
			if (allCount>=10)
			{
				list = Global.getChatMessages(showntype, shownid, 10, allCount - 10);
			} else
			{
				list = Global.getChatMessages(showntype, shownid,allCount, 0);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, where the adapter may be changed.
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			refreshListView();
			uiListView.requestFocusFromTouch();
		}
	} 
	
	// Loads the page just older than what is shown. With 25 stored and 10 shown, 15 remain, so it
	// asks for limit 10 at offset 5; on the next pull 5 remain, giving limit 5 at offset 0. When
	// nothing older remains, no query runs and list stays null.
	private class LoanPreviousChatMsgsTask extends AsyncTask<Integer, Object, Void>
	{
		private List<ChatMessage> list = null;
		
		@Override
		protected Void doInBackground(Integer... params)
		{
			int limit = 10;
			int offset = 0;
			int allCount = Global.getChatMessageCount(showntype, shownid);
			if (allCount>adapter.getCount())
			{
				if (allCount - adapter.getCount() <=10)
				{
					limit = allCount - adapter.getCount();
				}
				offset = allCount - adapter.getCount() - limit;
				list = Global.getChatMessages(showntype, shownid,limit, offset);
			}
			// publishProgress hands control to onProgressUpdate on the UI thread, which prepends
			// the page and ends the refresh animation.
			this.publishProgress();
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values)
		{
			super.onProgressUpdate(values);
			adapter.addListTop(list);
			adapter.notifyDataSetChanged();
			uiListView.onRefreshComplete();
		}
	}
	
	// Does mention bookkeeping for crowd input and returns source unchanged in every case. A lone
	// "@" inserted without replacing text shifts the mentions and opens the member picker, unless
	// the character before it passes isAlphabetOrNumber. Pure deletions go to processDelete and
	// other pure insertions to processAdd; inserts that replace a selection match none of these
	// branches.
	private class MyInputFilter implements InputFilter {
		@Override
    	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if(showntype == 2) {
				LogUtils.e("MyInputFilter", "source:" + source.toString() + ", start:" + start + ", end:" + end);
				LogUtils.e("MyInputFilter", "dest:" + dest.toString() + ", dstart:" + dstart + ", dend:" + dend);
				if(dend==dstart && source.toString().equalsIgnoreCase("@")) {
					processAdd(dstart, end-start);
					boolean valid = true;
					if(dstart >= 1) {
						String last = dest.toString().substring(dstart-1, dstart);
						if(isAlphabetOrNumber(last)) {
							valid = false;
						}
				    }
					if(valid) {
						Intent intent = new Intent(mContext,CrowdPickMemberActivity.class);
						intent.putExtra("shownid",String.valueOf(shownid));
						intent.putExtra("showntype", String.valueOf(showntype));
						intent.putExtra("crowd_id", String.valueOf(shownid));
						startActivityForResult(intent,2046);
					}
				} else if(source.toString().isEmpty() && dend-dstart>=1) {
					LogUtils.e("MyInputFilter", "process delete, selstart: " + uiContentEdit.getSelectionStart() 
							+ ", selend: " + uiContentEdit.getSelectionEnd());
					processDelete(dstart, dend);
				} else if (!source.toString().isEmpty() && dend==dstart) {
					LogUtils.e("MyInputFilter", "process add");
					processAdd(dstart, end-start);
				}
				// The pending mention is added after processAdd has shifted the existing ones, so
				// its own start stays where it was set.
				if(processAt) {
					processAt = false;
					pickedAtList.add(chatAtModel);
				}
			}
			return source;
        }
	}
	
}
