/*
 * Plays a recorded dog command that the user picks with two taps: a breed image sets the current
 * breed, and one of five command tiles looks up the clip for that breed and command pair and loads
 * it into a SoundPool. Playback starts only in the pool's load-complete callback, which pauses the
 * previous stream before playing the new one. Each command tap also counts toward an interstitial
 * ad. The back arrow may show a rewarded video before it returns to DogMainActivity. The next and
 * back buttons swap between two scrolling screens of breeds, and onCreate must build the views and
 * the pool before it attaches listeners.
 */
package com.music.prodogandcattranslator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DogBreedSoundActivity extends AppCompatActivity {

    AudioManager audioManager;
    float curVolume;
    /**
     * Each key is a breed constant followed by a command constant, e.g. "HASKI" + "FU" =
     * "HASKIFU", and each value is a raw resource id. The map is filled by initDogSounds and read
     * only by playSound.
     */
    private Map<String, Integer> dogSounds;
    private SoundPool mSoundPool1;
    private int mSoundId1;
    int priority = 1;
    /**
     * These are passed straight to SoundPool.play: a loop count of 0 plays the clip once, and a
     * rate of 1f keeps its recorded speed.
     */
    int no_loop = 0;
    float normal_playback_rate = 1f;
    /**
     * Holds the stream last started by the load-complete listener, so the next load can pause it
     * first. It starts at 0 until the first clip plays.
     */
    private int mStreamId;
    private ImageView back;
    private TextView new_beerds;
    private TextView new_comands;

    private ScrollView first_screen;
    private ScrollView second_screen;
    /**
     * Only one of these two buttons is visible at a time; each one hides itself and shows the
     * other.
     */
    private ImageButton nextButton;
    private ImageButton backButton;
    float maxVolume;
    /**
     * Both channel gains are set once in init as curVolume / maxVolume. For example, a music
     * volume of 6 out of 15 gives 0.4 on each side, and later volume changes don't update these
     * fields.
     */
    float leftVolume;
    float rightVolume;

    //dogs
    private RelativeLayout sidetLayout;
    /**
     * These are the five command tiles; each click passes its own command constant to playSound.
     */
    private RelativeLayout radomLayout;
    private RelativeLayout komneLayout;
    private RelativeLayout lezatLayout;
    private RelativeLayout fuLayout;

    /**
     * These are the clickable breed rows; a click selects that breed and highlights the matching
     * image declared below.
     */
    private LinearLayout haski;
    private LinearLayout mops;
    private LinearLayout chihua;
    private LinearLayout ovcharka;
    private LinearLayout labrador;
    private LinearLayout taksa;
    private LinearLayout pudel;
    private LinearLayout corgi;
    private LinearLayout jack_rassel;
    private LinearLayout jork;
    private LinearLayout doberman;
    private LinearLayout fr_dog;
    private LinearLayout toi;
    private LinearLayout sharpei;
    private LinearLayout bokser;
    private LinearLayout shpic;

    /**
     * The border of each image marks the selection: green for the chosen breed, white for one that
     * was chosen before.
     */
    private CircleImageView haskiImage;
    private CircleImageView mopsImage;
    private CircleImageView chihuaImage;
    private CircleImageView ovcharkaImage;
    private CircleImageView labradorImage;
    private CircleImageView taksaImage;
    private CircleImageView pudelImage;
    private CircleImageView corgiImage;
    private CircleImageView jack_rasselImage;
    private CircleImageView jorkImage;
    private CircleImageView dobermanImage;
    private CircleImageView fr_dogImage;
    private CircleImageView toiImage;
    private CircleImageView sharpeiImage;
    private CircleImageView bokserImage;
    private CircleImageView shpicImage;

    private SharedPreferences prefs;
    private static final String SUBSCRIBER = "SUBSCRIBER";
    /**
     * Read once in init with "no" as the default, so a missing preference counts as no
     * subscription. Any other stored value skips the rewarded video on back.
     */
    private String isSubscriber = "no";
    /**
     * Stays null until the first breed tap, so that first tap has no earlier border to reset.
     */
    private CircleImageView selectedDog;
    /**
     * Defaults to DOG, so a command tapped before any breed is chosen plays the DOG clips, the
     * same set the fr_dog row selects.
     */
    private String selectedDogString = DOG;
    private final static String DOG = "DOG";
    private static final String SIDET = "SIDET";
    private static final String RADOM = "RADOM";
    private static final String KOMNE = "KOMNE";
    private static final String LEZAT = "LEZAT";
    private static final String FU = "FU";

    private final static String HASKI = "HASKI";
    private final static String MOPS = "MOPS";
    private final static String CHIHUA = "CHIHUA";
    private final static String OVCHARKA = "OVCHARKA";
    private final static String LABRADOR = "LABRADOR";

    private final static String TAKSA = "TAKSA";
    private final static String PUDEL = "PUDEL";
    private final static String CORGI = "CORGI";
    private final static String RASSEL = "RASSEL";
    private final static String JORK = "JORK";

    private final static String DOBERMAN = "DOBERMAN";
    private final static String TOI_NAME = "TOI";
    private final static String SHARPEI = "SHARPEI";
    private final static String BOKSER = "BOKSER";
    private static final String SHPIC = "SHPIC";

    private List<Integer> raws;
    /**
     * Counts down the taps left before the next interstitial check. Starting at 5 puts the first
     * check on the fifth command tap; after that showAds resets it to 10.
     */
    private int counterAds = 5;


    /**
     * The order matters. init creates the views and the SoundPool that setListeners dereferences.
     * initDogSounds can come last because the map is read only when a command is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_breed_sound);
        init();
        setListeners();
        initAppodeal();
        initDogSounds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's loaded samples and streams; the pool must not be used after this point.
        mSoundPool1.release();
    }

    /**
     * Binds every view, then reads the subscriber flag and the music volume a single time. Nothing
     * read here is refreshed while the activity lives.
     */
    private void init() {
        back = findViewById(R.id.back);
        new_beerds = findViewById(R.id.new_beerds);
        new_comands = findViewById(R.id.new_comands);
        first_screen = findViewById(R.id.first_screen);
        second_screen = findViewById(R.id.second_screen);

        sidetLayout = findViewById(R.id.sidetLayout);
        radomLayout = findViewById(R.id.radomLayout);
        komneLayout = findViewById(R.id.komneLayout);
        lezatLayout = findViewById(R.id.lezatLayout);
        fuLayout = findViewById(R.id.fuLayout);

        haskiImage = findViewById(R.id.haskiImage);
        mopsImage = findViewById(R.id.mopsImage);
        chihuaImage = findViewById(R.id.chihuaImage);
        ovcharkaImage = findViewById(R.id.ovcharkaImage);
        labradorImage = findViewById(R.id.labradorImage);
        taksaImage = findViewById(R.id.taksaImage);
        pudelImage = findViewById(R.id.pudelImage);
        corgiImage = findViewById(R.id.corgiImage);
        jack_rasselImage = findViewById(R.id.jack_rasselImage);
        jorkImage = findViewById(R.id.jorkImage);
        dobermanImage = findViewById(R.id.dobermanImage);
        fr_dogImage = findViewById(R.id.fr_dogImage);
        toiImage = findViewById(R.id.toiImage);
        sharpeiImage = findViewById(R.id.sharpeiImage);
        bokserImage = findViewById(R.id.bokserImage);
        shpicImage = findViewById(R.id.shpicImage);

        haski = findViewById(R.id.haski);
        mops = findViewById(R.id.mops);
        chihua = findViewById(R.id.chihua);
        ovcharka = findViewById(R.id.ovcharka);

        labrador = findViewById(R.id.labrador);
        taksa = findViewById(R.id.taksa);
        pudel = findViewById(R.id.pudel);
        corgi = findViewById(R.id.corgi);
        jack_rassel = findViewById(R.id.jack_rassel);

        jork = findViewById(R.id.jork);
        doberman = findViewById(R.id.doberman);
        fr_dog = findViewById(R.id.fr_dog);
        toi = findViewById(R.id.toi);
        sharpei = findViewById(R.id.sharpei);

        bokser = findViewById(R.id.bokser);
        shpic = findViewById(R.id.shpic);

        nextButton = findViewById(R.id.nextButton);
        backButton = findViewById(R.id.backButton);
        prefs = getSharedPreferences("prefs", Context.MODE_APPEND);
        isSubscriber = prefs.getString(SUBSCRIBER, "no");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        leftVolume = curVolume / maxVolume;
        rightVolume = curVolume / maxVolume;
        // Up to four streams may play at once on the music stream, though the load callback pauses
        // the previous stream before starting another.
        mSoundPool1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    }

    /**
     * Fills the lookup table with one clip per command for each breed listed here. A breed and
     * command pair missing from this table loads nothing when its tile is tapped.
     */
    private void initDogSounds() {
        dogSounds = new HashMap<>();
        dogSounds.put(DOG + FU, R.raw.buldog_fu);
        dogSounds.put(DOG + KOMNE, R.raw.buldog_komne);
        dogSounds.put(DOG + LEZAT, R.raw.buldog_lezat);
        dogSounds.put(DOG + RADOM, R.raw.buldog_radom);
        dogSounds.put(DOG + SIDET, R.raw.buldog_sidet);
        dogSounds.put(RASSEL + FU, R.raw.jak_fu);
        dogSounds.put(RASSEL + KOMNE, R.raw.jak_komne);
        dogSounds.put(RASSEL + LEZAT, R.raw.jak_lezat);
        dogSounds.put(RASSEL + RADOM, R.raw.jak_radom);
        dogSounds.put(RASSEL + SIDET, R.raw.jak_sidet);
        dogSounds.put(DOBERMAN + FU, R.raw.doberman_fu);
        dogSounds.put(DOBERMAN + KOMNE, R.raw.doberman_komne);
        dogSounds.put(DOBERMAN + LEZAT, R.raw.doberman_lezat);
        dogSounds.put(DOBERMAN + RADOM, R.raw.doberman_radom);
        dogSounds.put(DOBERMAN + SIDET, R.raw.doberman_sidet);
        dogSounds.put(JORK + FU, R.raw.iork_fu);
        dogSounds.put(JORK + KOMNE, R.raw.iork_komne);
        dogSounds.put(JORK + LEZAT, R.raw.iork_lezat);
        dogSounds.put(JORK + RADOM, R.raw.iork_radom);
        dogSounds.put(JORK + SIDET, R.raw.iork_sidet);
        dogSounds.put(CORGI + FU, R.raw.korgi_fu);
        dogSounds.put(CORGI + KOMNE, R.raw.korgi_komne);
        dogSounds.put(CORGI + LEZAT, R.raw.korgi_lezat);
        dogSounds.put(CORGI + RADOM, R.raw.korgi_radom);
        dogSounds.put(CORGI + SIDET, R.raw.korgi_sidet);
        dogSounds.put(LABRADOR + FU, R.raw.labrador_fu);
        dogSounds.put(LABRADOR + KOMNE, R.raw.labrador_komne);
        dogSounds.put(LABRADOR + LEZAT, R.raw.labrador_lezat);
        dogSounds.put(LABRADOR + RADOM, R.raw.labrador_radom);
        dogSounds.put(LABRADOR + SIDET, R.raw.labrador_sidet);
        dogSounds.put(MOPS + FU, R.raw.mops_fu);
        dogSounds.put(MOPS + KOMNE, R.raw.mops_komne);
        dogSounds.put(MOPS + LEZAT, R.raw.mops_lezat);
        dogSounds.put(MOPS + RADOM, R.raw.mops_radom);
        dogSounds.put(MOPS + SIDET, R.raw.mops_sidet);
        dogSounds.put(OVCHARKA + FU, R.raw.ovcharka_fu);
        dogSounds.put(OVCHARKA + KOMNE, R.raw.ovcharka_komne);
        dogSounds.put(OVCHARKA + LEZAT, R.raw.ovcharka_lezat);
        dogSounds.put(OVCHARKA + RADOM, R.raw.ovcharka_radom);
        dogSounds.put(OVCHARKA + SIDET, R.raw.ovcharka_sidet);
        dogSounds.put(PUDEL + FU, R.raw.pudel_fu);
        dogSounds.put(PUDEL + KOMNE, R.raw.pudel_komne);
        dogSounds.put(PUDEL + LEZAT, R.raw.pudel_lezat);
        dogSounds.put(PUDEL + RADOM, R.raw.pudel_radom);
        dogSounds.put(PUDEL + SIDET, R.raw.pudel_sidet);
        dogSounds.put(TAKSA + FU, R.raw.taksa_fu);
        dogSounds.put(TAKSA + KOMNE, R.raw.taksa_komne);
        dogSounds.put(TAKSA + LEZAT, R.raw.taksa_lezat);
        dogSounds.put(TAKSA + RADOM, R.raw.taksa_radom);
        dogSounds.put(TAKSA + SIDET, R.raw.taksa_sidet);

        dogSounds.put(HASKI + FU, R.raw.haski_fu);
        dogSounds.put(HASKI + KOMNE, R.raw.haski_komne);
        dogSounds.put(HASKI + LEZAT, R.raw.haski_lezat);
        dogSounds.put(HASKI + RADOM, R.raw.haski_radom);
        dogSounds.put(HASKI + SIDET, R.raw.haski_sidet);

        dogSounds.put(CHIHUA + FU, R.raw.ch_fu);
        dogSounds.put(CHIHUA + KOMNE, R.raw.ch_co_mne);
        dogSounds.put(CHIHUA + LEZAT, R.raw.ch_lezat);
        dogSounds.put(CHIHUA + RADOM, R.raw.ch_radom);
        dogSounds.put(CHIHUA + SIDET, R.raw.ch_sidet);
    }

    /**
     * Attaches every touch handler and starts the two label animations. It needs init to have run,
     * because it uses the views and mSoundPool1 directly.
     */
    private void setListeners() {
        // Each load started by playSound ends here. The callback ignores status and plays the
        // sample that has just loaded, sampleId.
        mSoundPool1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool,
                                       int sampleId,
                                       int status) {
                // Pausing the last stream first means only the newest command is heard. Before the
                // first play, mStreamId is still 0, and pause has no effect on a stream that isn't
                // playing.
                mSoundPool1.pause(mStreamId);
                mStreamId = mSoundPool1.play(sampleId, leftVolume, rightVolume,
                        priority, no_loop, normal_playback_rate);
            }
        });
        // The command tiles differ only in the constant they append to the breed prefix in
        // playSound.
        sidetLayout.setOnClickListener(clickView -> {
            playSound(SIDET);
        });
        radomLayout.setOnClickListener(clickView -> {
            playSound(RADOM);

        });
        komneLayout.setOnClickListener(clickView -> {
            playSound(KOMNE);

        });
        lezatLayout.setOnClickListener(clickView -> {
            playSound(LEZAT);
        });
        fuLayout.setOnClickListener(clickView -> {
            playSound(FU);
        });
        // Next and back swap which breed screen is visible. INVISIBLE keeps the hidden screen's
        // layout space rather than collapsing it.
        nextButton.setOnClickListener(clickView -> {
            first_screen.setVisibility(View.INVISIBLE);
            second_screen.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
        });
        backButton.setOnClickListener(clickView -> {
            first_screen.setVisibility(View.VISIBLE);
            second_screen.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        });
        // Each label gets its own Animation instance from the same pulse resource. Both labels
        // open this app's store page.
        Animation mAnimationPulseSound = AnimationUtils.loadAnimation(this, R.anim.pulse_sound);
        new_beerds.startAnimation(mAnimationPulseSound);
        new_beerds.setOnClickListener(clickView -> {
            openDialogPlayMarket();
        });

        Animation mAnimationPulseSound1 = AnimationUtils.loadAnimation(this, R.anim.pulse_sound);
        new_comands.startAnimation(mAnimationPulseSound1);
        new_comands.setOnClickListener(clickView -> {
            openDialogPlayMarket();
        });
        // Without a subscription, a loaded rewarded video is shown when nextInt(100) lands on 86
        // through 99, which is 14 of the 100 values. The activity starts DogMainActivity and
        // finishes itself in every case, right after show is called.
        back.setOnClickListener(clickView -> {
            if (isSubscriber.equals("no")
                    && new Random().nextInt(100) > 85
                    && Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                Appodeal.show(this, Appodeal.REWARDED_VIDEO);
            }
            Intent intent = new Intent(this, DogMainActivity.class);
            startActivity(intent);
            finish();
        });

        // Each breed handler resets the previous image's border to white, rings its own image in
        // rgb(60, 179, 113) and stores its constant as the key prefix. Tapping the same breed
        // twice just repaints the same border green.
        haski.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            haskiImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = haskiImage;
            selectedDogString = HASKI;
        });
        mops.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            mopsImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = mopsImage;
            selectedDogString = MOPS;
        });

        chihua.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            chihuaImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = chihuaImage;
            selectedDogString = CHIHUA;
        });
        ovcharka.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            ovcharkaImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = ovcharkaImage;
            selectedDogString = OVCHARKA;
        });
        labrador.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            labradorImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = labradorImage;
            selectedDogString = LABRADOR;
        });
        taksa.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            taksaImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = taksaImage;
            selectedDogString = TAKSA;
        });
        pudel.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            pudelImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = pudelImage;
            selectedDogString = PUDEL;
        });
        corgi.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            corgiImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = corgiImage;
            selectedDogString = CORGI;
        });
        jack_rassel.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            jack_rasselImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = jack_rasselImage;
            selectedDogString = RASSEL;
        });
        jork.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            jorkImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = jorkImage;
            selectedDogString = JORK;
        });
        doberman.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            dobermanImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = dobermanImage;
            selectedDogString = DOBERMAN;
        });
        // This row stores DOG, the same prefix that is used before any breed has been chosen.
        fr_dog.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            fr_dogImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = fr_dogImage;
            selectedDogString = DOG;
        });
        toi.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            toiImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = toiImage;
            selectedDogString = TOI_NAME;
        });
        sharpei.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            sharpeiImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = sharpeiImage;
            selectedDogString = SHARPEI;
        });
        bokser.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            bokserImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = bokserImage;
            selectedDogString = BOKSER;
        });
        shpic.setOnClickListener(clickView -> {
            if (selectedDog != null) {
                selectedDog.setBorderColor(Color.WHITE);
            }
            shpicImage.setBorderColor(Color.rgb(60, 179, 113));
            selectedDog = shpicImage;
            selectedDogString = SHPIC;
        });


    }

    /**
     * Builds the key from the current breed and the tapped command, e.g. "MOPS" + "SIDET" =
     * "MOPSSIDET". showAds runs first, so a tap on a pair with no clip still advances the ad
     * counter.
     */
    private void playSound(String sound) {
        showAds();
        // A pair that is not in the map returns null, and then nothing is loaded or played.
        if (dogSounds.get(selectedDogString + sound) != null) {
            int soundWav = dogSounds.get(selectedDogString + sound).intValue();
            // Playback does not start here. It starts in the load-complete listener once the pool
            // has decoded this sample, and that listener plays this sample.
            mSoundId1 = mSoundPool1.load(this, soundWav, 1);
        }

    }

    /**
     * Tracing from the initial 5: calls one to four leave 4 down to 1, and the fifth reaches 0,
     * resets to 10 and shows an interstitial if one is loaded. After that, every tenth tap is
     * checked. When no ad is loaded the counter still resets, so that turn passes without an ad.
     */
    private void showAds() {
        --counterAds;
        if (counterAds == 0) {
            counterAds = 10;
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            }
        }
    }

    /**
     * Initializes the ad SDK separately for banner, interstitial and rewarded video. The banner is
     * bound to R.id.adView and shown only after its initialization finishes. Interstitial
     * callbacks are registered immediately, and rewarded callbacks only inside their
     * initialization callback.
     */
    private void initAppodeal() {
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
                Appodeal.BANNER, new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(@NonNull List<ApdInitializationError> list) {
                        Appodeal.setBannerViewId(R.id.adView);
                        Appodeal.show(DogBreedSoundActivity.this, Appodeal.BANNER_VIEW);
                    }
                });
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
                Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(@NonNull List<ApdInitializationError> list) {
                    }
                });
        // These callbacks have empty bodies, so when interstitials appear depends only on the
        // isLoaded check in showAds.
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
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
                Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
                    @Override
                    public void onInitializationFinished(@NonNull List<ApdInitializationError> list) {
                        // Registered only once rewarded initialization finishes. The back handler
                        // relies on isLoaded rather than on these events.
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
     * Opens this app's listing through the market scheme. NO_HISTORY removes the store activity
     * from the stack once the user leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as its
     * own task. If no app handles market links, the web listing for the same package id is opened
     * instead.
     */
    private void openDialogPlayMarket() {
        final String appPackageName = getApplicationContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
