/*
 * Runs the spot-ad flow against a local stub server under Robolectric, from loading the ads
 * through showing them, clicking, downloading and reporting. startServer launches the server once
 * per class, and setUp gives each test a fresh app key and clears MA's shared state. Most tests
 * begin with loaded, which triggers loadSpotAds and waits until the "curad" preference holds the
 * ad list. Background work is awaited by polling while idling the main looper. Server-side effects
 * are checked by counting report lines for the current key.
 */
package cn.zendedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The server keeps reports across tests, so every count is filtered by the per-test key.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotAdsTest {

	private static Process server;
	private Application app;
	private String key;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs AdServer.java directly as a source file in a separate JVM, so the server needs no
		// build step. Its output goes to the test console.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/cn/zendedex/server/AdServer.java").inheritIO().start();
		// Polls the port up to 300 times, 100 ms apart (about 30 s), and returns on the first
		// successful connect. If the port never opens, the loop ends without throwing.
		for (int i = 0; i < 300; i++) {
			try (Socket up = new Socket("127.0.0.1", 18765)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void setUp() {
		// nanoTime makes the key unique to this test, so report lines from earlier tests never
		// match reports' filter.
		key = "k" + System.nanoTime();
		app = RuntimeEnvironment.getApplication();
		// MA keeps these as statics, so they would otherwise carry over between tests.
		MA.active = false;
		MA.dismissedIds.clear();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about 10 s. Idling the main looper each round lets posted
		// callbacks, such as an AsyncTask's onPostExecute, run. The closing assertTrue fails the
		// test if the condition never held.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private int reports(String ps) {
		try {
			String all = new String(AdUtils.http("http://127.0.0.1:18765/reports", null), "UTF-8");
			// Counts exact lines such as "ps=101&key=k123" for the current key. A failed fetch
			// returns -1, which matches no expected count, so await keeps polling.
			return (int) Arrays.stream(all.split("\n")).filter(r -> r.equals(ps + "key=" + key)).count();
		} catch (IOException e) {
			return -1;
		}
	}

	private PopManager loaded() throws Exception {
		PopManager manager = PopManager.getInstance(app, key);
		manager.loadSpotAds();
		await(() -> !SpotPrefs.getString(app, "curad", "").isEmpty());
		return manager;
	}

	private MA screen(boolean list) {
		// The spottype extra picks the layout: true gives the list used through ma.listView, false
		// the flipper used through its view id.
		Intent intent = new Intent(app, MA.class).putExtra("spottype", list).putExtra("ads", AdUtils.cachedAds(app));
		return Robolectric.buildActivity(MA.class, intent).setup().get();
	}

	private Notification notification(String packageName) {
		// Download notifications are looked up by the id packageName.hashCode().
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(packageName.hashCode());
	}

	private static MotionEvent touch(int action, float x) {
		// Every event sits at y=100; only x varies, which is enough to tell a fling's direction or
		// a tap.
		return MotionEvent.obtain(0, 0, action, x, 100, 0);
	}

	@Test
	public void setupKeepsKeyAndFindsDeclaredScreens() throws Exception {
		PopManager manager = PopManager.getInstance(app, key);
		assertEquals(key, AdUtils.readAppKey(app));
		assertTrue(manager.checkClass());
		// activityClass is a cached static, so it is nulled by reflection after each
		// setLocalActivity. That forces checkClass to resolve the class again instead of returning
		// the stale value.
		Field cached = PopManager.class.getDeclaredField("activityClass");
		cached.setAccessible(true);
		PopManager.setLocalActivity(Activity.class);
		cached.set(null, null);
		assertFalse(manager.checkClass());
		assertEquals("未正确配置MA.class", ShadowToast.getTextOfLatestToast());
		PopManager.setLocalActivity(MA.class);
		cached.set(null, null);
		assertTrue(manager.checkClass());
	}

	@Test
	public void loadCachesServerAdsAndTheirImages() throws Exception {
		loaded();
		AdList ads = AdList.parse(SpotPrefs.getString(app, "curad", ""));
		assertEquals(4, ads.getAds().size());
		assertEquals("com.demo.puzzle", ads.getAds().get(0).getPackageName());
		// The second load happens after the list is cached, and the wait ends only when every ad's
		// image file exists in ImageLoader's cache.
		PopManager.getInstance(app).loadSpotAds();
		await(() -> ads.getAds().stream().allMatch(a -> ImageLoader.cacheFile(app, a.getImageUrl()).exists()));
	}

	@Test
	public void showOpensSpotNumOfUninstalledAdsThatFlingAndClose() throws Exception {
		PopManager manager = loaded();
		// Two cards are requested with installed apps hidden. Marking puzzle installed leaves 3 of
		// the 4 server ads in the extra, with News first, and the flipper builds 2 cards.
		PopManager.setSpotNum(app, 2);
		PopManager.hideInstallApp(app, true);
		MA.installedPackages.add("com.demo.puzzle");
		manager.showSpotAds();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MA.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		AdList shown = (AdList) started.getSerializableExtra("ads");
		assertEquals("News", shown.getAds().get(0).getAppName());
		assertEquals(3, shown.getAds().size());
		ActivityController<MA> screen = Robolectric.buildActivity(MA.class, started).setup();
		MA ma = screen.get();
		ViewFlipper flipper = ma.findViewById(141972480);
		assertEquals(2, flipper.getChildCount());
		// A leftward fling, from x=200 to x=100 at -900 px/s, moves to card 1. The fling after the
		// pause goes right and returns to card 0.
		assertTrue(ma.onFling(touch(MotionEvent.ACTION_DOWN, 200), touch(MotionEvent.ACTION_UP, 100), -900, 0));
		assertEquals(1, flipper.getDisplayedChild());
		Thread.sleep(650);
		assertTrue(ma.onFling(touch(MotionEvent.ACTION_DOWN, 100), touch(MotionEvent.ACTION_UP, 200), 900, 0));
		assertEquals(0, flipper.getDisplayedChild());
		// Racing is reported installed. After the restart, only 1 of the shown ads remains.
		new MR().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.racing")));
		screen.pause().stop().restart();
		assertEquals(1, ma.ads.size());
		ma.findViewById(141972481).performClick();
		assertTrue(ma.isFinishing());
	}

	@Test
	public void clickOpensInstalledAppOrReportsAndInstallsOrBrowses() throws Exception {
		loaded();
		MA ma = screen(false);
		ViewFlipper flipper = ma.findViewById(141972480);
		PackageInfo puzzle = new PackageInfo();
		puzzle.packageName = "com.demo.puzzle";
		shadowOf(app.getPackageManager()).installPackage(puzzle);
		ComponentName main = new ComponentName("com.demo.puzzle", "com.demo.puzzle.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		MA.installedPackages.add("com.demo.puzzle");
		View image = flipper.getChildAt(0).findViewById(141972483);
		// Down at x=50 and up at x=52 is a tap rather than a drag, so it launches the installed
		// puzzle app through its launcher activity and leaves the screen open.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 52));
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(ma.isFinishing());

		// Once puzzle is no longer listed as installed, the button starts a download. It posts a
		// notification, then fires an APK install intent whose file matches the stub server's
		// puzzle.apk byte for byte, and sends one ps=101 report.
		MA.installedPackages.remove("com.demo.puzzle");
		flipper.getChildAt(0).findViewById(141972485).performClick();
		assertNotNull(notification("com.demo.puzzle"));
		await(() -> shadowOf(app).peekNextStartedActivity() != null && reports("ps=101&") == 1);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File("stubs/server/data/puzzle.apk").length(), new File(install.getData().getPath()).length());

		// With auto-close on and a browser registered for http, checkActivities(true) makes an
		// unresolvable start fail. The second card then opens its URL, finishes the screen and
		// sends one ps=102 report.
		PopManager.autoClose(app, true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addDataScheme("http");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, http);
		shadowOf(app).checkActivities(true);
		flipper.getChildAt(1).findViewById(141972485).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:18765/files/news.png", web.getDataString());
		assertTrue(ma.isFinishing());
		await(() -> reports("ps=102&") == 1);
	}

	@Test
	public void receiverTracksPackagesAndUserPresentOpensTheList() throws Exception {
		loaded();
		MR receiver = new MR();
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.racing")));
		assertTrue(MA.installedPackages.contains("com.demo.racing"));
		// With auto-clean off, the notification posted on USER_PRESENT keeps FLAG_AUTO_CANCEL
		// clear, so tapping it does not remove it.
		PopManager.setAutoCleanNotifi(app, false);
		receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(0, posted.flags & Notification.FLAG_AUTO_CANCEL);
		Intent open = shadowOf(posted.contentIntent).getSavedIntent();
		assertTrue(open.getBooleanExtra("spottype", false));
		ActivityController<MA> list = Robolectric.buildActivity(MA.class, open).setup();
		MA ma = list.get();
		// 3 items: the 4 ads minus racing, which the receiver has just marked installed.
		assertEquals(3, ma.listView.getAdapter().getCount());

		// Installing puzzle too, then cycling the activity, drops the list to 2 items.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.puzzle")));
		list.pause().stop().restart().start().resume();
		assertEquals(2, ma.listView.getAdapter().getCount());
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.racing")));
		assertFalse(MA.installedPackages.contains("com.demo.racing"));

		ma.listView.performItemClick(null, 0, 0);
		assertEquals("http://127.0.0.1:18765/files/news.png", shadowOf(app).getNextStartedActivity().getDataString());
		await(() -> reports("ps=102&") == 1);
	}

	@Test
	public void downloadModelsGateAdsByNetwork() throws Exception {
		loaded();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// Each row is download model, active network, and whether clicking item 1 starts an
		// activity. Model 1 needs mobile, model 2 needs wifi, model 3 accepts either but not none,
		// and model 4 works with no network. getNextStartedActivity consumes the intent, so each
		// row is judged alone.
		Object[][] cases = { { 1, mobile, true }, { 1, wifi, false }, { 2, wifi, true }, { 2, mobile, false },
				{ 3, wifi, true }, { 3, mobile, true }, { 3, null, false }, { 4, null, true } };
		MA ma = screen(true);
		for (Object[] c : cases) {
			PopManager.setDownloadModel(app, (Integer) c[0]);
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo((NetworkInfo) c[1]);
			ma.listView.performItemClick(null, 1, 1);
			assertEquals(Arrays.toString(c), c[2], shadowOf(app).getNextStartedActivity() != null);
		}
		// Model 1 is checked with the last row's null network still active. Only the first card's
		// image gets a touch listener.
		PopManager.setDownloadModel(app, 1);
		ViewFlipper flipper = screen(false).findViewById(141972480);
		boolean[] clickable = { true, false, false, false };
		for (int i = 0; i < clickable.length; i++) {
			View image = flipper.getChildAt(i).findViewById(141972483);
			assertEquals(i + "", clickable[i], shadowOf(image).getOnTouchListener() != null);
		}
		// 5 reports: one ps=102 for each of the five rows that expect an activity to start.
		await(() -> reports("ps=102&") == 5);
	}

	@Test
	public void apkNeedsRoomOnAMountedCard() throws Exception {
		loaded();
		MA ma = screen(false);
		File card = Environment.getExternalStorageDirectory();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The card is mounted with 1000 blocks and 256 free and available. That is too little for
		// the puzzle APK, so a toast appears and no notification is posted. With 512 blocks
		// available, the download starts.
		ShadowStatFs.registerStats(card, 1000, 256, 256);
		ma.openAd(ma.ads.get(0));
		assertEquals("sd卡存储空间不够,无法下载...", ShadowToast.getTextOfLatestToast());
		assertNull(notification("com.demo.puzzle"));
		ShadowStatFs.registerStats(card, 1000, 512, 512);
		ma.openAd(ma.ads.get(0));
		assertNotNull(notification("com.demo.puzzle"));
		ma.openAd(ma.ads.get(3));
		// Opening ads.get(3), farm, records its package as true in the zendedex_turn preferences.
		assertTrue(app.getSharedPreferences("zendedex_turn", Context.MODE_PRIVATE).getBoolean("com.demo.farm", false));
		// With the card removed and no blocks free, racing still gets a download notification. The
		// space check applies only to a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowStatFs.registerStats(card, 1000, 0, 0);
		ma.openAd(ma.ads.get(2));
		assertNotNull(notification("com.demo.racing"));
		// The end state: both APKs cached, two ps=101 reports (puzzle and racing) and one ps=103
		// report (farm).
		await(() -> AdUtils.isApkCached("com.demo.puzzle") && AdUtils.isApkCached("com.demo.racing")
				&& reports("ps=101&") == 2 && reports("ps=103&") == 1);
	}
}
