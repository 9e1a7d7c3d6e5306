/*
 * Render loop for a MainGamePanel: while the active flag is set, it locks the holder's canvas, has
 * the panel draw, posts the frame and wakes threads waiting on this object.
 */
package com.dalvedor.floodit;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

//Game loop thread
public class MainThread extends Thread {

    private SurfaceHolder surfaceHolder;
    private MainGamePanel gamePanel;
    /**
     * Volatile, so clearing it from surfaceDestroyed on the UI thread is seen by the loop.
     */
    private volatile boolean threadactive;
    
 // state of the game
    public void setThredActive(boolean state) {threadactive=state;  }
    public boolean isThreadActive() {return threadactive; }
 
    public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
    	this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;
    }

    
    @Override
    public void run() {
    	while (threadactive==true) {
    		Canvas c = null;
    		try {
    			// An exception, such as a null canvas before the surface is ready, drops to the
    			// outer loop, which resumes drawing while the flag stays set.
    			while (threadactive==true) {
    				c = surfaceHolder.lockCanvas();
    				gamePanel.render(c);
                    surfaceHolder.unlockCanvasAndPost(c);
                    synchronized(this){notifyAll();}
                }
            }catch(Exception e){
            }
            finally{
                if(c!=null){
                    try{
                        surfaceHolder.unlockCanvasAndPost(c);
                        notifyAll();
                    }catch(Exception e){}
                }
            }
        }
    }
 
  }
