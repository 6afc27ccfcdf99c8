/*
 * Manages Google Play expansion (OBB) files for the Stardroid activity. It checks whether the
 * listed expansion files are present. When they are not, it starts the downloader service and
 * shows a download dashboard. Once the files are available, it mounts them through StorageManager.
 * The activity calls checkExpansionFiles first; a false result means the download UI and client
 * stub now exist, and connectWithDownloader and disconnectFromDownloader bind that stub to the
 * service, whose callbacks drive the dashboard. On STATE_COMPLETED, or when no download is
 * required, mountOBBFiles records mount paths in a shared map and reports either the mounted
 * folders or the no-OBB case to native code; unmountOBBFiles releases what that map holds.
 */
package org.torbezo.stardroid.expansion;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.stardroid.NanoAndroidFunctions;
import org.torbezo.stardroid.R;
import org.torbezo.stardroid.Stardroid;
import org.torbezo.stardroid.StringUtils;

public class StardroidExpansionManager implements IDownloaderClient 
{
	/**
	 * Proxy to the downloader service, set in onServiceConnected; the button handlers call it, so
	 * they rely on the service having connected first.
	 */
	private IDownloaderService mRemoteService;
	/**
	 * Created in initializeDownloadUI and left null when no download was started, which is why
	 * connect and disconnect check it before use.
	 */
	private IStub mDownloaderClientStub;
	private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private View mDashboard;
    private View mCellMessage;
    private TextView mPausedParagraph1;
    private TextView mPausedParagraph2;
    private Button mPauseButton;
    private int mState;
    /**
     * Mirrors the pause button: true means it reads resume and a click asks the service to
     * continue.
     */
    private boolean mStatePaused;
    private boolean mCancelValidation;
	private LinearLayout mButtonRow;
	private Button mWiFiSettingsButton;
    private ProgressBar mPB;
    
    /**
     * When false, expansionFilesDelivered reports success without looking for files and
     * mountOBBFiles takes the no-OBB path; the constructor sets it to false.
     */
    private boolean mNeedExpansions;
    /**
     * Maps each OBB file's full save path to the directory where StorageManager mounted it; filled
     * by mountOBBFiles, emptied entry by entry by the unmount listener.
     */
    private HashMap<String, String> mObbPaths;

    private XAPKFile[] mXAPKS;
    
    /**
     * While true, mountOBBFiles reports that no OBB is needed even if mNeedExpansions is set.
     */
    private boolean dontMount = true;
    
    Stardroid mActivity;
    Context mContext;
    
    public StardroidExpansionManager(Stardroid mainActivity)
    {
    	mActivity = mainActivity;
    	mContext = mActivity.getApplicationContext();
    	mObbPaths = new HashMap<String, String>();
    	mNeedExpansions = false;
    	// One entry, the main file for version code "118", so the expected name is
    	// main.118.<package>.obb.
    	mXAPKS = new XAPKFile[1];
    	mXAPKS[0] = new XAPKFile(
    			true, // true signifies a main file
    			"118", // the version of the APK that the file was uploaded
    			// against
    			0L // the length of the file in bytes
    	);
    }
    
    public HashMap<String, String> getObbPaths()
    {
    	return mObbPaths;
    }
    
    /**
     * For example main=true, version "118" and package com.example.app give
     * main.118.com.example.app.obb; main=false uses the patch. prefix instead.
     */
    public static String getExpansionAPKFileName(Context c, boolean main, String versionCode) 
    {
        return (main ? "main." : "patch.") + versionCode + "." + c.getPackageName()
                + ".obb";
    }
    
    boolean expansionFilesDelivered() 
    {
    	if (!mNeedExpansions)
    	{
        	return true;
    	}
        // Every listed file must exist; the first missing one makes the result false.
        for (XAPKFile xf : mXAPKS) 
        {
            String fileName = getExpansionAPKFileName(mContext, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(mContext, fileName, xf.mFileSize, false))
            {
                return false;
            }
        }
        return true;
    }
    
