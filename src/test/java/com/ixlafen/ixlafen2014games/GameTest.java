/*
 * Drives the game's activities under Robolectric through small helpers. Activities are started
 * from intents resolved against the manifest. Questions are answered by parsing the current
 * question string for its right answer. GamePlay's sound pool is reached by reflection, and level
 * results are handed back to a selection screen as if GamePlay had returned them. The flow under
 * test runs like this: a selection screen starts GamePlay with the level in the clicked extra, and
 * GamePlay finishes with a score and level. The selection screen then stores unlocked levels in
 * shared preferences, which the next launch reads.
 */
package com.ixlafen.ixlafen2014games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private static final String PKG = "com.ixlafen.ixlafen2014games.";
    /**
     * Robolectric builds a fresh application for each test, so preferences written in one test are
     * not seen by the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest resolves the intent to, as the system would. */
    private Activity start(Intent intent) throws Exception {
        // resolveActivity gives null when no activity in the manifest matches, so an intent that
        // nothing declares fails here with a NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // The copy is made explicit so the caller's intent is left unchanged. setup() runs create,
        // start and resume and makes the activity visible, so its views are laid out and
        // clickable.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                new Intent(intent).setClassName(info.packageName, info.name)).setup().get();
    }

    private Activity launcher() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()));
    }

    private Activity level(int n) throws Exception {
        // The level travels in the clicked extra, the same key the selection screens put on the
        // intent they start.
        return start(new Intent(PKG + "GamePlay").putExtra("clicked", n));
    }

    private static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static int imageOf(Activity a, int id) {
        // Gives the resource id the drawable was created from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Picks the current question's string by id arithmetic: the id of q<level>_1 plus the question
     * number minus one. This assumes a level's question strings have consecutive ids. The number
     * is read after the ten characters of "Question: ", so level 3 showing "Question: 2" gives the
     * id of q3_1 plus 1. In the split fields, 0 is the question, 1 to 6 are the answers, and 7 is
     * the 1-based number of the right one.
     */
    private static String[] fields(Activity game) {
        return game.getString(game.getResources().getIdentifier(
                "q" + game.getIntent().getIntExtra("clicked", 0) + "_1", "string", game.getPackageName())
                + Integer.parseInt(text(game, R.id.ques_num_txt).substring(10)) - 1).split("@");
    }

    private static final int[] ANSWERS = {R.id.qb_1, R.id.qb_2, R.id.qb_3, R.id.qb_4, R.id.qb_5, R.id.qb_6};

    private static void answer(Activity game, boolean right) {
        int r = Integer.parseInt(fields(game)[7]);
        // A right answer clicks button r-1, and a wrong one clicks r%6, the next button with
        // wrap-around, which never equals r-1. For r = 6 the wrong click goes to index 0 (qb_1);
        // for r = 2 it goes to index 2 (qb_3).
        game.findViewById(ANSWERS[right ? r - 1 : r % 6]).performClick();
    }

    private static SoundPool pool(Activity game) throws Exception {
        // Reaches GamePlay.mSoundManager and then its mSoundPool by name, so renaming either field
        // breaks these tests rather than the game.
        Field manager = GamePlay.class.getDeclaredField("mSoundManager");
        manager.setAccessible(true);
        Field pool = SoundManager.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(manager.get(game));
    }

    private static Intent result(int score, int level) {
        // Uses the extras GamePlay sets when it finishes: returnedData for the score and
        // returnedClick for the level.
        return new Intent().putExtra("returnedData", score).putExtra("returnedClick", level);
    }

    /** Hands a level's result back to a selection screen, as the end of GamePlay does. */
    private static void finishLevel(Activity select, int button, Intent data) {
        // The button must lead to an open level, since its started intent is the request the
        // result answers. A locked button starts nothing, and nextStarted then gives null.
        select.findViewById(button).performClick();
        shadowOf(select).receiveResult(nextStarted(select), Activity.RESULT_OK, data);
    }

    private static void fling(Activity a, float fromX, float toX) {
        // Down, move and up span 20 ms at height 100, so calling with 50 and 250 makes a 200-pixel
        // swipe; fromX below toX swipes rightward.
        long t = SystemClock.uptimeMillis();
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private SharedPreferences prefs() {
        // The preferences file in which the selection screens keep their l<level> unlock flags.
        return context.getSharedPreferences("com.ixlafen.ixlafen2014games", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOpensLevelSelectWithOnlyLevelOneOpen() throws Exception {
        Activity select = launcher();
        assertTrue(select instanceof LevelSelect);
        int[] buttons = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8};
        // With no stored flags only the first level is open, and the ad container starts with
        // exactly one ad view.
        assertEquals(R.drawable.btn_un, imageOf(select, buttons[0]));
        for (int i = 1; i < 8; i++) {
            assertEquals(R.drawable.locked, imageOf(select, buttons[i]));
        }
        assertEquals(1, ((ViewGroup) select.findViewById(R.id.adview)).getChildCount());
    }

    @Test
    public void openLevelStartsGamePlayAndLockedLevelToasts() throws Exception {
        Activity select = launcher();
        select.findViewById(R.id.btn_1).performClick();
        Intent play = nextStarted(select);
        assertEquals(1, play.getIntExtra("clicked", 0));
        assertTrue(start(play) instanceof GamePlay);

        // Level 2 is locked on a fresh install, so the click starts nothing and only shows a
        // toast.
        select.findViewById(R.id.btn_2).performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To ixlafen2014games you must get a 500"));
    }

    @Test
    public void rightAndWrongAnswersScoreAndSound() throws Exception {
        Activity game = level(3);
        String[] first = fields(game);
        // Checks fields() against level 3's first question, so the helper is itself checked before
        // later assertions rely on it.
        assertEquals(game.getString(R.string.q3_1), String.join("@", first));
        assertEquals(first[0], text(game, R.id.ques));
        for (int i = 0; i < 6; i++) {
            assertEquals(first[i + 1], text(game, ANSWERS[i]));
        }
        assertEquals("Question: 1", text(game, R.id.ques_num_txt));

        // One right answer adds 100, moves to question 2 and plays only the right sound.
        answer(game, true);
        assertEquals("Score: 100", text(game, R.id.score_num_txt));
        assertEquals("Question: 2", text(game, R.id.ques_num_txt));
        assertEquals(game.getString(R.string.q3_1 + 1).split("@")[0], text(game, R.id.ques));
        assertTrue(shadowOf(pool(game)).wasResourcePlayed(R.raw.right));
        assertFalse(shadowOf(pool(game)).wasResourcePlayed(R.raw.wrong));

        // Three wrong answers on question 2 step the x_1 mark through x2, x3 and x4. The third
        // ends the level and returns the 100 scored so far with level 3.
        int[] marks = {R.drawable.x2, R.drawable.x3, R.drawable.x4};
        for (int mark : marks) {
            assertFalse(game.isFinishing());
            answer(game, false);
            assertEquals(mark, shadowOf(game.findViewById(R.id.x_1).getBackground()).getCreatedFromResId());
        }
        assertTrue(shadowOf(pool(game)).wasResourcePlayed(R.raw.wrong));
        assertTrue(game.isFinishing());
        Intent back = shadowOf(game).getResultIntent();
        assertEquals(100, back.getIntExtra("returnedData", -1));
        assertEquals(3, back.getIntExtra("returnedClick", -1));
    }

    @Test
    public void wrongAnswersCountPerQuestion() throws Exception {
        Activity game = level(1);
        // Two wrongs and then a right answer reset the mark to x1. The two wrongs after that count
        // only for the new question, so the level goes on.
        answer(game, false);
        answer(game, false);
        answer(game, true);
        assertEquals(R.drawable.x1, shadowOf(game.findViewById(R.id.x_1).getBackground()).getCreatedFromResId());
        answer(game, false);
        answer(game, false);
        assertFalse(game.isFinishing());
    }

    @Test
    public void menuEndsLevelWithScoreSoFar() throws Exception {
        // The menu button ends the level at once and returns the score reached, here 100 after one
        // right answer on level 16.
        Activity game = level(16);
        answer(game, true);
        game.findViewById(R.id.menu_btn_1).performClick();
        assertTrue(game.isFinishing());
        assertEquals(100, shadowOf(game).getResultIntent().getIntExtra("returnedData", -1));
        assertEquals(16, shadowOf(game).getResultIntent().getIntExtra("returnedClick", -1));
    }

    @Test
    public void passingALevelUnlocksTheNextAndItStays() throws Exception {
        Activity select = launcher();
        select.findViewById(R.id.btn_1).performClick();
        Intent play = nextStarted(select);
        Activity game = start(play);
        // Ten right answers in order, each checked against q1_1 plus its question number, give
        // 1000 and finish the level.
        for (int q = 0; q < 10; q++) {
            assertEquals(game.getString(R.string.q1_1 + q).split("@")[0], text(game, R.id.ques));
            answer(game, true);
        }
        assertTrue(game.isFinishing());
        Intent back = shadowOf(game).getResultIntent();
        assertEquals(1000, back.getIntExtra("returnedData", -1));
        // Delivering the result to the screen that started GamePlay is what unlocks level 2. The
        // last assertion opens a fresh launcher to show the flag is read back from preferences.
        shadowOf(select).receiveResult(play, Activity.RESULT_OK, back);

        assertTrue(prefs().getBoolean("l2", false));
        assertEquals("ixlafen2014games 2 has been ixlafen2014gamesed.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_un, imageOf(select, R.id.btn_2));
        select.findViewById(R.id.btn_2).performClick();
        assertEquals(2, nextStarted(select).getIntExtra("clicked", 0));
        assertEquals(R.drawable.btn_un, imageOf(launcher(), R.id.btn_2));
    }

    @Test
    public void lowScoreOrNoResultUnlocksNothing() throws Exception {
        Activity select = launcher();
        // 400 is below the bar that 500 reaches in the next test, and a canceled result with no
        // data is ignored. Neither writes l2, changes the button or shows a toast.
        finishLevel(select, R.id.btn_1, result(400, 1));
        select.findViewById(R.id.btn_1).performClick();
        shadowOf(select).receiveResult(nextStarted(select), Activity.RESULT_CANCELED, null);
        assertFalse(prefs().contains("l2"));
        assertEquals(R.drawable.locked, imageOf(select, R.id.btn_2));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void passingLevelEightOpensTheSecondScreen() throws Exception {
        // Opens level 8, the last button of the first screen, through its preference flag.
        prefs().edit().putBoolean("l8", true).commit();
        Activity select = launcher();
        // Passing level 8 sets l9, finishes this screen and starts the second one, whose first
        // button is level 9.
        finishLevel(select, R.id.btn_8, result(500, 8));
        assertTrue(prefs().getBoolean("l9", false));
        assertTrue(select.isFinishing());
        Activity second = start(nextStarted(select));
        assertTrue(second instanceof LevelSelect2);
        assertEquals(R.drawable.btn_un, imageOf(second, R.id.btn_1));
        assertEquals(R.drawable.locked, imageOf(second, R.id.btn_2));
    }

    @Test
    public void flingsSwitchBetweenTheTwoScreens() throws Exception {
        Activity select = launcher();
        // A rightward fling on the first screen does nothing, and a leftward one finishes it and
        // opens the second screen with its slide animations.
        fling(select, 50, 250);
        assertNull(shadowOf(select).getNextStartedActivity());
        fling(select, 250, 50);
        assertTrue(select.isFinishing());
        assertEquals(R.anim.right1left, shadowOf(select).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.left1right, shadowOf(select).getPendingTransitionExitAnimationResourceId());
        Activity second = start(nextStarted(select));
        assertTrue(second instanceof LevelSelect2);

        // The second screen mirrors this: only the rightward fling leads back to the first screen.
        fling(second, 250, 50);
        assertNull(shadowOf(second).getNextStartedActivity());
        fling(second, 50, 250);
        assertTrue(second.isFinishing());
        assertEquals(R.anim.left2right, shadowOf(second).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right2left, shadowOf(second).getPendingTransitionExitAnimationResourceId());
        assertTrue(start(nextStarted(second)) instanceof LevelSelect);
    }

    @Test
    public void secondScreenLocksUnlocksAndCongratulates() throws Exception {
        // Levels 9, 12 and 16 are open. On the second screen, button n stands for level n + 8, as
        // btn_5 starting level 13 shows.
        prefs().edit().putBoolean("l9", true).putBoolean("l12", true).putBoolean("l16", true).commit();
        // Starts the second screen directly through its intent action, without going through the
        // first.
        Activity second = start(new Intent(PKG + "ixlafen2014gamesSelect2"));
        second.findViewById(R.id.btn_2).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To puzzlehub you must get a 500"));

        // Passing level 12 with 520 unlocks level 13, on btn_5.
        finishLevel(second, R.id.btn_4, result(520, 12));
        assertEquals("puzzlehub 13 has been puzzlehubed.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_un, imageOf(second, R.id.btn_5));
        second.findViewById(R.id.btn_5).performClick();
        assertEquals(13, nextStarted(second).getIntExtra("clicked", 0));

        // Passing level 16, which has no next level, gives the congratulation toast instead of an
        // unlock.
        finishLevel(second, R.id.btn_8, result(900, 16));
        assertEquals("Congratulations, stay tuned for more puzzlehubs!.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAmazonLoadShowsAdMobUntilAmazonLoads() throws Exception {
        Activity select = launcher();
        ViewGroup adview = (ViewGroup) select.findViewById(R.id.adview);
        // Clears the ad the launch added, so the new AdsClass is the only one placing views.
        adview.removeAllViews();
        // AdsClass first shows an Amazon AdLayout. Its load answer is posted to the main looper,
        // so idling the looper delivers the failure (no app key is registered) and the AdLayout is
        // swapped for an AdMob AdView.
        AdsClass ads = new AdsClass(select);
        assertTrue(adview.getChildAt(0) instanceof AdLayout);
        ShadowLooper.idleMainLooper();
        assertEquals(1, adview.getChildCount());
        assertTrue(adview.getChildAt(0) instanceof AdView);

        // With a key set, the next refresh loads and the Amazon view replaces the AdMob one, still
        // leaving one child.
        AdRegistration.setAppKey("app key");
        ads.refreshAd();
        ShadowLooper.idleMainLooper();
        assertEquals(1, adview.getChildCount());
        assertTrue(adview.getChildAt(0) instanceof AdLayout);
    }

    @Test
    public void adRefreshesRunOnTheMainThreadAndStopWithTheActivity() throws Exception {
        final List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from every thread, since a failure on the timer thread would not
        // otherwise reach the test; the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            // Snapshots the running threads so the one the activity starts can be told apart;
            // java.util.Timer names its threads Timer-N.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            ActivityController<LevelSelect> select = Robolectric.buildActivity(LevelSelect.class).setup();
            Thread timer = null;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.getName().startsWith("Timer")) timer = t;
            }
            // The first refresh is due at once; the timer then waits 30 s for the next one.
            for (int i = 0; timer != null && i < 500 && timer.getState() != Thread.State.TIMED_WAITING && timer.isAlive(); i++) {
                Thread.sleep(10);
            }
            // Runs the work the timer posted to the main thread, where the stub AdLayout.loadAd
            // insists on being called.
            ShadowLooper.idleMainLooper();
            assertTrue(thrown.toString(), thrown.isEmpty());

            // Destroying the activity must end the timer thread within five seconds. If no timer
            // thread was found, timer is null and join throws.
            select.pause().stop().destroy();
            timer.join(5000);
            assertFalse(timer.isAlive());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
