/*
 * Shared base for level screens: a subclass sets its layout, calls baseInit, and overrides
 * paintElements and initGraph, which this class runs on the first window focus to place views and
 * build the Graph. Taps on board or hero images resolve to a Node and go through checkTurn, which
 * selects a cop, moves it to an empty neighbour and then lets the thief answer through theifDoTurn
 * and doTurn. Node status strings are the shared game state, and the hero ImageView reference
 * moves between nodes with each step. Sound, a loss-count ad trigger and ad display also live
 * here.
 */
package com.music.prodogandcattranslator.levels;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.music.prodogandcattranslator.Constants;
import com.music.prodogandcattranslator.DrawView;
import com.music.prodogandcattranslator.Graph;
import com.music.prodogandcattranslator.MainActivity;
import com.music.prodogandcattranslator.Node;
import com.music.prodogandcattranslator.R;
import com.music.prodogandcattranslator.helper.Helper;

import java.util.List;

public class AbstractAcivity extends AppCompatActivity {

    public Graph graph;
    public SharedPreferences prefs;
    public DrawView drawView;

    public ImageView sound;
    /**
     * Holds "SOUND_ON" or "SOUND_OFF" as read from prefs by initSound; the play methods need it
     * set, so baseInit must run first.
     */
    public String checkSound;

    public MediaPlayer player;
    public MediaPlayer playerWin;
    public MediaPlayer playerLoose;

    /**
     * Cop node chosen by the last tap; null means no cop is selected, so the next tap must pick
     * one.
     */
    public Node selectedNode = null;

    public View.OnClickListener clickCopListener;
    public View.OnClickListener clickElementListener;

    /**
     * Counts down on each checkShowAd call; an interstitial is requested once it reaches zero or
     * below.
     */
    public int countOfLoose = Constants.COUNT_OF_LOOSE_INT;

    public ImageView cop1;
    public ImageView cop2;
    public ImageView cop3;
    public ImageView theif;

    /**
     * Null checks let levels with fewer than three cops share this method.
     */
    public void initCops(){
        if(cop1 != null){
            cop1.setImageResource(R.drawable.ic_sherif_dialog);
        }
        if(cop2 != null) {
            cop2.setImageResource(R.drawable.ic_sherif_dialog);
        }
        if(cop3 != null) {
            cop3.setImageResource(R.drawable.ic_sherif_dialog);
        }
    }

    public void initTheifImage(){
        if(theif != null){
            theif.setImageResource(R.drawable.ic_cat_th_big);
        }
    }

