/*
 * Maps positions in the settingNames array to typed setting keys and holds static lookup tables
 * built once when the class initializes. featureConfig is filled from one flat array of 17
 * triples: a StringIds title, a protect flag and a disable flag. The triple order matches the
 * descriptor array passed with it, so triple position n lines up with column n. The four switch
 * methods split the index range: 0..73 go to toFlag, 74..104 to toNumberSetting, 105..144 to
 * toStringSetting and 145..147 to toTextSetting. Each method returns its first entry for any index
 * it does not list.
 */
package com.garbelio.webcam;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.resources.StringIds;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

/**
 * Every member is static, so all callers share the same tables, and those tables are built when
 * SettingLookup is first initialized.
 */
public final class SettingLookup {

    /**
     * This is the column for position 0 of each featureConfig triple, the StringIds title. Unlike
     * the two flag columns, it comes from ColumnFactory rather than being built from
     * FeatureFlag.class.
     */
    public static final CameraDescriptor titleKeys = ColumnFactory.createDefault();
    /**
     * This is built as its own object even though disableFlagKeys takes the same
     * FeatureFlag.class. The second and third columns of featureConfig therefore hold two distinct
     * descriptor instances.
     */
    public static final CameraDescriptor protectFlagKeys = new CameraDescriptor(FeatureFlag.class);
    /**
     * featureConfig, declared next, passes titleKeys, protectFlagKeys and this field to
     * BindingTable.create while the class is being initialized. Static fields initialize in
     * textual order, so these three must stay declared above it or it would receive null. The same
     * initializer reads AppContextHolder.context once, taking whatever it holds when SettingLookup
     * is first initialized.
     */
    public static final CameraDescriptor disableFlagKeys = new CameraDescriptor(FeatureFlag.class);
    // Each feature title is followed by its protect flag and its disable flag
    public static final BindingTable featureConfig = BindingTable.create(
            AppContextHolder.context,
            new Object[]{
                    StringIds.feature_html, FeatureFlag.ProtectHtml, FeatureFlag.DisableHtml,
                    StringIds.feature_focus_ctl, FeatureFlag.ProtectFocusCtl, FeatureFlag.DisableFocusCtl,
                    StringIds.feature_immediate_photo, FeatureFlag.ProtectImmediatePhoto, FeatureFlag.DisableImmediatePhoto,
                    StringIds.feature_video, FeatureFlag.ProtectVideo, FeatureFlag.DisableVideo,
                    StringIds.feature_photo, FeatureFlag.ProtectPhoto, FeatureFlag.DisablePhoto,
                    StringIds.feature_photo_af, FeatureFlag.ProtectPhotoAf, FeatureFlag.DisablePhotoAf,
                    StringIds.feature_audio_aac, FeatureFlag.ProtectAudioAac, FeatureFlag.DisableAudioAac,
                    StringIds.feature_audio_ogg, FeatureFlag.ProtectAudioOgg, FeatureFlag.DisableAudioOgg,
                    StringIds.feature_audio_wav, FeatureFlag.ProtectAudioWav, FeatureFlag.DisableAudioWav,
                    StringIds.feature_audio_in, FeatureFlag.ProtectAudioIn, FeatureFlag.DisableAudioIn,
                    StringIds.feature_torch_ctl, FeatureFlag.ProtectTorchCtl, FeatureFlag.DisableTorchCtl,
                    StringIds.feature_video_ctl, FeatureFlag.ProtectVideoCtl, FeatureFlag.DisableVideoCtl,
                    StringIds.feature_video_download, FeatureFlag.ProtectVideoDownload, FeatureFlag.DisableVideoDownload,
                    StringIds.feature_sensors, FeatureFlag.ProtectSensors, FeatureFlag.DisableSensors,
                    StringIds.feature_ptz, FeatureFlag.ProtectPtz, FeatureFlag.DisablePtz,
                    StringIds.feature_settings, FeatureFlag.ProtectSettings, FeatureFlag.DisableSettings,
                    StringIds.feature_gps, FeatureFlag.ProtectGps, FeatureFlag.DisableGps
            },
            new CameraDescriptor[]{titleKeys, protectFlagKeys, disableFlagKeys}
    );
    /**
     * Java's values() returns a new array on every call. Storing the result once lets later
     * lookups reuse one array instead of copying the constants each time.
     */
    public static final AudioMode[] audioModeValues = AudioMode.values();
    /**
     * Each of 0, 1 and 2 appears exactly once, so this is a reordering of three positions that
     * swaps the first two.
     */
    public static final int[] audioModeOrder = new int[]{1, 0, 2};
    public static final VideoFormat[] videoFormatValues = VideoFormat.values();
    /**
     * Each of 0 through 4 appears exactly once. It keeps positions 0 and 2 in place, and moves 4
     * to second place and 1 to last.
     */
    public static final int[] videoFormatOrder = new int[]{0, 4, 2, 3, 1};
    public static final CameraParameterKey[] cameraParameterKeyValues = CameraParameterKey.values();
    /**
     * There are 36 entries, and every value from 0 to 35 appears exactly once. For example,
     * position 0 holds 29 and position 26 holds 0. Finding which position holds a given value
     * means scanning the array, since no inverse table is kept.
     */
    public static final int[] flagIndexMap = new int[]{29, 21, 10, 22, 11, 17, 8, 7, 2, 3, 33, 12, 5, 25, 27, 4, 31, 18, 20, 16, 15, 34, 23, 14, 9, 32,
            0, 1, 24, 35, 6, 30, 26, 19, 13, 28};
    public static final SettingGroup[] settingGroupValues = SettingGroup.values();
    /**
     * This is a permutation of 0 through 3 that keeps 0 first and moves 3 into second place.
     */
    public static final int[] settingGroupOrder = new int[]{0, 3, 1, 2};
    public static final SettingFlag[] settingFlagValues = SettingFlag.values();
    /**
     * Unlike the other order arrays, this is not a permutation. Its four values are distinct
     * powers of two, each with one bit set, so any of them can be combined with bitwise OR without
     * overlapping.
     */
    public static final int[] settingFlagOrder = new int[]{1, 8, 4, 2};
    public static final SettingScope[] settingScopeValues = SettingScope.values();
    /**
     * This is a permutation of 0 through 3 that runs mostly downward, starting from 2.
     */
    public static final int[] settingScopeOrder = new int[]{2, 3, 1, 0};
    /**
     * This assigns the array reference, not a copy, so both names refer to one array. A write
     * through either name is seen through the other.
     */
    public static final String[] settingNames = MessageNames.settingNames;

