/*
 * Runs the second level with the same flow as the first, on nine cells: the thief starts on V1 at
 * the bottom, and cops sit on V7, V8 and V9 along the top, which are the exits. onCreate inflates
 * the layout, init looks up the views, builds the two non-cancelable result dialogs and stores
 * level 2, and setListeners hooks up the sound toggle, cops and cells. initGraph creates the nodes
 * and two-way edges, and paintElements places the views in four rows sized from the draw view;
 * retry calls both to reset the board. A win moves on to Level3Activity.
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

import com.music.prodogandcattranslator.Graph;
import com.music.prodogandcattranslator.Node;
import com.music.prodogandcattranslator.R;
import com.music.prodogandcattranslator.helper.Helper;

public class Level2Activity extends AbstractAcivity
{

	private ImageView v1, v2, v3, v4, v5, v6, v7, v8, v9;
	/**
	 * Created once in init; showWinDialog and showLooseDialog reuse them and attach fresh button
	 * listeners on every call.
	 */
	private Dialog winDialog, looseDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		setContentView(R.layout.activity_level2);

		// init has to run before setListeners, which uses the views that init looks up.
		init();
		setListeners();
	}

	private void init()
	{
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

		cop1 = findViewById(R.id.cop1);
		cop2 = findViewById(R.id.cop2);
		cop3 = findViewById(R.id.cop3);
		theif = findViewById(R.id.theif);

		Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse);
		cop1.startAnimation(pulseAnimation);
		cop2.startAnimation(pulseAnimation);
		cop3.startAnimation(pulseAnimation);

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

		// Overwrites CURRENT_LEVEL_PREF with "2" on every creation, including arrival from level
		// 1's next button.
		saveCurrentLevel();
		
		initTheifImage();
	}

	private void saveCurrentLevel()
	{
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CURRENT_LEVEL_PREF", "2");
		editor.apply();
	}

	/**
	 * Depends on measured view sizes, which are 0 before layout.
	 */
	@Override
	public void paintElements()
	{
		int measuredWidth = drawView.getWidth();
		int measuredHeight = drawView.getHeight();

		float cellMargin = 250f;
		float elementMargin = 25f;
		float topPadding = 50f;
		// The integer division happens before the conversion: a width of 1080 with a cell width of
		// 150 gives leftEdge 465, and halfEdge below becomes 232.5.
		float leftEdge = (measuredWidth / 2) - (v1.getWidth() / 2);
		float halfEdge = leftEdge / 2f;
		// The row unit is also integer-divided: a height of 1920 with a cell height of 150 gives
		// cellY = (1920 - 300) / 5 = 324, putting V1 at y 1720, V2 and V3 at 1396, the V4 to V6
		// row at 748 and the top row at 748 - 648 + 25 = 125.
		float cellY = (measuredHeight - 2 * v1.getHeight()) / 5;

		// Place Node V1 at the bottom center in screen
		v1.setX(leftEdge);
		v1.setY(measuredHeight - v1.getHeight() - topPadding);
		float baseY = v1.getY() - cellY;
		// Place Node V2 one row above V1, on the left
		v2.setX(leftEdge - halfEdge - v2.getWidth());
		v2.setY(baseY);
		// Place Node V3 same Y but on the right
		v3.setX(leftEdge + halfEdge + v2.getWidth());
		v3.setY(baseY);
		// Place Node V5 two rows above V2, at the center
		baseY = v2.getY() - cellY * 2;
		v5.setX(leftEdge);
		v5.setY(baseY);
		// Place Node V4 same Y but at left side leftEdge - cellMargin
		v4.setX(leftEdge - cellMargin);
		v4.setY(baseY);
		// Place Node V6 same Y but at right side leftEdge + cellMargin
		v6.setX(leftEdge + cellMargin);
		v6.setY(baseY);

		// Elements
		float elementY = v4.getY() - 2f * cellY + elementMargin;

		v8.setX(leftEdge);
		v8.setY(elementY);
		// V7 and V9 line up vertically with V2 and V3, not with V4 and V6.
		v7.setX(v2.getX());
		v7.setY(elementY);
		v9.setX(v3.getX());
		v9.setY(elementY);

		// Each piece starts topPadding above its cell; retry calls this method again to move the
		// pieces back here.
		cop1.setX(v7.getX());
		cop1.setY(v7.getY() - topPadding);
		cop2.setX(v8.getX());
		cop2.setY(v8.getY() - topPadding);
		cop3.setX(v9.getX());
		cop3.setY(v9.getY() - topPadding);

		theif.setX(v1.getX());
		theif.setY(v1.getY() - topPadding);
	}

	@Override
	public void initGraph()
	{
		// A new Graph per call drops earlier state, so a retry restarts with the thief on V1 and
		// the cops on V7 to V9.
		graph = new Graph();

		// Every link below is registered from both ends. V5 is the hub with six neighbours,
		// including the exit V8; V4 and V6 lead to the exits V7 and V9, and the exits link to each
		// other as V7-V8-V9.
		Node node1 = new Node("V1", "THEIF", "NORMAL", v1, theif);
		Node node2 = new Node("V2", "EMPTY", "NORMAL", v2);
		Node node3 = new Node("V3", "EMPTY", "NORMAL", v3);
		Node node4 = new Node("V4", "EMPTY", "NORMAL", v4);
		Node node5 = new Node("V5", "EMPTY", "NORMAL", v5);
		Node node6 = new Node("V6", "EMPTY", "NORMAL", v6);
		Node node7 = new Node("V7", "COP", "EXIT", v7, cop1);
		Node node8 = new Node("V8", "COP", "EXIT", v8, cop2);
		Node node9 = new Node("V9", "COP", "EXIT", v9, cop3);

		// Edges from node V1
		Helper.addChildToNodeAndAddLineForDraw(node1, node2, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node1, node5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node1, node3, drawView);

		// Edges from node V2
		Helper.addChildToNodeAndAddLineForDraw(node2, node4, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node2, node5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node2, node1, drawView);

		// Edges from node V3
		Helper.addChildToNodeAndAddLineForDraw(node3, node1, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node3, node5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node3, node6, drawView);

		// Edges from node V4
		Helper.addChildToNodeAndAddLineForDraw(node4, node2, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node4, node5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node4, node7, drawView);

		// Edges from node V5
		Helper.addChildToNodeAndAddLineForDraw(node5, node2, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node5, node1, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node5, node3, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node5, node4, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node5, node6, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node5, node8, drawView);

		// Edges from node V6
		Helper.addChildToNodeAndAddLineForDraw(node6, node5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node6, node3, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node6, node9, drawView);

		// Edges from node V7
		Helper.addChildToNodeAndAddLineForDraw(node7, node4, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node7, node8, drawView);

		// Edges from node V8
		Helper.addChildToNodeAndAddLineForDraw(node8, node5, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node8, node7, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node8, node9, drawView);

		// Edges from node V9
		Helper.addChildToNodeAndAddLineForDraw(node9, node8, drawView);
		Helper.addChildToNodeAndAddLineForDraw(node9, node6, drawView);

		graph.addNode(node1);
		graph.addNode(node2);
		graph.addNode(node3);
		graph.addNode(node4);
		graph.addNode(node5);
		graph.addNode(node6);
		graph.addNode(node7);
		graph.addNode(node8);
		graph.addNode(node9);

		// Redraws drawView so that the edge lines added above become visible.
		drawView.invalidate();
	}
	private void setListeners()
	{
		sound.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final SharedPreferences.Editor editor = prefs.edit();
				// Any state other than "SOUND_OFF" is treated as on and turned off.
				if (checkSound.equals("SOUND_OFF"))
				{
					editor.putString("SOUND_PREF", "SOUND_ON");
					checkSound = "SOUND_ON";
					sound.setImageResource(R.drawable.sound_on);
				}
				else
				{
					checkSound = "SOUND_OFF";
					editor.putString("SOUND_PREF", "SOUND_OFF");
					sound.setImageResource(R.drawable.sound_off);
				}

				// A null player leaves only the preference and the icon updated.
				if (player != null)
				{
					if (checkSound.equals("SOUND_ON"))
						player.start();
				}
				editor.apply();
			}
		});

		cop1.setOnClickListener(clickCopListener);
		cop2.setOnClickListener(clickCopListener);
		cop3.setOnClickListener(clickCopListener);

		// All nine cells, exits included, share the one inherited element listener, as the three
		// cops share the cop listener.
		v1.setOnClickListener(clickElementListener);
		v2.setOnClickListener(clickElementListener);
		v3.setOnClickListener(clickElementListener);
		v4.setOnClickListener(clickElementListener);
		v5.setOnClickListener(clickElementListener);
		v6.setOnClickListener(clickElementListener);
		v7.setOnClickListener(clickElementListener);
		v8.setOnClickListener(clickElementListener);
		v9.setOnClickListener(clickElementListener);
	}
	
	@Override
	public void showWinDialog()
	{
		ImageView winImage = winDialog.findViewById(R.id.winImage);
		Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
		winImage.startAnimation(pulseMaxAnimation);

		ImageView nextButton = winDialog.findViewById(R.id.nextButton);
		// Setting the listener here replaces the previous one, so repeated wins do not add
		// handlers.
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Level2Activity.this, Level3Activity.class);
				// CLEAR_TOP only clears activities above an existing Level3Activity in the task;
				// this activity itself is not finished here.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				winDialog.dismiss();
			}
		});
		winDialog.show();
	}
	
	@Override
	public void showLooseDialog()
	{

		ImageView looseImage = looseDialog.findViewById(R.id.looseImage);
		Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
		looseImage.startAnimation(pulseMaxAnimation);

		ImageView retryButton = looseDialog.findViewById(R.id.retryButton);
		retryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rebuilds the graph, then moves the pieces back to their starting cells before
				// closing the dialog.
				initGraph();
				paintElements();
				looseDialog.dismiss();
			}
		});
		looseDialog.show();
	}

}
