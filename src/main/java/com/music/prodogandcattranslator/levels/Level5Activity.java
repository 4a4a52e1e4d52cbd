/*
 * Runs level five of a cop-and-thief board game: ten vertex images form a graph, with the thief
 * starting on V1 and three cops on V8, V9 and V10. onCreate inflates the layout, then init gathers
 * views, prepares the win and lose dialogs and records the level, and setListeners wires taps to
 * the shared cop and vertex handlers inherited from the base activity. paintElements lays the
 * vertices out from the drawing view's size, and initGraph links them into the graph the game
 * logic moves over. The win dialog leads on to Level6Activity, while the lose dialog's retry
 * rebuilds the graph and repositions the pieces in place.
 */
package com.music.prodogandcattranslator.levels;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

public class Level5Activity extends AbstractAcivity {
	/**
	 * Both dialogs are built once in init and reused on every win or loss, so their click
	 * listeners are set again each time they are shown.
	 */
	private Dialog winDialog;
	private Dialog looseDialog;
	/**
	 * Vertex images V1 to V10, matched one to one with the graph nodes created in initGraph.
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
		setContentView(R.layout.activity_level5);
		init();
		setListeners();
	}
	
	private void init(){
		// baseInit runs first so that prefs and the inherited views are ready before
		// saveCurrentLevel and the rating check read them.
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
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
		cop1.startAnimation(animation);
		cop2.startAnimation(animation);
		cop3.startAnimation(animation);
		
		winDialog = new Dialog(Level5Activity.this);
		winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		winDialog.setContentView(R.layout.win_layout);
		winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Non-cancelable, so back or an outside tap cannot close the dialog; the player has to use
		// its button.
		winDialog.setCancelable(false);
		
		looseDialog = new Dialog(Level5Activity.this);
		looseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		looseDialog.setContentView(R.layout.loose_layout);
		looseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		looseDialog.setCancelable(false);
		
		// Stores "5" under CURRENT_LEVEL_PREF each time this level opens, so the stored value
		// follows the latest level entered.
		saveCurrentLevel();
		
		initTheifImage();
		// The rating prompt appears only while dialogGooglePlay still reads its default "0";
		// openDialog sets it to "1" before showing anything.
		if(prefs.getString("dialogGooglePlay", "0").equals("0")){
			openDialog();
		}
	}
	
	private void saveCurrentLevel() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CURRENT_LEVEL_PREF", "5");
		editor.apply();
		
	}
	
	@Override
	public void paintElements() {
		int width = drawView.getWidth();
		int height = drawView.getHeight();
		
		// Integer division runs before the float conversion, so with width 1080 and a vertex 100
		// wide, columnX0 is 540 - 50 = 490 and columnStep is 180.
		float columnX0 = width/2-v1.getWidth()/2;
		// Also integer arithmetic: a height of 1600 with 100-pixel vertices gives (1600 - 300) / 4
		// = 325.
		float rowStep = (height - 3*v1.getHeight())/4;
		float columnStep = (float)width/6;
		
		v1.setX(columnX0);
		// The bottom row sits 50 pixels above the view's bottom edge; with a height of 1600 that
		// puts v1 at y = 1450.
		v1.setY(height-v1.getHeight()-50);
		
		// Each row is placed relative to the row below it, so v1 must be set first; with the
		// numbers above, v2 lands at x = 490 - 396 = 94 and y = 1450 - 455 = 995.
		v2.setX(columnX0-2.2f*columnStep);
		v2.setY(v1.getY()-1.4f*rowStep);
		
		v3.setX(columnX0);
		v3.setY(v1.getY()-1.4f*rowStep);
		
		v4.setX(columnX0+2.2f*columnStep);
		v4.setY(v1.getY()-1.4f*rowStep);
		
		v5.setX(columnX0-1.3f*columnStep);
		v5.setY(v2.getY()-1.4f*rowStep);
		
		v6.setX(columnX0);
		v6.setY(v2.getY()-1.4f*rowStep);
		
		v7.setX(columnX0+1.3f*columnStep);
		v7.setY(v2.getY()-1.4f*rowStep);
		
		v8.setX(columnX0-2.2f*columnStep);
		// The top row uses a smaller 1.2 step than the 1.4 used for the lower rows.
		v8.setY(v5.getY()-1.2f*rowStep);
		
		v9.setX(columnX0);
		v9.setY(v5.getY()-1.2f*rowStep);
		
		v10.setX(columnX0+2.2f*columnStep);
		v10.setY(v5.getY()-1.2f*rowStep);
		
		// Each cop and the thief sit on their vertex's x and are lifted by MARGIN_OF_HERO so they
		// are drawn above it.
		cop1.setX(v8.getX());
		cop1.setY(v8.getY()-Constants.MARGIN_OF_HERO);
		
		cop2.setX(v9.getX());
		cop2.setY(v9.getY()-Constants.MARGIN_OF_HERO);
		
		cop3.setX(v10.getX());
		cop3.setY(v10.getY()-Constants.MARGIN_OF_HERO);
		
		theif.setX(v1.getX());
		theif.setY(v1.getY()-Constants.MARGIN_OF_HERO);
	}

	@Override
	public void initGraph() {
		// A fresh Graph replaces the previous one, which is how the retry button resets the board.
		graph = new Graph();
		// V1 starts with the thief; V8 to V10 start with the cops and are the nodes typed "EXIT".
		Node n1 = new Node("V1", "THEIF", "NORMAL", v1, theif);
		Node n2 = new Node("V2", "EMPTY", "NORMAL", v2);
		Node n3 = new Node("V3", "EMPTY", "NORMAL", v3);
		Node n4 = new Node("V4", "EMPTY", "NORMAL", v4);
		Node n5 = new Node("V5", "EMPTY", "NORMAL", v5);
		Node n6 = new Node("V6", "EMPTY", "NORMAL", v6);
		Node n7 = new Node("V7", "EMPTY", "NORMAL", v7);
		Node n8 = new Node("V8", "COP", "EXIT", v8, cop1);
		Node n9 = new Node("V9", "COP", "EXIT", v9, cop2);
		Node n10 = new Node("V10", "COP", "EXIT", v10, cop3);
		
		
		
		// Every connection is added from both of its ends, so each node's children mirror its
		// neighbours' children; V6 links to eight of the other nine nodes.
		Helper.addChildToNodeAndAddLineForDraw(n1, n2, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n1, n3, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n1, n4, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n2, n5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n2, n6, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n2, n3, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n2, n1, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n3, n1, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n3, n2, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n3, n6, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n3, n4, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n4, n1, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n4, n3, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n4, n6, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n4, n7, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n5, n8, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n5, n6, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n5, n2, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n6, n5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n6, n8, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n6, n9, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n6, n10, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n6, n7, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n6, n4, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n6, n3, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n6, n2, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n7, n4, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n7, n6, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n7, n10, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n8, n5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n8, n9, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n8, n6, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n9, n8, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n9, n10, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n9, n6, drawView);
		
		Helper.addChildToNodeAndAddLineForDraw(n10, n9, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n10, n7, drawView);
		Helper.addChildToNodeAndAddLineForDraw(n10, n6, drawView);
		
		
		graph.addNode(n1);
		graph.addNode(n2);
		graph.addNode(n3);
		graph.addNode(n4);
		graph.addNode(n5);
		graph.addNode(n6);
		graph.addNode(n7);
		graph.addNode(n8);
		graph.addNode(n9);
		graph.addNode(n10);
		
		// Invalidating forces the draw view to repaint with the newly added connection lines.
		drawView.invalidate();
	}

	private void setListeners(){
		sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				// Toggles between the two sound states and saves the new one under SOUND_PREF; the
				// player restarts only when the new state is on.
				if(checkSound.equals("SOUND_OFF")){
					editor.putString("SOUND_PREF", "SOUND_ON");
					checkSound = "SOUND_ON";
					sound.setImageResource(R.drawable.sound_on);
				}else{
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
		
		// The cops and vertices share the inherited handlers, which tell the tapped view apart on
		// their own.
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
		// Shows a reward ad each time the level is won.
		showAd("REWARD");
		
		ImageView image = winDialog.findViewById(R.id.winImage);
		Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
		image.startAnimation(pulseMaxAnimation);
		
		ImageView nextLevel = winDialog.findViewById(R.id.nextButton);
		nextLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Level5Activity.this, Level6Activity.class);
				// CLEAR_TOP opens Level6Activity; the dialog is dismissed afterwards so it does
				// not stay attached to this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				winDialog.dismiss();
			}
		});
		winDialog.show();
	}

	@Override
	public void showLooseDialog() {
		// Unlike a win, a loss goes through checkShowAd rather than showing a reward ad directly.
		checkShowAd();
		
		ImageView image = looseDialog.findViewById(R.id.looseImage);
		Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
		image.startAnimation(pulseMaxAnimation);
		
		ImageView retryButton = looseDialog.findViewById(R.id.retryButton);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds the graph before repositioning, so the pieces return to their starting
				// vertices.
				initGraph();
				paintElements();
				looseDialog.dismiss();
			}
		});
		looseDialog.show();
	}
	
	private void openDialog() {	
    	// The flag is saved before the dialog is shown, so closing it without rating still stops
    	// it from appearing again.
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("dialogGooglePlay", "1");
    	editor.apply();
    	
        final FlatDialog flatDialog = new FlatDialog(this);
        flatDialog.setTitle("Dear friend")
                .setSubtitle("Please rate our app and write a comment! This will help us improve the app!")
                .setFirstButtonText("Rate")
                .setSecondButtonText("Close")
                .withFirstButtonListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDialogPlayMarket();
                        flatDialog.dismiss();
                    }
                })
                .withSecondButtonListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flatDialog.dismiss();
                    }
                })
                .show();
    }
    
    private void openDialogPlayMarket() {
    	// Builds a store link from this app's package name; the market scheme opens the store app
    	// if one is installed.
    	Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
    	Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    	
    	// NO_HISTORY with NEW_DOCUMENT and MULTIPLE_TASK opens the store page as a separate task
    	// that leaves no entry behind once the user leaves it.
    	goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
    	    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
    	    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    	try {
    		startActivity(goToMarket);
    	} catch (ActivityNotFoundException e) {
    		// When no activity handles the market scheme, the same package page is opened as a web
    		// address instead.
    		startActivity(new Intent(Intent.ACTION_VIEW,
    	        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
    	}
    }
}
