/*
 * Steps the launcher screen through the main looper's virtual clock, counting from just before the
 * splash activity is created. No frame may show before 400 ms, and each of the four animation
 * frames must appear at its own 400 ms step. The splash must then finish and start the catalog,
 * which is opened from that same intent to check its action bar.
 */
package com.selravik.scooltr.inventoryAppBasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsFourFramesThenOpensTheCatalog() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        long created = SystemClock.uptimeMillis();
        ScreensaverActivity splash = Robolectric.buildActivity(ScreensaverActivity.class, launcher).setup().get();
        ImageView frame = splash.findViewById(R.id.animation);
        int[] frames = {R.drawable.loading_animation_1, R.drawable.loading_animation_2,
                R.drawable.loading_animation_3, R.drawable.loading_animation_4};

        // At 399 ms, one millisecond before the first step, the image view must still hold no
        // drawable.
        idleUntil(created + 399);
        assertNull(frame.getDrawable());
        for (int i = 0; i < frames.length; i++) {
            // Frame i is due at 400 × (i + 1) ms, so the third frame is due at 1200 ms.
            // getCreatedFromResId names the resource the view's drawable came from.
            idleUntil(created + 400 * (i + 1));
            assertEquals(frames[i], shadowOf(frame.getDrawable()).getCreatedFromResId());
        }

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        CatalogActivity catalog = Shop.openCatalog(next);
        assertTrue(catalog.getSupportActionBar().isShowing());
    }

    /** Runs the main thread's work up to the given time since boot. */
    private static void idleUntil(long uptimeMillis) {
        // idleFor takes a length of time, not a point in time, so the target is turned into a
        // length by subtracting the current uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }
}
