/*
 * Base for the settings screens that adds an ad banner below the preference list for unlicensed
 * users. initScreen must run first: it installs the screen, loads the layout and looks up the
 * container that loadAds needs. onResume calls loadAds and onPause removes and destroys the
 * banner, so each resume builds a fresh one.
 */
package com.garbelio.webcam.configpages;

import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garbelio.uied.DialogPref;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;

public abstract class IPWPreferenceBase extends DialogPref {

    /**
     * Set by initScreen; while it is null, loadAds does nothing.
     */
    private RelativeLayout adContainer;
    public AdView adView;

    public final void initScreen(PreferenceScreen preferenceScreen) {
        setPreferenceScreen(preferenceScreen);
        setContentView(R.layout.preferences);
        adContainer = (RelativeLayout)findViewById(R.id.ad_container);
    }

    public final void loadAds() {
        // A banner is added only when the app is unlicensed, none is already shown and initScreen
        // has run.
        if (!AppSettings.isLicensedNow() && adView == null && adContainer != null) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.BANNER);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The id must be set here because the list's ABOVE rule below refers to the banner by
            // this id.
            adView.setId(R.id.admob);
            adView.setLayoutParams(params);
            adContainer.addView(adView, params);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The list is placed above the bottom-aligned banner so the ad does not cover its last
            // rows.
            RelativeLayout.LayoutParams oldparams = (RelativeLayout.LayoutParams) ((ListView) findViewById(android.R.id.list)).getLayoutParams();

            oldparams.addRule(RelativeLayout.ABOVE, R.id.admob);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Removing and nulling adView lets the next onResume pass the null check in loadAds and
        // load a new banner.
        if (adView != null) {
            adContainer.removeView(adView);
            if(adView != null) {
                adView.destroy();
                adView = null;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAds();
    }
}
