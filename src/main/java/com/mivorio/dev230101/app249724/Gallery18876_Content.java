package com.mivorio.dev230101.app249724;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev230101.app249724.ads.BannerPlacement;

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

/**
 * Full-screen pager over the photos listed in R.array.Gallery18876_photo_files, loaded from the
 * assets folder "Gallery18876/gallery_0/". It offers caption toggling, sharing and setting a photo
 * as wallpaper through the context and options menus.
 */
public class Gallery18876_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener

{

	// *** Attributes ***

    /** Code to identify the current state of the pager as a bundle entry */
    protected static final String CAPTION_STATE = "CaptionState";

	/** Allows the data to be passed to us via the intent */
	private boolean 						useIntentIndex = true;

	/** Whether setting a photo as wallpaper is offered */
	private boolean							wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /** Permission code */
    private int     						permissionRequestCode;

    /** Whether sharing a photo is offered */
    private boolean							shareEnabled 			= true;

	/** Whether the option to show or hide captions is offered */
	private boolean							captionsAvailable		= false;

	/** The pager adapter provides page fragments to host the view pager */
	PhotoPagerAdapter 						pagerAdapter;

	/** The pager allows swiping horizontally to change pages */
	PhotoViewPager 							viewPager;

	/** Shared loader handed to each photo fragment */
	private ThumbnailLoader 				thumbnailLoader 		= null;

	// *** Intent Extra Names ***

	/** allows the caller to specify the current image */
	public static final String 				EXTRA_INDEX_POSITION 	= "index_position";

	// *** State ***

	/** Index of the current image */
	int 									currentIndex 			= -1;

	/** Receives an intent notification that the wallpaper has changed */
	private final BroadcastReceiver 		wallpaperReceiver 		= new WallpaperChangeReceiver();

	/** Indicates a wallpaper might be pending */
	private boolean 						wallpaperPending 		= false;

	/** Current visibility state of the captions */
	private boolean 						captionsVisible 		= captionsAvailable;

	// *** Lifecycle Methods ***

	// Checks whether the parent activity can be reached.
	private static ParentChecker      parentChecker = new ParentChecker();

	/***
	 * Override onCreate() to prepare the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Order matters in onCreate: captionsVisible and thumbnailLoader must be set before the
		// adapter builds fragments, because getItem reads both. The adapter must exist before
		// loadViewPager attaches it, and the pager must exist before restoreState moves it.
		super.onCreate(savedInstanceState);

		// Use this gallery's title on the toolbar.
		setToolbarTitle(R.string.Gallery18876_activity_title);

		// Get our state from here.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean(CAPTION_STATE, true) : captionsAvailable;

		// Always load the thumbnail resources
		thumbnailLoader = ThumbnailLoader.getInstance(this);

        // Configure broadcast receivers
        configureReceivers();

        // Create the pager adapter
		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Load the view pager
        loadViewPager();

		// Jump to the image requested by the intent
		if (useIntentIndex) {
			// A saved pager position is restored by the framework; this only applies the position
			// requested by the caller's intent.
			restoreState();
		}

		// Load the ads
		AdBannerLoader.loadBanner(this, 
					findViewById(R.id.contentAdLayout),
					BannerPlacement.CONTENT);

	}

	/***
	 * Register receivers we want.
	 */
	private void configureReceivers() {

		// The wallpaper may have changed in the launcher
		IntentFilter wallpaperIF = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered once per instance here and unregistered in onDestroy; registering anywhere
		// else would need a matching unregister.
		registerReceiver(wallpaperReceiver, wallpaperIF);

	}

	/***
	 * Loads the view pager, since this may take some time
	 */
	private void loadViewPager() {
		
		// Load the viewPager
		viewPager = findViewById(R.id.pager);
		// Converts 16dp to pixels, e.g. 32px at density 2.0; the cast truncates any fraction.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));
		// The listener is attached after the adapter, so the page callbacks always find
		// pagerAdapter set.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
	}

