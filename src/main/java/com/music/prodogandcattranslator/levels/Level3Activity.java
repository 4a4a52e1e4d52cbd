/*
 * Builds the third level: ten vertex images laid out in rows of 1, 3, 3 and 3, with three cop
 * images on the top row and a thief image on the bottom vertex, all tied into a Graph whose nodes
 * hold those views. onCreate loads the layout, then init looks up the views, builds the win and
 * lose dialogs and records the level, and setListeners routes taps to listeners inherited from
 * AbstractAcivity. paintElements places the views and initGraph links the nodes. Retry on the lose
 * dialog calls both again to restore the starting board, while the win dialog moves on to
 * Level4Activity.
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

public class Level3Activity extends AbstractAcivity{

    private Dialog winDialog;
    private Dialog looseDialog;
    /**
     * v1 is the bottom vertex where the thief starts; v8 to v10 form the top row where the cops
     * start.
     */
    private ImageView v1, v2,v3,v4,v5,v6,v7,v8,v9,v10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so that entering this level fades in and the previous
        // screen fades out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_level3);
        // init must run before setListeners, which attaches listeners to the views init looks up;
        // in the other order those fields would still be null.
        init();
        setListeners();

    }

    private void init(){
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

        // One Animation object is shared by all three cops, so they pulse in step from a single
        // timing.
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        cop1.startAnimation(pulse);
        cop2.startAnimation(pulse);
        cop3.startAnimation(pulse);

        // Both dialogs are built once here and only shown later; setCancelable(false) stops back
        // presses and outside taps from closing them, so the only way out is the button wired in
        // showWinDialog or showLooseDialog.
        winDialog = new Dialog(this);
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.win_layout);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        winDialog.setCancelable(false);

        looseDialog = new Dialog(this);
        looseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        looseDialog.setContentView(R.layout.loose_layout);
        looseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        looseDialog.setCancelable(false);

        saveCurrentLevel();
        initTheifImage();


    }

    /**
     * Runs on every creation of this screen; apply() updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    private void saveCurrentLevel(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_LEVEL_PREF", "3");
        editor.apply();
    }

    @Override
    public void paintElements() {
        // Sizes come from laid-out views, so positions are only real after layout; before it the
        // sizes are 0, everything collapses toward the left edge, and v1 lands at Y -50.
        int viewWidth = drawView.getWidth();
        int viewHeight = drawView.getHeight();

        // The integer division happens before the float conversion. Example with a 1080x1920
        // drawView and 120px vertices: margin = 540 - 60 = 480, deltaY = (1920 - 360) / 3 = 520,
        // deltaX = 180.
        float margin = viewWidth/2 - v1.getWidth()/2;
        float deltaY = (viewHeight - v1.getHeight()*3)/3;
        float deltaX = (viewWidth/6.0f);

        v1.setX(margin);
        // v1 sits 50px above the bottom edge: 1920 - 120 - 50 = 1750 in the example.
        v1.setY(viewHeight - v1.getHeight() - 50);

        // centerX is v1's left edge, not its midpoint; since the vertices here are placed by their
        // left edges, the middle column still lines up.
        float centerX = v1.getX();
        // Each row is placed from the previous row's getY, so these setY calls must stay in this
        // order; in the example row two lands at Y 1230 with X 282, 480 and 678.
        float newY = v1.getY() - deltaY;
        v2.setX(centerX - deltaX  * 1.1f);
        v2.setY(newY);
        v3.setX(centerX);
        v3.setY(newY);
        v4.setX(centerX  + deltaX  * 1.1f);
        v4.setY(newY);

        newY = v2.getY() - deltaY;
        // Row three spreads wider at 1.6 deltaX: Y 710 with X 192, 480 and 768 in the example.
        v5.setX(centerX - deltaX  * 1.6f);
        v5.setY(newY);
        v6.setX(centerX);
        v6.setY(newY);
        v7.setX(centerX + deltaX * 1.6f);
        v7.setY(newY);

        // The extra 25px lifts the top row a little further: Y 710 - 520 - 25 = 165 with X 102,
        // 480 and 858.
        newY = v5.getY() - deltaY - 25;
        v8.setX(centerX - deltaX *2.1f);
        v8.setY(newY);
        v9.setX(centerX);
        v9.setY(newY);
        v10.setX(centerX + deltaX *2.1f);
        v10.setY(newY);

        // Cops go onto the top row and the thief onto v1, each raised by Constants.MARGIN_OF_HERO
        // above its vertex; retry depends on this to put the pieces back.
        cop1.setX(v8.getX());
        cop1.setY(v8.getY() - Constants.MARGIN_OF_HERO);

        cop2.setX(v9.getX());
        cop2.setY(v9.getY() - Constants.MARGIN_OF_HERO);

        cop3.setX(v10.getX());
        cop3.setY(v10.getY() - Constants.MARGIN_OF_HERO);

        theif.setX(v1.getX());
        theif.setY(v1.getY() - Constants.MARGIN_OF_HERO);
    }

    @Override
    public void initGraph() {
        // A fresh Graph replaces the field on each call, so a retry starts from the initial
        // occupants rather than from the board left by a loss.
        graph = new Graph();

        // The arguments are an id, an occupant ("THEIF", "EMPTY" or "COP"), a kind ("NORMAL" or
        // "EXIT"), the vertex view and, for occupied vertices, the piece view; the three top
        // vertices are both cop-held and EXIT.
        Node v1Node = new Node("V1", "THEIF", "NORMAL", v1, theif);

        Node v2Node = new Node("V2", "EMPTY", "NORMAL", v2);
        Node v3Node = new Node("V3", "EMPTY", "NORMAL", v3);
        Node v4Node = new Node("V4", "EMPTY", "NORMAL", v4);
        Node v5Node = new Node("V5", "EMPTY", "NORMAL", v5);
        Node v6Node = new Node("V6", "EMPTY", "NORMAL", v6);
        Node v7Node = new Node("V7", "EMPTY", "NORMAL", v7);


        Node v8Node = new Node("V8", "COP", "EXIT", v8, cop1);

        Node v9Node = new Node("V9", "COP", "EXIT", v9, cop2);
        Node v10Node = new Node("V10", "COP", "EXIT", v10, cop3);

        //v1 children
        Helper.addChildToNodeAndAddLineForDraw(v1Node, v2Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v1Node, v3Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v1Node, v4Node, drawView);


        //v2 children
        Helper.addChildToNodeAndAddLineForDraw(v2Node, v5Node, drawView);
        // The board is three straight columns (v2-v5-v8, v3-v6-v9, v4-v7-v10) with sideways links
        // in each row, and v1 links to the bottom of all three.
        Helper.addChildToNodeAndAddLineForDraw(v2Node, v3Node, drawView);
        // Every link is listed once from each end, as v2 to v1 mirrors v1 to v2 above, giving 15
        // two-way links in 30 calls; changing only one direction leaves the adjacency one-sided.
        Helper.addChildToNodeAndAddLineForDraw(v2Node, v1Node, drawView);

        //v3 children
        Helper.addChildToNodeAndAddLineForDraw(v3Node, v1Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v3Node, v2Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v3Node, v4Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v3Node, v6Node, drawView);

        //v4 children
        Helper.addChildToNodeAndAddLineForDraw(v4Node, v1Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v4Node, v3Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v4Node, v7Node, drawView);

        //v5 children
        Helper.addChildToNodeAndAddLineForDraw(v5Node, v8Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v5Node, v6Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v5Node, v2Node, drawView);

        //v6 children
        Helper.addChildToNodeAndAddLineForDraw(v6Node, v5Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v6Node, v9Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v6Node, v7Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v6Node, v3Node, drawView);

        //v7 children
        Helper.addChildToNodeAndAddLineForDraw(v7Node, v4Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v7Node, v6Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v7Node, v10Node, drawView);

        //v8 children
        Helper.addChildToNodeAndAddLineForDraw(v8Node, v5Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v8Node, v9Node, drawView);

        //v9 children
        Helper.addChildToNodeAndAddLineForDraw(v9Node, v8Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v9Node, v6Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v9Node, v10Node, drawView);

        //v10 children
        Helper.addChildToNodeAndAddLineForDraw(v10Node, v9Node, drawView);
        Helper.addChildToNodeAndAddLineForDraw(v10Node, v7Node, drawView);


        //add to graph
        graph.addNode(v1Node);
        graph.addNode(v2Node);
        graph.addNode(v3Node);
        graph.addNode(v4Node);
        graph.addNode(v5Node);
        graph.addNode(v6Node);
        graph.addNode(v7Node);
        graph.addNode(v8Node);
        graph.addNode(v9Node);
        graph.addNode(v10Node);

        // Asks drawView to redraw so that the lines added by the Helper calls appear.
        drawView.invalidate();

    }


    private void setListeners() {
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Any checkSound value other than "SOUND_OFF" counts as on and gets switched off;
                // the new choice is stored under SOUND_PREF and the icon is changed to match.
                if (checkSound.equals("SOUND_OFF")) {
                    editor.putString("SOUND_PREF", "SOUND_ON");
                    checkSound = "SOUND_ON";
                    sound.setImageResource(R.drawable.sound_on);
                } else {
                    checkSound = "SOUND_OFF";
                    editor.putString("SOUND_PREF", "SOUND_OFF");
                    sound.setImageResource(R.drawable.sound_off);
                }
                // player is started only when sound is turned on, and only if it exists; the off
                // branch changes just the flag, the stored preference and the icon.
                if (player != null && checkSound.equals("SOUND_ON")) {
                    player.start();
                }
                editor.apply();
            }
        });
        // All three cops share clickCopListener and all ten vertices share clickElementListener
        // from the parent class.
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
        // The reward ad is requested before the dialog opens.
        showAd("REWARD");
        ImageView winImage = winDialog.findViewById(R.id.winImage);
        Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        winImage.startAnimation(pulseMaxAnimation);

        ImageView nextButton = winDialog.findViewById(R.id.nextButton);
        // Each call sets a new listener that replaces the previous one, so repeated wins do not
        // stack handlers.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Level3Activity.this, Level4Activity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing Level4Activity
                // in the task instead of stacking a second one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                winDialog.dismiss();
            }
        });
        winDialog.show();

    }

    @Override
    public void showLooseDialog() {
        // The inherited ad check runs before the dialog appears.
        checkShowAd();
        ImageView looseImage = looseDialog.findViewById(R.id.looseImage);
        Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        looseImage.startAnimation(pulseMaxAnimation);

        ImageView retryButton = looseDialog.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry rebuilds the graph with its starting occupants, moves the cop and thief
                // images back to their start vertices, and only then closes the dialog.
                initGraph();
                paintElements();
                looseDialog.dismiss();
            }
        });
        looseDialog.show();


    }
}
