/*
 * Shows the cat hub layout and wires five controls: four buttons each start one cat screen on top
 * of this hub, and the back image starts the app's start screen and then finishes the hub.
 * onCreate must inflate the layout before init looks up the views, and init must run before
 * setListeners, which uses the fields that init fills.
 */
package com.music.prodogandcattranslator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.music.prodogandcattranslator.cat.CatCommandsActivity;
import com.music.prodogandcattranslator.cat.CatEmotionsActivity;
import com.music.prodogandcattranslator.cat.CatTranslationActivity;
import com.music.prodogandcattranslator.cat.ChatWithTheCatActivity;

/**
 * Hub screen for the cat features, the twin of DogMainActivity: each button starts its own
 * activity, and back starts MainActivity.
 */
public class CatMainActivity extends AppCompatActivity {

    /**
     * These fields are null until init runs.
     */
    private ImageView back;
    private Button commands;
    private Button emotions;
    private Button translate;
    private Button chatCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_main);
        init();
        setListeners();
    }

    private void init() {
        back = findViewById(R.id.back);
        commands = findViewById(R.id.commands);
        emotions = findViewById(R.id.emotions);
        translate = findViewById(R.id.translate);
        chatCat = findViewById(R.id.chatCat);
    }

    private void setListeners() {
        back.setOnClickListener(v -> {
            startActivity(new Intent(CatMainActivity.this, MainActivity.class));
            // Finishing removes the hub from the back stack, so system back from the start screen
            // does not return here. The other buttons do not finish, so the hub stays open beneath
            // their screens.
            finish();
        });
        commands.setOnClickListener(v -> startActivity(new Intent(CatMainActivity.this, CatCommandsActivity.class)));
        emotions.setOnClickListener(v -> startActivity(new Intent(CatMainActivity.this, CatEmotionsActivity.class)));
        translate.setOnClickListener(v -> startActivity(new Intent(CatMainActivity.this, CatTranslationActivity.class)));
        chatCat.setOnClickListener(v -> startActivity(new Intent(CatMainActivity.this, ChatWithTheCatActivity.class)));
    }
}
