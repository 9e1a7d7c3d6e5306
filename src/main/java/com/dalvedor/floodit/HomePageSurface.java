/*
 * Hosts the home screen on a SurfaceView and connects the surface lifecycle to a HomePageThread
 * and the shared music player. The constructor registers itself for surface callbacks and builds
 * the HomePageLayout and a first thread. surfaceCreated starts the thread and, if MUSIC is on, the
 * looping music. surfaceDestroyed releases the music, clears the thread's active flag and waits
 * for it to end. The thread calls update and render each frame, and both pass straight to the
 * layout.
 */
package com.dalvedor.floodit;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressLint("ClickableViewAccessibility")
public class HomePageSurface extends SurfaceView implements SurfaceHolder.Callback 
{

	public HomePageActivity			homePageActivity; 
	public HomePageLayout 			homePageLayout;
	
	public HomePageThread 			thread=null;
	/**********************
	 * Costruttore Surface
	 *********************/
	public HomePageSurface(HomePageActivity context) 
	{
		super(context);
		this.homePageActivity=context;
		getHolder().addCallback(this);
		homePageLayout=new HomePageLayout(this);
		thread = new HomePageThread(getHolder(),this);
		setFocusable(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// A Thread can be started only once, so a finished thread is replaced with a new one
		// before start.
		if(!thread.isAlive())thread = new HomePageThread(getHolder(),this); 
		thread.setThredActive(true);
		thread.start();
		if(HomePageLayout.MUSIC)
		{
			if(HomePageLayout.getMultimediaGame()==null)
  			{
				HomePageLayout.setMultimediaGame(MediaPlayer.create(getContext(), R.raw.musica));
  			}
  			HomePageLayout.getMultimediaGame().start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Stop, reset and release, then null, so the next surfaceCreated creates a new player.
		if(HomePageLayout.getMultimediaGame()!=null)
  		{
			HomePageLayout.getMultimediaGame().stop();
			HomePageLayout.getMultimediaGame().reset();
			HomePageLayout.getMultimediaGame().release();
			HomePageLayout.setMultimediaGame(null);
  		}
		boolean retry = true;
		thread.setThredActive(false);
		// join is retried until it returns without interruption, so the method returns only after
		// the thread has stopped drawing on the surface.
		while(retry)
		{
			try
			{
				thread.join();
				retry = false;
			} catch (InterruptedException e)
			{
				
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent m) 
	{
		// Only up and down are passed on. Any exception from handleActionDown is swallowed, and
		// returning true keeps the rest of the gesture coming to this view.
		if(m.getAction() == MotionEvent.ACTION_UP)
			homePageLayout.handleActionUp((int)m.getX(),(int)m.getY());
		else if(m.getAction()==MotionEvent.ACTION_DOWN)
			try {
				homePageLayout.handleActionDown((int)m.getX(),(int)m.getY());
			} catch (Exception e) {}
		return true; 
	}
	
	public void render(Canvas canvas) 
	{
		homePageLayout.draw(canvas);
	}	
	public void update() 
	{
		homePageLayout.update();
	}
	
	
}
