/*
 * Shows twenty image tiles that each play a cat sound clip, with banner, interstitial and
 * rewarded-video ads around them. onCreate inflates the layout, then init binds the views, reads
 * the music-stream volume and builds the SoundPool. setListeners then wires the taps, so it needs
 * the views and the pool to exist first. A tile tap steps the shared interstitial countdown
 * through showAds and asks the pool to load a raw clip, and the pool's load-complete listener
 * plays it. The back button and the system back key both may show a rewarded video, then start
 * CatMainActivity and finish this activity.
 */
package com.music.prodogandcattranslator.cat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.music.prodogandcattranslator.CatMainActivity;
import com.music.prodogandcattranslator.R;

import java.util.List;
import java.util.Random;

/**
 * The screen's state lives in instance fields that are set in init and read by the listeners;
 * nothing is restored from savedInstanceState.
 */
public class CatEmotionsActivity extends AppCompatActivity {

    private ImageView emotion1, emotion2, emotion3, emotion4, emotion5, emotion6, emotion7, emotion8, emotion9,
            emotion10, emotion11, emotion12, emotion13, emotion14, emotion15, emotion16, emotion17, emotion18,
            emotion19, emotion20, back;


    AudioManager audioManager;
    float curVolume;
    float maxVolume;
    /**
     * leftVolume and rightVolume are set once in init from the music-stream level at that moment,
     * and every play call reuses them, so changing the volume afterwards does not update these
     * values.
     */
    float leftVolume;
    float rightVolume;
    /**
     * These are passed unchanged to every play call: priority 1, a loop value of 0 so each clip
     * plays once, and rate 1 for normal speed.
     */
    int priority = 1;
    int no_loop = 0;
    float normal_playback_rate = 1f;

    private SoundPool mSoundPool1;
    /**
     * This holds the stream started by the most recent load completion, so the next completion can
     * pause it before playing the new one.
     */
    private int mStreamId;
    /**
     * This receives the sample id returned by each load; the listener plays the sampleId handed to
     * it instead of reading this field.
     */
    private int mSoundId1;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefEditor;

