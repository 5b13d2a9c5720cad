/*
 * Runs the home screen's two nearby-user features, radar search and face-to-face card swap, and
 * both follow the same pattern. A location fix triggers a first server request, and that request's
 * response starts a handler loop that queries the server again every 5 seconds until the matching
 * stop method clears its flag and removes the pending runnable. Responses are announced through
 * local broadcasts rather than returned to the caller. Screens that receive them call RefreshRadar
 * or RefreshSwapTogether, whose AsyncTasks merge the provider's latest user list into the
 * adapter's list on a background thread and push the result back on the UI thread. Location and
 * radar-music control are plain pass-throughs.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.MusicManager;
import com.zalrilin.youming.otherparty.location.LocationManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.SearchByRadarProvider;
import com.zalrilin.youming.transport.provider.friend.TogetherProvider;
import com.zalrilin.youming.ui.adapter.user.RadarAdapter;
import com.zalrilin.youming.ui.adapter.user.SwapCardsAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Home的helper，负责雷达与面对面交换名片的定位、轮询和列表刷新。<br>
 * ui只做转发，逻辑放在此类中。<br>
 */
public class HomeHelper extends BaseHelper {

    /**
     * Public so callers can reach the swap provider directly; RefreshSwapTogetherTask reads its
     * getTogetherModel() result when merging.
     */
    public TogetherProvider mTogetherProvider;

    private SearchByRadarProvider mSearchByRadarProvider;
    /**
     * Holds the last fix delivered to either init callback, overwriting the previous one; it is
     * read only to pass longitude and latitude to the provider.
     */
    private BDLocation mLocation;
    private LocationManager mLocationManager;
    private MusicManager mMusicManager;

    /**
     * Each flag is true while its polling loop should keep running; postRadar or postSwap sets it
     * and stopRadar or stopSwap clears it. The init callbacks test it so a later fix or response
     * doesn't start a second loop. Each poll response tests it before rescheduling, so a stop that
     * arrives while a request is in flight still ends the loop.
     */
    private boolean radarPost = false;
    private boolean swapPost = false;

    /**
     * The runnable is kept in a field so its own response can repost the same instance and the
     * stop method can remove it; each post call replaces it.
     */
    private Runnable mradarRunable;
    private Runnable mswapRunable;

    public HomeHelper(Context context, BaseHandler handler) {
        super(context, handler);
        mMusicManager = new MusicManager(context);
        mLocationManager = new LocationManager(context);
        mSearchByRadarProvider = new SearchByRadarProvider(context);
        mTogetherProvider = new TogetherProvider(context);
    }