    /**
     * Must run after setContentView, because every lookup here reads the current layout; prefs is
     * assigned before initSound, which reads it.
     */
    public void baseInit(){
        drawView = findViewById(R.id.drawView);
        player = MediaPlayer.create(this, R.raw.clicksound);
        playerWin = MediaPlayer.create(this, R.raw.winsound);
        playerLoose = MediaPlayer.create(this, R.raw.loosesound);
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        clickElementListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Node clickNode = Helper.getNodeByImage((ImageView) v, graph);
                checkTurn(clickNode);
                playClickSound();
            }
        };

        // Hero taps resolve to the node the hero stands on, so tapping a cop reaches checkTurn
        // with the same node as tapping the board view under it.
        clickCopListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Node clickNode = Helper.getNodeByHeroImage((ImageView) v, graph);
                checkTurn(clickNode);
                playClickSound();
            }
        };

        sound = findViewById(R.id.sound);
        initSound();

        initAppodeal();
    }

    /**
     * Banner, interstitial and rewarded video are initialized separately; the banner is shown in
     * adView, and rewarded callbacks are registered only after their own initialization finishes.
     */
    private void initAppodeal(){
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> list) {
                Appodeal.setBannerViewId(R.id.adView);
                Appodeal.show(AbstractAcivity.this, Appodeal.BANNER_VIEW);
            }
        });

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> list) {
            }
        });

        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPre) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {

            }

            @Override
            public void onInterstitialShowFailed() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {

            }

            @Override
            public void onInterstitialExpired() {

            }
        });

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.REWARDED_VIDEO, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> list) {
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded(boolean isPre) {

                    }

                    @Override
                    public void onRewardedVideoFailedToLoad() {

                    }

                    @Override
                    public void onRewardedVideoShown() {

                    }

                    @Override
                    public void onRewardedVideoShowFailed() {

                    }

                    @Override
                    public void onRewardedVideoFinished(double v, String s) {

                    }

                    @Override
                    public void onRewardedVideoClosed(boolean b) {

                    }

                    @Override
                    public void onRewardedVideoExpired() {

                    }

                    @Override
                    public void onRewardedVideoClicked() {

                    }
                });
            }
        });
    }

    /**
     * Any stored value other than "SOUND_OFF", including no value, shows the sound-on icon.
     */
    public void initSound(){
        checkSound = prefs.getString("SOUND_PREF", "SOUND_ON");
        if(checkSound.equals("SOUND_OFF")){
            sound.setImageResource(R.drawable.sound_off);
        } else {
            sound.setImageResource(R.drawable.sound_on);
        }
    }

    public void playClickSound(){
        // MediaPlayer.create returns null when it cannot prepare the sound, so each player is
        // checked before use.
        if(player != null && checkSound.equals("SOUND_ON")){
            player.start();
        }
    }

    public void playLooseSound(){
        if(playerLoose != null && checkSound.equals("SOUND_ON")){
            playerLoose.start();
        }
    }

    public void playWinSound(){
        if(playerWin != null && checkSound.equals("SOUND_ON")){
            playerWin.start();
        }
    }

    /**
     * Hooks for subclasses; the base versions do nothing.
     */
    public void paintElements(){}
    public void showWinDialog(){}
    public void showLooseDialog(){}

    /**
     * Places views and builds the graph on the first focus change, because view sizes are only
     * known after layout. Later changes, such as a dialog or the notification shade, keep the game.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (graph == null) {
            paintElements();
            initGraph();
        }
    }

    public void initGraph(){

    }

    /**
     * No empty neighbour means the thief is trapped, which is the player's win.
     */
    public void theifDoTurn(){
        List<Node> fillableNodes = Helper.getNodesForTurn(graph);

        if(fillableNodes.size() > 0){
            doTurn(fillableNodes);

        } else {
            playWinSound();
            showWinDialog();
        }
    }

    /**
     * An exit among the options ends the game at once: the thief moves there and the loss dialog
     * shows. Otherwise getBestNode picks the step.
     */
    public void doTurn(List<Node> fillableNodes){
       Node theifNode = Helper.getTheifNode(graph);

        for (Node node : fillableNodes){
            if(node.getType().equals("EXIT")){
                playLooseSound();
                // Statuses change first so later lookups see the thief on its new node. The hero
                // image slides there over 300 ms, lifted by MARGIN_OF_HERO as at placement, and
                // its reference moves to the new node so hero taps still resolve.
                theifNode.changeStatus("EMPTY");
                node.changeStatus("THEIF");
                if(theifNode.getImageOfHero() != null) {
                    theifNode.getImageOfHero().
                            animate().
                            x(node.getImage().getX()).
                            y(node.getImage().getY() - Constants.MARGIN_OF_HERO).
                            setDuration(300);
                    node.setImageOfHero(theifNode.getImageOfHero());
                    theifNode.setImageOfHero(null);
                }
                showLooseDialog();
                return;
            }
        }

        Node bestNode = Helper.getBestNode(fillableNodes);

        theifNode.changeStatus("EMPTY");
        bestNode.changeStatus("THEIF");
        if(theifNode.getImageOfHero() != null) {
            theifNode.getImageOfHero().
                    animate().
                    x(bestNode.getImage().getX()).
                    y(bestNode.getImage().getY() - Constants.MARGIN_OF_HERO).
                    setDuration(300);
            bestNode.setImageOfHero(theifNode.getImageOfHero());
            theifNode.setImageOfHero(null);
        }
    }

    /**
     * Three cases: with no selection, a cop tap selects it; with a selection, a tap on an empty
     * neighbour moves the cop; a tap on another cop switches the selection. Any other tap, such as
     * one on a non-neighbour or on the thief, changes nothing.
     */
    public void checkTurn(Node clickNode){
        if(selectedNode == null && clickNode != null && clickNode.getStatus().equals("COP")){
            selectedNode = clickNode;
            Helper.showCopTurns(selectedNode, graph);

        } else if(selectedNode != null && clickNode != null && clickNode.getStatus().equals("EMPTY") && selectedNode.getNodes().contains(clickNode)) {
            if(selectedNode.getImageOfHero() != null) {
                selectedNode.getImageOfHero().
                        animate().
                        x(clickNode.getImage().getX()).
                        y(clickNode.getImage().getY() - Constants.MARGIN_OF_HERO).
                        setDuration(300);
                clickNode.setImageOfHero(selectedNode.getImageOfHero());
                selectedNode.setImageOfHero(null);
            }
            // Statuses are updated before theifDoTurn so the cop's new node is no longer a thief
            // option and its vacated node is. The selection is cleared before the thief moves, and
            // the highlights are cleared after.
            clickNode.changeStatus("COP");
            selectedNode.changeStatus("EMPTY");
            selectedNode = null;
            theifDoTurn();
            Helper.clearSelectedNodes(graph);

        } else if(selectedNode != null && clickNode != null && clickNode.getStatus().equals("COP")){
            selectedNode = clickNode;
            Helper.showCopTurns(selectedNode, graph);

        }
    }

    /**
     * Opens the menu and finishes this level; the menu's game button resumes the saved level.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Releases all three players when the activity is destroyed; each can be null if its creation
     * failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null){
            player.release();
        }
        if(playerWin != null){
            playerWin.release();
        }
        if(playerLoose != null){
            playerLoose.release();
        }
    }

    /**
     * With a constant of 3, the first three calls only count down to 0. The fourth shows an ad,
     * showAd resets the counter to 3 and the decrement leaves 2, so later ads come every third
     * call.
     */
    public void checkShowAd(){
        if(countOfLoose <= 0){
            String adType = "INTERSTITIAL";
            showAd(adType);
        }
        countOfLoose--;
    }

    /**
     * Any type resets the counter, even one that matches neither case and shows nothing.
     */
    public void showAd(String type){
        countOfLoose = Constants.COUNT_OF_LOOSE_INT;
        switch (type){
            case "INTERSTITIAL":
                showInterstitial();
            break;

            case "REWARD":
                showReword();
                break;
        }
    }

    /**
     * Falls back to an interstitial when no rewarded video is loaded; showInterstitial in turn
     * shows nothing if no interstitial is loaded.
     */
    private void showReword(){
        if(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
            Appodeal.show(this, Appodeal.REWARDED_VIDEO);
        } else {
            showInterstitial();
        }
    }

    private void showInterstitial(){
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        }
    }
}
