/*
 * Loads the crowd members returned by getOtherUsersOfCrowdExcludingOwner off the main thread for a
 * CommonAdapter, optionally narrowed by a text filter. With a filter, the member ids are collected
 * and passed with the text to findUsersLike, so the search stays within that crowd. sortData
 * reorders the result and fills a fast-bar map before onProgressUpdate hands the list to the
 * adapter on the UI thread. Setters must be called before execute(). The progress dialog and the
 * empty-result toast go through the BaseHandler only when setShowDialog enabled them.
 */
package com.zalrilin.youming.ui.uihelper.task;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherUserDeleteRefreshTask extends AsyncTask<Object, Object, Boolean> {

    private Integer mCrowdId;
    private List<OtherUserModel> list;
    private CommonAdapter mAdapter;
    private boolean         needOrder;
    private String              mFilterChar;
    private boolean isShowDialog;
    /**
     * Caller-owned map that sortData clears and refills on the background thread; when it is null,
     * the list is not reordered.
     */
    private HashMap<String, Integer> fastBarmap;
    private BaseHandler mHandler;
    public OtherUserDeleteRefreshTask(CommonAdapter adapter, Integer crowdId){
        mAdapter = adapter;
        isShowDialog = false;
        mCrowdId = crowdId;
    }

    public void setFilterChar(String filterchar) {
        mFilterChar = filterchar;
    }

    public void setFastBar(HashMap<String, Integer> fastBarmap){
        this.fastBarmap = fastBarmap;
    }

    public void setOrder(boolean order) {
        this.needOrder = order;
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

        List<OtherUserModel> the_list = Global.getOtherUsersOfCrowdExcludingOwner(mCrowdId, needOrder);

        if(!TextUtils.isEmpty(mFilterChar)) {
            // Every member id is collected, so findUsersLike receives the crowd as its candidate
            // set; an empty crowd gives an empty id list.
            List<Integer> user_ids = new ArrayList<>();

            for (OtherUserModel model : the_list) {
                user_ids.add(model.getId());
            }
            // Unlike the crowd search tasks, this task hands the filter text to the query itself
            // instead of testing it against attribute values here.
            list = Global.findUsersLike(mFilterChar, null, needOrder, user_ids);

        }
        else {
            list = the_list;
        }

        // publishProgress runs on both branches, so an empty or null result still reaches the
        // adapter.
        if(list != null && list.size() > 0) {
            bl = true;
            sortData(list,fastBarmap);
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
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves "#" entries to the end, then maps each sort letter to the first index of its run.
     * Example: B, #, B, D becomes B, B, D, # with {B:0, D:2, #:3}.
     */
    private void sortData(List<OtherUserModel> SourceDateList, HashMap<String, Integer> hashMap) {
        if(hashMap != null)
        {
            hashMap.clear();
            // Start value that makes the first item open a section unless its sort letter is "-".
            String tmp = "-";
            // entries sorted under "#" are moved to the end of the list
            List<OtherUserModel> tempList = new ArrayList<OtherUserModel>();
            for (OtherUserModel models : SourceDateList) {
                if(models.getSortLetters().equals("#")){
                    tempList.add(models);
                }
            }
            for (int i = 0; i < tempList.size();i++) {
                OtherUserModel model = tempList.get(i);
                // Every "#" entry is removed before any is re-added in collected order, which
                // keeps their relative order at the tail.
                SourceDateList.remove(model);
            }
            for (int i = 0; i < tempList.size();i++) {
                OtherUserModel model = tempList.get(i);
                SourceDateList.add(model);
            }
            for(int i = 0; i < SourceDateList.size(); i++) {
                if(!SourceDateList.get(i).getSortLetters().equals(tmp) ) {
                    tmp = SourceDateList.get(i)
                            .getSortLetters();
                    hashMap.put(tmp, i);
                }
            }
        }
    }
}
