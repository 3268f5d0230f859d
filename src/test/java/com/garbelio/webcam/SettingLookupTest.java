/*
 * Checks the SettingLookup tables against each other. settingNames is indexed by native setting
 * number, and the range a number falls in decides which to* method converts it: flags 0–73, number
 * settings 74–104, string settings 105–144, text settings 145–147. The feature table reuses the
 * first 34 flags as 17 protect/disable pairs.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;

import com.garbelio.webcam.utils.FeatureFlag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingLookupTest {
  /** Every native setting index names the constant that the to* switch returns for it. */
  @Test
  public void nativeIndexMapsToNamedSetting() {
    String[] names = SettingLookup.settingNames;
    // Each range's bounds must line up exactly with its switch; an index in the wrong range would
    // return a constant whose name differs from settingNames.
    for (int i = 0; i <= 73; i++) assertEquals(names[i], SettingLookup.toFlag(i).name());
    for (int i = 74; i <= 104; i++) assertEquals(names[i], SettingLookup.toNumberSetting(i).name());
    for (int i = 105; i <= 144; i++) assertEquals(names[i], SettingLookup.toStringSetting(i).name());
    for (int i = 145; i <= 147; i++) assertEquals(names[i], SettingLookup.toTextSetting(i).name());
  }

  /** Row i of featureConfig pairs the protect flag toFlag(i) with the disable flag toFlag(i + 17). */
  @Test
  public void featureRowsPairProtectAndDisableFlags() {
    for (int i = 0; i < 17; i++) {
      // For row 3, for example, the protect flag is toFlag(3) and the disable flag toFlag(20),
      // which the line below pins as DisableVideo.
      assertEquals(SettingLookup.toFlag(i), SettingLookup.featureConfig.get(i, SettingLookup.protectFlagKeys));
      assertEquals(SettingLookup.toFlag(i + 17), SettingLookup.featureConfig.get(i, SettingLookup.disableFlagKeys));
    }
    assertEquals(FeatureFlag.DisableVideo, SettingLookup.featureConfig.get(3, SettingLookup.disableFlagKeys));
  }
}
