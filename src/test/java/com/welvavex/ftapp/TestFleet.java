/*
 * Opens VehMap for a phone id, fills its form, presses its buttons and waits for the work that
 * follows. settle relies on the app's AsyncTasks running one by one on AsyncTask.SERIAL_EXECUTOR.
 * holdQueue uses that same queue to hold back later tasks.
 */
package com.welvavex.ftapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

// Test helper: drives the app the way a user does while the fleet stand-in runs
final class TestFleet {

    // a phone registered in stubs/phones.txt
    static final String PHONE = "358240051111110";

    // opens the lookup screen on a phone with the given device id
    static VehMap vehMap(String phone) throws Exception {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The id is set before the activity is built, since its ID line shows this id.
        shadowOf(telephony).setDeviceId(phone);
        VehMap activity = Robolectric.buildActivity(VehMap.class).setup().get();
        settle();
        return activity;
    }

    // fills the form and presses a button, then waits for the answer
    static void press(VehMap activity, int button, String deviceId, String vehicleNo) throws Exception {
        ((EditText) activity.findViewById(R.id.edDeviceID)).setText(deviceId);
        ((EditText) activity.findViewById(R.id.edVehicleNo)).setText(vehicleNo);
        activity.findViewById(button).performClick();
        settle();
    }

    // waits until every AsyncTask started so far is done, then runs what they handed to the main thread
    static void settle() throws Exception {
        // A no-op task queued last on the serial executor runs only after every earlier task, so
        // waiting for it waits for them all. The 20 s limit turns a stuck task into a
        // TimeoutException.
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get(20, TimeUnit.SECONDS);
        // Results that the tasks posted to the main thread run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // keeps the AsyncTask queue busy for a while, as a slow version check does
    static void holdQueue(long millis) {
        // Tasks queued after this one wait for the sleep to end; an interrupt just ends it early.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        });
    }

    // the activity that another started, from any thread, within 10 s
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // 200 tries 50 ms apart make the 10 s; null means nothing was started in that time.
        for (int tries = 0; tries < 200; tries++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
