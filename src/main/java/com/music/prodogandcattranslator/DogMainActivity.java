/*
 * Hub screen for the dog features, where each button opens another activity and the back button
 * returns to MainActivity. onCreate binds the buttons and builds a premium dialog in init,
 * attaches click handlers in setListeners, and then initializes Appodeal banner, interstitial and
 * rewarded-video ads. One button opens a two-button dialog that links to another app in the store,
 * with a web fallback when no store app handles the link. A separate helper shows the premium
 * dialog, whose button plays a rewarded video when one is loaded or otherwise shows a
 * connection-problem dialog.
 */
package com.music.prodogandcattranslator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class DogMainActivity extends AppCompatActivity {

    private ImageView back;
    private Button chatWithDog;
    private Button clickerButton;
    private Button dogTranslator;
    private Button emotions;
    private Button commands;
    private Button translate;
    private Button hideAds;
    private Button refToNewApp;
    private Button helpU;
    private Button soundBreed;
    private Button chatGpt;
    private Button gameVictorina;
    /**
     * Built once in init from premium_layout, then shown and wired by showPremiumDilog.
     */
    public Dialog premiumDilog;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_main);

        // The views must be bound in init before setListeners attaches handlers to them.
        init();
        setListeners();

        initAppodeal();
    }


    /**
     * Same ad setup as in DogEmotionsActivity, with the banner bound to this layout's adView. The
     * interstitial and rewarded callbacks are empty, so ad events change nothing on this screen.
     */
    private void initAppodeal() {

        String appKey = "YOUR_APPODEAL_APP_KEY";

        Appodeal.initialize(this, appKey, Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> errors) {
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(DogMainActivity.this, Appodeal.BANNER_VIEW);
            }
        });

        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> errors) {

            }
        });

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
     * Binds the buttons this screen uses and prepares the premium dialog without showing it.
     */
    private void init() {
        back = findViewById(R.id.back);
        refToNewApp = findViewById(R.id.refToNewApp);
        chatWithDog = findViewById(R.id.chat_with_dog);
        soundBreed = findViewById(R.id.soundBreed);
        clickerButton = findViewById(R.id.dog_clicker);
        dogTranslator = findViewById(R.id.dog_translation);
        emotions = findViewById(R.id.emotions);
        commands = findViewById(R.id.commands);
        translate = findViewById(R.id.translate);
        chatGpt = findViewById(R.id.chatGpt);
        gameVictorina = findViewById(R.id.gameVictorina);
        premiumDilog = new Dialog(this);
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content is set.
        premiumDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premiumDilog.setContentView(R.layout.premium_layout);
        // The transparent window background lets the layout's own shape and corners show instead
        // of the default dialog frame.
        premiumDilog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setListeners() {
        // Back starts MainActivity as a new activity and finishes this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Opens a two-button dialog built from string resources. The first button sends the user
        // to the store page and the second only closes the dialog.
        refToNewApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlatDialog flatDialog = new FlatDialog(DogMainActivity.this);
                String title = getString(R.string.pro_version_l);
                String subtitle = getString(R.string.open_pro_version);
                String firstButton = getString(R.string.open_v);
                String secondButton = getString(R.string.close_label);
                flatDialog.setTitle(title)
                        .setSubtitle(subtitle)
                        .setFirstButtonText(firstButton)
                        .setSecondButtonText(secondButton)
                        .withFirstButtonListner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDialogPlayMarket();
                                // The dialog is dismissed after the store intent is launched, so
                                // it is already gone when the user comes back.
                                flatDialog.dismiss();
                            }
                        })
                        .withSecondButtonListner(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                flatDialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // These feature buttons start their activities without calling finish, so back from them
        // returns to this screen. The back button above does finish, so it does not return here.
        gameVictorina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, VictorinaGameActivity.class);
                startActivity(intent);
            }
        });

        chatGpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, ChatGptActivity.class);
                startActivity(intent);
            }
        });
        chatWithDog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, ChatWithDogActivity.class);
                startActivity(intent);
            }
        });

        soundBreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, DogBreedSoundActivity.class);
                startActivity(intent);
            }
        });

        clickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, ClickerActivity.class);
                startActivity(intent);
            }
        });

        dogTranslator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, DogTranslatorActivity.class);
                startActivity(intent);
            }
        });

        emotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, DogEmotionsActivity.class);
                startActivity(intent);
            }
        });
        commands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, DogCommands.class);
                startActivity(intent);
            }
        });
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DogMainActivity.this, DogTranslationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The click handler is set again each time the dialog is shown, replacing the earlier one. If
     * no rewarded video is loaded, the user gets the lost-connection dialog instead.
     */
    private void showPremiumDilog() {
        AppCompatButton button = premiumDilog.findViewById(R.id.premium_show_ad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                    Appodeal.show(DogMainActivity.this, Appodeal.REWARDED_VIDEO);
                } else {
                    showLostConnectionDialog();
                }
            }
        });
        premiumDilog.show();
    }

    /**
     * A one-button dialog that shows the pr_conn string and closes itself on "Ok".
     */
    private void showLostConnectionDialog() {
        FlatDialog flatDialog = new FlatDialog(this);

        flatDialog.setTitle(getString(R.string.pr_conn))
                .setFirstButtonText("Ok")
                .withFirstButtonListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flatDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds a market-scheme view intent for the store page, with no history entry and in its own
     * new task. If no app handles the market scheme, ActivityNotFoundException is caught and the
     * same page opens over http in a browser.
     */
    private void openDialogPlayMarket() {
        Uri uri = Uri.parse("market://details?id=com.musicdogtranslaitor");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_DOCUMENT with MULTIPLE_TASK opens the store in a separate task. NO_HISTORY keeps it
        // off the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Fall back to the web store page when no market app is installed
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=com.musicdogtranslaitor")));
        }
    }

}
