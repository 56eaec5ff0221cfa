/*
 * Tests the version check VehMap makes when it opens, and the plain GET helper. Each version test
 * writes its own versions.txt into a temporary folder, giving app code 4 a chosen server version.
 * It then starts FleetService on that folder and opens VehMap. @After stops the server, so every
 * test must start one.
 */
package com.welvavex.ftapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import fleet.FleetService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private HttpServer fleet;

    @After
    public void stopFleet() {
        fleet.stop(0);
    }

    private VehMap startWithServerVersion(int androidVersion) throws Exception {
        Path dir = data.getRoot().toPath();
        // The tests treat 1 as the installed version: a server version of 2 must offer the update,
        // and 1 must not.
        Files.writeString(dir.resolve("versions.txt"), "4;" + androidVersion + "\n");
        fleet = FleetService.start(dir);
        // vehMap settles before it returns, so the version answer has already been handled.
        return TestFleet.vehMap(TestFleet.PHONE);
    }

    @Test
    public void aNewerVersionOffersTheUpdateThatOpensTheStore() throws Exception {
        VehMap activity = startWithServerVersion(2);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available !", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://play.google.com/store/apps/details?id=com.welvavex.ftapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        VehMap activity = startWithServerVersion(2);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameVersionOrAnUnknownAppOffersNothing() throws Exception {
        VehMap activity = startWithServerVersion(1);
        // App code 9 is not in versions.txt, so this check gets the error JSON and must raise no
        // dialog either.
        new GetAppVersion(activity, 1).execute("9");
        TestFleet.settle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void customHttpGetHandsBackThePage() throws Exception {
        fleet = FleetService.start(Paths.get("stubs"));

        // The constant ends where the app code goes; get() blocks until the background fetch
        // returns the page.
        String page = new CustomHttpGet().execute(Constant.GET_APP_VERSION + "4").get();

        assertEquals("[{\"androidVersion\":1}]", page.trim());
        // The helper also keeps the page in the static VehMap.HTTPGetResponse.
        assertEquals(page, VehMap.HTTPGetResponse);
    }
}
