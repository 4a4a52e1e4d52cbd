/*
 * Plays cat or "meow" sound samples when command buttons are tapped and sets up banner,
 * interstitial and rewarded ads through the Appodeal library. onCreate binds the views and creates
 * the SoundPool in init(), attaches the listeners, then starts the ad setup. Each command tap
 * first advances a shared ad counter, then loads a raw sample; the SoundPool load-complete
 * listener plays whatever finished loading, so playback is driven by load completion rather than
 * by the click. Back navigation, by system key or on-screen arrow, may show a rewarded video and
 * always returns to CatMainActivity.
 */
package com.music.prodogandcattranslator.cat;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.music.prodogandcattranslator.CatMainActivity;
import com.music.prodogandcattranslator.R;

import java.util.Random;

/**
 * Screen of fixed cat commands with two voice variants chosen by a radio button, plus four extra
 * sample buttons.
 */
public class CatCommandsActivity extends AppCompatActivity {

    /**
     * Eleven command buttons; each picks between a c-numbered and a k-numbered raw sample with the
     * same number.
     */
    private Button hello_command, how_are_you_command, good_boy_command, bad_command, love_command, away_command, no_command, yes_command, who_command, arrest_command, stop_command;
    /**
     * Extra sound buttons that always load their own sample, whatever the radio selection.
     */
    private Button mr1, mr2, mr3, mr4;
    private SoundPool mSoundPool1;
    /**
     * Holds the id returned by the most recent load() call; playback uses the id passed to the
     * load-complete listener instead.
     */
    private int mSoundId1;
    /**
     * Id of the stream last started in the load-complete listener, paused before the next sample
     * starts.
     */
    private int mStreamId;
    int priority = 1; // Приоритет воспроизведения звука
    int no_loop = 0; // Количество повторений воспроизведения звука (0 - без повторений)
    float normal_playback_rate = 1.0f; // Скорость воспроизведения (0,5 - 2,0)

    /**
     * brb decides the sample variant for the command buttons.
     */
    private RadioButton mrb, brb;
    private ImageView back;

    AudioManager audioManager;
    /**
     * leftVolume and rightVolume are curVolume / maxVolume, a 0.0 to 1.0 ratio taken as SoundPool
     * channel volume.
     */
    float curVolume, leftVolume, rightVolume, maxVolume;

