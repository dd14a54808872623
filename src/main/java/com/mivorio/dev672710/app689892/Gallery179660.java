/*
 * Shows a grid of photo thumbnails loaded from the app's assets, and opens a detail activity when
 * a photo is tapped. A long-press context menu can set a photo as the wallpaper or share it.
 * Setting a wallpaper first makes sure the storage permission is granted, then copies the asset
 * into a public Pictures subfolder and finds or creates a MediaStore row for it. It then offers
 * the result to a "set as" chooser, or falls back to writing the asset stream straight to
 * WallpaperManager. pendingPosition and pendingAction carry the chosen item across the
 * asynchronous permission request. wallpaperPending links a direct wallpaper write to the
 * WALLPAPER_CHANGED receiver, which shows the success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery179660 extends DashboardActivity implements PhotoClickListener {
    /**
     * Static, so the static nested view holder can read both flags. Together they decide which
     * context menu entries exist, and whether a holder registers for a context menu at all.
     * canSaveWallpaper is fixed once, when the class is loaded.
     */
    private static boolean canShare = true;
    private static boolean canSaveWallpaper = !DeviceCheck.isWallpaperBlocked();

    /**
     * Shared by every instance. isAdsEnabled asks it with the key "none" on each call.
     */
    private static MivorioActivity.AdsConfig adsConfig = new MivorioActivity.AdsConfig();

    /**
     * -1 means the theme has not been read yet; onCreate fills it from the settings on first
     * creation.
     */
    int themeIndex = -1;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager write. It is cleared when that write fails or
     * after the receiver has shown its toast, so the toast appears only for changes made here.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Adapter position picked in the context menu, kept until onRequestPermissionsResult can use
     * it after the permission dialog returns.
     */
    private int pendingPosition;
    int pendingAction;
    PhotoAdapter photoAdapter;

    /**
     * Both values are worked out in onCreate from the display size and stay 0 until then.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the column grid with spacing; 0 or any other value gives a plain vertical list.
     */
    private int layoutType = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected final boolean isAdsEnabled() {return Gallery179660.adsConfig.isEnabled(this, "none");}

    @Override
    protected final boolean isRootScreen() {
        return true;
    }

    @Override
    protected final boolean shouldShowAds() {
        return isAdsEnabled();
    }

    @Override
    public final String[] getActivityClasses() {
        // The shared dashboard code gets the list of activity class names from a string-array
        // resource.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery179660_activity_title);
    }

    @Override
    protected final void initLayout()
    {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Important! register our receiver to listen the WALLPAPER_CHANGED broadcast so we can fire the toast
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);

        if(themeIndex == -1) {
            themeIndex = SettingsReader.getThemeIndex(this);
        }

        initActionBar();
        this.recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Each cell starts at a third of the shorter screen side. On 1080x1920 this gives
            // min(360, 640) = 360, and on 1920x1080 it gives min(640, 360) = 360.
            this.columnWidth = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);

            // Ceiling division. On 1080 px, 1080/360 = 3 exactly, so it stays 3. On 1920 px,
            // 1920/360 = 5 while the real quotient is 5.33, so the count becomes 6.
            this.columnCount = display.getWidth() / this.columnWidth;
            if(this.columnCount < (double)display.getWidth() / this.columnWidth) {
                ++this.columnCount;
            }

            // force length of view to divide evenly
            this.columnWidth = display.getWidth() / this.columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: layoutManager = new LinearLayoutManager(this); break;
                case 1: layoutManager = new ColumnGridLayoutManager(this, columnCount); break;
                default: layoutManager = new LinearLayoutManager(this); break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the final column width so each thumbnail becomes a square of
            // that size. This activity is the click listener that opens the detail screen.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            // Remove Spacing Decoration if it is List Layout
            if(layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // Called again from refreshAds so the content ad slot can be filled anew.
        AdManager.showAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the registerReceiver in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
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
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected final boolean hasBackButton() {
        // false because this is a root screen; see isRootScreen.
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Repeats the content-placement ad after the base class refresh, as onCreate does.
        AdManager.showAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {

        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id: 1 for wallpaper, 3 for share. The position also indexes the full-size photo
        // array through getPhotoPath.
        int position = menuitem.getItemId();
        if(position != RecyclerView.NO_POSITION)
        {
            Intent intent;
            switch(menuitem.getGroupId())
            {
                case 1:
                    if(canSaveWallpaper)
                    {
                        // Action 2 matches the request code that onRequestPermissionsResult
                        // handles, so a later grant resumes the wallpaper work.
                        pendingAction = 2;
                        pendingPosition = position;

                        // The wallpaper path writes a copy into public external storage, so the
                        // write permission is needed first. If it is missing, setAsWallpaper runs
                        // later from onRequestPermissionsResult and not here.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Check permission
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // alert dialogue statement

                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat
                                                    .requestPermissions(
                                                            Gallery179660.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingAction);
                                        }
                                    }
                                };

                                // Shown only when the system says a rationale is due, usually
                                // after an earlier denial.
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();
                            } else {
                                // Request permissions
                                ActivityCompat
                                        .requestPermissions(
                                                this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                2);
                            }
                        }
                        else {
                            // The permission is already held, so the wallpaper is set at once.
                            this.setAsWallpaper(position);
                        }
                    }
                    // Returns true even when wallpaper saving is off, so the menu event is
                    // consumed either way.
                    return true;

                case 2:
                    // Group 2 starts nothing and falls through to return true.
                    intent = null;
                    break;

                case 3:
                    if(canShare)
                    {
                        Intent chooser = null;
                        if(canShare)
                        {
                            // Shares the image as a stream URI built from the provider authority
                            // plus the asset-relative path. For asset file "a.jpg" the URI ends in
                            // the gallery folder path followed by "/a.jpg".
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = this.getPhotoPath(position);
                            if(photoPath != "")
                            {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app689892.provider.FileAssetProvider/" + photoPath));
                                chooser = Intent.createChooser(intent, this.getString(R.string.share_using));
                            }
                        }
                        // chooser stays null when no path was made; the null intent then launches
                        // nothing.
                        intent = chooser;
                    } else
                    {
                        intent = null;
                    }
                    break;

                default:
                    return super.onContextItemSelected(menuitem);
            }

            // A null intent launches nothing, but the menu event still counts as handled.
            if(intent != null)
            {
                startActivity(intent);
            }
            return true;
        } else
        {
            return super.onContextItemSelected(menuitem);
        }
    }

    // Android M necessary dangerous permission check
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        // Only request code 2, the wallpaper flow, is handled here; other codes go to the base
        // class.
        switch (requestCode) {

            case 2: {
                // An empty result array means the request was interrupted. On denial or
                // interruption nothing happens and no message is shown.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the thumbnail file-name array once, in the constructor. The item count is that array's
     * length, and each bind fetches the image through the shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        String[] fileNames;

        private PhotoClickListener clickListener;
        private int columnWidth;

        /**
         * Field initializers run before the constructor body, so this id is already set when the
         * constructor reads the array.
         */
        int fileNamesResId = R.array.Gallery179660_photo_index_files;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.columnWidth, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if(photoHolder != null && photoHolder.thumbnail != null) {
                // Thumbnails come from the index-files array, while wallpaper and share use the
                // photo-files array at the same position. Both arrays must therefore stay the same
                // length and order.
                String path = "Gallery179660/gallery_689892_672710_179660/" + this.fileNames[position];
                ThumbnailTask task = new ThumbnailTask(photoHolder.thumbnail, path);
                // The tag records the path being loaded. If the cache has the drawable now, it is
                // shown at once and the tag is cleared. Otherwise the tag stays set and the image
                // is left to the task passed to the cache.
                photoHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageCache.getDrawable(path, task);
                if(drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        public PhotoAdapter(final Context context, int width, PhotoClickListener listener) {

            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.fileNamesResId);
            this.columnWidth = width;
            this.clickListener = listener;
        }

        /**
         * Each holder forwards taps to the listener and builds the long-press menu from the static
         * flags.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    this.clickListener.onPhotoClicked(position);
                }
            }

            public PhotoViewHolder(View view, int width, PhotoClickListener listener) {
                super(view);

                this.clickListener = listener;
                view.setOnClickListener(this);

                // If neither action is enabled, no context menu listener is set, so long-pressing
                // a cell opens no menu.
                if(Gallery179660.canSaveWallpaper || Gallery179660.canShare)
                {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    // Makes the thumbnail a width-by-width square that matches the grid column.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
                // The position becomes the item id, and the group ids 1 and 3 are what
                // onContextItemSelected switches on.
                int position = getAdapterPosition();
                contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
                if(Gallery179660.canSaveWallpaper) {
                    contextmenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(Gallery179660.canShare) {
                    contextmenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Maps a position to its asset-relative path in the full-size photo array. For "x.jpg" it
     * returns the gallery asset folder, a slash, then "x.jpg". An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int photoIndex)
    {
        String result = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery179660_photo_files);
        String photoFilename = photoFiles[photoIndex];
        if(photoFilename != "") {
            result = "Gallery179660/gallery_689892_672710_179660/" + photoFilename;
        }
        return result;
    }

    /**
     * Takes one of two routes. The chooser route copies the asset to a public file, gets a
     * MediaStore content URI and offers it through ACTION_ATTACH_DATA. The direct route streams
     * the asset into WallpaperManager and lets WallpaperReceiver confirm success.
     */
    private final void setAsWallpaper(int photoIndex) {
        if (canSaveWallpaper) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser()) {
                if(canSaveWallpaper)
                {
                    path = this.getPhotoPath(photoIndex);
                    if(path != "")
                    {
                        // Create wallpaper uri reference
                        Uri contentUri = null;
                        Uri wallpaperUri = this.getWallpaperUri(photoIndex, canSaveWallpaper);
                        File wallpaperFile = new File(wallpaperUri.getPath());

                        String filePath = wallpaperFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // absolute path. If one is found, its _ID is appended to the external
                        // images URI.
                        Cursor cursor = this.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both the found and not-found paths.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick a "set as"
                            // handler. The grant flags let that app open the MediaStore URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(
                                    intent,
                                    this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK runs the chooser in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // When no activity can handle the chooser, the helper's fallback
                                // is used if there is one. Otherwise the asset is written directly
                                // as in the pre-chooser branch below.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        try {
                                            if (path != "") {
                                                // Set before setStream so the WALLPAPER_CHANGED
                                                // broadcast triggers the success toast; the catch
                                                // below clears it again.
                                                this.wallpaperPending = true;
                                                InputStream input = this.getResources().getAssets().open(path);
                                                WallpaperManager.getInstance(this).setStream(input);
                                                input.close();
                                            }
                                        } catch (IOException ex) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignore
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Route used when the chooser cannot be used: the asset stream goes straight to
                // WallpaperManager.
                try {
                    path = this.getPhotoPath(photoIndex);
                    if (path != "") {
                        this.wallpaperPending = true;
                        InputStream input = this.getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(input);
                        input.close();
                    }
                } catch (IOException ex) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private Uri getWallpaperUri(int photoIndex, boolean useWriteableFolder) {
        String path = getPhotoPath(photoIndex);
        Uri wallpaperUri = null;
        File wallpaperFile = null;
        if(path != "")
        {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its dot, so "a.jpg" gives ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));
                String title;

                // The only caller passes canSaveWallpaper, which is true at that point, so the
                // copy is always named "wallpaper" plus the asset's extension.
                if (useWriteableFolder) {
                    if (filename == null || "".equals(filename)) {
                        title = "wallpaper";
                        extension = ".jpg";
                    } else {
                        title = "wallpaper";
                        extension = filename.substring(filename.lastIndexOf("."));
                    }
                } else if (filename == null || "".equals(filename)) {
                    title = "image";
                    extension = ".jpg";
                } else {
                    title = filename;
                }

                // wallpaper writable folder path
                String wallpaperPath = "";

                File folder = null;
                // The public Pictures directory on API 8 and later, or the same layout built by
                // hand from the external storage root on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                            + File.separator + "Islamic Wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Islamic Wallpaper");
                }

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                wallpaperPath = folder.getAbsolutePath();

                if (wallpaperPath != null) {
                    // Adds a number until the name is free. If "wallpaper.jpg" exists,
                    // "wallpaper1.jpg" is tried, then "wallpaper2.jpg", and so on.
                    wallpaperPath = buildUniqueFilePath(wallpaperPath, title, extension);
                }

                if (wallpaperPath != null) {
                    wallpaperUri = Uri.parse(wallpaperPath);
                    if (wallpaperUri != null) {
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                }

                if (wallpaperFile != null) {
                    try {
                        // If the copy fails, the partial file is deleted and the failure shown; the
                        // URI is still returned, and setAsWallpaper inserts a MediaStore row only
                        // if the file actually exists.
                        copyAssetToFile(getResources().getAssets().openFd(path), wallpaperFile);

                        // let the media scanner pick up the copied file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(wallpaperPath)));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return wallpaperUri;
    }

    private static String buildUniqueFilePath(String folder, String title, String extension) {
        String filename = title + extension;
        File file = new File(folder, filename);
        int index = 0;
        while (file.exists()) {
            filename = title + ++index + extension;
            file = new File(folder, filename);
        }
        return "file://" + folder + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KiB chunks through buffered streams. Read and write errors are logged
     * and rethrown so getWallpaperUri can delete the partial file, and both streams are closed in
     * the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dstFile)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buff = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dstFile));
            int read = -1;
            while ((read = is.read(buff)) != -1) {
                os.write(buff, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public final void onPhotoClicked(int index)
    {
        Class clazz;
        try
        {
            // The detail activity is looked up by name at runtime; if the class cannot be found,
            // the tap is ignored.
            clazz = Class.forName("com.mivorio.dev672710.app689892.Gallery179660_Content");
        }
        catch(ClassNotFoundException e)
        {
            return;
        }
        Intent intent = new Intent(this, clazz);
        // CLEAR_TOP reuses an existing detail activity in the back stack, and "index_position"
        // tells it which photo to show.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", index);
        IntentLauncher.launch(this, intent);
    }

    /**
     * Every wallpaper change reaches this receiver, but it shows the toast only when this activity
     * has a direct write pending, then clears the flag so one change gives one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery179660.this.wallpaperPending)  {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery179660.this.wallpaperPending = false;
            }
        }
    }
}
