/*
 * Plays the twelve level activities through their views on a fixed 360x640dp xxhdpi screen. open
 * builds a level, brings it to resumed and gives it window focus. tap clicks a view and then
 * advances the main looper by one second, so work the level schedules in that second runs before
 * the next assert; move is a cop tap followed by a target tap. Tests read game state through
 * AbstractAcivity's fields (graph, drawView, theif, cop1, selectedNode, player) and observe
 * results through Robolectric's dialog and started-intent shadows. setUp gives media a fake
 * duration and marks the rating dialog as already handled.
 */
package com.music.prodogandcattranslator.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.music.prodogandcattranslator.Line;
import com.music.prodogandcattranslator.MainActivity;
import com.music.prodogandcattranslator.Node;
import com.music.prodogandcattranslator.R;
import com.music.prodogandcattranslator.helper.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The levels played through their views, as the host runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameTest {

    /**
     * The index matches the level number: a level must save its index as CURRENT_LEVEL_PREF, and
     * winning LEVELS[i] must start LEVELS[i + 1].
     */
    static final Class<?>[] LEVELS = {Level0Activity.class, Level1Activity.class, Level2Activity.class,
            Level3Activity.class, Level4Activity.class, Level5Activity.class, Level6Activity.class,
            Level7Activity.class, Level8Activity.class, Level9Activity.class, Level10Activity.class,
            Level11Activity.class};

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Every media source reports 100 ms with no preparation delay, so the levels' MediaPlayer
        // calls can prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Level 5's one-time rating dialog stays out of the way unless a test asks for it.
        prefs.edit().putString("dialogGooglePlay", "1").commit();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<?> level, Intent intent) {
        // The unchecked cast lets callers pass a Class<?> and receive their own level type; a
        // mismatch shows up as a ClassCastException at the caller. Focus is delivered after setup,
        // as for a shown window.
        return Robolectric.buildActivity((Class<T>) level, intent).setup().windowFocusChanged(true).get();
    }

    static <T extends Activity> T open(Class<?> level) {
        // A null intent lets Robolectric build a default launch intent.
        return open(level, null);
    }

    static int shown(ImageView view) {
        // Returns the resource id the drawable was created from, or 0 when the view has no
        // drawable, so results compare directly with R.drawable ids.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static Node node(AbstractAcivity level, String name) {
        for (Node node : level.graph.getNodes()) {
            // Looks the node up by name and fails the test with that name if the graph has none.
            if (node.getName().equals(name)) return node;
        }
        throw new AssertionError(name);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Advances simulated main-thread time by one second, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void move(Activity activity, int cop, int target) {
        tap(activity, cop);
        tap(activity, target);
    }

    static Class<?> started(Activity activity) throws ClassNotFoundException {
        // Fails with a NullPointerException if the activity started nothing.
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static void tapButton(Dialog dialog, String text) {
        // Searches the dialog's whole view tree, so it finds buttons whatever the dialog's layout;
        // the assertion fails if none matches.
        assertTrue(text, tapButton(dialog.getWindow().getDecorView(), text));
    }

    private static boolean tapButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            // The result of performClick is returned, which is true only when a click listener
            // ran; a matching button without a listener counts as not found, and the search goes
            // on.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapButton(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean onBoard(AbstractAcivity level, View view) {
        // Uses getX and getY, so any translation of the view counts, and requires the whole view
        // to lie within drawView's size.
        return view.getX() >= 0 && view.getY() >= 0
                && view.getX() + view.getWidth() <= level.drawView.getWidth()
                && view.getY() + view.getHeight() <= level.drawView.getHeight();
    }

    private static String centre(View view) {
        // width / 2 is integer division added to a float, so x = 100.0 with width 61 gives 130.0.
        // The string serves as a set key matching node positions to drawn line ends.
        return (view.getX() + view.getWidth() / 2) + "," + (view.getY() + view.getHeight() / 2);
    }

    @Test
    public void eachLevelOpensSavesItselfAndDrawsItsBoard() {
        for (int i = 0; i < LEVELS.length; i++) {
            AbstractAcivity level = open(LEVELS[i]);
            String name = LEVELS[i].getSimpleName();
            // Opening a level must save its own index as CURRENT_LEVEL_PREF.
            assertEquals(name, "" + i, prefs.getString("CURRENT_LEVEL_PREF", null));

            Set<String> links = new HashSet<>(), spots = new HashSet<>();
            int thieves = 0;
            for (Node node : level.graph.getNodes()) {
                ImageView image = node.getImage();
                assertTrue(name + " " + node.getName(), image.hasOnClickListeners());
                assertTrue(name + " " + node.getName(), onBoard(level, image));
                // The piece on a node shares the node image's X and sits 50 px above it; only cop
                // pieces take clicks, and only the thief's node holds level.theif.
                if (node.getImageOfHero() != null) {
                    assertEquals(name + " " + node.getName(), node.getStatus().equals("COP"),
                            node.getImageOfHero().hasOnClickListeners());
                    assertEquals(name + " " + node.getName(), image.getX(), node.getImageOfHero().getX(), 0);
                    assertEquals(name + " " + node.getName(), image.getY() - 50, node.getImageOfHero().getY(), 0);
                    assertEquals(name + " " + node.getName(), node.getStatus().equals("THEIF"),
                            node.getImageOfHero() == level.theif);
                }
                if (node.getStatus().equals("THEIF")) thieves++;
                spots.add(centre(image));
                for (Node child : node.getNodes()) {
                    // Each link must run both ways, so links ends up with both A>B and B>A, and
                    // the drawn lines must include both directions as well.
                    assertTrue(name + " " + child.getName() + "-" + node.getName(), child.getNodes().contains(node));
                    links.add(centre(image) + ">" + centre(child.getImage()));
                }
            }
            assertEquals(name, 1, thieves);
            // Equal counts mean no two nodes share a centre.
            assertEquals(name, level.graph.getNodes().size(), spots.size());
            Set<String> drawn = new HashSet<>();
            for (Line line : level.drawView.getLines()) {
                drawn.add(line.getStartX() + "," + line.getStartY() + ">" + line.getStopX() + "," + line.getStopY());
            }
            assertEquals(name, links, drawn);
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h760dp-xhdpi")
    public void levelEightKeepsItsNodesAndPiecesOnTheBoard() {
        // This method's qualifiers replace the class's screen, checking level 8 on a second screen
        // size.
        Level8Activity level = open(Level8Activity.class);
        for (int id : new int[] {R.id.v1, R.id.v2, R.id.v3, R.id.v4, R.id.v5, R.id.v6, R.id.v7, R.id.v8,
                R.id.v9, R.id.v10, R.id.cop1, R.id.cop2, R.id.cop3, R.id.theif}) {
            View view = level.findViewById(id);
            // The failure message names the view and its position.
            assertTrue(level.getResources().getResourceEntryName(id) + " at " + view.getX() + "," + view.getY(),
                    onBoard(level, view));
        }
    }

    @Test
    public void aCopMovesAndTheThiefAnswers() {
        Level0Activity level = open(Level0Activity.class);
        ImageView v1 = level.findViewById(R.id.v1), v2 = level.findViewById(R.id.v2);

        tap(level, R.id.cop1);
        // Selecting cop1 highlights its free neighbour V2 but not V1, which is not next to it.
        assertEquals(R.drawable.ic_c_selected, shown(v2));
        assertEquals(R.drawable.ic_c_def, shown(v1));

        // From V3 the thief's only free neighbour is V1.
        tap(level, R.id.v2);
        assertEquals("COP", node(level, "V2").getStatus());
        assertSame(level.cop1, node(level, "V2").getImageOfHero());
        assertEquals("EMPTY", node(level, "V4").getStatus());
        assertEquals("THEIF", node(level, "V1").getStatus());
        assertEquals("EMPTY", node(level, "V3").getStatus());
        // Pieces follow the node images: cop1 takes V2's X, and the thief takes V1's X and sits 50
        // px above it.
        assertEquals(v2.getX(), level.cop1.getX(), 0);
        assertEquals(v1.getX(), level.theif.getX(), 0);
        assertEquals(v1.getY() - 50, level.theif.getY(), 0);
        assertEquals(R.drawable.ic_c_def, shown(v2));
        assertNull(level.selectedNode);

        // A dialog or the notification shade taking the focus for a while keeps the game.
        level.onWindowFocusChanged(false);
        level.onWindowFocusChanged(true);
        assertEquals("THEIF", node(level, "V1").getStatus());
        assertEquals(v1.getX(), level.theif.getX(), 0);
        assertEquals(v2.getX(), level.cop1.getX(), 0);
    }

    @Test
    public void theThiefReachesAnExitAndRetryResetsTheBoard() {
        Level0Activity level = open(Level0Activity.class);
        // Starting positions are saved so the retry can be checked to restore them exactly.
        float thiefX = level.theif.getX(), thiefY = level.theif.getY();
        float cop1X = level.cop1.getX(), cop2Y = level.cop2.getY();
        move(level, R.id.cop1, R.id.v2);   // thief V3 -> V1
        move(level, R.id.cop2, R.id.v4);   // thief V1 -> V3, next to the free exit V5
        // The thief is next to a free exit but not yet on it, so no dialog has appeared.
        assertNull(ShadowDialog.getLatestDialog());
        move(level, R.id.cop1, R.id.v1);   // thief V3 -> V5

        Dialog loss = ShadowDialog.getLatestDialog();
        assertTrue(loss.isShowing());
        assertEquals("THEIF", node(level, "V5").getStatus());
        assertEquals(level.findViewById(R.id.v5).getX(), level.theif.getX(), 0);

        // Retry puts the thief back on V3 and the cops on V4 and V5, and frees V1.
        loss.findViewById(R.id.retryButton).performClick();
        assertFalse(loss.isShowing());
        assertEquals(thiefX, level.theif.getX(), 0);
        assertEquals(thiefY, level.theif.getY(), 0);
        assertEquals(cop1X, level.cop1.getX(), 0);
        assertEquals(cop2Y, level.cop2.getY(), 0);
        assertEquals("THEIF", node(level, "V3").getStatus());
        assertSame(level.cop1, node(level, "V4").getImageOfHero());
        assertSame(level.cop2, node(level, "V5").getImageOfHero());
        assertEquals("EMPTY", node(level, "V1").getStatus());
    }

    @Test
    public void trappingTheThiefWinsAndNextOpensTheNextLevel() throws Exception {
        Level0Activity level = open(Level0Activity.class);
        move(level, R.id.cop1, R.id.v2);   // thief V3 -> V1
        move(level, R.id.cop2, R.id.v3);   // V1's neighbours V2 and V3 are both cops

        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        // Next on the win dialog must start Level 1.
        win.findViewById(R.id.nextButton).performClick();
        Intent next = shadowOf(level).getNextStartedActivity();
        assertEquals(Level1Activity.class.getName(), next.getComponent().getClassName());

        // Opening Level 1 saves it as the current level, so the start screen's game button then
        // resumes Level 1.
        open(Level1Activity.class, next);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.game_button).performClick();
        assertEquals(Level1Activity.class, started(main));
    }

    @Test
    public void winningTheLastLevelMarksAllDoneAndLeadsToLevelOne() throws Exception {
        Level11Activity level = open(Level11Activity.class);
        // A chosen position: the thief on V1, cops on V2, V3 and V5; cop3 then closes V4.
        place(level, "V6", "V2");
        place(level, "V7", "V3");
        place(level, "V8", "V5");
        move(level, R.id.cop3, R.id.v4);

        // Winning the last level sets COMPLETED_ALL_LEVELS_PREF to "YES" and shows a FlatDialog
        // whose Next starts Level 1 and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).performClick();
        assertEquals("YES", prefs.getString("COMPLETED_ALL_LEVELS_PREF", null));
        Dialog closing = ShadowDialog.getLatestDialog();
        assertTrue(closing instanceof FlatDialog && closing.isShowing());
        tapButton(closing, "Next");
        Intent next = shadowOf(level).getNextStartedActivity();
        assertEquals(Level1Activity.class.getName(), next.getComponent().getClassName());
        assertFalse(closing.isShowing());
    }

    /**
     * Copies status and piece to the target and empties the source without playing a turn; the
     * piece's view stays where it was on screen.
     */
    private static void place(AbstractAcivity level, String from, String to) {
        Node source = node(level, from), target = node(level, to);
        target.changeStatus(source.getStatus());
        target.setImageOfHero(source.getImageOfHero());
        source.changeStatus("EMPTY");
        source.setImageOfHero(null);
    }

    @Test
    public void eachLevelsWinStartsTheFollowingLevel() throws Exception {
        // The last level is left out because its win leads to a closing dialog, tested separately.
        for (int i = 0; i < LEVELS.length - 1; i++) {
            AbstractAcivity level = open(LEVELS[i]);
            // Every neighbour of the thief is made a cop directly, so its turn finds no move and
            // the win dialog appears without any play.
            for (Node node : Helper.getTheifNode(level.graph).getNodes()) node.setStatus("COP");
            level.theifDoTurn();
            ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).performClick();
            assertEquals(LEVELS[i].getSimpleName(), LEVELS[i + 1], started(level));
        }
    }

    @Test
    public void soundSwitchShowsItsStateAndKeepsItAcrossLevels() {
        Level0Activity first = open(Level0Activity.class);
        ImageView sound = first.findViewById(R.id.sound);
        // Sound is on by default. Turning it off stores "SOUND_OFF", and a cop tap then leaves the
        // player prepared but not started.
        assertEquals(R.drawable.sound_on, shown(sound));
        tap(first, R.id.sound);
        assertEquals(R.drawable.sound_off, shown(sound));
        assertEquals("SOUND_OFF", prefs.getString("SOUND_PREF", null));
        tap(first, R.id.cop1);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(first.player).getState());

        Level1Activity second = open(Level1Activity.class);
        ImageView secondSound = second.findViewById(R.id.sound);
        // The next level reads the stored choice. Turning it back on stores "SOUND_ON" and starts
        // playback at once.
        assertEquals(R.drawable.sound_off, shown(secondSound));
        secondSound.performClick();
        assertEquals(R.drawable.sound_on, shown(secondSound));
        assertEquals("SOUND_ON", prefs.getString("SOUND_PREF", null));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second.player).getState());
    }

    @Test
    public void levelFiveAsksForARatingOnceAndOpensTheStore() {
        // Removing the flag set in setUp lets the rating dialog appear this time.
        prefs.edit().remove("dialogGooglePlay").commit();
        Level5Activity level = open(Level5Activity.class);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof FlatDialog && rating.isShowing());

        tapButton(rating, "Rate");
        Intent store = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the app's market page with a VIEW intent and closes the dialog.
        assertEquals(Uri.parse("market://details?id=com.music.prodogandcattranslator"), store.getData());
        assertFalse(rating.isShowing());

        int dialogs = ShadowDialog.getShownDialogs().size();
        open(Level5Activity.class);
        // Reopening Level 5 adds no dialog, so the rating is asked only once.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backFromALevelStartsTheStartScreenAndFinishesTheLevel() throws Exception {
        Level3Activity level = open(Level3Activity.class);
        // Back is sent as a key press and release, as from hardware, rather than by calling
        // onBackPressed.
        level.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        level.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class, started(level));
        assertTrue(level.isFinishing());
    }
}
