/*
 * Shows bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry of the
 * Gallery179660_photo_files array, with menus to toggle captions, share the current photo and set
 * it as wallpaper. getPhotoPath turns a page position into an asset path, and the adapter, the
 * share intent and the wallpaper code all start from it. captionState is shared by the menu, the
 * page listener, new fragments and the saved state. A wallpaper request passes a storage
 * permission check, then applyWallpaper streams the asset or copies it to public Pictures for a
 * chooser; a receiver registered in onCreate and unregistered in onDestroy confirms success.
 */
package com.mivorio.dev672710.app689892;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Implements OnPageChangeListener so that page scrolls and selections push captionState into the
 * fragments on screen.
 */
public class Gallery179660_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getContentType() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected final boolean isAdsEnabled() {
        // Asks the shared static adsConfig with the key "none"; the answer comes from AdsConfig,
        // not from this class.
        return adsConfig.isEnabled(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Maps each unpinned detail theme from the base class to its pinned counterpart, with and
        // without a background image; any other theme is returned unchanged.
        int themeId = super.getThemeResId();

        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeId == R.style.DetailOverrides_UnpinnedNoImage)
            themeId = R.style.DetailOverrides_PinnedNoImage;

        return themeId;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery179660_activity_title);
    }

    /**
     * Static, so one AdsConfig is shared by every instance of this activity.
     */
    private static MivorioActivity.AdsConfig adsConfig = new MivorioActivity.AdsConfig();

    int selectedIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * When true, onCreate opens on the page given by the "index_position" extra.
     */
    private boolean honorIntentIndex = true;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu items are removed or
     * never added, and applyWallpaper returns at once.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before this activity streams a wallpaper and cleared on failure or by
     * WallpaperSetReceiver, so the success toast is tied to a change started here.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility, starting from captionsEnabled; the captions menu item toggles it
     * and it is saved under "CaptionState".
     */
    private boolean captionState = captionsEnabled;
    /**
     * One Glide RequestManager tied to this activity, created in onCreate and handed to every
     * fragment the adapter builds.
     */
    private RequestManager imageRequestManager = null;

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initActionBar();


        // A restored bundle wins over the default; a bundle without the key reads as true.
        if (savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionState = captionsEnabled;

        // Created before the adapter is attached, so fragments built by getItem receive a non-null
        // manager.
        imageRequestManager = Glide.with(this);

        // If we set the wallpaper, listen for it to be set so we can provide the user some feedback
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is matched by unregisterReceiver in onDestroy; the two must stay
        // paired.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels for this display; at a density of 2.0 this
        // is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // A long press on the pager opens the menu built in onCreateContextMenu.
        registerForContextMenu(pager);

        if (honorIntentIndex) {
            Bundle extras = getIntent().getExtras();

            int index = -1;

            if (extras != null) {
                // -1 means no extra was given and leaves the pager on its first page; any other
                // value is jumped to without animation.
                index = extras.getInt("index_position", -1);
            }

            if (index != -1)
                pager.setCurrentItem(index, false);
        }

        // Fills contentAdLayout with the ad for the content placement.
        AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        // Shows the content placement ad again after the base class refresh.
        AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Returns a chooser that wraps an ACTION_SEND of the photo at position as image/jpeg, with
     * EXTRA_STREAM pointing at the package's FileAssetProvider content URI followed by the asset
     * path; returns null when sharing is off or the position has no path.
     */
    private Intent createShareIntent(int position) {
        if (!shareEnabled)
            return null;

        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoFile = getPhotoPath(position);
            if (photoFile != "")
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev672710.app689892.provider.FileAssetProvider/" + photoFile));
            else
                shareIntent = null;
        }

        // Only a non-null intent is wrapped in the chooser titled share_using.
        if (shareIntent != null)
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

        return shareIntent;
    }

    /**
     * Returns "" for a position outside the array and otherwise the asset-relative path, which is
     * the gallery folder prefix plus the array entry; with 5 entries, positions -1 and 5 give ""
     * and position 2 gives the prefix plus the third entry.
     */
    private String getPhotoPath(int position) {
        String result = "";

        Resources res = getResources();
        // The array is read again from resources on each call.
        String[] photoFiles = res.getStringArray(R.array.Gallery179660_photo_files);

        if (position >= 0 && position < photoFiles.length)
            if (photoFiles[position] != "")
                result = "Gallery179660/gallery_689892_672710_179660/" + photoFiles[position];

        return result;
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for that position and builds
     * one through getItem if there is none, so this can create a fragment for a page not yet
     * shown; positions outside 0 to getCount() - 1 are ignored.
     */
    private void updateFragment(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);

            if (photoFragment != null) {
                photoFragment.showCaptions(captionsVisible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the page at position and the next one can both be visible, so both are
        // updated; on the last page position + 1 is out of range and skipped.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int index) {

    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        updateFragment(position, captionState, false);
    }

    /**
     * Inflates the menu, removes the items for disabled features, then appends a share action
     * shown in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (captionsEnabled == false) {
                menu.removeItem(R.id.captions);
            }

            if (wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code under R.id.share, the id that onOptionsItemSelected handles.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Goes through the permission check first; applyWallpaper runs only once
            // WRITE_EXTERNAL_STORAGE is granted.
            case R.id.set_as_wallpaper: {
                requestWallpaperPermission();
                return true;
            }

            case R.id.captions: {
                // Flips captionState, animates the change on the current page, then updates each
                // other cached fragment without animation.
                captionState = !captionState;
                int position = pager.getCurrentItem();
                updateFragment(position, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    // Only fragments that already exist are updated
                    Fragment fragment = null;
                    // fragmentCache holds weak references, so a page whose fragment was released
                    // or collected yields null and is skipped; getItem gives such a page the
                    // current captionState when it is rebuilt.
                    WeakReference<Fragment> weakref = pagerAdapter.fragmentCache.get(i);
                    if (weakref != null)
                        fragment = weakref.get();
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                    if ((i != position) && (photoFragment != null)) {
                        photoFragment.showCaptions(captionState, false);
                    }
                }

                return true;
            }

            case R.id.share: {
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code used by the rationale dialog; set to 2 on each call so it matches the case in
     * onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode;

    /**
     * Applies the wallpaper at once when storage write permission is held; otherwise asks for it,
     * showing a rationale dialog first when the system says one is needed. Both request paths use
     * code 2.
     */
    private void requestWallpaperPermission() {
        storagePermissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show dialog to explain why we need permission
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener
                        = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Only OK requests the permission; Cancel just dismisses the dialog.
                        if (i == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Gallery179660_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant applies the wallpaper to whatever page is current when the result arrives; a
            // denial or an empty result does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    applyWallpaper(pager.getCurrentItem());
                }
            }
            break;
            default: {
                // Any other request code is passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Items are told apart by group id, 1 for wallpaper and 3 for share, matched in
        // onContextItemSelected; every item id is 0.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPosition = pager.getCurrentItem();

        // Groups 1, 2 and 3 consume the event here; any other group goes to the base class.
        if (currentPosition != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        requestWallpaperPermission();
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentPosition);

                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Two paths. Before Gingerbread, unless WallpaperHelper.canUseChooser(), the asset is streamed
     * straight into WallpaperManager. Otherwise the photo is copied to public Pictures, matched to
     * a MediaStore row and offered to a "set as" chooser.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled)
            return;

        // Older devices set the wallpaper straight from the asset
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.canUseChooser()) {
            String photoFile = getPhotoPath(index);
            if (photoFile != "") {
                try {
                    // Set before setStream so that WallpaperSetReceiver shows the success toast;
                    // reset on IOException so a later wallpaper change gives no toast.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets()
                            .open(photoFile);

                    WallpaperManager.getInstance(this)
                            .setStream(inputStream);
                    inputStream.close();
                } catch (IOException e1) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            // The direct-stream path ends here whether or not a path was found.
            return;
        }

        String photoFile = getPhotoPath(index);
        if (photoFile != "") {
            Uri sourceUri = copyPhotoToPictures(index, wallpaperEnabled);
            File file = new File(sourceUri.getPath());
            String absolutePath = file.getAbsolutePath();

            String[] mediaStoreProjection = new String[]{MediaStore.Images.Media._ID};
            String selection = MediaStore.Images.Media.DATA + "=? ";
            String[] selectionArgs = new String[]{absolutePath};
            // Looks up an existing MediaStore image row whose DATA column equals the copy's
            // absolute path.
            Cursor mediaStoreCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mediaStoreProjection, selection, selectionArgs, null);

            Uri uri = null;

            // An existing row gives a content URI of the form EXTERNAL_CONTENT_URI/<_ID>, so id 42
            // ends in /42; with no row, a new one is inserted for the file if it exists on disk
            // and insert's URI is used.
            if (mediaStoreCursor != null && mediaStoreCursor.moveToFirst()) {
                int id = mediaStoreCursor.getInt(mediaStoreCursor.getColumnIndex(MediaStore.Images.Media._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed whichever branch was taken.
            if (mediaStoreCursor != null) {
                mediaStoreCursor.close();
            }

            if (uri != null) {
                // ATTACH_DATA offers the image to apps that can use it, such as wallpaper setters;
                // the grant flags let the chosen app read and write the MediaStore URI.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // No activity handles "set as", fall back to the helper or set the wallpaper directly
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(Gallery179660_Content.this);
                    } else {
                        try {
                            if (photoFile != "") {
                                try {
                                    // Same direct streaming as the older-device branch, reading
                                    // the original asset rather than the copy.
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets()
                                            .open(photoFile);

                                    WallpaperManager.getInstance(Gallery179660_Content.this)
                                            .setStream(inputStream);
                                    inputStream.close();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery179660_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e1) {

                        }
                    }

                }
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        Uri result = null;

        String photoFile = getPhotoPath(position);
        if (photoFile != "") {
            Uri asset = Uri.parse(photoFile);
            if (asset != null) {
                String title;
                String extension;

                // Get full file name
                String fileName = asset.getLastPathSegment();

                // Split out filename and extension
                extension = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if ((fileName != null) && !fileName.equals("")) {
                        title = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        title = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((fileName != null) && !fileName.equals("")) {
                        title = fileName;
                    } else {
                        title = "image";
                        extension = ".jpg";
                    }
                }

                // Copy file to external storage
                File file = null;
                File storageDir = null;
                File folder = null;
                String dirPath = "";

                // API 8 and later ask Environment for the public Pictures directory; earlier
                // versions build the same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    folder = new File(storageDir, File.separator + "Islamic Wallpaper");
                } else {
                    dirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Wallpaper";
                    folder = new File(dirPath);
                }

                // Sdcard folder exists?
                if (!folder.exists()) {
                    // Also creates any missing parent folders.
                    folder.mkdirs();
                }

                // Store asset image there
                String path = folder.getAbsolutePath();
                if (path != null) {
                    // Picks a name that does not yet exist in the folder, so earlier copies are
                    // kept, not overwritten.
                    String fileURIString = uniqueFileUri(path, title, extension);
                    if (fileURIString != null)
                        result = Uri.parse(fileURIString);
                    if (result != null)
                        file = new File(result.getPath());
                }

                if (file != null) {
                    // Copy asset to file
                    try {
                        // openFd only works on assets stored uncompressed in the APK; for a
                        // compressed asset it throws an IOException, which lands in the catch
                        // below.
                        copyAssetToFile(getResources().getAssets().openFd(photoFile), file);
                        // Asks the media scanner to index the new file; the broadcast is
                        // asynchronous, so the MediaStore query in applyWallpaper may find no row
                        // yet and then inserts one.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partly written file is removed while result keeps its URI;
                        // applyWallpaper's file.exists() check then finds nothing to insert.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return result;
    }

    // Appends a number to the file name until no file of that name exists in the folder
    private static String uniqueFileUri(final String folder, final String fileNameNoExtension, final String extension) {
        int count = 0;
        String fileName = fileNameNoExtension + extension;
        File file = new File(folder, fileName);

        // Counts up from 1; for "wallpaper" and ".jpg" it tries wallpaper.jpg, then
        // wallpaper1.jpg, then wallpaper2.jpg, until one is free.
        while (file.exists()) {
            fileName = fileNameNoExtension + (++count) + extension;
            file = new File(folder, fileName);
        }

        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, closes input then output in finally, and prints
     * and rethrows any IOException to the caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor asset, final File destination) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            int lengthRead;
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(asset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            while ((lengthRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, lengthRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows a confirmation once a wallpaper set by this activity has been applied.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * The broadcast arrives for any wallpaper change; the toast appears only while
         * wallpaperPending is set, and clearing the flag limits it to one toast per request.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds a PhotoViewerFragment for each photo and records every fragment it hands out in
     * fragmentCache, so the captions toggle can reach pages the adapter holds without creating new
     * ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; destroyItem clears entries but never removes them, so a key can
         * map to an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // One page per entry of the files array, read again on each call.
            return getResources().getStringArray(R.array.Gallery179660_photo_files).length;
        }

        @Override
        public final Fragment getItem(int index) {
            PhotoViewerFragment result = null;

            Resources res = getResources();

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery179660_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery179660_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery179660_photo_captions);

                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // Indexes the three arrays in parallel, so the titles and captions arrays need
                    // at least as many entries as the files array; each new fragment starts with
                    // the current captionState.
                    result = PhotoViewerFragment.newInstance("Gallery179660/gallery_689892_672710_179660/" + photoFiles[index], photoTitles[index], photoCaptions[index], captionState, imageRequestManager);
                }
            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the captions toggle skip a page whose fragment the
            // adapter has let go.
            WeakReference<Fragment> weakref = fragmentCache.get(position);
            if (weakref != null)
                weakref.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the existing fragment for the position or a new one from
            // getItem; either way the cache entry is replaced with a fresh reference to it.
            Object result = super.instantiateItem(container, position);

            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> weakref = fragmentCache.get(position);
                if (weakref != null)
                    weakref.clear();
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return result;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written into the same bundle after the base call, under the "CaptionState" key read back
        // in onCreate and onRestoreInstanceState.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", captionState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read before the base restore; true when the key is missing.
        if (savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the base class, like the lifecycle overrides above.
        super.onBackPressed();
    }
}
