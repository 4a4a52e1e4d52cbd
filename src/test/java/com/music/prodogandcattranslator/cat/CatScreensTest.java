/*
 * Robolectric tests drive the four cat screens (commands, emotions, translation and chat) through
 * their views and check which raw sounds play, what text appears and which activities start. Sound
 * checks reach each screen's private mSoundPool1 by reflection and read Robolectric's
 * ShadowSoundPool record of played resources. Speech input is faked in two steps:
 * installRecognizer registers a handler for the recognize-speech intent, then say taps speak and
 * answers the started intent itself. Chat bubbles are read as children of textContainer, with the
 * newest last.
 */
package com.music.prodogandcattranslator.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.music.prodogandcattranslator.CatMainActivity;
import com.music.prodogandcattranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CatScreensTest {

    /**
     * The eleven command buttons in tap order; index i here refers to the same command as C[i] and
     * K[i], so the three arrays must keep the same order and length.
     */
    private static final int[] COMMANDS = {R.id.hello_command, R.id.how_are_you_command, R.id.good_boy_command,
            R.id.bad_command, R.id.love_command, R.id.away_command, R.id.no_command, R.id.yes_command,
            R.id.who_command, R.id.arrest_command, R.id.stop_command};
    /**
     * Raw sound ids the command buttons must play once radiob has been clicked.
     */
    private static final int[] C = {R.raw.c1, R.raw.c2, R.raw.c3, R.raw.c4, R.raw.c5, R.raw.c6, R.raw.c7,
            R.raw.c8, R.raw.c9, R.raw.c10, R.raw.c11};
    /**
     * Raw sound ids the command buttons must play when no radio choice has been clicked, and again
     * after radiom is clicked.
     */
    private static final int[] K = {R.raw.k1, R.raw.k2, R.raw.k3, R.raw.k4, R.raw.k5, R.raw.k6, R.raw.k7,
            R.raw.k8, R.raw.k9, R.raw.k10, R.raw.k11};
    /**
     * Fifteen raw ids, any one of which may answer a translation; the chat tests use T followed by
     * all of KE as their candidates.
     */
    private static final int[] T = {R.raw.t1, R.raw.t2, R.raw.t3, R.raw.t4, R.raw.t5, R.raw.t6, R.raw.t7,
            R.raw.t8, R.raw.t9, R.raw.t10, R.raw.t11, R.raw.t12, R.raw.t13, R.raw.t14, R.raw.t15};
    /**
     * Eighteen raw ids: tiles emotion1 to emotion18 play them in order, and the chat tests append
     * them after T.
     */
    private static final int[] KE = {R.raw.ke1, R.raw.ke2, R.raw.ke3, R.raw.ke4, R.raw.ke5, R.raw.ke6,
            R.raw.ke7, R.raw.ke8, R.raw.ke9, R.raw.ke10, R.raw.ke11, R.raw.ke12, R.raw.ke13, R.raw.ke14,
            R.raw.ke15, R.raw.ke16, R.raw.ke17, R.raw.ke18};

    /**
     * getDeclaredField looks only at the activity's own class, not its superclasses, so each
     * screen tested this way must declare mSoundPool1 itself. Any reflection failure is rethrown
     * as an AssertionError that carries the cause.
     */
    private static SoundPool soundPool(Activity activity) {
        try {
            Field field = activity.getClass().getDeclaredField("mSoundPool1");
            field.setAccessible(true);
            return (SoundPool) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ShadowSoundPool pool(Activity activity) {
        return shadowOf(soundPool(activity));
    }

    /** Clicks the view, lets its sound finish loading and tells whether that sound was played. */
    private static boolean tapPlays(Activity activity, int viewId, int sound) {
        ShadowSoundPool pool = pool(activity);
        // Clearing first means a sound played by an earlier tap cannot make this check pass.
        pool.clearPlayed();
        activity.findViewById(viewId).performClick();
        // Reports this one resource as loaded before asking whether it played. The catch in
        // soundPlayed shows this call throws IllegalArgumentException for a resource the pool
        // never loaded, so a tap that loads the wrong sound fails here rather than returning
        // false.
        pool.notifyResourceLoaded(sound, true);
        return pool.wasResourcePlayed(sound);
    }

    /** Finishes loading whichever of the candidates was loaded and returns the one that played. */
    private static int soundPlayed(Activity activity, int[] candidates) {
        ShadowSoundPool pool = pool(activity);
        // Candidates are tried in order. Ids the screen never loaded throw and are skipped, and
        // the first loaded id that was played is returned. Clearing before the return means a
        // later call in the same test sees only new plays, which the repeated-phrase test relies
        // on.
        for (int sound : candidates) {
            try {
                pool.notifyResourceLoaded(sound, true);
            } catch (IllegalArgumentException notLoaded) {
                continue;
            }
            if (pool.wasResourcePlayed(sound)) {
                pool.clearPlayed();
                return sound;
            }
        }
        // Reached when no candidate was played, including when none was loaded at all.
        throw new AssertionError("none of the candidate sounds played");
    }

    private static void installRecognizer(Activity activity) {
        // The package and class names are arbitrary strings. The shadow package manager only has
        // to resolve the intent: with this entry, tapping speak starts the intent, and without it
        // the screens show a toast and start nothing.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "speech.host";
        info.activityInfo.name = "speech.host.Recognizer";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    /** Taps speak and answers the recognizer's request with the phrase, or cancels it (null). */
    private static void say(Activity activity, String phrase) {
        activity.findViewById(R.id.speak).performClick();
        // The shadow records started activities instead of running them. If speak started nothing,
        // started is null and the next line fails with a NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        if (phrase == null) {
            shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        } else {
            // The phrase is the first result and a second guess follows it; the chat test's
            // assertion on the bubble text shows the first entry is the one used.
            Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                    new ArrayList<>(Arrays.asList(phrase, "other guess")));
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        }
        // Runs whatever the result handling queued on the main thread before the caller asserts on
        // views or sounds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (5, 5) inside the view. Dispatching
        // directly lets each test send press, release or cancel as separate events.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private static ChatWithTheCatActivity shownChat() {
        // The chat tests compare bubble edges and scroll offsets, which need a laid-out, visible
        // window.
        return Robolectric.buildActivity(ChatWithTheCatActivity.class).setup().visible().get();
    }

    private static View lastBubble(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.textContainer);
        // On an empty container the index is -1, and getChildAt then returns null.
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static String text(View bubble) {
        return ((TextView) bubble.findViewById(R.id.textMessage)).getText().toString();
    }

    /**
     * Copies all of a, then appends b[bFrom..bTo). For example, concat(KE, {mr1, mr3}, 0, 2) gives
     * 18 + 2 = 20 ids, so emotion tiles 19 and 20 map to mr1 and mr3, and concat(T, KE, 0, 18)
     * gives 33 candidates.
     */
    private static int[] concat(int[] a, int[] b, int bFrom, int bTo) {
        int[] all = Arrays.copyOf(a, a.length + bTo - bFrom);
        System.arraycopy(b, bFrom, all, a.length, bTo - bFrom);
        return all;
    }

    // Job 1
    @Test
    public void commandButtonsPlayTheCatSoundsAndThePurrs() {
        CatCommandsActivity activity = Robolectric.setupActivity(CatCommandsActivity.class);
        // Selects the radiob choice, after which the commands must play C, not K.
        activity.findViewById(R.id.radiob).performClick();
        for (int i = 0; i < COMMANDS.length; i++) {
            assertTrue("command " + (i + 1), tapPlays(activity, COMMANDS[i], C[i]));
        }
        // The four purr buttons and their sounds share ids by name; they are tapped while radiob
        // is still selected.
        int[] purrs = {R.id.mr1, R.id.mr2, R.id.mr3, R.id.mr4};
        int[] purrSounds = {R.raw.mr1, R.raw.mr2, R.raw.mr3, R.raw.mr4};
        for (int i = 0; i < purrs.length; i++) {
            assertTrue("purr " + (i + 1), tapPlays(activity, purrs[i], purrSounds[i]));
        }
    }

    // Job 2
    @Test
    public void eachEmotionTilePlaysItsOwnSound() {
        CatEmotionsActivity activity = Robolectric.setupActivity(CatEmotionsActivity.class);
        int[] sounds = concat(KE, new int[]{R.raw.mr1, R.raw.mr3}, 0, 2);
        for (int i = 0; i < 20; i++) {
            // Tile ids are resolved by name. A missing name gives 0, findViewById(0) returns null,
            // and the click throws.
            int tile = activity.getResources().getIdentifier("emotion" + (i + 1), "id", activity.getPackageName());
            assertTrue("tile " + (i + 1), tapPlays(activity, tile, sounds[i]));
        }
    }

    // Job 3
    @Test
    public void translationShowsThePhraseAndPlaysACatSound() {
        CatTranslationActivity activity = Robolectric.setupActivity(CatTranslationActivity.class);
        installRecognizer(activity);
        // The play button stays hidden until a phrase has been recognised.
        assertEquals(View.GONE, activity.findViewById(R.id.play).getVisibility());

        say(activity, "Who is a good cat?");

        assertEquals("Who is a good cat?", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
        activity.findViewById(R.id.play).performClick();
        // Only membership in T is checked, because which sound answers a phrase is not fixed here.
        soundPlayed(activity, T);
    }

    // Job 4
    @Test
    public void chatShowsThePhraseOnTheRightAndTheCatRepliesOnTheLeft() {
        ChatWithTheCatActivity activity = shownChat();
        installRecognizer(activity);
        ViewGroup container = activity.findViewById(R.id.textContainer);

        say(activity, "Hello kitty");
        View mine = lastBubble(activity);
        assertEquals("Hello kitty", text(mine));
        // The phrase bubble's right edge must meet the container's inner right edge. For example,
        // a width of 1080 with a right padding of 16 puts its right at 1064.
        assertEquals(container.getWidth() - container.getPaddingRight(), mine.getRight());
        // A phrase in the chat plays one of the 33 ids from T and KE.
        soundPlayed(activity, concat(T, KE, 0, 18));

        View recordButton = activity.findViewById(R.id.speakDog);
        touch(recordButton, MotionEvent.ACTION_DOWN);
        touch(recordButton, MotionEvent.ACTION_UP);
        // Press and release on speakDog make the cat reply; idling lets the queued reply bubble
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        View reply = lastBubble(activity);
        // Exactly two bubbles, the phrase and the reply, so the release added one bubble and no
        // more.
        assertEquals(2, container.getChildCount());
        assertEquals(container.getPaddingLeft(), reply.getLeft());
        // String resource names looked up at run time; the reply must match the text of one of
        // them.
        String[] phrases = {"hi_t", "eto_mne_t", "kosha4ii_t", "wow_t", "lets_speak_eda", "play_with_me_t",
                "jivot", "fish_t", "ustal", "skushno", "what_t", "heart_it", "busy", "eda_me_t", "love_u_t",
                "good_t", "bite_t", "dont_touch_me", "camin", "igrushka", "potom", "potom_t"};
        ArrayList<String> texts = new ArrayList<>();
        for (String name : phrases) {
            texts.add(activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName())));
        }
        assertTrue(text(reply), texts.contains(text(reply)));
    }

    @Test
    public void chatKeepsTheNewestBubbleInView() {
        ChatWithTheCatActivity activity = shownChat();
        installRecognizer(activity);
        ScrollView scroll = activity.findViewById(R.id.scrollContainerId);
        ViewGroup container = activity.findViewById(R.id.textContainer);
        View recordButton = activity.findViewById(R.id.speakDog);
        // Thirty alternating turns give thirty bubbles. After each turn the newest bubble must lie
        // wholly inside the viewport from scrollY to scrollY plus the scroll view's height.
        for (int i = 0; i < 30; i++) {
            // Even turns add the human's phrase, odd turns the cat's reply.
            if (i % 2 == 0) {
                say(activity, "Hello kitty");
            } else {
                touch(recordButton, MotionEvent.ACTION_DOWN);
                touch(recordButton, MotionEvent.ACTION_UP);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View newest = lastBubble(activity);
            assertTrue("bubble " + i, newest.getTop() >= scroll.getScrollY()
                    && newest.getBottom() <= scroll.getScrollY() + scroll.getHeight());
        }
        // Confirms the content really outgrew the viewport, so the checks above exercised
        // scrolling.
        assertTrue(container.getHeight() > scroll.getHeight());
    }

    @Test
    public void kittenIsTheOtherRadioChoiceAndPlaysTheKittenSounds() {
        CatCommandsActivity activity = Robolectric.setupActivity(CatCommandsActivity.class);
        // No radio choice has been clicked yet, so the commands must play K.
        for (int i = 0; i < COMMANDS.length; i++) {
            assertTrue("command " + (i + 1), tapPlays(activity, COMMANDS[i], K[i]));
        }
        // Both choices sit in one group: choosing the kitten again unchecks the grown-up cat.
        activity.findViewById(R.id.radiob).performClick();
        activity.findViewById(R.id.radiom).performClick();
        // After radiob then radiom, hello plays k1 again, so the kitten choice restores the K
        // sounds.
        assertTrue(tapPlays(activity, R.id.hello_command, R.raw.k1));
    }

    @Test
    public void theSamePhraseAlwaysGetsTheSameCatSound() {
        ChatWithTheCatActivity activity = shownChat();
        installRecognizer(activity);
        // The same 33 candidates as the chat test. Because soundPlayed clears the record on
        // success, each repeat sees only its own play.
        int[] sounds = concat(T, KE, 0, 18);
        say(activity, "Where is my fish?");
        int first = soundPlayed(activity, sounds);
        for (int i = 0; i < 4; i++) {
            say(activity, "Where is my fish?");
            // Each of the four repeats must play the id chosen the first time.
            assertEquals(first, soundPlayed(activity, sounds));
        }
    }

    @Test
    public void withoutARecognizerSpeakShowsTheToastAndStartsNothing() {
        // Neither screen gets installRecognizer, so the package manager resolves nothing for
        // speech.
        Activity[] screens = {Robolectric.setupActivity(CatTranslationActivity.class), shownChat()};
        for (Activity activity : screens) {
            activity.findViewById(R.id.speak).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());
            // Resetting keeps the first screen's toast from satisfying the second screen's check.
            ShadowToast.reset();
        }
    }

    @Test
    public void aCancelledRecognitionOrRecordingAddsNothing() {
        CatTranslationActivity translation = Robolectric.setupActivity(CatTranslationActivity.class);
        installRecognizer(translation);
        // Captures the text shown before any recognition, to check that a cancel leaves it
        // unchanged.
        CharSequence hint = ((TextView) translation.findViewById(R.id.text)).getText();
        say(translation, null);
        assertEquals(hint, ((TextView) translation.findViewById(R.id.text)).getText());
        assertEquals(View.GONE, translation.findViewById(R.id.play).getVisibility());

        ChatWithTheCatActivity chat = shownChat();
        installRecognizer(chat);
        say(chat, null);
        View recordButton = chat.findViewById(R.id.speakDog);
        touch(recordButton, MotionEvent.ACTION_DOWN);
        // A cancel instead of an up after the press must not produce a reply bubble.
        touch(recordButton, MotionEvent.ACTION_CANCEL);
        assertEquals(0, ((ViewGroup) chat.findViewById(R.id.textContainer)).getChildCount());
    }

    @Test
    public void backControlsAndSystemBackReturnToTheCatHubAndCloseTheScreen() {
        for (boolean systemBack : new boolean[]{false, true}) {
            // New screens are built on each pass, since the first pass finishes them.
            Activity[] screens = {Robolectric.setupActivity(CatCommandsActivity.class),
                    Robolectric.setupActivity(CatEmotionsActivity.class),
                    Robolectric.setupActivity(CatTranslationActivity.class), shownChat()};
            for (Activity activity : screens) {
                if (systemBack) {
                    activity.onBackPressed();
                } else {
                    activity.findViewById(R.id.back).performClick();
                }
                // Both the back control and system back must start CatMainActivity and leave the
                // screen finishing.
                assertEquals(CatMainActivity.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
            }
        }
    }

    @Test
    public void closingTheEmotionsAndChatScreensReleasesTheirSoundPools() throws ReflectiveOperationException {
        // mState is a hidden field of android.media.PlayerBase. Reading it from a SoundPool works
        // because SoundPool inherits it, so reflection is used to reach it.
        Field state = Class.forName("android.media.PlayerBase").getDeclaredField("mState");
        state.setAccessible(true);
        for (Class<? extends Activity> screen : Arrays.asList(CatEmotionsActivity.class, ChatWithTheCatActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // The pool is taken before destruction, so the check looks at the instance this screen
            // created.
            SoundPool soundPool = soundPool(controller.get());
            // Drives the lifecycle in its usual order, pause then stop then destroy.
            controller.pause().stop().destroy();
            // 0 is PlayerBase's PLAYER_STATE_RELEASED.
            assertEquals(screen.getSimpleName(), 0, state.getInt(soundPool));
        }
    }
}
