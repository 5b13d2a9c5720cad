/*
 * Lets the user pick up to ten tags for one crowd, from a fixed system list and the crowd's own
 * custom list, then edit the custom list and save both. initView copies the crowd's custom and
 * picked tags from Global into working lists, so edits change only these copies until a save
 * succeeds. initData draws both tag groups and wires the click handlers. Each handler changes the
 * working lists or the minusOn flag, then broadcasts code 1 on this page's own action, and the
 * receiver redraws everything from the current state. New custom tags come back from
 * CrowdTagsCustomActivity under request code 2044 and result code 2045.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.adapter.crowd.CrowdSettingAddInfoAddMinusAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.view.crowd.CustomizedMultipleTextViewGroup;
import com.zalrilin.youming.ui.view.crowd.FixedMultipleTextViewGroup;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子标签展示页面
 */
public class CrowdTagsActivity extends BaseActivity {
    /** 圈子各种标签的Provider */
    private CrowdSettingProvider mCrowdSettingProvider;
    /** 圈子ID */
    private Integer crowd_id;
    /** 自定义标签容器 */
    private List<String> customized_tags;
    /** 系统标签TagViewContainer */
    private FixedMultipleTextViewGroup uiFixedView;
    /** 自定义标签TagViewContainer */
    private CustomizedMultipleTextViewGroup uiCunstomizedView;
    /** 用于添加和删除标签的GridView */
    private GridView uiAddMinusGridview;
    /** 用于添加、删除标签的适配器 */
    private CrowdSettingAddInfoAddMinusAdapter addMinusAdapter;
    /** 已选择标签容器 */
    private List<String> picked_tags;
    /** 已选择标签控件 */
    private TextView uiPickedTags;
    /** 保存按钮 */
    private TextView uiSaveTv;
    /* 返回按钮 */
    private LinearLayout uiBackLayout;
    /** 删除状态开关 */
    private boolean minusOn = false;

    /*
     * 用于接收标签数据更新后发送的广播的消息处理器
     */
    private LocalReceiver receiver = new LocalReceiver() {
        // Only code 1 is handled and any other code is ignored. The receiver rebuilds the
        // picked-tags text, both tag groups and the add/minus adapter from the working lists, so a
        // handler only has to change state and broadcast.
        @Override
        public void onReceive(int what, Object msg) {
            switch (what) {
                case 1:
                    refreshPickedTags();
                    uiFixedView.setTextViews(getApplicationContext(),
                            Global.getSystemTags(), picked_tags);
                    uiCunstomizedView.setTextViews(getApplicationContext(),
                            customized_tags, picked_tags, minusOn, density);
                    addMinusAdapter.refresh(customized_tags);
                    break;
            }
        }

    };

