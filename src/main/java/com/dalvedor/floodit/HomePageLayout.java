/*
 * Animates and draws the home screen and turns taps into actions. Each update moves a background
 * rotation angle by a random step, sometimes reverses it, and pulses the scale of the start button
 * between bounds. draw places every element at fixed fractions of HomePageActivity.SCREEN_WIDTH
 * and SCREEN_HEIGHT, and handleActionDown hit-tests those same positions. The start, more-games,
 * rate and info buttons call startAction with 1 to 4 on the activity. The music, sound and
 * vibration toggles flip static flags shared with other screens, and the music toggle also creates
 * or releases the one static looping MediaPlayer.
 */
package com.dalvedor.floodit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;

import java.util.Random;

public class HomePageLayout
{
	
	/**
	 * Pulse scale, moved by scaleStep each update between about 1.0 and 1.1.
	 */
	private float 					startScale=1.0f;
	/**
	 * Its sign is flipped by update at each bound; at 0.002 a full sweep from 1.0 to 1.1 takes
	 * about 50 updates.
	 */
	private float 					scaleStep=0.002f;
	/**
	 * +1 while the scale grows, -1 while it shrinks.
	 */
	private int 						direction=1;
	
	private Random 					rand=new Random();

	public static int 				nextpixel=0;
	
	/**
	 * Static flags read by draw to pick on or off icons and flipped by handleActionDown; MUSIC is
	 * also read by HomePageSurface and LevelSelectorActivity before starting music.
	 */
	public static boolean				SOUND=true;
	public static boolean				VIBER=true;
	public static boolean 				MUSIC=true;
	
	/**
	 * Set to true when the start button is tapped, just before startAction(1).
	 */
	public static boolean 				startLunched=false;
	
	public HomePageSurface 			surfaceHome=null;
	
	/**
	 * Single shared music player, null when no music is playing; it is set through
	 * setMultimediaGame so it always loops.
	 */
	private static MediaPlayer 		multimediaGame=null;
	
	/**
	 * Degrees per radian, used to turn rotationAngle into the degrees Matrix.postRotate
	 * expects.
	 */
	private final float 	degreesPerRadian=57.32484f;
	
	/**
	 * Star angle in radians, kept between 0 and 6.28 by update.
	 */
	private float 		rotationAngle=0;
	
	/**
	 * true makes update increase the angle, false decrease it.
	 */
	private boolean		directionRotation=false;


	/***************************
	 * Costruttore
	 ***************************/
	public HomePageLayout(HomePageSurface homePageSurface)
	{
		this.surfaceHome=homePageSurface;
	}

	/**
	 * Draws the bitmap centred on (obj_x, obj_y) and scaled by resize. It moves the centre to the
	 * origin, scales, then moves it to the target, so scaling does not shift the centre. For a
	 * 200x100 bitmap at resize 1.1 centred on (400,240), the top-left lands at (290,185).
	 */
	public void drawRotatedBitmap(Canvas canvas,Bitmap mBitmap,float obj_x,float obj_y,float resize) 
	{
	   canvas.save(); 
	   Matrix matrix = new Matrix();   	
	   matrix.postTranslate(-mBitmap.getWidth()/2, -mBitmap.getHeight()/2);
	   matrix.postScale(resize,resize);
	   matrix.postTranslate(obj_x,obj_y);
	   canvas.drawBitmap(mBitmap, matrix, null);
	}

	/**
	 * Same centring as the other overload, with a rotation by deg degrees about the bitmap centre
	 * applied after scaling and before the final move.
	 */
	public void drawRotatedBitmap(Canvas canvas,Bitmap mBitmap,float deg,float obj_x,float obj_y,float resize) 
	{
	   Matrix matrix = new Matrix();
	   matrix.postTranslate(-mBitmap.getWidth()/2, -mBitmap.getHeight()/2);
	   matrix.postScale(resize,resize);
	   matrix.postRotate(deg);
	   matrix.postTranslate(obj_x,obj_y);
	   canvas.drawBitmap(mBitmap, matrix, null);
	}
	
