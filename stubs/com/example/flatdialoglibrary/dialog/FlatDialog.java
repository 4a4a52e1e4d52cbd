/*
 * Builds a vertical layout holding a title, a subtitle and two buttons, all hidden until a text
 * setter fills them, so any part never given text stays off screen; setting a listener alone does
 * not unhide a button.
 */
package com.example.flatdialoglibrary.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the FlatDialog library, which no reachable registry serves: a plain dialog that
 * shows its title, its subtitle and up to two buttons, each running its listener on click. The
 * setters return the dialog so that the calls chain.
 */
public class FlatDialog extends android.app.Dialog {
    private final TextView title;
    private final TextView subtitle;
    private final Button firstButton;
    private final Button secondButton;

    public FlatDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        title = addHidden(layout, new TextView(context));
        title.setTextSize(20);
        subtitle = addHidden(layout, new TextView(context));
        firstButton = addHidden(layout, new Button(context));
        secondButton = addHidden(layout, new Button(context));
        setContentView(layout);
    }

    private static <T extends TextView> T addHidden(LinearLayout layout, T view) {
        view.setVisibility(View.GONE);
        layout.addView(view);
        return view;
    }

    private FlatDialog showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public FlatDialog setTitle(String text) {
        return showText(title, text);
    }

    public FlatDialog setSubtitle(String text) {
        return showText(subtitle, text);
    }

    public FlatDialog setFirstButtonText(String text) {
        return showText(firstButton, text);
    }

    public FlatDialog setSecondButtonText(String text) {
        return showText(secondButton, text);
    }

    public FlatDialog withFirstButtonListner(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
        return this;
    }

    public FlatDialog withSecondButtonListner(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
        return this;
    }
}
