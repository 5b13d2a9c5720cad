/*
 * Shows one chat image full screen, zooming in from where its thumbnail sat in the chat list and
 * zooming back out before closing. init reads the message JSON and the thumbnail's on-screen
 * bounds from the launching intent and sets them on a SmoothImageView. If the current user sent
 * the message and local info exists, the image comes from the local file. Otherwise the cached
 * thumbnail is shown, and the full image is fetched once the enter transform reports mode 1. That
 * bitmap reaches the view through the main-thread handler. A long press opens a save popup that
 * writes the view's drawing cache as a JPEG and registers it with the gallery.
 */
package com.zalrilin.youming.ui.modules.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.data.entity.sub.ChatMessageLocalInfo;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.view.chat.SmoothImageView;
import com.zalrilin.youming.ui.view.popupwindow.PopUpSaveView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.djo.sub.ChatDataSubDJO;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 查看大图展示类
 *
 */
@SuppressLint("HandlerLeak")
public class ChatBigPictureActivity extends BaseActivity {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final int IMAGE_END = 1;

    // ===========================================================
    // Fields
    // ===========================================================
    private SmoothImageView uiImage;
    /**
     * Created anew on every long press; itemsOnClick dismisses whichever instance is current
     * before acting.
     */
    private PopUpSaveView menuWindow;
    private View uiparent;
    private Handler handler;
    /**
     * smallBitmap holds the locally cached thumbnail and bigBitmap the full image from the network
     * loader. bitmap holds the drawing-cache snapshot taken for saving.
     */
    private Bitmap smallBitmap, bigBitmap, bitmap;
    /**
     * Bounds of the tapped thumbnail from the intent extras, each 0 when the extra is absent; they
     * are passed to setOriginalInfo as the origin of the zoom.
     */
    private int mLocationX, mLocationY, mWidth, mHeight;
    private ChatDataSubDJO chatData;

