/*
 * Sets the activity_leve6l layout and nothing else; without a baseInit call, no board, sound or
 * ads are prepared.
 */
package com.music.prodogandcattranslator.levels;

import android.os.Bundle;

import com.music.prodogandcattranslator.R;

public class Leve6lActivity extends AbstractAcivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leve6l);
    }
}
