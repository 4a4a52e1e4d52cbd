package com.music.prodogandcattranslator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The quiz game screen: it shows its layout with its title.
 */
public class VictorinaGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_victorina_game);
    }
}
