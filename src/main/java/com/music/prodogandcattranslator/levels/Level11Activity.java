/*
 * Sets up level 11 on an eight-node map: the thief starts on V1 at the bottom, and cops sit on V6,
 * V7 and V8 along the top. The flow matches level 10. onCreate loads the layout, init finds the
 * views, pulses the cops, builds the two result dialogs and records "11" as the current level, and
 * setListeners wires the clicks. paintElements and initGraph, overrides of AbstractAcivity, place
 * the views and rebuild the linked nodes. A win sets COMPLETED_ALL_LEVELS_PREF and then shows a
 * FlatDialog, and both of its buttons return to Level1Activity.
 */
package com.music.prodogandcattranslator.levels;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.music.prodogandcattranslator.Constants;
import com.music.prodogandcattranslator.Graph;
import com.music.prodogandcattranslator.Node;
import com.music.prodogandcattranslator.R;
import com.music.prodogandcattranslator.helper.Helper;

/**
 * The shared state used here (prefs, drawView, graph, sound, checkSound, player, the cop and thief
 * views and both click listeners) comes from AbstractAcivity, since none of it is declared in this
 * class.
 */
public class Level11Activity extends AbstractAcivity {

    /**
     * Built once in init; because it is not cancelable, only the retry button dismisses it.
     */
    private Dialog looseDialog;
    private Dialog winDialog;
    /**
     * Eight map nodes, v1 at the bottom and v6, v7 and v8 across the top row; each id must exist
     * in activity_level11, or the first use of that view throws.
     */
    private ImageView v1, v2, v3, v4, v5, v6, v7, v8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The content view must be set before init, because init looks up every view in it.
        setContentView(R.layout.activity_level11);
        init();
        // Runs after init, because the listeners are attached to views that init has just found.
        setListeners();
    }

    private void init() {
        baseInit();
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);
        v7 = findViewById(R.id.v7);
        v8 = findViewById(R.id.v8);

        cop1 = findViewById(R.id.cop1);
        cop2 = findViewById(R.id.cop2);
        cop3 = findViewById(R.id.cop3);

        theif = findViewById(R.id.theif);

        // A single shared Animation keeps the three cops pulsing in step.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.pulse);

        cop1.startAnimation(myAnim);
        cop2.startAnimation(myAnim);
        cop3.startAnimation(myAnim);

        winDialog = new Dialog(this);
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.win_layout);
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        winDialog.setCancelable(false);

        looseDialog = new Dialog(this);
        looseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        looseDialog.setContentView(R.layout.loose_layout);
        looseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        looseDialog.setCancelable(false);
        // Each time this screen is created, "11" is written under CURRENT_LEVEL_PREF, replacing
        // any earlier value.
        saveCurrentLevel();
        initTheifImage();
    }

    private void saveCurrentLevel() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_LEVEL_PREF", "11");
        // apply updates memory at once and saves to disk in the background.
        editor.apply();
    }

    @Override
    public void paintElements() {
        // Measured sizes are 0 until the first layout pass, so these positions are only right when
        // this runs after layout.
        int width = drawView.getWidth();
        int height = drawView.getHeight();

        // Integer divisions, rounded down before the float conversion. rowStep = (1600 - 300) / 4 =
        // 325 for a 1600-high view with 100 px nodes.
        float centerX = width / 2 - v1.getWidth() / 2;
        float rowStep = (height - (v1.getHeight() * 3)) / 4;
        float columnStep = width / 6.0f;

        // Rows are placed bottom to top, and later rows read back Y values just set, so the order
        // matters. Example (1600 high, nodes 100 px): v1 is at 1450 and v3 at 1450 - 455 = 995. v2
        // and v4 sit a further rowStep / 1.5 ≈ 216.7 higher, at about 778.3.
        v1.setX(centerX);
        v1.setY(height - v1.getHeight() - 50);
        float v1Y = v1.getY();
        // Across, with width 1080 and 100 px nodes (centerX 490, columnStep 180), v2 lands at 238
        // and v4 at 742.
        v2.setX(centerX - 1.4f * columnStep);
        v2.setY(v1Y - 1.4f * rowStep - rowStep / 1.5f);
        v3.setX(centerX);
        v3.setY(v1Y - 1.4f * rowStep);
        v4.setX(centerX + 1.4f * columnStep);
        v4.setY(v1Y - 1.4f * rowStep - rowStep / 1.5f);

        // Continuing the example, v5 is at 778.3 - 325 = 453.3 and the top row at 128.3. v7 is
        // raised by 1.2 times v5's height to about 8.3, close to the top edge. Taller nodes or a
        // smaller rowStep push it above 0.
        float thirdY = v2.getY() - 1 * rowStep;
        // v5 is the only node in its row and sits in the centre column, directly above v3.
        v5.setX(centerX);
        v5.setY(thirdY);

        float fourthY = v5.getY() - 1 * rowStep;
        // v6 lands at 490 - 432 = 58 and v8 at 922; at any width, nodes wider than 216 px push
        // them past the screen edges.
        v6.setX(centerX - 2.4f * columnStep);
        v6.setY(fourthY);
        v7.setX(centerX);
        v7.setY(fourthY - 1.2f * v5.getHeight());
        v8.setX(centerX + 2.4f * columnStep);
        v8.setY(fourthY);

        // The cops sit MARGIN_OF_HERO above v6, v7 and v8, the nodes that initGraph builds with
        // cop1, cop2 and cop3; keep the two methods in agreement.
        cop1.setX(v6.getX());
        cop1.setY(v6.getY() - Constants.MARGIN_OF_HERO);
        cop2.setX(v7.getX());
        cop2.setY(v7.getY() - Constants.MARGIN_OF_HERO);
        cop3.setX(v8.getX());
        cop3.setY(v8.getY() - Constants.MARGIN_OF_HERO);


        // Putting the thief back on v1 here is what resets it when the retry button calls this.
        theif.setX(v1.getX());
        theif.setY(v1.getY() - Constants.MARGIN_OF_HERO);

    }

    @Override
    public void initGraph() {
        // Each call makes a new Graph and new Nodes, so a retry starts from nodes built afresh,
        // not from the last game's.
        graph = new Graph();
        // V1 holds the thief view, and V6 to V8 hold the cop views and are marked EXIT; V2 to V5
        // start EMPTY.
        Node V1 = new Node("V1", "THEIF", "NORMAL", v1, theif);
        Node V2 = new Node("V2", "EMPTY", "NORMAL", v2);
        Node V3 = new Node("V3", "EMPTY", "NORMAL", v3);
        Node V4 = new Node("V4", "EMPTY", "NORMAL", v4);
        Node V5 = new Node("V5", "EMPTY", "NORMAL", v5);
        Node V6 = new Node("V6", "COP", "EXIT", v6, cop1);
        Node V7 = new Node("V7", "COP", "EXIT", v7, cop2);
        Node V8 = new Node("V8", "COP", "EXIT", v8, cop3);

        // Every link is passed in both orders, 16 pairs in 32 calls, so keep that pairing when
        // editing. V5 links to six nodes, including all three cop nodes, and V2 and V4 each reach
        // one cop node directly (V6 and V8).
        Helper.addChildToNodeAndAddLineForDraw(V1, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V1, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V1, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V7, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V7, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V7, V8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V8, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V8, V7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V8, V4, drawView);

        graph.addNode(V1);
        graph.addNode(V2);
        graph.addNode(V3);
        graph.addNode(V4);
        graph.addNode(V5);
        graph.addNode(V6);
        graph.addNode(V7);
        graph.addNode(V8);

        // invalidate only schedules a redraw of drawView, so the new links show on the next frame.
        drawView.invalidate();
    }

    private void setListeners() {
        // Toggles between SOUND_ON and SOUND_OFF. checkSound must not be null, and any value other
        // than SOUND_OFF is treated as on and turned off.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                if (checkSound.equals("SOUND_OFF")) {
                    editor.putString("SOUND_PREF", "SOUND_ON");
                    checkSound = "SOUND_ON";
                    sound.setImageResource(R.drawable.sound_on);
                } else if (!(checkSound.equals("SOUND_OFF"))) {
                    checkSound = "SOUND_OFF";
                    editor.putString("SOUND_PREF", "SOUND_OFF");
                    sound.setImageResource(R.drawable.sound_off);
                }
                // The player is started only when sound has just been turned on, and only if it
                // exists.
                if (player != null) {
                    if (checkSound.equals("SOUND_ON")) {
                        player.start();
                    }
                }
                editor.apply();
            }
        });

        // Cops and nodes get the two shared inherited listeners; no listener is attached to the
        // thief view here.
        cop1.setOnClickListener(clickCopListener);
        cop2.setOnClickListener(clickCopListener);
        cop3.setOnClickListener(clickCopListener);

        v1.setOnClickListener(clickElementListener);
        v2.setOnClickListener(clickElementListener);
        v3.setOnClickListener(clickElementListener);
        v4.setOnClickListener(clickElementListener);
        v5.setOnClickListener(clickElementListener);
        v6.setOnClickListener(clickElementListener);
        v7.setOnClickListener(clickElementListener);
        v8.setOnClickListener(clickElementListener);
    }

    @Override
    public void showWinDialog() {
        // Unlike level 10, no ad is requested before this win dialog.
        ImageView winImage = winDialog.findViewById(R.id.winImage);
        Animation winAnim = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        winImage.startAnimation(winAnim);
        ImageView nextButton = winDialog.findViewById(R.id.nextButton);
        // setOnClickListener replaces the listener from any earlier win, so clicks never run
        // twice.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks all levels complete by writing "YES" under COMPLETED_ALL_LEVELS_PREF
                // before leaving.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("COMPLETED_ALL_LEVELS_PREF", "YES");
                editor.apply();
                // The win dialog is dismissed before the FlatDialog opens, so the two are never on
                // screen together.
                winDialog.dismiss();
                openDialog();
            }
        });
        winDialog.show();
    }

    @Override
    public void showLooseDialog() {
        // The inherited checkShowAd runs before the lose dialog appears.
        checkShowAd();
        ImageView looseImage = looseDialog.findViewById(R.id.looseImage);
        Animation looseAnim = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        looseImage.startAnimation(looseAnim);
        ImageView retryButton = looseDialog.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding the graph before repainting puts fresh nodes in place, with the thief
                // and cops back on their start nodes.
                initGraph();
                paintElements();
                looseDialog.dismiss();
            }
        });
        looseDialog.show();
    }

    /**
     * Writes "1" under its own preference key, then shows a two-button FlatDialog whose buttons
     * both do the same thing, so the choice only changes the label.
     */
    private void openDialog() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dialogGooglePlay", "1");
        editor.apply();
        // flatDialog can be used inside both listeners because this local is never reassigned.
        FlatDialog flatDialog = new FlatDialog(Level11Activity.this);
        flatDialog.setTitle("Dear friend")
                .setSubtitle("New levels in a week! We are waiting for your feedback!")
                .setFirstButtonText("Next")
                .setSecondButtonText("Close")
                .withFirstButtonListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing Level1Activity in the task has
                        // every screen above it closed, this one included; if none is there, a new
                        // one starts.
                        Intent intent = new Intent(Level11Activity.this, Level1Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        flatDialog.dismiss();
                    }
                })
                .withSecondButtonListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This is the same action as the first button: go back to Level1Activity
                        // and close the dialog.
                        Intent intent = new Intent(Level11Activity.this, Level1Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        flatDialog.dismiss();
                    }
                })
                .show();
    }
}
