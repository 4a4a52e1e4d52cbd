/*
 * Drives the dog screens under Robolectric and checks what the user would see and hear: which
 * activity each control starts, which raw sound each tap plays, how chat bubbles are placed and
 * scrolled, and how speech input, store links and back navigation behave. Sound checks go through
 * playedRaw, which reads the screen's private SoundPool by reflection, completes its newest
 * pending load on the shadow pool and then scans the R.raw ids for one reported as played. Speech
 * tests first install a handler for the recognizer intent, because without one the screens show a
 * toast instead.
 */
package com.music.prodogandcattranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

@RunWith(RobolectricTestRunner.class)
public class DogScreensTest {

    /**
     * Border colour a selected breed tile is expected to show; an unselected tile is checked
     * against white.
     */
    private static final int GREEN = Color.rgb(60, 179, 113);

    /**
     * getDeclaredField does not search superclasses, so the name must be declared on the object's
     * exact runtime class. Otherwise NoSuchFieldException fails the test.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * getNextStartedActivity also removes the intent from the shadow's queue, so each click in a
     * loop is matched with its own intent. If the click started nothing, it returns null and the
     * test fails with a NullPointerException.
     */
    private static String startedBy(Activity activity, int controlId) {
        activity.findViewById(controlId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets the screen's newest sound load finish and returns the raw sound it then played, 0 for none. */
    private static int playedRaw(Activity activity) throws Exception {
        // Each screen checked this way must keep its pool in a field named mSoundPool1.
        ShadowSoundPool pool = shadowOf((SoundPool) field(activity, "mSoundPool1"));
        // Clearing first means a sound played by an earlier tap cannot be reported again.
        pool.clearPlayed();
        // idToRes is the shadow pool's private map from load id to raw resource, and its last
        // entry is the newest load.
        SparseIntArray loads = (SparseIntArray) field(pool, "idToRes");
        // The shadow never completes loads by itself, so the newest load is marked loaded here;
        // that is when the screens are expected to play it. With no loads, nothing is notified and
        // the result ends up 0.
        if (loads.size() > 0) pool.notifyResourceLoaded(loads.valueAt(loads.size() - 1), true);
        // R.raw fields are static ints, so getInt(null) reads them; the first id in reflection
        // order that the shadow reports as played is returned.
        Field[] raws = R.raw.class.getFields();
        for (Field raw : raws) {
            if (pool.wasResourcePlayed(raw.getInt(null))) return raw.getInt(null);
        }
        return 0;
    }

    /**
     * Clicks a control and returns the raw id it caused to play, or 0 for none.
     */
    private static int tap(Activity activity, int controlId) throws Exception {
        activity.findViewById(controlId).performClick();
        return playedRaw(activity);
    }

    /** Presses an arrow of the clicker, then the clicker itself. */
    private static void step(ClickerActivity clicker, int arrow, String label, int click) throws Exception {
        clicker.findViewById(arrow).performClick();
        assertEquals(label, ((TextView) clicker.findViewById(R.id.currentSound)).getText().toString());
        assertEquals(click, tap(clicker, R.id.clicker));
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt name fails as a mismatch instead
     * of throwing.
     */
    private static int raw(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "raw", RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Every chat bubble is expected to contain a textMessage view.
     */
    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.textMessage)).getText().toString();
    }

    private static void touch(View view, int... actions) {
        // Every event uses time 0 and position (0, 0), so only the order of actions matters: DOWN
        // then UP is a full press, and DOWN then CANCEL is an aborted one.
        for (int action : actions) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly. It returns
     * null when none matches, so the caller's next call on the result fails with a
     * NullPointerException.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Installs an app that takes the intents of the given action (and scheme, if any). */
    private static void install(String action, String scheme) throws Exception {
        // Registering this component with a matching filter makes intent resolution find a handler
        // for the action, which the screens need before they start the intent.
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity match only filters that include
        // CATEGORY_DEFAULT, so without it the handler would never be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A null scheme leaves the filter without data, so it matches intents with no URI, such as
        // the recognizer's. With "http" it matches web links but not market links.
        if (scheme != null) filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(handler, filter);
    }

    /** Presses speak and answers the recognizer with the phrase, or cancels it for null. */
    private static void say(Activity activity, String phrase) {
        activity.findViewById(R.id.speak).performClick();
        // The screens must call startActivityForResult with request code 10; the shadow records
        // the request so that the test can answer it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(10, request.requestCode);
        if (phrase == null) {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        } else {
            // The reply has the shape a recognizer returns: an EXTRA_RESULTS list whose single
            // candidate is the phrase.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(phrase))));
        }
    }

    // Jobs

    @Test
    public void hubStartsItsNineScreensAndBackStartsTheStartScreen() {
        DogMainActivity hub = Robolectric.setupActivity(DogMainActivity.class);
        // buttons[i] must start screens[i], so the two arrays are paired by index and a new hub
        // button has to be added to both at the same position.
        int[] buttons = {R.id.chat_with_dog, R.id.soundBreed, R.id.dog_clicker, R.id.dog_translation, R.id.emotions,
                R.id.commands, R.id.translate, R.id.chatGpt, R.id.gameVictorina};
        Class<?>[] screens = {ChatWithDogActivity.class, DogBreedSoundActivity.class, ClickerActivity.class,
                DogTranslatorActivity.class, DogEmotionsActivity.class, DogCommands.class, DogTranslationActivity.class,
                ChatGptActivity.class, VictorinaGameActivity.class};
        for (int i = 0; i < buttons.length; i++) assertEquals(screens[i].getName(), startedBy(hub, buttons[i]));
        assertEquals(MainActivity.class.getName(), startedBy(hub, R.id.back));
    }

    @Test
    public void proVersionDialogOpensTheStorePageOrCloses() {
        DogMainActivity hub = Robolectric.setupActivity(DogMainActivity.class);
        hub.findViewById(R.id.refToNewApp).performClick();
        // The dialog's buttons have no ids used here, so they are found by their string text
        // inside the decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(withText(content, hub.getString(R.string.pro_version_l)).isShown());
        assertTrue(withText(content, hub.getString(R.string.open_pro_version)).isShown());
        withText(content, hub.getString(R.string.close_label)).performClick();
        assertFalse(dialog.isShowing());
        // Close only dismisses the dialog and starts nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());

        hub.findViewById(R.id.refToNewApp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), hub.getString(R.string.open_v)).performClick();
        assertFalse(dialog.isShowing());
        // The shadow's activity check is off by default, so the market intent is recorded as
        // started. storeLinksFallBackToTheWebPageWithoutAStoreApp turns the check on to cover the
        // other branch.
        Intent store = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.musicdogtranslaitor", store.getDataString());
    }

    @Test
    public void chatShowsPhrasesOnTheRightWithADogSoundAndRepliesOnTheLeft() throws Exception {
        install(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        ChatWithDogActivity chat = Robolectric.setupActivity(ChatWithDogActivity.class);
        LinearLayout messages = chat.findViewById(R.id.textContainer);
        say(chat, "good dog");
        // The test does not fix which sound is picked, so it only requires one from the screen's
        // raws list.
        assertTrue(((List<?>) field(chat, "raws")).contains(playedRaw(chat)));
        touch(chat.findViewById(R.id.speakDog), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // Idling the main looper runs posted work and layout, so the bubble positions are measured
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View mine = messages.getChildAt(0);
        View reply = messages.getChildAt(1);
        assertEquals("good dog", text(mine));
        // The human's bubble is flush with the container's right padding edge, and the reply is
        // flush with its left padding edge.
        assertEquals(messages.getWidth() - messages.getPaddingRight(), mine.getRight());
        assertTrue(((List<?>) field(chat, "translateTexts")).contains(text(reply)));
        assertEquals(messages.getPaddingLeft(), reply.getLeft());
    }

    @Test
    public void chatKeepsTheNewestBubbleInView() throws Exception {
        install(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        ChatWithDogActivity chat = Robolectric.setupActivity(ChatWithDogActivity.class);
        ScrollView scroll = chat.findViewById(R.id.scrollContainerId);
        LinearLayout messages = chat.findViewById(R.id.textContainer);
        // Thirty bubbles overflow the scroll view, as the last assertion confirms. Later turns
        // therefore pass only if the screen scrolls so that each new bubble lies fully inside the
        // visible window.
        for (int i = 0; i < 30; i++) {
            // Even turns add the human's phrase, odd turns the dog's reply.
            if (i % 2 == 0) say(chat, "good dog");
            else touch(chat.findViewById(R.id.speakDog), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
            shadowOf(Looper.getMainLooper()).idle();
            // Each turn adds exactly one bubble, so child i is the bubble added in turn i.
            View newest = messages.getChildAt(i);
            assertTrue("bubble " + i, newest.getTop() >= scroll.getScrollY()
                    && newest.getBottom() <= scroll.getScrollY() + scroll.getHeight());
        }
        assertTrue(messages.getHeight() > scroll.getHeight());
    }

    @Test
    public void breedTilesChooseWhoseCommandSoundsPlay() throws Exception {
        DogBreedSoundActivity breeds = Robolectric.setupActivity(DogBreedSoundActivity.class);
        CircleImageView husky = breeds.findViewById(R.id.haskiImage);
        CircleImageView pug = breeds.findViewById(R.id.mopsImage);
        // The click goes to the tile container, not the image, yet it recolours the image's
        // border.
        breeds.findViewById(R.id.haski).performClick();
        assertEquals(GREEN, husky.getBorderColor());
        int[] commands = {R.id.sidetLayout, R.id.radomLayout, R.id.komneLayout, R.id.lezatLayout, R.id.fuLayout};
        String[] sounds = {"sidet", "radom", "komne", "lezat", "fu"};
        // Each command plays the husky sound named haski_ plus the command; for example,
        // sidetLayout plays haski_sidet.
        for (int i = 0; i < commands.length; i++) assertEquals(raw("haski_" + sounds[i]), tap(breeds, commands[i]));

        breeds.findViewById(R.id.mops).performClick();
        // Choosing another breed turns the previous border white again, so the earlier selection
        // is cleared.
        assertEquals(Color.WHITE, husky.getBorderColor());
        assertEquals(GREEN, pug.getBorderColor());
        assertEquals(R.raw.mops_fu, tap(breeds, R.id.fuLayout));
    }

    @Test
    public void breedPagesSwapAndPulsingLabelsOpenTheStorePage() {
        DogBreedSoundActivity breeds = Robolectric.setupActivity(DogBreedSoundActivity.class);
        // The first two views make up page one and the last two page two; i < 2 splits them.
        int[] page = {R.id.first_screen, R.id.nextButton, R.id.second_screen, R.id.backButton};
        breeds.findViewById(R.id.nextButton).performClick();
        for (int i = 0; i < page.length; i++) {
            assertEquals(i < 2 ? View.INVISIBLE : View.VISIBLE, breeds.findViewById(page[i]).getVisibility());
        }
        breeds.findViewById(R.id.backButton).performClick();
        for (int i = 0; i < page.length; i++) {
            assertEquals(i < 2 ? View.VISIBLE : View.INVISIBLE, breeds.findViewById(page[i]).getVisibility());
        }
        for (int label : new int[]{R.id.new_beerds, R.id.new_comands}) {
            // The labels must already be animating when the screen first opens.
            assertTrue(breeds.findViewById(label).getAnimation().hasStarted());
            breeds.findViewById(label).performClick();
            assertEquals("market://details?id=com.music.prodogandcattranslator",
                    shadowOf(breeds).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void clickerArrowsChooseTheClickSound() throws Exception {
        ClickerActivity clicker = Robolectric.setupActivity(ClickerActivity.class);
        // Labels run opposite to the file numbers: Sound 1 plays click3 and Sound 3 plays click1.
        assertEquals("Sound 1", ((TextView) clicker.findViewById(R.id.currentSound)).getText().toString());
        assertEquals(R.raw.click3, tap(clicker, R.id.clicker));
        step(clicker, R.id.right, "Sound 2", R.raw.click2);
        step(clicker, R.id.right, "Sound 3", R.raw.click1);
        step(clicker, R.id.left, "Sound 2", R.raw.click2);
    }

    @Test
    public void translatorShowsRecordingWaitOrADogPhrase() {
        DogTranslatorActivity translator = Robolectric.setupActivity(DogTranslatorActivity.class);
        View record = translator.findViewById(R.id.speak);
        TextView text = translator.findViewById(R.id.text);
        // DOWN shows the recording text; CANCEL ends the press without a phrase and shows the wait
        // text.
        touch(record, MotionEvent.ACTION_DOWN);
        assertEquals(translator.getString(R.string.records), text.getText().toString());
        touch(record, MotionEvent.ACTION_CANCEL);
        assertEquals(translator.getString(R.string.please_wait), text.getText().toString());
        List<String> phrases = new ArrayList<>();
        // The candidate phrases are the strings t1 to t34. A missing name makes getIdentifier
        // return 0 and getString throw.
        for (int i = 1; i <= 34; i++) {
            phrases.add(translator.getString(translator.getResources().getIdentifier("t" + i, "string", translator.getPackageName())));
        }
        // Twenty full presses check that every phrase shown comes from that set; the play control
        // stays hidden throughout.
        for (int i = 0; i < 20; i++) {
            touch(record, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
            assertTrue(phrases.contains(text.getText().toString()));
        }
        assertEquals(View.GONE, translator.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void eachEmotionTilePlaysItsSound() throws Exception {
        DogEmotionsActivity emotions = Robolectric.setupActivity(DogEmotionsActivity.class);
        // Tiles emotion1 to emotion16 match sounds e1 to e16 by number.
        for (int i = 1; i <= 16; i++) {
            int tile = emotions.getResources().getIdentifier("emotion" + i, "id", emotions.getPackageName());
            assertEquals(raw("e" + i), tap(emotions, tile));
        }
    }

    @Test
    public void commandsPlayTheSmallOrBigDogSound() throws Exception {
        DogCommands commands = Robolectric.setupActivity(DogCommands.class);
        int[] buttons = {R.id.hello_command, R.id.how_are_you_command, R.id.good_boy_command, R.id.bad_command,
                R.id.love_command, R.id.away_command, R.id.no_command, R.id.yes_command, R.id.who_command,
                R.id.arrest_command, R.id.stop_command, R.id.mesto, R.id.sidet, R.id.gulat, R.id.komne, R.id.radom,
                R.id.zdat, R.id.apport, R.id.dailapy, R.id.good_girl};
        // small and big are paired with buttons by index; goodgirl appears in both lists, so that
        // command plays the same sound for either size.
        String[] small = {"mdefault8", "mdefault15", "mdefault4", "mdefault1", "mdefault14", "mdefault2", "mdefault5",
                "mdefault13", "mdefault7", "mdefault3", "mdefault9", "mestom", "sidetm", "gulatm", "komnem", "radomm",
                "zdatm", "apportm", "dailapum", "goodgirl"};
        String[] big = {"bhi1", "bdefault1", "bdefault10", "bdefault4", "bdefault2", "bdefault7", "bdefault6",
                "bdefault3", "bdefault9", "bdefault5", "bdefault8", "mestob", "sidetb", "gulatb", "komneb", "radomb",
                "zdatb", "apportb", "dailapub", "goodgirl"};
        // The expected raw name is the assertion message, so a failure names the missing sound.
        for (int i = 0; i < buttons.length; i++) assertEquals(small[i], raw(small[i]), tap(commands, buttons[i]));
        // Small is the default. Clicking radiob switches to big and unchecks radiom, so the two
        // options exclude each other.
        commands.findViewById(R.id.radiob).performClick();
        assertFalse(((RadioButton) commands.findViewById(R.id.radiom)).isChecked());
        for (int i = 0; i < buttons.length; i++) assertEquals(big[i], raw(big[i]), tap(commands, buttons[i]));
        commands.findViewById(R.id.radiom).performClick();
        // Switching back restores the small set; for example, hello plays mdefault8 again.
        assertEquals(R.raw.mdefault8, tap(commands, R.id.hello_command));
    }

    @Test
    public void translationShowsThePhraseAndPlaysItsSound() throws Exception {
        install(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        DogTranslationActivity translation = Robolectric.setupActivity(DogTranslationActivity.class);
        say(translation, "sit down");
        assertEquals("sit down", ((TextView) translation.findViewById(R.id.text)).getText().toString());
        // The play control appears only after a phrase has been recognised; the cancelled case
        // below checks that it stays gone.
        assertEquals(View.VISIBLE, translation.findViewById(R.id.play).getVisibility());
        assertTrue(((List<?>) field(translation, "raws")).contains(tap(translation, R.id.play)));
    }

    @Test
    public void backControlsAndSystemBackStartTheDogHub() {
        List<Class<? extends Activity>> screens = Arrays.asList(ChatWithDogActivity.class,
                DogBreedSoundActivity.class, ClickerActivity.class, DogTranslatorActivity.class,
                DogEmotionsActivity.class, DogCommands.class, DogTranslationActivity.class);
        for (Class<? extends Activity> screen : screens) {
            Activity activity = Robolectric.setupActivity(screen);
            // The screen's name is the failure message, so a failing iteration identifies its
            // screen.
            assertEquals(screen.getName(), DogMainActivity.class.getName(), startedBy(activity, R.id.back));
            if (screen == DogBreedSoundActivity.class) continue; // its code leaves the system back as it is
            // System back is dispatched as a press only after the full DOWN and UP pair.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(screen.getName(), DogMainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backClosesTheEmotionsScreen() {
        DogEmotionsActivity emotions = Robolectric.setupActivity(DogEmotionsActivity.class);
        // Unlike the loop above, this checks that the screen finishes itself, whether closed by
        // its own control or by system back.
        emotions.findViewById(R.id.back).performClick();
        assertTrue(emotions.isFinishing());
        emotions = Robolectric.setupActivity(DogEmotionsActivity.class);
        emotions.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        emotions.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(emotions.isFinishing());
    }

    @Test
    public void closingTheTranslationScreenReleasesItsSoundPool() throws Exception {
        // buildActivity returns a controller, so the lifecycle can be driven all the way to
        // destroy.
        ActivityController<DogTranslationActivity> controller = Robolectric.buildActivity(DogTranslationActivity.class).setup();
        SoundPool pool = (SoundPool) field(controller.get(), "mSoundPool1");
        controller.pause().stop().destroy();
        // SoundPool extends the platform's PlayerBase, which keeps the player state in the private
        // field mState.
        Field state = Class.forName("android.media.PlayerBase").getDeclaredField("mState");
        state.setAccessible(true);
        assertEquals(0, state.getInt(pool)); // PLAYER_STATE_RELEASED
    }

    // Rules and error paths

    @Test
    public void speakWithoutARecognizerShowsTheToast() {
        // Nothing is installed here, so no activity handles the recognizer intent; both speech
        // screens must show the toast and start nothing.
        for (Class<? extends Activity> screen : Arrays.asList(ChatWithDogActivity.class, DogTranslationActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            activity.findViewById(R.id.speak).performClick();
            assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void cancelledRecognitionAndCancelledPressAddNothing() throws Exception {
        install(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        ChatWithDogActivity chat = Robolectric.setupActivity(ChatWithDogActivity.class);
        say(chat, null);
        // An aborted press on speakDog must add no reply bubble.
        touch(chat.findViewById(R.id.speakDog), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        assertEquals(0, ((ViewGroup) chat.findViewById(R.id.textContainer)).getChildCount());
        // With nothing added, no sound may have been played either.
        assertEquals(0, playedRaw(chat));

        DogTranslationActivity translation = Robolectric.setupActivity(DogTranslationActivity.class);
        TextView text = translation.findViewById(R.id.text);
        // The hint shown before any speech must survive a cancelled recognition unchanged.
        String hint = text.getText().toString();
        say(translation, null);
        assertEquals(hint, text.getText().toString());
        assertEquals(View.GONE, translation.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void aPhraseSaidAgainGetsTheSameSound() throws Exception {
        install(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        ChatWithDogActivity chat = Robolectric.setupActivity(ChatWithDogActivity.class);
        say(chat, "good dog");
        int sound = playedRaw(chat);
        // A different phrase in between shows that the sound is kept per phrase, not just repeated
        // from the last turn.
        say(chat, "walk");
        say(chat, "good dog");
        assertEquals(sound, playedRaw(chat));

        DogTranslationActivity translation = Robolectric.setupActivity(DogTranslationActivity.class);
        say(translation, "good dog");
        // This screen plays only when play is tapped, so tap is used instead of playedRaw.
        sound = tap(translation, R.id.play);
        say(translation, "walk");
        tap(translation, R.id.play);
        say(translation, "good dog");
        assertEquals(sound, tap(translation, R.id.play));
    }

    @Test
    public void bulldogSoundsBeforeAnyChoiceAndBreedsWithoutSoundsStaySilent() throws Exception {
        int[] commands = {R.id.sidetLayout, R.id.radomLayout, R.id.komneLayout, R.id.lezatLayout, R.id.fuLayout};
        DogBreedSoundActivity breeds = Robolectric.setupActivity(DogBreedSoundActivity.class);
        // These four breeds have no command sounds, so every command tap plays nothing.
        for (int tile : new int[]{R.id.toi, R.id.sharpei, R.id.bokser, R.id.shpic}) {
            breeds.findViewById(tile).performClick();
            for (int command : commands) assertEquals(0, tap(breeds, command));
        }
        breeds = Robolectric.setupActivity(DogBreedSoundActivity.class);
        // On a fresh screen with no breed chosen, the commands play the bulldog set; for example,
        // komneLayout plays buldog_komne.
        assertEquals(R.raw.buldog_komne, tap(breeds, R.id.komneLayout));
        breeds.findViewById(R.id.chihua).performClick();
        assertEquals(R.raw.ch_co_mne, tap(breeds, R.id.komneLayout));
        // fr_dog plays the same bulldog set, so two tiles share one sound set.
        breeds.findViewById(R.id.fr_dog).performClick();
        assertEquals(R.raw.buldog_komne, tap(breeds, R.id.komneLayout));
    }

    @Test
    public void clickerLabelWrapsAroundBothWays() throws Exception {
        ClickerActivity clicker = Robolectric.setupActivity(ClickerActivity.class);
        // From Sound 1, left wraps to Sound 3, and from there right wraps back to Sound 1.
        step(clicker, R.id.left, "Sound 3", R.raw.click1);
        step(clicker, R.id.right, "Sound 1", R.raw.click3);
    }

    @Test
    public void storeLinksFallBackToTheWebPageWithoutAStoreApp() throws Exception {
        // With the check on, starting an intent that no activity resolves fails, and the only
        // installed handler takes http links, so the screens must fall back from the market scheme
        // to the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install(Intent.ACTION_VIEW, "http");
        DogMainActivity hub = Robolectric.setupActivity(DogMainActivity.class);
        hub.findViewById(R.id.refToNewApp).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hub.getString(R.string.open_v)).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.musicdogtranslaitor",
                shadowOf(hub).getNextStartedActivity().getDataString());

        // The breed screen's store label must fall back in the same way.
        DogBreedSoundActivity breeds = Robolectric.setupActivity(DogBreedSoundActivity.class);
        breeds.findViewById(R.id.new_beerds).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.music.prodogandcattranslator",
                shadowOf(breeds).getNextStartedActivity().getDataString());
    }
}
