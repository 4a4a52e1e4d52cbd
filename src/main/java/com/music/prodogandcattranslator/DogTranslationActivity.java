/*
 * Turns a spoken phrase into a dog sound and plays it, with ads around that flow. The speak button
 * starts the system speech recognizer; onActivityResult takes the top result and picks an index
 * into the raws list of sound resources, remembering it per phrase in previousPhrases. The play
 * button loads that resource into a SoundPool, and the load-complete listener plays it. init must
 * run before setListeners, because the listeners use the views and mSoundPool1 that init creates.
 * Banner, interstitial and rewarded ads are set up in initAppodeal; interstitials are paced by a
 * tap counter in showAds, and rewarded videos may appear when leaving the screen.
 */
package com.music.prodogandcattranslator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DogTranslationActivity extends AppCompatActivity {

    private ImageView speak;
    private ImageView play;
    private TextView text;
    /**
     * currentIndex is the position in raws of the sound for the last recognized phrase; it is
     * written only in onActivityResult and read by the play button.
     */
    private int mSoundId1, currentIndex, secondIndex;
    private int mStreamId;
    private SoundPool mSoundPool1;
    private List<Integer> raws;
    /**
     * Maps each recognized phrase to its index in raws for the life of this activity instance
     * only; nothing here saves it, so a new instance starts with an empty map.
     */
    private Map<String, Integer> previousPhrases;


    /**
     * Both volumes are read once in init, so volume changes made later while the screen is open do
     * not change playback level.
     */
    float maxVolume;
    float curVolume ;
    AudioManager audioManager;
    private SharedPreferences prefs;
    private SharedPreferences prefs2;
    private SharedPreferences.Editor prefEditor;
    private ImageView back;

    /**
     * The next three values are passed straight to SoundPool.play: priority 1, a loop count of 0
     * so the sample plays once, and a rate of 1 for normal speed.
     */
    int priority = 1;
    int no_loop = 0;
    float normal_playback_rate = 1f;
    float leftVolume;
    float rightVolume;

    /**
     * Countdown of play taps until the next interstitial attempt; starting at 4 makes the fourth
     * tap the first trigger, after which showAds resets it to 8.
     */
    private int counterAds = 4;
    /**
     * showAds only counts taps while this value is below 5.
     */
    private Integer countOfAdsInt = 0;
    private static final String SUBSCRIBER = "SUBSCRIBER";
    private String isSubscriber = "no";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_translation);
        // init comes first because setListeners dereferences speak, play, back and mSoundPool1,
        // which would be null otherwise.
        init();
        setListeners();

        initAppodeal();

    }

    private void initAppodeal() {
        // Each ad type is initialized with its own call; the banner view is bound and shown only
        // once its initialization has finished.
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> list) {
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(DogTranslationActivity.this, Appodeal.BANNER_VIEW);
            }
        });

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> list) {
            }
        });
        InterstitialCallbacks interstitialCallbacks = new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                // Called when interstitial is loaded
            }

            @Override
            public void onInterstitialFailedToLoad() {
                // Called when interstitial is failed to load
            }

            @Override
            public void onInterstitialShown() {
                // Called when interstitial is shown
            }

            @Override
            public void onInterstitialShowFailed() {
                // Called when interstitial failed to show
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
        };
        // The interstitial callbacks are registered before any interstitial can be shown by
        // showAds.
        Appodeal.setInterstitialCallbacks(interstitialCallbacks);

        //init rewarded video
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> list) {
                //initialize RewardedVideo callback listener
                RewardedVideoCallbacks rewardedVideoCallbacks = new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoShown() {

                    }

                    @Override
                    public void onRewardedVideoLoaded(boolean precache) {
                        // Сallback function, which is triggered when RewardedVideo is loaded
                    }

                    @Override
                    public void onRewardedVideoFailedToLoad() {
                        // Сallback function, which is triggered when RewardedVideo failed to load
                    }

                    @Override
                    public void onRewardedVideoShowFailed() {
                        // Сallback function, which is triggered when RewardedVideo failed to show
                    }

                    @Override
                    public void onRewardedVideoFinished(double amount, @Nullable String name) {
                        // Сallback function, which is triggered when the user has finished watching RewardedVideo
                    }

                    @Override
                    public void onRewardedVideoClosed(boolean finished) {
                        // Сallback function, which is triggered when RewardedVideo is closed
                    }

                    @Override
                    public void onRewardedVideoClicked() {
                        // Сallback function, which is triggered when RewardedVideo is clicked
                    }

                    @Override
                    public void onRewardedVideoExpired() {
                        // Сallback function, which is triggered when the loaded RewardedVideo is expired
                    }
                };
                Appodeal.setRewardedVideoCallbacks(rewardedVideoCallbacks);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // nextInt(100) yields 0 to 99, and only 86 to 99 pass the check, so a rewarded video is
        // attempted on about 14 of every 100 back presses, and only if one is already loaded.
        int random = new Random().nextInt(100);
        if (random > 85){
            if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.show(this, Appodeal.REWARDED_VIDEO);
        }}
        // super.onBackPressed() is not called; back starts DogMainActivity and finishes this
        // activity.
        startActivity(new Intent(this, DogMainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool and its loaded samples; any load or play on mSoundPool1 after this point
        // cannot succeed.
        mSoundPool1.release();
    }

    /**
     * Trace from the start: taps 1 to 3 take counterAds from 4 to 1, tap 4 reaches 0, resets it to
     * 8 and shows an interstitial if one is loaded, then every eighth tap repeats this. If none is
     * loaded, that turn is skipped and the count still restarts at 8.
     */
    private void showAds() {
        if (countOfAdsInt < 5) {
            counterAds--;
            if (counterAds == 0){
                counterAds = 8;
                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(this, Appodeal.INTERSTITIAL);
                }
            }
        }

    }

    private void init() {
        previousPhrases = new HashMap<>();
        speak = findViewById(R.id.speak);
        play = findViewById(R.id.play);
        text = findViewById(R.id.text);
        // Play stays hidden until a phrase has been recognized, so it cannot be tapped before
        // onActivityResult has chosen currentIndex.
        play.setVisibility(View.GONE);

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream volume is turned into SoundPool's 0 to 1 scale, for example 9 of a maximum 15
        // gives 0.6 on both channels.
        leftVolume = curVolume / maxVolume;
        rightVolume = curVolume / maxVolume;
        // Up to 4 streams may sound at once on the music stream.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

        // The order of this list fixes the indices stored in previousPhrases, so inserting or
        // reordering entries changes which sound a given index plays.
        raws = new ArrayList<>();
        raws.add(R.raw.l1);
        raws.add(R.raw.l2);
        raws.add(R.raw.l3);
        raws.add(R.raw.l4);
        raws.add(R.raw.l5);
        raws.add(R.raw.l6);
        raws.add(R.raw.l7);
        raws.add(R.raw.l8);
        raws.add(R.raw.l9);
        raws.add(R.raw.l10);
        raws.add(R.raw.l11);
        raws.add(R.raw.l12);
        raws.add(R.raw.l13);
        raws.add(R.raw.l14);
        raws.add(R.raw.l15);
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




        back = findViewById(R.id.back);
    }

    private void setListeners() {
        // SoundPool.load is asynchronous, so playback has to start from this listener rather than
        // right after the load call.
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Every completed load plays the sample that finished, so each tap on play sounds
                // once its own load completes. Volumes come from the ratio captured in init.
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority,no_loop, normal_playback_rate);
            }
        });
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free-form recognition; the result comes back to onActivityResult under request
                // code 10.
                Intent intent = new Intent (RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                // resolveActivity returns null when no installed app can handle speech
                // recognition, in which case only a short toast is shown.
                if (intent.resolveActivity(getPackageManager())!=null){
                    startActivityForResult(intent, 10);
                }else {
                    Toast.makeText(DogTranslationActivity.this,"Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad pacing runs before the sound load on every play tap, so the interstitial
                // count follows play taps, not recognized phrases.
                showAds();
                // Each tap loads the chosen resource again, giving a new sample id, and that
                // completed load is what triggers playback in the listener above.
                mSoundId1 = mSoundPool1.load(DogTranslationActivity.this, raws.get(currentIndex), 1);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same chance and loaded check as onBackPressed; the move to DogMainActivity
                // happens whether or not an ad is shown.
                int random = new Random().nextInt(100);
                if (random > 85) {
                    if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(DogTranslationActivity.this, Appodeal.REWARDED_VIDEO);
                    }
                }
                Intent intent = new Intent(DogTranslationActivity.this, DogMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the speech request started by the speak button, code 10, is handled; other request
        // codes fall through with no effect.
        switch (requestCode){
            case 10:
                if (resultCode == RESULT_OK && data!= null){
                    // The recognizer returns candidate phrases best match first, so index 0 is
                    // taken as the spoken phrase and also shown in the text view.
                    ArrayList<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    text.setText(texts.get(0));
                    String phrase = texts.get(0);
                    // the same phrase always maps to the same randomly chosen sound
                    if (phrase != null && previousPhrases.get(phrase) != null) {
                        // A stored index is reused, so saying the same phrase again, for example
                        // "sit" twice, sets the same currentIndex and plays the same sound.
                        int storedIndex = previousPhrases.get(phrase);
                        if (storedIndex != -1) {
                            currentIndex = storedIndex;
                        } else {
                            // nextInt(raws.size()) gives 0 to size-1; with 70 entries that is
                            // 0..69, so every entry can be picked.
                            int i = new Random().nextInt(raws.size());
                            previousPhrases.put(phrase, i);
                            currentIndex = i;
                        }
                    } else if (phrase != null) {
                        int i = new Random().nextInt(raws.size());
                        previousPhrases.put(phrase, i);
                        currentIndex = i;
                   }
                    // Play becomes visible after the first successful result and stays visible for
                    // later phrases.
                    play.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
