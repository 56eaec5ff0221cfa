/*
 * Checks the splash screen: its animation runs and a touch opens VehMap. It also checks that
 * CheckLicense saves the device identifier in encoded form, finishes the screen and creates no
 * conf.ae.
 */
package com.welvavex.ftapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void theFlagWavesAndATouchOpensTheLookupScreen() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Idling lets anything the splash posted while starting run before the animation is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((AnimationDrawable) splash.findViewById(R.id.SplashImageView).getBackground()).isRunning());

        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        // nextStarted waits for the start, which may come from another thread after the touch.
        assertEquals(VehMap.class.getName(), TestFleet.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void checkLicenseWritesTheEncodedIdentifierAndFinishes() {
        // A fixed ANDROID_ID makes the stored identifier predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "abc");
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);

        // CheckLicense is called directly, not through the touch, so only its own effects are
        // checked.
        splash.CheckLicense();

        File app247 = new File(Environment.getExternalStorageDirectory(), "App247");
        // "abc" jumbled is "ddd" (each character moved on by its distance from the end), then encoded
        assertEquals("100,101,102", new WriteSDCard().ReadFromSDFile(app247.getPath(), "gse.f9u"));
        assertTrue(splash.isFinishing());
        assertFalse(new File(app247, "conf.ae").exists());
    }
}
