package weldavio.buildingcraftfun;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adincube.sdk.AdinCube;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

/**
 * Hosts the Unity player, schedules an AlarmManager broadcast and shows AdinCube interstitials on
 * timers while the activity is in the foreground.
 */
public class UnityAdActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
    /**
     * Static, so it holds the most recently created activity.
     */
    private static UnityAdActivity instance = null;
    private static String TAG = "khuskhus";
    final public static int ALARM_TIME_MINUTES=10;
    final public static long ALARM_TIME_MILLISECONDS=180000L;
    Intent intent;
    PendingIntent pintent;
    public int n = 0;
    private final android.os.Handler resumeHandler = new android.os.Handler();

    public final static String APP_KEY = "YOUR_ADINCUBE_APP_KEY";
    public static boolean showAd=false;
    public static boolean foreground=false;

    public static UnityAdActivity getInstance() { return instance; }

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before anything else so getInstance() already returns this activity during the rest
        // of onCreate.
        instance = this;
        super.onCreate(savedInstanceState);

        AdinCube.setAppKey(APP_KEY);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        //Minute and Hour
        Log.i("TAG"," min " +cal.get(Calendar.MINUTE));
        Log.i("TAG"," min " +cal.get(Calendar.HOUR_OF_DAY));
        // Calendar carries the overflow into the hour: 14:55 plus 10 minutes gives 15:05.
        cal.add(Calendar.MINUTE,ALARM_TIME_MINUTES);
        Log.i("TAG"," min " +cal.get(Calendar.MINUTE));
        Log.i("TAG"," min " +cal.get(Calendar.HOUR_OF_DAY));
        intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("from_launch",true);
        // The fixed request code 10012 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
        // every launch. AlarmManager then replaces the earlier alarm instead of adding another.
        pintent = PendingIntent.getBroadcast(this, 10012, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.i("TAG","milli "+cal.getTimeInMillis());
        AlarmManager alarmManager =  (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This alarm fires only once. The branch below repeats every ALARM_TIME_MILLISECONDS
            // (180000 ms is 3 minutes) after the first trigger.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), ALARM_TIME_MILLISECONDS, pintent);
        }
        


        // Set before the UnityPlayer is created and attached.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        this.mUnityPlayer = new UnityPlayer(this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();

        AdinCube.Interstitial.init(this);

        
        // These delays count from onCreate and are never cancelled. Each runnable checks
        // foreground at run time, so a paused activity skips its ad.
        new android.os.Handler().postDelayed(
            new Runnable() {
                public void run() {
                    if(foreground) {
                        AdinCube.Interstitial.show(UnityAdActivity.this);
                    }
                }
            },
            20000);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                    if(foreground) {
                        AdinCube.Interstitial.show(UnityAdActivity.this);
                    }
                    }
                },
                35000);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                    if(foreground) {
                        AdinCube.Interstitial.show(UnityAdActivity.this);
                    }
                    }
                },
                60000);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                    if(foreground) {
                        AdinCube.Interstitial.show(UnityAdActivity.this);
                    }
                    }
                },
                78000);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                    if(foreground) {
                        AdinCube.Interstitial.show(UnityAdActivity.this);
                    }
                    }
                },
                90000);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                    if(foreground) {
                        AdinCube.Interstitial.show(UnityAdActivity.this);
                    }
                    }
                },
                120000);

        

        // Set after posting, which is harmless because no runnable fires before 20 s.
        foreground=true;

    }

    public void showAdNow() {
        AdinCube.Interstitial.show(this);
    }

    // Quit app when back button pressed
    @Override
    public void onBackPressed()
    {
        // Finishes every activity in this task, not just this one.
        super.finishAffinity();
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Without this, getIntent() keeps the launch intent and onResume never sees a newer
        // "resume" extra.
        setIntent(intent);
    }

    @Override protected void onDestroy ()
    {
        this.mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        // Cleared first so any runnable that fires from now on skips its ad.
        foreground=false;
        super.onPause();
        this.mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        foreground=true;
        super.onResume();
        this.mUnityPlayer.resume();

        boolean resumed = getIntent().getBooleanExtra("resume", false);
        Log.i(TAG, "OnResume"+ resumed);
        if(resumed)
        {
            AdinCube.Interstitial.show(this);
            // Clears the flag on the stored intent so a later resume with the same intent shows no
            // second ad.
            getIntent().putExtra("resume", false);
        }
        
        // The 25 s timer of an earlier resume is cancelled first, so only the newest one runs.
        resumeHandler.removeCallbacksAndMessages(null);
        resumeHandler.postDelayed(
                new Runnable() {
                    public void run() {
                        if(foreground) {
                            AdinCube.Interstitial.show(UnityAdActivity.this);
                        }
                    }
                },
                25000);

    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical level is forwarded to Unity.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            this.mUnityPlayer.lowMemory();
        }
    }

    // Pass configuration changes to Unity.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity instead of the normal dispatch path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return this.mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return this.mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return this.mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return this.mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return this.mUnityPlayer.injectEvent(event); }
}
