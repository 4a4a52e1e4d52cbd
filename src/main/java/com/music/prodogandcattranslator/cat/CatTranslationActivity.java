/*
 * Runs a speech-input screen that shows the recognized words and then plays one of fifteen cat
 * clips picked at random. Tapping speak launches the system recognizer with request code 10.
 * onActivityResult writes the top match into the text view, picks currentIndex and reveals play,
 * which init hides. Tapping play steps the interstitial countdown and loads raws[currentIndex]
 * into the SoundPool, whose load-complete listener starts playback. Back navigation may show a
 * rewarded video before returning to CatMainActivity.
 */
package com.music.prodogandcattranslator.cat;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.music.prodogandcattranslator.CatMainActivity;
import com.music.prodogandcattranslator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The picked clip and the ad countdown live in fields set by init and onActivityResult and read by
 * the click listeners.
 */
public class CatTranslationActivity extends AppCompatActivity {

    private ImageView speak, play, back;
    private TextView text;

    /**
     * This list holds the raw ids of t1 to t15 in the order they are added in init, so index 0
     * gives t1 and index 14 gives t15.
     */
    private List<Integer> raws;
    /**
     * currentIndex starts at 0 but is never used before onActivityResult sets it, because play
     * stays hidden until then.
     */
    private int currentIndex, secondIndex;

    AudioManager audioManager;
    float curVolume;
    float maxVolume;
    float leftVolume;
    float rightVolume;
    int priority = 1;
    int no_loop = 0;
    float normal_playback_rate = 1f;

    private SoundPool mSoundPool1;
    private int mStreamId;
    private int mSoundId1;

    /**
     * The countdown starts at 3, so the third play tap tries an interstitial. It then resets to 7,
     * so the next try comes on the tenth tap, then the seventeenth.
     */
    private int counterAds = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_translation);

        init();
        setListeners();

        initAppodeal();
    }

    private void initAppodeal() {

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
                Appodeal.BANNER, new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(@NonNull List<ApdInitializationError> errors) {
                        Appodeal.setBannerViewId(R.id.adView);
                        Appodeal.show(CatTranslationActivity.this, Appodeal.BANNER_VIEW);
                    }
                });

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
                Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(@NonNull List<ApdInitializationError> errors) {

                    }
                });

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
     * The countdown resets to 7 when it reaches 0 even if no interstitial is loaded, so that
     * chance is skipped rather than kept for the next tap.
     */
    private void showAds() {
        counterAds -= 1;

        if (counterAds == 0) {
            counterAds = 7;
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Only the values 84 to 99 out of 0 to 99 pass, giving about a 16% chance of trying a
        // rewarded video before leaving.
        int number = new Random().nextInt(100);
        if (number > 83) {
            if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                Appodeal.show(this, Appodeal.REWARDED_VIDEO);
            }
        }
        Intent intent = new Intent(this, CatMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSoundPool1.release();
    }

    private void init() {
        speak = findViewById(R.id.speak);
        play = findViewById(R.id.play);
        text = findViewById(R.id.text);

        // Play stays hidden until a recognition result arrives, so the first tap on it always has
        // a freshly picked index.
        play.setVisibility(View.GONE);
        // Get the audio manager:
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Get the current volume
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Get the maximum volume
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Calculate the volume to a number between 0 and 1
        leftVolume = curVolume / maxVolume;
        rightVolume = curVolume / maxVolume;

        // Up to 4 streams can play at once; repeated taps on play can stack clips up to that
        // limit.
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

        // back is looked up at the end of init, which still runs before setListeners attaches its
        // click handler.
        back = findViewById(R.id.back);
    }

    private void setListeners() {
        // Plays the sample whose load just completed. Earlier streams are not paused, so clips can
        // overlap, up to the pool's 4 streams.
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);
            }
        });

        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The free-form language model asks the recognizer for unrestricted speech rather
                // than search-style phrases.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // If no installed app can handle speech recognition, resolveActivity returns null;
                // in that case a toast is shown, because starting the intent would throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Request code 10 is the value that onActivityResult matches before it reads
                    // the results.
                    startActivityForResult(intent, 10);
                } else {
                    Toast.makeText(CatTranslationActivity.this, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAds();
                // The same index is replayed on every tap until a new speech result picks another
                // one.
                mSoundId1 = mSoundPool1.load(CatTranslationActivity.this, raws.get(currentIndex), 1);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = new Random().nextInt(100);
                if (number > 83) {
                    if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                        Appodeal.show(CatTranslationActivity.this, Appodeal.REWARDED_VIDEO);
                    }
                }
                Intent intent = new Intent(CatTranslationActivity.this, CatMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled recognition, another request code or a missing intent leaves the text,
        // currentIndex and the play button unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            List<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // EXTRA_RESULTS is ordered by decreasing confidence, so the first entry is the
            // recognizer's best match.
            text.setText(list.get(0));

            // nextInt(raws.size()) gives 0..14, so the pick is among t1..t15. The spoken text does
            // not influence the choice.
            currentIndex = new Random().nextInt(raws.size());
            // Play becomes visible only after currentIndex has been set just above, which keeps
            // the index and the button in step.
            play.setVisibility(View.VISIBLE);
        }
    }
}
