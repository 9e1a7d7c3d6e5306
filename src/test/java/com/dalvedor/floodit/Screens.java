package com.dalvedor.floodit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helpers: the app's screens opened as a user reaches them, taps, and a canvas that records
 * what is drawn on it.
 */
class Screens
{
	/** Settings as a new install has them, and media players that play. */
	static void reset()
	{
		HomePageLayout.MUSIC=true;
		HomePageLayout.SOUND=true;
		HomePageLayout.VIBER=true;
		// Static players are cleared so a player left by an earlier test is not reused.
		HomePageLayout.setMultimediaGame(null);
		SurfaceGame.setMultimediaGame(null);
		// Gives every data source 100 ms of length and no preparation delay. Without it
		// ShadowMediaPlayer rejects sources it has no info for, and nothing plays.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	static HomePageActivity home()
	{
		return Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	static View content(Activity activity)
	{
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void tap(View view, float x, float y)
	{
		// Only ACTION_DOWN is sent: the screens act on the down event.
		MotionEvent down=MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	/** Taps START on the home screen and picks the stage (0 Classic, 1 Evolution). */
	static Intent chooseStage(HomePageActivity home, int item)
	{
		// START is at the centre of the home screen.
		tap(content(home), HomePageActivity.SCREEN_WIDTH/2, HomePageActivity.SCREEN_HEIGHT/2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(home).getNextStartedActivity();
	}

	static ActivityController<LevelSelectorActivity> levelSelector(int stageItem)
	{
		// Goes through the home screen and stage dialog, so the extras are the ones the app itself
		// puts.
		return Robolectric.buildActivity(LevelSelectorActivity.class, chooseStage(home(), stageItem)).setup();
	}

	/** Clicks level N (1..8) in the selector's grid and returns the intent that it starts. */
	static Intent pickLevel(LevelSelectorActivity selector, int level)
	{
		GridView grid=(GridView) selector.findViewById(R.id.gridview);
		// Levels 1..8 are grid positions 0..7.
		grid.performItemClick(grid.getAdapter().getView(level-1, null, grid), level-1, 0);
		return shadowOf(selector).getNextStartedActivity();
	}

	static ActivityController<SurfaceActivity> game(int stageItem, int level)
	{
		Intent intent=pickLevel(levelSelector(stageItem).get(), level);
		return Robolectric.buildActivity(SurfaceActivity.class, intent).setup();
	}

	static Drawn drawGame(MainGamePanel panel)
	{
		Drawn canvas=new Drawn();
		panel.render(canvas);
		return canvas;
	}

	/** The moves left as the counter draws them, once the clock has ticked and it shows. */
	static int movesLeft(MainGamePanel panel)
	{
		// Polls for up to 5 seconds. Until the clock ticks no counter is drawn and counter() gives
		// -1. The yield lets the game thread run.
		long end=SystemClock.uptimeMillis()+5000;
		int left;
		while((left=drawGame(panel).counter())<0&&SystemClock.uptimeMillis()<end)Thread.yield();
		assertTrue("the move counter shows", left>=0);
		return left;
	}

	/**
	 * A surface holder that hands out a canvas a frame and, as a real surface does, refuses a canvas
	 * that is not locked; it counts the frames posted and the posts refused.
	 */
	static class Frames
	{
		private Canvas locked;
		private int posted;
		private int refused;
		/**
		 * Only lockCanvas and unlockCanvasAndPost are expected. Every other call is handled as a
		 * post of args[0].
		 */
		final SurfaceHolder holder=(SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
					// Locked on the Frames, since the drawing thread calls in while the test reads
					// the counts.
					synchronized(this)
					{
						if(method.getName().equals("lockCanvas"))return locked=new Drawn();
						// Only the canvas last locked may be posted. Clearing locked after a post
						// makes a second post of it a refusal.
						if(args[0]!=locked){refused++; throw new IllegalStateException("Surface was not locked");}
						locked=null;
						posted++;
						return null;
					}
				});

		/** Waits until the drawing thread has posted the given number of frames. */
		void await(int count) throws InterruptedException
		{
			// Waits at most 500 × 10 ms, about 5 seconds.
			for(int i=0;i<500&&posted()<count;i++)Thread.sleep(10);
			assertTrue("the frames are drawn", posted()>=count);
		}

		synchronized int posted() {return posted;}
		synchronized int refused() {return refused;}
	}

	/** A canvas that keeps the bitmaps, matrices and texts drawn on it. */
	static class Drawn extends Canvas
	{
		final List<Bitmap> bitmaps=new ArrayList<Bitmap>();
		final Map<Bitmap, Matrix> matrices=new HashMap<Bitmap, Matrix>();
		final List<String> texts=new ArrayList<String>();

		@Override public void drawBitmap(Bitmap b, float left, float top, Paint p) {bitmaps.add(b);}
		@Override public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {bitmaps.add(b);}
		@Override public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint p) {bitmaps.add(b);}
		/**
		 * The matrix is copied, since the caller may change the same Matrix for the next frame.
		 */
		@Override public void drawBitmap(Bitmap b, Matrix m, Paint p) {bitmaps.add(b); matrices.put(b, new Matrix(m));}
		@Override public void drawText(String text, float x, float y, Paint p) {texts.add(text);}

		/** The number drawn as the moves left, or -1. */
		int counter()
		{
			// The first all-digit text is taken as the counter.
			for(String t:texts)if(t.matches("\\d+"))return Integer.parseInt(t);
			return -1;
		}
	}
}
