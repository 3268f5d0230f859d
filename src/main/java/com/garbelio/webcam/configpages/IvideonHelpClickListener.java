/*
 * A dialog button that asks the configuration activity to open the service's website.
 */
package com.garbelio.webcam.configpages;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the cloud service's web page in a browser.
 */
final class IvideonHelpClickListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration configuration;

  IvideonHelpClickListener(CloudStreamingConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    try {
      // ACTION_VIEW with an https URI goes to whatever app handles web links. If none is
      // installed, the exception is caught and the click has no effect.
      configuration.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ivideon.com/")));
    } catch (ActivityNotFoundException e) {
      // no browser
    }
  }
}