    /**
     * This is a countdown of taps, not a total. Starting at 4, the fourth tile tap reaches 0 and
     * tries an interstitial. It then resets to 9, so the next try comes on the thirteenth tap,
     * then the twenty-second, and so on.
     */
    private int counterAds = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_emotions);

        // init must come before setListeners, because the listeners are attached to the views and
        // the pool that init creates; in the other order those fields would still be null.
        init();
        setListeners();

        // The banner callback looks up R.id.adView, which exists only after setContentView has
        // inflated the layout.
        initAppodeal();
    }

    private void initAppodeal() {

        // Once banner initialization finishes, the banner is bound to the adView in the layout and
        // shown; the errors list is not inspected, so this happens whether or not errors were
        // reported.
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
                Appodeal.BANNER, new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(@NonNull List<ApdInitializationError> errors) {
                        Appodeal.setBannerViewId(R.id.adView);
                        Appodeal.show(CatEmotionsActivity.this, Appodeal.BANNER_VIEW);
                    }
                });

        // The interstitial callback does nothing; whether an interstitial is ready is checked only
        // later, in showAds, through isLoaded.
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
                Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(@NonNull List<ApdInitializationError> errors) {

                    }
                });

        // These interstitial callbacks are registered straight away rather than after
        // initialization, and every handler is empty, so ad events have no effect on the screen.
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

        // The rewarded-video callbacks are registered only inside the initialization callback, and
        // all of them are empty.
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@NonNull List<ApdInitializationError> list) {
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded(boolean b) {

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
                    public void onRewardedVideoFinished(double v, String s) {

                    }

                    @Override
                    public void onRewardedVideoClosed(boolean b) {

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
     * Each call lowers counterAds by one, and only the call that reaches 0 may show an
     * interstitial. The counter resets to 9 even when no interstitial is loaded, so a missed
     * chance is not retried until nine more taps.
     */
    private void showAds() {
        counterAds -= 1;

        if (counterAds == 0) {
            counterAds = 9;
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // nextInt(100) returns 0 to 99, and only 84 to 99 pass the test: 16 of the 100 values,
        // about a 16% chance. Even then, the rewarded video shows only if one is loaded.
        int number = new Random().nextInt(100);
        if (number > 83) {
            if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                Appodeal.show(this, Appodeal.REWARDED_VIDEO);
            }
        }
        // super.onBackPressed() is not called; this activity finishes itself. The intent
        // carries no flags and just starts CatMainActivity.
        Intent intent = new Intent(this, CatMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is created in init, so this relies on onCreate having run; release frees the
        // loaded samples and their streams.
        mSoundPool1.release();
    }

    private void init() {
        emotion1 = findViewById(R.id.emotion1);
        emotion2 = findViewById(R.id.emotion2);
        emotion3 = findViewById(R.id.emotion3);
        emotion4 = findViewById(R.id.emotion4);
        emotion5 = findViewById(R.id.emotion5);
        emotion6 = findViewById(R.id.emotion6);
        emotion7 = findViewById(R.id.emotion7);
        emotion8 = findViewById(R.id.emotion8);
        emotion9 = findViewById(R.id.emotion9);
        emotion10 = findViewById(R.id.emotion10);
        emotion11 = findViewById(R.id.emotion11);
        emotion12 = findViewById(R.id.emotion12);
        emotion13 = findViewById(R.id.emotion13);
        emotion14 = findViewById(R.id.emotion14);
        emotion15 = findViewById(R.id.emotion15);
        emotion16 = findViewById(R.id.emotion16);
        emotion17 = findViewById(R.id.emotion17);
        emotion18 = findViewById(R.id.emotion18);
        emotion19 = findViewById(R.id.emotion19);
        emotion20 = findViewById(R.id.emotion20);
        back = findViewById(R.id.back);

        // Get the audio manager:
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Get the current volume
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Get the maximum volume
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Calculate the volume to a number between 0 and 1
        leftVolume = curVolume / maxVolume;
        // Both channels get the same ratio. For example, a current level of 6 out of a maximum of
        // 15 gives 0.4 on each side.
        rightVolume = curVolume / maxVolume;


        // The pool allows at most 4 streams at once on the music stream; the load-complete
        // listener pauses the previous stream, which normally keeps only one clip playing.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    }

    private void setListeners() {
        // The on-screen back button runs the same steps as onBackPressed: maybe a rewarded video,
        // then CatMainActivity, then finish.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = new Random().nextInt(100);
                if (number > 83) {
                    if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(CatEmotionsActivity.this, Appodeal.REWARDED_VIDEO);
                    }
                }
                Intent intent = new Intent(CatEmotionsActivity.this, CatMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // This fires after every load and plays sampleId, the one that just finished loading.
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Pausing rather than stopping leaves the old stream held by the pool until it is
                // released in onDestroy or the pool reuses the slot.
                mSoundPool1.pause(mStreamId);
                // The returned stream id replaces mStreamId, so the next completed load pauses
                // this clip.
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);
            }
        });

        // load() returns the sample id right away, and playback happens later in onLoadComplete.
        // With rapid taps, each clip plays as its own load finishes, pausing the one before.
        // Every tap also counts toward the interstitial.
        emotion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown advances before the load starts, so a tap counts toward the
                // interstitial whether or not the clip ends up playing.
                showAds();
                // Tiles 1 to 18 map in order to the raw clips ke1 to ke18; each tap issues a new
                // load, and the clip is heard only when the listener receives it.
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke1, 1);
            }
        });

        emotion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke2, 1);
            }
        });

        emotion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke3, 1);
            }
        });

        emotion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke4, 1);
            }
        });

        emotion5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke5, 1);
            }
        });

        emotion6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke6, 1);
            }
        });

        emotion7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke7, 1);
            }
        });

        emotion8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke8, 1);
            }
        });

        emotion9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke9, 1);
            }
        });

        emotion10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                // Like the other tiles, this one loads the raw clip whose number matches the tile.
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke10, 1);
            }
        });

        emotion11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke11, 1);
            }
        });

        emotion12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke12, 1);
            }
        });

        emotion13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke13, 1);
            }
        });

        emotion14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke14, 1);
            }
        });

        emotion15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke15, 1);
            }
        });

        emotion16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke16, 1);
            }
        });

        emotion17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke17, 1);
            }
        });

        emotion18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.ke18, 1);
            }
        });

        emotion19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                // Tile 19 breaks the ke numbering and loads mr1.
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.mr1, 1);
            }
        });
        emotion20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                // Tile 20 loads mr3; no tile loads a clip named mr2.
                mSoundId1 = mSoundPool1.load(CatEmotionsActivity.this, R.raw.mr3, 1);
            }
        });

    }

}
