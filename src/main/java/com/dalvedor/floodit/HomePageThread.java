/*
 * Runs the home screen's frame loop on its own thread. While the volatile active flag is set, each
 * pass locks the holder's canvas, calls update and then render on the panel, and posts the canvas.
 * Clearing the flag from another thread makes the loop exit and run return. If an Exception
 * escapes a frame, it tries to post the locked canvas and loops again; any other Throwable is
 * posted and rethrown, which ends the thread.
 */
package com.dalvedor.floodit;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class HomePageThread extends Thread 
{
	private SurfaceHolder 		surfaceHolder;
	private HomePageSurface 	gamePanel;
	/*********************************
	 * true finché il thread deve disegnare
	 *******************************/
	private volatile boolean 	threadactive;
	
	public void setThredActive(boolean threadOnOff) 
	{
		// Written by HomePageSurface from the UI thread and read each pass here; volatile makes
		// the change visible to this thread.
		this.threadactive = threadOnOff;
	}

	public boolean isThreadActive() 
	{
		return threadactive;
	}

	public HomePageThread(SurfaceHolder surfaceHolder, HomePageSurface gamePanel) 
	{
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}

	@Override
	public void run() 
	{		
		while (true) 
		{
			// The outer loop returns here once the flag is false, after the inner loop has stopped
			// or after an exception.
			if(!threadactive)return;
			/*********************
			 * Usato per disegnare sulla superficie
			 *******************/
			Canvas canvas = null;
			try 
			{  
				while(threadactive)
				{
					canvas = this.surfaceHolder.lockCanvas();
					/********************************
					 * Aggiorno lo stato della schermata
					 ********************/
					gamePanel.update();
					/***************************************
					 * Disegno della schermata
					 ******************************/
					gamePanel.render(canvas);
					this.surfaceHolder.unlockCanvasAndPost(canvas);
					// Wakes any thread waiting on this thread's monitor after each posted frame.
					synchronized(this){notifyAll();}
				}
			}
			catch (Exception e)
			{
				if(canvas != null)
				{
					try 
					{ 
						this.surfaceHolder.unlockCanvasAndPost(canvas);
						notifyAll();
					}	
					catch (Exception e2){}
				}
				// Goes back to the flag check, so a failing frame is skipped rather than ending
				// the thread.
				continue;
			} 
			catch (Throwable t)
			{
				if(canvas != null)
				{
					try 
					{ 
						this.surfaceHolder.unlockCanvasAndPost(canvas);
						notifyAll();
					}	
					catch (Exception e2){}
				}
				// Errors other than Exception end the thread after the canvas is released.
				throw t;
			}
			if(canvas != null)
			{
				try 
				{ 
					this.surfaceHolder.unlockCanvasAndPost(canvas);
					notifyAll();
				}	
				catch (Exception e2){}
			}
		}
	}
}
