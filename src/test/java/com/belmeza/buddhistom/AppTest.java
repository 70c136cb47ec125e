/*
 * Drives the app from its launcher intent through consent, the home screen and a meditation
 * session, then checks the started intents, media players, tints, dialogs and ad log. Each screen
 * is built from the intent the previous one started, through launch, home, session and started.
 * Time moves only when idle or minutesPass advances the main looper. setUp resets the static
 * fields that Splash and ChakraSelect share between screens, so one test's values never reach
 * another.
 */
package com.belmeza.buddhistom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The jobs of the app, run from its launcher as a device runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * These tables are indexed by chakra number, and entry 0 is filler so that chakra n reads
	 * entry n. For example, chakra 4 gives R.id.imageView4, track R.raw.d and the fourth sign,
	 * title and aura drawables.
	 */
	private static final int[] ICONS = {0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5, R.id.imageView6, R.id.imageView7};
	private static final int[] TRACKS = {0, R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g};
	private static final int[] SIGNS = {0, R.drawable.r_ed, R.drawable.o_range, R.drawable.y_ellow, R.drawable.green,
			R.drawable.blue, R.drawable.p_irple, R.drawable.v_iolete};
	private static final int[] TITLES = {0, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4,
			R.drawable.t5, R.drawable.t6, R.drawable.t7};
	private static final int[] AURAS = {0, R.drawable.k_rasnaya_aura, R.drawable.o_ranjevaya_aura,
			R.drawable.j_oltaya_aura, R.drawable.z_elionaya_aura, R.drawable.s_inaya_aura,
			R.drawable.s_erenevaya_aura, R.drawable.k_orona_aura};
	private static final String STORE = "play.google.com/store/apps/details?id=com.belmeza.buddhistom";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Every source reports a length of 3,600,000 ms (one hour) and no prepare delay, so no
		// looping track reaches its end within the minutes these tests advance.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		ShadowChoreographer.setPaused(true);
		ChakraSelect.action = 0;
		// With minutes = 1, each chakra of a session lasts one minute, which the minutesPass(1)
		// calls below depend on.
		ChakraSelect.minutes = 1;
		Splash.Personalized = 0;
		Splash.NonPersonalized = 0;
	}

	/**
	 * Fails unless the manifest's launcher is Splash. setup runs create, start and resume, and the
	 * consent dialog is already showing once it returns.
	 */
	private Splash launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Splash.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Splash.class, intent).setup().get();
	}

	/** Builds the activity that {@code from} started last, from the intent it started. */
	private <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each start is read once and
		// a later call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle(100, TimeUnit.MILLISECONDS);
		return activity;
	}

	/**
	 * consentButton is BUTTON_POSITIVE for personalized ads or BUTTON_NEGATIVE for
	 * non-personalized ones. The tap sets Splash's flags before home is built.
	 */
	private ChakraSelect home(int consentButton) {
		Splash splash = launch();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(consentButton));
		return started(splash, ChakraSelect.class);
	}

	private MeditationActivity session(ChakraSelect home, int chakra) {
		home.findViewById(ICONS[chakra]).performClick();
		return started(home, MeditationActivity.class);
	}

	/**
	 * The 100 ms idle lets a dismissal or other posted work finish before the caller asserts.
	 */
	private static void tap(View view) {
		view.performClick();
		idle(100, TimeUnit.MILLISECONDS);
	}

	private static void idle(long time, TimeUnit unit) {
		ShadowLooper.idleMainLooper(time, unit);
	}

	/**
	 * Steps one second at a time, so minutesPass(1) makes 60 steps and work due at each second
	 * runs at its own time.
	 */
	private static void minutesPass(int minutes) {
		for (int second = 0; second < minutes * 60; second++) {
			idle(1, TimeUnit.SECONDS);
		}
	}

	/**
	 * Consumes the next started intent, as started does, and returns its data URI as text.
	 */
	private static String startedData(Activity from) {
		return shadowOf(from).getNextStartedActivity().getDataString();
	}

	private static void assertPlays(MediaPlayer player, int track) {
		// getSourceResId is the raw resource the player was set to. The player must also be
		// playing and looping.
		assertEquals(track, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
	}

	private static void assertReleased(MediaPlayer player) {
		// A released ShadowMediaPlayer is in State.END, so this confirms release() was called.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	private static void assertTint(int color, ImageView view) {
		// The view must carry a MULTIPLY filter of exactly this color, for example Color.RED for
		// the selected timer option and Color.WHITE for the others.
		assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY), view.getColorFilter());
	}

	private static void assertShows(int chakra, MeditationActivity session) {
		// getCreatedFromResId gives the resource a drawable was loaded from. All three images must
		// match the chakra's table entries.
		assertEquals(SIGNS[chakra], shadowOf(session.Sign.getDrawable()).getCreatedFromResId());
		assertEquals(TITLES[chakra], shadowOf(session.Title.getDrawable()).getCreatedFromResId());
		assertEquals(AURAS[chakra], shadowOf(session.auraImage.getDrawable()).getCreatedFromResId());
	}

	private static String adLog() {
		// Keeps only the InterstitialAd tag's messages, one per line. The stub logs "requested
		// with" plus the extras on load and "shown" on show, so an empty result means no ad was
		// requested.
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	@Test
	public void launcherShowsTheConsentForm() {
		launch();
		assertNotNull(ChakraSelect.form);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(form.isShowing());
		assertEquals("Personalized ads", form.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Non-personalized ads", form.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void consentAnswerSetsTheFlagsAndOpensHome() {
		// Each row is {button, expected Personalized, expected NonPersonalized}; for example, the
		// positive button must give 1 and 0.
		int[][] answers = {{AlertDialog.BUTTON_POSITIVE, 1, 0}, {AlertDialog.BUTTON_NEGATIVE, 0, 1}};
		for (int[] answer : answers) {
			Splash splash = launch();
			tap(ShadowAlertDialog.getLatestAlertDialog().getButton(answer[0]));
			assertEquals(answer[1], Splash.Personalized);
			assertEquals(answer[2], Splash.NonPersonalized);
			assertTrue(splash.isFinishing());
			assertNotNull(started(splash, ChakraSelect.class));
		}
	}

	@Test
	public void chakraIconsStartTheirSession() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		for (int chakra = 1; chakra <= 7; chakra++) {
			// Clearing first means wasResourcePlayed sees only this click's knop sound. Each
			// started intent is read and dropped without building a session.
			shadowOf(ChakraSelect.sp).clearPlayed();
			home.findViewById(ICONS[chakra]).performClick();
			assertEquals(chakra, ChakraSelect.action);
			assertEquals(MeditationActivity.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertTrue(shadowOf(ChakraSelect.sp).wasResourcePlayed(R.raw.knop));
		}
	}

	@Test
	public void timerDialogMarksOnlyTheLastTappedOption() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		int[] options = {R.id.imageViewM1, R.id.imageViewM3, R.id.imageViewM5, R.id.imageViewM7,
				R.id.imageViewM10, R.id.imageViewInfi};
		float[] minutes = {1, 3, 5, 7, 10, 1000};
		home.findViewById(R.id.imageViewTimer).performClick();
		Dialog timer = home.dialogTimer;
		assertTrue(timer.isShowing());
		// The taps come in a mixed order, so each one has to clear the previous mark and not just
		// the default. The last tap, index 3, leaves 7 minutes; 1000 is the value the infinite
		// option stores.
		for (int tapped : new int[] {2, 0, 5, 4, 1, 3}) {
			timer.findViewById(options[tapped]).performClick();
			assertEquals(minutes[tapped], ChakraSelect.minutes, 0);
			for (int option = 0; option < options.length; option++) {
				assertTint(option == tapped ? Color.RED : Color.WHITE, timer.findViewById(options[option]));
			}
		}
		timer.findViewById(R.id.imageViewOK).performClick();
		assertFalse(timer.isShowing());

		// Back and an outside touch at (-10, -10) must each close the dialog without changing the
		// chosen 7 minutes.
		home.findViewById(R.id.imageViewTimer).performClick();
		timer.onBackPressed();
		assertFalse(timer.isShowing());
		home.findViewById(R.id.imageViewTimer).performClick();
		timer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		assertFalse(timer.isShowing());
		assertEquals(7, ChakraSelect.minutes, 0);
	}

	@Test
	public void rateOpensTheStorePage() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		home.findViewById(R.id.imageViewRateUs).performClick();
		assertEquals("market://details?id=com.belmeza.buddhistom", startedData(home));
	}

	@Test
	public void storeLinksFallBackToTheWebWithoutAStoreApp() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		for (String page : new String[] {STORE, STORE + "pro"}) {
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + page)), browser);
		}

		home.findViewById(R.id.imageViewRateUs).performClick();
		assertEquals("http://" + STORE, startedData(home));
		home.onBackPressed();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_Buy));
		assertEquals("http://" + STORE + "pro", startedData(home));
	}

	@Test
	public void channelOpensTheChannelPage() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		home.findViewById(R.id.imageViewChannel).performClick();
		assertEquals("https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER?view_as=subscriber", startedData(home));
	}

	@Test
	public void backOpensTheExitDialogWithItsLinks() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// Each tap starts one intent, read in order: the store page, the paid app's page, the
		// privacy site, then a chooser wrapping a text/plain send.
		tap(exit.findViewById(R.id.button_Rate));
		assertEquals("market://details?id=com.belmeza.buddhistom", startedData(home));
		tap(exit.findViewById(R.id.button_Buy));
		assertEquals("market://details?id=com.belmeza.buddhistompro", startedData(home));
		tap(exit.findViewById(R.id.textView));
		assertEquals("https://sites.google.com/site/example-site/", startedData(home));
		tap(exit.findViewById(R.id.button_Share));
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("text/plain", send.getType());
		assertEquals("Liked this app !", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://" + STORE));
	}

	@Test
	public void exitDialogClosesOnlyThroughItsButtons() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		// The exit dialog must ignore Back. Cancek closes it and leaves home running; Exit closes
		// it and finishes home.
		exit.onBackPressed();
		assertTrue(exit.isShowing());
		tap(exit.findViewById(R.id.button_Cancek));
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		exit = ShadowDialog.getLatestDialog();
		tap(exit.findViewById(R.id.button_Exit));
		assertFalse(exit.isShowing());
		assertTrue(home.isFinishing());

		// A fresh home is needed because the previous one is finishing. textViewData must finish
		// it and start Splash again.
		home = home(AlertDialog.BUTTON_NEGATIVE);
		home.onBackPressed();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.textViewData));
		assertTrue(home.isFinishing());
		assertNotNull(started(home, Splash.class));
	}

	@Test
	public void sessionRunsEachChakraInTurnAndFinishes() {
		// For each chakra, the test checks its track and images, waits one minute and expects tb6.
		// After chakra 7 the action falls to 0 and the session finishes.
		MeditationActivity session = session(home(AlertDialog.BUTTON_NEGATIVE), 1);
		for (int chakra = 1; chakra <= 7; chakra++) {
			assertEquals(chakra, ChakraSelect.action);
			assertPlays(session.MP, TRACKS[chakra]);
			assertShows(chakra, session);
			shadowOf(MeditationActivity.sp).clearPlayed();
			minutesPass(1);
			assertTrue(shadowOf(MeditationActivity.sp).wasResourcePlayed(R.raw.tb6));
		}
		assertEquals(0, ChakraSelect.action);
		assertTrue(session.isFinishing());
	}

	@Test
	public void sessionStartsOnTheChosenChakra() {
		ChakraSelect home = home(AlertDialog.BUTTON_NEGATIVE);
		home.findViewById(ICONS[4]).performClick();
		ActivityController<MeditationActivity> controller = Robolectric.buildActivity(MeditationActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		MeditationActivity session = controller.get();
		assertPlays(session.MP, R.raw.d);
		assertShows(4, session);

		MediaPlayer track = session.MP;
		controller.destroy(); // a rotation: destroyed, then built again from its intent
		MeditationActivity rotated = Robolectric.buildActivity(MeditationActivity.class, session.getIntent()).setup().get();
		// The destroyed screen must have released its track. The rebuilt one, with the static
		// action still 4, must reach chakra 5 and R.raw.e after a minute.
		assertReleased(track);
		minutesPass(1);
		assertEquals(5, ChakraSelect.action);
		assertPlays(rotated.MP, R.raw.e);
	}

	@Test
	public void musicButtonTogglesTheLoop() {
		MeditationActivity session = session(home(AlertDialog.BUTTON_NEGATIVE), 2);
		// The first click must start meditation_loop and tint the button red. The second must
		// release that player and tint it white.
		session.btnMusic.performClick();
		MediaPlayer music = session.Mp_Music;
		assertPlays(music, R.raw.meditation_loop);
		assertTint(Color.RED, session.btnMusic);
		session.btnMusic.performClick();
		assertReleased(music);
		assertTint(Color.WHITE, session.btnMusic);
	}

	@Test
	public void binauralPairPlaysOneToneAtATime() {
		MeditationActivity session = session(home(AlertDialog.BUTTON_NEGATIVE), 2);
		// Minus starts the 20 Hz tone. Plus switches to the 10 Hz tone and releases the first, and
		// a second Plus stops it. The wave sits at alpha 0.2 only while a tone plays, and the
		// toast appears for the two starts but not for the stop.
		session.Minus.performClick();
		MediaPlayer beta = session.MP_Binaural;
		assertPlays(beta, R.raw.mid_beta_20hz);
		assertEquals(0.2f, session.wave.getAlpha(), 0);
		assertEquals("Must Use Headphones !", ShadowToast.getTextOfLatestToast());

		session.Plus.performClick();
		MediaPlayer alpha = session.MP_Binaural;
		assertReleased(beta);
		assertPlays(alpha, R.raw.mid_alpha_10hz);
		assertEquals(0.2f, session.wave.getAlpha(), 0);
		assertEquals(2, ShadowToast.shownToastCount());

		session.Plus.performClick();
		assertReleased(alpha);
		assertEquals(0f, session.wave.getAlpha(), 0);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void infoShowsTheChakraNowPlaying() {
		MeditationActivity session = session(home(AlertDialog.BUTTON_NEGATIVE), 3);
		session.Info.performClick();
		// The text is the first child of the dialog's content frame, and chakra 3 must show
		// R.string.info3.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals(app.getString(R.string.info3), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void stopAsksBeforeEndingTheSession() {
		MeditationActivity session = session(home(AlertDialog.BUTTON_NEGATIVE), 5);
		// The stop dialog ignores its own Back. Cancek must keep the track playing, and the
		// session's Back reopens the same dialog.
		session.ivStop.performClick();
		Dialog stop = session.dialog;
		assertTrue(stop.isShowing());
		stop.onBackPressed();
		assertTrue(stop.isShowing());
		tap(stop.findViewById(R.id.button_Cancek));
		assertFalse(stop.isShowing());
		assertPlays(session.MP, R.raw.e);

		session.onBackPressed();
		assertTrue(stop.isShowing());
		MediaPlayer track = session.MP;
		// Exit must release all three players and finish. An action still at 5 a minute later
		// shows the chakra timer stopped.
		tap(stop.findViewById(R.id.button_Exit));
		assertReleased(track);
		assertReleased(session.MP_Binaural);
		assertReleased(session.Mp_Music);
		assertFalse(stop.isShowing());
		assertTrue(session.isFinishing());
		minutesPass(1);
		assertEquals(5, ChakraSelect.action);
	}

	@Test
	public void interstitialFollowsTheConsentAnswer() {
		// Three runs, each on a cleared log. A non-personalized answer must request with npa=1 and
		// show the ad at exit. A personalized one must request without npa. With both flags 0, no
		// ad is requested at all.
		ShadowLog.reset();
		session(home(AlertDialog.BUTTON_NEGATIVE), 1).onBackPressed();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_Exit));
		String log = adLog();
		assertTrue(log, log.contains("npa=1"));
		assertTrue(log, log.contains("shown"));

		ShadowLog.reset();
		session(home(AlertDialog.BUTTON_POSITIVE), 1);
		log = adLog();
		assertTrue(log, log.contains("requested") && !log.contains("npa"));

		ShadowLog.reset();
		Splash.Personalized = 0; // a new process, whose form is left unanswered
		launch();
		// ChakraSelect is built with no intent and no consent tap, so both flags are still 0 when
		// the session runs.
		session(Robolectric.buildActivity(ChakraSelect.class).setup().get(), 1).onBackPressed();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_Exit));
		assertEquals("", adLog());
	}
}
