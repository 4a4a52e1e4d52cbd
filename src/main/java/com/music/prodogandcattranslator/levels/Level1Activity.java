/*
 * Runs the first level, a seven-cell board drawn as a graph: the thief starts on cell A at the
 * bottom, and cops sit on E, F and G along the top, which are marked as exits. onCreate inflates
 * the layout, init looks up the views, builds the dialogs and stores the level, and setListeners
 * then attaches the click handlers. initGraph builds the nodes and edge lines, and paintElements
 * places the views from the draw view's size; the retry button calls both in that order to reset
 * the board. Shared state such as prefs, drawView, graph, player and the click listeners is
 * inherited from AbstractAcivity.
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

public class Level1Activity extends AbstractAcivity
{

	private ImageView cellA, cellB, cellC, cellD;
	private ImageView cellE, cellF, cellG;
	/**
	 * Both dialogs are built once in init and reused on every win or loss; being non-cancelable,
	 * they close only through their own buttons.
	 */
	private Dialog winDialog, looseDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		setContentView(R.layout.activity_level1);

		// init must come first because setListeners dereferences the views that init looks up.
		init();
		setListeners();
	}

	private void init()
	{
		// Runs before anything else here, since prefs, used by saveCurrentLevel below, is not
		// assigned in this class.
		baseInit();

		cellA = findViewById(R.id.a);
		cellB = findViewById(R.id.b);
		cellC = findViewById(R.id.c);
		cellD = findViewById(R.id.d);
		cellE = findViewById(R.id.e);
		cellF = findViewById(R.id.f);
		cellG = findViewById(R.id.g);

		cop1 = findViewById(R.id.cop1);
		cop2 = findViewById(R.id.cop2);
		cop3 = findViewById(R.id.cop3);
		theif = findViewById(R.id.theif);

		// Create animation for cops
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

		// Writes "1" each time this screen is created, so entering level 1 overwrites any higher
		// saved level.
		saveCurrentLevel();
		
		initTheifImage();
	}
	
	private void saveCurrentLevel()
	{
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CURRENT_LEVEL_PREF", "1");
		// apply writes in the background and reports no failure.
		editor.apply();
	}

	/**
	 * Sizes come from getWidth and getHeight, which return 0 until the views have been laid out,
	 * so positions are meaningful only after layout.
	 */
	@Override
	public void paintElements()
	{
		int measuredWidth = drawView.getWidth();
		int measuredHeight = drawView.getHeight();

		float cellMargin = 250f;
		float elementMargin = 70f;
		float topPadding = 50f;
		// The integer division happens before the float conversion: a view 1080 wide with a cell
		// 150 wide gives leftEdge = 540 - 75 = 465.
		float leftEdge = (measuredWidth / 2) - (cellA.getWidth() / 2);
		// Row spacing, also integer-divided: a height of 1920 with a cell height of 150 gives
		// cellY = (1920 - 300 - 50) / 2 = 785, so A sits at y 1720, the middle row at 935 and the
		// top row at 150.
		float cellY = (measuredHeight - 2 * cellA.getHeight() - 50) / 2;

		// Place Node A at the bottom center in screen
		cellA.setX(leftEdge);
		cellA.setY(measuredHeight - cellA.getHeight() - topPadding);
		float baseY = cellA.getY() - cellY;
		// Place Node C one row above Node A
		cellC.setX(leftEdge);
		cellC.setY(baseY);
		// Place Node B same Y but at left side cellC.x - cellMargin
		cellB.setX(cellC.getX() - cellMargin);
		cellB.setY(baseY);
		// Place Node D same Y but at right side cellC.x + cellMargin
		cellD.setX(cellC.getX() + cellMargin);
		cellD.setY(baseY);

		// Elements
		float elementY = cellC.getY() - cellY;

		cellF.setX(leftEdge);
		cellF.setY(elementY);
		// E and G are pushed a further elementMargin past B and D, so they sit 320 px either side
		// of F rather than directly above B and D.
		cellE.setX(leftEdge - cellMargin - elementMargin);
		cellE.setY(elementY);
		cellG.setX(leftEdge + cellMargin + elementMargin);
		cellG.setY(elementY);

		// These are the pieces' starting spots, topPadding above their cells; the retry button
		// calls this method again to move the pieces back here.
		theif.setX(cellA.getX());
		theif.setY(cellA.getY() - topPadding);
		cop1.setX(cellE.getX());
		cop1.setY(cellE.getY() - topPadding);
		cop2.setX(cellF.getX());
		cop2.setY(cellF.getY() - topPadding);
		cop3.setX(cellG.getX());
		cop3.setY(cellG.getY() - topPadding);
	}

	@Override
	public void initGraph()
	{
		// A fresh Graph each call discards earlier state, so a retry starts again with the thief
		// on A and the cops on E, F and G.
		graph = new Graph();

		// Every link below is added from both of its ends, for example A to B and B to A; the only
		// links from the lower rows to the top row are B-E, C-F and D-G.
		Node a = new Node("A", "THEIF", "NORMAL", cellA, theif);
		Node b = new Node("B", "EMPTY", "NORMAL", cellB);
		Node c = new Node("C", "EMPTY", "NORMAL", cellC);
		Node d = new Node("D", "EMPTY", "NORMAL", cellD);
		Node e = new Node("E", "COP", "EXIT", cellE, cop1);
		Node f = new Node("F", "COP", "EXIT", cellF, cop2);
		Node g = new Node("G", "COP", "EXIT", cellG, cop3);

		// Edges from node A
		Helper.addChildToNodeAndAddLineForDraw(a, b, drawView);
		Helper.addChildToNodeAndAddLineForDraw(a, c, drawView);
		Helper.addChildToNodeAndAddLineForDraw(a, d, drawView);

		// Edges from node B
		Helper.addChildToNodeAndAddLineForDraw(b, e, drawView);
		Helper.addChildToNodeAndAddLineForDraw(b, c, drawView);
		Helper.addChildToNodeAndAddLineForDraw(b, a, drawView);

		// Edges from node C
		Helper.addChildToNodeAndAddLineForDraw(c, b, drawView);
		Helper.addChildToNodeAndAddLineForDraw(c, f, drawView);
		Helper.addChildToNodeAndAddLineForDraw(c, a, drawView);
		Helper.addChildToNodeAndAddLineForDraw(c, d, drawView);

		// Edges from node D
		Helper.addChildToNodeAndAddLineForDraw(d, a, drawView);
		Helper.addChildToNodeAndAddLineForDraw(d, c, drawView);
		Helper.addChildToNodeAndAddLineForDraw(d, g, drawView);

		// Edges from node E
		Helper.addChildToNodeAndAddLineForDraw(e, f, drawView);
		Helper.addChildToNodeAndAddLineForDraw(e, b, drawView);

		// Edges from node F
		Helper.addChildToNodeAndAddLineForDraw(f, e, drawView);
		Helper.addChildToNodeAndAddLineForDraw(f, c, drawView);
		Helper.addChildToNodeAndAddLineForDraw(f, g, drawView);

		// Edges from node G
		Helper.addChildToNodeAndAddLineForDraw(g, f, drawView);
		Helper.addChildToNodeAndAddLineForDraw(g, d, drawView);

		graph.addNode(a);
		graph.addNode(b);
		graph.addNode(c);
		graph.addNode(d);
		graph.addNode(e);
		graph.addNode(f);
		graph.addNode(g);

		// Redraws drawView so that the lines added by the helper calls show up.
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
				// Any state other than "SOUND_OFF" counts as on and is switched off.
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

				// player may be null; in that case only the preference and the icon change.
				if (player != null)
				{
					if (checkSound.equals("SOUND_ON"))
						player.start();
				}
				editor.apply();
			}
		});

		// All three cops share one inherited listener, and all seven cells share another.
		cop1.setOnClickListener(clickCopListener);
		cop2.setOnClickListener(clickCopListener);
		cop3.setOnClickListener(clickCopListener);

		cellA.setOnClickListener(clickElementListener);
		cellB.setOnClickListener(clickElementListener);
		cellC.setOnClickListener(clickElementListener);
		cellD.setOnClickListener(clickElementListener);
		cellE.setOnClickListener(clickElementListener);
		cellF.setOnClickListener(clickElementListener);
		cellG.setOnClickListener(clickElementListener);
	}
	
	@Override
	public void showWinDialog()
	{
		ImageView winImage = winDialog.findViewById(R.id.winImage);
		Animation pulseMaxAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_max);
		winImage.startAnimation(pulseMaxAnimation);

		ImageView nextButton = winDialog.findViewById(R.id.nextButton);
		// setOnClickListener replaces any earlier listener, so handlers do not pile up over
		// repeated wins.
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Level1Activity.this, Level2Activity.class);
				// CLEAR_TOP only removes activities that sit above an existing Level2Activity in
				// the task; this activity is not finished here.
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
				// Rebuilds the graph first, then moves the thief and cops back to their starting
				// cells.
				initGraph();
				paintElements();
				looseDialog.dismiss();
			}
		});
		looseDialog.show();
	}

}