	/**
	 * Called once per frame by HomePageSurface.update, before draw.
	 */
	public void update() 
	{	
		if(directionRotation)
		{
			// nextFloat is in [0,1), so each step is between 0.002 and about 0.102 radians.
			rotationAngle+=rand.nextFloat()/10f+0.002f;
		}
		else
		{
			rotationAngle-=rand.nextFloat()/10f+0.002f;
		}
		/*************************************
		 * Casualmente (una volta su 50) ruota
		 * al contrario
		 **************************************/
		if(rand.nextInt(50)==0)
		{
			directionRotation=!directionRotation;
		}
		/***************************
		 * Rientro nei gradi reali
		 ***************************/
		if(rotationAngle>6.28)
		{
			rotationAngle=0;
		}
		else if(rotationAngle<0)
		{
			rotationAngle=6.28f;
		}
		
		// direction remembers which way the scale is moving so scaleStep flips sign only once at
		// each bound.
		if(startScale>=1.1f&&direction==1)
		{
			scaleStep=-scaleStep;
			direction=-1;
		}
		else if(startScale<=1.0f&&direction==-1)
		{
			scaleStep=-scaleStep;
			direction=1;
		}
		// The step is added after the bound check, so the scale can pass 1.1 or 1.0 by up to one
		// step before it turns back.
		startScale+=scaleStep;
		 
	}	

