/*
 * Hosts the game on a SurfaceView. The constructor stores mode and level in static fields and
 * builds the game state and a render thread. The surface callbacks start and stop that thread and
 * the clock music. Touch-downs go to SurfaceGame, and render paints the background and then has
 * SurfaceGame draw.
 */
package com.dalvedor.floodit;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	public MainThread thread = null;

	public SurfaceGame surfaceGame;
	public SurfaceActivity surfaceActivity;

	public static final int MODALITY_CLASSIC = 1;
	public static final int MODALITY_EVOLUTION = 2;
	public static final int UNO = 1;
	public static final int DUE = 2;
	public static final int TRE = 3;
	public static final int QUATTRO = 4;
	public static final int CINQUE = 5;
	public static final int SEI = 6;
	public static final int SETTE = 7;
	public static final int OTTO = 8;

	/**
	 * These are static, so every panel shares them and the last setDifficulty call wins.
	 */
	public static int MODALITY=1;
	public static int DIFFICULTY=1;    
	
    private Rect dest; 

	public void setDifficulty(int levels,int modality) {
		DIFFICULTY=levels;
		// Any modality other than classic falls back to evolution mode.
		if(modality==MODALITY_CLASSIC){
			MODALITY=MODALITY_CLASSIC;
		}
		else{
			MODALITY=MODALITY_EVOLUTION;
		}
	}

	/**
	 * setDifficulty runs before SurfaceGame is built, so the static mode and level are already set
	 * when it is constructed.
	 */
	public MainGamePanel(SurfaceActivity context,int levels,int modality) {
		super(context);
		getHolder().addCallback(this);

		surfaceActivity = context;
		
		setDifficulty(levels,modality);

		dest=new Rect(0,0,SurfaceActivity.SCREEN_WIDTH,SurfaceActivity.SCREEN_HEIGHT);
		
		surfaceGame = new SurfaceGame(this);
		thread = new MainThread(getHolder(), this);
		setFocusable(true);
	}


	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	public void surfaceCreated(SurfaceHolder holder) {
		// Create the game loop thread
		if(!thread.isAlive()){
			thread = new MainThread(getHolder(), this);
		}
		// start the game loop thread
		thread.setThredActive(true);
		thread.start();

		if(HomePageLayout.MUSIC){
			if (SurfaceGame.getMultimediaGame() == null){
				SurfaceGame.setMultimediaGame(MediaPlayer.create(getContext(),R.raw.clock));
			}
			SurfaceGame.getMultimediaGame().start();
		}
	}

	/**
	 * The player is released and set to null first, so the next surfaceCreated creates a new one.
	 * The loop flag is then cleared, and join is retried through interrupts until the thread has
	 * ended.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {

		if (SurfaceGame.getMultimediaGame() != null){
			SurfaceGame.getMultimediaGame().stop();
			SurfaceGame.getMultimediaGame().reset();
			SurfaceGame.getMultimediaGame().release();
			SurfaceGame.setMultimediaGame(null);
		}

		thread.setThredActive(false);
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// try again shutting down the thread
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is forwarded, and any exception from it is discarded. Returning true
		// keeps the gesture stream coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try{
				surfaceGame.handleActionDown((int)event.getX(), (int)event.getY());
			}catch(Exception e){}
		}
		return true;
	}

	/**
	 * The full-screen paper bitmap is drawn first, so the game graphics land on top.
	 */
	public void render(Canvas canvas) {
		canvas.drawBitmap(Multimedia.paper, null, dest, null);
		surfaceGame.draw(canvas);
	}
}
