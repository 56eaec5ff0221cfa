/*
 * Runs the app end to end under Robolectric against the local FleetService on the stubs/ data, and
 * prints what a user would see. It registers the phone id, touches the splash screen and builds
 * whatever activity the splash started. It then presses Show Details with the device or vehicle
 * from system properties. Finally it prints the title, the ID line and the details, or the latest
 * toast if the details stayed empty, and saves the drawn window as a PNG.
 */
package com.welvavex.ftapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fleet.FleetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

// Starts the app as a user would, against the fleet stand-in with its shipped data:
//   mvn -B test -Dtest=AppRun -Ddevice=860001     (or -Dvehicle=KA01AB1234)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The server binds loopback port 80, and the finally block stops it so that a failed run
        // frees the port.
        HttpServer fleet = FleetService.start(Paths.get("stubs"));
        try {
            TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
            // This id is listed in stubs/phones.txt; any other id gets the Invalid user answer.
            shadowOf(telephony).setDeviceId(TestFleet.PHONE);

            SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
            splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // nextStarted polls, since the splash may start its next activity from another thread.
            Intent next = TestFleet.nextStarted(splash);
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestFleet.settle();

            TestFleet.press((VehMap) screen, R.id.btnShowDetails,
                    System.getProperty("device", ""), System.getProperty("vehicle", ""));

            System.out.println(screen.getTitle());
            System.out.println(((TextView) screen.findViewById(R.id.tvID)).getText());
            String details = ((TextView) screen.findViewById(R.id.tvDetails)).getText().toString();
            // The details stay empty when the app answered only with a toast, as when neither
            // property is given.
            System.out.println(details.isEmpty() ? ShadowToast.getTextOfLatestToast() : details);

            View window = screen.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File png = new File("target/vehmap.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png);
        } finally {
            fleet.stop(0);
        }
    }
}
