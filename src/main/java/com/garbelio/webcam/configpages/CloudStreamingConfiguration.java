/*
 * Builds the cloud streaming settings screen and the dialogs behind it: an enable checkbox, an
 * account entry and a codec check. buildScreen creates the two preferences kept in fields, then
 * refreshState copies the stored settings into them. setIvideonEnabled and checkResolution write
 * settings and call refreshState again. checkResolution runs in two passes: with no cached size
 * list it opens the primary camera through a CameraFactory callback and returns; once
 * cachedResolutions is filled it probes the video and audio encoders and offers a resolution
 * change. checkAccount validates the typed email and display name and, on failure, reopens
 * showAccountDialog with the error text in the token field.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.AudioMode;
import com.garbelio.webcam.Interop;
import com.garbelio.webcam.R;
import com.garbelio.webcam.VideoFormat;
import com.garbelio.webcam.utils.AacAudioEncoder;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.AvcEncoder;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.CameraHandle;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CloudStreamingConfiguration extends IPWPreferenceBase {
    static final Integer RESULT_OK = Integer.valueOf(1);
    static final Integer RESULT_FAILED = Integer.valueOf(2);
    static final Integer RESULT_EXISTS = Integer.valueOf(3);
    static final Integer ITEM_FOUR = Integer.valueOf(4);
    static final Integer SUCCESS_CODE = RESULT_OK;

    /**
     * Builds a one-column table over the fixed resolution strings and lists it. The listener gets
     * the same table, so a clicked index maps back to its row.
     */
    public static void showChoiceDialog(Context context) {
        final CameraDescriptor resCol, entryCol;
        // Each ColumnFactory.create call gives a fresh column key; only resCol is bound into the
        // table below, while entryCol is just handed to the listener.
        resCol = ColumnFactory.create();
        entryCol = ColumnFactory.create();

        // Fourteen labels, one row each in the order listed, so a clicked position in the dialog
        // is the row index in this table.
        Integer[] ivideonResIds = new Integer[] {
            R.string.res_320x240, R.string.res_352x288, R.string.res_640x360,
            R.string.res_640x480, R.string.res_720x480, R.string.res_720x576,
            R.string.res_1280x720, R.string.res_1280x960, R.string.res_1440x1080,
            R.string.res_1920x1080, R.string.res_2560x1440, R.string.res_3840x2160,
            R.string.res_4096x2160, R.string.res_7680x4320
        };
        final BindingTable resolutionTable = BindingTable.create(context, ivideonResIds,
                new CameraDescriptor[] {resCol});
        ChoiceClickListener listener = new ChoiceClickListener(context, resolutionTable, resCol, entryCol);

        // setItems lists the resCol value of each row in table order and passes the clicked
        // position to the listener.
        new AlertDialog.Builder(context).
                    setItems(resolutionTable.values(resCol), listener).
                    show();
    }

    // a valid account gets the action menu, otherwise a list of account options is offered
    static void showAccountMenu(CloudStreamingConfiguration configuration) {
        // titleCol and subCol serve as the keys for both tables below, so either table is read
        // with the same two columns.
        CameraDescriptor titleCol = ColumnFactory.create();
        CameraDescriptor subCol = ColumnFactory.create();
        BindingTable accountTable = BindingTable.create(configuration, new Object[] {
            R.string.cfg_account_title, 2131099768,
            R.string.cfg_ivideon_title, 2131099775
        }, new CameraDescriptor[] {titleCol, subCol});
        // With IvideonValid set, the two-row action table is shown as a plain item list and the
        // method returns before the account type list is built.
        if (AppSettings.getBool(FeatureFlag.IvideonValid)) {
            BindingTable actionTable = BindingTable.create(configuration, new Object[] {
                2131099779, 2131099780
            }, new CameraDescriptor[] {titleCol, subCol});
            new AlertDialog.Builder(configuration).setTitle(2131099937)
                .setItems(actionTable.values(titleCol), new AccountActionClickListener(configuration, configuration))
                .setNegativeButton(R.string.cfg_close, new AccountMenuCancelListener(configuration))
                .show();
            return;
        }
        ListView accountList = new ListView(configuration);
        // SimpleAdapter binds the "title" and "sub" map keys to text1 and text2, so each row shows
        // its titleCol value over its subCol value.
        accountList.setAdapter(new SimpleAdapter(configuration,
                accountTable.toMapList(new CameraDescriptor[] {titleCol, subCol}, new String[] {"title", "sub"}),
                android.R.layout.simple_list_item_2, new String[] {"title", "sub"},
                new int[] {android.R.id.text1, android.R.id.text2}));
        AlertDialog accountDialog = new AlertDialog.Builder(configuration)
                .setNegativeButton(R.string.cfg_close, new AccountTypeCancelListener(configuration))
                .setView(accountList)
                .show();
        // The listener is attached after show so that it can be handed the dialog that show
        // created.
        accountList.setOnItemClickListener(new AccountTypeClickListener(configuration, accountDialog, accountTable, titleCol));
    }

    /**
     * Locale of the app resources, read in onCreate before the screen is built.
     */
    Locale locale;
    /**
     * Ordered sizes for the primary camera; null means they have not been probed yet, which makes
     * checkResolution open the camera instead of testing encoders.
     */
    List cachedResolutions = null;
    /**
     * Both preference fields are assigned in buildScreen and read by refreshState, so refreshState
     * must not run before buildScreen.
     */
    CheckBoxPreference ivideonEnabledPref;
    PreferenceScreen accountScreen;

    @Override
    protected final PreferenceScreen buildScreen() {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        AppSettings.getSdkVersion();
        accountScreen = createPreference(R.string.cfg_streaming_account, -1,
            new AccountPreferenceClickListener(this));
        ivideonEnabledPref = createPreference(FeatureFlag.IvideonEnabled, false,
            R.string.cfg_enable_streaming, R.string.cfg_enable_streaming_desc, new IvideonToggleListener(this, this));

        screen.addPreference(ivideonEnabledPref);
        screen.addPreference(accountScreen);
        screen.addPreference(createPreference(R.string.cfg_streaming_codecs, R.string.cfg_streaming_codecs_desc,
            new CloudStreamingClickListener(this, this)));
        // Runs only after both fields are assigned, and sets the checkbox state and the account
        // summary from stored settings.
        refreshState();
        return screen;
    }

    // wide sizes up to 720p first, then wider sizes above 720p, then all other sizes
    final List listResolutions(CameraHandle cap) {
        List list = new ArrayList();
        List listHi1080Plus = new ArrayList();
        List listOtherFormat = new ArrayList();
        new CameraFactory(AppContextHolder.context);
        // The finally block stops the preview on cap even if reading the frame info throws.
        try {
            for (Dimensions size : (List<Dimensions>) cap.getFrameInfo().supportedSizes()) {
                // Zero-height sizes are dropped, which also keeps the aspect division below from
                // dividing by zero.
                if (size.height != 0) {
                    boolean hi1080 = size.height > 720;
                    // The test is strictly above 1.5: 1280x720 (1.78) is wide, while 640x480
                    // (1.33) and 720x480 (exactly 1.5) go to listOtherFormat. Height above 720
                    // sends 1920x1080 to listHi1080Plus, but 1280x720 stays in list.
                    boolean wide = (float) size.width / size.height > 1.5;
                    if (wide) {
                        if (hi1080) {
                            listHi1080Plus.add(size);
                            continue;
                        }
                        list.add(size);
                        continue;
                    }
                    listOtherFormat.add(size);
                }
            }
        } finally {
            cap.stopPreview();
        }
        // The wide up-to-720 list and the other list share one comparator; the above-720 list is
        // sorted with the area comparator instead.
        DimensionsComparator comparator = new DimensionsComparator(this);
        Collections.sort(list, comparator);
        Collections.sort(listOtherFormat, comparator);
        Collections.sort(listHi1080Plus, new DimensionsAreaComparator(this));
        // Each size is copied into a new Dimensions, so the returned list holds none of the
        // objects from the camera's own list.
        List result = new ArrayList();
        for (Dimensions dimensions : (List<Dimensions>) list) {
            result.add(new Dimensions(dimensions.width, dimensions.height));
        }
        for (Dimensions dimensions : (List<Dimensions>) listHi1080Plus) {
            result.add(new Dimensions(dimensions.width, dimensions.height));
        }
        for (Dimensions dimensions : (List<Dimensions>) listOtherFormat) {
            result.add(new Dimensions(dimensions.width, dimensions.height));
        }
        return result;
    }

    /**
     * Fills the account layout from accountState and picks buttons by its flags. When ready, it
     * shows a save button, plus sign-out if verified. Otherwise it shows sign-up, close and help
     * buttons and hides the help text. A non-null token is shown in the extra text view, which is
     * how checkAccount displays a validation error.
     */
    final void showAccountDialog(AccountState accountState)
    {
        EditText emailText;
        EditText displayText;
        TextView tokenText;
        CloudSaveRunnable onSave;
        AlertDialog.Builder accountDialog = new AlertDialog.Builder(this);
        View accountView = LayoutInflater.from(this).inflate(R.layout.ivideon_account, null);
        TextView helpText = (TextView)accountView.findViewById(R.id.iv_helpText);
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
        emailText = (EditText)accountView.findViewById(R.id.iv_emailText);
        displayText = (EditText)accountView.findViewById(R.id.iv_displayText);
        tokenText = (TextView)accountView.findViewById(2131558490);
        emailText.setText(accountState.login);
        displayText.setText(accountState.displayName);
        if(accountState.token != null)
        {
            tokenText.setText(accountState.token);
            tokenText.setVisibility(View.VISIBLE);
        }
        // The email address variation is added only on API level 11 and above; older devices get
        // plain text input.
        int emailInputType = InputType.TYPE_CLASS_TEXT;
           if (AppSettings.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
               emailInputType |= InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
           emailText.setInputType(emailInputType);

        // One save runnable is built up front and handed to whichever positive listener the branch
        // below installs.
        onSave = new CloudSaveRunnable(this, accountState, emailText, displayText, this);
        if (accountState.ready)
        {
            accountDialog.setTitle(R.string.cfg_account_title);
            accountDialog.setPositiveButton(R.string.cfg_account_title,
                    new AccountPositiveClickListener(this, accountState, emailText, displayText, this, onSave));
            if (accountState.verified)
                accountDialog.setNeutralButton(R.string.cfg_ivideon_signout,
                    new NeutralClickListener(this, emailText, displayText));
        } else
        {
            accountDialog.setTitle(R.string.cfg_ivideon_title);
            helpText.setVisibility(View.GONE);
            displayText.setHint(R.string.cfg_ivideon_display_hint);
            accountDialog.setPositiveButton(R.string.cfg_ivideon_title,
                    new RetryClickListener(this, onSave));
            accountDialog.setNegativeButton(R.string.cfg_close, new CloseClickListener(this));
            accountDialog.setNeutralButton(R.string.cfg_goto_ivideon, new IvideonHelpClickListener(this));
        }
        accountDialog.setView(accountView);
        accountDialog.show();
    }

    /**
     * With no cached sizes, this opens the primary camera, hands checkComplete to
     * CameraCheckCallback and returns at once. Otherwise it picks a size and checks both encoders.
     * It then shows a failure dialog, asks to switch to the picked size, or runs checkComplete
     * directly.
     */
    final void checkResolution(final Runnable checkComplete) {
        Dimensions capableSize = null;
        boolean avcEncoderReady = false;
        boolean aacEncoderReady = false;
        if (cachedResolutions == null) {
            final CameraFactory factory = new CameraFactory(this);
            factory.callback = new CameraCheckCallback(this, checkComplete);
            String camName = AppSettings.getString(TextPreference.PrimaryCamera);
            factory.openCamera(camName);
            return;
        }
        // pick the first size the video encoder accepts at 1.2 Mbit/s
        Iterator iter = cachedResolutions.iterator();
        Object obj = null;
        // obj carries the accepted size and stays null for every size whose encoder fails to build
        // or is invalid. The loop therefore exits with the first valid size, or with null after
        // the last one. For [a, b] with only b valid, a leaves capableSize null and b breaks out
        // with b.
        do {
            capableSize = (Dimensions) obj;
            if (!iter.hasNext()) {
                break;
            }
            Dimensions dim;
            boolean encoderOk = false;
            AvcEncoder encoder = null;
            dim = (Dimensions) iter.next();
            try {
                // A RuntimeException from create is swallowed and counts as an unusable size.
                encoder = AvcEncoder.create(dim.width, dim.height, 1200000);
            } catch (RuntimeException ex) { }
            if (encoder != null) {
                encoderOk = encoder.isValid();
            }
            obj = dim;
            if (!encoderOk) {
                obj = capableSize;
            }
            capableSize = (Dimensions) obj;
            // The probe encoder is released whether or not it passed.
            if (encoder != null) {
                encoder.release();
            }
            if (capableSize != null) {
                break;
            }
            obj = capableSize;
        } while (true);
        if (capableSize != null) {
            avcEncoderReady = true;
        } else {
            avcEncoderReady = false;
        }
        AacAudioEncoder encoder = null;
        try {
            // The audio encoder is probed the same way: a thrown exception, a null result or an
            // invalid encoder all mean not ready.
            encoder = AacAudioEncoder.create(0L);
        } catch (RuntimeException ex) { }
        if (encoder != null) {
            aacEncoderReady = encoder.isValid();
        }
        if (encoder != null) {
            encoder.release();
        }
        // A missing encoder ends the check here with a failure dialog; checkComplete does not run
        // and refreshState is skipped.
        if (!avcEncoderReady || !aacEncoderReady) {
            new AlertDialog.Builder(this).setTitle(R.string.cfg_streaming_codec_title)
                .setMessage(R.string.cfg_streaming_codec_failure)
                .setPositiveButton(R.string.cfg_ok, new OkClickListener(this)).show();
            return;
        }
        String message = getString(R.string.cfg_dialog_resolution_msg);
        Dimensions currentSize = AppSettings.getSize(ContentType.Video);
        int encodedBitrate = AppSettings.getInt(ConfigKey.VideoBitrate);

        // Asks only when the stored bitrate or size differs from the picked one. Example: stored
        // 1920x1080 at 2000000 with 1280x720 picked replaces $NEWRES with "1280x720", and
        // ResolutionConfirmListener gets that size and checkComplete.
        if (encodedBitrate != 1200000 || currentSize.width != capableSize.width || currentSize.height !=capableSize.height) {
            String newRes = Integer.toString(capableSize.width) + "x" + Integer.toString(capableSize.height);
            message = message +"\n\n"+ getString(R.string.cfg_dialog_new_res).replace("$NEWRES", newRes);
            new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.cfg_use_res, new ResolutionConfirmListener(this, capableSize, checkComplete))
                .setNegativeButton(R.string.cfg_cancel, new ResolutionCancelListener(this, checkComplete))
                .show();
        }
        else {
            // Nothing needs changing, so the continuation runs at once; a null checkComplete is
            // allowed.
            if (checkComplete != null) {
                checkComplete.run();
            }
        }
        refreshState();
    }

    /**
     * Disabling only clears IvideonEnabled. Enabling also sets IvideonValid and turns audio-only
     * mode into the enabled audio mode. It picks the Cisco_h264 format when RecorderConfiguration
     * reports the library usable, and H264 otherwise.
     */
    final void setIvideonEnabled(boolean enableValue)
    {
        if(!enableValue)
            AppSettings.setBool(FeatureFlag.IvideonEnabled, false);
        else
        {
            AppSettings.setBool(FeatureFlag.IvideonEnabled, true);
            AppSettings.setBool(FeatureFlag.IvideonValid, true);
            if (AppSettings.getInt(ConfigKey.AudioMode) == AudioMode.AudioOnly.id) {
                AppSettings.setInt(ConfigKey.AudioMode, AudioMode.Enabled.id);
            }
            if (RecorderConfiguration.isLibraryValid(this))
                AppSettings.setInt(ConfigKey.VideoFormat, VideoFormat.Cisco_h264.id);
            else
                AppSettings.setInt(ConfigKey.VideoFormat, VideoFormat.H264.id);
        }
        refreshState();
    }

    /**
     * Returns true only when email matches the platform email pattern and display is not the empty
     * string. On failure it reopens the account dialog with the typed values and an error string
     * in token, using the given valid flag, and returns false. The email test runs first, so a bad
     * email with an empty name reports only the email error.
     */
    final boolean checkAccount(boolean valid, String email, String display){
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            AccountState accountState = new AccountState(valid);
            accountState.login = email;
            accountState.displayName = display;
            accountState.token = getString(R.string.invalid_email);
            showAccountDialog(accountState);
            return false;
        } else if("".equals(display)){
            AccountState accountState = new AccountState(valid);
            accountState.login = email;
            accountState.displayName = display;
            accountState.token = getString(R.string.invalid_display);
            showAccountDialog(accountState);
            return false;
        }
        return true;
    }

    /**
     * Copies stored settings into the two preferences. Without VFP3 support both are disabled and
     * the checkbox summary says so; nothing in this method re-enables them.
     */
    final void refreshState() {
        if (!Interop.hasVfp3()) {
            accountScreen.setEnabled(false);
            ivideonEnabledPref.setEnabled(false);
            ivideonEnabledPref.setSummary(R.string.vfp3_only_sub);
        }
        ivideonEnabledPref.setChecked(AppSettings.getBool(FeatureFlag.IvideonEnabled));
        accountScreen.setSummary(AppSettings.getString(TextPreference.IvideonEmail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locale = getResources().getConfiguration().locale;
        // buildScreen must finish before initScreen, which installs that screen and then loads the
        // layout holding the ad container.
        initScreen(buildScreen());
        CheatUtils.setupActionBarRes(this, R.string.cfg_streaming);
    }

    /**
     * Any menu item, including the action bar's up action, closes the screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
