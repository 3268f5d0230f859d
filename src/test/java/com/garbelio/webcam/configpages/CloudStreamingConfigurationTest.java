package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The cloud page without an account, and a sign-in that cannot reach the service. */
@RunWith(RobolectricTestRunner.class)
public class CloudStreamingConfigurationTest {
  @After
  public void restoreExecutor() {
    ShadowPausedAsyncTask.reset();
  }

  @Test
  public void enablingWithoutAccountOpensAccountMenu() {
    CloudStreamingConfiguration page = Pages.open(CloudStreamingConfiguration.class);
    Pages.change(Pages.find(page, R.string.cfg_enable_streaming), true);
    assertFalse(AppSettings.getBool(FeatureFlag.IvideonEnabled));
    assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
  }

  @Test
  public void unreachableServiceShowsTheErrorAndStoresNothing() {
    CloudStreamingConfiguration page = Pages.open(CloudStreamingConfiguration.class);
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    page.showAccountDialog(new AccountState(false));
    AlertDialog login = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    ((EditText) login.findViewById(R.id.iv_emailText)).setText("user@example.com");
    ((EditText) login.findViewById(R.id.iv_displayText)).setText("secret");
    login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    TextView error = retry.findViewById(R.id.iv_errorText);
    assertEquals(View.VISIBLE, error.getVisibility());
    assertTrue(error.getText().toString().contains("CONN_ERROR"));
    assertEquals("user@example.com", ((EditText) retry.findViewById(R.id.iv_emailText)).getText().toString());
    assertEquals("", AppSettings.getString(TextPreference.IvideonUid));
  }
}
