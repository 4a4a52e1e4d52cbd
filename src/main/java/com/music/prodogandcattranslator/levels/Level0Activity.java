/*
 * First level: five board views v1 to v5, two cops starting on the exit nodes v4 and v5, and the
 * thief on v3. onCreate runs baseInit, looks up views, builds both dialogs and saves "0" as the
 * current level. On first focus the base class calls paintElements to position everything and
 * initGraph to link the nodes and queue their lines. Each cop move is answered by the thief:
 * trapping it opens the win dialog leading to Level1Activity, and an escape opens the loss dialog,
 * whose retry rebuilds the board.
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

public class Level0Activity extends AbstractAcivity {

    private ImageView v1;
    private ImageView v2;
    private ImageView v3;
    private ImageView v4;
    private ImageView v5;

    private Dialog winDialog;
    private Dialog looseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_level0);
        // init needs the layout set above, and setListeners needs the views and the base listeners
        // that init creates.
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

        cop1 = findViewById(R.id.cop1);
        cop2 = findViewById(R.id.cop2);

        theif = findViewById(R.id.theif);

        Animation pulseAnim = AnimationUtils.loadAnimation(this, R.anim.pulse);
        cop1.startAnimation(pulseAnim);
        cop2.startAnimation(pulseAnim);

        winDialog = new Dialog(this);
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.win_layout);
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so each dialog closes only through its own button handler.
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
     * Stores "0", which Helper.getLastLevel maps back to this activity.
     */
    private void saveCurrentLevel(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_LEVEL_PREF", "0");
        editor.apply();
    }

    @Override
    public void paintElements(){
        // Worked example with a 1080 by 1800 view and 120-pixel node images: v1_x = 540 - 60 =
        // 480, offsetXV45 = 240, and rows are 600 apart.
        int width = drawView.getWidth();
        int height = drawView.getHeight();

        float v1_x = width/2 - v1.getWidth()/2;
        float offsetXV45 = v1_x / 2;
        // offsetY is applied to x: v2 and v3 sit 230 pixels either side of v1, at 250 and 710 in
        // the example.
        int offsetY = 230;
        int countOfLines = 3;
        float offsetYLine = height/countOfLines;

        v1.setX(v1_x);
        // The bottom row sits 50 pixels above the view's bottom edge: 1800 - 120 - 50 = 1630, so
        // the rows above fall at 1030 and 430.
        v1.setY(height - v1.getHeight() - 50);

        float y_Line_1 = v1.getY() - offsetYLine;

        v2.setX(v1_x - offsetY);
        v2.setY(y_Line_1);

        v3.setX(v1_x + offsetY);
        v3.setY(y_Line_1);

        float y_Line_2 = v2.getY() - offsetYLine;

        // The top row spreads wider: v4 at 480 - 240 - 120 = 120 and v5 at 480 + 240 + 120 = 840.
        v4.setX(v1_x - offsetXV45 - v2.getWidth());
        v4.setY(y_Line_2);

        v5.setX(v1_x + offsetXV45 + v2.getWidth());
        v5.setY(y_Line_2);

        // Heroes stand MARGIN_OF_HERO above their starting nodes, the same lift used when they
        // move.
        cop1.setX(v4.getX());
        cop1.setY(v4.getY() - Constants.MARGIN_OF_HERO);

        cop2.setX(v5.getX());
        cop2.setY(v5.getY() - Constants.MARGIN_OF_HERO);


        theif.setX(v3.getX());
        theif.setY(v3.getY() - Constants.MARGIN_OF_HERO);
    }

    @Override
    public void initGraph(){
        graph = new Graph();

        // Both exit nodes start occupied by cops, so the thief's only first step is to v1, its one
        // empty neighbour.
        Node node1 = new Node("V1", "EMPTY", "NORMAL", v1);
        Node node2 = new Node("V2", "EMPTY", "NORMAL", v2);
        Node node3 = new Node("V3", "THEIF", "NORMAL", v3, theif);
        Node node4 = new Node("V4", "COP", "EXIT", v4, cop1);
        Node node5 = new Node("V5", "COP", "EXIT", v5, cop2);

        // Each edge is added in both directions, giving the undirected links 1-2, 1-3, 2-4, 3-5
        // and 4-5; each call also queues a line, so every edge is drawn twice.
        Helper.addChildToNodeAndAddLineForDraw(node1, node2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node1, node3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node2, node1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node2, node4, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node3, node1, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node3, node5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node4, node2, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node4, node5, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node5, node3, drawView);
        Helper.addChildToNodeAndAddLineForDraw(node5, node4, drawView);

        // Insertion order is the scan order for every Helper lookup by image or status.
        graph.addNode(node1);
        graph.addNode(node2);
        graph.addNode(node3);
        graph.addNode(node4);
        graph.addNode(node5);

        // Requests a redraw so the newly queued lines are painted.
        drawView.invalidate();
    }

    private void setListeners(){
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                // Toggles the saved preference and checkSound together, and clicks only when sound
                // was just turned on; apply saves asynchronously after the icon changes.
                if(checkSound.equals("SOUND_OFF")){
                    editor.putString("SOUND_PREF", "SOUND_ON");
                    checkSound = "SOUND_ON";
                    sound.setImageResource(R.drawable.sound_on);
                } else {
                    checkSound = "SOUND_OFF";
                    editor.putString("SOUND_PREF", "SOUND_OFF");
                    sound.setImageResource(R.drawable.sound_off);
                }

                if(player != null && checkSound.equals("SOUND_ON")){
                    player.start();
                }
                editor.apply();
            }
        });

        // Cop images use the hero listener and board views use the element listener; the thief
        // image gets no listener here, so taps on it do nothing.
        cop1.setOnClickListener(clickCopListener);
        cop2.setOnClickListener(clickCopListener);

        v1.setOnClickListener(clickElementListener);
        v2.setOnClickListener(clickElementListener);
        v3.setOnClickListener(clickElementListener);
        v4.setOnClickListener(clickElementListener);
        v5.setOnClickListener(clickElementListener);

    }

    @Override
    public void showWinDialog() {
        ImageView winImage = winDialog.findViewById(R.id.winImage);
        Animation worldAnim = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        winImage.startAnimation(worldAnim);

        ImageView nextButton = winDialog.findViewById(R.id.nextButton);
        // Next starts Level1Activity and dismisses the dialog; this activity is not finished here.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Level0Activity.this, Level1Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                winDialog.dismiss();
            }
        });

        winDialog.show();
    }

    @Override
    public void showLooseDialog(){
        ImageView looseImage = looseDialog.findViewById(R.id.looseImage);
        Animation worldAnim = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        looseImage.startAnimation(worldAnim);

        ImageView retryButton = looseDialog.findViewById(R.id.retryButton);
        // Retry builds a fresh graph from the initial statuses, then paintElements moves the hero
        // images back to their start nodes.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initGraph();
                paintElements();
                looseDialog.dismiss();
            }
        });

        looseDialog.show();
    }
}