    // ===========================================================
    // LifeCycle
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built before init so it already exists when the loader callback posts
        // IMAGE_END.
        this.initHandler();
        this.init();
    }

    @Override
    protected void onResume() {
        // Clears the global in-chat flag on every resume of this screen.
        Global.setInChat(false);
        super.onResume();
    }

    // ===========================================================
    // ClickListener
    // ===========================================================
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.save_qrcode:
                    // Saves what the view currently draws, at the view's size (thumbnail or full
                    // image), not the source bitmap.
                    uiImage.buildDrawingCache();
                    bitmap = uiImage.getDrawingCache();
                    saveImageToGallery(ChatBigPictureActivity.this, bitmap);
                    break;
                default:
                    break;
            }
        }
    };

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only IMAGE_END is acted on; any other message code passes through untouched.
                if (IMAGE_END == msg.what) {
                    uiImage.setCache(bigBitmap);
                }
            }
        };
    }

    // ===========================================================
    // Functions
    // ===========================================================
    private void init() {
        Intent intent = this.getIntent();
        // The "chatmessage" extra is ChatMessage JSON whose data and localinfo fields are
        // themselves JSON strings, so each is parsed a second time below.
        ChatMessage temp=JacksonFactory.getInstance().fromJson(intent.getStringExtra("chatmessage"),ChatMessage.class);
        chatData = JacksonFactory.getInstance().fromJson(temp.getData(),
                ChatDataSubDJO.class);
        ChatMessageLocalInfo localinfo=JacksonFactory.getInstance().fromJson(temp.getLocalinfo(), ChatMessageLocalInfo.class);
        mLocationX = this.getIntent().getIntExtra("locationX", 0);
        mLocationY = this.getIntent().getIntExtra("locationY", 0);
        mWidth = this.getIntent().getIntExtra("width", 0);
        mHeight = this.getIntent().getIntExtra("height", 0);
        uiImage = new SmoothImageView(this);
        uiImage.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        uiImage.initTransformIn();
        uiImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        uiImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(uiImage);
        // The root view carries the transparent background and also serves as the anchor for the
        // save popup.
        uiparent = uiImage.getRootView();
        uiparent.setBackgroundResource(R.drawable.transparent_background);
        // Only the user's own messages with local info skip the network. Other messages show the
        // thumbnail first and upgrade to the full image later.
        if (temp.getSenderid() ==Global.getUserId()&& localinfo!=null) {
            Bitmap bitmap=BitmapUtil.readFromLocal(localinfo.getImagePath());
            uiImage.setCache(bitmap);
        } else {
            loadSmallPictrue();
            uiImage.setOnTransformListener(new SmoothImageView.TransformListener() {

                @Override
                public void onTransformComplete(int mode) {
                    // The full image is requested only after a mode-1 completion and only while
                    // bigBitmap is still null, so repeated completions do not refetch. Failure or
                    // cancel leaves the thumbnail showing.
                    if (mode == 1) {
                        if (bigBitmap == null) {
                            UniversalImageLoader.getInstance().loadBitmap(chatData.getImage().getUrl(),
                                    new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            // The bitmap is stored before the message is posted,
                                            // so handleMessage finds it set when it runs on the
                                            // main thread that created the handler.
                                            bigBitmap = loadedImage;
                                            handler.sendEmptyMessage(IMAGE_END);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }
                                    });
                        }

                    }
                }
            });
        }

        uiImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                menuWindow = new PopUpSaveView(ChatBigPictureActivity.this,
                        itemsOnClick);
                menuWindow.showAtLocation(uiparent, Gravity.CENTER, 0, 0);
                // Returning true consumes the long press, so the view's normal click handling does
                // not also run.
                return true;
            }
        });
        uiImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the listener set in init, so a late transform completion no longer
                // starts a fetch. The activity closes only when mode 2 is reported, and
                // overridePendingTransition(0, 0) drops the window animation so only the view's
                // own zoom-out is seen.
                uiImage.setOnTransformListener(new SmoothImageView.TransformListener() {
                    @Override
                    public void onTransformComplete(int mode) {
                        if (mode == 2) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                });
                uiImage.initTransformOut();
            }
        });
    }

    private void loadPictrue() {
        String newUrl = "http://img.example/files/"
                + chatData.getImage().getUrl();
        // The cache file name is the full URL's String.hashCode appended to the thumbnail
        // directory. For example, "ab" hashes to 97*31+98 = 3105. Hashes can be negative, giving
        // names that start with a minus sign.
        String path = Constants.S_IMAGE_PATH_THUMBNAIL + newUrl.hashCode();
        bigBitmap = BitmapUtil.readFromLocal(path);
        if (bigBitmap == null) {
            loadSmallPictrue();
        } else {
            uiImage.setCache(bigBitmap);
        }
    }

    private void loadSmallPictrue() {
        // Builds the thumbnail URL from the image's thumbnail field with the same fixed prefix. It
        // is then mapped to a cache file by the same hashCode scheme as loadPictrue.
        String smallimage = "http://img.example/files/"
                + chatData.getImage().getThumbnail();
        String smallPath = Constants.S_IMAGE_PATH_THUMBNAIL
                + smallimage.hashCode();
        smallBitmap = BitmapUtil.readFromLocal(smallPath);
        uiImage.setCache(smallBitmap);
    }

    /**
     * Writes a full-quality JPEG named with the current millisecond time into the
     * S_IMAGE_PATH_QRCODE directory, creating the directory if needed. If the write fails, it
     * returns early with no gallery registration, broadcast or toast.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(S_IMAGE_PATH_QRCODE);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 其次把文件插入到系统图库
        try {
            // Registers the saved JPEG with the media store; this is reached only when the write
            // above succeeded.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            // A failed media-store insert is only logged; the scan broadcast and the toast still
            // follow.
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
        // The toast confirms the file write, not the media-store insert.
        Toast.makeText(context, "已保存", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back press mirrors a tap on the image: run the exit transform and finish only when it
        // reports mode 2.
        uiImage.setOnTransformListener(new SmoothImageView.TransformListener() {

            @Override
            public void onTransformComplete(int mode) {
                if (mode == 2) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
        uiImage.initTransformOut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the saved snapshot, then lets BitmapUtil release the image view's
        // resources.
        bitmap = null;
        BitmapUtil.releaseImageViewResouce(uiImage);
    }
}
