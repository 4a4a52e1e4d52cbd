/*
 * Sets up the eighth level of a chase on a ten-vertex graph: a thief image starts on V1 and three
 * pulsing cop images start on the exit vertices V8 to V10. onCreate inflates the layout, init
 * looks up the views, builds the win and loss dialogs and records "8" as the current level, and
 * setListeners then wires the sound toggle and the shared click listeners. paintElements positions
 * every image from the measured screen size, and initGraph builds the matching Graph of Nodes with
 * their connecting lines on the inherited drawView. Winning opens Level9Activity, and the loss
 * dialog's retry rebuilds the graph and repaints.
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
 * Uses the inherited cop, thief, sound, player, prefs, drawView and graph fields, and supplies
 * this level's views, layout and graph through the overridden hooks.
 */
public class Level8Activity extends AbstractAcivity {

    /**
     * Both dialogs are built once in init and reused for every win or loss, and each show call
     * rebinds its button before showing.
     */
    private Dialog winDialog, looseDialog;

    // VERTICES
    private ImageView v1, v2, v3, v4, v5, v6, v7, v8, v9, v10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fade transition
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // setContentView must come before init, because findViewById only searches the inflated
        // layout. setListeners must come after init, because it attaches listeners to the fields
        // that init assigns and would dereference null before then.
        setContentView(R.layout.activity_level8);
        init();
        setListeners();
    }

    // DECLARE ALL THE PROPERTIES OF THIS LEVEL
    private void init() {

        // The inherited setup runs before any view lookup, dialog or preference write below.
        baseInit();

        // ELEMENTS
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

        // POLICES
        cop1 = findViewById(R.id.cop1);
        cop2 = findViewById(R.id.cop2);
        cop3 = findViewById(R.id.cop3);

        // THEIF
        theif = findViewById(R.id.theif);

        // BLINK POLICES
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        // One Animation object is started on all three cops, so they pulse in step.
        cop1.startAnimation(blinkAnimation);
        cop2.startAnimation(blinkAnimation);
        cop3.startAnimation(blinkAnimation);

        // WIN DIALOG
        winDialog = new Dialog(Level8Activity.this);
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.win_layout);
        // A transparent window background leaves only the layout's own drawing visible around the
        // dialog.
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so a back press or an outside tap does not close it and the next button
        // is the only way out.
        winDialog.setCancelable(false);

        // LOOSE DIALOG
        looseDialog = new Dialog(Level8Activity.this);
        looseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        looseDialog.setContentView(R.layout.loose_layout);
        looseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Also not cancelable, so the player has to use the retry button.
        looseDialog.setCancelable(false);

        // REMEMBER THIS MOMENT
        saveCurrentLevel();

        initTheifImage();
    }

    /**
     * Stores the level as the string "8", not an int, under CURRENT_LEVEL_PREF. apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private void saveCurrentLevel(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_LEVEL_PREF", "8");
        editor.apply();
    }

    /**
     * Every position comes from measured sizes, so this must run after layout. Before layout,
     * getWidth and getHeight return 0 and the positions are meaningless. Each row is placed from
     * the row below it, bottom to top.
     */
    @Override
    public void paintElements() {

        // VARIABLES TO MOVE THE IMAGES AROUND
        float centerX, deltaY;

        int deviceWidth = drawView.getWidth();
        int deviceHeight = drawView.getHeight();

        // ELEMENT IMAGE - WIDTH AND HEIGHT
        int elementWidth = v1.getWidth();
        // Example used below: a 1080 by 1920 drawView and a 100 px square element. centerX and
        // deltaY use int division before widening to float, giving 540 - 50 = 490 and (1920 - 300)
        // / 4 = 405, and columnStep is 180.
        int elementHeight = v1.getHeight();

        // CENTERED X
        centerX = ( (deviceWidth / 2) - (elementWidth / 2) );

        // BETWEEN THEM
        deltaY = ( (deviceHeight - (elementHeight * 3)) / 4);
        // A horizontal unit, a sixth of the width: 1080 gives 180.
        float columnStep = (deviceWidth / 6.0f);

        // V1
        v1.setX(elementWidth / 2.0f);
        // The bottom vertex sits half an element in from the left, with 50 px below its image; in
        // the example it lands at (50, 1770).
        v1.setY(deviceHeight - v1.getHeight() - 50);

        // V2
        float rowY = v1.getY() - deltaY * 1.4f;
        // The row's y is read back from v1, so v1 must be set first: 1770 - 405 * 1.4 = 1203. The
        // columns are 180 * 1.1 = 198 apart, giving x = 50, 248 and 446 for v2 to v4.
        float stepX = columnStep * 1.1f;
        v2.setX(elementWidth / 2.0f);
        v2.setY(rowY);

        // V3
        v3.setX((elementWidth / 2.0f) + stepX);
        v3.setY(rowY);

        // V4
        v4.setX(v3.getX() + stepX);
        // Reads v3's x, so v3 has to be placed before this line.
        v4.setY(rowY);

        // V5
        rowY = v2.getY() - deltaY * 1.25f;
        // Next row: 1203 - 405 * 1.25 = 696.75. The spacing widens to 288, giving x = 50, 338 and
        // 626 for v5 to v7.
        stepX = columnStep * 1.6f;
        v5.setX(elementWidth / 2.0f);
        v5.setY(rowY);

        // V6
        v6.setX( (elementWidth / 2.0f) + stepX );
        v6.setY(rowY);

        // V7
        v7.setX(v6.getX() + stepX);
        v7.setY(rowY);

        // IR PARA V8
        rowY = v5.getY() - deltaY * 1.25f;
        // Top row: 696.75 - 506.25 = 190.5. v8 keeps the left margin at x = 50 and v9 is centred
        // at 490.
        v8.setX(elementWidth / 2.0f);
        v8.setY(rowY);

        // V9
        v9.setX(centerX);
        v9.setY(rowY);

        // V10
        v10.setX(centerX + columnStep * 2.2f);
        // 180 * 2.2 = 396 right of centre, so x = 886 in the example.
        v10.setY(rowY);

        //POLICES
        cop1.setX(v8.getX());
        // Each cop image is placed MARGIN_OF_HERO above its exit vertex, so these lines depend on
        // v8 to v10 already being positioned.
        cop1.setY( (v8.getY() - Constants.MARGIN_OF_HERO) );
        cop2.setX(v9.getX());
        cop2.setY( (v9.getY() - Constants.MARGIN_OF_HERO) );
        cop3.setX(v10.getX());
        cop3.setY( (v10.getY() - Constants.MARGIN_OF_HERO) );

        // THEIF
        theif.setX(v1.getX());
        // The thief tracks v1 the same way; on a retry, this is what moves its image back to the
        // start.
        theif.setY( (v1.getY() - Constants.MARGIN_OF_HERO) );
    }

    @Override
    public void initGraph() {
        // A new Graph and new Node objects are created on every call, so a retry starts from the
        // initial occupancy and not from the state the last game left behind.
        graph = new Graph();

        // Node arguments are a label, an occupant tag (THEIF, EMPTY or COP), a kind tag (NORMAL or
        // EXIT), the vertex view and, for occupied vertices, the image standing on it.
        Node node1 = new Node("V1", "THEIF", "NORMAL", v1, theif);
        Node node2 = new Node("V2", "EMPTY", "NORMAL", v2);
        Node node3 = new Node("V3", "EMPTY", "NORMAL", v3);
        Node node4 = new Node("V4", "EMPTY", "NORMAL", v4);
        Node node5 = new Node("V5", "EMPTY", "NORMAL", v5);
        Node node6 = new Node("V6", "EMPTY", "NORMAL", v6);
        Node node7 = new Node("V7", "EMPTY", "NORMAL", v7);
        // The three EXIT vertices are V8 to V10, and they start out occupied by the three cops.
        Node node8 = new Node("V8", "COP", "EXIT", v8, cop1);
        Node node9 = new Node("V9", "COP", "EXIT", v9, cop2);
        Node node10 = new Node("V10", "COP", "EXIT", v10, cop3);

        // Every connection is added twice, once from each end (1 to 2 here, and 2 to 1 further
        // down), so the 38 calls form 19 two-way edges. V6 links to every vertex except V1.
        // Dropping one call of a pair makes that edge one-way.
        Helper.addChildToNodeAndAddLineForDraw(node1, node2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node1, node3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node1, node4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node2, node5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node2, node6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node2, node3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node2, node1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node3, node1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node3, node2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node3, node6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node3, node4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node4, node1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node4, node3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node4, node6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node4, node7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node5, node8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node5, node6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node5, node2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node9, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node10, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node6, node2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node7, node4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node7, node6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node7, node10, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node8, node5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node8, node9, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node8, node6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node9, node8, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node9, node10, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node9, node6, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node10, node9, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node10, node7, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node10, node6, drawView);

        // Nodes are registered only after all edges exist, so each one goes in with its full child
        // list.
        graph.addNode(node1);
        graph.addNode(node2);
        graph.addNode(node3);
        graph.addNode(node4);
        graph.addNode(node5);
        graph.addNode(node6);
        graph.addNode(node7);
        graph.addNode(node8);
        graph.addNode(node9);
        graph.addNode(node10);

        drawView.invalidate(); // to refresh the drawn lines
    }

    private void setListeners() {
        // The toggle is decided by the cached checkSound string alone: only the exact value
        // SOUND_OFF switches sound on, and any other value, SOUND_ON included, switches it off.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                if (checkSound.equals("SOUND_OFF")) {
                    editor.putString("SOUND_PREF", "SOUND_ON");
                    checkSound = "SOUND_ON";
                    sound.setImageResource(R.drawable.sound_on);
                } else {
                    checkSound = "SOUND_OFF";
                    editor.putString("SOUND_PREF", "SOUND_OFF");
                    sound.setImageResource(R.drawable.sound_off);
                }
                // The player is started only when sound has just been turned on and a player
                // exists.
                if(player != null && checkSound.equals("SOUND_ON")){
                    player.start();
                }
                // A single apply after the branch persists whichever value was chosen.
                editor.apply();
            }
        });

        // The cops and all ten vertices share the two listeners held by the base class.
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
    public void showWinDialog(){
        // The animation is loaded afresh on each show, so the pulse restarts on every win.
        ImageView imgWin = winDialog.findViewById(R.id.winImage);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        imgWin.startAnimation(blinkAnimation);

        ImageView btnNext = winDialog.findViewById(R.id.nextButton);
        // setOnClickListener replaces any earlier listener, so showing the dialog again does not
        // stack handlers.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Level8Activity.this, Level9Activity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if Level9Activity is already in the back stack,
                // the activities above it are cleared when it is launched.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                winDialog.dismiss();
            }
        });

        winDialog.show();
    }

    @Override
    public void showLooseDialog(){
        // The ad check runs before the loss dialog is set up and shown.
        checkShowAd();

        ImageView imgLoose = looseDialog.findViewById(R.id.looseImage);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        imgLoose.startAnimation(blinkAnimation);

        ImageView btnRetry = looseDialog.findViewById(R.id.retryButton);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters. initGraph resets occupancy to the thief on V1 and the cops on
                // V8 to V10, paintElements then moves the images back onto those vertices, and
                // only after that is the dialog closed.
                initGraph();
                paintElements();
                looseDialog.dismiss();
            }
        });

        looseDialog.show();
    }

}
