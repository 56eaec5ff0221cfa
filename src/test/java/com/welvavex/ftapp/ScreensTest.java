/*
 * Checks screens that need no fleet server: TimeExpired's two messages and its OK button, the page
 * Photos loads, and MainActivity's tab, title and About link. The tab test swaps in empty shadows
 * for the tab classes, so the framework's own TabActivity and TabHost code builds the tab and its
 * embedded activity.
 */
package com.welvavex.ftapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void timeExpiredTellsWhichLimitWasReachedAndOkCloses() {
        TimeExpired trial = Robolectric.setupActivity(TimeExpired.class);
        assertEquals("Trial period has expired.\nPlease buy the full version.\n",
                ((TextView) trial.findViewById(R.id.label)).getText().toString());

        // With no extras the trial text shows; an id extra of "1" gives the licence text instead.
        Intent licence = new Intent(Intent.ACTION_MAIN).putExtra("id", "1");
        TimeExpired expired = Robolectric.buildActivity(TimeExpired.class, licence).setup().get();
        assertEquals("License has expired.\nPlease buy the full version\n",
                ((TextView) expired.findViewById(R.id.label)).getText().toString());

        expired.findViewById(R.id.ok).performClick();
        assertTrue(expired.isFinishing());
    }

    @Test
    public void photosShowsTheReadingsPage() {
        Photos photos = Robolectric.setupActivity(Photos.class);

        // Photos loads, as a file URL, the same fr.html under external storage that Show Last
        // writes.
        assertEquals("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/App247/xf/fr.html",
                shadowOf(photos.browser).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = {RealTabActivity.class, RealTabHost.class, RealTabSpec.class, NoSandboxActivities.class})
    public void mainActivityHoldsTheLookupScreenInItsMappingTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertTrue(main.getTitle().toString().startsWith("Vehicle-Device ID mapping"));
        assertTrue(main.getTitle().toString().endsWith("Ver: 1.0"));
        assertEquals(1, main.getTabWidget().getChildCount());
        assertEquals("Mapping", ((TextView) main.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).getText());
        // The Mapping tab's content is VehMap, running as the tab host's current embedded
        // activity.
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof VehMap);

        // The view passed is null, so onClickAbout must not use its argument.
        main.onClickAbout(null);
        assertEquals("http://203.0.113.10/unifiedApp/login.html", shadowOf((Activity) main).getNextStartedActivity().getDataString());
    }

    // Robolectric's own shadows of the tab classes are fakes; these let the framework's code run
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * The class is named by a string because it is not in the public SDK, as isInAndroidSdk =
     * false declares.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
