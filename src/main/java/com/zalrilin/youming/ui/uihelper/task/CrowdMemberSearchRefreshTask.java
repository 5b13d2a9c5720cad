/*
 * Loads the members of one crowd off the main thread, optionally narrowed by a search string
 * matched against the crowd's picked attribute values, and hands them to a CrowdMemberAdapter. The
 * crowd id comes from the constructor, and the other options come from setters that must be called
 * before execute(). doInBackground builds the list, reorders it and fills the caller's fast-bar
 * map through sortData, then publishes progress so that onProgressUpdate sets the adapter on the
 * UI thread. The progress dialog and the empty-result toast are sent through the BaseHandler only
 * when setShowDialog enabled them.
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
import com.zalrilin.youming.ui.adapter.crowd.CrowdMemberAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrowdMemberSearchRefreshTask extends AsyncTask<Object, Object, Boolean> {

    /**
     * Stays null when a filter is set and no member matches; the result is then false and the
     * adapter receives null.
     */
    List<OtherUserModel> list = null;
    private Integer mCrowdId;
    private CrowdMemberAdapter mAdapter;
    private boolean         needOrder;
    private List<Integer> mAddFilters, mRemoveFilters;

    private String              mFilterChar;
    private boolean isShowDialog;
    private HashMap<String, Integer> fastBarmap;
    private List<Integer> userIdList;
    private BaseHandler mHandler;
    public CrowdMemberSearchRefreshTask(CrowdMemberAdapter adapter, Integer crowdId){
        mCrowdId = crowdId;
        mAdapter = adapter;
        isShowDialog = false;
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

    public void setFilters(List<Integer> addFilters, List<Integer> removeFilters) {
        this.mAddFilters = addFilters;
        this.mRemoveFilters = removeFilters;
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
        // The full crowd member list is fetched in both cases, and the filter branch works over it
        // member by member.
        List<OtherUserModel> the_list = Global.getOtherUsersOfCrowd(mCrowdId, needOrder);
        boolean bl = false;
        if(!TextUtils.isEmpty(mFilterChar)) {
            List<Integer> user_ids = new ArrayList<>();
            CrowdModel crowdModel = Global.getCrowd(mCrowdId);

            for (OtherUserModel model : the_list) {
                UserInCrowdInfoModel uici_model = Global.getUserInCrowdInfo(model.getId(), mCrowdId);
                // Every picked attribute name of the crowd is checked. A member matches when any
                // resolved value contains the filter as a plain, case-sensitive substring
                // (String.contains).
                for(String name : crowdModel.getUai_picked_names())
                {
                    String value = Global.getUaiValue(uici_model, model, name);
                    if(value.contains(mFilterChar))
                    {
                        // A member whose values match under several names has its id appended once
                        // per match.
                        user_ids.add(model.getId());
                        // On each match, list is rebuilt from all ids gathered so far, with "" as
                        // the pattern and no remove filters. After the loop it therefore reflects
                        // every matching member. Example: if members 5 and 9 match, the query runs
                        // with [5] and then with [5, 9].
                        list = Global.findUsersLike("", null, needOrder, user_ids);
                    }
                }


            }
        }
        else {
            list = the_list;
        }
        // The adapter is updated on both branches; the flag only decides whether onPostExecute
        // shows the toast.
        if(list != null && list.size() > 0) {
            bl = true;
            sortData(list, fastBarmap);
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
     * Moves "#" entries to the end, then maps each sort letter to the index where its run starts.
     * Example: A, #, C becomes A, C, # with {A:0, C:1, #:2}. The method is skipped entirely when
     * no fast-bar map was set, so the list keeps its fetched order.
     */
    public void sortData(List<OtherUserModel> SourceDateList, HashMap<String, Integer> hashMap) {
        if(hashMap != null)
        {
            hashMap.clear();
            // Start value that lets the first item open a section unless its sort letter is "-".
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
                SourceDateList.remove(model);
            }
            for (int i = 0; i < tempList.size();i++) {
                OtherUserModel model = tempList.get(i);
                SourceDateList.add(model);
            }
            for(int i = 0; i < SourceDateList.size(); i++) {
                // Equal letters that are not adjacent overwrite the earlier map entry with the
                // later run's index.
                if(!SourceDateList.get(i).getSortLetters().equals(tmp) ) {
                    tmp = SourceDateList.get(i)
                            .getSortLetters();
                    hashMap.put(tmp, i);

                }
            }
        }
    }
}
