/*
 * Shows a three-page intro pager in which each page has a background image and a looping video,
 * and the last page has a start button that opens HoloMainActivity. initViewPager grabs the first
 * frame of the shared video URI as a placeholder bitmap, inflates the three pages, and installs an
 * adapter over the fixed layoutArray. When a page is selected, the listener moves the highlighted
 * dot and beginNewVideoViewShow plays that page's video while it stops and resets the other two.
 * initListener must run after initViewPager, because it attaches listeners to the video views
 * created there.
 */
package com.zalrilin.youming.ui.modules.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "NewApi" })
public class IndexActivity extends BaseActivity {
	private ViewPager viewpager;
	private ArrayList<View> layoutArray;
	private ArrayList<View> dots;
	// Index of the currently highlighted dot; it starts at 0 to match the first page.
	private int oldPosition = 0;

	private Uri uri1;

	private VideoView videoView1, videoView2, videoView3;

	private Bitmap bitmap1;

	private Button uiStartButton;

	private String path1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity);
		initViewPager();
		initListener();
	}

	public void initViewPager() {
		layoutArray = new ArrayList<View>();

		dots = new ArrayList<View>();
		// The dots are added in page order, so dots.get(i) is the indicator for page i.
		dots.add(findViewById(R.id.dot_0));
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));

		viewpager = (ViewPager) findViewById(R.id.vp);
		LayoutInflater mInflater = getLayoutInflater();

		// The URI built from this path is shared by the frame grab and by all three video views.
		path1 = "android.resource://" + getPackageName() + "/";

		uri1 = Uri.parse(path1);
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(mContext, uri1);
		// The frame at time 0 becomes the placeholder drawn behind each video view until its
		// playback shows.
		bitmap1 = media.getFrameAtTime(0);
		
		View view1 = mInflater.inflate(R.layout.index_layout1, null);

		ImageView parentIndex1 = (ImageView) view1
				.findViewById(R.id.indexparent1);
		ImageView indeximageView1 = (ImageView) view1
				.findViewById(R.id.indeximageView1);
		parentIndex1.setImageBitmap(BitmapUtil.readResource(this,
				R.drawable.index_bg1));
		indeximageView1.setImageBitmap(bitmap1);

		videoView1 = (VideoView) view1.findViewById(R.id.surface1);
		videoView1.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
		videoView1.setVideoURI(uri1);
		// Only the first page starts at creation, and its background is cleared to transparent.
		// Pages two and three keep the placeholder until they are selected.
		videoView1.setBackgroundColor(Color.argb(0, 0, 0, 0));
		videoView1.start();

		View view2 = mInflater.inflate(R.layout.index_layout2, null);
		ImageView parentIndex2 = (ImageView) view2
				.findViewById(R.id.indexparent2);
		parentIndex2.setImageBitmap(BitmapUtil.readResource(this,
				R.drawable.index_bg1));
		videoView2 = (VideoView) view2.findViewById(R.id.surface2);
		videoView2.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
		videoView2.setVideoURI(uri1);

		View view3 = mInflater.inflate(R.layout.index_layout3, null);
		ImageView parentIndex3 = (ImageView) view3
				.findViewById(R.id.indexparent3);
		parentIndex3.setImageBitmap(BitmapUtil.readResource(this,
				R.drawable.index_bg1));
		videoView3 = (VideoView) view3.findViewById(R.id.surface3);
		videoView3.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
		videoView3.setVideoURI(uri1);

		uiStartButton = (Button) view3
				.findViewById(R.id.intent_welcome_button);

		layoutArray.add(view1);
		layoutArray.add(view2);
		layoutArray.add(view3);

		ViewPagerAdapter vpAdapter = new ViewPagerAdapter();
		viewpager.setAdapter(vpAdapter);

		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The previous dot is reset before the new one is highlighted, and the stored
				// position tells the next change which dot to reset.
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.dot_home_normal);
				dots.get(position).setBackgroundResource(
						R.drawable.dot_home_selected);
				oldPosition = position;
				beginNewVideoViewShow(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private void initListener() {
		// Each view restarts when it completes, which makes every video loop.
		videoView1.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView1.start();
			}
		});
		videoView2.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView2.start();
			}
		});
		videoView3.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView3.start();
			}
		});
		uiStartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IndexActivity.this,
						HoloMainActivity.class);
				startActivity(intent);
				// Finishing here means going back from the main screen does not return to the
				// intro.
				finish();
			}
		});
	}

	// index is the selected page, 0 to 2, and other values do nothing. The chosen view gets the
	// placeholder, reloads uri1 and starts, and 500 ms later its background becomes transparent,
	// so the still frame covers the gap before playback renders. The other two views are rewound,
	// stopped, unloaded with a null URI and given the placeholder, so at most one video plays at a
	// time.
	protected void beginNewVideoViewShow(int index) {
		switch (index) {
		case 0:
			if (videoView1 != null) {
				videoView1.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
				videoView1.setVideoURI(uri1);
				videoView1.start();

				// A Handler created with no arguments binds to the calling thread's looper, which
				// here is the main thread, so the delayed runnable touches the view on the UI
				// thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						videoView1.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				}, 500);
			}

			videoView2.seekTo(0);
			videoView2.stopPlayback();
			videoView2.setVideoURI(null);
			videoView2.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));

			videoView3.seekTo(0);
			videoView3.stopPlayback();
			videoView3.setVideoURI(null);
			videoView3.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
			break;

		case 1:
			if (videoView2 != null) {
				videoView2.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
				videoView2.setVideoURI(uri1);
				videoView2.start();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						videoView2.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				}, 500);
			}

			videoView1.seekTo(0);
			videoView1.stopPlayback();
			videoView1.setVideoURI(null);
			videoView1.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));

			videoView3.seekTo(0);
			videoView3.stopPlayback();
			videoView3.setVideoURI(null);
			videoView3.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
			break;

		case 2:
			if (videoView3 != null) {
				videoView3.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
				videoView3.setVideoURI(uri1);
				videoView3.start();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						videoView3.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				}, 500);
			}

			videoView2.seekTo(0);
			videoView2.stopPlayback();
			videoView2.setVideoURI(null);
			videoView2.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));

			videoView1.seekTo(0);
			videoView1.stopPlayback();
			videoView1.setVideoURI(null);
			videoView1.setBackground(BitmapUtil.bitmap2Drawable(bitmap1));
			break;
		}

	}

	// Serves views that were built in advance, so getCount is the size of layoutArray (3), and the
	// page object is the view itself, which is why isViewFromObject compares identity.
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return layoutArray.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container and stays in layoutArray, so
			// instantiateItem can attach the same instance again.
			container.removeView(layoutArray.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(layoutArray.get(position));
			return layoutArray.get(position);
		}

	}
	
}