	private void initializeDownloadUI() 
	{
		// The stub is created before the layout so that connectWithDownloader has something to
		// connect once the activity calls it.
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, StardroidDownloaderService.class);
		FrameLayout layout = Cocos2dxActivity.fLayout;
		// Inflating with a root attaches the layout to the game's frame layout, and bringToFront
		// keeps it above the game view; the lookups below go through the activity because the
		// views now sit in its hierarchy.
		View c = mActivity.getLayoutInflater().inflate(R.layout.downloading, layout);
		c.bringToFront();
	
		 mPB = (ProgressBar) mActivity.findViewById(R.id.progressBar);
		 mStatusText = (TextView) mActivity.findViewById(R.id.statusText);
	        mProgressFraction = (TextView) mActivity.findViewById(R.id.progressAsFraction);
	        mProgressPercent = (TextView) mActivity.findViewById(R.id.progressAsPercentage);
	        mAverageSpeed = (TextView) mActivity.findViewById(R.id.progressAverageSpeed);
	        mTimeRemaining = (TextView) mActivity.findViewById(R.id.progressTimeRemaining);
	        mDashboard = mActivity.findViewById(R.id.downloaderDashboard);
	        mCellMessage = mActivity.findViewById(R.id.approveCellular);
	        mPauseButton = (Button) mActivity.findViewById(R.id.pauseButton);
	        mWiFiSettingsButton = (Button) mActivity.findViewById(R.id.wifiSettingsButton);
	        mPausedParagraph1 = (TextView) mActivity.findViewById(R.id.textPausedParagraph1);
	        mPausedParagraph2 = (TextView) mActivity.findViewById(R.id.textPausedParagraph2);
	        mButtonRow = (LinearLayout) mActivity.findViewById(R.id.buttonRow);
	
	        // Sends pause or continue based on mStatePaused and flips the button at once; the next
	        // onDownloadStateChanged sets it again from the service's reported state.
	        mPauseButton.setOnClickListener(
	                new View.OnClickListener() 
	                {
	                    public void onClick(View view) 
	                    {
	                        if (mStatePaused) 
	                        {
	                            mRemoteService.requestContinueDownload();
	                        } 
	                        else 
	                        {
	                            mRemoteService.requestPauseDownload();
	                        }
	                        setButtonPausedState(!mStatePaused);
	                    }
	                }
	        );
	