    // Indices 0..73 of settingNames
    public static FeatureFlag toFlag(int index) {
        // Cases 0 to 16 give the protect flags in the same order as the featureConfig triples.
        // Cases 17 to 33 give the disable flags in that order, so a disable index minus 17 is its
        // feature position. For example, index 20 minus 17 gives 3, the fourth triple (video), and
        // returns DisableVideo, while index 3 returns ProtectVideo.
        switch (index) {
            // The default returns the same value as case 0. A negative index, or an index from
            // another method's range such as 80, yields ProtectHtml, and a caller cannot tell it
            // apart from a real index 0.
            default:
                return FeatureFlag.ProtectHtml;
            case 0:
                return FeatureFlag.ProtectHtml;
            case 1:
                return FeatureFlag.ProtectFocusCtl;
            case 2:
                return FeatureFlag.ProtectImmediatePhoto;
            case 3:
                return FeatureFlag.ProtectVideo;
            case 4:
                return FeatureFlag.ProtectPhoto;
            case 5:
                return FeatureFlag.ProtectPhotoAf;
            case 6:
                return FeatureFlag.ProtectAudioAac;
            case 7:
                return FeatureFlag.ProtectAudioOgg;
            case 8:
                return FeatureFlag.ProtectAudioWav;
            case 9:
                return FeatureFlag.ProtectAudioIn;
            case 10:
                return FeatureFlag.ProtectTorchCtl;
            case 11:
                return FeatureFlag.ProtectVideoCtl;
            case 12:
                return FeatureFlag.ProtectVideoDownload;
            case 13:
                return FeatureFlag.ProtectSensors;
            case 14:
                return FeatureFlag.ProtectPtz;
            case 15:
                return FeatureFlag.ProtectSettings;
            case 16:
                return FeatureFlag.ProtectGps;
            // From here, the 17 disable flags repeat the feature order of cases 0 to 16, starting
            // again at the html feature.
            case 17:
                return FeatureFlag.DisableHtml;
            case 18:
                return FeatureFlag.DisableFocusCtl;
            case 19:
                return FeatureFlag.DisableImmediatePhoto;
            case 20:
                return FeatureFlag.DisableVideo;
            case 21:
                return FeatureFlag.DisablePhoto;
            case 22:
                return FeatureFlag.DisablePhotoAf;
            case 23:
                return FeatureFlag.DisableAudioAac;
            case 24:
                return FeatureFlag.DisableAudioOgg;
            case 25:
                return FeatureFlag.DisableAudioWav;
            case 26:
                return FeatureFlag.DisableAudioIn;
            case 27:
                return FeatureFlag.DisableTorchCtl;
            case 28:
                return FeatureFlag.DisableVideoCtl;
            case 29:
                return FeatureFlag.DisableVideoDownload;
            case 30:
                return FeatureFlag.DisableSensors;
            case 31:
                return FeatureFlag.DisablePtz;
            case 32:
                return FeatureFlag.DisableSettings;
            case 33:
                return FeatureFlag.DisableGps;
            // Cases 34 to 73 map to flags that are not listed in featureConfig, so they have no
            // title, protect or disable column there.
            case 34:
                return FeatureFlag.Ipv6Primary;
            case 35:
                return FeatureFlag.RunUnsignedScripts;
            case 36:
                return FeatureFlag.RunOnBootup;
            case 37:
                return FeatureFlag.EnableMotionSensor;
            case 38:
                return FeatureFlag.EnableSensors;
            case 39:
                return FeatureFlag.EnableAudioTimeoutSensor;
            case 40:
                return FeatureFlag.InactivityDisableCamera;
            case 41:
                return FeatureFlag.TimedRestart;
            case 42:
                return FeatureFlag.RenderText;
            case 43:
                return FeatureFlag.MkvPromptShown;
            case 44:
                return FeatureFlag.EnableMotionEventSensor;
            case 45:
                return FeatureFlag.EnableLocationSensor;
            case 46:
                return FeatureFlag.StabilityRestarts;
            case 47:
                return FeatureFlag.Ffc;
            case 48:
                return FeatureFlag.AdetDetect;
            case 49:
                return FeatureFlag.MotionDetect;
            case 50:
                return FeatureFlag.RestartCamAfterPhoto;
            case 51:
                return FeatureFlag.IvideonSupported;
            case 52:
                return FeatureFlag.AdetRecordVideo;
            case 53:
                return FeatureFlag.IvideonEnabled;
            case 54:
                return FeatureFlag.IvideonWriteDump;
            case 55:
                return FeatureFlag.UseCustomInterface;
            case 56:
                return FeatureFlag.AlwaysOnTop;
            case 57:
                return FeatureFlag.MotionRecordVideo;
            case 58:
                return FeatureFlag.ShallowSleep;
            case 59:
                return FeatureFlag.EnableBatteryVoltageSensor;
            case 60:
                return FeatureFlag.EnableMotionTimeoutSensor;
            case 61:
                return FeatureFlag.Awake;
            case 62:
                return FeatureFlag.IvideonValid;
            case 63:
                return FeatureFlag.Flip;
            case 64:
                return FeatureFlag.ApplyExposure;
            case 65:
                return FeatureFlag.InactivityDisableScreen;
            case 66:
                return FeatureFlag.EnableVideoUpdater;
            case 67:
                return FeatureFlag.EnableBatteryTemperatureSensor;
            case 68:
                return FeatureFlag.StoppedSuccessfully;
            case 69:
                return FeatureFlag.UseSrec;
            case 70:
                return FeatureFlag.EnableAudioEventSensor;
            case 71:
                return FeatureFlag.EnableAudioSensor;
            case 72:
                return FeatureFlag.EnableBatteryPercentSensor;
            case 73:
                return FeatureFlag.Notification;
        }
    }

