package com.melnetro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnetro.android.activity.LoginActivity;
import com.melnetro.android.activity.model.LoginData;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.AccountInfo;
import com.shebao.android.R;

import com.melnetro.server.ShebaoServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part under Robolectric: the server stand-in on loopback, the manifest's permissions
 * granted as the installer would, activities launched from the intents the app starts, and the
 * main looper run while Volley's replies arrive.
 */
public final class Host {

	/** The stand-in's address; DataHandler reads it from the setting when the app first uses it. */
	public static final String SERVER = ShebaoServer.start(0);

	static {
		System.setProperty("shebao.server", SERVER);
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/** Grants every permission the manifest asks for. */
	public static Application app() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		return app;
	}

	/** A new user's state: the stand-in back at its seed, and the app's session statics cleared. */
	public static void fresh() {
		ShebaoServer.reset();
		LoginData.APPLOGIN = false;
		LoginData.username = "";
		BaseApplication.cookie = "";
		BaseApplication.loanRecordId = "";
		BaseApplication.shenfenzheng = "";
		AccountInfo.userId = null;
		AccountInfo.realName = null;
		AccountInfo.avatar = null;
		JsonObjectPostRequest.bitmap = null;
	}

	/** Logs in through LoginActivity with the SMS code the stand-in sent to the phone. */
	public static void login(final String phone) throws Exception {
		Activity login = launch(new Intent(app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.login_username)).setText(phone);
		login.findViewById(R.id.get_login_code).performClick();
		// The code is typed once the screen has the reply and its session cookie, shown by the
		// button counting down, as a user would.
		until(() -> !login.findViewById(R.id.get_login_code).isEnabled());
		((EditText) login.findViewById(R.id.login_message_code)).setText(ShebaoServer.smsCode(phone));
		login.findViewById(R.id.login_login_bt).performClick();
		until(() -> AccountInfo.userId != null && AccountInfo.userId.length() > 0);
	}

	/** Starts the launcher activity that the manifest names. */
	public static Activity launcher() throws Exception {
		Application app = app();
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches what the activity started last, or null when it started nothing. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Host.<T>launch(intent);
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
	public static void until(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, letting replies arrive. */
	public static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The texts that the shown views of a screen hold, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
