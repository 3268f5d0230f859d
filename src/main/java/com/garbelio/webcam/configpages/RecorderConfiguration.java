/*
 * Builds the recorder settings page and holds static helpers for a native library file in the
 * app's private files directory. ensureLibrary runs its callback at once when that file exists and
 * its SHA-1 matches expectedSha1. Otherwise it starts DownloadLibraryTask with the same callback.
 * buildScreen lists chunk length, free space, audio and video bitrates, video format, storage
 * directory and a directory entry, and stores an updater for the format list in readyCallback.
 * isEncoderSupported checks whether both the video and audio encoders can be created and report
 * valid.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.R;
import com.garbelio.webcam.VideoFormat;
import com.garbelio.webcam.utils.AacAudioEncoder;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.AvcEncoder;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recorder settings page. readyCallback stays null until buildScreen has run.
 */
public class RecorderConfiguration extends IPWPreferenceBase {

    /**
     * This holds a ListPreferenceUpdater bound to the video format list built in buildScreen.
     */
    Runnable readyCallback;

    /**
     * The compressed and uncompressed library files sit side by side in the same files directory.
     */
    public static File getCompressedLibFile (Context ctx) {
        return new File(ctx.getFilesDir(), "libopenh264.so.bz2");
    }

    public static void ensureLibrary (Context context, Runnable ready) {
        // isLibraryValid already returns false for a missing file, so a missing or changed file
        // leads to the download task.
        if (isLibraryValid(context) && getLibFile(context).exists()) {
            ready.run();
        } else {
            new DownloadLibraryTask(context, ready).execute();
        }
    }

