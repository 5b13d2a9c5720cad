/*
 * Collects one new custom tag name and returns it to the caller in "custom_category" with result
 * code 2045. The name must be non-empty after trimming and must not match an existing system or
 * custom tag. The existing custom tags arrive as JSON in "crowd_customized_tags" and are parsed in
 * onCreate before init wires the buttons. conflict then checks names against that list and
 * Global's system tags.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子自定义标签页面
 */
public class CrowdTagsCustomActivity extends BaseActivity {
    /** 自定义标签容器 */
    private List<String> customized_tags;
    /** 完成按钮 */
    private Button uiFinishButton;
    /** 标签名输入控件 */
    private EditText uiCategoryEdit;
    /** 返回按钮 */
    private LinearLayout uiBack;

    /**
     * The JSON is parsed into a raw ArrayList, hence the unchecked suppression. The keyboard is
     * shown only after init has found the input field.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_tags_custom);

        String customizedTagsJson = getIntent().getStringExtra(
                "crowd_customized_tags");
        customized_tags = JacksonFactory.getInstance().fromJson(
                customizedTagsJson, ArrayList.class);

        init();
        showKeyBoard();
    }

    /** 初始化布局，以及数据 */
    private void init() {
        uiFinishButton = (Button) findViewById(R.id.crowd_tags_custom_finish_button);
        uiCategoryEdit = (EditText) findViewById(R.id.crowd_tags_custom_edit);
        uiBack = (LinearLayout) findViewById(R.id.crowd_tags_custom_back);

        /** 返回点击事件 */
        uiBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        /* 完成 */
        uiFinishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming makes " tag " equal to "tag" and turns whitespace-only input into an
                // empty string, which is rejected with a toast.
                String endname = uiCategoryEdit.getText().toString().trim();

                if (!TextUtils.isEmpty(endname)) {
                    /* 字段冲突 */
                    if (conflict(endname)) {
                        postMessage(I_MAKE_TOAST_SHORT, "跟已有的字段重复，添加失败！");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("custom_category", endname);
                        // The caller checks for result code 2045 before reading "custom_category".
                        // The back button finishes the page without setting this result.
                        setResult(2045, intent);
                        finishActivity();
                    }
                } else {
                    postMessage(I_MAKE_TOAST_SHORT, "字段不能为空！");
                }
            }
        });
    }

    /**
     * 字段重复判断<br>
     * 系统已定义的tag和自定义的tag，只要和输入的name相同，就返回true
     * */
    private boolean conflict(String name) {
        // This uses the same rule as the caller's own conflict check: an exact, case-sensitive
        // match against the system tags plus the custom tags received as JSON.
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
