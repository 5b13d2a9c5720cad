/*
 * Menu for another user's card. The "otheruser_id" extra is passed unchanged to chat and
 * recommend, and parsed to an Integer for the cache lookup and the delete request. A delete first
 * asks for confirmation, then runs through CardbookHelper behind a progress dialog. On success it
 * broadcasts a reload, sets result 1006 and closes; on failure it shows the server's message.
 * Export hands the card to the system contacts editor.
 */
package com.zalrilin.youming.ui.modules.comuse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;

/**
 * "More" menu of another user's card ("otheruser_id" extra): chat with the user, recommend the
 * card, copy it to the phone's contacts, or delete it. A deletion returns result 1006, on which
 * the card screen closes too.
 */
public class CardSettingActivity extends BaseActivity {

	/**
	 * Must be a decimal integer string, because Integer.valueOf in the export and delete paths
	 * throws on anything else, including null.
	 */
	private String otheruserId;
	private CardbookHelper mCardbookHelper;
	private ChoiceDialog mChoiceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_card_setting);
		otheruserId = getIntent().getStringExtra("otheruser_id");
		mCardbookHelper = new CardbookHelper(this, mHandler);
		mChoiceDialog = new ChoiceDialog(mContext);
		initView();
	}

	private void initView() {
		findViewById(R.id.cardsetting_back_layot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		findViewById(R.id.layout_with_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("showntype", String.valueOf(1));
				intent.putExtra("shownid", otheruserId);
				startActivity(intent);
			}
		});
		findViewById(R.id.layout_cardsetting_recommend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RecommendedActivity.class);
				intent.putExtra("otheruser_id", otheruserId);
				startActivity(intent);
			}
		});
		findViewById(R.id.export_to_mobile_address_list_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exportToContacts();
			}
		});
		findViewById(R.id.carddetails_delete_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm dismisses the dialog and then deletes; cancel only dismisses.
				mChoiceDialog.show("温馨提示", "确定要删除该名片吗？", "确定", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mChoiceDialog.dismiss();
						deleteFriend();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mChoiceDialog.dismiss();
					}
				});
			}
		});
	}

	/** 交给系统通讯录新建联系人：姓名、公司、职位、邮箱和第一个号码 */
	private void exportToContacts() {
		// The card comes from Global's cache. If it is missing or has no public info, the tap does
		// nothing.
		OtherUserModel model = Global.getOtherUserModel(Integer.valueOf(otheruserId));
		if (model == null || model.getPublicinfo() == null) {
			return;
		}
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		// This opens the system's new-contact editor prefilled with the card; the contact is saved
		// only if the user confirms there.
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, model.getPublicinfo().getName());
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, model.getPublicinfo().getCompany());
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, model.getPublicinfo().getTitle());
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, model.getPublicinfo().getEmail());
		if (model.getPublicinfo().getPhone_list() != null) {
			// The loop stops after the first entry, so only the first number is passed.
			for (PhoneSubDJO phone : model.getPublicinfo().getPhone_list()) {
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone.getNumber());
				break;
			}
		}
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			postMessage(I_MAKE_TOAST_SHORT, "未找到通讯录");
		}
	}

	private void deleteFriend() {
		// Dismissed in onRefreshUI on both success and failure.
		postMessage(I_SHOW_PROGRESS_DIALOG);
		mCardbookHelper.deleteFriend(Integer.valueOf(otheruserId), new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				if (success()) {
					// The first action and code 1 match TabAllCardbookViewPage's filter and reload
					// case, so the all-cards list reloads without the deleted card.
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null),
							new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE", 1, null));
					// Set before finishing, so the caller receives 1006 and can close the card
					// screen too.
					setResult(1006);
					finishActivity();
				} else {
					postMessage(I_MAKE_TOAST_SHORT, getMessage());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Clears Global's in-chat flag each time this menu comes to the front.
		Global.setInChat(false);
		super.onResume();
	}
}
