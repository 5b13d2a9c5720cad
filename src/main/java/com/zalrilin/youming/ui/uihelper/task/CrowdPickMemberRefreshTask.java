/*
 * Loads the members of a crowd for a pick list off the main thread and hands them, together with
 * the crowd id, to a CommonPickAdapter. With a filter set, a member is kept when any of the
 * crowd's picked attribute values contains the filter text; otherwise the whole list from
 * getOtherUsersOfCrowdExcludingUserId is used. Unlike the sibling search tasks, this one builds no
 * section ordering or fast-bar map. Setters must run before execute(), and the dialog and
 * empty-result toast go through the BaseHandler only when setShowDialog enabled them.
 */
package com.zalrilin.youming.ui.uihelper.task;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.ui.adapter.base.CommonPickAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;

import java.util.ArrayList;
import java.util.List;

public class CrowdPickMemberRefreshTask extends AsyncTask<Object, Object, Boolean> {

    private Integer mCrowdId;
    /**
     * Null until doInBackground assigns it, and it stays null if a filter matches nobody.
     */
    private List<OtherUserModel> list;
    private CommonPickAdapter mAdapter;
    private boolean         needOrder;
    private String              mFilterChar;
    private boolean isShowDialog;
    private BaseHandler mHandler;
    public CrowdPickMemberRefreshTask(CommonPickAdapter adapter, Integer crowdId){
        mAdapter = adapter;
        isShowDialog = false;
        mCrowdId = crowdId;
    }

    public void setOrder(boolean order) {
        this.needOrder = order;
    }

    public void setFilterChar(String filterchar) {
        mFilterChar = filterchar;
    }

    public void setShowDialog(boolean isShow,BaseHandler tempHandler){
        isShowDialog = isShow;
        this.mHandler = tempHandler;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if(isShowDialog  && mHandler != null){
            mHandler.sendEmptyMessage(Defination.I_SHOW_PROGRESS_DIALOG);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(isShowDialog && mHandler != null){
            mHandler.sendEmptyMessage(Defination.I_DISMISS_PROGRESS_DIALOG);
            if(!result.booleanValue()) {
                Message msg = new Message();
                msg.what = Defination.I_MAKE_TOAST_SHORT;
                msg.obj = "搜索的名片不存在";
                mHandler.sendMessage(msg);
            }
        }
    }


    @Override
    protected Boolean doInBackground(Object... params) {
        boolean bl = false;

        List<OtherUserModel> the_list = Global.getOtherUsersOfCrowdExcludingUserId(mCrowdId, needOrder);

        if(!TextUtils.isEmpty(mFilterChar)) {
            List<Integer> user_ids = new ArrayList<>();
            CrowdModel crowdModel = Global.getCrowd(mCrowdId);

            // Each member's per-crowd info is looked up once and then tested against every picked
            // attribute name.
            for (OtherUserModel model : the_list) {
                UserInCrowdInfoModel uici_model = Global.getUserInCrowdInfo(model.getId(), mCrowdId);
                for(String name : crowdModel.getUai_picked_names())
                {
                    String value = Global.getUaiValue(uici_model, model, name);
                    if(value.contains(mFilterChar))
                    {
                        user_ids.add(model.getId());
                        // The query is re-run with all ids collected so far after each match, so
                        // the final value covers every matching member; a repeated match appends
                        // the same id again.
                        list = Global.findUsersLike("", null, needOrder, user_ids);
                    }
                }


            }
        }
        else {
            list = the_list;
        }

        // The adapter is updated on both branches; the boolean only controls the toast in
        // onPostExecute.
        if(list != null && list.size() > 0) {
            bl = true;
            publishProgress(params);
        }else {
            bl = false;
            publishProgress(params);
        }

        return Boolean.valueOf(bl);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if(mAdapter != null) {
            mAdapter.setList(list);
            // The crowd id is pushed along with the list each time progress is published.
            mAdapter.setCrowdId(mCrowdId);
            mAdapter.notifyDataSetChanged();
        }
    }
}