    // Indices 74..104 of settingNames
    public static ConfigKey toNumberSetting(int index) {
        // Only indices 74 to 104 are distinguished here, and the switch starts at 74 rather than
        // 0, so callers pass the settingNames position unchanged. The default returns AudioMode,
        // the value for 74, so an index outside the range, such as 5, also yields AudioMode.
        switch (index) {
            default:
                return ConfigKey.AudioMode;
            case 74:
                return ConfigKey.AudioMode;
            case 75:
                return ConfigKey.VideoBitrate;
            case 76:
                return ConfigKey.MotionAmount;
            case 77:
                return ConfigKey.AacBitrate;
            case 78:
                return ConfigKey.VideoFormat;
            case 79:
                return ConfigKey.AdetAmount;
            case 80:
                return ConfigKey.Rotation;
            case 81:
                return ConfigKey.MacroPixelSize;
            case 82:
                return ConfigKey.AudioCaptureSource;
            case 83:
                return ConfigKey.ExposureCompensation;
            case 84:
                return ConfigKey.SmtpPort;
            case 85:
                return ConfigKey.RtpPort;
            case 86:
                return ConfigKey.Port;
            case 87:
                return ConfigKey.PhotoSkip;
            case 88:
                return ConfigKey.Threads;
            case 89:
                return ConfigKey.TaskerTimeout;
            case 90:
                return ConfigKey.VideoChunkLen;
            case 91:
                return ConfigKey.PhotoQuality;
            case 92:
                return ConfigKey.VideoFreeSpace;
            case 93:
                return ConfigKey.ExposureSteps;
            case 94:
                return ConfigKey.ServerPort;
            case 95:
                return ConfigKey.Quality;
            case 96:
                return ConfigKey.HttpsPort;
            case 97:
                return ConfigKey.InactivityTimeout;
            case 98:
                return ConfigKey.MotionExpirationSeconds;
            case 99:
                return ConfigKey.VideoKeyFrameMs;
            case 100:
                return ConfigKey.SmtpEncryption;
            case 101:
                return ConfigKey.Fps;
            case 102:
                return ConfigKey.SensorRetention;
            case 103:
                return ConfigKey.MotionTaskerTimeoutSeconds;
            case 104:
                return ConfigKey.AdetTaskerTimeoutSeconds;
        }
    }

