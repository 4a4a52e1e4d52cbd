/*
 * Runs a mock chat with a dog. Speech turned into text by the system recognizer appears as a
 * right-aligned bubble and triggers a dog sound, while finishing a press on the record button adds
 * a reply bubble picked at random from a fixed phrase list. onCreate builds the views, the phrase
 * and sound lists and the SoundPool in init, then setListeners attaches handlers to those objects,
 * then the ad SDK starts banner, interstitial and rewarded video. A spoken phrase travels from the
 * speak button through the recognizer and onActivityResult into addMessageHuman, which loads a
 * sound that the SoundPool load listener then plays. Both message paths share the counterAds
 * countdown in showAds, and both back routes lead to DogMainActivity.
 */
package com.music.prodogandcattranslator;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.emrekose.recordbutton.OnRecordListener;
import com.emrekose.recordbutton.RecordButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChatWithDogActivity extends AppCompatActivity {

    private ImageView back;
    private ImageView speak;
    private RecordButton speakDog;

    /**
     * Maps a recognized phrase to the raw sound resource first drawn for it; it starts empty in
     * init and lives only as long as this activity instance, so sounds are not remembered across
     * launches.
     */
    private Map<String, Integer> previousPhrases;

    private LinearLayout textContainer;
    private ScrollView scrollContainerId;

    /**
     * Duplicate entries weight the random pick: of the 41 strings, chat_not_under appears 3 times,
     * so it is chosen with chance 3/41, while chat_hi has 1/41.
     */
    private List<String> translateTexts;
    private int currentIndex;
    private SoundPool mSoundPool1;
    /**
     * Arguments passed to SoundPool.play: priority 1, a loop count of 0 so each sound plays once,
     * and rate 1 for normal speed.
     */
    int priority = 1;
    int no_loop = 0;
    float normal_playback_rate = 1f;
    /**
     * The volume fields are filled once in init, so a change to the media volume after the screen
     * opens does not change playback level here.
     */
    AudioManager audioManager;
    float curVolume;
    float maxVolume;
    float leftVolume;
    float rightVolume;
    private int mStreamId;
    private int mSoundId1;
    /**
     * Counts down the messages left before the next interstitial attempt; showAds is its only
     * reader and writer.
     */
    private int counterAds = 5;
    /**
     * Pool of 86 raw sound resources from which a phrase's sound is drawn uniformly at random.
     */
    private List<Integer> raws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_with_dog);
        // init must run before setListeners, because the listeners are attached to the views and
        // to mSoundPool1 that init creates; in the other order they would be null.
        init();
        setListeners();
        initAppodeal();
    }

    private void initAppodeal() {
        // The three formats are initialized by separate calls with the same key; only the banner
        // callback acts, binding the banner to R.id.adView and showing it once its setup finishes.
        Appodeal.initialize(this,"YOUR_APPODEAL_APP_KEY", Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> list) {
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(ChatWithDogActivity.this, Appodeal.BANNER_VIEW);
            }
        });

        // The interstitial needs no action on setup; showAds checks isLoaded itself before showing
        // one.
        Appodeal.initialize(this,"YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> list) {

            }
        });
        // Interstitial callbacks are registered at once, while rewarded video callbacks are
        // registered only inside the rewarded video's init callback.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {

            }

            @Override
            public void onInterstitialShowFailed() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {

            }

            @Override
            public void onInterstitialExpired() {

            }
        });


        Appodeal.initialize(this,"YOUR_APPODEAL_APP_KEY", Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> list) {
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
     * Prepares all shared state: view references, the weighted reply list, playback volume, the
     * SoundPool, the sound pool list and the empty phrase map.
     */
    private void init() {
        back = findViewById(R.id.back);
        speak = findViewById(R.id.speak);
        speakDog = findViewById(R.id.speakDog);
        textContainer = findViewById(R.id.textContainer);
        scrollContainerId = findViewById(R.id.scrollContainerId);
        translateTexts = new ArrayList<>();
        translateTexts.add(getString(R.string.chat_hi));
        translateTexts.add(getString(R.string.chat_right));
        translateTexts.add(getString(R.string.chat_right));
        translateTexts.add(getString(R.string.chat_not_under));
        translateTexts.add(getString(R.string.chat_not_under));
        translateTexts.add(getString(R.string.chat_not_under));
        translateTexts.add(getString(R.string.chat_rly));
        translateTexts.add(getString(R.string.chat_i_think));
        translateTexts.add(getString(R.string.chat_play));
        translateTexts.add(getString(R.string.chat_play));
        translateTexts.add(getString(R.string.chat_play));
        translateTexts.add(getString(R.string.chat_play_with_me));
        translateTexts.add(getString(R.string.chat_play_with_me));
        translateTexts.add(getString(R.string.chat_play_with_me));
        translateTexts.add(getString(R.string.chat_dont_speak));
        translateTexts.add(getString(R.string.right));
        translateTexts.add(getString(R.string.chat_no));
        translateTexts.add(getString(R.string.chat_yes));
        translateTexts.add(getString(R.string.chat_yes));
        translateTexts.add(getString(R.string.chat_mb_cant_under));
        translateTexts.add(getString(R.string.chat_what));
        translateTexts.add(getString(R.string.chat_mb_play));
        translateTexts.add(getString(R.string.chat_mb_play));
        translateTexts.add(getString(R.string.chat_stromach));
        translateTexts.add(getString(R.string.chat_you_speak_dog));
        translateTexts.add(getString(R.string.chat_rly_you));
        translateTexts.add(getString(R.string.chat_sure));
        translateTexts.add(getString(R.string.chat_plan));
        translateTexts.add(getString(R.string.chat_norm));
        translateTexts.add(getString(R.string.chat_not_bad));
        translateTexts.add(getString(R.string.chat_incredible));
        translateTexts.add(getString(R.string.chat_go_wolk));
        translateTexts.add(getString(R.string.chat_hear));
        translateTexts.add(getString(R.string.chat_good));
        translateTexts.add(getString(R.string.chat_yra));
        translateTexts.add(getString(R.string.chat_glad));
        translateTexts.add(getString(R.string.chat_glad));
        translateTexts.add(getString(R.string.chat_glad));
        translateTexts.add(getString(R.string.chat_dont_ask_me));
        translateTexts.add(getString(R.string.chat_potom));
        translateTexts.add(getString(R.string.chat_potom));

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales volume to 0..1 as current over max media volume; for example current 7 of max 15
        // gives about 0.47 on both channels.
        leftVolume = curVolume / maxVolume;
        rightVolume = curVolume / maxVolume;
        // At most 4 sounds can play at once on the music stream.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        raws = new ArrayList<>();
        raws.add(R.raw.bdefault1);
        raws.add(R.raw.bdefault2);
        raws.add(R.raw.bdefault3);
        raws.add(R.raw.bdefault4);
        raws.add(R.raw.bdefault5);
        raws.add(R.raw.bdefault6);
        raws.add(R.raw.bdefault7);
        raws.add(R.raw.bdefault8);
        raws.add(R.raw.bdefault9);
        raws.add(R.raw.bdefault10);
        raws.add(R.raw.bhi1);
        raws.add(R.raw.bjalko1);
        raws.add(R.raw.bjalko2);
        raws.add(R.raw.bobida);
        raws.add(R.raw.mdefault1);
        raws.add(R.raw.mdefault2);
        raws.add(R.raw.mdefault3);
        raws.add(R.raw.mdefault4);
        raws.add(R.raw.mdefault5);
        raws.add(R.raw.mdefault6);
        raws.add(R.raw.mdefault7);
        raws.add(R.raw.mdefault8);
        raws.add(R.raw.mdefault9);
        raws.add(R.raw.mdefault10);
        raws.add(R.raw.mdefault11);
        raws.add(R.raw.mdefault12);
        raws.add(R.raw.mdefault13);
        raws.add(R.raw.mdefault14);
        raws.add(R.raw.mdefault15);
        raws.add(R.raw.mdefault16);
        raws.add(R.raw.mjalko1);
        raws.add(R.raw.buldog_fu);
        raws.add(R.raw.buldog_komne);
        raws.add(R.raw.buldog_lezat);
        raws.add(R.raw.buldog_radom);
        raws.add(R.raw.buldog_sidet);
        raws.add(R.raw.jak_fu);
        raws.add(R.raw.jak_komne);
        raws.add(R.raw.jak_lezat);
        raws.add(R.raw.jak_radom);
        raws.add(R.raw.jak_sidet);
        raws.add(R.raw.doberman_fu);
        raws.add(R.raw.doberman_komne);
        raws.add(R.raw.doberman_lezat);
        raws.add(R.raw.doberman_radom);
        raws.add(R.raw.doberman_sidet);
        raws.add(R.raw.iork_fu);
        raws.add(R.raw.iork_komne);
        raws.add(R.raw.iork_lezat);
        raws.add(R.raw.iork_radom);
        raws.add(R.raw.iork_sidet);
        raws.add(R.raw.korgi_fu);
        raws.add(R.raw.korgi_komne);
        raws.add(R.raw.korgi_lezat);
        raws.add(R.raw.korgi_radom);
        raws.add(R.raw.korgi_sidet);
        raws.add(R.raw.labrador_fu);
        raws.add(R.raw.labrador_komne);
        raws.add(R.raw.labrador_lezat);
        raws.add(R.raw.labrador_radom);
        raws.add(R.raw.labrador_sidet);
        raws.add(R.raw.mops_fu);
        raws.add(R.raw.mops_komne);
        raws.add(R.raw.mops_lezat);
        raws.add(R.raw.mops_radom);
        raws.add(R.raw.mops_sidet);
        raws.add(R.raw.ovcharka_fu);
        raws.add(R.raw.ovcharka_komne);
        raws.add(R.raw.ovcharka_lezat);
        raws.add(R.raw.ovcharka_radom);
        raws.add(R.raw.ovcharka_sidet);
        raws.add(R.raw.pudel_fu);
        raws.add(R.raw.pudel_komne);
        raws.add(R.raw.pudel_lezat);
        raws.add(R.raw.pudel_radom);
        raws.add(R.raw.pudel_sidet);
        raws.add(R.raw.taksa_fu);
        raws.add(R.raw.taksa_komne);
        raws.add(R.raw.taksa_lezat);
        raws.add(R.raw.taksa_radom);
        raws.add(R.raw.taksa_sidet);
        raws.add(R.raw.ch_fu);
        raws.add(R.raw.ch_co_mne);
        raws.add(R.raw.ch_lezat);
        raws.add(R.raw.ch_radom);
        raws.add(R.raw.ch_sidet);
        previousPhrases = new HashMap<>();
    }


    /**
     * Wires the back image, the speak image, the record button and the SoundPool load listener.
     */
    private void setListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random random = new Random();
                // nextInt(100) > 85 is true for 86..99, so about 14 in 100 taps show a rewarded
                // video, and only if it is already loaded.
                if (random.nextInt(100) > 85 && Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                    Appodeal.show(ChatWithDogActivity.this, Appodeal.REWARDED_VIDEO);
                }

                // This activity is finished, so it does not stay on the back stack under the new
                // DogMainActivity.
                Intent intent = new Intent(ChatWithDogActivity.this, DogMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The recognizer returns its result to onActivityResult under request code 10,
                // which that method checks.
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech recognition demo");
                // Checking resolveActivity first avoids launching an intent that no installed app
                // can handle; the toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 10);
                } else {
                    Toast.makeText(ChatWithDogActivity.this, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only the end of a press matters: the reply is picked at random and does not depend on
        // anything recorded, and start and cancel do nothing.
        speakDog.setRecordListener(new OnRecordListener() {
            @Override
            public void onRecord() {

            }

            @Override
            public void onRecordCancel() {

            }

            @Override
            public void onRecordFinish() {
                Random random = new Random();
                // nextInt(41) yields 0 to 40; for example index 3, 4 or 5 all give chat_not_under.
                currentIndex = random.nextInt(translateTexts.size());
                addMessageDog(translateTexts.get(currentIndex));
            }
        });

        // Plays each loaded sound as soon as it is ready
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays the sample that has just finished loading and ignores status.
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority,
                        no_loop, normal_playback_rate);
            }
        });
    }


    /**
     * Adds a left-side reply bubble with a 10-pixel top margin (setMargins takes pixels, not dp),
     * scrolls to it and counts it toward the next interstitial.
     */
    private void addMessageDog(String text) {
        View root = getLayoutInflater().inflate(R.layout.message_recive_layout, textContainer, false);
        TextView textMessage = root.findViewById(R.id.textMessage);
        textMessage.setText(text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,
                10,
                0, 0);
        root.setLayoutParams(params);
        textContainer.addView(root);
        // The scroll is posted so it runs after the new bubble has been laid out; scrolling at
        // once would use the container's old bottom and stop short of the new bubble.
        scrollContainerId.post(new Runnable() {
            @Override
            public void run() {
                scrollContainerId.scrollTo(0, textContainer.getBottom());
            }
        });
        showAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Index 0 is the recognizer's top-ranked match; the other alternatives are ignored.
            addMessageHuman(result.get(0));

        }
    }

    /**
     * Adds the user's bubble aligned to the end edge, then loads a sound for the phrase; playback
     * starts later in the load listener, not here.
     */
    private void addMessageHuman(String message) {
        View root = getLayoutInflater().inflate(R.layout.message_send_layout, textContainer, false);

        TextView textMessage = root.findViewById(R.id.textMessage);
        textMessage.setText(message);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,
                10,
                0, 0);
        params.gravity = Gravity.END;
        root.setLayoutParams(params);
        textContainer.addView(root);
        // The same phrase always gets the same sound
        if (message != null && previousPhrases.get(message) != null) {
            int soundResId = previousPhrases.get(message);
            // load is asynchronous and returns a new sample id; the sound plays when
            // onLoadComplete fires for it.
            mSoundId1 = mSoundPool1.load(this, soundResId, 1);
        } else if (message != null) {
            Random rand = new Random();

            // nextInt(86) yields 0 to 85; for example i = 10 picks R.raw.bhi1, which is then
            // stored for this phrase.
            int i = rand.nextInt(raws.size());
            previousPhrases.put(message, raws.get(i));
            mSoundId1 = mSoundPool1.load(this, raws.get(i), 1);
        }
        scrollContainerId.post(new Runnable() {
            @Override
            public void run() {
                scrollContainerId.scrollTo(0, textContainer.getBottom());
            }
        });
        // Human messages share the same countdown as dog replies, so any mix of five messages
        // triggers the first attempt.
        showAds();
    }

    @Override
    public void onBackPressed() {
        // Same 14-in-100 chance of a rewarded video as the back button.
        Random random = new Random();
        if (random.nextInt(100) > 85 && Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.show(this, Appodeal.REWARDED_VIDEO);
        }
        // super.onBackPressed is not called; a new DogMainActivity is started and this activity
        // is finished.
        startActivity(new Intent(this, DogMainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees all loaded samples; no load or play may follow on this pool.
        mSoundPool1.release();
    }

    // Shows an interstitial after the fifth message, then after every tenth
    private void showAds() {
        // Example: counterAds starts at 5 and reaches 0 on the fifth message, then is reset to 10,
        // so attempts fall on messages 5, 15, 25; when no interstitial is loaded the chance is
        // skipped and the next comes 10 messages later.
        counterAds--;
        if (counterAds == 0) {
            counterAds = 10;
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            }
        }
    }
}