	/***
	 * Restore the current position
	 */
	private void restoreState() {

		// If the intent carried a desired index, use it
		int indexFromIntent = (getIntent().getExtras() != null) ? getIntent().getExtras().getInt(EXTRA_INDEX_POSITION, -1) : -1;
		// -1 means the extra is missing. The value is passed on without a range check, and the
		// jump is not animated.
		if (indexFromIntent != -1) {
			viewPager.setCurrentItem(indexFromIntent, false);
		}

	}

	@Override
	protected void setContentView() {
		// This layout must contain a PhotoViewPager with id pager and a LinearLayout with id
		// contentAdLayout, because both are looked up as those types.
		setContentView(R.layout.photo_main);
	}

    /***
     * Carry out a deferred load
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Check if we might have a banner to show.
        AdBannerLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout),
                BannerPlacement.CONTENT);

    }

    /**
	 * Called when onPause occurs
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Called when onResume occurs
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		// Restore the caption state
		if (savedInstanceState != null) {
			// A missing key defaults to true, unlike a fresh start, which uses captionsAvailable.
			// This runs after onCreate has already read the same key.
			captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
		}
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Save the caption state
		if (savedInstanceState != null) {
			// This key is read back by both onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean(CAPTION_STATE, captionsVisible);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clean up the receiver(s)
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}
	/***
	 * Scroll state callback; nothing to do here
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/***
	 * Called while the pages scroll
	 * @param position The position of the first page currently in view
	 * @param positionOffset Value from [0, 1) indicating the offset from the page at position
	 * @param positionOffsetPixels The same offset in pixels
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Apply the caption state to the pages coming into view.
		updateFragment(position, captionsVisible, false);
		// While scrolling, the page at position and the one to its right can both be visible. On
		// the last page, position + 1 is out of range and updateFragment ignores it.
		updateFragment(position + 1, captionsVisible, false);
		
	}

	/***
	 * Called with the position of the newly active page
	 */
	@Override
	public void onPageSelected(int position) {
		
		// Reset the pager's current target
		viewPager.currentTarget = null;
		
		// Apply the caption state to the newly active page.
		updateFragment(position, captionsVisible, false);

	}

	// *** Context Menu Methods ***

