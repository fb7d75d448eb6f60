/*
 * Robolectric tests drive the search screen, the rate prompt and the ad listener. Background tasks
 * run inline, so a click followed by idling the main looper completes a whole search. Tests that
 * need the network start the server from stubs/StandInServer.java as a separate Java process and
 * kill it after each test. Without that server the opinion fetch fails, which one test relies on.
 */
package com.galvofen.socialsentiment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.net.URI;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MainActivityTest {

	private MainActivity activity;
	private Process server;

	@Before
	public void setUp() {
		// Runs each AsyncTask on the calling thread, so doInBackground finishes inside
		// performClick and only onPostExecute waits for the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			// Waiting for the process to exit frees the port for the next test's server.
			server.destroyForcibly().waitFor();
		}
	}

	/** Starts the stand-in server as the README does, on the port of the pom's settings. */
	private void startServer() throws Exception {
		String port = "" + URI.create(System.getProperty("sentidata.address")).getPort();
		server = new ProcessBuilder("java", "stubs/StandInServer.java", port, "stubs/lexicon.txt", "stubs/tweets.txt",
				"stubs/avatar.png").start();
		// Blocks until the server prints its first byte, which it does only after it starts
		// listening, so a search can't reach it too early.
		server.getInputStream().read();
	}

	private void search(String term) {
		activity.edSearch.setText(term);
		activity.findViewById(R.id.btnSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String texts(View row) {
		String s = "";
		for (int id : new int[] { R.id.tvNameScreenName, R.id.tvUserStat, R.id.tvTweetStat, R.id.tvPolarity }) {
			s += ((TextView) row.findViewById(id)).getText() + "|";
		}
		return s;
	}

	/** Gives the dialog that the rate prompt opened with these thresholds, or null. */
	private AlertDialog rate(int days, int launches) {
		// Clears the last recorded dialog, so a call that shows nothing gives null rather than an
		// earlier dialog.
		ShadowAlertDialog.reset();
		// The preferences persist across calls in one test, so the launch count grows with each
		// call.
		AppRater rater = new AppRater(activity);
		rater.setDaysBeforePrompt(days);
		rater.setLaunchesBeforePrompt(launches);
		rater.show();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsScreenAndReportsNoFill() {
		assertTrue(activity.getApplication() instanceof AppController);
		for (int id : new int[] { R.id.edSearch, R.id.btnSearch, R.id.tvResult, R.id.lvTweets, R.id.adView }) {
			assertNotNull(activity.findViewById(id));
		}
		// The AdView here reports no fill on every load, so onCreate's loadAd leaves this toast.
		assertEquals("onAdFailedToLoad(No fill)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adFailureToastNamesEachErrorCode() {
		ToastAdListener listener = new ToastAdListener(activity);
		// codes 0 to 3 are AdRequest's ERROR_CODE_*; 4 is unknown
		String[] reasons = { "Internal error", "Invalid request", "Network Error", "No fill", "" };
		for (int code = 0; code < 5; code++) {
			listener.onAdFailedToLoad(code);
			assertEquals("onAdFailedToLoad(" + reasons[code] + ")", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void opinionTableComesFromSentiData() throws Exception {
		startServer();
		search("lunch");
		assertEquals(5, activity.mp.SimpleMine("really good"));
	}

	@Test
	public void unreachableSentiDataToastsAndTriesAgain() throws Exception {
		search("phone");
		// The failed fetch returns before the tweet search, so no adapter is set and the verdict
		// text stays empty.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("nullHere it is"));
		assertEquals("", activity.tvResult.getText().toString());
		startServer();
		search("phone");
		assertTrue(activity.tvResult.getText().toString().contains("POSITIVE"));
	}

	@Test
	public void searchListsScoredTweetsAndVerdict() throws Exception {
		startServer();
		search("PHONE");
		ListView list = activity.findViewById(R.id.lvTweets);
		assertEquals(2, list.getAdapter().getCount());
		// "really good": 3 doubled, capped at 5, times (3 retweets + 1), plus 4500/1000
		assertEquals("@Alice[alice]|Followers:4500 Follows:120|Retweets:3 Favourites:5|[Positive 24 ]|",
				texts(list.getChildAt(0)));
		// Bob: -5 times (0 + 1), plus 800/1000, which integer division makes 0.
		assertEquals("@Bob[bob]|Followers:800 Follows:300|Retweets:0 Favourites:1|[Negative -5 ]|",
				texts(list.getChildAt(1)));
		list.getAdapter().getView(1, list.getChildAt(1), list); // bound again, counted once
		// 19 is 24 + (-5); the extra bind above did not add Bob's score twice.
		assertEquals("The Opinion of People for Search term[ PHONE] is POSITIVE with SCORE=19",
				activity.tvResult.getText().toString());
		// A positive total colours the verdict green.
		assertEquals(Color.GREEN, activity.tvResult.getCurrentTextColor());

		NetworkImageView picture = list.getChildAt(0).findViewById(R.id.list_image);
		assertTrue(picture.getImageURL().endsWith("/pics/alice_bigger.png"));
		// Volley loads the picture on its own threads; this polls up to 100 times, sleeping 50 ms
		// and advancing the looper 200 ms, until it is delivered.
		for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertNotNull(picture.getDrawable());
	}

	@Test
	public void emptyTermToastsTwitterError() throws Exception {
		startServer();
		search("");
		// The server answers an empty q with 400 and this message, which twitter4j raises as a
		// TwitterException whose text is toasted.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Query parameters are missing."));
		assertNull(((ListView) activity.findViewById(R.id.lvTweets)).getAdapter());
	}

	@Test
	public void rateOpensStorePageAndStopsPrompts() {
		click(rate(0, 0), AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.galvofen.socialsentiment", store.getDataString());
		// The flag is set, so show returns before counting or prompting.
		assertNull(rate(0, 0));
	}

	@Test
	public void noThanksStopsPrompts() {
		click(rate(0, 0), AlertDialog.BUTTON_NEGATIVE);
		assertNull(rate(0, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void promptsOnceLaunchesAndDaysAreReached() {
		// With threshold 2 and 0 days, the first call counts 1 and shows nothing, and the second
		// counts 2 and prompts; then 1 day is not yet past the first launch.
		assertNull(rate(0, 2));
		assertNotNull(rate(0, 2));
		assertNull(rate(1, 0));
	}
}
