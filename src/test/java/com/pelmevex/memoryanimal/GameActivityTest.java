/*
 * Drives GameActivity under Robolectric through a memory game: the face-up preview, the flip to
 * face-down cards with a banner, pair taps, level changes and the closing dialog. It also checks
 * lifecycle music and tracking, Animal, screen-size and SoundUtil behaviour. Game time advances
 * only through tick, which idles the main looper's clock, so posted game steps run at set points.
 * Private state is read by name through field. The helpers rebuild card ids from the level's rows
 * and columns and group them by animal, so tests can tap true pairs.
 */
package com.pelmevex.memoryanimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.pelmevex.enuns.Animal;
import com.pelmevex.enuns.Level;
import com.pelmevex.util.SoundUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Kept so lifecycle tests can drive pause, resume, stop and destroy on the same activity that
	 * start built.
	 */
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void start() {
		// Gives every data source a 600,000 ms track so the shadow player accepts the asset music;
		// it must be set before setup, which creates and starts the player.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startShowsLevelOneFaceUpWithMusic() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		LinearLayout content = field("linearLayout");
		// The shadow records which drawable resource built the background, so the test can compare
		// resource ids instead of pixels.
		assertEquals(R.drawable.game_background, shadowOf(content.getBackground()).getCreatedFromResId());
		assertEquals(activity.getString(R.string.app_tittle), ((TextView) content.getChildAt(0)).getText().toString());
		// Child 0 is the title TextView, so the remaining children are the grid rows; level 1 has
		// 4.
		assertEquals(4, content.getChildCount() - 1);
		for (int id : cardIds()) {
			assertFalse(faceDown(id));
			// The narrow default screen (320 px) gets 60 px cells and 40 x 40 thumbs.
			assertEquals(60, ((ViewGroup) card(id).getParent()).getLayoutParams().width);
			assertEquals(40, ((BitmapDrawable) card(id).getDrawable()).getBitmap().getWidth());
		}
		MediaPlayer player = field("mediaPlayerBackground");
		ShadowMediaPlayer music = shadowOf(player);
		assertEquals(State.STARTED, music.getState());
		assertTrue(player.isLooping());
		// The music's left volume follows the current level's audio setting.
		assertEquals(Level.LEVEL1.getLeftAudio(), music.getLeftVolume(), 0f);
	}

	@Test
	public void previewEndsAfterTheLevelDelayWithCardsDownAndAdBanner() {
		// The delay passes on the looper's clock; a sleeping main thread would end the preview early.
		tick(3200 + Level.LEVEL1.getDelayTime());
		assertFalse(faceDown(0));
		tick(100);
		for (int id : cardIds()) {
			assertTrue(faceDown(id));
		}
		LinearLayout content = field("linearLayout");
		assertEquals(activity.getString(R.string.app_tittle), ((TextView) content.getChildAt(0)).getText().toString());
		// On the default screen the banner row is 80 px high; the wide-screen test expects 120.
		assertEquals(80, adView().getLayoutParams().height);
		Object request = ReflectionHelpers.getField(adView(), "request");
		// The ad request is read by reflection to confirm the emulator was registered as a test
		// device.
		assertTrue(ReflectionHelpers.<Set<String>>getField(request, "testDevices").contains(AdRequest.TEST_EMULATOR));
	}

	@Test
	public void matchingPairStaysUpAndLeavesTheList() {
		passPreview();
		List<Integer> pair = pairs().get(0);
		card(pair.get(0)).performClick();
		assertFalse(faceDown(pair.get(0)));
		assertFalse(card(pair.get(0)).isEnabled());
		card(pair.get(1)).performClick();
		tick(1100);
		for (int id : pair) {
			assertFalse(faceDown(id));
			assertFalse(card(id).isEnabled());
		}
		// Matched animals are removed from listAnimal, so one pair takes the 16 entries of level 1
		// to 14.
		assertEquals(14, this.<List<Animal>>field("listAnimal").size());
	}

	@Test
	public void mismatchTurnsBackAndThirdTapWaits() {
		passPreview();
		List<List<Integer>> pairs = pairs();
		int first = pairs.get(0).get(0), second = pairs.get(1).get(0), third = pairs.get(2).get(0);
		card(first).performClick();
		card(second).performClick();
		// With two unmatched cards open, this third tap is ignored: the card stays down and
		// clickable.
		card(third).performClick();
		assertTrue(faceDown(third));
		assertTrue(card(third).isEnabled());
		tick(1100);
		for (int id : new int[] {first, second}) {
			assertTrue(faceDown(id));
			assertTrue(card(id).isEnabled());
		}
		// A mismatch removes nothing from listAnimal.
		assertEquals(16, this.<List<Animal>>field("listAnimal").size());
	}

	@Test
	public void clearedLevelOpensTheNextWithADialogThatClosesItself() throws InterruptedException {
		passPreview();
		clearLevel();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.next_level), shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Level 2"));
		LinearLayout content = field("linearLayout");
		assertEquals(5, content.getChildCount() - 1);
		// Card 40 is row 4, column 0, which only exists from level 2's fifth row on, so this shows
		// the new grid starts face up.
		assertFalse(faceDown(40));
		// The dialog closes on real time, so the test sleeps on the wall clock, then runs pending
		// main-thread work with tick(0).
		Thread.sleep(2200);
		tick(0);
		assertFalse(dialog.isShowing());
		passPreview();
		assertTrue(faceDown(40));
	}

	@Test
	public void levelsGrowInOrderAndTheLastOneOpensTheClosingDialog() {
		// The expected row counts of all seven levels; after level 4 the grid stays at 7 rows.
		for (int rows : new int[] {4, 5, 6, 7, 7, 7, 7}) {
			assertEquals(rows, ((LinearLayout) field("linearLayout")).getChildCount() - 1);
			passPreview();
			clearLevel();
		}
		assertEquals(Level.LEVEL7, field("level"));
		AlertDialog closing = null;
		// Several dialogs have been shown by now, so the closing one is found by its title.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (activity.getString(R.string.free).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				closing = (AlertDialog) dialog;
			}
		}
		TextView message = (TextView) shadowOf(closing).getView();
		assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
		// The message holds exactly one link, and LinkMovementMethod makes it tappable.
		assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
		// The neutral button must stop the music, remove the pending tick and finish the activity.
		closing.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		tick(0);
		assertEquals(State.STOPPED, shadowOf((MediaPlayer) field("mediaPlayerBackground")).getState());
		assertFalse(ticking());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backStopsTheTickAndFinishes() {
		activity.onBackPressed();
		assertFalse(ticking());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeTheMusicAndReportStartAndStop() {
		ShadowMediaPlayer music = shadowOf((MediaPlayer) field("mediaPlayerBackground"));
		// The tracker's private list shows which activities started and have not stopped; setup
		// has already started this one.
		List<?> tracked = ReflectionHelpers.getField(EasyTracker.getInstance(activity), "startedActivities");
		assertTrue(tracked.contains(activity));
		controller.pause();
		assertEquals(State.PAUSED, music.getState());
		controller.resume();
		assertEquals(State.STARTED, music.getState());
		controller.pause().stop();
		assertFalse(tracked.contains(activity));
	}

	@Test
	public void menuInflatesAndHomeFinishes() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(android.R.id.home)));
		assertTrue(activity.isFinishing());
		// Destroying after home must leave no mUpdate callback pending on mHandler.
		controller.pause().stop().destroy();
		assertFalse(ticking());
	}

	@Test
	public void onlyAnXLargeScreenIsXLarge() {
		assertFalse(activity.isXLargeScreen(RuntimeEnvironment.getApplication()));
		// Adding +large still reports false; only +xlarge turns the check true.
		RuntimeEnvironment.setQualifiers("+large");
		assertFalse(activity.isXLargeScreen(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.setQualifiers("+xlarge");
		assertTrue(activity.isXLargeScreen(RuntimeEnvironment.getApplication()));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void wideScreenGetsLargeThumbsAndAdArea() {
		// A screen 800 dp wide gets 120 x 90 thumbnails instead of the narrow screen's 40 px ones.
		assertEquals(120, ((BitmapDrawable) card(0).getDrawable()).getBitmap().getWidth());
		assertEquals(90, ((BitmapDrawable) card(0).getDrawable()).getBitmap().getHeight());
		passPreview();
		assertTrue(adView() instanceof AdView);
		assertEquals(120, adView().getLayoutParams().height);
	}

	@Test
	public void animalsComeInRandomPairsAndLookUpByOrdinal() {
		List<Animal> sixteen = Animal.getAll(16);
		assertEquals(16, sixteen.size());
		assertEquals(8, new HashSet<Animal>(sixteen).size());
		for (Animal animal : sixteen) {
			assertEquals(2, Collections.frequency(sixteen, animal));
		}
		// An odd count yields whole pairs only, so 7 gives 6 animals.
		assertEquals(6, Animal.getAll(7).size());
		assertEquals(Animal.CAT, Animal.getByIdLevel(0));
		assertEquals(Animal.SHARK, Animal.getByIdLevel(45));
		// Ids outside 0 through 45 give null instead of throwing.
		assertNull(Animal.getByIdLevel(46));
		assertNull(Animal.getByIdLevel(-1));
	}

	@Test(expected = IOException.class)
	public void missingMusicAssetThrows() throws IOException {
		// openFd fails first, so the IOException comes out before any MediaPlayer is created.
		SoundUtil.createMediaPlayer("audio/music/missing.ogg", activity.getAssets());
	}

	private <T> T field(String name) {
		// Reads a private field by name, so renaming it in GameActivity breaks these tests at run
		// time.
		return ReflectionHelpers.getField(activity, name);
	}

	private void tick(long millis) {
		// Advances the looper's fake clock and runs every message due by then; tick(0) runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// The banner sits in the last row of the face-down grid.
	private View adView() {
		LinearLayout content = field("linearLayout");
		// Takes the first view in the grid's last row.
		return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
	}

	// A new grid's counter starts at 0 inside a tick, so four more ticks and the level's delay end
	// its preview.
	private void passPreview() {
		tick(4400 + this.<Level>field("level").getDelayTime());
	}

	private boolean ticking() {
		Handler handler = field("mHandler");
		// The tick counts as running while the mUpdate runnable is still queued on mHandler.
		return handler.hasCallbacks(field("mUpdate"));
	}

	private ImageButton card(int id) {
		return activity.findViewById(id);
	}

	private boolean faceDown(int id) {
		return shadowOf(card(id).getDrawable()).getCreatedFromResId() == R.drawable.frame_ask;
	}

	private List<Integer> cardIds() {
		Level level = field("level");
		List<Integer> ids = new ArrayList<Integer>();
		for (int row = 0; row < level.getRows(); row++) {
			for (int col = 0; col < level.getCols(); col++) {
				// Ids join the row and column digits, e.g. row 2, column 3 gives "23" and so 23,
				// and row 0 gives the column alone.
				ids.add(Integer.parseInt(String.valueOf(row) + col));
			}
		}
		return ids;
	}

	// The cards of each pair, as a player who memorised the preview knows them.
	private List<List<Integer>> pairs() {
		SparseArray<Animal> animals = field("mapAnimals");
		// A LinkedHashMap keeps the animals in order of their first card, so pairs().get(0) is the
		// pair nearest the top-left.
		Map<Animal, List<Integer>> pairs = new LinkedHashMap<Animal, List<Integer>>();
		for (int id : cardIds()) {
			pairs.computeIfAbsent(animals.get(id), animal -> new ArrayList<Integer>()).add(id);
		}
		return new ArrayList<List<Integer>>(pairs.values());
	}

	private void clearLevel() {
		for (List<Integer> pair : pairs()) {
			card(pair.get(0)).performClick();
			card(pair.get(1)).performClick();
			// Waits past the step that settles each pair before the next taps.
			tick(1100);
		}
	}
}