	/***
	 * Create Context Menu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		// Populate the context menu
		if (wallpaperEnabled) {
			// Context actions are told apart by group id (1 is wallpaper, 3 is share). Both items
			// use item id 0, so the item id cannot be used.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}

	}

	/***
	 * Called when the user selects an item from the context menu
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The context menu applies to the current view pager item.
		int currentIndex = viewPager.getCurrentItem();
		if (currentIndex != -1) {

			// Dispatch by group id to match onCreateContextMenu. Group 2 is handled below but is
			// never added by this class.
			switch (item.getGroupId()) {
		    case 1:
		    	// Wallpaper
		    	if (wallpaperEnabled) {
		    		requestWallpaperPermission();
		    	}
		        return true;
		    case 2:
		    	// No action
		    	return true;
		    case 3:
		    	// Share
		    	if (shareEnabled) {
			    	Intent shareIntent = createShareChooser(currentIndex);
			    	if (shareIntent != null) {
			    		startActivity(shareIntent);
			    	}
				}
		    	return true;
		    default:
		    	return super.onContextItemSelected(item);

			}
		}
		else {
			return super.onContextItemSelected(item);
		}

	}

	// *** Options Methods ***

	/***
	 * Create options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu from XML
		MenuInflater inflater = getMenuInflater();
		// The XML menu must define captions and set_as_wallpaper; disabled ones are removed after
		// inflation.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// Remove anything we don't want here
		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Add the share action
		
		if (shareEnabled)
		{
	        // Share is added in code under R.id.share, so onOptionsItemSelected routes it like an
	        // inflated item.
	        MenuItem shareItem = menu.add(0,
		 							  R.id.share,
		 							  0,
		 							  R.string.options_menu_share);
	        if (shareItem != null)
	        {
	        	// Show as action
			    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		        // Attach an icon
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}		
		return super.onCreateOptionsMenu(menu);

	}

	/***
	 * Called when the user selects an option menu item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent shareIntent;

		switch (item.getItemId()) {

		// Wallpaper
		case R.id.set_as_wallpaper:
			requestWallpaperPermission();
			return true;

			// Share
		case R.id.share:
			// Null when the photo has no asset path or copying it failed; in that case nothing is
			// shown to the user.
			shareIntent = createShareChooser(viewPager.getCurrentItem());
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			return true;

			// Captions
		case R.id.captions:
			// The toggled state is what onSaveInstanceState stores and what new fragments start
			// with in getItem.
			captionsVisible = !captionsVisible;
			
			// Let the current item animate in / out
			int currentIndex = viewPager.getCurrentItem();
			// Only the visible page animates; the loop below switches every other tracked page
			// without animation.
			updateFragment(currentIndex, captionsVisible, true);
			
			// Immediately hide captions for all other items
			for (int i = 0; i < pagerAdapter.getCount(); ++i) {
				
				// Look up the tracked fragment for this page
				Fragment fragment = null;
				// Entries exist only for pages that have been instantiated. A reference may be
				// cleared by destroyItem or collected, so null means skip.
				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
				if (ref != null) {
					fragment = ref.get();
				}
				// Assumes the adapter only holds PhotoViewerFragment instances.
				PhotoViewerFragment f = (PhotoViewerFragment) fragment;
				// Skip the current item, it already knows what to do
				if ( (i != currentIndex) && (f != null) ) {
					f.setCaptionsVisible(captionsVisible, false);
				}
				
			}
			
			return true;

			// Default
		default:
			return super.onOptionsItemSelected(item);

		}

	}

	/***
	 * Show or hide captions for a fragment that can be 
	 * identified by its index in the adapter
	 * 
	 * @param index The index in pagerAdapter
	 */
	private void updateFragment(int index, boolean visible, boolean animate) {

		// Check that the index is in range
		if ((index >= 0) && (index < pagerAdapter.getCount())) {
			// Returns the fragment the adapter already holds for index, or creates one through
			// getItem; either way fragmentRefs is updated.
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
			if (f != null) {
				f.setCaptionsVisible(visible, animate);
			}
		}
		
	}

	// *** Utility Methods ***

	private void requestWallpaperPermission() {

        // Must stay equal to the code handled in onRequestPermissionsResult, which matches on 2;
        // the branch without a rationale also passes a literal 2.
        permissionRequestCode = 2;
        // Storage write access is requested because exportPhoto copies the photo into the public
        // Pictures directory. If access is already granted, the wallpaper is set straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            // Check for rationale
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same listener serves every dialog button; only the positive
                                // button leads to a request.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery18876_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            }
            else {

                // Request the permission, which is defined in the manifest
                ActivityCompat.requestPermissions(Gallery18876_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);

            }
        }
        else {

            setWallpaper(viewPager.getCurrentItem());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {

                // An empty result array means the request was cancelled. A denial or cancellation
                // does nothing and shows no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Request granted.
                    setWallpaper(viewPager.getCurrentItem());
                }

                return;

            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionRationale(String message,
										 DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(Gallery18876_Content.this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/***
	 * Generate a share intent for a photo
	 * 
	 * @param index  The photo index to share
	 */
	private Intent buildShareIntent(int index) {

		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			// Write the image to a file in our private files area
			// so we can share internal files as content.
			String data = getPhotoAssetPath(index);
			if (data != "") {
	        	// Hope for supported file types
	        	String extension = data.substring(data.lastIndexOf("."));
	        	// Names the copy after the current time, e.g. "Gallery18876/gallery_0/a.png"
	        	// becomes "1700000000000.png" in getFilesDir(). Two shares in the same millisecond
	        	// use the same file.
	        	String filename = System.currentTimeMillis() + extension;
	        	File outputFile = new File(getFilesDir(), filename);
	        	// Any failure while copying or building the URI returns null, so the caller starts
	        	// no chooser.
	        	try (
		  		  	InputStream in = getAssets().open(data);
			  		FileOutputStream fos = new FileOutputStream(outputFile)) {
			  		// Copies in 1 KiB chunks; a read count of zero or less ends the loop.
			  		int size = 1024;
			  		byte[] buffer = new byte[size];
			  		while(true) {
			  			int count = in.read(buffer, 0, size);
			  			if (count <= 0) break;
			  			fos.write(buffer, 0, count);
			  		}
			  		fos.close();
			  		in.close();

	        		// Allow the receiver to read our private asset data.
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
                            getPackageName() + ".provider",
                            outputFile);

                    // Lets the app receiving the share open the content URI without holding a
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);	
		             
	        		return shareIntent;
				} 
	        	catch (Exception e) {
	        		return null;
	        	}
			}

		}
		
		// If we got to here, the intent wasn't populated.
		return null;

	}

