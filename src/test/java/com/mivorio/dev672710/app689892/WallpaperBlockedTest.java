/*
 * Checks that, once the shadowed WallpaperManager refuses wallpapers, the index entry's context
 * menu and the detail pager's context menu each offer only Share, and that the detail screen's
 * action bar has no set-as-wallpaper item.
 */
package com.mivorio.dev672710.app689892;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The index screen reads the device's answer once, when its class loads: this class runs in a
 * JVM of its own (surefire does not reuse forks), so that happens here, on a refusing device.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBlockedTest {
    @Test
    public void aDeviceThatRefusesWallpapersGetsNoWallpaperItemOnEitherScreen() {
        // The refusal is set before IndexScreenTest.start(), because the index screen reads it as
        // it loads.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        ContextMenuBuilder menu = new ContextMenuBuilder(RuntimeEnvironment.getApplication());
        // Both screens add items to the same builder, so a size of 2 means each added exactly one
        // item and neither added a wallpaper item.
        IndexScreenTest.entry(IndexScreenTest.start(), 0).createContextMenu(menu);
        Gallery179660_Content detail = DetailScreenTest.open(new Intent()).get();
        detail.pager.createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle());
        assertEquals("Share", menu.getItem(1).getTitle());
        assertNull(Screens.actionBarItem(detail, R.id.set_as_wallpaper));
        Screens.resetGlide();
    }
}
