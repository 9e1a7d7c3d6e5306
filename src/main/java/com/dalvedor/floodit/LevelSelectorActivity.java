/*
 * Lists difficulty levels for the stage passed in the starting intent and starts the game screen
 * for the chosen one. onCreate reads the "STAGE" extra into a static field, goes full screen in
 * landscape, and sizes the title text by screen class. Each onResume starts looping music if
 * HomePageLayout.MUSIC is set and rebuilds the grid. onPause releases that player. Tapping a grid
 * item starts SurfaceActivity with the stage as "modality" and the item's 1-based position as
 * "difficulty".
 */
package com.dalvedor.floodit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class LevelSelectorActivity extends Activity 
{

	/**
	 * Constants used in place of the platform's; the orientation is requested only from API level
	 * 9 up.
	 */
	public static final int 			SCREEN_ORIENTATION_SENSOR_LANDSCAPE=6;
	public static final int 			ANDROID_BUILD_GINGERBREAD=9;

	/**
	 * Stage read from the "STAGE" extra and forwarded as "modality".
	 */
	public static int 					stageSelected=0;

	private MediaPlayer 	musicPlayer=null;

	/**
	 * 38 on large or bigger screens, otherwise 19; used for the title and passed to LevelsAdapter.
	 */
	private int 			textDim;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		/*****************
		 * Schermo intero senza titolo
		 * e orientamento orizzontale
		 ******************/

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Build.VERSION.SDK_INT>=ANDROID_BUILD_GINGERBREAD)
		{
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras with "STAGE"; a missing key gives 0.
		stageSelected = bundle.getInt("STAGE");
		setContentView(R.layout.level_selector_layout);
		/**********************
		 * Recupero le informazioni sullo schermo
		 **********************/
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		/*******************
		 * Setto i titoli
		 *******************/
		TextView t = (TextView) findViewById(R.id.levelDescription);
		// The masked size is compared numerically, so large and xlarge screens both get 38.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			textDim=38;
		}
		else
		{
			textDim=19;
		}
		t.setTextSize(textDim);
		t.setText("* Select Difficulty Level *");
	}

	/*******************
	 * Costruzione della griglia 
	 * dei livelli di difficoltà
	 ******************/
	private void setGridLevelAndRecord()
	{
		// Called from each onResume, so a new adapter is set every time the screen returns.
		final GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new LevelsAdapter(this, textDim));
		gridview.setNumColumns(2);
		// Two columns, each half the screen width as measured by HomePageActivity.
		gridview.setColumnWidth((int)(HomePageActivity.SCREEN_WIDTH/2));
		gridview.setOnItemClickListener(new
				AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				v.setBackgroundColor(Color.argb(180,255,255,225));
				// Positions start at 0, so the first item is difficulty 1.
				playGame(v,position+1);
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void playGame(View v,int diff)
	{
		// setBackground exists only from Jelly Bean; older devices get plain white. All three
		// gradient stops are equal, so the result is a uniform, nearly opaque white.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
		{
			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {0xEEFFFFFF,0xEEFFFFFF,0xEEFFFFFF});
			v.setBackground(gd);
		}
		else
		{
			v.setBackgroundColor(Color.WHITE);
		}
		// Stops the player; onPause releases it and onResume creates a new one.
		if(musicPlayer!=null)
			musicPlayer.stop();
		System.gc();
		Intent myIntent = new Intent(LevelSelectorActivity.this, SurfaceActivity.class);
		// If SurfaceActivity is already on the stack, the activities above it are cleared.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		Bundle bundle = new Bundle();
		bundle.putInt("modality", stageSelected);
		bundle.putInt("difficulty", diff);
		myIntent.putExtras(bundle);
		v.getContext().startActivity(myIntent);
	}
	/****************
	 * Riunisco nell'unico metodo
	 * le operazioni da fare ed inizio
	 * la musica
	 ***************/
	public void onResume()
	{
		// A new player is created on every resume; it stays null when MUSIC is off or creation
		// fails.
		if(HomePageLayout.MUSIC)
		{
			musicPlayer = MediaPlayer.create(this, R.raw.musica);
			if(musicPlayer!=null)
			{
				musicPlayer.setLooping(true);
				musicPlayer.start();
			}
		}
		setGridLevelAndRecord();
		super.onResume();
	}

	/******************
	 * Fermo la musica
	 ***************/
	public void onPause()
	{
		// Release and null, so the next onResume starts clean.
		if(musicPlayer!=null)
		{
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer=null;
		}
		super.onPause();
	}

	/******************
	 * Chiudo l'attività
	 ****************/
	public void exitGame(View v)
	{
		// Bound from the layout as a click handler; ends only this activity.
		finish();
	}

	public void onDestroy()
	{
		super.onDestroy();
	}

}
