/*
 * Drives MainActivity and its GameFragment under Robolectric, checking the game picker, ball
 * layouts, draws, the saved choice, dialogs and bounce animations. Every test calls start(). Setup
 * actions such as select, selectCount and play change one widget and then drain the main looper,
 * so listeners and posted work finish before the assertions run. The chosen game is kept as
 * decimal text in db.rilt in the app's files directory. A test that needs a saved game writes that
 * file before start(), because the fragment reads it while being created. Balls are compared as
 * lists of TextView objects taken from fragment.balls.
 */
package lottery.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import xmaxsoft.rhodeislandlottery.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Positions in the game spinner. The saved "2" is Mega Millions and the saved "4" is The
     * Numbers Midday, which matches these values.
     */
    private static final int KENO = 0, LUCKY_FOR_LIFE = 1, MEGA_MILLIONS = 2, POWERBALL = 3,
            MIDDAY = 4, EVENING = 5, WILD_MONEY = 6;

    private MainActivity activity;
    private GameFragment fragment;

    private void start() {
        // setup() runs create, start and resume; the idle call that follows runs the fragment
        // commit and anything else posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        fragment = (GameFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, so click handlers and spinner
        // callbacks take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File saved() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "db.rilt");
    }

    /** Open file handles of this process on the saved file. */
    private long openHandlesOnSave() throws Exception {
        Path save = saved().toPath();
        try (Stream<Path> fds = Files.list(new File("/proc/self/fd").toPath())) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(save);
                } catch (Exception gone) {
                    return false;
                }
            }).count();
        }
    }

    private void select(int game) {
        // setSelection alone does not notify the listener; the idle call lets the fragment react.
        fragment.gameSpinner.setSelection(game);
        idle();
    }

    private void selectCount(int count) {
        // Count spinner positions start at 0 for a count of 1, so selectCount(7) selects position
        // 6.
        fragment.countSpinner.setSelection(count - 1);
        idle();
    }

    private void play() {
        fragment.playButton.performClick();
        idle();
    }

    /** The visible balls, in the order ball1 … ball14. */
    private List<TextView> shownBalls() {
        List<TextView> shown = new ArrayList<>();
        for (TextView ball : fragment.balls) {
            if (ball.getVisibility() == View.VISIBLE) shown.add(ball);
        }
        return shown;
    }

    /**
     * Ball numbers are 1-based: balls(1, 2) returns fragment.balls[0] and fragment.balls[1].
     */
    private List<TextView> balls(int... numbers) {
        List<TextView> list = new ArrayList<>();
        for (int n : numbers) list.add(fragment.balls[n - 1]);
        return list;
    }

    private List<Integer> numbers(List<TextView> balls) {
        List<Integer> numbers = new ArrayList<>();
        // Throws on an empty ball, so call this only after a draw has filled the balls.
        for (TextView ball : balls) numbers.add(Integer.parseInt(ball.getText().toString()));
        return numbers;
    }

    /** Asserts distinct, ascending numbers within low … high. */
    private static void assertAscendingWithin(List<Integer> numbers, int low, int high) {
        for (int i = 0; i < numbers.size(); i++) {
            int n = numbers.get(i);
            assertTrue(numbers + " within " + low + "-" + high, n >= low && n <= high);
            // A strict < checks distinctness and order together: [3, 3] fails, and so does [4, 2].
            if (i > 0) assertTrue(numbers + " ascending", numbers.get(i - 1) < n);
        }
    }

    private void assertBallDrawable(TextView ball, int drawable) {
        // getDrawable returns a new object on each call, so the test compares the shared constant
        // state instead of the instances.
        assertEquals(activity.getDrawable(drawable).getConstantState(),
                ball.getBackground().getConstantState());
    }

    @Test
    public void firstStartShowsMegaMillionsAndSavesIt() throws Exception {
        start();

        assertEquals("Mega Millions", fragment.gameSpinner.getSelectedItem());
        assertEquals(balls(1, 2, 3, 4, 5, 6), shownBalls());
        assertEquals(View.INVISIBLE, fragment.countSpinner.getVisibility());
        // With no save file the fragment falls back to Mega Millions and writes its index at once.
        assertEquals("2", new String(Files.readAllBytes(saved().toPath())));
    }

    @Test
    public void choosingAGameShowsItsImageBonusColourAndBallsAndSavesIt() throws Exception {
        start();
        int[] images = {R.drawable.game_keno, R.drawable.game_luckyforlife,
                R.drawable.game_megamillions, R.drawable.game_powerball,
                R.drawable.game_thenumbers_midday, R.drawable.game_thenumbers_evening,
                R.drawable.game_wildmoney};
        // The expected background of ball6, the bonus ball, for each game. A gray bonus carries
        // black text and any other colour carries white, which is checked below.
        int[] bonus = {R.drawable.ball_gray_192_opt, R.drawable.ball_green_192_opt,
                R.drawable.ball_orange_192_opt, R.drawable.ball_red_192_opt,
                R.drawable.ball_gray_192_opt, R.drawable.ball_gray_192_opt,
                R.drawable.ball_green_192_opt};
        // The Numbers lays out four balls. Keno shows only ball 1 at its starting count.
        List<List<TextView>> layouts = Arrays.asList(balls(1), balls(1, 2, 3, 4, 5, 6),
                balls(1, 2, 3, 4, 5, 6), balls(1, 2, 3, 4, 5, 6), balls(1, 2, 3, 4),
                balls(1, 2, 3, 4), balls(1, 2, 3, 4, 5, 6));

        for (int game = 0; game < images.length; game++) {
            select(game);
            String name = fragment.gameNames.get(game);

            BitmapDrawable image = (BitmapDrawable) fragment.gameImage.getDrawable();
            // sameAs compares pixels, because the ImageView holds a different bitmap object from
            // the one freshly decoded.
            assertTrue(name, image.getBitmap().sameAs(
                    BitmapFactory.decodeResource(activity.getResources(), images[game])));
            assertBallDrawable(fragment.ball6, bonus[game]);
            assertEquals(name, bonus[game] == R.drawable.ball_gray_192_opt ? Color.BLACK
                    : Color.WHITE, fragment.ball6.getCurrentTextColor());
            assertEquals(name, layouts.get(game), shownBalls());
            assertEquals(name, game == KENO ? View.VISIBLE : View.INVISIBLE,
                    fragment.countSpinner.getVisibility());
            // Each selection rewrites the save file with that game's index.
            assertEquals(String.valueOf(game), new String(Files.readAllBytes(saved().toPath())));
        }
    }

    @Test
    public void aNewStartRestoresTheSavedGame() throws Exception {
        Files.write(saved().toPath(), "4".getBytes());
        start();

        assertEquals("The Numbers Midday", fragment.gameSpinner.getSelectedItem());
        assertEquals(balls(1, 2, 3, 4), shownBalls());
        assertEquals(0, openHandlesOnSave());
    }

    @Test
    public void anUnreadableSaveShowsTheErrorAndTheScreenStillOpens() throws Exception {
        // Both an empty file and a non-numeric name count as unreadable. The screen then falls
        // back to Keno, index 0, and still leaves no handle open.
        for (String contents : new String[] {"", "Keno"}) {
            Files.write(saved().toPath(), contents.getBytes());
            start();

            assertEquals("File Reading Error",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals("Keno", fragment.gameSpinner.getSelectedItem());
            assertEquals(balls(1), shownBalls());
            assertEquals(contents, 0, openHandlesOnSave());
        }
    }

    @Test
    public void playDrawsNumbersForEachGame() {
        start();
        // Upper bounds are inclusive. Balls 1 to 5 are the main draw and ball 6 is the bonus.
        int[][] rules = { // game, main high, bonus high
                {LUCKY_FOR_LIFE, 48, 18}, {MEGA_MILLIONS, 70, 25}, {POWERBALL, 69, 26}};
        for (int[] rule : rules) {
            select(rule[0]);
            play();
            List<Integer> numbers = numbers(shownBalls());
            assertAscendingWithin(numbers.subList(0, 5), 1, rule[1]);
            assertAscendingWithin(numbers.subList(5, 6), 1, rule[2]);
        }

        // Still on Powerball, the last game in rules.
        List<Integer> first = numbers(shownBalls());
        play();
        assertNotEquals("a second tap draws again", first, numbers(shownBalls()));

        for (int game : new int[] {MIDDAY, EVENING}) {
            select(game);
            play();
            // The Numbers draws digits that may repeat, so only their range is checked, not their
            // order.
            for (int digit : numbers(shownBalls())) assertTrue(digit >= 0 && digit <= 9);
        }
    }

    @Test
    public void wildMoneyDrawsFiveAndAWildPickNeverAmongThem() {
        start();
        select(WILD_MONEY);
        // If the wild pick were drawn without regard to the five, it would collide about 5/35 of
        // the time. Over 200 draws, the chance of never seeing a collision would be about
        // (6/7)^200, which is negligible.
        for (int draw = 0; draw < 200; draw++) {
            play();
            List<Integer> numbers = numbers(shownBalls());
            assertAscendingWithin(numbers.subList(0, 5), 1, 35);
            assertAscendingWithin(numbers.subList(5, 6), 1, 35);
            assertFalse(numbers.toString(), numbers.subList(0, 5).contains(numbers.get(5)));
        }
    }

    @Test
    public void kenoCountLaysOutThatManyBallsOnlyForKeno() {
        start();
        // Mega Millions ignores the count spinner, so its six balls stay in place.
        selectCount(3);
        assertEquals(balls(1, 2, 3, 4, 5, 6), shownBalls());

        select(KENO);
        selectCount(7);
        // A Keno count of 7 fills balls 1 to 4 and then 8 to 10, skipping balls 5 to 7.
        assertEquals(balls(1, 2, 3, 4, 8, 9, 10), shownBalls());
    }

    @Test
    public void kenoPlayFillsExactlyTheBallsItsCountLaysOut() {
        start();
        select(KENO);
        for (int count = 1; count <= 10; count++) {
            selectCount(count);
            play();
            List<TextView> shown = shownBalls();
            assertEquals(count, shown.size());
            assertAscendingWithin(numbers(shown), 1, 80);
            for (TextView ball : fragment.balls) {
                // Balls outside the layout must be empty, so no draw leaves numbers on hidden
                // balls.
                if (!shown.contains(ball)) assertEquals("", ball.getText().toString());
            }
        }
    }

    @Test
    public void pickNumbersGivesDistinctAscendingNumbersWithinInclusiveBounds() {
        start();
        List<Integer> seen = new ArrayList<>();
        for (int draw = 0; draw < 50; draw++) {
            // Arguments are low, high and count: four numbers from 5 to 9. Each draw leaves out
            // one of the five numbers, so a given bound is missing from all 50 draws with
            // probability (1/5)^50.
            List<Integer> numbers = fragment.pickNumbers(5, 9, 4);
            assertEquals(4, numbers.size());
            assertAscendingWithin(numbers, 5, 9);
            seen.addAll(numbers);
        }
        assertTrue("both bounds drawn: " + seen, seen.contains(5) && seen.contains(9));
    }

    @Test
    public void gameButtonsAndImageBounceAndOpenTheGameList() {
        start();
        // Each of these views must open the game list. The popup is dismissed after each one, so
        // the next check sees its own popup.
        for (View opener : new View[] {fragment.openGameButton1, fragment.openGameButton2,
                fragment.gameImage}) {
            opener.performClick();

            assertTrue(opener.getAnimation().getInterpolator() instanceof BounceInterpolator);
            assertTrue(fragment.gameSpinner.isPopupShowing());
            ShadowListPopupWindow.getLatestListPopupWindow().dismiss();
            idle();
        }
    }

    @Test
    public void helpShowsTheInstructionsUntilOk() {
        start();
        fragment.helpButton.performClick();
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("1. Please tap the game icon"));
        assertTrue(message, message.contains("\n\n2. Please tap the big flag ball"));
        // The positive button closes the dialog; no other action is needed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingABallBouncesIt() {
        start();
        fragment.ball3.performClick();

        Animation bounce = fragment.ball3.getAnimation();
        assertTrue(bounce.getInterpolator() instanceof BounceInterpolator);
        BounceInterpolator interpolator = (BounceInterpolator) bounce.getInterpolator();
        float highest = 0;
        // Samples the curve in steps of 0.001 over 0 to 1. The checks pin the fragment's
        // parameters: the curve starts at 0, peaks above 1.2 and ends within 0.001 of 1.
        for (float t = 0; t <= 1; t += 0.001f) highest = Math.max(highest, interpolator.getInterpolation(t));
        assertEquals(0, interpolator.getInterpolation(0), 1e-6);
        assertTrue("overshoots", highest > 1.2);
        assertEquals(1, interpolator.getInterpolation(1), 1e-3);
    }
}
