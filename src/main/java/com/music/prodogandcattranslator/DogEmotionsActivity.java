/*
 * Plays one of sixteen dog-emotion sound clips when its animated tile is tapped, and shows
 * Appodeal banner, interstitial and rewarded ads around that use. onCreate first binds the views
 * and builds a single SoundPool in init, then wires the listeners, then starts the ad SDK. A tap
 * counts toward the next interstitial through showAds and asks the pool to load the clip. The
 * pool's load-complete listener then pauses the previous stream and plays the sample that just
 * finished loading. The back button and the system back key both start DogMainActivity and finish
 * this screen, sometimes showing a rewarded video first.
 */
package com.music.prodogandcattranslator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class DogEmotionsActivity extends AppCompatActivity {

    /**
     * Sixteen tiles, each bound in init and given its own click listener in setListeners that
     * loads the matching raw clip e1 to e16.
     */
    private GifImageView emotion1;
    private GifImageView emotion2;
    private GifImageView emotion3;
    private GifImageView emotion4;
    private GifImageView emotion5;
    private GifImageView emotion6;
    private GifImageView emotion7;
    private GifImageView emotion8;
    private GifImageView emotion9;
    private GifImageView emotion10;
    private GifImageView emotion11;
    private GifImageView emotion12;
    private GifImageView emotion13;
    private GifImageView emotion14;
    private GifImageView emotion15;
    private GifImageView emotion16;
    private ImageView back;
    /**
     * The one pool shared by every tile. init creates it, setListeners attaches its load listener,
     * and onDestroy releases it, so it must exist before any listener runs.
     */
    private SoundPool mSoundPool1;
    private int mSoundId1;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefEditor;
    AudioManager audioManager;

    // Current volume
    float curVolume;

    // Volume (0 --> 1)
    float leftVolume;
    float rightVolume;

    // Maximum sound stream volume.
    float maxVolume;

    // Play priority
    int priority = 1;

    // No repeat.
    int no_loop = 0;

    // Normal playback speed (1.0f)
    float normal_playback_rate = 1f;
    /**
     * Stream id returned by the last play call, kept so the next load-complete can pause that clip
     * before starting a new one.
     */
    private int mStreamId;
    /**
     * Countdown of emotion taps left before the next interstitial attempt. It starts at 4 and
     * showAds resets it to 11 after each attempt.
     */
    private int counterAds = 4;
    /**
     * Gate checked by showAds, which counts taps only while this stays below 5.
     */
    private Integer countOfAdsInt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_emotions);

        // init must run before setListeners, because the listeners dereference the views and
        // mSoundPool1 that init assigns.
        init();
        setListeners();

        initAppodeal();
    }


    /**
     * Initializes banner, interstitial and rewarded-video ads as three separate calls with the
     * same key. Only the banner does work when its initialization finishes: it is attached to the
     * adView of this layout and shown.
     */
    private void initAppodeal() {

        String appKey = "YOUR_APPODEAL_APP_KEY";

        Appodeal.initialize(this, appKey, Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> errors) {
                // The banner view id is set before show so the banner is placed into this layout's
                // adView.
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(DogEmotionsActivity.this, Appodeal.BANNER_VIEW);
            }
        });

        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> errors) {

            }
        });

        // Every interstitial callback is empty, so showAds learns ad state only by polling
        // Appodeal.isLoaded.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {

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


        Appodeal.initialize(this, appKey, Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> errors) {
                // Rewarded callbacks are registered only after rewarded initialization finishes,
                // and all of them are empty, so a finished or closed video triggers nothing here.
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
                    public void onRewardedVideoFinished(double v, @Nullable String s) {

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
 * System back behaves exactly like the on-screen back button in setListeners.
 */
@Override
    public void onBackPressed() {
    Random rand = new Random();
    // nextInt(100) returns 0 to 99, and n > 85 holds for 86 to 99. That is 14 of the 100 values,
    // about a 14% chance of trying a rewarded video.
    int n = rand.nextInt(100);
    if (n>85) {
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.show(DogEmotionsActivity.this, Appodeal.REWARDED_VIDEO);
        }
    }
        // Navigation happens whether or not an ad was shown. It starts DogMainActivity as a new
        // activity rather than returning to an existing one, then closes this screen.
        Intent intent = new Intent(DogEmotionsActivity.this, DogMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool and every sample loaded into it. Any stream still playing stops, and
        // the pool must not be used afterwards.
        mSoundPool1.release();
    }


    /**
     * Each tap decrements counterAds, and an interstitial is tried only when it reaches 0. For
     * example, starting from 4, the attempts fall on taps 4, 15, 26 and so on, every 11 taps after
     * the first. If no interstitial is loaded at that moment, the attempt is skipped and the
     * countdown still restarts at 11.
     */
    private void showAds() {
        if (countOfAdsInt < 5) {
            counterAds--;

            if (counterAds == 0) {
                counterAds = 11;

                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(DogEmotionsActivity.this, Appodeal.INTERSTITIAL);
                }
            }
        }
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
        back = findViewById(R.id.back);

        // AudioManager audio settings for adjusting the volume
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Current volume Index of particular stream type.
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Get the maximum volume index for a particular stream type.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Volumn (0 --> 1)
        leftVolume = curVolume / maxVolume;
        // For example, a current index of 7 with a maximum of 15 gives 7/15, about 0.47, used for
        // both channels.
        rightVolume = curVolume / maxVolume;

        // Allows up to 4 simultaneous streams on the music stream. The last argument is the source
        // quality.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

    }

    private void setListeners() {

        // On-screen back: the same 14% rewarded-video chance as onBackPressed, then it opens
        // DogMainActivity and finishes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rand = new Random();
                int n = rand.nextInt(100);
                if (n > 85) {
                    if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(DogEmotionsActivity.this, Appodeal.REWARDED_VIDEO);
                    }
                }
                Intent intent = new Intent(DogEmotionsActivity.this, DogMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // SoundPool.load is asynchronous, so playback is started here once a clip is ready rather
        // than in the click handler.
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                // Pausing the last stream before playing keeps a quick second tap from overlapping
                // the previous clip.
                mSoundPool1.pause(mStreamId);

                // This plays the sample id passed in, the clip whose load has just finished.
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);

            }
        });

        // Every tile follows this pattern: count the tap toward an interstitial, then queue its
        // clip. Each tap loads the clip again into the pool and gets a new sample id. Playback
        // starts later in the load-complete listener.
        emotion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e1, 1);
            }
        });

        emotion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e2, 1);
            }
        });
        emotion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e3, 1);
            }
        });
        emotion4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e4, 1);
            }
        });
        emotion5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e5, 1);
            }
        });
        emotion6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e6, 1);
            }
        });
        emotion7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e7, 1);
            }
        });
        emotion8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e8, 1);
            }
        });
        emotion9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e9, 1);
            }
        });
        emotion10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e10, 1);
            }
        });
        emotion11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e11, 1);
            }
        });
        emotion12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e12, 1);
            }
        });
        emotion13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e13, 1);
            }
        });
        emotion14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e14, 1);
            }
        });
        emotion15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e15, 1);
            }
        });
        // The last tile plays e16, following the same tap pattern as the other fifteen.
        emotion16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();

                mSoundId1 = mSoundPool1.load(DogEmotionsActivity.this, R.raw.e16, 1);
            }
        });
    }
}
