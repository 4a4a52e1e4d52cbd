/*
 * Checks the start screen and the cat hub under Robolectric by clicking each control and reading
 * the intent it starts, and checks three single-layout screens by their title text. startedBy
 * turns the started class name back into a Class, so assertions compare classes, and it reports an
 * unknown name as a test failure. The saved-level test writes the preference after the screen is
 * set up but before the click, so the level must be read when the game button is pressed.
 */
package com.music.prodogandcattranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.prodogandcattranslator.cat.CatCommandsActivity;
import com.music.prodogandcattranslator.cat.CatEmotionsActivity;
import com.music.prodogandcattranslator.cat.CatTranslationActivity;
import com.music.prodogandcattranslator.cat.ChatWithTheCatActivity;
import com.music.prodogandcattranslator.ferma.FermaActivity;
import com.music.prodogandcattranslator.levels.Level0Activity;
import com.music.prodogandcattranslator.levels.Level7Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Class<?> startedBy(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Throws a NullPointerException, failing the test, if the click started nothing.
        String started = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        try {
            return Class.forName(started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startScreenShowsItsFourControls() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // All four entry controls must be visible on first display.
        for (int id : new int[]{R.id.dog_face, R.id.cat_face, R.id.game_button, R.id.ferma_button}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eachStartControlStartsItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(DogMainActivity.class, startedBy(activity, R.id.dog_face));
        assertEquals(CatMainActivity.class, startedBy(activity, R.id.cat_face));
        assertEquals(Level0Activity.class, startedBy(activity, R.id.game_button));
        assertEquals(FermaActivity.class, startedBy(activity, R.id.ferma_button));
    }

    @Test
    public void gameButtonStartsTheSavedLevel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The level is stored as a string under CURRENT_LEVEL_PREF in the "prefs" file. "7"
        // selects Level7Activity, while with nothing saved the game button starts Level0Activity,
        // as the test above shows.
        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("CURRENT_LEVEL_PREF", "7").commit();
        assertEquals(Level7Activity.class, startedBy(activity, R.id.game_button));
    }

    @Test
    public void catHubStartsItsScreensAndGoesBack() {
        CatMainActivity activity = Robolectric.setupActivity(CatMainActivity.class);
        assertEquals(CatCommandsActivity.class, startedBy(activity, R.id.commands));
        assertEquals(CatEmotionsActivity.class, startedBy(activity, R.id.emotions));
        assertEquals(CatTranslationActivity.class, startedBy(activity, R.id.translate));
        assertEquals(ChatWithTheCatActivity.class, startedBy(activity, R.id.chatCat));
        assertEquals(MainActivity.class, startedBy(activity, R.id.back));
    }

    @Test
    public void plainScreensOpenOnTheirLayouts() {
        assertTitle(Robolectric.setupActivity(FermaActivity.class), "Farm");
        assertTitle(Robolectric.setupActivity(VictorinaGameActivity.class), "Quiz");
        assertTitle(Robolectric.setupActivity(ChatGptActivity.class), "Chat assistant");
    }

    private static void assertTitle(Activity activity, String title) {
        // The title is the first child of the layout's root view, so each of these layouts must
        // keep its title TextView first.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(title, ((TextView) root.getChildAt(0)).getText().toString());
    }
}