	        mWiFiSettingsButton.setOnClickListener(
	                new View.OnClickListener() 
	                {
	
	                    public void onClick(View v) 
	                    {
	                        mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	                    }
	                }
	        );
	        // Button in the cellular prompt: grants cellular downloading, resumes, and hides the
	        // prompt without waiting for a state change.
	        Button	resumeOnCell = (Button) mActivity.findViewById(R.id.resumeOverCellular);
	        resumeOnCell.setOnClickListener(
	                new View.OnClickListener() 
	                {
	                    public void onClick(View view) 
	                    {
	                        mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
	                        mRemoteService.requestContinueDownload();
	                        mCellMessage.setVisibility(View.GONE);
	                    }
	                }
	        );
		// Paired with the false call made on STATE_COMPLETED.
		NanoAndroidFunctions.setKeepProgressHidden(true);
	}
	
    //OBB download and mounting
    
    public boolean checkExpansionFiles()
    {
        if (!expansionFilesDelivered()) 
        {
            Intent launchIntent = mActivity.getIntent();
            Intent intentToLaunchThisActivityFromNotification = new Intent(mActivity, mActivity.getClass());
            // NEW_TASK with CLEAR_TOP lets the notification bring back the existing activity
            // rather than stack another; action and categories are copied so the relaunch matches
            // the original launch intent.
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

            if (launchIntent.getCategories() != null) 
            {
                for (String category : launchIntent.getCategories()) 
                {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }
            try 
            {
                // Build PendingIntent used to open this activity from Notification
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(mActivity, 0,
                                intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
                // Request to start the download
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(mContext, pendingIntent,
                        StardroidDownloaderService.class);
                Log.e("SEM", "Download client marshaler start res: " + startResult);
                // Any other result means a download is needed or running: the dashboard is built
                // and false tells the caller the files are not ready. If the package lookup
                // throws, the trace is printed and control falls through to mounting.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) 
                {
                    initializeDownloadUI();
                    return false;
                }
            } 
            catch (PackageManager.NameNotFoundException e) 
            {
                e.printStackTrace();
            }
        }
        // Reached when the files are present, when no download is required, or when starting the
        // service threw.
        mountOBBFiles();
        return true;
    }

	public void connectWithDownloader() 
	{
		if (null != mDownloaderClientStub) 
		{
            mDownloaderClientStub.connect(mContext);
        }
	}
	
	public void disconnectFromDownloader() 
	{
        if (null != mDownloaderClientStub) 
        {
            mDownloaderClientStub.disconnect(mContext);
        }
	}
	
	public void cancelValidation()
	{
		mCancelValidation=true;
	}
	
	private void setState(int newState) 
	{
        // Only records the state; nothing else reacts to it here.
        if (mState != newState)
        {
            mState = newState;
        }
    }

	  private void setButtonPausedState(boolean pause) 
	  {
        mStatePaused = pause;
        // Retry text for the error case is applied afterwards by onDownloadStateChanged,
        // overriding this label.
        mPauseButton.setText(pause ? R.string.text_button_resume : R.string.text_button_pause);
    }
	  @Override
	    public void onServiceConnected(Messenger m) 
	    {
	        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
	        // The service needs the client's messenger to send state and progress callbacks back
	        // to this object.
	        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	    }

	    
	    @Override
	    public void onDownloadStateChanged(int newState) 
	    {
	        // Each case sets the flags used below; for example
	        // STATE_PAUSED_NEED_CELLULAR_PERMISSION hides the dashboard, shows the cellular prompt
	        // and sets the button to resume.
	        setState(newState);
	        boolean showDashboard = true;
	        boolean showCellMessage = false;
	        boolean paused;
	        boolean indeterminate;
	        int errorString = 0;
	        switch (newState) 
	        {
	            case IDownloaderClient.STATE_IDLE: // STATE_IDLE means the service is listening, so it's
	                // safe to start making calls via mRemoteService.
	                paused = false;
	                indeterminate = true;
	                break;
	            case IDownloaderClient.STATE_CONNECTING:
	            case IDownloaderClient.STATE_FETCHING_URL:
	                showDashboard = true;
	                paused = false;
	                indeterminate = true;
	                break;
	            case IDownloaderClient.STATE_DOWNLOADING:
	                paused = false;
	                showDashboard = true;
	                indeterminate = false;
	                break;
	
	            // All four failure states share one error text and leave the button paused, so a
	            // click sends requestContinueDownload.
	            case IDownloaderClient.STATE_FAILED_CANCELED:
	            case IDownloaderClient.STATE_FAILED:
	            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
	            case IDownloaderClient.STATE_FAILED_UNLICENSED:
	                Log.e("SEM", "Failed: " + newState);
	                paused = true;
	                showDashboard = true;
	                indeterminate = false;
	                errorString = R.string.text_download_error;
	                break;
	            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
	            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
	                showDashboard = false;
	                paused = true;
	                indeterminate = false;
	                showCellMessage = true;
	                break;
	
	            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
	                paused = true;
	                indeterminate = false;
	                break;
	
	            case IDownloaderClient.STATE_PAUSED_ROAMING:
	            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
	                paused = true;
	                indeterminate = false;
	                break;
	            // Mounts the files and removes the downloading layout, then returns before the
	            // code below touches views that are no longer shown.
	            case IDownloaderClient.STATE_COMPLETED:
	            	NanoAndroidFunctions.setKeepProgressHidden(false);
	            	mountOBBFiles();
	            	View view = mActivity.findViewById(R.id.downloaderUI);
	            	Cocos2dxActivity.fLayout.removeView(view);
	    		  return;

	            // Unlisted states show an indeterminate bar with the button in its paused form.
	            default:
	                paused = true;
	                indeterminate = true;
	                showDashboard = true;

	        }

	        // Visibility is only set when it actually changes.
	        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
	        if (mDashboard.getVisibility() != newDashboardVisibility) 
	        {
	            mDashboard.setVisibility(newDashboardVisibility);
	        }
	        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
	        if (mCellMessage.getVisibility() != cellMessageVisibility) 
	        {
	            mCellMessage.setVisibility(cellMessageVisibility);
	        }

	        setButtonPausedState(paused);
	        // The cellular prompt panel doubles as the error panel: its button row and second
	        // paragraph are hidden, the first paragraph shows the error and the pause button reads
	        // retry.
	        if(errorString != 0)
	        {
	        	mCellMessage.setVisibility(View.VISIBLE);
	        	mButtonRow.setVisibility(View.GONE);
	        	mPausedParagraph2.setVisibility(View.GONE);
	            mPausedParagraph1.setText(errorString);
	            mPauseButton.setText(R.string.text_button_retry);
	        }
	        else
	        {
	        	// A hidden button row means the error panel was shown earlier, so the prompt's
	        	// controls and cellular text are restored.
	        	if(mButtonRow.getVisibility() == View.GONE)
	        	{
		        	mButtonRow.setVisibility(View.VISIBLE);
		        	mPausedParagraph2.setVisibility(View.VISIBLE);
		            mPausedParagraph1.setText(R.string.text_paused_cellular);
	        	}
	        }

	        mPB.setIndeterminate(indeterminate);
	    }
	    /**
	     * Adds the absolute paths of the immediate subdirectories of directoryName to folders,
	     * skipping regular files; it does not descend further.
	     */
	    static public void listf(String directoryName, Vector<String> folders)
	    {
	        File directory = new File(directoryName);
	        // get all the files from a directory
	        File[] fList = directory.listFiles();
	        for (File file : fList) {    
	        	if(!file.isFile())
	        	{
	        		folders.add(file.getAbsolutePath());
	        	}
	            
	        }
	    }
	    
		/**
		 * Implemented in native code; receives the mounted subdirectory paths joined with
		 * semicolons.
		 */
		public native static void nativeObbMounted(String paths);

		public native static void mountReady();
		public native static void nativeDoesNotNeedOBB();
	    public void mountOBBFiles()
	    {
	    	// Cleared first so the map reflects only this mounting pass.
	    	mObbPaths.clear();
	    	if (mNeedExpansions && !dontMount)
	    	{
		        StorageManager sm = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
		        for (XAPKFile xf : mXAPKS) 
		        {
		            String fileName = getExpansionAPKFileName(mActivity, xf.mIsMain, xf.mFileVersion);
		            if (Helpers.doesFileExist(mActivity, fileName, xf.mFileSize, false))
		            {
		            	// StorageManager works with the full save path, which also becomes the map
		            	// key and the path later given to the listener.
		            	fileName = Helpers.generateSaveFileName(mActivity, fileName);
		            	if(sm.isObbMounted(fileName))
		            	{
		            		// Already mounted, so the existing mount directory is recorded instead
		            		// of mounting again.
		            		mObbPaths.put(fileName, sm.getMountedObbPath(fileName));
		            	}
		            	else
		            	{
			            	// Mounting is asynchronous and uses no key; the result arrives in this
			            	// listener.
			            	sm.mountObb(fileName, null, new OnObbStateChangeListener() 
			            	{
			            		public void onObbStateChange(String path, int state)
			            		{
			            	    	boolean mount = false;
			                        super.onObbStateChange(path, state);
			                        // Only a MOUNTED state with a non-null mount path reaches the
			                        // native calls; any other state leaves the map unchanged.
			                        if (state == OnObbStateChangeListener.MOUNTED)
			            	    	{
			            	    		mount = true;
			            	    	}
			            	    	if(mount)
			            	    	{
				            	    	String obbPath = sm.getMountedObbPath(path);
				            	    	if (obbPath == null)
				            	    	{
				            	    		mount = false;
				            	    	}
				            	    	else
				            	    	{
											mObbPaths.put(path, obbPath);
				            	    		Vector<String> obbFolders = new Vector<String>();
				                            listf(obbPath,obbFolders);
											// For a mount directory M holding subfolders a and b,
											// native code receives "M/a;M/b", followed by
											// mountReady.
											nativeObbMounted(StringUtils.join(obbFolders, ";"));
											mountReady();
				            	    	}
			            	    	}
	            	    		}
			                    
			            	});
		            	}
		            }
		        }
	    	}
	    	else
	    	{
	    		// Native code hears that no OBB is needed, then gets the same mountReady call as
	    		// in the mounted case.
	    		nativeDoesNotNeedOBB();
	    		mountReady();
	    	}
	    }
	    public void unmountOBBFiles()
	    {
	    	StorageManager sm = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);

	    	// The keys are copied because the listener removes entries from mObbPaths, and
	    	// iterating its live key set while it changes could throw.
	    	TreeSet<String> oldVersions = new TreeSet<String>(mObbPaths.keySet());
	    	for (String fullFilePath : oldVersions)
	    	{
	        	if(sm.isObbMounted(fullFilePath))
	        	{
                    // Non-forced unmount; the entry is removed only when the listener sees
                    // UNMOUNTED, so a failed unmount leaves it in the map.
                    sm.unmountObb(fullFilePath, false, new OnObbStateChangeListener() {
                        public void onObbStateChange(String path, int state) 
                        {
                            if (state == OnObbStateChangeListener.UNMOUNTED) 
                        	{
								mObbPaths.remove(path);
                        	}
                        }
                	});
	        	}
	    		
	    	}
	    }
	    
	    
	    
	    @Override
	    public void onDownloadProgress(DownloadProgressInfo progress) 
	    {
	        // Speed and remaining time are formatted by the downloader library's helpers into the
	        // activity's string templates.
	        mAverageSpeed.setText(mActivity.getString(R.string.kilobytes_per_second,
	                Helpers.getSpeedString(progress.mCurrentSpeed)));
	        mTimeRemaining.setText(mActivity.getString(R.string.time_remaining,
	                Helpers.getTimeRemaining(progress.mTimeRemaining)));

	        // Byte counts are shifted right by 8, dividing by 256, so they fit the int range of
	        // ProgressBar; 3,000,000,000 bytes becomes 11,718,750, and the ratio of progress to
	        // max is kept.
	        mPB.setMax((int) (progress.mOverallTotal >> 8));
	        mPB.setProgress((int) (progress.mOverallProgress >> 8));
	        // Multiplying before the integer division keeps the percentage whole; 750 of 1000
	        // bytes gives 75%.
	        mProgressPercent.setText(Long.toString(progress.mOverallProgress
	                * 100 /
	                progress.mOverallTotal) + "%");
	        mProgressFraction.setText(Helpers.getDownloadProgressString
	                (progress.mOverallProgress,
	                        progress.mOverallTotal));
	    }
	    /**
	     * Describes one expected expansion file: main or patch, the version code used in its name,
	     * and its expected size in bytes.
	     */
	    private static class XAPKFile 
	    {
	        public final boolean mIsMain;
	        public final String mFileVersion;
	        public final long mFileSize;

	        XAPKFile(boolean isMain, String fileVersion, long fileSize) 
	        {
	            mIsMain = isMain;
	            mFileVersion = fileVersion;
	            mFileSize = fileSize;
	        }
	    }
}