    /**
     * Countdown of taps until the next interstitial attempt; showAds() decrements it before
     * testing.
     */
    private int counterAds = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_commands);

        // Must run before setListeners(), which dereferences the SoundPool and the views that
        // init() assigns.
        init();

        setListeners();


        // Ads are set up last, after all views and listeners exist.
        initAppodeal();
    }

    /**
     * Starts three separate initializations, one for each ad type, all with the same app key.
     */
    private void initAppodeal() {

        Appodeal.initialize(this,
                "YOUR_APPODEAL_APP_KEY",
                Appodeal.BANNER,
                errors -> {
                    // The banner is bound to R.id.adView and shown whether or not errors are
                    // reported.
                    Appodeal.setBannerViewId(R.id.adView);
                    Appodeal.show(CatCommandsActivity.this, Appodeal.BANNER_VIEW);
                });
        // The interstitial is only set up here; showAds() decides when it is displayed.
        Appodeal.initialize(this,
                "YOUR_APPODEAL_APP_KEY",
                Appodeal.INTERSTITIAL,
                errors -> {

                });
        // Interstitial callbacks are registered right after the initialize call, not inside its
        // completion lambda.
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
        // Rewarded videos are shown only from the two back-navigation paths.
        Appodeal.initialize(this,
                "YOUR_APPODEAL_APP_KEY",
                Appodeal.REWARDED_VIDEO,
                errors -> {
                    // These callbacks are registered only once rewarded-video initialization
                    // reports completion.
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
                });

    }
    /**
     * Called at the start of every command and extra-sound click. Starting from 4, the first
     * attempt comes on the 4th tap, then on the 12th, 20th and so on.
     */
    private void showAds() {
        if (--counterAds==0) {
            // The counter is reset even when no interstitial is loaded, so a missed attempt waits
            // another 8 taps.
            counterAds = 8;
            // Showing only a loaded interstitial means nothing is displayed, and no wait happens,
            // when loading has not finished.
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(CatCommandsActivity.this, Appodeal.INTERSTITIAL);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // nextInt(100) gives 0 to 99, and values 86 to 99 pass, so about 14 back presses in 100
        // try a rewarded video.
        if (new Random().nextInt(100)>85){
            if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
                Appodeal.show(CatCommandsActivity.this, Appodeal.REWARDED_VIDEO);
            }
        }
        // super.onBackPressed() is not called, so the default back handling does not run. Instead,
        // a new CatMainActivity is started, and this activity is finished.
        Intent intent = new Intent(CatCommandsActivity.this, CatMainActivity.class);
        // The main screen is started whether or not an ad was shown.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every sample and stream the pool holds; the pool is not used after this point.
        mSoundPool1.release();
    }

    private void setListeners() {
        // All sound output goes through this single listener, which fires once for each load()
        // made by the click handlers.
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Pausing the previous stream first means a new sample cuts off the one still
                // playing instead of overlapping it.
                mSoundPool1.pause(mStreamId);
                // Plays sampleId, the sample whose load just completed. The load status is not
                // checked. Volumes are the ratios computed once in init().
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);
            }
        });
        // Every command listener below follows this same pattern, differing only in the sample
        // numbers.
        hello_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                // When brb is not checked, the k-numbered sample is used, whether or not mrb is
                // checked.
                if (brb.isChecked()) {
                    // Each tap loads the sample again and gets a new sample id, which the
                    // load-complete listener plays once that load finishes.
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c1, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k1, 1);

            }
        });

        how_are_you_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c2, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k2, 1);

            }
        });

        good_boy_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c3, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k3, 1);

            }
        });

        bad_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c4, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k4, 1);

            }
        });

        love_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c5, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k5, 1);

            }
        });

        away_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c6, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k6, 1);

            }
        });

        no_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c7, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k7, 1);

            }
        });

        yes_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c8, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k8, 1);

            }
        });

        who_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c9, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k9, 1);

            }
        });

        arrest_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c10, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k10, 1);

            }
        });

        stop_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                if (brb.isChecked()) {
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.c11, 1);
                } else
                    mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.k11, 1);

            }
        });

        // The mr buttons skip the radio check and load a fixed sample each.
        mr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.mr1, 1);

            }
        });

        mr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.mr2, 1);

            }
        });

        mr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.mr3, 1);

            }
        });

        mr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAds();

                mSoundId1 = mSoundPool1.load(CatCommandsActivity.this, R.raw.mr4, 1);

            }
        });


        // Mirrors onBackPressed, but here values 84 to 99 pass, so about 16 taps in 100 try a
        // rewarded video.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new Random().nextInt(100)>83){
                    if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
                        Appodeal.show(CatCommandsActivity.this, Appodeal.REWARDED_VIDEO);
                    }
                }

                Intent intent = new Intent(CatCommandsActivity.this, CatMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Must run after setContentView, since findViewById looks up views in the inflated
     * activity_cat_commands layout.
     */
    private void init() {

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // The volume is read once here, so volume changes made later on this screen do not affect
        // playback volume.
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: current volume 7 of a maximum of 15 gives 7 / 15 ≈ 0.47 on both channels. The
        // float fields make this a real division, not an integer one.
        leftVolume = curVolume / maxVolume;
        rightVolume = curVolume / maxVolume;

        // Allows at most 4 simultaneous streams on the music stream type, the same stream the
        // volume ratio is read from.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);


        hello_command = findViewById(R.id.hello_command);
        how_are_you_command = findViewById(R.id.how_are_you_command);
        good_boy_command = findViewById(R.id.good_boy_command);
        bad_command = findViewById(R.id.bad_command);
        love_command = findViewById(R.id.love_command);
        away_command = findViewById(R.id.away_command);
        no_command = findViewById(R.id.no_command);
        yes_command = findViewById(R.id.yes_command);
        who_command = findViewById(R.id.who_command);
        arrest_command = findViewById(R.id.arrest_command);
        stop_command = findViewById(R.id.stop_command);


        // The radio buttons are looked up by the ids radiom and radiob.
        mrb = findViewById(R.id.radiom);
        brb = findViewById(R.id.radiob);

        // On-screen back arrow, handled separately from the system back key.
        back = findViewById(R.id.back);

        // Each mr button plays the raw sample with the matching name.
        mr1 = findViewById(R.id.mr1);
        mr2 = findViewById(R.id.mr2);
        mr3 = findViewById(R.id.mr3);
        mr4 = findViewById(R.id.mr4);
    }
}
