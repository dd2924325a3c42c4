package weldavio.buildingcraftfun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the return alarm that UnityAdActivity schedules and brings the activity back, asking it
 * to show an interstitial on resume.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent resume = new Intent(context, UnityAdActivity.class);
        resume.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resume.putExtra("resume", intent.getBooleanExtra("from_launch", false));
        context.startActivity(resume);
    }
}
