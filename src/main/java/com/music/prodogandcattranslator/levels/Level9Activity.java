/*
 * Sets up the ninth level of the same chase: ten vertex images, a thief image starting on V1 and
 * three pulsing cop images starting on the exit vertices V8 to V10. onCreate inflates the layout
 * and calls init, which looks up the views, builds the win and loss dialogs and records "9" as the
 * current level; setListeners then wires the sound toggle and the shared click listeners.
 * paintElements lays the vertices out symmetrically about the screen's centre, and initGraph
 * builds the Graph of Nodes and draws its lines on drawView. Winning opens Level10Activity, and
 * retrying rebuilds the graph and repositions the images.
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
 * Fills the inherited cop, thief and graph fields and overrides the layout, graph and dialog hooks
 * for this level.
 */
public class Level9Activity extends AbstractAcivity {

    /**
     * Created once in init, then reused on every win or loss.
     */
    private Dialog winDialog, looseDialog;

    // VERTICES
    private ImageView v1, v2, v3, v4, v5, v6, v7, v8, v9, v10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fade transition
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // The layout must be inflated before init's lookups, and init must finish before
        // setListeners touches the views it assigns.
        setContentView(R.layout.activity_level9);
        init();
        setListeners();
    }

    // DECLARE ALL THE PROPERTIES OF THIS LEVEL
    private void init() {

        // The inherited setup runs before the views, dialogs and preference write below.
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
        // All three cops share one Animation object, so their pulses stay synchronised.
        cop1.startAnimation(blinkAnimation);
        cop2.startAnimation(blinkAnimation);
        cop3.startAnimation(blinkAnimation);

        // WIN DIALOG
        winDialog = new Dialog(Level9Activity.this);
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.win_layout);
        // The transparent background lets the layout's own shape show.
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot dismiss this dialog, so only the next button leaves
        // it.
        winDialog.setCancelable(false);

        // LOOSE DIALOG
        looseDialog = new Dialog(Level9Activity.this);
        looseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        looseDialog.setContentView(R.layout.loose_layout);
        looseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable either, so retry is the only exit.
        looseDialog.setCancelable(false);

        // REMEMBER THIS MOMENT
        saveCurrentLevel();

        initTheifImage();
    }

    /**
     * Records "9" as a string under CURRENT_LEVEL_PREF, applied asynchronously.
     */
    private void saveCurrentLevel(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENT_LEVEL_PREF", "9");
        editor.apply();
    }

    /**
     * Needs measured views, because widths and heights read before layout are 0. Rows are built
     * bottom-up, and each row reads the y of a vertex that has already been placed.
     */
    @Override
    public void paintElements() {
        // VARIABLES TO MOVE THE IMAGES AROUND
        float centerX, deltaY;

        int deviceWidth = drawView.getWidth();
        int deviceHeight = drawView.getHeight();

        // ELEMENT IMAGE - WIDTH AND HEIGHT
        int elementWidth = v1.getWidth();
        // Example: a 1080 by 1920 drawView and 100 px elements. The int arithmetic gives centerX =
        // 540 - 50 = 490 and deltaY = (1920 - 300) / 4 = 405.
        int elementHeight = v1.getHeight();

        // CENTERED X
        centerX = ( (deviceWidth / 2) - (elementWidth / 2) );

        // BETWEEN THEM
        deltaY = ( (deviceHeight - (elementHeight * 3)) / 4);
        // A sixth of the width: 180 in the example.
        float columnStep = (deviceWidth / 6.0f);

        // V1
        v1.setX(centerX);
        // Centred at the bottom with a 50 px gap, which is (490, 1770) in the example.
        v1.setY(deviceHeight - v1.getHeight() - 50);

        // V2
        float rowY = v1.getY() - deltaY * 1.2f;
        // 1770 - 405 * 1.2 = 1284. The offset is 180 * 1.3 = 234, so v2, v3 and v4 sit at 256, 490
        // and 724, symmetric about the centre.
        float stepX = columnStep * 1.3f;
        v2.setX(centerX - stepX);
        v2.setY(rowY);

        // V3
        v3.setX(centerX);
        v3.setY(rowY);

        // V4
        v4.setX(centerX + stepX);
        v4.setY(rowY);

        // V5
        rowY = v2.getY() - deltaY * 1.3f;
        // This row starts at 1284 - 405 * 1.3 = 757.5 and uses a wider offset of 180 * 2.4 = 432,
        // putting v5, v6 and v7 at 58, 490 and 922.
        float wideStepX = columnStep * 2.4f;
        v5.setX(centerX - wideStepX);
        v5.setY(rowY);

        // V6
        v6.setX(centerX);
        v6.setY(rowY);

        // V7
        v7.setX(centerX + wideStepX);
        v7.setY(rowY);

        // V8
        rowY = v5.getY() - deltaY * 1.4f;
        // The top row is at 757.5 - 405 * 1.4 = 190.5, and v8 and v10 reuse the narrower 234
        // offset, landing at 256 and 724.
        v8.setX(centerX - stepX);
        v8.setY(rowY);

        // V9
        v9.setX(centerX);
        // v9 is lifted one and a half of its own heights above the row: 190.5 - 150 = 40.5 in the
        // example.
        v9.setY(rowY - v9.getHeight() * 1.5f);

        // V10
        v10.setX(centerX + stepX);
        v10.setY(rowY);

        //POLICES
        cop1.setX(v8.getX());
        // Cop images follow their vertices by MARGIN_OF_HERO, so cop2 inherits v9's raised
        // position.
        cop1.setY( (v8.getY() - Constants.MARGIN_OF_HERO) );
        cop2.setX(v9.getX());
        cop2.setY( (v9.getY() - Constants.MARGIN_OF_HERO) );
        cop3.setX(v10.getX());
        cop3.setY( (v10.getY() - Constants.MARGIN_OF_HERO) );

        // THEIF
        theif.setX(v1.getX());
        // Placing the thief on v1 here is what returns it to the start after a retry.
        theif.setY( (v1.getY() - Constants.MARGIN_OF_HERO) );
    }

    @Override
    public void initGraph() {
        // A fresh Graph and fresh Nodes on every call mean a retry never sees the moves from the
        // previous attempt.
        graph = new Graph();

        // The thief occupies V1, V2 to V7 are empty NORMAL vertices, and the cop-held V8 to V10
        // are the EXIT vertices.
        Node node1 = new Node("V1", "THEIF", "NORMAL", v1, theif);
        Node node2 = new Node("V2", "EMPTY", "NORMAL", v2);
        Node node3 = new Node("V3", "EMPTY", "NORMAL", v3);
        Node node4 = new Node("V4", "EMPTY", "NORMAL", v4);
        Node node5 = new Node("V5", "EMPTY", "NORMAL", v5);
        Node node6 = new Node("V6", "EMPTY", "NORMAL", v6);
        Node node7 = new Node("V7", "EMPTY", "NORMAL", v7);
        Node node8 = new Node("V8", "COP", "EXIT", v8, cop1);
        Node node9 = new Node("V9", "COP", "EXIT", v9, cop2);
        Node node10 = new Node("V10", "COP", "EXIT", v10, cop3);

        // Each edge is registered from both ends, for 19 two-way connections in 38 calls. V6 is
        // joined to all the others except V1, and the exits connect to each other along the top
        // row.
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

        // Nodes join the graph only after their edges are complete.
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
        // Only the exact string SOUND_OFF switches sound on; every other value of checkSound
        // switches it off, and the chosen value is stored under SOUND_PREF.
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
                // The player starts only if it exists and sound is now on.
                if(player != null && checkSound.equals("SOUND_ON")){
                    player.start();
                }
                editor.apply();
            }
        });

        // The cop listener and the vertex listener both come from the base class and are shared
        // across the views.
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
        // A fresh pulse_max animation is loaded on each show, restarting the image's pulse.
        ImageView imgWin = winDialog.findViewById(R.id.winImage);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        imgWin.startAnimation(blinkAnimation);

        ImageView btnNext = winDialog.findViewById(R.id.nextButton);
        // Rebinding on each show replaces the earlier listener rather than adding another.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Level9Activity.this, Level10Activity.class);
                // CLEAR_TOP removes any activities above an existing Level10Activity in the back
                // stack when it is launched.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                winDialog.dismiss();
            }
        });

        winDialog.show();
    }

    @Override
    public void showLooseDialog(){
        // The ad check happens first, before the dialog appears.
        checkShowAd();

        ImageView imgLoose = looseDialog.findViewById(R.id.looseImage);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
        imgLoose.startAnimation(blinkAnimation);

        ImageView btnRetry = looseDialog.findViewById(R.id.retryButton);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The graph is reset first, then the images are moved back to V1 and V8 to V10,
                // and the dialog closes last.
                initGraph();
                paintElements();
                looseDialog.dismiss();
            }
        });

        looseDialog.show();
    }

}
