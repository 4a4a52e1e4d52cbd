/*
 * Shows a dog translation screen. Holding the record button changes the status text. Releasing it
 * picks a random entry from translateTexts, shows it and counts one step toward an interstitial
 * ad. init creates the views, volume, SoundPool and lists that setListeners wires, so onCreate
 * must call them in that order. currentIndex is shared state: the record listener and
 * onActivityResult write it, and the play button reads it. Both the back button and the system
 * back press may show a rewarded video, then open DogMainActivity and finish this screen.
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

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.emrekose.recordbutton.OnRecordListener;
import com.emrekose.recordbutton.RecordButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DogTranslatorActivity extends AppCompatActivity {

    /**
     * Set in init to the current music volume as a fraction of the maximum, then passed to
     * SoundPool.play.
     */
    float leftVolume; //сила звука в левом канале
    float rightVolume; //сила звука в правом канале
    int priority = 1; //приоритет потока
    int no_loop = 0; //зацикленность воспроизведения (0 - нет, -1 - зациклить)
    float normal_playback_rate = 1f; //скорость воспроизведения (0.5 - половинная, 2 - двойная и так далее)

    /**
     * Stream id returned by the last SoundPool.play call in the load-complete listener.
     */
    private int mStreamId;
    private int mSoundId1;
    private SoundPool mSoundPool1;
    private SharedPreferences prefs2;
    private SharedPreferences.Editor prefEditor;
    private SharedPreferences prefs;

    private RecordButton speak;
    private TextView text;
    private ImageView play, back;

    /**
     * currentIndex indexes translateTexts. onRecordFinish and onActivityResult set it, and the
     * play button reads it, so play repeats the last picked text.
     */
    private int currentIndex, secondIndex;
    private List<String> translateTexts;
    private List<Integer> raws;
    AudioManager audioManager;
    float curVolume ; // текущая громкость
    float maxVolume ; // максимальная громкость

    /**
     * Calls to showAds left before the next interstitial attempt. It starts at 5 and is reset to 7
     * after each attempt.
     */
    private int counterAds = 5;
    /**
     * showAds only counts down while this stays below 5.
     */
    private Integer countOfAdsInt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_translator);
        // init must run before setListeners, which dereferences the views, SoundPool and lists
        // that init creates.
        init();
        setListeners();
        initAppodeal();
    }

    /**
     * Initializes the ad SDK once per ad type. The banner is bound to R.id.adView and shown only
     * after its initialization finishes. Interstitial callbacks are registered right away, and
     * rewarded video callbacks only after that type finishes initializing. Every callback body is
     * empty, so ad events change nothing on this screen.
     */
    private void initAppodeal() {
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",  Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> errors) {
                // The view id is set before showing BANNER_VIEW so the banner is placed in this
                // layout's ad container.
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(DogTranslatorActivity.this, Appodeal.BANNER_VIEW);
            }
        });
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> errors) { }
        });
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) { }
            @Override
            public void onInterstitialFailedToLoad() { }
            @Override
            public void onInterstitialShown() { }
            @Override
            public void onInterstitialShowFailed() { }
            @Override
            public void onInterstitialClicked() { }
            @Override
            public void onInterstitialClosed() { }
            @Override
            public void onInterstitialExpired() { }
        });

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> errors) {
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded(boolean isPrecache) { }
                    @Override
                    public void onRewardedVideoFailedToLoad() { }
                    @Override
                    public void onRewardedVideoShown() { }
                    @Override
                    public void onRewardedVideoShowFailed() { }
                    @Override
                    public void onRewardedVideoFinished(double amount, String name) { }
                    @Override
                    public void onRewardedVideoClosed(boolean finished) { }
                    @Override
                    public void onRewardedVideoExpired() { }
                    @Override
                    public void onRewardedVideoClicked() { }
                });
            }
        });
    }

    /**
     * super is not called; this activity is finished here after starting the new
     * DogMainActivity.
     */
    @Override
    public void onBackPressed() {
        // nextInt(100) gives 0..99, so only 86..99 pass. That is 14 of 100, about a 14% chance of
        // a rewarded video, and only when one is loaded.
        Random r = new Random();
        int value = r.nextInt(100);
        if(value > 85){
            if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) ) {
                Appodeal.show(DogTranslatorActivity.this, Appodeal.REWARDED_VIDEO);
            }
        }
        // Navigation runs whether or not an ad was shown.
        Intent intent = new Intent(DogTranslatorActivity.this, DogMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // init creates the SoundPool in onCreate, so it is set by the time this runs.
        mSoundPool1.release();
    }

    /**
     * Counts calls and attempts an interstitial every few calls. Starting from 5, calls one to
     * four bring counterAds down to 1. The fifth call reaches 0, resets the counter to 7 and shows
     * the ad if loaded, so the next attempt comes on the twelfth call. If no interstitial is
     * loaded, the counter still resets and that chance is skipped.
     */
    private void showAds(){
        if(countOfAdsInt < 5)
        if(--this.counterAds == 0){
            this.counterAds = 7;
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL) ) {
                Appodeal.show(DogTranslatorActivity.this, Appodeal.INTERSTITIAL);
            }
        }
    }

    /**
     * Looks up views, computes channel volume, creates the SoundPool and fills the text list. play
     * starts hidden until onActivityResult reveals it.
     */
    private void init(){
        speak = findViewById(R.id.speak);
        play = findViewById(R.id.play);
        text = findViewById(R.id.text);
        play.setVisibility(View.GONE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC ) ;
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC ) ;
        // Both channels use the same ratio. For example, a music volume of 6 with a maximum of 15
        // gives 0.4.
        leftVolume = curVolume/maxVolume;
        rightVolume = curVolume/maxVolume;

        // Allows up to 4 simultaneous streams on the music stream type.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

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

        // Insertion order fixes each text's index. The random picks use nextInt(34), which reaches
        // only indexes 0..33, that is t1 through t34.
        translateTexts = new ArrayList<>();
        translateTexts.add(getString(R.string.t1));
        translateTexts.add(getString(R.string.t2));
        translateTexts.add(getString(R.string.t3));
        translateTexts.add(getString(R.string.t4));
        translateTexts.add(getString(R.string.t5));
        translateTexts.add(getString(R.string.t6));
        translateTexts.add(getString(R.string.t7));
        translateTexts.add(getString(R.string.t8));
        translateTexts.add(getString(R.string.t9));
        translateTexts.add(getString(R.string.t10));
        translateTexts.add(getString(R.string.t11));
        translateTexts.add(getString(R.string.t12));
        translateTexts.add(getString(R.string.t13));
        translateTexts.add(getString(R.string.t14));
        translateTexts.add(getString(R.string.t15));
        translateTexts.add(getString(R.string.t16));
        translateTexts.add(getString(R.string.t17));
        translateTexts.add(getString(R.string.t18));
        translateTexts.add(getString(R.string.t19));
        translateTexts.add(getString(R.string.t20));
        translateTexts.add(getString(R.string.t21));
        translateTexts.add(getString(R.string.t22));
        translateTexts.add(getString(R.string.t23));
        translateTexts.add(getString(R.string.t24));
        translateTexts.add(getString(R.string.t25));
        translateTexts.add(getString(R.string.t26));
        translateTexts.add(getString(R.string.t27));
        translateTexts.add(getString(R.string.t28));
        translateTexts.add(getString(R.string.t29));
        translateTexts.add(getString(R.string.t30));
        translateTexts.add(getString(R.string.t31));
        translateTexts.add(getString(R.string.t32));
        translateTexts.add(getString(R.string.t33));
        translateTexts.add(getString(R.string.t34));
        translateTexts.add(getString(R.string.t35));
        translateTexts.add(getString(R.string.rain));
        translateTexts.add(getString(R.string.smth_going));
        translateTexts.add(getString(R.string.smels));
        translateTexts.add(getString(R.string.eat_eat));
        translateTexts.add(getString(R.string.time));
        translateTexts.add(getString(R.string.mb_puppy));
        translateTexts.add(getString(R.string.awesome));


    }

    /**
     * Wires the SoundPool, record button, play and back views, all of which init must already have
     * created.
     */
    private void setListeners() {

        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Fires each time a sample finishes loading. It plays mSoundId1 once at normal
                // rate, using the volumes from init, and keeps the returned stream id in
                // mStreamId.
                mStreamId = mSoundPool1.play(mSoundId1, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);
            }
        });

        speak.setRecordListener(new OnRecordListener() {
            @Override
            public void onRecord() {
                // While recording, the status line shows the recording message; a cancel replaces
                // it with the please-wait text.
                text.setText(R.string.records);
            }

            @Override
            public void onRecordCancel() {
                text.setText(R.string.please_wait);
            }

            @Override
            public void onRecordFinish() {
                // Each finished recording picks a fresh index from 0..33, independent of the
                // audio, counts one showAds call, then shows that text.
                Random generator = new Random();
                currentIndex = generator.nextInt(34);
                showAds();
                text.setText(translateTexts.get(currentIndex));
            }
        });
        // Shows the last picked text again and also counts toward the interstitial. If nothing was
        // picked yet, currentIndex is still 0, so the first text appears.
        play.setOnClickListener(view -> {
            showAds();
            text.setText(translateTexts.get(currentIndex));
        });

        // Same random rewarded-video chance and navigation as onBackPressed.
        back.setOnClickListener(view->{
            Random r = new Random();
            int value = r.nextInt(100);
            if(value > 85){
                if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO) ) {
                    Appodeal.show(DogTranslatorActivity.this, Appodeal.REWARDED_VIDEO);
                }
            }
            Intent intent = new Intent(DogTranslatorActivity.this, DogMainActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with an OK result and non-null data is handled. It picks a new
        // index and makes play visible, but leaves the text unchanged until play is tapped.
        if (requestCode == 10 && resultCode == RESULT_OK &&
                null != data) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Random generator = new Random();
            currentIndex = generator.nextInt(34);
            play.setVisibility(View.VISIBLE);
        }

    }
}
