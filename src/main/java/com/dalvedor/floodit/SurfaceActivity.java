/*
 * Runs one game in a full-screen, untitled, sensor-landscape window set up as the home screen
 * does. onCreate copies the screen size from HomePageActivity and loads an interstitial. It then
 * builds a MainGamePanel from the "difficulty" and "modality" extras that the level selector
 * sends. One static AdNetwork backs the static load and show methods, so game code can call them
 * without holding the activity. onPause sets the game's pause flag, and testRate offers to open
 * this app's store page.
 */
package com.dalvedor.floodit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import adnetwork.AdNetwork;

/**
 * Game screen: reads the modality and difficulty extras and shows the MainGamePanel.
 */
public class SurfaceActivity extends Activity 
{

	/**
	 * These stay 0 until onCreate copies them from HomePageActivity.
	 */
	public static int 					SCREEN_WIDTH=0;
	public static int 					SCREEN_HEIGHT=0;

	/**
	 * Set by SurfaceGame when a game ends.
	 */
	public static boolean 				showADS=false;

	/**
	 * A single instance shared by every SurfaceActivity; showInterstitial counts a show only if an
	 * interstitial was loaded since the last show.
	 */
	static final AdNetwork 				ads=new AdNetwork();

	/**
	 * Assigned in onCreate; onPause reads through it, so it must be set before the first pause.
	 */
	private MainGamePanel 				mainGamePanel;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		/*****************
		 * Schermo intero senza titolo
		 * e orientamento orizzontale
		 ******************/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Build.VERSION.SDK_INT>=LevelSelectorActivity.ANDROID_BUILD_GINGERBREAD)
		{
			setRequestedOrientation(LevelSelectorActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle bundle = getIntent().getExtras();
		// The size is copied before the panel is built, so the panel sees the launcher's values.
		SCREEN_WIDTH=HomePageActivity.SCREEN_WIDTH;
		SCREEN_HEIGHT=HomePageActivity.SCREEN_HEIGHT;
		// An interstitial is loaded at game start, so displayInterstitial has one to show after a
		// win.
		loadADSInterstitial();
		// difficulty is the level number (1 to 8 in the selector), and modality is
		// MODALITY_CLASSIC or MODALITY_EVOLUTION.
		mainGamePanel=new MainGamePanel(this, bundle.getInt("difficulty"), bundle.getInt("modality"));
		setContentView(mainGamePanel);
	}

	/******************
	 * Il gioco va in pausa
	 ***************/
	@Override
	public void onPause()
	{
		// The flag is raised before super.onPause; the game then stops its clock and draws the
		// play button until the screen is tapped.
		mainGamePanel.surfaceGame.onPause=true;
		super.onPause();
	}

	public static void loadADS()
	{
		ads.loadBanner();
	}

	public static void loadADSInterstitial()
	{
		ads.loadInterstitial();
	}

	/**
	 * Each call uses up the loaded interstitial, so a second call without a new load shows
	 * nothing.
	 */
	public static void displayInterstitial()
	{
		ads.showInterstitial();
	}

	/******************
	 * Chiede di votare il gioco
	 ***************/
	public void testRate()
	{
		// Yes opens this app's store page; No has a null listener and only closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle("Rate Flood It")
		.setMessage("Do you like Flood It? Rate it!")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
			}
		})
		.setNegativeButton("No", null)
		.show();
	}
}
