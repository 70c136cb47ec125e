/*
 * Shows the ad consent form at launch, records the answer in two static flags and then replaces
 * itself with ChakraSelect. The form goes into the static ChakraSelect.form, is loaded straight
 * away and is shown from its loaded callback. The closed callback is the one place where this
 * screen starts the home screen and finishes.
 */
package com.belmeza.buddhistom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Launcher screen. It asks for ad consent through ChakraSelect.form, keeps the answer for the ad
 * request of MeditationActivity and then opens the home screen.
 */
public class Splash extends Activity {

	/**
	 * Set when the consent form closes: 1 and 0 for personalized ads, 0 and 1 for non-personalized
	 * ones, 0 and 0 otherwise. MeditationActivity chooses its ad request by them.
	 */
	public static int Personalized;
	public static int NonPersonalized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestFeature before setContentView and throws if it comes after.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		// If the URL fails to parse, this stays null and the form builder receives null.
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://sites.google.com/site/example-site/");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		ChakraSelect.form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						ChakraSelect.form.show();
					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						Personalized = consentStatus == ConsentStatus.PERSONALIZED ? 1 : 0;
						NonPersonalized = consentStatus == ConsentStatus.NON_PERSONALIZED ? 1 : 0;

						Intent intent = new Intent(getApplicationContext(), ChakraSelect.class);
						Splash.this.startActivity(intent);
						// Finishing takes the splash off the back stack, so Back on the home
						// screen does not come back here.
						Splash.this.finish();
					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();
		ChakraSelect.form.load();
	}
}