    public static File getLibFile (Context ctx) {
        return new File(ctx.getFilesDir(), "libopenh264.so");
    }
    /**
     * The file is read in 8 KB chunks into a SHA-1 digest, and the result is compared byte for
     * byte with expectedSha1. A missing file, an unavailable algorithm or a read error is logged
     * and counts as invalid.
     */
    public static boolean isLibraryValid (Context c) {
        File f = getLibFile(c);
        try (FileInputStream fis = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int red = 0;
            // The loop stops at end of stream, where read returns -1.
            while ((red = fis.read(buffer)) > 0) {
                md.update(buffer, 0, red);
            }
            byte[] outHash = md.digest();
            if (!Arrays.equals(outHash, expectedSha1)) {
                return false;
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This is the 20-byte SHA-1 digest that the library file must produce.
     */
    static byte[] expectedSha1 = new byte[] {
        (byte)0xb0, (byte)0xbb, (byte)0xd4, 0x75, (byte)0xad, 
        (byte)0xa8, (byte)0xb4, 0x01, (byte)0x8e, (byte)0x96,
        0x5d, 0x38,
        0x5f, 0x21, 0x43, (byte)0xf0, (byte)0x96, 0x49, (byte)0x93, (byte)0xe4
    };



    @Override
	protected final PreferenceScreen buildScreen()
	{
		final PreferenceScreen ps=getPreferenceManager().createPreferenceScreen(this);
		
		ps.addPreference(createPreference(
				R.string.videtxt_title,
				R.string.videoclen_det, 
				ConfigKey.VideoChunkLen, 
				new VideoChunkLengthListener(RecorderConfiguration.this)));
		
		ps.addPreference(createPreference(R.string.videofree_title,R.string.videofree_det,
				ConfigKey.VideoFreeSpace, new VideoFreeSpaceListener(this)));

		// Each rate becomes a label: it is divided by 1000, formatted with at most two decimals
		// and substituted for $KBITS in the aacbitr_info text. For example, 44100 becomes "44.1"
		// and 96000 becomes "96".
		List<Integer> aacBitrate = Arrays.asList(
				96000, 88200, 64000, 48000, 44100, 32000, 24000, 
				22050, 16000, 12000, 11025, 8000, 7350);
		List<String> aacBitrateSet = new ArrayList<String>();
		{
			String aacFmt = getString(R.string.aacbitr_info);

			final DecimalFormat df = new DecimalFormat("#.##");
			for (Integer kbps: aacBitrate) {
				double f = kbps / 1000.0;
				String out = df.format(f);

				aacBitrateSet.add(aacFmt.replace("$KBITS", out));

			}


		}
		// The stored AAC bitrate picks the starting entry. The listener is given the same value
		// and label lists as the preference.
		ps.addPreference(createPreference(R.string.aacbitr_title, -1, 
				AppSettings.getInt(ConfigKey.AacBitrate),
				-1, aacBitrate, aacBitrateSet, 
				new AacBitrateListener(this, aacBitrate, aacBitrateSet)));

		List<Integer> videoBitrate = Arrays.asList(
				400000, 700000, 1200000, 1500000, 2000000, 2500000, 4000000, 8000000, 12000000,
                16000000
                );
		List<String> videoBitrateSet = new ArrayList<String>();
		{
			final DecimalFormat df = new DecimalFormat("#.##");
			String vfmt = getString(R.string.videobr_info);
			for (Integer kbps: videoBitrate) {
				// $KBITS gets the rate divided by 1000. $MBM gets 60 × rate / 8,000,000, which is
				// the megabytes per minute. For example, 1200000 gives "1200" and "9".
				String out = df.format(kbps / 1000.0);
				videoBitrateSet.add(vfmt.replace("$KBITS", out)
						.replace("$MBM", df.format(60.0*kbps/8000000)));
			}
		}

		ps.addPreference(createPreference(R.string.videobr_title, -1, 
				AppSettings.getInt(ConfigKey.VideoBitrate),
				-1, videoBitrate, videoBitrateSet,
				new VideoBitrateListener(this, videoBitrate, videoBitrateSet)));
		// Rows pair a label resource with a format id
		final CameraDescriptor labelColumn = ColumnFactory.labelColumn();
		final CameraDescriptor valueColumn = ColumnFactory.valueColumn();
		BindingTable formatTable;
		{
			// The table starts empty with a label column and a value column. Rows are then added
			// as flat label/id pairs.
			formatTable = BindingTable.create(this, new Object[] {}, new CameraDescriptor[] {labelColumn, valueColumn});
			
			// When IvideonEnabled is off, two extra formats come first. The last two formats are
			// always listed, so their row positions shift with the flag.
			if (!AppSettings.getBool(FeatureFlag.IvideonEnabled)) {
			    formatTable.addRows(new Object[] {
			            R.string.vfmt_mp3, VideoFormat.Mov.id,
			            R.string.vfmt_s3gp, VideoFormat.Webm.id,
			    });
			}
			formatTable.addRows(new Object[] {
			         R.string.vfmt_mpng, VideoFormat.Cisco_h264.id,
                	R.string.vfmt_webm, VideoFormat.H264.id,
			});
		}
		
		// Positions are looked up by format id rather than fixed, so they are right whether the
		// table has two or four rows.
		final int ciscoIndex = formatTable.indexOf(VideoFormat.Cisco_h264.id, valueColumn);
		final int h264Index = formatTable.indexOf(VideoFormat.H264.id, valueColumn);
		
		int vidFmt = AppSettings.getInt(ConfigKey.VideoFormat);
		int selected = formatTable.indexOf(vidFmt, valueColumn);
		
		// No separate value array is passed; the labels come from the table's label column. The
		// listener gets the selected, H264 and other format indexes along with the table and its
		// columns.
		ListPreference listSetting = createPreference(R.string.vfmt_title, -1, null, 
				selected,
				
				null, 
				formatTable.valuesOf(labelColumn), 
				new VideoFormatListener(RecorderConfiguration.this, selected, h264Index, RecorderConfiguration.this, formatTable, labelColumn, ciscoIndex, valueColumn));
		
		// The updater is bound to this same list preference, table, label column and format index.
		readyCallback = new ListPreferenceUpdater(this, listSetting, ciscoIndex, formatTable, labelColumn);
		
		ps.addPreference(listSetting);

		
		
		final ListPreference lp;
		// If building the storage list throws a RuntimeException, the page is still returned
		// without that entry.
		try {
			lp = buildStorageDirPreference();
			ps.addPreference(lp);
		} catch (RuntimeException e){
			// the storage directory setting is left out
		}
		
		
		ps.addPreference(createPreference(R.string.vid_seps, R.string.vid_seps_info, 
					new RecorderDirClickListener(
						RecorderConfiguration.this,
						RecorderConfiguration.this
					)));
		
		
		return ps;
	}
	
	private ListPreference buildStorageDirPreference() {
		// The primary external storage path is always the first choice and is kept even if no
		// mount points are found.
		String extDirName = Environment.getExternalStorageDirectory().getPath();

		// Trying to find other storage spaces
		
		List<String> storage = new ArrayList<String>();
		storage.add(extDirName);
		
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		
		try {
			// The full output of the mount command is read before parsing. On an IOException the
			// error is logged and whatever was read, possibly nothing, is parsed.
			java.lang.Process pr = Runtime.getRuntime().exec("mount");
			final InputStream prout = pr.getInputStream();
			byte[] ioBuff = new byte[8192];
			int red = 0;
			while ((red = prout.read(ioBuff))> 0)
			{
				bout.write(ioBuff, 0, red);
			}
			pr.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Each line is split on single spaces, and only lines with exactly six fields are used.
		// Field 0 is the source and field 1 is the mount point; for example,
		// "/dev/block/vold/179:1 /mnt/sdcard vfat rw 0 0" yields /mnt/sdcard.
		String []lines = new String(bout.toByteArray()).split("\n");
		
		for (String ln : lines)
		{
			final String[] lnComponents = ln.split(" ");
			if (lnComponents.length != 6) continue;
			{
				String mountPt = lnComponents[1];
				String mountRes = lnComponents[0];
				
				// Device, root, system, cache and virtual file system mounts are skipped by path
				// or by source name.
				if (!(mountPt.startsWith("/dev") || 
						mountPt.equals("/") ||
						mountPt.equals("/proc") || 
						mountPt.equals("/sys") ||
						mountPt.startsWith("/mnt/asec") ||
						mountPt.equals("/system") ||
						mountPt.equals("/userdata") || 
						mountPt.equals("/cache") || 
						mountPt.equals("/persist") || 
						mountPt.equals("/firmware") || 
						mountRes.equals("sysfs") || 
						mountRes.equals("proc") || 
						mountRes.equals("none") || 
						mountRes.equals("tmpfs") || 
						mountRes.equals("rootfs") ||
						mountRes.equals("selinuxfs") || 
						mountRes.equals("debugfs")
                        )) {
					// Only mount points where a test directory can be created are offered
					File newdir = null;
					// The first unused name among ipwebcam_write_test0, ipwebcam_write_test1, and
					// so on is picked, so an existing directory is never touched. The mount point
					// is added only if that directory can be created and then deleted, and only if
					// it is not already listed.
					int i = 0;
					do {
						newdir = new File(mountPt+"/ipwebcam_write_test"+Integer.toString(i));
						i++;
					} while (newdir.exists());
					if (newdir.mkdir() && newdir.delete() )
					{
						if (!storage.contains(mountPt)) { 
							storage.add(mountPt);
						}
					}
				}
			}
		 }
		
		
	
		// The stored directory is used if one is set; otherwise the external storage root is used.
		final String existing = AppSettings.getString(TextPreference.VideoTargetDir);
		
		String recordingDir ;
		if (existing != null) recordingDir = existing;
		else
		{
			recordingDir = extDirName; 
		}
		// Every "/ipwebcam_videos" is removed so the value can match a listed mount point, so
		// "/mnt/sdcard/ipwebcam_videos" becomes "/mnt/sdcard".
		recordingDir = recordingDir.replace("/ipwebcam_videos", "");
	    
	    final String[] records = storage.toArray(new String[] { });
		
		// Mount paths serve as both labels and values. The selection is recordingDir's position in
		// the list, or -1 when it is not listed.
		return createPreference(R.string.dir_title, -1, recordingDir, 
				storage.indexOf(recordingDir),
				records, records, new StorageDirChangeListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen prefscreen = buildScreen();
		initScreen(prefscreen);
		CheatUtils.setupActionBarRes(this, R.string.recorder_categ);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item ends the activity and is reported as handled.
		finish();
        return true;
    }
	
	/**
	 * Each encoder is created inside its own try block; a RuntimeException counts as unsupported.
	 * The video probe uses 352×288 at 1,200,000 bit/s. Each encoder that was created is released
	 * right after the check. The method returns true only when both encoders exist and report
	 * valid.
	 */
	static boolean isEncoderSupported() {
	    AvcEncoder videoEncoder = null;
	    {
	        try {
	            videoEncoder = AvcEncoder.create(352, 288, 1200000);
	        } catch (RuntimeException e) {
	            // encoder not available
	        }
	    }
	    boolean videoSupported = (videoEncoder != null && videoEncoder.isValid());
	    if (videoEncoder != null) videoEncoder.release();
	    
        AacAudioEncoder audioEncoder=null;
        
        {
            try {
                audioEncoder = AacAudioEncoder.create(0L);
            } catch (RuntimeException e) {
                // encoder not available
            }
        }
        boolean audioSupported = (audioEncoder != null && audioEncoder.isValid());
	    if (audioEncoder != null) audioEncoder.release();
	    
	    return (videoSupported && audioSupported);
	}
	
}
