package weldavio.buildingcraftfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityAdActivityTest {

    /** How many calls the stand-in logged under tag whose message starts with member. */
    static long count(String tag, String member) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(member)).count();
    }

    static long shows() {
        return count("AdinCube", "Interstitial.show");
    }

    static ActivityController<UnityAdActivity> launch() {
        return Robolectric.buildActivity(UnityAdActivity.class).setup();
    }

    @Test
    public void launchSetsUpThePlayerAndInterstitials() {
        UnityAdActivity activity = launch().get();

        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(activity, UnityAdActivity.getInstance());
        assertEquals(1, count("AdinCube", "setAppKey " + UnityAdActivity.APP_KEY));
        assertEquals(1, count("AdinCube", "Interstitial.init"));
    }

    @Test
    public void interstitialsShowOnTheLaunchAndResumeTimers() {
        long start = SystemClock.uptimeMillis();
        launch();
        // 20, 25 (after the resume of the launch), 35, 60, 78, 90 and 120 s.
        long[] times = {19999, 20000, 25000, 35000, 60000, 78000, 90000, 120000};
        for (int i = 0; i < times.length; i++) {
            ShadowLooper.idleMainLooper(start + times[i] - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
            assertEquals("ads at " + times[i], i, shows());
        }
    }

    @Test
    public void aPausedActivitySkipsItsAds() {
        launch().pause();
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(0, shows());
    }

    @Test
    public void quickPauseAndResumeKeepOneResumeTimer() {
        launch().pause().resume().pause().resume();
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        // The 20 s ad and one 25 s ad.
        assertEquals(2, shows());
    }

    @Test
    public void backFinishesTheActivity() {
        UnityAdActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesThePlayer() {
        ActivityController<UnityAdActivity> controller = launch().pause().resume().windowFocusChanged(true);
        controller.get().onLowMemory();
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(1, count("UnityPlayer", "lowMemory"));
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        controller.pause().stop().destroy();

        assertEquals(2, count("UnityPlayer", "lowMemory"));
        assertEquals(1, count("UnityPlayer", "windowFocusChanged true"));
        assertEquals(2, count("UnityPlayer", "pause"));
        assertEquals(2, count("UnityPlayer", "resume"));
        assertEquals(1, count("UnityPlayer", "quit"));
    }

    @Test
    public void aConfigurationChangeReachesThePlayerWithoutRecreating() {
        ActivityController<UnityAdActivity> controller = launch();
        UnityAdActivity activity = controller.get();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

        controller.configurationChange(config);
        assertSame(activity, controller.get());
        assertEquals(1, count("UnityPlayer", "configurationChanged"));
    }

    @Test
    public void inputIsInjectedIntoThePlayer() {
        UnityAdActivity activity = launch().get();
        long now = SystemClock.uptimeMillis();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "abc", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(4, count("UnityPlayer", "injectEvent"));
    }

    @Test
    public void showAdNowShowsOneAdOnTheNewestActivity() {
        launch();
        UnityAdActivity newest = launch().get();

        assertSame(newest, UnityAdActivity.getInstance());
        UnityAdActivity.getInstance().showAdNow();
        assertEquals(1, shows());
    }
}
