/*
 * Runs a clicker screen that plays one of three raw click sounds through a SoundPool, lets the
 * user cycle the chosen sound with left and right arrows, and shows Appodeal banner, interstitial
 * and rewarded video ads. onCreate calls init, then setListeners, then initAppodeal, because the
 * listeners need the views and the SoundPool that init creates. Each tap on the clicker counts
 * toward an interstitial and reloads the chosen sample, and the load-complete listener then plays
 * it. Back, by button or system key, may show a rewarded video, then opens DogMainActivity and
 * finishes.
 */
package com.music.prodogandcattranslator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ClickerActivity extends AppCompatActivity {
    float maxVolume;
    AudioManager audioManager;
    float curVolume;
    private ImageView back;
    private ImageView clicker;
    private TextView currentSound;
    /**
     * Both channel volumes are fixed in init, so later changes to the system volume are not picked
     * up.
     */
    float leftVolume;
    private ImageView left;
    private List<Integer> raws;
    float rightVolume;
    private ImageView right;
    /**
     * Id of the sample loaded by the last tap, kept so the next tap can unload it before loading
     * again.
     */
    private int mSoundId1;
    private SoundPool mSoundPool1;
    /**
     * Stream started by the last load-complete callback, paused before the next one starts.
     */
    private int mStreamId;
    int priority = 1;
    int no_loop = 0;
    float normal_playback_rate = 1f;
    private SharedPreferences.Editor prefEditor;
    private SharedPreferences prefs;
    private int counterAds = 5;
    /**
     * Index into raws, kept in the range 0 to 2 by the arrow listeners.
     */
    private int currentSoundInt = 0;
    private Integer countOfAdsInt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clicker);
        // init must run before setListeners, which dereferences mSoundPool1 and the views; in the
        // other order, setListeners would throw a NullPointerException.
        init();
        setListeners();
        initAppodeal();
    }

    private void initAppodeal() {

        // Banner, interstitial and rewarded video are initialized by three separate calls; the
        // banner is attached to R.id.adView and shown only once its own initialization callback
        // fires.
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> list) {
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(ClickerActivity.this, Appodeal.BANNER_VIEW);
            }
        });
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> list) {

            }
        });
        // All interstitial callbacks are empty, so showAds never learns whether an ad was actually
        // shown.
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
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> list) {
                // The rewarded video callbacks are registered only after that ad type finishes
                // initializing, and every body is empty, so ad events change no state here.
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

    @Override
    public void onBackPressed() {
        // nextInt(100) gives 0 to 99, so i > 85 holds for 86 to 99, 14 of 100 values; even then
        // the video shows only if one is already loaded.
        int i = new Random().nextInt(100);
        if (i > 85) {
            if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                Appodeal.show(ClickerActivity.this, Appodeal.REWARDED_VIDEO);
            }
        }
        // super is not called; DogMainActivity is started whether or not an ad was shown, and
        // this activity is finished.
        Intent intent = new Intent(this, DogMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's native resources; the pool must not be used after this.
        mSoundPool1.release();
    }


    // Shows an interstitial on the 5th click, then on every 12th click after that
    private void showAds() {
        // The countdown runs only while countOfAdsInt is below 5. counterAds starts at 5, so taps
        // 1 to 4 bring it down to 1. Tap 5 reaches 0, resets it to 12 and tries the ad, so the
        // next try is tap 17. If no interstitial is loaded, that turn is skipped and the count
        // still restarts.
        if (countOfAdsInt < 5) {
            counterAds--;
            if (counterAds == 0) {
                counterAds = 12;
                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(this, Appodeal.INTERSTITIAL);
                }
            }
        }
    }

    private void init() {
        clicker = findViewById(R.id.clicker);
        back = findViewById(R.id.back);
        currentSound = findViewById(R.id.currentSound);
        right = findViewById(R.id.right);
        left = findViewById(R.id.left);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // curVolume and maxVolume are float fields, so this divides as float; for example, volume
        // 7 of 15 gives about 0.47 for each channel.
        leftVolume = curVolume / maxVolume;
        rightVolume = curVolume / maxVolume;
        // Allows up to 4 streams at once on the music stream.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // The label starts at sound1 to match currentSoundInt 0.
        currentSound.setText(R.string.sound1);
        raws = new ArrayList<>();
        // Index 0, labeled sound 1, is click3, and index 2 is click1, so the label number runs
        // opposite to the file number.
        raws.add(R.raw.click3);
        raws.add(R.raw.click2);
        raws.add(R.raw.click1);
    }

    private void setListeners() {
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From 2 the index goes to 3 and wraps to 0, so the label shows sound 1; the new
                // choice takes effect on the next clicker tap.
                currentSoundInt++;
                if (currentSoundInt == 3) {
                    currentSoundInt = 0;
                }
                String text = getString(R.string.sound) + (currentSoundInt + 1);
                currentSound.setText(text);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From 0 the index goes to -1 and wraps to 2, so the label shows sound 3.
                currentSoundInt--;
                if (currentSoundInt == -1) {
                    currentSoundInt = 2;
                }
                String text = getString(R.string.sound) + (currentSoundInt + 1);
                currentSound.setText(text);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same 14 in 100 rewarded video chance and the same navigation as onBackPressed.
                int i = new Random().nextInt(100);
                if (i > 85) {
                    if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(ClickerActivity.this, Appodeal.REWARDED_VIDEO);
                    }
                }
                Intent intent = new Intent(ClickerActivity.this, DogMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Pausing the previous tap's stream first keeps rapid clicks from overlapping.
                mSoundPool1.pause(mStreamId);
                // Plays the sample id passed in, the one that has just finished loading.
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);
            }
        });
        clicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                // Each tap unloads the previous sample and loads the chosen one again. Playback
                // happens only in the load-complete listener, not here.
                mSoundPool1.unload(mSoundId1);
                // load returns the new sample id at once, before loading is done; raws.get relies
                // on currentSoundInt staying within 0 to 2.
                mSoundId1 = mSoundPool1.load(ClickerActivity.this, raws.get(currentSoundInt), 1);
            }
        });
    }

}
