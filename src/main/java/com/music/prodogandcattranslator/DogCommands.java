/*
 * Shows a screen of dog-command buttons that each play one recorded sound, with a radio button
 * choosing between two sets of recordings, and sets up Appodeal banner, interstitial and
 * rewarded-video ads. onCreate has to run init before setListeners, because the listeners are
 * attached to the views and the SoundPool that init looks up and creates. Each click calls showAds
 * to step a shared countdown and then asks the pool to load a raw resource. The pool's
 * load-complete listener pauses the stream played last and starts the new sample, so sound goes
 * from click to load to callback to play. Leaving by the back arrow or the system back key starts
 * DogMainActivity and finishes this screen, and onDestroy releases the pool.
 */
package com.music.prodogandcattranslator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.List;

public class DogCommands extends AppCompatActivity {

    private Button hello_command, how_are_you_command,good_boy_command,bad_command,love_command;
    private Button away_command, no_command,yes_command,who_command,arrest_command,stop_command;
    /**
     * brb decides which of the two recording sets a click loads; whenever it is not checked, the
     * second set in each listener is used.
     */
    private RadioButton mrb,brb;
    private ImageView back;
    /**
     * One pool is shared by every button and by the load-complete listener; it is created in init
     * and released in onDestroy, after which no load or play may be made on it.
     */
    private SoundPool mSoundPool1;
    private Button mesto,sidet,gulat,komne,radom,zdat,apport,dailapy;
    /**
     * Starts at 4, so the first wrap of the countdown in showAds comes on the fourth click; after
     * that each wrap is 11 clicks apart.
     */
    private int counterAds = 4;
    private Button good_girl;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefEditor;
    private static final String SUBSCRIBER = "SUBSCRIBER";
    /**
     * showAds only decrements counterAds while this value is below 5.
     */
    private Integer countOfAdsInt = 0;
    private String isSubscriber = "no";
    /**
     * mStreamId is the stream started by the latest load-complete callback and is the one paused
     * before the next sound plays; mSoundId1 takes the sample id returned by each load call.
     */
    private int mSoundId1,mStreamId;
    /**
     * These three values are passed to every play call: stream priority 1, loop count 0 so each
     * sound plays once, and a rate of 1.0 for normal speed.
     */
    int priority = 1;
    int no_loop = 0;
    float normal_playback_rate = 1.0f;
    AudioManager audioManager;
    /**
     * Left and right volume are worked out once in init from the music stream and reused for every
     * play call.
     */
    float curVolume,leftVolume,rightVolume,maxVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_commands);
        // Must come before setListeners, since the listeners are set on views and on the pool that
        // init creates.
        init();
        setListeners();
       // Runs after setContentView, so the banner view id used in the banner callback exists in
       // the inflated layout.
       initAppodeal();


    }

    private void initAppodeal() {
        String appKey = "YOUR_APPODEAL_APP_KEY";
        // Banner ads are initialized first; the callback runs once initialization finishes, which
        // can be after onCreate has returned.
        Appodeal.initialize(this, appKey, Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@NonNull List<ApdInitializationError> errors) {
                // The banner is bound to the adView in the layout and shown whatever the errors
                // list holds.
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(DogCommands.this, Appodeal.BANNER_VIEW);
            }
        });

        // Interstitials are initialized with the same key, and nothing is done when initialization
        // finishes.
        Appodeal.initialize(this,appKey,Appodeal.INTERSTITIAL,new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@NonNull List<ApdInitializationError> errors) {

            }
        });

        // These interstitial callbacks are registered at once, not after initialization, and every
        // handler is empty, so interstitial events change nothing on this screen.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {}

            @Override
            public void onInterstitialFailedToLoad() {}

            @Override
            public void onInterstitialShown() {}

            @Override
            public void onInterstitialShowFailed() {}

            @Override
            public void onInterstitialClicked() {}

            @Override
            public void onInterstitialClosed() {}

            @Override
            public void onInterstitialExpired() {}
        });

        // Rewarded video is initialized last, with the same key.
        Appodeal.initialize(this, appKey, Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@NonNull List<ApdInitializationError> errors) {
                // The rewarded-video callbacks are registered only after rewarded initialization
                // has finished; all of them are empty.
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded(boolean precache) {}

                    @Override
                    public void onRewardedVideoFailedToLoad() {}

                    @Override
                    public void onRewardedVideoShown() {}

                    @Override
                    public void onRewardedVideoShowFailed() {}

                    @Override
                    public void onRewardedVideoClicked() {}

                    @Override
                    public void onRewardedVideoFinished(double amount, String name) {}

                    @Override
                    public void onRewardedVideoClosed(boolean finished) {}

                    @Override
                    public void onRewardedVideoExpired() {

                    }
                });
            }
        });
    }

    private void setListeners() {
        // Each sound starts playing as soon as it has been loaded, stopping the previous one
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // The pool allows four streams at a time, but pausing the tracked stream first
                // means only the newest command is heard; because mStreamId is overwritten on each
                // play, only the latest stream can be paused this way.
                mSoundPool1.pause(mStreamId);
                // Plays sampleId, the sound whose load has just finished.
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);
            }

        });


        // Every command button below follows this pattern: step the ad countdown, then start
        // loading one of two raw resources picked by brb, with a load priority of 1. Nothing plays
        // inside onClick; playback starts in the load-complete listener. Each click loads a new
        // copy of the resource, even one loaded before, so samples pile up in the pool until it is
        // released.
        hello_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bhi1, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault8, 1);
                }
            }
        });

        how_are_you_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault1, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault15, 1);
                }
            }
        });
        good_boy_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault10, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault4, 1);
                }
            }
        });
        bad_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault4, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault1, 1);
                }
            }
        });
        love_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault2, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault14, 1);
                }
            }
        });
        away_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault7, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault2, 1);
                }
            }
        });
        no_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault6, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault5, 1);
                }
            }
        });
        yes_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault3, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault13, 1);
                }
            }
        });
        who_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault9, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault7, 1);
                }
            }
        });
        arrest_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault5, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault3, 1);
                }
            }
        });
        stop_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.bdefault8, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mdefault9, 1);
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DogMainActivity is started and this screen is finished, so it does not
                // stay on the back stack.
                Intent intent = new Intent(DogCommands.this, DogMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Same click pattern as the buttons above, with one b-suffixed and one m-suffixed resource
        // per button.
        mesto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mestob, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.mestom, 1);
                }
            }
        });

        sidet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.sidetb, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.sidetm, 1);
                }
            }
        });

        gulat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.gulatb, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.gulatm, 1);
                }
            }
        });

        komne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.komneb, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.komnem, 1);
                }
            }
        });

        radom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.radomb, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.radomm, 1);
                }
            }
        });
        zdat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.zdatb, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.zdatm, 1);
                }
            }
        });

        apport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.apportb, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.apportm, 1);
                }
            }
        });

        dailapy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.dailapub, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.dailapum, 1);
                }
            }
        });
        // Both branches load the same resource, so the radio choice has no effect on this button.
        good_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds();
                if(brb.isChecked()){
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.goodgirl, 1);
                }else{
                    mSoundId1 = mSoundPool1.load(DogCommands.this, R.raw.goodgirl, 1);
                }
            }
        });
    }




    @Override
    public void onBackPressed() {
        // Does the same as the back arrow: starts DogMainActivity and finishes this screen, so the
        // system back key does not simply return to the previous screen on the stack.
        Intent intent = new Intent(DogCommands.this,    DogMainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees every sample loaded by the clicks; the pool is not recreated, so it is
        // only usable between init and this call.
        mSoundPool1.release();
    }

    private void init(){

        // The volume is read from the music stream, the same stream the pool plays on.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The fields are floats, so the int volumes are divided as floats: a current volume of 7
        // out of a maximum of 15 gives 7/15 ≈ 0.47 for both channels, within the 0.0–1.0 range
        // play takes, where integer division would give 0.
        leftVolume = curVolume/maxVolume;
        rightVolume = curVolume/maxVolume;
        // Up to four streams can play at once on the music stream; the last argument is the
        // sample-rate quality value.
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

        // mrb and brb are the two sound-set radio buttons; the listeners read only brb.
        mrb = findViewById(R.id.radiom);
        brb = findViewById(R.id.radiob);
        back = findViewById(R.id.back);
        mesto = findViewById(R.id.mesto);
        sidet = findViewById(R.id.sidet);
        gulat = findViewById(R.id.gulat);
        komne = findViewById(R.id.komne);
        radom = findViewById(R.id.radom);
        zdat = findViewById(R.id.zdat);
        apport = findViewById(R.id.apport);
        dailapy = findViewById(R.id.dailapy);
        good_girl = findViewById(R.id.good_girl);


    }
    // Counts clicks down and restarts the countdown at 11 once it reaches zero
    private void showAds() {

        // Worked from the start: counterAds goes 4, 3, 2, 1, 0 over four clicks, is set to 11 on
        // reaching 0, and then needs eleven more clicks to reach 0 again.
        if (countOfAdsInt < 5) {
            counterAds--;

            if (counterAds == 0) {
                counterAds = 11;


            }
        }
    }

}