    /**
     * Each fix stops the location manager before applying the radar search, so one fix yields one
     * apply request. On success the radar screen is told to refresh.
     */
    public void initRadar() {
        mLocationManager.init(new LocationManager.Location() {
            @Override
            public void callback(BDLocation location) {
                mLocation = location;
                mLocationManager.stop();
                mSearchByRadarProvider.apply(mLocation.getLongitude(), mLocation.getLatitude(),
                        new ApiCallbackImp() {
                            @Override
                            public void onRefreshUI(Object data) {
                                if (success()) {
                                    sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_RADARACTIVITY",
                                            1, null));
                                }
                                // Polling starts after the first response whether or not the apply
                                // succeeded.
                                if (!radarPost)
                                    postRadar();
                            }
                        });
            }
        });
    }

    /**
     * The first poll is posted at once. Unlike initRadar, each getUsers response broadcasts
     * whatever the result, and the runnable reposts itself 5000 ms after the response, so the
     * interval runs from response to next request rather than on a fixed clock.
     */
    private void postRadar() {
        radarPost = true;
        mradarRunable = new Runnable() {

            @Override
            public void run() {
                mSearchByRadarProvider.getUsers(new ApiCallbackImp() {

                    @Override
                    public void onRefreshUI(Object data) {
                        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_RADARACTIVITY",
                                1, null));
                        if (radarPost)
                            mHandler.postDelayed(mradarRunable, 5000L);
                    }
                });
            }
        };
        mHandler.post(mradarRunable);
    }

    /**
     * The flag must be cleared because removeCallbacks only cancels a queued run; a getUsers
     * request already in flight would otherwise reschedule the runnable when its response arrives.
     */
    public void stopRadar() {
        radarPost = false;
        mHandler.removeCallbacks(mradarRunable);
    }

    /**
     * Same fix-then-request flow as initRadar, but it joins roomId through togetherApplyTogether.
     * On success, call receives the data, both the swap screen and the card-book tab are told to
     * refresh, and signalAllSync runs. call may be null.
     */
    public void initSwap(final String roomId, final ApiCallbackImp call) {
        mLocationManager.init(new LocationManager.Location() {
            @Override
            public void callback(BDLocation location) {
                mLocation = location;
                mLocationManager.stop();
                mTogetherProvider.togetherApplyTogether(roomId,
                        mLocation.getLongitude(),
                        mLocation.getLatitude(),
                        new ApiCallbackImp() {
                            @Override
                            public void onRefreshUI(Object data) {
                                if (success() && call != null)
                                    call.onRefreshUI(data);
                                if (success()) {
                                    sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_SWAPACTIVTY", 1, null)
                                            , new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null));
                                    signalAllSync();

                                }
                                // call is handed to the loop, which forwards every later
                                // successful response to it as well.
                                if (!swapPost)
                                    postSwap(roomId, call);
                            }
                        });
            }
        });

    }

    /**
     * Each poll uses togetherGetTogether and applies the same success handling as initSwap, then
     * reschedules 5000 ms after the response while swapPost is true.
     */
    private void postSwap(final String roomId, final ApiCallbackImp call) {
        swapPost = true;
        mswapRunable = new Runnable() {

            @Override
            public void run() {
                mTogetherProvider.togetherGetTogether(new ApiCallbackImp() {
                    @Override
                    public void onRefreshUI(Object data) {
                        if (success() && call != null)
                            call.onRefreshUI(data);
                        if (success()) {
                            sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_SWAPACTIVTY", 1, null)
                                    , new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null));
                            signalAllSync();
                        }
                        if (swapPost)
                            mHandler.postDelayed(mswapRunable, 5000L);
                    }
                });
            }
        };
        mHandler.post(mswapRunable);
    }

    /**
     * As in stopRadar, clearing the flag stops a poll already in flight from rescheduling.
     */
    public void stopSwap() {
        swapPost = false;
        mHandler.removeCallbacks(mswapRunable);
    }

    public void startLocation() {
        mLocationManager.start();
    }

    public void stopLocation() {
        mLocationManager.stop();
    }

    public void pauseLocation() {
        mLocationManager.pause();
    }

    public void startMusic() {
        mMusicManager.startRadarMusic();
    }

    public void stopMusic() {
        mMusicManager.stopRadarMusic();
    }

    /**
     * Passing null as the fourth task argument selects the server-merge path. A null adapter is
     * ignored.
     */
    public void RefreshRadar(RadarAdapter mRadarAdapter, TextView countTv, TextView alongTv) {
        if (null != mRadarAdapter) {
            new RefreshRadarTask().execute(mRadarAdapter, countTv, alongTv, null);
        }
    }

    /**
     * A positive UserId refreshes that one user from Global's cache instead of merging server
     * results; a null or non-positive id falls back to the server merge. The adapter is not
     * null-checked here, so it must be non-null.
     */
    public void RefreshRadar(Integer UserId, RadarAdapter mRadarAdapter, TextView countTv, TextView alongTv) {
        new RefreshRadarTask().execute(mRadarAdapter, countTv, alongTv, UserId);
    }

    /**
     * Arguments are, in order: adapter, count view, empty-hint view and optional user id.
     * doInBackground fills tmp, and onProgressUpdate runs on the UI thread and hands tmp itself to
     * the adapter.
     */
    private class RefreshRadarTask extends AsyncTask<Object, Object, Void> {
        private List<OtherUserModel> tmp = new ArrayList<OtherUserModel>();

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected Void doInBackground(Object... params) {
            RadarAdapter adapter = (RadarAdapter) params[0];
            tmp.clear();
            // The task works on a copy of the adapter's list, and entries are only replaced or
            // appended, never removed.
            tmp.addAll(adapter.getList());
            if (params[3] != null && params[3] instanceof Integer) {
                int UserId = (Integer) params[3];
                if (tmp.size() >= 0 && UserId > 0) {
                    OtherUserModel user = Global.getOtherUserModel(UserId);
                    for (int i = 0; i < tmp.size(); i++) {
                        OtherUserModel localModel = tmp.get(i);
                        if (user != null && localModel != null && user.getId().equals(localModel.getId())) {
                            // The entry is replaced only when the cached user's update date is
                            // strictly newer; equal or older timestamps keep the list entry. The
                            // break stops at the first matching id.
                            if (user.getUpdate_date().getTime() - localModel.getUpdate_date().getTime() > 0) {
                                if (tmp != null && tmp.get(i) != null) {
                                    tmp.remove(i);
                                    tmp.add(i, user);
                                }
                            }
                            break;
                        }
                    }
                    // Returning here means the single-user path never merges server data.
                    publishProgress(params);
                    return null;
                }
            }
            // Merges by id. For a local list [A, B] and a server list [B', C], B is replaced in
            // place by B' and C is appended, giving [A, B', C]; A stays even though the server no
            // longer lists it. With no search model, the copy is published unchanged.
            if (mSearchByRadarProvider.getSearchModel() != null && mSearchByRadarProvider.getSearchModel().getUser_list() != null) {
                for (OtherUserModel serverModel : mSearchByRadarProvider.getSearchModel().getUser_list()) {
                    boolean isFind = false;
                    if (tmp.size() >= 0) {
                        for (int i = 0; i < tmp.size(); i++) {
                            OtherUserModel localModel = tmp.get(i);
                            if (serverModel.getId().equals(localModel.getId())) {
                                if (tmp != null && tmp.get(i) != null) {
                                    tmp.remove(i);
                                    tmp.add(i, serverModel);
                                }
                                isFind = true;
                                break;
                            }
                        }
                    }
                    if (!isFind)
                        tmp.add(serverModel);
                }
            }
            publishProgress(params);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            RadarAdapter adapter = (RadarAdapter) values[0];
            TextView countTv = (TextView) values[1];
            TextView alongTv = (TextView) values[2];
            // The count shows the merged size. The hint is hidden once any user exists, but
            // nothing here makes it visible again.
            countTv.setText(String.valueOf(tmp.size()));
            if (tmp.size() > 0)
                alongTv.setVisibility(View.GONE);
            adapter.setList(tmp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same id merge as the radar task, but it uses the together provider's user list. A null
     * adapter is ignored.
     */
    public void RefreshSwapTogether(SwapCardsAdapter swapCardsAdapter, TextView countTv) {
        if (null != swapCardsAdapter) {
            new RefreshSwapTogetherTask().execute(swapCardsAdapter, countTv);
        }
    }

    private class RefreshSwapTogetherTask extends AsyncTask<Object, Object, Void> {
        private List<OtherUserModel> tmp = new ArrayList<OtherUserModel>();

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Object... params) {
            SwapCardsAdapter adapter = (SwapCardsAdapter) params[0];
            tmp.clear();
            tmp.addAll(adapter.getList());
            // When there is no together model or user list, the else branch returns without
            // publishing, so the adapter and count keep their current state.
            if (mTogetherProvider.getTogetherModel() != null && mTogetherProvider.getTogetherModel().getUser_list() != null) {
                for (OtherUserModel serverModel : mTogetherProvider.getTogetherModel().getUser_list()) {
                    boolean isFind = false;
                    if (tmp.size() >= 0) {
                        for (int i = 0; i < tmp.size(); i++) {
                            OtherUserModel localModel = tmp.get(i);
                            if (serverModel.getId().equals(localModel.getId())) {
                                if (tmp != null && tmp.get(i) != null) {
                                    tmp.remove(i);
                                    tmp.add(i, serverModel);
                                }
                                isFind = true;
                                break;
                            }
                        }
                    }
                    if (!isFind)
                        tmp.add(serverModel);
                }
            } else return null;

            publishProgress(params);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            SwapCardsAdapter adapter = (SwapCardsAdapter) values[0];
            TextView countTv = (TextView) values[1];
            countTv.setText(String.valueOf(tmp.size()));
            adapter.setList(tmp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a group through the together provider, and the callback receives the provider's
     * response directly; the second overload also passes togetherId.
     */
    public void createLabel(String title, ApiCallbackImp callbackImp) {
        mTogetherProvider.togetherCreateGroup(title, callbackImp);
    }

    public void createLabel(String togetherId, String title, ApiCallbackImp callbackImp) {
        mTogetherProvider.togetherCreateGroup(togetherId, title, callbackImp);
    }
}
