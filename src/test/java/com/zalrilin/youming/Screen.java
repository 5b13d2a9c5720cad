package com.zalrilin.youming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youmingserver.dtosub.ImageSub;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Runs the app as a user starts it: the manifest's launcher activity, then each activity that a
 * finishing screen starts in its place.
 */
public class Screen {

	/** Starts the launcher activity and follows it while it hands over to another screen. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = start(intent);
		Intent next;
		// A launcher that finishes at once has handed over to another screen, so follow each
		// started activity; stop at the first one that stays open or when nothing more was
		// started.
		while (activity.isFinishing()
				&& (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			activity = start(next);
		}
		return activity;
	}

	private static Activity start(Intent intent) throws Exception {
		// The intent must name its component, otherwise getComponent() is null and this throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, resume and makes the window visible, so views are laid out
		// and can be read.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Stores a logged-in account with one card, as a login leaves it. */
	public static void storeUser(String name) {
		AccountSub account = new AccountSub();
		account.setId(7);
		account.setPhone("13800000000");
		account.setAccess_token("token");
		PublicInfoSub info = new PublicInfoSub();
		info.setUser_id(70);
		info.setName(name);
		ImageSub image = new ImageSub();
		image.setThumbnail("head.png");
		info.setImage(image);
		UserSub user = new UserSub();
		user.setId(70);
		user.setPublicinfo(info);
		user.setUpdate_date(new Date());
		UserPackSub pack = new UserPackSub();
		pack.setUser_id(70);
		pack.setUser(user);
		Global.login(null, account, Collections.singletonList(pack));
	}

	/** Lets background threads answer and the main looper run what they post (two seconds of app time). */
	public static void settle() throws InterruptedException {
		// 20 rounds of 100 ms idle give two seconds of app time; the real 50 ms sleeps let network
		// threads answer between rounds so their posts land on the looper.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The texts the user sees, in screen order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views are skipped with all their children, so only texts on screen are listed.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the window into a PNG (needs Robolectric's native graphics). */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the window must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The stream is closed even when compressing fails.
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
