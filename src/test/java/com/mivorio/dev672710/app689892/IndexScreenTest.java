/*
 * Drives the index screen Gallery179660 under Robolectric: the title and grid setup, thumbnail
 * loading, taps that open the detail screen, the context and share menus, Up, the tablet column
 * count, and the tag check that keeps a rebound cell's newer thumbnail. entry reads a cell by
 * adapter position, which works only for cells the grid has laid out.
 */
package com.mivorio.dev672710.app689892;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    static Gallery179660 start() {
        // setup brings the activity to resumed and visible, so the grid has laid out its cells.
        return Robolectric.buildActivity(Gallery179660.class).setup().get();
    }

    static View entry(Gallery179660 index, int position) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, which
        // would fail here with a NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensWithTitleAndTheGridOfThumbnails() throws Exception {
        Gallery179660 index = start();
        ActionBar bar = index.getSupportActionBar();
        assertEquals("Photo Gallery", bar.getTitle());
        // The index is the one screen with no Up arrow.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertTrue(grid.getItemDecorationAt(0) instanceof SpacingDecoration);
        // Three entries, matching the three pages the detail tests open.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The ad area must be GONE, the state AdManager.showAd leaves it in.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        ImageView last = entry(index, 2).findViewById(R.id.thumbnail);
        // Waits for the last thumbnail's background decode and its post back to the main thread.
        Screens.idleUntil(() -> last.getDrawable() != null);
    }

    @Test
    public void tappingAThumbnailOpensTheDetailScreenAtItsPosition() {
        Gallery179660 index = start();
        entry(index, 1).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery179660_Content.class.getName(), next.getComponent().getClassName());
        // The tapped position travels in the index_position extra, which the detail screen opens
        // at.
        assertEquals(1, next.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ContextMenuBuilder menu = new ContextMenuBuilder(RuntimeEnvironment.getApplication());
        entry(start(), 2).createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        // The wallpaper item's id is the entry's position, 2; WallpaperAndShareTest builds items
        // the same way.
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals("Share", menu.getItem(1).getTitle());
    }

    @Test
    public void shareItemSharesTheApp() {
        Gallery179660 index = start();
        assertTrue(index.onOptionsItemSelected(Screens.actionBarItem(index, R.id.share)));
        // The started activity is a chooser, so the SEND intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The app name, here Photo Wallpapers, differs from the action bar title Photo Gallery;
        // the text must hold the name and the package.
        assertTrue(text, text.contains("Photo Wallpapers") && text.contains(index.getPackageName()));
    }

    @Test
    public void upFinishesTheScreenAndOtherItemsAreLeftAlone() {
        Gallery179660 index = start();
        // A non-Up item is declined and leaves the screen running.
        assertFalse(SettingsReader.handleMenuItem(index, new RoboMenuItem(R.id.captions)));
        assertFalse(index.isFinishing());
        assertTrue(shadowOf(index).clickMenuItem(android.R.id.home));
        assertTrue(index.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-land-mdpi")
    public void tabletSpanCountKeepsColumnsClosestToTheBaseWidth() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        // The view is given 1800 px directly, and ColumnGridLayoutManager must turn a base of 2
        // into 3 columns.
        view.layout(0, 0, 1800, 400);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(view.getContext(), 2);
        manager.onAttachedToWindow(view);
        assertEquals(3, manager.getSpanCount());
        // Attaching again must give the same count, not a count worked out again from the already
        // changed one.
        manager.onAttachedToWindow(view);
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void aThumbnailReboundBeforeItsDecodeEndsKeepsTheNewerPhoto() {
        List<Runnable> decodes = new ArrayList<>();
        // Decodes are queued instead of run, so the test decides when each one finishes.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        Gallery179660 index = start();
        RecyclerView grid = index.findViewById(R.id.recycler);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        // Rebinds the cell at position 0 to photo 1 while photo 0's decode is still queued.
        grid.getAdapter().onBindViewHolder(holder, 1);
        // Runs the queue newest first, so the older decode finishes last and must be refused by
        // the tag check.
        for (int i = decodes.size() - 1; i >= 0; i--) {
            decodes.get(i).run();
        }
        // Each onPostExecute is posted to the main looper, and idling delivers both results.
        shadowOf(index.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        int green = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The centre pixel must be green: green channel above 0x60 and red below 0x60; e.g.
        // 0xff22aa33 gives 0xaa00 and 0x220000 and passes.
        assertTrue(Integer.toHexString(green), (green & 0xff00) > 0x6000 && (green & 0xff0000) < 0x600000);
    }
}
