package weldavio.buildingcraftfun;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: plays the Android host's part under Robolectric and prints the app's log. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        ActivityController<UnityAdActivity> app = UnityAdActivityTest.launch();
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);

        app.pause().stop();
        ShadowAlarmManager alarms = shadowOf(app.get().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        ShadowLooper.idleMainLooper(alarm.triggerAtTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        app.newIntent(shadowOf(app.get().getApplication()).getNextStartedActivity()).restart().resume();

        app.get().onBackPressed();
        if (app.get().isFinishing()) {
            app.pause().stop().destroy();
        }
    }
}
