/*
 * Acts as the entry screen. The dog and cat faces open DogMainActivity and CatMainActivity.
 * game_button opens the activity class that Helper.getLastLevel returns for the "prefs"
 * preferences, and ferma_button opens FermaActivity. onCreate also logs a Firebase LOGIN event and
 * starts a pulse animation on game_button.
 */
package com.music.prodogandcattranslator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.music.prodogandcattranslator.ferma.FermaActivity;
import com.music.prodogandcattranslator.helper.Helper;

public class MainActivity extends AppCompatActivity {

    private RelativeLayout dogFace, catFace;
    private SharedPreferences prefs;
    private ImageView game_button, ferma_button;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must run first so the views and prefs exist when the listeners and the animation
        // use them.
        init();
        setListeners();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The LOGIN event is logged on each onCreate of this activity.
        bundle.putString(FirebaseAnalytics.Param.METHOD, "login");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        game_button.startAnimation(pulse);
    }

    private void init(){
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        dogFace = findViewById(R.id.dog_face);
        catFace = findViewById(R.id.cat_face);
        game_button = findViewById(R.id.game_button);
        ferma_button = findViewById(R.id.ferma_button);
    }

    private void setListeners() {
        dogFace.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, DogMainActivity.class);
            startActivity(intent);
        });

        catFace.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, CatMainActivity.class);
            startActivity(intent);
        });

        game_button.setOnClickListener(view->{
            // The target class is resolved at tap time, so it reflects prefs as they are at that
            // moment.
            Class levelActivity = Helper.getLastLevel(prefs);
            Intent intent = new Intent(MainActivity.this, levelActivity);
            startActivity(intent);
        });
        ferma_button.setOnClickListener(view->{
            Intent intent = new Intent(MainActivity.this, FermaActivity.class);
            startActivity(intent);
        });
    }
}
