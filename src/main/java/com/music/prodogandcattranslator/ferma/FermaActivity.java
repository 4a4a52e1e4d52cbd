package com.music.prodogandcattranslator.ferma;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.music.prodogandcattranslator.R;

/**
 * The farm screen: it shows its layout with its title.
 */
public class FermaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ferma);
    }
}
