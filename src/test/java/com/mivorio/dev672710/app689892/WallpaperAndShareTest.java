/*
 * Drives wallpaper setting and photo sharing from both screens under Robolectric: the storage
 * permission flow with request code 2 and its rationale dialog, the copy to the public Pictures
 * directory and its media-store uri, the fallback that sets the wallpaper straight from the asset,
 * and the asset provider that serves a shared photo. Each test registers the media provider first,
 * because copies are inserted there, and tears Glide down after, because each test gets a fresh
 * application.
 */
package com.mivorio.dev672710.app689892;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import host.MediaStoreStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {
    /**
     * The photo at position 1; copies and shared uris for that position are checked against these
     * asset bytes.
     */
    static final String PHOTO_2 = "Gallery179660/gallery_689892_672710_179660/photo_2.jpg";
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * A new application per test, so granted permissions and the media store start empty each
     * time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerTheHostsMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @After
    public void resetGlide() {
        Screens.resetGlide();
    }

    private Gallery179660_Content detailAt(int position) {
        return DetailScreenTest.open(new Intent().putExtra("index_position", position)).get();
    }

    private static File copy(String name) {
        // Copies land in a fixed subfolder of the public Pictures directory; only the file name
        // changes from copy to copy.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Islamic Wallpaper/" + name);
    }

    private static byte[] bytes(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** A context menu item as both screens make it: the group picks the action, the id carries the position. */
    private static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /** The "set as" chooser's ATTACH_DATA, started last. */
    private static Intent attachData(android.app.Activity activity) {
        // Removes one start from the shadow's list, so each call consumes one started intent.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantSetsTheSamePhoto() throws Exception {
        Gallery179660 index = IndexScreenTest.start();
        // Group 1 is the wallpaper action and the id is position 1; without the permission the
        // screen asks for it with request code 2.
        index.onContextItemSelected(contextItem(1, 1));
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Discards one started intent, then checks that nothing else was started before the grant.
        shadowOf(index).getNextStartedActivity();
        assertNull(shadowOf(index).getNextStartedActivity());
        // Grants the permission, then replays the result the system would deliver; the screen must
        // finish the copy for the same position 1.
        shadowOf(app).grantPermissions(WRITE);
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The first insert into the empty media store gets id 1.
        assertEquals(Uri.parse("content://media/external/images/media/1"), attachData(index).getData());
        // The first copy is named wallpaper.jpg and must match the asset byte for byte.
        assertArrayEquals(bytes(app.getAssets().open(PHOTO_2)), bytes(new FileInputStream(copy("wallpaper.jpg"))));
    }

    @Test
    public void aDeniedOrEmptyPermissionResultDoesNothing() {
        Gallery179660 index = IndexScreenTest.start();
        index.onContextItemSelected(contextItem(1, 1));
        shadowOf(index).getNextStartedActivity();
        // A denial, and then an empty result such as the platform sends when a request is
        // cancelled, must both start nothing and copy nothing.
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        index.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(index).getNextStartedActivity());
        assertTrue(!copy("wallpaper.jpg").exists());
    }

    @Test
    public void theRationaleDialogsOkRequestsThePermissionAndCancelDoesNothing() {
        // Makes the screen show its rationale dialog before requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery179660_Content detail = detailAt(0);
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(detail.getMainLooper()).idle();
        // No request was made after Cancel.
        assertNull(shadowOf(detail).getLastRequestedPermission());
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is the app's file_save_permission_request string.
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(detail.getMainLooper()).idle();
        // OK goes on to the same request, code 2.
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withThePermissionEachCopyTakesTheNextFreeName() throws Exception {
        // Granted up front, so set as wallpaper copies at once without a request.
        shadowOf(app).grantPermissions(WRITE);
        Gallery179660_Content detail = detailAt(1);
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Uri.parse("content://media/external/images/media/1"), attachData(detail).getData());
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        // The second copy takes the next free name, wallpaper1.jpg, and the next media id, 2.
        assertEquals(Uri.parse("content://media/external/images/media/2"), attachData(detail).getData());
        assertArrayEquals(bytes(app.getAssets().open(PHOTO_2)), bytes(new FileInputStream(copy("wallpaper1.jpg"))));
    }

    @Test
    public void withNoAppForAttachDataTheWallpaperIsSetFromTheAssetAndToasted() {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checks on, no app is registered for ATTACH_DATA, so the screen must take
        // the path that sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery179660_Content detail = detailAt(2);
        // On the detail screen at page 2, the item's id of 0, not the page shown, picks the photo.
        detail.onContextItemSelected(contextItem(1, 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast yet: the success toast waits for the WALLPAPER_CHANGED broadcast, sent by hand
        // next.
        assertNull(ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(detail.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingAPhotoSendsItsProviderUriFromEitherScreen() {
        // The authority is the package name plus provider.FileAssetProvider, and the path is the
        // asset path unchanged.
        Uri expected = Uri.parse("content://com.mivorio.dev672710.app689892.provider.FileAssetProvider/" + PHOTO_2);
        Gallery179660 index = IndexScreenTest.start();
        // Group 3 is share, for position 1.
        index.onContextItemSelected(contextItem(3, 1));
        Gallery179660_Content detail = detailAt(1);
        shadowOf(detail).clickMenuItem(R.id.share);
        // Both screens must build the same SEND: JPEG type, with the provider uri as the stream.
        for (android.app.Activity screen : new android.app.Activity[] {index, detail}) {
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void theProviderServesTheSharedPhotoAndRefusesAMissingOne() throws Exception {
        Uri uri = Uri.parse("content://com.mivorio.dev672710.app689892.provider.FileAssetProvider/" + PHOTO_2);
        byte[] photo = bytes(app.getAssets().open(PHOTO_2));
        // query answers the OpenableColumns a receiver reads, name and size, plus mime_type.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertArrayEquals(photo, bytes(app.getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, bytes(app.getContentResolver().openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        Uri missing = Uri.parse("content://com.mivorio.dev672710.app689892.provider.FileAssetProvider/none.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // A missing asset comes back as FileNotFoundException with exactly this message.
            assertEquals("Unable to open file: " + missing, expected.getMessage());
        }
    }
}