	/***
	 * Creates an intent chooser for sharing
	 * 
	 * @param index The photo to share
	 * @return The intent
	 */
	private Intent createShareChooser(int index) {

		if (shareEnabled) {

			Intent shareIntent = buildShareIntent(index);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		
		}

		// If we got to here, there was no intent, so there's nothing to choose.
		return null;

	}

	/***
	 * Get the asset path of a photo
	 * @return The relative file path of the photo
	 */
	private String getPhotoAssetPath(int index) {

		// Look up the photo filename.
		String[] filenames = getResources().
							getStringArray(R.array.Gallery18876_photo_files);
		
		// An index outside the array gives "", which every caller treats as "no photo".
		if ( ((index >= 0) && (index < filenames.length)) && (filenames[index] != "") ) {
			// The prefix must match the one in PhotoPagerAdapter.getItem, e.g. "a.jpg" becomes
			// "Gallery18876/gallery_0/a.jpg", relative to the assets root.
			return "Gallery18876/gallery_0/" + filenames[index];
		}
		else {
			return "";
		}
		
	}

	/***
	 * Set a photo as wallpaper
	 */
	private void setWallpaper(int index) {
		
		if (wallpaperEnabled) {
			
			// On older devices, use the wallpaper manager
			if ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isIntentRequired() ) {
				String filename = getPhotoAssetPath(index);
	    		if (filename != "") {
					try {
						// Set before setStream so the resulting ACTION_WALLPAPER_CHANGED broadcast
						// shows the success toast. It is cleared on failure so a later change made
						// elsewhere shows nothing.
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(filename);
						WallpaperManager.getInstance(this).setStream(in);
						in.close();
						
						Gallery18876_Content.this.getActivityTitleForAnalytics();

					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery18876_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				
				// Use a more modern approach. Export to a file, and use
				// the set wallpaper intent.
				setWallpaperViaIntent(index);
				
			}
			
		}
		
	}

	/***
	 * Launch an intent to set the wallpaper on devices
	 * with a modern OS.
	 */
	private void setWallpaperViaIntent(int index) {
		
		// Only do this if wallpapers are allowed
		if (wallpaperEnabled) {
			String filename = getPhotoAssetPath(index);
			if (filename != "") {
				
				// Writes a copy into the public Pictures directory and returns its file URI.
				Uri exportURI = exportPhoto(index, wallpaperEnabled);
				if (exportURI == null) {
					Toast.makeText(Gallery18876_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				
				// Convert the target file to a media content URI
				Uri contentURI = findOrInsertMediaUri(this, new File(exportURI.getPath()));
                // Null when the media store has no row for the file and adds none.
                if (contentURI != null) {
                    // ATTACH_DATA lets the user pick any app that accepts the image; the grant
                    // flags give that app access to the media URI.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentURI, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Gallery18876_Content.this.getActivityTitleForAnalytics();

                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException ex)
                    {

                        // The user doesn't have any apps that accept the "set as wallpaper"
                        // intent, so drop to the old way of setting the wallpaper.
                        if (WallpaperHelper.hasFallback()) {

                            WallpaperHelper.showFallback(this);

                        } else {

                            try {

                                if (filename != "") {
                                    try {
                                        // Same pending flag handling as the direct path in
                                        // setWallpaper.
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(filename);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();

                                        Gallery18876_Content.this.getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery18876_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored
                            }

                        }

                    }
                }

			}
		
		}
			
	}

	/***
	 * Export a photo to external storage, and ask the media
	 * scanner to pick it up.
	 * 
	 * @return The destination URI of the exported file, or null if the copy failed
	 */
	private Uri exportPhoto(int index, boolean wallpaper) {
		
		String filename = getPhotoAssetPath(index);
		if (filename != "") {
			
			Uri resourceURI = Uri.parse(filename);
			if (resourceURI != null) {
				
				// Start from the original filename and extension
				String originalFilename = resourceURI.getLastPathSegment();
	        	String extension = originalFilename.substring(originalFilename.lastIndexOf("."));
	
	        	// Create a filename
	        	if (wallpaper)
	        	{
					// For wallpaper, the name is always "wallpaper" plus the asset's extension,
					// e.g. "a.png" becomes "wallpaper.png".
					if ( (originalFilename != null) && (!"".equals(originalFilename)) ) {
						extension = originalFilename.substring(originalFilename.lastIndexOf("."));
						originalFilename = "wallpaper";
					}
					else {
						originalFilename = "wallpaper";
						extension = ".jpg";
					}
				}	
				else
				{
					if ( (originalFilename == null) || ("".equals(originalFilename)) ) {
						originalFilename = "image";
						extension = ".jpg";
					}
				}
				
	    	    // Pick the destination directory
	    	    File newDirectory;
	    	    // Both branches resolve to "Pictures/Quote Wallpapers" on external storage.
	    	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    	    	newDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
	    	    							File.separator + "Quote Wallpapers");
	    	    }
	    	    else {
	    	    	newDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Quote Wallpapers");
	    	    }
	    	    if (!newDirectory.exists()) {
	    	    	newDirectory.mkdirs();
	    	    }
				String path = newDirectory.getAbsolutePath();
				Uri fileURI = null;
				if (path != null) {
					path = uniqueFileUri(path, originalFilename, extension);
					if (path != null) {
						fileURI = Uri.parse(path);
					}
				}
				
				File outputFile = null;
				if (fileURI != null) {
					outputFile = new File(fileURI.getPath());
				}
				if (outputFile != null) {
					try {
						// openFd only works for assets stored uncompressed in the package. For
						// others it throws FileNotFoundException, which is caught below like any
						// other IOException.
						copyAsset(Gallery18876_Content.this.getResources().getAssets().openFd(filename), outputFile);

						// Notify the media gallery that we added a new photo
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileURI));
					} catch (IOException e) {
						e.printStackTrace();
						fileURI = null;
					}
				}
				
				// Null when the copy failed.
				return fileURI;
				
			}
		}
		
		return null;
		
	}