	/**
	 * Later draws cover earlier ones: the background, the rotating star, the pulsing start button,
	 * the three toggles, the three bottom buttons centred at 20%, 50% and 80% of the width with
	 * their bottom edge at 90% of the height, and finally backName at (0,0) over everything.
	 */
	public void draw(Canvas canvas) 
	{		
		/******************************
		 *  Sfondo
		 ****************************/
		 canvas.drawBitmap(Multimedia.back, 0, 0, null);
		 // The angle is turned into degrees for postRotate; the star is centred on the screen at
		 // scale 1.
		 drawRotatedBitmap(canvas,Multimedia.backStar,(rotationAngle*degreesPerRadian),HomePageActivity.SCREEN_WIDTH/2,HomePageActivity.SCREEN_HEIGHT/2, 1.f);
		/******************************
		 * Il gioco Pulsante
		 *******************************/
		drawRotatedBitmap(canvas,Multimedia.start,HomePageActivity.SCREEN_WIDTH/2,HomePageActivity.SCREEN_HEIGHT/2,startScale);
		/*******************************
		 * I suoni
		 *******************************/
		if(MUSIC)
		{
			// Toggles are centred at 12% of the width and at 24%, 40% and 56% of the height. The
			// off icons are placed using the on icon's size, so both states line up.
			canvas.drawBitmap(Multimedia.musicon,(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.musicon.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.24)-Multimedia.musicon.getHeight()/2), null);
		}
		else
		{
			canvas.drawBitmap(Multimedia.musicoff,(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.musicon.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.24)-Multimedia.musicon.getHeight()/2), null);
		}
		if(SOUND)
		{
			canvas.drawBitmap(Multimedia.soundon,(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.soundon.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.4)-Multimedia.soundon.getHeight()/2), null);
		}
		else
		{
			canvas.drawBitmap(Multimedia.soundoff,(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.soundon.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.4)-Multimedia.soundon.getHeight()/2), null);
		}
		if(VIBER)
		{
			canvas.drawBitmap(Multimedia.vibeon,(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.vibeon.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.56)-Multimedia.vibeon.getHeight()/2), null);
		}
		else
		{
			canvas.drawBitmap(Multimedia.vibeoff,(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.vibeon.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.56)-Multimedia.vibeon.getHeight()/2), null);
		}
		/********************************
		 * ALTRI GIOCHI
		 *******************************/
		canvas.drawBitmap(Multimedia.moregames,(float)((HomePageActivity.SCREEN_WIDTH*0.2)-Multimedia.moregames.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.9)-Multimedia.moregames.getHeight()), null);
		/*******************************
		 * Rate it
		 *******************************/
		canvas.drawBitmap(Multimedia.rate,(float)((HomePageActivity.SCREEN_WIDTH*0.5)-Multimedia.rate.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.9)-Multimedia.rate.getHeight()), null);
		/*******************************
		 * Info App
		 *******************************/
		canvas.drawBitmap(Multimedia.info,(float)((HomePageActivity.SCREEN_WIDTH*0.8)-Multimedia.info.getWidth()/2),(float)((HomePageActivity.SCREEN_HEIGHT*0.9)-Multimedia.moregames.getHeight()), null);
		// Drawn last, so it lies over the buttons beneath it.
		canvas.drawBitmap(Multimedia.backName,0,0, null);
	}
	
  	/**
  	 * Receives ACTION_UP events from HomePageSurface and does nothing with them.
  	 */
  	public void handleActionUp(int x,int y)
  	{
  		
  	}
  	/******************************
  	 * Gestione tocchi sui pulsanti
  	 *****************************/
  	public void handleActionDown(int x,int y)
 	{
  		// Hit area for start is the unscaled bitmap, centred like the pulsing drawing.
  		if(x>HomePageActivity.SCREEN_WIDTH/2-Multimedia.start.getWidth()/2&&x<HomePageActivity.SCREEN_WIDTH/2+Multimedia.start.getWidth()/2)
		{
	 		// Vertical test for the start button, using the same centre as the drawing.
	 		if(y>HomePageActivity.SCREEN_HEIGHT/2-Multimedia.start.getHeight()/2&&y<HomePageActivity.SCREEN_HEIGHT/2+Multimedia.start.getHeight()/2)
			{
	 			startLunched=true;
	 			// The checks below are separate ifs, so one tap that falls inside several hit
	 			// areas triggers each of them.
	 			surfaceHome.homePageActivity.startAction(1); 
			}
		}
	  	/****************************
	  	 * Link Altri Giochi
	  	 ***************************/
	  	if(x>(float)((HomePageActivity.SCREEN_WIDTH*0.2)-Multimedia.moregames.getWidth()/2)&&x<(float)((HomePageActivity.SCREEN_WIDTH*0.2)+Multimedia.moregames.getWidth()/2))
		{
	 		// The vertical range runs from 90% of the height minus the button height to 90% plus
	 		// it. On a 480-pixel screen with a 60-pixel button, that is y from 372 to 492, which
	 		// extends below the drawn button.
	 		if(y>(float)((HomePageActivity.SCREEN_HEIGHT*0.9)-Multimedia.moregames.getHeight())&&y<(float)((HomePageActivity.SCREEN_HEIGHT*0.9)+Multimedia.moregames.getHeight()))
			{
	 			surfaceHome.homePageActivity.startAction(2); 
			}
		}
	  	/*****************************
	  	 * Rate
	  	 ****************************/
	  	if(x>(float)((HomePageActivity.SCREEN_WIDTH*0.5)-Multimedia.rate.getWidth()/2)&&x<(float)((HomePageActivity.SCREEN_WIDTH*0.5)+Multimedia.rate.getWidth()/2))
	  	{
	  		if(y>(float)((HomePageActivity.SCREEN_HEIGHT*0.9)-Multimedia.rate.getHeight())&&y<(float)((HomePageActivity.SCREEN_HEIGHT*0.9)+Multimedia.rate.getHeight()))
	  		{
	  			// Same layout as more games, centred at 50% of the width.
	  			surfaceHome.homePageActivity.startAction(3); 
	  		}
	  	}
	  	/******************************
	  	 * Info Page
	  	 *****************************/
	  	if(x>(float)((HomePageActivity.SCREEN_WIDTH*0.8)-Multimedia.info.getWidth()/2)&&x<(float)((HomePageActivity.SCREEN_WIDTH*0.8)+Multimedia.info.getWidth()/2))
	  	{
	  		if(y>(float)((HomePageActivity.SCREEN_HEIGHT*0.9)-Multimedia.moregames.getHeight())&&y<(float)((HomePageActivity.SCREEN_HEIGHT*0.9)+Multimedia.moregames.getHeight()))
	  		{
	  			// Same vertical range as the other bottom buttons, centred at 80% of the width.
	  			surfaceHome.homePageActivity.startAction(4); 
	  		}
	  	}
	  	/******************************
	  	 * Musica Off - ON
	  	 *****************************/
	  	if(x>(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.musicon.getWidth()/2)&&x<(float)((HomePageActivity.SCREEN_WIDTH*0.12)+Multimedia.musicon.getWidth()/2))
	  	{
	  		if(y>(float)((HomePageActivity.SCREEN_HEIGHT*0.24)-Multimedia.musicon.getHeight()/2)&&y<(float)((HomePageActivity.SCREEN_HEIGHT*0.24)+Multimedia.musicon.getHeight()/2))
	  		{
	  			// Turning music on reuses the shared player or creates one from R.raw.musica.
	  			// Turning it off stops, resets and releases the player, then clears the reference
	  			// so the next toggle builds a fresh one; a released player cannot be restarted.
	  			MUSIC=!MUSIC;
	  			if(MUSIC)
	  			{
	  				if(getMultimediaGame()==null)
	  	  			{
	  					setMultimediaGame(MediaPlayer.create(surfaceHome.getContext(), R.raw.musica));
	  	  			}
	  	  			getMultimediaGame().start();
	  			}
	  			else
	  			{
	  				if(getMultimediaGame()!=null)
	  	  	  		{
	  					getMultimediaGame().stop();
	  					getMultimediaGame().reset();
	  					getMultimediaGame().release();
	  					setMultimediaGame(null);
	  	  	  		}
	  			}
	  		}
	  	}
	  	
	  	/******************************
	  	 * Suoni Off - ON
	  	 *****************************/
	  	if(x>(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.soundon.getWidth()/2)&&x<(float)((HomePageActivity.SCREEN_WIDTH*0.12)+Multimedia.soundon.getWidth()/2))
	  	{
	  		if(y>(float)((HomePageActivity.SCREEN_HEIGHT*0.4)-Multimedia.soundon.getHeight()/2)&&y<(float)((HomePageActivity.SCREEN_HEIGHT*0.4)+Multimedia.soundon.getHeight()/2))
	  		{
	  			// Only flips the flag; no player or effect is touched here.
	  			SOUND=!SOUND;
	  		}
	  	}

	  	/******************************
	  	 * Vibrazione Off - ON
	  	 *****************************/
	  	if(x>(float)((HomePageActivity.SCREEN_WIDTH*0.12)-Multimedia.vibeon.getWidth()/2)&&x<(float)((HomePageActivity.SCREEN_WIDTH*0.12)+Multimedia.vibeon.getWidth()/2))
	  	{
	  		if(y>(float)((HomePageActivity.SCREEN_HEIGHT*0.56)-Multimedia.vibeon.getHeight()/2)&&y<(float)((HomePageActivity.SCREEN_HEIGHT*0.56)+Multimedia.vibeon.getHeight()/2))
	  		{
	  			// Only flips the flag read by draw and by other screens.
	  			VIBER=!VIBER;
	  		}
	  	}

  	}
  	
	public static MediaPlayer getMultimediaGame() {
		return multimediaGame;
	}



	/**
	 * A null argument clears the player; looping is set only on a non-null one.
	 */
	public static void setMultimediaGame(MediaPlayer multimediaGame) {
		HomePageLayout.multimediaGame = multimediaGame;
		if(multimediaGame!=null)
			HomePageLayout.multimediaGame.setLooping(true); 
	}
	
}
