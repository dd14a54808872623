/*
 * Drives the detail screen Gallery179660_Content under Robolectric: each test opens it with an
 * intent, reaches a page's PhotoViewerFragment through the pager adapter's fragmentCache, and
 * checks titles, captions, the decoded photo, the caption toggle, Up and the menus. Glide decodes
 * on its own threads, so photo checks poll with Screens.idleUntil, and caption checks idle the
 * main looper long enough for a fade to finish. Glide is torn down after each test because every
 * test gets a fresh application.
 */
package com.mivorio.dev672710.app689892;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    @After
    public void resetGlide() {
        Screens.resetGlide();
    }

    static ActivityController<Gallery179660_Content> open(Intent intent) {
        // setup runs create, start, resume and visible, so the pager and its first pages exist
        // when this returns.
        return Robolectric.buildActivity(Gallery179660_Content.class, intent).setup();
    }

    static PhotoViewerFragment page(Gallery179660_Content detail, int position) {
        // get(position) is null for a page never created, which one test relies on; the entry's
        // own get returns the fragment.
        return (PhotoViewerFragment) detail.pagerAdapter.fragmentCache.get(position).get();
    }

    static float captionAlpha(Gallery179660_Content detail, int position) {
        // One second is more than the default fade that showCaptions starts when animating, so the
        // alpha read is the final one.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page(detail, position).getView().findViewById(R.id.caption_panel).getAlpha();
    }

    /** The page's photo, title and caption, once Glide has set the photo. */
    static Bitmap assertShows(Gallery179660_Content detail, int position, String title, String caption) throws Exception {
        View view = page(detail, position).getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(caption, ((TextView) view.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = view.findViewById(R.id.photo);
        Screens.idleUntil(() -> photo.getDrawable() != null);
        // The cast holds only for a drawable Glide set; any other drawable type would fail here.
        return ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void opensAtTheGivenPhotoDecodedAsGlideConfigurationSets() throws Exception {
        // index_position picks the start page; with no extra the pager opens at 0, as the other
        // tests expect.
        Gallery179660_Content detail = open(new Intent().putExtra("index_position", 2)).get();
        assertEquals(2, detail.pager.getCurrentItem());
        Bitmap photo = assertShows(detail, 2, "Blue Triangle", "A blue triangle on a light ground.");
        // Checks that the decode uses ARGB_8888, the config the test name ties to the app's Glide
        // configuration.
        assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
    }

    @Test
    public void swipingShowsTheNextPhotoWithTheScreensCaptionState() throws Exception {
        Gallery179660_Content detail = open(new Intent()).get();
        assertEquals(0, detail.pager.getCurrentItem());
        // Hides captions while page 1 already exists offscreen, so the swipe must show that page
        // in the new state.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.captions));
        detail.pager.setCurrentItem(1);
        assertShows(detail, 1, "Green Square", "A green square on a light ground.");
        assertEquals(0f, captionAlpha(detail, 1), 0f);
    }

    @Test
    public void captionsHiddenBeforeAPageIsCreatedStayHiddenOnIt() {
        Gallery179660_Content detail = open(new Intent()).get();
        // Page 2 lies beyond the one offscreen page that ViewPager keeps by default next to page
        // 0, so no fragment exists for it yet.
        assertNull(detail.pagerAdapter.fragmentCache.get(2));
        shadowOf(detail).clickMenuItem(R.id.captions);
        // false jumps without scrolling, so page 2 is created only after the toggle and must take
        // its hidden state from the screen.
        detail.pager.setCurrentItem(2, false);
        assertEquals(0f, captionAlpha(detail, 2), 0f);
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery179660_Content> controller = open(new Intent());
        Gallery179660_Content detail = controller.get();
        // Captions start shown, at alpha 1.
        assertEquals(1f, captionAlpha(detail, 0), 0f);
        shadowOf(detail).clickMenuItem(R.id.captions);
        assertEquals(0f, captionAlpha(detail, 0), 0f);
        // Page 1, created offscreen beside page 0, must change too.
        assertEquals(0f, captionAlpha(detail, 1), 0f);
        shadowOf(detail).clickMenuItem(R.id.captions);
        assertEquals(1f, captionAlpha(detail, 0), 0f);
        // The third click leaves captions hidden, and recreate destroys and rebuilds the activity,
        // so the hidden state must come back after recreation.
        shadowOf(detail).clickMenuItem(R.id.captions);
        detail = controller.recreate().get();
        assertEquals(0f, captionAlpha(detail, 0), 0f);
    }

    @Test
    public void upReturnsToTheIndex() {
        Gallery179660_Content detail = open(new Intent()).get();
        // The detail screen shows Up, unlike the index.
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void optionsAndContextMenusOfferWallpaperCaptionsAndShare() {
        Gallery179660_Content detail = open(new Intent()).get();
        assertNotNull(Screens.actionBarItem(detail, R.id.set_as_wallpaper));
        assertNotNull(Screens.actionBarItem(detail, R.id.captions));
        assertNotNull(Screens.actionBarItem(detail, R.id.share));
        ContextMenuBuilder menu = new ContextMenuBuilder(detail);
        // The context menu is built from the pager itself, so a long press on any page offers the
        // same two items.
        detail.pager.createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals("Share", menu.getItem(1).getTitle());
    }
}
