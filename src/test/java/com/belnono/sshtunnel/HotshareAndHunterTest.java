package com.belnono.sshtunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import jobs.DeferredJob;

/** Hotshare's port check (job 9) and the IP hunter's targets and matching (job 10). */
@RunWith(RobolectricTestRunner.class)
public class HotshareAndHunterTest {

    @Test
    public void hotshareRefusesAPortInUse() throws Exception {
        MainActivityTest.start();
        HotshareActivity activity = Robolectric.buildActivity(HotshareActivity.class).setup().get();
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            activity.portInput.setText(Integer.toString(busy.getLocalPort()));
            activity.hotshareToggle.setChecked(true);
            assertEquals("Port " + busy.getLocalPort() + " is already in use! Choose another port.", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.hotshareToggle.isChecked());
            assertFalse(MainActivity.prefs.getBoolean("hotshare", false));
        }
    }

    @Test
    public void hunterSavesTargetsAndMatchesWholeOctets() {
        MainActivityTest.start();
        IPHunterActivity activity = Robolectric.buildActivity(IPHunterActivity.class).setup().get();
        activity.targetInput.setText("10.10.");
        assertEquals("10.10.", MainActivity.prefs.getString("TARGET_IPS", ""));
        assertTrue(DeferredJob.matches("10.10.2.3", "10.10."));
        assertTrue(DeferredJob.matches("10.10.2.3", "10.10"));
        assertFalse(DeferredJob.matches("10.10.2.3", "10.1"));
        assertTrue(DeferredJob.matches("10.10.2.3", "10.10.2.3"));
    }
}
