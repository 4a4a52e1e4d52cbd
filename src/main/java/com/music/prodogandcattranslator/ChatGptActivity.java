package com.music.prodogandcattranslator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chat assistant screen: it shows its layout with its title.
 */
public class ChatGptActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_gpt);
    }
}
