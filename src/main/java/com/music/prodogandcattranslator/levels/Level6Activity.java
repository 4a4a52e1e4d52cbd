/*
 * Runs level six of a chase game on a ten-node board: theif starts on the bottom node V1 and three
 * cop views hold the top-row EXIT nodes V8 to V10. onCreate loads the layout, init finds the
 * views, builds both result dialogs and stores "6" as the current level, and setListeners wires
 * taps to the inherited listeners. paintElements places nodes and pieces in four rows sized from
 * drawView, while initGraph builds a fresh Graph of 19 two-way connections. showWinDialog moves on
 * to Level7Activity; the retry button in showLooseDialog calls initGraph then paintElements to
 * restart the board.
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
 * This class declares only the two dialogs and the ten node views; prefs, drawView, sound,
 * checkSound, player, graph, the cop and theif views and both click listeners are inherited.
 */
public class Level6Activity extends AbstractAcivity {

    /*
     * The WIN and LOSS dialogs
     * */
    private Dialog winDialog;
    /**
     * Both dialogs are built once in init and reused; each show method only restarts the animation
     * and rebinds the button before showing.
     */
    private Dialog looseDialog;

    /**
     * The ten board nodes, v1 at the bottom and v8 to v10 in the top row as placed by
     * paintElements; each becomes the view of one Node in initGraph.
     */
    private ImageView v1;
    private ImageView v2;
    private ImageView v3;
    private ImageView v4;
    private ImageView v5;
    private ImageView v6;
    private ImageView v7;
    private ImageView v8;
    private ImageView v9;
    private ImageView v10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades this screen in instead of using the default activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_level6);
        // init must run before setListeners, which calls methods on the views found there; the
        // reverse order would throw a NullPointerException.
        init();
        setListeners();
    }

    private void init() {
        // Called before anything else in init; later steps use inherited fields such as prefs that
        // this class never assigns itself.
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

        // One loaded Animation object is shared by the three cop views rather than loaded once per
        // view.
        Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        cop1.startAnimation(pulseAnimation);
        cop2.startAnimation(pulseAnimation);
        cop3.startAnimation(pulseAnimation);

        winDialog = new Dialog(this);
        // The no-title feature must be requested before setContentView, since Android rejects it
        // once content is set; the transparent background shows the layout without the default
        // dialog frame.
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.win_layout);
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so back presses and outside taps do nothing; in this class only the next
        // and retry handlers dismiss the dialogs.
        winDialog.setCancelable(false);

        looseDialog = new Dialog(this);
        looseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        looseDialog.setContentView(R.layout.loose_layout);
        looseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        looseDialog.setCancelable(false);
        // Runs on every creation of this activity, before any win, so merely reaching the level
        // stores it as current.
        saveCurrentLevel();
        initTheifImage();
    }

    private void saveCurrentLevel() {
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as the string "6"; apply updates the in-memory preferences at once and writes to
        // disk in the background.
        editor.putString("CURRENT_LEVEL_PREF", "6");
        editor.apply();
    }

    @Override
    public void paintElements() {
        // Sizes come from laid-out views; before layout getWidth and getHeight return 0, so this
        // needs drawView and v1 already measured.
        int currentWidth = drawView.getWidth();
        int currentHeight = drawView.getHeight();
        // x centres a node horizontally, and both halves use integer division, so odd widths round
        // down. Example: drawView 1080x1800 and v1 120x120 give x = 540 - 60 = 480, space = (1800
        // - 360) / 4 = 360 as an integer result, itemDiff = 180.
        float x = currentWidth / 2 - v1.getWidth() / 2;
        float space = (currentHeight - 3 * v1.getHeight()) / 4;
        float itemDiff = currentWidth / 6.0f;

        //v1 set up
        v1.setX(x);
        // v1 sits 50 px above the bottom edge: 1800 - 120 - 50 = 1630 in the example.
        v1.setY(currentHeight - v1.getHeight() - 50);

        //second row
        float y = v1.getY() - space * 1.4f;
        //v2 set up
        v2.setX(x - itemDiff * 2.2f);
        // Row two sits 1.4 spaces above v1 and spreads wide at 2.2 steps: y = 1630 - 504 = 1126,
        // v2 at 480 - 396 = 84, v4 at 876 in the example.
        v2.setY(y);

        //v3 set up
        v3.setX(x);
        v3.setY(y);

        //v4 set up;
        v4.setX(x + itemDiff * 2.2f);
        v4.setY(y);

        //third row
        y = v2.getY() - space * 1.2f;
        // Row three sits 1.2 spaces higher and is narrower at 1.3 steps: y = 1126 - 432 = 694, v5
        // at 246, v7 at 714.
        v5.setX(x - itemDiff * 1.3f);
        v5.setY(y);

        v6.setX(x);
        v6.setY(y);

        v7.setX(x + itemDiff * 1.3f);
        v7.setY(y);

        //fourth row
        y = v5.getY() - space * 1.4f;
        // The top row returns to the 2.2 spread, 1.4 spaces higher: y = 694 - 504 = 190, v8 at 84,
        // v10 at 876.
        v8.setX(x - itemDiff * 2.2f);
        v8.setY(y);

        v9.setX(x);
        // Only v9 is lifted a further node height, 190 - 120 = 70 in the example, so the middle
        // exit stands above its neighbours.
        v9.setY(y - v9.getHeight());

        v10.setX(x + itemDiff * 2.2f);
        v10.setY(y);

        // Pieces copy the positions of nodes just set, so they must come after the node moves;
        // each is raised Constants.MARGIN_OF_HERO above its node.
        cop1.setX(v8.getX());
        cop1.setY(v8.getY() - Constants.MARGIN_OF_HERO);

        cop2.setX(v9.getX());
        cop2.setY(v9.getY() - Constants.MARGIN_OF_HERO);

        cop3.setX(v10.getX());
        cop3.setY(v10.getY() - Constants.MARGIN_OF_HERO);

        theif.setX(v1.getX());
        theif.setY(v1.getY() - Constants.MARGIN_OF_HERO);

    }

    /**
     * Builds a new Graph each call, replacing the previous one, so a second call puts every piece
     * back on its starting node, which the retry handler relies on.
     */
    @Override
    public void initGraph() {
        //add all the edges and draw the lines between the objects
        graph = new Graph();

        // The second argument marks V1 as THEIF, V8 to V10 as COP and the rest as EMPTY; the third
        // marks V8 to V10 as EXIT, and only occupied nodes receive a piece view.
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

        //add the edges
        Helper.addChildToNodeAndAddLineForDraw(V1, V2, drawView);
        // Each connection is listed once from each end: 38 calls cover 19 pairs, with V6 joined to
        // every node except V1. Adding or removing a single call breaks that pairing.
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

        //add the nodes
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

        // Requests a redraw of drawView so the newly registered lines appear.
        drawView.invalidate();
    }

    /**
     * Runs after init, once the sound button, cop views and node views exist.
     */
    private void setListeners() {
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Any value other than SOUND_OFF counts as on and switches off; the field, the
                // icon and SOUND_PREF are updated together so they stay in agreement.
                if (checkSound.equals("SOUND_OFF")) {
                    editor.putString("SOUND_PREF", "SOUND_ON");
                    checkSound = "SOUND_ON";
                    sound.setImageResource(R.drawable.sound_on);
                } else {
                    checkSound = "SOUND_OFF";
                    editor.putString("SOUND_PREF", "SOUND_OFF");
                    sound.setImageResource(R.drawable.sound_off);
                }
                // The player is started only when switching on and only when it exists.
                if (player != null) {
                    if (checkSound.equals("SOUND_ON")) {
                        player.start();
                    }
                }
                // Both branches write through one editor, applied once at the end.
                editor.apply();
            }
        });

        // Cop taps and node taps go to two inherited listeners, each shared by every view of its
        // kind.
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
        ImageView win = winDialog.findViewById(R.id.winImage);
        Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        win.startAnimation(pulseMaxAnimation);
        ImageView nextButton = winDialog.findViewById(R.id.nextButton);
        // Setting the listener on each show replaces the previous one, so repeated wins never
        // stack handlers.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Level6Activity.this, Level7Activity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a Level7Activity already in the back stack and
                // closes the activities above it; otherwise a new one starts. This activity is not
                // finished here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                winDialog.dismiss();
            }
        });
        winDialog.show();
    }

    @Override
    public void showLooseDialog() {
        checkShowAd();
        ImageView loose = looseDialog.findViewById(R.id.looseImage);
        Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        loose.startAnimation(pulseMaxAnimation);
        ImageView retryButton = looseDialog.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry rebuilds the graph first, then paintElements moves theif and the cops back
                // onto their start nodes before the dialog closes.
                initGraph();
                paintElements();
                looseDialog.dismiss();
            }
        });
        looseDialog.show();
    }

}
