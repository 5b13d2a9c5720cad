/*
 * Handles the user's own profile calls. Image uploads go through ImageUploadProvider with a
 * wrapper callback that records the returned image id in imageId and reports a successful response
 * without an image as a failure. Profile updates go to PublicInfoProvider in one call, with
 * different sets of fields filled depending on the method. imageId is public and keeps its last
 * value, since a failed upload does not clear it.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.os.Handler;

import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.ImageUploadProvider;
import com.zalrilin.youming.transport.provider.user.PublicInfoProvider;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;

import java.io.File;
import java.util.List;

public class MineHelper extends BaseHelper {


    private ImageUploadProvider mImageUploadProvider;
    private PublicInfoProvider mPublicInfoProvider;
    public Context mContext;
    /**
     * Set only when an upload response carries an image; null until then.
     */
    public Integer imageId;
    public Handler mHandler;

    public MineHelper(Context context, BaseHandler handler) {
        super(context, handler);
        mImageUploadProvider = new ImageUploadProvider(context);
        mPublicInfoProvider = new PublicInfoProvider(context);
        // A Handler built without a looper argument binds to the calling thread's looper, so the
        // constructor must run on a thread that has one.
        mHandler = new Handler();
    }

    /**
     * callback is called on every path without a null check, so it must be non-null. Each outcome
     * method is forwarded after the base class handling runs.
     */
    public void upLoadImage(List<File> list, final ApiCallbackImp callback) {
        mImageUploadProvider.uploadImage(list, new ApiCallbackImp() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                callback.onError(code, msg);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                callback.onFailure();
            }

            // This method decides the final outcome. Success with an image records its id, then
            // calls onSuccess and onRefreshUI with the data. Success without an image calls
            // onFailure but still passes the data on. A failed request yields onRefreshUI(null),
            // so callers must handle null.
            @Override
            public void onRefreshUI(Object data) {
                if (success()) {
                    ImageResp respDTO = (ImageResp) data;
                    if (respDTO != null && respDTO.getImage() != null) {
                        imageId = respDTO.getImage().getId();
                        callback.onSuccess(data);
                        callback.onRefreshUI(data);
                    } else {
                        callback.onFailure();
                        callback.onRefreshUI(data);
                    }
                } else
                    callback.onRefreshUI(null);
            }
        });
    }

    /**
     * Same flow as upLoadImage, with height and width passed to the provider's rect upload; it
     * also overwrites imageId.
     */
    public void upload_rect_image(List<File> list, int height, int width, final ApiCallbackImp callback) {
        mImageUploadProvider.upload_rect_image(list, height, width, new ApiCallbackImp() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                callback.onError(code, msg);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                callback.onFailure();
            }

            @Override
            public void onRefreshUI(Object data) {
                if (success()) {
                    ImageResp respDTO = (ImageResp) data;
                    if (respDTO != null && respDTO.getImage() != null) {
                        imageId = respDTO.getImage().getId();
                        callback.onSuccess(data);
                        callback.onRefreshUI(data);
                    } else {
                        callback.onFailure();
                        callback.onRefreshUI(data);
                    }
                } else
                    callback.onRefreshUI(null);
            }
        });
    }

    /**
     * Sends the public profile in a single provider call, including the image and poster ids.
     */
    public void updataPublicInfo(String alias, String nickname, String name,
                                 String industry, String company, String department,
                                 String title, List<JobSubDJO> other_job_list, List<PhoneSubDJO> phone_list
            , String province, String city, String district, String address,
                                 String email, String website, String weixin
            , String weibo, String qq, String signature, String company_info, String description, Integer image_id, Integer poster_id
            , ApiCallback callback) {
        mPublicInfoProvider.updatePublicInfo(alias, null, name, industry, company, department,
                title, phone_list, other_job_list, province, city, district, address, email, website, weixin, null, qq, signature, company_info, description, image_id, poster_id, callback);
    }

    /**
     * Fills only name, company and position, putting position in the slot the full update uses for
     * title; every other slot is null.
     */
    public void updataPublicInfoOAuth(String name, String company, String position, ApiCallback callback) {
        mPublicInfoProvider.updatePublicInfo(null, null, name, null, company, null,
                position, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, callback);
    }

    /**
     * Sends only poster_id, with every other slot null.
     */
    public void updataPublicInfoPoster(Integer poster_id, ApiCallback callback) {
        mPublicInfoProvider.updatePublicInfo(null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, poster_id, callback);
    }
}