	/***
	 * Look up the media content URI of a file, adding the file
	 * to the media store if it isn't known yet
	 * 
	 * @return The content URI, or null if there is none
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {

		// Looks the file up by its absolute path in the DATA column; only the first matching row
		// is used.
		String path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { path },
				null);
		if ( (cursor != null) && cursor.moveToFirst() ) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		// A new row is created only for an existing file, with DATA as its only value.
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;

	}

	/***
	 * Obtain a URI that provides a unique filename
	 * 
	 * @return The unique URI
	 */
	private static String uniqueFileUri(String path, String prefix, String suffix) {

		// Tries prefix+suffix, then prefix1+suffix, prefix2+suffix and so on, e.g. wallpaper.png,
		// wallpaper1.png, wallpaper2.png, and keeps the first name not on disk.
		String name = prefix + suffix;
		File testFile = new File(path, name);
		int attempt = 1;
		while (testFile.exists()) {
			name = prefix + attempt + suffix;
			testFile = new File(path, name);
			++attempt;
		}
		return "file://" + path + File.separator + name;
		
	}
	
	/***
	 * Copy asset contents into a file
	 * 
	 * @param source The asset to copy
	 * @param dest The destination file
	 */
	private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
		
		// Copy the asset
	 	InputStream in = null;
	 	OutputStream out = null;
	 	try
	 	{
		  	// Copies in 8 KiB chunks through buffered streams.
		  	byte[] buffer = new byte[8192];
		  	in = new BufferedInputStream(source.createInputStream());
		  	out = new BufferedOutputStream(new FileOutputStream(dest));
		  	int count = 0;
		  	while ((count = in.read(buffer)) != -1) {
		  		out.write(buffer, 0, count);
		  	}
	  	}
	  	catch (IOException e)
	  	{
	  		e.printStackTrace();
	  		// Rethrown so exportPhoto skips the media scanner broadcast for a failed copy.
	  		throw e;
	  	}
	 	finally 
	 	{
	 		try { 
	 			// Closing out also flushes the buffered bytes to the file. An exception thrown
	 			// here replaces any exception from the try block.
	 			if (in != null) {
	 				in.close(); 
	 			}
		 		if (out != null) {
		 			out.close();
		 		}
	 		} 
		 	catch (IOException e) {
		 		e.printStackTrace();
		 		throw e;
		 	}
	 	}
			
	}
	
	/***
	 * Receives notifications that the wallpaper has changed
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
 
		@Override
		public final void onReceive(Context context, Intent intent) {
			
			// Only shows a toast while a set started by this activity is pending. It fires for the
			// next wallpaper change of any origin, then clears the flag, so at most one toast
			// appears per attempt.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		
		}
	
	}

	/** Serves pager fragments to render the photos in our pager */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		
	    /** Keeps track of the fragments */
	    Map<Integer, WeakReference<Fragment>> fragmentRefs;

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {

			// The map entry is kept; only its reference is cleared, which the options-menu loop
			// treats as absent.
			super.destroyItem(container, position, object);

			// Clean reference to released fragment
			WeakReference<Fragment> r = fragmentRefs.get(position);
			if (r != null) {
				r.clear();
			}

		}

		// Constructor
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}

		// Number of pages
		@Override
		public final int getCount() {

			// The number of photos defines the number of pages
			return getResources().getStringArray(R.array.Gallery18876_photo_files).length;

		}

		// Return the page to instantiate in the container
		@Override
		public final Fragment getItem(int position) {
			
			// Populate the fragment, including any caption and title if supplied
			Resources r = getResources();
			if (r != null)
			{
				String[] filenames = r.getStringArray(R.array.Gallery18876_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery18876_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery18876_photo_captions);
				// titles and captions must have at least as many entries as filenames, or indexing
				// by position throws.
				if ( (filenames != null) && (titles != null) && (captions != null) )
				{
					// New pages start with the caption state current at creation time; later
					// toggles reach them through setCaptionsVisible.
					return PhotoViewerFragment.newInstance("Gallery18876/gallery_0/" + filenames[position],
														 titles[position],
														 captions[position],
														 captionsVisible,
														 thumbnailLoader);
				}
			}
			
			return null;
			
		}

		@Override
	    public final Object instantiateItem(ViewGroup container, int position) {
	        Object obj = super.instantiateItem(container, position);

	        if (obj != null) {
	        	PhotoViewerFragment f = (PhotoViewerFragment) obj;

	        	// Track the position-fragment relationship
	            WeakReference<Fragment> r = fragmentRefs.get(position);
	            // Clears the older reference before replacing it, so a stale fragment is not
	            // reached through an old reference.
	            if (r != null) {
	            	r.clear();
	            }        

	            // Save a weak reference to the fragment 
	            fragmentRefs.put(position, new WeakReference<Fragment>(f));
	        }
	        
	        return obj;
	    }

	}

	// *** Analytics Methods ***

	/***
	 * Override this method to provide a custom activity title
	 * to use the activity for analytics.
	 * 
	 * @return The analytics title for the activity
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery18876_activity_title);
	}

	/***
	 * Override this method to provide a custom activity type
	 * to use the activity for analytics.
	 * 
	 * @return The analytics type for the activity
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	// *** Overridable Methods ***
	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected int getDetailOverridesResId() {
		
		// The unpinned detail styles are swapped for their pinned variants; any other style passes
		// through unchanged.
		int resId = super.getDetailOverridesResId();

		// Use the modified versions of these templates
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
		
	}

	/***
	 * Override this and return true when the option to display a Toolbar is wanted.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/***
	 * Override this and return true when this activity implements hierarchical navigation
	 */
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
