/*
 * The start of the program on this machine. Robolectric is the Android host: it launches wbqb from the
 * manifest and opens each screen the program starts, with the pay, Yeepay and offer-wall server
 * stand-ins running. This launcher plays the native game's part only: it sends the message ids it is
 * given (-Dmessages=0,1,33,...) through wbqb.sendCheckFeeMessage, as the game does, and prints what each
 * screen shows and what the game was told, then exits. Nobody taps the screens: a purchase stays open.
 * The device has a China Mobile SIM unless -Dimsi=... names another.
 *
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dmessages=0,1,33,38
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardabex.wbjy.wbqb;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PayServer;
import server.WallServer;
import server.YeepayServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		PayServer pay = PayServer.start();
		YeepayServer yeepay = YeepayServer.start();
		WallServer wall = WallServer.start();
		System.setProperty("drararo.pay.address", pay.getUrl());
		System.setProperty("drararo.yeepay.address", yeepay.getUrl());
		System.setProperty("drararo.wall.address", wall.getUrl());
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
					.setSubscriberId(System.getProperty("imsi", "460001234567890"));
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			show(Robolectric.buildActivity(wbqb.class, launcher).setup().get());
			for (String id : System.getProperty("messages", "").split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				System.out.println("== game sends message " + id.trim());
				int told = Cocos2dxHelper.getSmsBuyResults().size();
				wbqb.sendCheckFeeMessage(Integer.parseInt(id.trim()));
				settle();
				Intent next;
				while ((next = shadowOf(app).getNextStartedActivity()) != null) {
					Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					show(Robolectric.buildActivity(screen, next).setup().get());
				}
				System.out.println("game told: " + Cocos2dxHelper.getSmsBuyResults().subList(told, Cocos2dxHelper.getSmsBuyResults().size()));
				if (ShadowToast.getLatestToast() != null) {
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
					ShadowToast.reset();
				}
			}
			System.out.println("== all the game was told: " + Cocos2dxHelper.getSmsBuyResults());
			System.out.println("== Umeng events: " + MobclickAgent.getEvents());
		} finally {
			pay.stop();
			yeepay.stop();
			wall.stop();
		}
	}

	/** Lets the program's threads answer and the main looper run what they post. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void show(Activity activity) throws InterruptedException {
		settle();
		System.out.println("-- screen " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
