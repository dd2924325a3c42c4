package weldavio.buildingcraftfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weldavio.buildingcraftfun.UnityAdActivityTest.launch;
import static weldavio.buildingcraftfun.UnityAdActivityTest.shows;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import weldavio.buildingcraftfun.resources.R;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void theReturnAlarmBringsTheActivityBackWithOneAd() {
        long start = System.currentTimeMillis();
        ActivityController<UnityAdActivity> controller = launch();

        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long delay = alarm.triggerAtTime - start - 10 * 60 * 1000;
        assertTrue(delay >= 0 && delay <= System.currentTimeMillis() - start);
        assertTrue(alarm.allowWhileIdle);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertTrue(broadcast.getBooleanExtra("from_launch", false));

        controller.pause().stop();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityAdActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("resume", false));

        controller.newIntent(started).restart().resume();
        assertEquals(1, shows());
        controller.pause().resume();
        assertEquals(1, shows());
    }

    @Test
    public void belowSdk23TheAlarmRepeatsEveryThreeMinutes() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            Robolectric.buildActivity(UnityAdActivity.class).create();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(3 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        assertFalse(alarms.peekNextScheduledAlarm().allowWhileIdle);
    }

    @Test
    public void theApplicationUsesTheNetworkSecurityConfig() throws Exception {
        assertEquals(R.xml.network_security_config, app.getApplicationInfo().networkSecurityConfigRes);

        XmlResourceParser parser = app.getResources().getXml(R.xml.network_security_config);
        while (parser.next() != XmlPullParser.START_TAG) { }
        assertEquals("network-security-config", parser.getName());
        parser.nextTag();
        assertTrue(parser.getAttributeBooleanValue(null, "cleartextTrafficPermitted", false));
    }
}
