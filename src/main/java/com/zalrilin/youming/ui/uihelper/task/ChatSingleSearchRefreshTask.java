/*
 * Loads a list of OtherUserModel entries off the main thread and hands it to a ChatSingleAdapter,
 * optionally wrapping the work in a progress dialog driven through a BaseHandler. Callers set
 * options with the setters before execute(), because doInBackground reads those fields directly.
 * doInBackground picks the data source by whether a filter string is set, then reorders the result
 * and fills the caller's fast-bar map and letter/position lists through sortData. It then
 * publishes progress so that onProgressUpdate swaps the list into the adapter on the UI thread.
 * onPostExecute dismisses the dialog and, when the result is empty, posts a short toast message.
 */
package com.zalrilin.youming.ui.uihelper.task;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.chat.ChatSingleAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatSingleSearchRefreshTask extends AsyncTask<Object, Object, Boolean> {

    /**
     * Assigned in doInBackground and read in onProgressUpdate, which is where the publishProgress
     * handoff delivers it to the UI thread.
     */
    List<OtherUserModel> list = null;
    private ChatSingleAdapter mAdapter;
    private boolean         needOrder;
    private List<Integer> mAddFilters, mRemoveFilters;
    private ArrayList<String> mAlphas;
    private ArrayList<Integer> mPositions;

    private String             mFilterChar;
    private boolean isShowDialog;
    private HashMap<String, Integer> fastBarmap;
    private BaseHandler mHandler;
    public ChatSingleSearchRefreshTask(ChatSingleAdapter adapter){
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

    /**
     * Both values matter: the dialog and toast messages go out only when isShow is true and
     * tempHandler is non-null.
     */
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
            // The toast depends on the dialog flag, so a task run without setShowDialog shows an
            // empty result only as an empty adapter.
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

            // A non-empty filter applies only the remove filters; mAddFilters is read only by the
            // unfiltered branch.
            list = Global.findFriendsLike(mFilterChar, mRemoveFilters, needOrder);
        }
        else {
            list = Global.getFriendsRemoveInActive(needOrder, mAddFilters, mRemoveFilters);
        }
        // publishProgress is called in both branches, so the adapter is refreshed even when the
        // result is empty or null; only the returned flag differs.
        if(list != null && list.size() > 0) {
            bl = true;

            sortData(list, fastBarmap, mAlphas, mPositions);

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
     * Reorders SourceDateList in place and records where each sort-letter section starts. Example:
     * letters A, #, B, B, # become A, B, B, #, #, and the map becomes {A:0, B:1, #:3}. "A", "B"
     * and "#" are appended to mAlphas, and 0, 1 and 3 to mPositions. Nothing happens when hashMap
     * is null; the two lists are only appended to here, never cleared.
     */
    public void sortData(List<OtherUserModel> SourceDateList, HashMap<String, Integer> hashMap, ArrayList<String> mAlphas, ArrayList<Integer> mPositions) {
        if(hashMap != null)
        {
            hashMap.clear();
            // Start value that makes the first item open a section unless its own sort letter is
            // "-".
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
                // After every "#" entry is removed, the entries are re-added in tempList order, so
                // they keep their relative order at the tail.
                SourceDateList.remove(model);
            }
            for (int i = 0; i < tempList.size();i++) {
                OtherUserModel model = tempList.get(i);
                SourceDateList.add(model);
            }
            for(int i = 0; i < SourceDateList.size(); i++) {
                // A section starts whenever the sort letter differs from the previous item's.
                // Equal letters that are not adjacent therefore overwrite the map entry with a
                // later index and add a second alpha/position pair.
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
