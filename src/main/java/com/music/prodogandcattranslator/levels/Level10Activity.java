/*
 * Sets up level 10 of a chase puzzle on a ten-node map. The thief view starts on node V1 at the
 * bottom, and three cop views sit on V8, V9 and V10 at the top. onCreate loads the layout. init
 * then finds the views, starts the cops' pulse, builds the two non-cancelable result dialogs,
 * records "10" as the current level and calls initTheifImage, and setListeners wires the clicks.
 * paintElements places every view from the drawing view's size, and initGraph rebuilds the linked
 * nodes; both are overrides of AbstractAcivity, and the retry button calls them again. A win leads
 * on to Level11Activity.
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

import com.music.prodogandcattranslator.Constants;
import com.music.prodogandcattranslator.Graph;
import com.music.prodogandcattranslator.Node;
import com.music.prodogandcattranslator.R;
import com.music.prodogandcattranslator.helper.Helper;

/**
 * prefs, drawView, graph, sound, checkSound, player, the cop and thief views and both click
 * listeners are not declared here, so they come from AbstractAcivity.
 */
public class Level10Activity extends AbstractAcivity {

    /**
     * Built once in init and reused; with setCancelable(false), back presses and outside touches
     * do not close it, so only its retry button does.
     */
    private Dialog looseDialog;
    private Dialog winDialog;
    /**
     * The ten map nodes, from v1 at the bottom to v8, v9 and v10 across the top; each id must
     * exist in activity_level10, or findViewById returns null and the first use of that view
     * throws.
     */
    private ImageView v1, v2, v3, v4, v5, v6, v7, v8, v9, v10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The layout must be set before init, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_level10);
        init();
        // setListeners runs after init because it reads the view fields that init fills; before
        // that, they are null.
        setListeners();
    }

    private void init() {
        // The inherited set-up runs before this level looks up its own views.
        baseInit();
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);
        v7 = findViewById(R.id.v7);
        v8 = findViewById(R.id.v8);
        v9 = findViewById(R.id.v9);
        v10 = findViewById(R.id.v10);

        cop1 = findViewById(R.id.cop1);
        cop2 = findViewById(R.id.cop2);
        cop3 = findViewById(R.id.cop3);

        theif = findViewById(R.id.theif);

        // One Animation instance is shared by all three cops, so they pulse in step.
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
        // Each time this screen is created, "10" is written under CURRENT_LEVEL_PREF, overwriting
        // whatever level was stored before.
        saveCurrentLevel();
        initTheifImage();
    }

    private void saveCurrentLevel() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_LEVEL_PREF", "10");
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    @Override
    public void paintElements() {
        // These are measured sizes: before the first layout pass they are 0, which would put every
        // node near the top-left (v1 at Y -50), so placement only works after layout.
        int width = drawView.getWidth();
        int height = drawView.getHeight();

        // With width 1080 and node width 100, centerX = 540 - 50 = 490; an odd width such as 1081
        // also gives 540, because the half is dropped.
        float centerX = width / 2 - v1.getWidth() / 2;
        // This is an integer division too. With height 1600 and node height 100, rowStep =
        // (1600 - 300) / 4 = 325. On a 1080-wide view, columnStep = 1080 / 6 = 180, so v2 and v4
        // sit 432 px either side of centre.
        float rowStep = (height - (v1.getHeight() * 3)) / 4;
        float columnStep = width / 6.0f;

        // Rows are placed bottom to top, and each later row reads back Y values set just above, so
        // the order must stay. With height 1600 and 100 px nodes, v1 sits at 1450, v2 and v4 at
        // 1350, and v3 at 1280 (1450 - 170).
        v1.setX(centerX);
        v1.setY(height - v1.getHeight() - 50);
        // v2 lands at 490 - 432 = 58 and v4 at 922; for any width, nodes wider than 216 px push v2
        // left of 0 and v4 past the right edge.
        v2.setX(centerX - 2.4f * columnStep);
        v2.setY(v1.getY() - v1.getHeight());
        v3.setX(centerX);
        v3.setY(v1.getY() - v1.getHeight() * 1.7f);
        v4.setX(centerX + 2.4f * columnStep);
        v4.setY(v1.getY() - v1.getHeight());

        // Two row steps above v2: 1350 - 650 = 700 in the example, with v5 at 238 and v7 at 742
        // across.
        float secondY = v2.getY() - 2 * rowStep;
        v5.setX(centerX - 1.4f * columnStep);
        v5.setY(secondY);
        v6.setX(centerX);
        v6.setY(secondY);
        v7.setX(centerX + 1.4f * columnStep);
        v7.setY(secondY);

        // The top row is one more step up, at 375, and v9 is raised a further node height to 275,
        // so the middle top node sits above its neighbours.
        float thirdY = v5.getY() - 1 * rowStep;
        v8.setX(centerX - 2.4f * columnStep);
        v8.setY(thirdY);
        v9.setX(centerX);
        v9.setY(thirdY - v9.getHeight());
        v10.setX(centerX + 2.4f * columnStep);
        v10.setY(thirdY);

        // The cops go over v8, v9 and v10, the same nodes that initGraph builds with cop1, cop2
        // and cop3; the two methods must agree when the map changes.
        cop1.setX(v8.getX());
        cop1.setY(v8.getY() - Constants.MARGIN_OF_HERO);
        cop2.setX(v9.getX());
        cop2.setY(v9.getY() - Constants.MARGIN_OF_HERO);
        cop3.setX(v10.getX());
        cop3.setY(v10.getY() - Constants.MARGIN_OF_HERO);


        // Placing the thief back at v1 is what lets the retry button return it to its starting
        // spot.
        theif.setX(v1.getX());
        theif.setY(v1.getY() - Constants.MARGIN_OF_HERO);

    }

    @Override
    public void initGraph() {
        // A new Graph and new Node objects replace the old ones on every call, so a retry does not
        // reuse any node from the previous game.
        graph = new Graph();
        // Only V1 is built holding the thief view, and V8 to V10 hold the three cop views and are
        // marked EXIT; the rest start EMPTY and NORMAL.
        Node V1 = new Node("V1", "THEIF", "NORMAL", v1, theif);
        Node V2 = new Node("V2", "EMPTY", "NORMAL", v2);
        Node V3 = new Node("V3", "EMPTY", "NORMAL", v3);
        Node V4 = new Node("V4", "EMPTY", "NORMAL", v4);
        Node V5 = new Node("V5", "EMPTY", "NORMAL", v5);
        Node V6 = new Node("V6", "EMPTY", "NORMAL", v6);
        Node V7 = new Node("V7", "EMPTY", "NORMAL", v7);
        Node V8 = new Node("V8", "COP", "EXIT", v8, cop1);
        Node V9 = new Node("V9", "COP", "EXIT", v9, cop2);
        Node V10 = new Node("V10", "COP", "EXIT", v10, cop3);

        // Every link is passed in both orders (V1, V2 here and V2, V1 later), 19 pairs in 38
        // calls, so keep that pairing when a link is added or removed. V6 links to eight nodes,
        // including all three cop nodes.
        Helper.addChildToNodeAndAddLineForDraw(V1, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V1, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V1, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V2, V1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V3, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V4, V7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V5, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V9, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V10, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V6, V2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V7, V4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V7, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V7, V10, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V8, V5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V8, V9, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V8, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V9, V8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V9, V10, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V9, V6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V10, V9, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V10, V7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(V10, V6, drawView);

        graph.addNode(V1);
        graph.addNode(V2);
        graph.addNode(V3);
        graph.addNode(V4);
        graph.addNode(V5);
        graph.addNode(V6);
        graph.addNode(V7);
        graph.addNode(V8);
        graph.addNode(V9);
        graph.addNode(V10);

        // invalidate only asks drawView to redraw on a later frame, so the link lines appear after
        // this returns.
        drawView.invalidate();
    }

    private void setListeners() {
        // Flips between SOUND_ON and SOUND_OFF. checkSound must not be null, since equals is
        // called on it, and any value other than SOUND_OFF counts as on and gets switched off.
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
                // The player is started only when sound has just been turned on; a null player is
                // skipped, and turning sound off does not touch it here.
                if (player != null) {
                    if (checkSound.equals("SOUND_ON")) {
                        player.start();
                    }
                }
                // A single apply commits whichever preference the branch wrote.
                editor.apply();
            }
        });

        // The cops and nodes share the two inherited listeners, while the thief view gets no
        // listener here.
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
        v9.setOnClickListener(clickElementListener);
        v10.setOnClickListener(clickElementListener);
    }

    @Override
    public void showWinDialog() {
        // An ad is requested, with "REWARD" passed to the inherited showAd, before the dialog
        // appears.
        showAd("REWARD");
        ImageView winImage = winDialog.findViewById(R.id.winImage);
        Animation winAnim = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        winImage.startAnimation(winAnim);
        ImageView nextButton = winDialog.findViewById(R.id.nextButton);
        // Setting the listener on each call replaces the previous one, so repeated wins never
        // stack handlers.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, if a Level11Activity is already in the task, the
                // activities above it are cleared instead of a second copy being stacked; this
                // activity is not finished here.
                Intent intent = new Intent(Level10Activity.this, Level11Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                winDialog.dismiss();
            }
        });
        winDialog.show();
    }

    @Override
    public void showLooseDialog() {
        // The inherited checkShowAd runs before the lose dialog is shown.
        checkShowAd();
        ImageView looseImage = looseDialog.findViewById(R.id.looseImage);
        Animation looseAnim = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        looseImage.startAnimation(looseAnim);
        ImageView retryButton = looseDialog.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The graph is rebuilt before repainting, which restores the start: new nodes,
                // with the thief moved back onto v1 and the cops onto v8 to v10.
                initGraph();
                paintElements();
                looseDialog.dismiss();
            }
        });
        looseDialog.show();
    }

}