    // Indices 145..147 of settingNames
    public static ContentType toTextSetting(int index) {
        // This covers the last three positions, 145 to 147, even though it sits before
        // toStringSetting in the file. Any other index, such as 100, returns Photo, the value for
        // 145.
        switch (index) {
            default:
                return ContentType.Photo;
            case 145:
                return ContentType.Photo;
            case 146:
                return ContentType.TextOffset;
            case 147:
                return ContentType.Video;
        }
    }

    // Indices 105..144 of settingNames
    public static TextPreference toStringSetting(int index) {
        // This handles the 40 positions from 105 to 144, which lie between the number range and
        // the text range. The default returns ModetVideoTag, the value for 105, so an index
        // outside the range cannot be told apart from 105.
        switch (index) {
            default:
                return TextPreference.ModetVideoTag;
            case 105:
                return TextPreference.ModetVideoTag;
            case 106:
                return TextPreference.ColorEffect;
            case 107:
                return TextPreference.WhiteBalance;
            case 108:
                return TextPreference.IvideonUid;
            case 109:
                return TextPreference.Uuid;
            case 110:
                return TextPreference.ExposureGain;
            case 111:
                return TextPreference.SmtpServer;
            case 112:
                return TextPreference.IvideonEmail;
            case 113:
                return TextPreference.Password;
            case 114:
                return TextPreference.MotionFalloff;
            case 115:
                return TextPreference.MotionRingtone;
            case 116:
                return TextPreference.HttpsCert;
            case 117:
                return TextPreference.FocusMode;
            case 118:
                return TextPreference.VideoTargetDir;
            case 119:
                return TextPreference.ServerSecret;
            case 120:
                return TextPreference.LastRecoveryAtMillis;
            case 121:
                return TextPreference.HtmlPath;
            case 122:
                return TextPreference.SmtpTo;
            case 123:
                return TextPreference.PrimaryCamera;
            case 124:
                return TextPreference.CustomInterface;
            case 125:
                return TextPreference.SmtpLogin;
            case 126:
                return TextPreference.ServerHost;
            case 127:
                return TextPreference.LocalHost;
            case 128:
                return TextPreference.TextFormat;
            case 129:
                return TextPreference.Antibanding;
            case 130:
                return TextPreference.EnabledScripts;
            case 131:
                return TextPreference.IvideonPass;
            case 132:
                return TextPreference.SmtpFrom;
            case 133:
                return TextPreference.DisabledSensors;
            case 134:
                return TextPreference.IvideonInstallId;
            case 135:
                return TextPreference.TextColor;
            case 136:
                return TextPreference.TextBgColor;
            case 137:
                return TextPreference.AdminPassword;
            case 138:
                return TextPreference.DisguisePage;
            case 139:
                return TextPreference.SceneMode;
            case 140:
                return TextPreference.Login;
            case 141:
                return TextPreference.MotionRingtoneName;
            case 142:
                return TextPreference.SmtpPassword;
            case 143:
                return TextPreference.FlashMode;
            // Index 144 is the last one handled here. The next position, 145, belongs to
            // toTextSetting, which leaves no gap between the two ranges.
            case 144:
                return TextPreference.SecondaryCamera;
        }
    }
}