    /**
     * 初始化布局控件
     */
    private void initView() {
        mCrowdSettingProvider = new CrowdSettingProvider(this);
        // The "crowd_id" extra must be a decimal string, because Integer.valueOf throws
        // NumberFormatException for a missing or non-numeric value.
        crowd_id = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
        // 复制圈子原有的自定义标签和已选标签
        CrowdModel model = Global.getCrowd(crowd_id);
        List<String> original_customized_tags = model.getCustomized_tags();
        List<String> original_picked_tags = model.getPicked_tags();

        // Copying into new lists keeps toggles and deletions away from the model's own lists until
        // the server accepts them. A null original list becomes an empty working list, so later
        // code can use both lists without null checks.
        customized_tags = new ArrayList<String>();
        picked_tags = new ArrayList<String>();

        if (original_customized_tags != null)
            customized_tags.addAll(original_customized_tags);
        if (original_picked_tags != null)
            picked_tags.addAll(original_picked_tags);

        uiBackLayout = (LinearLayout) findViewById(R.id.crowd_tags_back_layout);
        uiSaveTv = (TextView) findViewById(R.id.crowd_tags_save_tv);
        uiFixedView = (FixedMultipleTextViewGroup) findViewById(R.id.crowd_tags_fixed_gridview);
        uiCunstomizedView = (CustomizedMultipleTextViewGroup) findViewById(R.id.crowd_tags_customized_gridview);
        uiAddMinusGridview = (GridView) findViewById(R.id.crowd_tags_add_minus_gridview);
        uiPickedTags = (TextView) findViewById(R.id.crowd_tags_picked_names);

        uiBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        /** 提交 */
        uiSaveTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* 必选一项 */
                if (picked_tags == null || picked_tags.isEmpty()) {
                    postMessage(I_MAKE_TOAST_SHORT, "请至少选择一项！");
                    return;
                }
                postMessage(I_SHOW_PROGRESS_DIALOG);
                // Only the custom-tag and picked-tag slots are filled, with the working lists.
                // Every other argument is passed as null.
                mCrowdSettingProvider.updateCrowd(crowd_id, null, null, null,
                        null, null, customized_tags, picked_tags, null, null,
                        null, new ApiCallbackImp() {
                            @Override
                            public void onRefreshUI(Object msg) {
                                // The progress dialog is dismissed before the result is checked,
                                // so it closes on success and on failure.
                                CrowdTagsActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);

                                if (success()) {
                                    // On success, code 1 is broadcast to three other pages'
                                    // actions and this page finishes. On failure, the callback's
                                    // message is shown in a toast and the page stays open with its
                                    // edits, so the user can try again.
                                    CrowdTagsActivity.this.sendBroadcast(
                                            new LocalReceiverModel(
                                                    "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDEDITACTIVITY",
                                                    1,
                                                    null),
                                            new LocalReceiverModel(
                                                    "com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY",
                                                    1,
                                                    null),
                                            new LocalReceiverModel(
                                                    "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY",
                                                    1));
                                    CrowdTagsActivity.this.finishActivity();
                                } else {
                                    CrowdTagsActivity.this.postMessage(I_MAKE_TOAST_SHORT,
                                            this.getMessage());
                                }

                            }
                        });
            }
        });
        // The receiver has not fired yet at this point, so the picked-tags text is filled once
        // here from the copied list.
        refreshPickedTags();
    }

    /** 初始化数据 */
    private void initData() {

        // The two empty strings only set the item count: position 0 is the add button and position
        // 1 is the minus button, which onItemClick relies on.
        List<String> list_add_minus = new ArrayList<String>();
        list_add_minus.add("");
        list_add_minus.add("");

        addMinusAdapter = new CrowdSettingAddInfoAddMinusAdapter(this,
                list_add_minus, customized_tags);

        uiFixedView.setTextViews(this, Global.getSystemTags(), picked_tags);

        uiCunstomizedView.setTextViews(this, customized_tags, picked_tags,
                minusOn, density);

        uiAddMinusGridview.setAdapter(addMinusAdapter);

        // 添加系统定义标签点击事件
        uiFixedView
        .setOnFixedItemClickListener(new FixedMultipleTextViewGroup.OnFixedItemClickListener() {
            @Override
            public void onFixedItemClick(View v, int position) {
                /* 删除状态下系统字段不可以被删除 */
                if (minusOn) {
                    // In delete mode, clicking a system tag only shows a toast and returns. It
                    // neither deletes the tag nor toggles its selection.
                    postMessage(I_MAKE_TOAST_SHORT, "系统定义的字段不可以被删除！");
                    return;
                }
                String name = (String) ((TextView) v).getText();
                // A click toggles the tag. A picked tag is removed. An unpicked tag is added only
                // while fewer than ten are picked. For example, with ten picked, clicking an
                // unpicked tag shows a toast and returns before any broadcast, while clicking a
                // picked one drops the count to nine.
                if (isPicked(name)) {
                    picked_tags.remove(name);
                } else {
                    /* 最多选择十项 */
                    if (picked_tags.size() >= 10) {
                        postMessage(I_MAKE_TOAST_SHORT, "最多选择十项！");
                        return;
                    }
                    picked_tags.add(name);
                }
                /* 通知本页面及编辑页面更新数据 */
                sendBroadcast(new LocalReceiverModel(
                        "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDTAGSACTIVITY",
                        1, null),
                        new LocalReceiverModel(
                                "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDEDITACTIVITY",
                                1, null));
            }
        });

        // 点击自定义标签事件
        uiCunstomizedView
        .setOnCustomItemClickListener(new CustomizedMultipleTextViewGroup.OnCustomItemClickListener() {
            @Override
            public void onCustomItemClickListener(View v, int position) {
                String name = (String) ((TextView) v).getText();
                /* 如果在删除状态，则删除自定义字段 */
                if (minusOn) {
                    // List.remove(Object) removes the first equal entry. Deleting a custom tag
                    // also unpicks it, so picked_tags never keeps a tag that no longer exists.
                    customized_tags.remove(name);
                    if (isPicked(name))
                        picked_tags.remove(name);
                    /* 删除状态下，如果没有自定义字段，则直接取消删除状态 */
                    if (customized_tags.isEmpty()) {
                        // minusOn is true inside this branch, so the flip always turns delete mode
                        // off once the last custom tag is gone.
                        minusOn = !minusOn;
                    }
                } else { // 如果在非删除状态，如果字段已选中，则去掉勾选。如果未选中，则勾选
                    if (isPicked(name)) {
                        picked_tags.remove(name);
                    } else {
                        if (picked_tags.size() >= 10) {
                            postMessage(I_MAKE_TOAST_SHORT, "最多选择十项！");
                            return;
                        }
                        picked_tags.add(name);
                    }
                }
                /* 刷新本页面 */
                sendBroadcast(new LocalReceiverModel(
                        "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDTAGSACTIVITY",
                        1, null));
            }
        });

        /* 添加和删除按钮的点击效果 */
        uiAddMinusGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position,
                    long id) {
                if (position == 0) { // 添加
                    minusOn = false;
                    // Up to nine existing custom tags are allowed here, so after one more is added
                    // there are at most ten. For example, with nine the editor opens and the list
                    // can reach ten; with ten only the toast is shown. The list is passed as JSON
                    // so the editor can reject duplicates.
                    if (customized_tags.size() <= 9) {
                        Intent intent = new Intent(CrowdTagsActivity.this,
                                CrowdTagsCustomActivity.class);
                        intent.putExtra("crowd_customized_tags",
                                JacksonFactory.getInstance().toJson(
                                        customized_tags));
                        startActivityForResult(intent,
                                2044);
                    } else {
                        postMessage(I_MAKE_TOAST_SHORT, "最多自定义十项！");
                    }
                } else if (position == 1) { // 删除
                    // Delete mode can only be switched on while custom tags exist. The broadcast
                    // makes the custom group redraw in the new mode.
                    if (customized_tags == null || customized_tags.isEmpty()) {
                        minusOn = false; // 自定义为空时，直接取消删除模式
                    } else {
                        minusOn = !minusOn;
                    }
                    sendBroadcast(new LocalReceiverModel(
                            "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDTAGSACTIVITY",
                            1, null));
                }
            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_setting_tags);

        /** 注册广播 */
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDTAGSACTIVITY"));

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        /* 卸载广播 */
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        // The grid and its adapter are released after super.onDestroy and after the receiver is
        // unregistered, so no pending redraw can touch them.
        BitmapUtil.releaseGridViewAndAdapter(uiAddMinusGridview,
                addMinusAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String pickname;
        switch (requestCode) {
            case 2044:
                // Only result code 2045 carries a name in "custom_category". Any other result
                // leaves the lists unchanged.
                if (resultCode == 2045) {
                    pickname = data.getStringExtra("custom_category");
                    // The name is checked again against the system tags and the current custom
                    // tags. An accepted tag is added to the custom list but is not picked.
                    if (!conflict(pickname)) {
                        customized_tags.add(pickname);
                        sendBroadcast(new LocalReceiverModel(
                                "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDTAGSACTIVITY",
                                1, null));
                    } else {
                        postMessage(I_MAKE_TOAST_SHORT, "跟已有的字段重复，添加失败！");
                    }
                }
                break;
        }
    }

    /**
     * 刷新选定标签，<br>
     * 用一个TextView统一显示
     */
    private void refreshPickedTags() {
        // Tags are joined in pick order with " + ". For example, ["a","b","c"] gives "a + b + c".
        // Because the accumulator is tested with TextUtils.isEmpty, leading empty-string tags are
        // replaced by the next tag instead of being joined.
        if (picked_tags != null && !picked_tags.isEmpty()) {
            String pickstag = null;

            for (String picktag : picked_tags) {
                if (TextUtils.isEmpty(pickstag)) {
                    pickstag = picktag;
                } else {
                    pickstag = pickstag + " + " + picktag;
                }
            }
            uiPickedTags.setText(pickstag);
        } else {
            uiPickedTags.setText("");
        }
    }

    /**
     * 判断标签是否已选中<br>
     * 存放于picked_tags容器，存在返回true，否则false.<br>
     * */
    private boolean isPicked(String name) {
        // The match is exact and case-sensitive, using String.equals. A null list gives false.
        if (picked_tags != null) {
            for (String picktag : picked_tags) {
                if (picktag.equals(name))
                    return true;
            }
        }
        return false;
    }

    /**
     * 系统已定义的tag和自定义的tag，只要和输入的name相同，就返回true
     * */
    private boolean conflict(String name) {
        // System tags from Global and the current custom tags are merged, and any exact,
        // case-sensitive match counts as a conflict. Global.getSystemTags must return a list,
        // because addAll would throw on null.
        List<String> all_tags = new ArrayList<String>();
        all_tags.addAll(Global.getSystemTags());
        if (customized_tags != null)
            all_tags.addAll(customized_tags);
        if (all_tags != null) {
            for (String pickname : all_tags) {
                if (pickname.equals(name))
                    return true;
            }
        }
        return false;
    }
}
