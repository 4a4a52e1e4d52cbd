/*
 * Checks the game's rules directly on Helper, Node, Graph and AdHelper: the thief's move choice,
 * the saved level, node images, whose turn it is and the premium period. One test plays Level 0
 * through taps using GameTest's static helpers. Status and type strings such as "THEIF", "EMPTY",
 * "COP", "NORMAL" and "EXIT" are used exactly as the code spells them. Level and premium state
 * live in the application's "prefs" SharedPreferences.
 */
package com.music.prodogandcattranslator.levels;

import static com.music.prodogandcattranslator.levels.GameTest.node;
import static com.music.prodogandcattranslator.levels.GameTest.open;
import static com.music.prodogandcattranslator.levels.GameTest.shown;
import static com.music.prodogandcattranslator.levels.GameTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.music.prodogandcattranslator.Graph;
import com.music.prodogandcattranslator.Node;
import com.music.prodogandcattranslator.R;
import com.music.prodogandcattranslator.helper.AdHelper;
import com.music.prodogandcattranslator.helper.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** The rules the game rests on: the thief's move choice, saved levels, node images, turns, premium. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Every media source reports a 100 ms duration with no preparation delay, so levels that
        // use MediaPlayer can prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Adds each target as a child of from and returns from, so links can be nested inside node
     * construction.
     */
    private static Node link(Node from, Node... to) {
        for (Node node : to) {
            from.addChild(node);
        }
        return from;
    }

    @Test
    public void theThiefPrefersAMoveNextToAFreeExit() {
        // A is next to an exit held by a cop, B is next to the free exit X, and C has no
        // neighbours; B is the move the thief must pick.
        Node freeExit = new Node("X", "EMPTY", "EXIT");
        Node copExit = new Node("Y", "COP", "EXIT");
        Node plain = new Node("P");
        Node towardCop = link(new Node("A"), copExit, plain);
        Node toward = link(new Node("B"), plain, freeExit);
        Node deadEnd = new Node("C");
        // Twenty repeats catch a choice that varies between calls.
        for (int i = 0; i < 20; i++) {
            assertSame(toward, Helper.getBestNode(Arrays.asList(towardCop, deadEnd, toward)));
        }
        // With a single candidate it is returned, even though its only exit holds a cop.
        assertSame(towardCop, Helper.getBestNode(Collections.singletonList(towardCop)));
    }

    @Test
    public void aTrappedOrMissingThiefHasNoMoveAndAnEmptyChoiceThrows() {
        Graph graph = new Graph();
        // With only the cop in the graph there is no thief, so no move. Once the thief is added
        // its sole neighbour is a cop, so it is trapped. Emptying that neighbour makes it the one
        // possible move.
        Node cop = new Node("C", "COP", "NORMAL");
        Node thief = link(new Node("T", "THEIF", "NORMAL"), cop);
        graph.addNode(cop);
        assertTrue(Helper.getNodesForTurn(graph).isEmpty());
        graph.addNode(thief);
        assertTrue(Helper.getNodesForTurn(graph).isEmpty());
        cop.setStatus("EMPTY");
        assertEquals(Collections.singletonList(cop), Helper.getNodesForTurn(graph));
        // Asking for the best of no candidates throws, so callers must check for an empty list
        // first.
        assertThrows(IllegalArgumentException.class, () -> Helper.getBestNode(new ArrayList<>()));
    }

    @Test
    public void theSavedLevelFallsBackToLevelZero() {
        // With nothing saved, Level 0; "11" maps to Level 11; "12" has no level and falls back to
        // Level 0.
        assertEquals(Level0Activity.class, Helper.getLastLevel(prefs));
        prefs.edit().putString("CURRENT_LEVEL_PREF", "11").commit();
        assertEquals(Level11Activity.class, Helper.getLastLevel(prefs));
        prefs.edit().putString("CURRENT_LEVEL_PREF", "12").commit();
        assertEquals(Level0Activity.class, Helper.getLastLevel(prefs));
    }

    @Test
    public void nodesShowTheirStatusOnNormalAndExitImages() {
        ImageView plainImage = new ImageView(context), exitImage = new ImageView(context);
        // Both constructors draw the EMPTY state at once: a normal node shows ic_c_def as its
        // drawable with no background, and an exit node shows exit as its background with no
        // drawable.
        Node plain = new Node("P", "EMPTY", "NORMAL", plainImage);
        Node exit = new Node("E", "EMPTY", "EXIT", exitImage);
        assertEquals(R.drawable.ic_c_def, shown(plainImage));
        assertNull(plainImage.getBackground());
        assertNull(exitImage.getDrawable());
        assertEquals(R.drawable.exit, shadowOf(exitImage.getBackground()).getCreatedFromResId());

        // On an exit, a thief shows ic_c_def and a cop clears the drawable.
        exit.changeStatus("THEIF");
        assertEquals(R.drawable.ic_c_def, shown(exitImage));
        exit.changeStatus("COP");
        assertEquals("COP", exit.getStatus());
        assertNull(exitImage.getDrawable());

        // A cop on a normal node leaves whatever drawable is already set. An unknown status such
        // as "GONE" is ignored, and both status and image stay as they were.
        plainImage.setImageResource(R.drawable.ic_c_selected);
        plain.changeStatus("COP");
        assertEquals("COP", plain.getStatus());
        assertEquals(R.drawable.ic_c_selected, shown(plainImage));
        plain.changeStatus("GONE");
        assertEquals("COP", plain.getStatus());
        assertEquals(R.drawable.ic_c_selected, shown(plainImage));
    }

    @Test
    public void onlyACopThenOneOfItsFreeNeighboursMakeAMove() {
        Level0Activity level = open(Level0Activity.class);
        // In Level 0, cop1 starts on V4, cop2 on V5 and the thief on V3; V1 and V2 start free.
        ImageView v2 = level.findViewById(R.id.v2), v4 = level.findViewById(R.id.v4);

        // Nothing selected: a free node and the thief's node are ignored.
        tap(level, R.id.v1);
        tap(level, R.id.v3);
        assertNull(level.selectedNode);
        assertEquals(R.drawable.ic_c_def, shown(v2));

        tap(level, R.id.cop1);
        assertSame(node(level, "V4"), level.selectedNode);
        // Selected: a free node that is no neighbour, and the thief's node, are ignored.
        tap(level, R.id.v1);
        tap(level, R.id.v3);
        assertSame(node(level, "V4"), level.selectedNode);
        assertEquals("EMPTY", node(level, "V1").getStatus());
        assertEquals("THEIF", node(level, "V3").getStatus());

        // Another cop takes over the selection; cop2 on V5 has no free neighbour to mark.
        tap(level, R.id.cop2);
        assertSame(node(level, "V5"), level.selectedNode);
        assertEquals(R.drawable.ic_c_def, shown(v2));

        // After cop1 -> V2 and the thief -> V1, cop1's free neighbour is the exit V4.
        tap(level, R.id.cop1);
        tap(level, R.id.v2);
        tap(level, R.id.cop1);
        assertEquals(R.drawable.exit_selected, shown(v4));
        tap(level, R.id.v4);
        assertEquals("COP", node(level, "V4").getStatus());
        assertEquals(R.drawable.exit, shown(v4));
    }

    @Test
    public void premiumHoldsForTheDayOfActivationAndTheNext() {
        // Fresh prefs hold no activation, so premium is off.
        assertFalse(AdHelper.isPremiumActive(context));
        AdHelper.activatePremium(context);
        assertTrue(AdHelper.isPremiumActive(context));

        // The activation is stored as a day-of-year string. For example, if today is day 100, "99"
        // is still active but "98" is not.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        prefs.edit().putString("PREMIUM_DATE_ACTIVATE", "" + (today - 1)).commit();
        assertTrue(AdHelper.isPremiumActive(context));
        prefs.edit().putString("PREMIUM_DATE_ACTIVATE", "" + (today - 2)).commit();
        assertFalse(AdHelper.isPremiumActive(context));
    }
}
