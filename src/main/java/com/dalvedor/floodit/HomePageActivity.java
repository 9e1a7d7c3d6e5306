/*
 * Builds the launcher window, shows the home surface, and turns the home screen's action codes
 * into dialogs or activities. onCreate sets up an untitled full-screen window, asking for sensor
 * landscape from Gingerbread on. It then constructs Multimedia with this activity and shows a
 * HomePageSurface. startAction is driven by codes 1 to 4: a stage dialog that opens
 * LevelSelectorActivity with a STAGE extra, two store pages and an info dialog. SCREEN_WIDTH and
 * SCREEN_HEIGHT are static and shared; SurfaceActivity copies them when a game starts.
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

/**
 * Launcher: loads the multimedia and shows the home screen surface.
 */
public class HomePageActivity extends Activity 
{

	/**
	 * Landscape screen size, set by Multimedia and read by every screen.
	 */
	public static int 					SCREEN_WIDTH=0;
	public static int 					SCREEN_HEIGHT=0;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		/*****************
		 * Schermo intero senza titolo
		 * e orientamento orizzontale
		 ******************/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The sensor-landscape constant is only requested from Gingerbread on; older devices keep
		// their default orientation.
		if(Build.VERSION.SDK_INT>=LevelSelectorActivity.ANDROID_BUILD_GINGERBREAD)
		{
			setRequestedOrientation(LevelSelectorActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The new object is not kept; it is built for its effects, which the home surface and
		// later screens reach through Multimedia's static fields.
		new Multimedia(this);
		// The content view is set last because requestWindowFeature must come before any content
		// is set, or Android throws.
		setContentView(new HomePageSurface(this));
	}

	/******************************
	 * 1 start, 2 altri giochi,
	 * 3 vota, 4 info
	 *****************************/
	public void startAction(int action)
	{
		// Codes outside 1 to 4 match no case and do nothing.
		switch(action)
		{
			case 1:
				new AlertDialog.Builder(this)
				.setTitle("Select Stage")
				.setItems(new CharSequence[]{"Classic","Evolution"}, new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent myIntent = new Intent(HomePageActivity.this, LevelSelectorActivity.class);
						// The dialog has two items, so index 0 (Classic) gives MODALITY_CLASSIC
						// and index 1 (Evolution) gives MODALITY_EVOLUTION.
						myIntent.putExtra("STAGE", which==0?MainGamePanel.MODALITY_CLASSIC:MainGamePanel.MODALITY_EVOLUTION);
						startActivity(myIntent);
					}
				})
				.show();
				break;
			case 2:
				// Opens the store's search for the publisher's other games.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Dalvedor")));
				break;
			case 3:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
				break;
			case 4:
				// A null listener on OK only dismisses the dialog; no activity is started.
				new AlertDialog.Builder(this)
				.setTitle("Flood It")
				.setMessage("Flood the whole board with one colour.\n\n"
						+"The flood starts from the top-left cell: each colour button paints it, "
						+"together with every cell of its colour joined to it. "
						+"Join all the cells before the moves run out.")
				.setPositiveButton("OK", null)
				.show();
				break;
		}
	}
}
