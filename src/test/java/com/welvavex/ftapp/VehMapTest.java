/*
 * Exercises the lookup screen's three buttons against FleetService serving stubs/, which is
 * started before and stopped after every test. Show Details fills the details text, and Show Map
 * starts a maps intent. Show Last writes a readings table to fr.html and opens Photos. The tests
 * also cover each refusal the server sends and a stopped server.
 */
package com.welvavex.ftapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fleet.FleetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class VehMapTest {

    private HttpServer fleet;

    @Before
    public void startFleet() throws Exception {
        fleet = FleetService.start(Paths.get("stubs"));
    }

    @After
    public void stopFleet() {
        fleet.stop(0);
    }

    private static String details(VehMap activity) {
        return ((TextView) activity.findViewById(R.id.tvDetails)).getText().toString();
    }

    private static String table() {
        // Show Last writes this file under external storage, and Photos loads it.
        return new WriteSDCard().ReadFromSDFile(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/App247/xf", "fr.html");
    }

    @Test
    public void showsTheLookupScreenAndAsksForADeviceOrVehicle() throws Exception {
        VehMap activity = TestFleet.vehMap(TestFleet.PHONE);

        assertEquals("FT App Ver: 1.0", activity.getTitle().toString());
        assertEquals("ID: " + TestFleet.PHONE, ((TextView) activity.findViewById(R.id.tvID)).getText().toString());

        // A lone space counts as empty input.
        TestFleet.press(activity, R.id.btnShowDetails, " ", "");
        assertEquals("Either enter Device ID or Vehicle No", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showDetailsByDeviceIdShowsTheLatestReading() throws Exception {
        VehMap activity = TestFleet.vehMap(TestFleet.PHONE);

        TestFleet.press(activity, R.id.btnShowDetails, "860001", "");

        String details = details(activity);
        // The header comes from device 860001's newest reading, since FleetService sends readings
        // newest first; a search by device names the vehicle on the first line.
        assertTrue(details, details.startsWith("Vehicle No: KA01AB1234\nCustomer Name: Sharma Logistics\n"
                + "Last Reported: 2026-12-15 09:25:00\nLast Known Location: Tumkur Road, Nelamangala\n"
                + "Speed: 52 KMs/Hr\nBattery Voltage: 12.6 V\nPower cable disconencted: No\nFuel: 37.25 Litres\n"));
        // Each tank block comes from the same reading and gives the sensor state, level and
        // capacity, here with the right tank's sensor code.
        assertTrue(details, details.contains("Right Fuel Tank : Sensor is connected\n - Current Fuel level: 38 Ltrs\n"
                + " - Fuel Tank Capacity: 120 Ltrs\n - Sensor Code: 1522\n"));
        assertTrue(details, details.contains("Left Fuel Tank : Sensor is disconnected\n - Current Fuel level: 33 Ltrs\n"
                + " - Fuel Tank Capacity: 100 Ltrs\n"));
    }

    @Test
    public void showDetailsByVehicleNoNamesTheDeviceAndTellsTheSensorStates() throws Exception {
        VehMap activity = TestFleet.vehMap(TestFleet.PHONE);

        TestFleet.press(activity, R.id.btnShowDetails, "", "MH12CD5678");

        String details = details(activity);
        // A search by vehicle names the device on the first line instead.
        assertTrue(details, details.startsWith("Device ID: 860002\nCustomer Name: Coastal Freight\n"));
        assertTrue(details, details.contains("Fuel: NULL\n"));
        // Not connected is a third sensor state, beside connected and disconnected.
        assertTrue(details, details.contains("Right Fuel Tank : Sensor is not connected\n"));
    }

    @Test
    public void showDetailsReportsWhatTheServerRefuses() throws Exception {
        VehMap activity = TestFleet.vehMap(TestFleet.PHONE);
        // No vehicle row matches 999999, so status 2 comes back and shows both in the details and
        // as a toast.
        TestFleet.press(activity, R.id.btnShowDetails, "999999", "");
        assertEquals("Invalid Device ID", details(activity));
        assertEquals("Invalid Device ID", ShadowToast.getTextOfLatestToast());
        // The same status is worded for a vehicle when the vehicle field was used.
        TestFleet.press(activity, R.id.btnShowDetails, "", "XX00ZZ0000");
        assertEquals("Invalid Vehicle No", details(activity));
        // 860003 has a vehicle row but no readings, so the No Data record comes back.
        TestFleet.press(activity, R.id.btnShowDetails, "860003", "");
        assertEquals("No Data on Server", details(activity));

        // Plain text that cannot be decrypted gets status 3.
        new CustomHttpPost(activity).execute(Constant.GET_LAST_UPDATE, "not encrypted");
        TestFleet.settle();
        assertEquals("Server Issue. Please try again.", details(activity));

        // A phone id that is not in phones.txt gets status 0 for any lookup.
        VehMap stranger = TestFleet.vehMap("000000000000000");
        TestFleet.press(stranger, R.id.btnShowDetails, "860001", "");
        assertEquals("Invalid user", details(stranger));
    }

    @Test
    public void showMapOpensTheMapsAppAtTheTypedVehiclesLastReading() throws Exception {
        VehMap activity = TestFleet.vehMap(TestFleet.PHONE);
        TestFleet.press(activity, R.id.btnShowDetails, "860002", "");

        // Show Map looks up what is typed now, not what Show Details showed; a known place name
        // gives a geo URI aimed at the maps app's package.
        TestFleet.press(activity, R.id.btnShowMap, "", "KA01AB1234");

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:0,0?q=13.097,77.393(Tumkur Road, Nelamangala)", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        // A sleeping task queued ahead holds the next lookup back about a second, as a slow
        // version check would; the map must still open for the new device.
        TestFleet.holdQueue(1000);
        TestFleet.press(activity, R.id.btnShowMap, "860002", "");
        // A reading with no place name opens by latitude and longitude in a web maps URL.
        assertEquals("http://maps.google.com/maps?q=18.5204,73.8567",
                shadowOf(activity).getNextStartedActivity().getDataString());

        TestFleet.press(activity, R.id.btnShowMap, "999999", "");
        assertEquals("Invalid Device ID", details(activity));
        // A refused lookup shows its message and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showMapOpensAnUnknownLocationByCoordinatesAndSaysWhenItCannot() throws Exception {
        VehMap activity = TestFleet.vehMap(TestFleet.PHONE);
        TestFleet.press(activity, R.id.btnShowDetails, "860002", "");
        TestFleet.press(activity, R.id.btnShowMap, "860002", "");
        assertEquals("http://maps.google.com/maps?q=18.5204,73.8567",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity resolves throws, and the
        // app turns that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestFleet.press(activity, R.id.btnShowMap, "860002", "");
        assertEquals("Google map in your phone is having issue to open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showLastWritesTheTypedVehiclesReadingsOldestFirstAndOpensThem() throws Exception {
        VehMap activity = TestFleet.vehMap(TestFleet.PHONE);

        TestFleet.press(activity, R.id.btnShowLast, "860001", "");

        String table = table();
        // split gives one piece more than there are <tr> tags, so this counts four rows.
        assertEquals(4, table.split("<tr>").length - 1);
        // Rows run oldest first, the reverse of FleetService's order.
        assertTrue(table, table.contains("<tr><td>2026-12-15 07:40:00</td><td>0</td><td>12.1</td><td>44.00</td><td>0</td><td>30</td></tr>"
                + "<tr><td>2026-12-15 08:10:00</td>"));
        assertTrue(table, table.indexOf("08:10:00") < table.indexOf("09:25:00"));
        assertEquals(Photos.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestFleet.holdQueue(1000);
        TestFleet.press(activity, R.id.btnShowLast, "", "MH12CD5678");
        table = table();
        // The file is replaced, not appended to, so the previous device's rows are gone.
        assertTrue(table, table.contains("2026-12-14 17:30:00") && !table.contains("2026-12-15"));
        assertEquals(Photos.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        fleet.stop(0);
        // With the server stopped the lookup fails and Photos is not opened.
        TestFleet.press(activity, R.id.btnShowLast, "860001", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
