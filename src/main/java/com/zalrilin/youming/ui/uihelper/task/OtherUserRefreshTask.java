/*
 * Loads the friend list off the main thread for a CommonAdapter, either searched by text or
 * filtered by add/remove id lists, and removes duplicate entries before display. sortData reorders
 * the result and fills the caller's fast-bar map and letter/position lists. When a non-empty
 * selection list was set, it is passed to the adapter, which must then be an AddMembersAdapter.
 * onProgressUpdate sets the list on the UI thread. Setters must run before execute(), and the
 * dialog and empty-result toast go through the BaseHandler only when setShowDialog enabled them.
 */
package com.zalrilin.youming.ui.uihelper.task;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.adapter.commom.AddMembersAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OtherUserRefreshTask extends AsyncTask<Object, Object, Boolean> {

    List<OtherUserModel> list = null;
    private CommonAdapter mAdapter;
    private boolean         needOrder;
    private List<Integer> mAddFilters, mRemoveFilters;
    private ArrayList<String> mAlphas;
    private ArrayList<Integer> mPositions;

    private String              mFilterChar;
    private boolean isShowDialog;
    private HashMap<String, Integer> fastBarmap;
    /**
     * Ids given by setSelectList; when the list is non-empty, they are forwarded to the adapter
     * after a non-empty load.
     */
    private List<Integer> userIdList;
    private BaseHandler mHandler;
    public OtherUserRefreshTask(CommonAdapter adapter){
        mAdapter = adapter;
        isShowDialog = false;
    }

    public void setFilterChar(String filterchar) {
        mFilterChar = filterchar;
    }

    public void setFastBar(HashMap<String, Integer> fastBarmap){
        this.fastBarmap = fastBarmap;
    }

    public void setmAlphas(ArrayList<String> mAlphas) {
        this.mAlphas = mAlphas;
    }

    public void setmPositions(ArrayList<Integer> mPositions) {
        this.mPositions = mPositions;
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

    /**
     * Takes effect only if the adapter passed to the constructor is an AddMembersAdapter, because
     * doInBackground casts it to that type.
     */
    public void setSelectList(List<Integer> userIdList){
        this.userIdList = userIdList;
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
        list = new ArrayList<>();
        boolean bl = false;
        if(!TextUtils.isEmpty(mFilterChar))
        {

            // The search branch applies only mRemoveFilters; mAddFilters is read only by
            // getFriends.
            list = Global.findFriendsLike(mFilterChar, mRemoveFilters, needOrder);

        }
        else {
            list = Global.getFriends(needOrder, mAddFilters, mRemoveFilters);

        }
        // drop duplicates while keeping the order
        Set<OtherUserModel> set = new LinkedHashSet<>();
        // Equality follows OtherUserModel's equals and hashCode, and the first occurrence wins.
        // Example: A, B, A, C becomes A, B, C.
        set.addAll(list);
        // The list is cleared and refilled in place, so the list object returned by Global is the
        // one that gets modified.
        list.clear();
        list.addAll(set);

        if(list != null && list.size() > 0) {
            bl = true;
            sortData(list, fastBarmap, mAlphas, mPositions);
            // Runs only when the load produced entries, so an empty result leaves the adapter's
            // selection unchanged.
            if(userIdList != null && !userIdList.isEmpty()){
                AddMembersAdapter memberAdapter = (AddMembersAdapter) mAdapter;
                memberAdapter.setIntegerList(userIdList);
            }
            // publishProgress is called on both branches, so the adapter is refreshed even when
            // nothing was found.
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
     * Reorders SourceDateList in place with "#" entries last, then records each section start.
     * Example: letters C, #, C, E become C, C, E, #, the map becomes {C:0, E:2, #:3}, and "C",
     * "E", "#" with 0, 2, 3 are appended to mAlphas and mPositions. Nothing runs when hashMap is
     * null. The two lists are only appended to, so entries already in them stay in front.
     */
    public void sortData(List<OtherUserModel> SourceDateList, HashMap<String, Integer> hashMap, ArrayList<String> mAlphas, ArrayList<Integer> mPositions) {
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
            // A section starts whenever the letter differs from the previous item's. Letters that
            // are not adjacent overwrite the map entry and add a second alpha/position pair.
            for(int i = 0; i < SourceDateList.size(); i++) {
                if(!SourceDateList.get(i).getSortLetters().equals(tmp) ) {
                    tmp = SourceDateList.get(i)
                            .getSortLetters();
                    hashMap.put(tmp, i);

                    if(mAlphas != null && mPositions != null)
                    {
                        mAlphas.add(tmp);
                        mPositions.add(i);

                    }
                }
            }
        }
    }
}
