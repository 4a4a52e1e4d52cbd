/*
 * Runs a chat screen where the user and a simulated cat exchange messages. When a press on the
 * record button finishes, a random phrase from translateTexts is added as a received message. The
 * speak button starts system speech recognition, and onActivityResult shows the top match as a
 * sent message. It also loads a sound from raws, which the SoundPool listener plays once loading
 * completes, and previousPhrases ties each spoken phrase to one sound. Both message paths call
 * showAds, which counts messages toward an interstitial. init must run before setListeners,
 * because the listeners use the views and the SoundPool that init creates.
 */
package com.music.prodogandcattranslator.cat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.emrekose.recordbutton.OnRecordListener;
import com.emrekose.recordbutton.RecordButton;
import com.music.prodogandcattranslator.CatMainActivity;
import com.music.prodogandcattranslator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChatWithTheCatActivity extends AppCompatActivity {
    private static final String SUBSCRIBER = "SUBSCRIBER";
    private int currentIndex;
    private SharedPreferences prefs;
    private ImageView back, speak;
    /**
     * Filled with 30 entries in init. love_u_t is added three times, so each record finish picks
     * it with a chance of 3 in 30.
     */
    private List<String> translateTexts;
    private RecordButton speakDog;
    private LinearLayout textContainer;
    private ScrollView scrollContainerId;
    private SoundPool mSoundPool1;
    /**
     * Holds 33 raw resource ids, any of which addMessageHuman can assign to a new spoken phrase.
     */
    private List<Integer> raws;
    AudioManager audioManager;
    /**
     * Read once in init. The left and right gains are the music stream's current volume divided by
     * its maximum, so 6 of 15 gives 0.4. Later volume changes do not affect these gains.
     */
    float curVolume;
    float maxVolume;
    float leftVolume;
    float rightVolume;
    /**
     * Passed to SoundPool.play as the stream priority, alongside no_loop and the playback rate of
     * 1.
     */
    int priority = 1;
    int no_loop = 0; // 0 — no loop
    float normal_playback_rate = 1f;
    /**
     * Holds the sample id of the most recent load. Playback itself uses the sampleId handed to the
     * load-complete listener.
     */
    private int mSoundId1;
    /**
     * Stream id returned by the last play call. SoundPool returns 0 when play fails.
     */
    private int mStreamId;
    /**
     * Maps the exact recognized text to a raw sound id. Matching is by whole string, so any
     * difference in wording or case gets a new random sound.
     */
    private Map<String, Integer> previousPhrases;
    /**
     * Counts down once per message of either side. Starting at 4 means the first interstitial
     * attempt comes on the fourth message.
     */
    private int counterAds = 4;
    private String isSubscriber = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, since init looks up every view by id in this layout.
        setContentView(R.layout.activity_chat_with_the_cat);
        init();
        setListeners();
        initAppodeal();
    }

    /**
     * Initializes banner, interstitial and rewarded video as three separate calls, each with its
     * own completion callback.
     */
    private void initAppodeal() {
        String appKey = "YOUR_APPODEAL_APP_KEY";

        // The banner is shown only inside the callback, after initialization has finished, in the
        // adView slot of this layout.
        Appodeal.initialize(this, appKey, Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@org.jetbrains.annotations.Nullable List<ApdInitializationError> list) {
                // Банер
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(ChatWithTheCatActivity.this, Appodeal.BANNER_VIEW);
            }
        });
        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@org.jetbrains.annotations.Nullable List<ApdInitializationError> errors) {
                //Interstitial ads have been initialized.
            }
        });
        // Interstitial
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                // Called when interstitial is loaded
            }

            @Override
            public void onInterstitialFailedToLoad() {
                // Called when interstitial failed to load
            }

            @Override
            public void onInterstitialShown() {
                // Called when interstitial is shown
            }

            @Override
            public void onInterstitialShowFailed() {
                // Called when interstitial is failed to show
            }

            @Override
            public void onInterstitialClicked() {
                // Called when interstitial is clicked
            }

            @Override
            public void onInterstitialClosed() {
                // Called when interstitial is closed
            }

            @Override
            public void onInterstitialExpired() {
                // Called when interstitial is expired
            }
        });
        Appodeal.initialize(this, appKey, Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@org.jetbrains.annotations.Nullable List<ApdInitializationError> errors) {
                // Rewarded video callbacks are set only after rewarded initialization finishes.
                // All of them are empty, so whether a video was watched is never used.
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded(boolean isPrecache) {

                    }

                    @Override
                    public void onRewardedVideoFailedToLoad() {

                    }

                    @Override
                    public void onRewardedVideoShown() {

                    }

                    @Override
                    public void onRewardedVideoShowFailed() {

                    }

                    @Override
                    public void onRewardedVideoFinished(double amount, String name) {

                    }

                    @Override
                    public void onRewardedVideoClosed(boolean finished) {
                    }

                    @Override
                    public void onRewardedVideoExpired() {

                    }

                    @Override
                    public void onRewardedVideoClicked() {
                    }
                });
            }
        });
    }

    /**
     * Looks up the views, fills the phrase and sound lists, and reads the volume once. It also
     * creates the SoundPool that setListeners attaches to.
     */
    private void init() {
        back = findViewById(R.id.back);
        speak = findViewById(R.id.speak);
        speakDog = findViewById(R.id.speakDog);
        textContainer = findViewById(R.id.textContainer);
        scrollContainerId = findViewById(R.id.scrollContainerId);
        translateTexts = new ArrayList<>();
        translateTexts.add(getString(R.string.hi_t));
        translateTexts.add(getString(R.string.eto_mne_t));
        translateTexts.add(getString(R.string.kosha4ii_t));
        translateTexts.add(getString(R.string.kosha4ii_t));
        translateTexts.add(getString(R.string.kosha4ii_t));
        translateTexts.add(getString(R.string.wow_t));
        translateTexts.add(getString(R.string.lets_speak_eda));
        translateTexts.add(getString(R.string.play_with_me_t));
        translateTexts.add(getString(R.string.jivot));
        translateTexts.add(getString(R.string.fish_t));
        translateTexts.add(getString(R.string.ustal));
        translateTexts.add(getString(R.string.ustal));
        translateTexts.add(getString(R.string.skushno));
        translateTexts.add(getString(R.string.what_t));
        translateTexts.add(getString(R.string.heart_it));
        translateTexts.add(getString(R.string.busy));
        translateTexts.add(getString(R.string.eda_me_t));
        translateTexts.add(getString(R.string.love_u_t));
        translateTexts.add(getString(R.string.love_u_t));
        translateTexts.add(getString(R.string.love_u_t));
        translateTexts.add(getString(R.string.good_t));
        translateTexts.add(getString(R.string.bite_t));
        translateTexts.add(getString(R.string.dont_touch_me));
        translateTexts.add(getString(R.string.dont_touch_me));
        translateTexts.add(getString(R.string.camin));
        translateTexts.add(getString(R.string.igrushka));
        translateTexts.add(getString(R.string.igrushka));
        translateTexts.add(getString(R.string.potom));
        translateTexts.add(getString(R.string.potom));
        translateTexts.add(getString(R.string.potom_t));
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        leftVolume = curVolume / maxVolume;
        rightVolume = curVolume / maxVolume;
        // Allows up to 4 sounds at once on the music stream. The third argument is the sample-rate
        // converter quality.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        raws = new ArrayList<>();
        raws.add(R.raw.t1);
        raws.add(R.raw.t2);
        raws.add(R.raw.t3);
        raws.add(R.raw.t4);
        raws.add(R.raw.t5);
        raws.add(R.raw.t6);
        raws.add(R.raw.t7);
        raws.add(R.raw.t8);
        raws.add(R.raw.t9);
        raws.add(R.raw.t10);
        raws.add(R.raw.t11);
        raws.add(R.raw.t12);
        raws.add(R.raw.t13);
        raws.add(R.raw.t14);
        raws.add(R.raw.t15);
        raws.add(R.raw.ke1);
        raws.add(R.raw.ke2);
        raws.add(R.raw.ke3);
        raws.add(R.raw.ke4);
        raws.add(R.raw.ke5);
        raws.add(R.raw.ke6);
        raws.add(R.raw.ke7);
        raws.add(R.raw.ke8);
        raws.add(R.raw.ke9);
        raws.add(R.raw.ke10);
        raws.add(R.raw.ke11);
        raws.add(R.raw.ke12);
        raws.add(R.raw.ke13);
        raws.add(R.raw.ke14);
        raws.add(R.raw.ke15);
        raws.add(R.raw.ke16);
        raws.add(R.raw.ke17);
        raws.add(R.raw.ke18);
        previousPhrases = new HashMap<>();
    }

    private void setListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(100) yields 0 to 99, so only 88 through 99 pass, a 12 in 100 chance.
                // Even then a rewarded video is shown only if one is already loaded.
                if (new Random().nextInt(100) > 87) {
                    if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(ChatWithTheCatActivity.this, Appodeal.REWARDED_VIDEO);
                    }
                }
                // Opens CatMainActivity and finishes this activity, so the chat is not left on the
                // back stack. Its messages are lost.
                Intent intent = new Intent(ChatWithTheCatActivity.this, CatMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for free-form speech recognition, with the prompt text taken from
                // R.string.speach.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        getString(R.string.speach));

                // resolveActivity returns null when no installed app handles speech recognition.
                // Starting the intent in that case would throw ActivityNotFoundException, so a
                // toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Request code 10 is what onActivityResult checks to recognize this result.
                    startActivityForResult(intent, 10);
                } else {
                    Toast.makeText(ChatWithTheCatActivity.this, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Only the finish of a record press has an effect. Start and cancel are ignored, and no
        // audio from the button is used.
        speakDog.setRecordListener(new OnRecordListener() {
            @Override
            public void onRecord() {

            }

            @Override
            public void onRecordCancel() {

            }

            @Override
            public void onRecordFinish() {
                // Picks from every entry of translateTexts; repeated entries there (such as the
                // three kosha4ii_t) make those phrases more likely.
                currentIndex = (new Random().nextInt(translateTexts.size()));
                addMessageCat(translateTexts.get(currentIndex));
            }
        });
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Loading is asynchronous, so playback starts here once a load finishes. It plays
                // sampleId, the one whose load just finished.
                mStreamId = mSoundPool1.play(sampleId,
                        leftVolume, rightVolume, priority,
                        no_loop, normal_playback_rate);
            }
        });
    }

    /**
     * Appends a received bubble and scrolls to it. No sound is played for cat messages, but the
     * message still counts toward showAds.
     */
    private void addMessageCat(final String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflating with textContainer as parent but not attaching lets the layout's root
        // attributes resolve. addView below then adds the view exactly once.
        View messageView = layoutInflater.inflate(R.layout.message_recive_layout, textContainer, false);
        TextView textMessage = messageView.findViewById(R.id.textMessage);
        textMessage.setText(text);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 10-pixel top gap looks smaller on denser screens.
        lp.setMargins(0, 10, 0, 0);
        messageView.setLayoutParams(lp);

        textContainer.addView(messageView);
        // The scroll is posted so it runs after the current work on the UI thread. By then the new
        // view has been laid out, and getBottom includes it.
        scrollContainerId.post(new Runnable() {
            public void run() {
                scrollContainerId.scrollTo(0, textContainer.getBottom());
            }
        });
        showAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only the speech request with code 10 that returned RESULT_OK. A cancelled
        // recognition brings no data and is skipped.
        if (requestCode == 10 && resultCode == RESULT_OK && null != intent) {
            ArrayList<String> res = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Takes the first entry, the recognizer's best match, and ignores the other
            // alternatives.
            addMessageHuman(res.get(0));
        }
    }

    private void addMessageHuman(String message) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View messageView = layoutInflater.inflate(R.layout.message_send_layout, textContainer, false);
        TextView textMessage = messageView.findViewById(R.id.textMessage);
        textMessage.setText(message);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 0);
        // Gravity END places sent messages at the trailing side, opposite the received ones.
        lp.gravity = Gravity.END;
        messageView.setLayoutParams(lp);

        textContainer.addView(messageView);
        // A phrase said before replays the same sound; a new one gets a random sound.
        if (message != null && previousPhrases.get(message) != null) {
            int id = previousPhrases.get(message);
            // Each load returns a new sample id even for a resource loaded before. The
            // load-complete listener then plays it.
            mSoundId1 = mSoundPool1.load(this, id, 1);
        } else if (message != null) {
            // Index is 0 to raws.size() - 1, so any entry of raws can be chosen.
            int index = new Random().nextInt(raws.size());
            // Stored before loading, so the next identical phrase takes the first branch and
            // reuses this sound.
            previousPhrases.put(message, raws.get(index));
            mSoundId1 = mSoundPool1.load(this, raws.get(index), 1);
        }
        scrollContainerId.post(new Runnable() {
            public void run() {
                scrollContainerId.scrollTo(0, textContainer.getBottom());
            }
        });
        showAds();
    }

    @Override
    public void onBackPressed() {
        // Same 12 in 100 chance as the back button. The default back handling is never called, so
        // this always opens CatMainActivity instead, and finishes this activity.
        if (new Random().nextInt(100) > 87) {
            if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                Appodeal.show(ChatWithTheCatActivity.this, Appodeal.REWARDED_VIDEO);
            }
        }
        // Same exit path as the back button: open CatMainActivity, then finish.
        startActivity(new Intent(this, CatMainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every loaded sample. No SoundPool call may follow, since the pool is unusable
        // after release.
        mSoundPool1.release();
    }

    /**
     * Starting at 4, messages one to three only count down. The fourth reaches 0, resets the
     * counter to 10 and tries an interstitial, so later attempts fall on messages 14, 24 and so
     * on. The reset happens whether or not an ad was loaded, so a missed ad waits ten more
     * messages.
     */
    private void showAds() {
        counterAds--;
        if (counterAds == 0) {
            counterAds = 10;
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            }
        }
    }
}
