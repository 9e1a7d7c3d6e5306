/*
 * Robolectric tests of the home screen: the launcher is built through Screens.home, and its
 * HomePageSurface is driven by taps at fractions of the 470 by 320 screen. A recording canvas
 * captures the bitmaps and their matrices so that icons and animation can be checked.
 * surfaceCreated starts the drawing thread and the music, and surfaceDestroyed stops both. Tests
 * that create the surface destroy it in a finally block, so no thread or player carries into the
 * next test.
 */
package com.dalvedor.floodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest
{
	private HomePageActivity home;
	private HomePageSurface surface;
	private int w;
	private int h;

	@Before
	public void launch()
	{
		// Static settings and players are reset before launch, because the surface reads them when
		// it starts.
		Screens.reset();
		home=Screens.home();
		surface=(HomePageSurface) Screens.content(home);
		w=HomePageActivity.SCREEN_WIDTH;
		h=HomePageActivity.SCREEN_HEIGHT;
	}

	/** Full screen in landscape, drawn with a turning wheel and a pulsing start, music looping. */
	@Test
	public void launchDrawsTheHomeScreenAndPlaysMusic()
	{
		// The launched screen is 470 by 320 in this environment, which fixes every tap position
		// below.
		assertEquals(470, w);
		assertEquals(320, h);
		assertTrue((home.getWindow().getAttributes().flags&WindowManager.LayoutParams.FLAG_FULLSCREEN)!=0);
		assertEquals(LevelSelectorActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());

		Screens.Drawn first=new Screens.Drawn();
		// Two update and render rounds give two frames to compare.
		surface.update();
		surface.render(first);
		Screens.Drawn second=new Screens.Drawn();
		surface.update();
		surface.render(second);
		assertTrue(second.bitmaps.containsAll(Arrays.asList(Multimedia.back, Multimedia.backStar, Multimedia.start,
				Multimedia.musicon, Multimedia.soundon, Multimedia.vibeon, Multimedia.moregames, Multimedia.rate,
				Multimedia.info, Multimedia.backName)));
		// Drawn copies each matrix at draw time, so these are the two frames' transforms and not
		// one shared object.
		assertNotEquals("the wheel turns", first.matrices.get(Multimedia.backStar), second.matrices.get(Multimedia.backStar));
		assertNotEquals("the start button pulses", first.matrices.get(Multimedia.start), second.matrices.get(Multimedia.start));

		// Creating the surface starts the thread and a looping music player.
		surface.surfaceCreated(surface.getHolder());
		try
		{
			assertTrue(surface.thread.isAlive());
			MediaPlayer music=HomePageLayout.getMultimediaGame();
			assertEquals(R.raw.musica, shadowOf(music).getSourceResId());
			assertTrue(music.isPlaying());
			assertTrue(music.isLooping());
		}
		finally
		{
			surface.surfaceDestroyed(surface.getHolder());
		}
		assertFalse(surface.thread.isAlive());
		// Destroying the surface clears the music player as well as ending the thread.
		assertNull(HomePageLayout.getMultimediaGame());
	}

	/** The drawing thread posts each frame once, and ends when the surface goes. */
	@Test
	public void drawingThreadPostsEachFrameOnce() throws InterruptedException
	{
		Screens.Frames frames=new Screens.Frames();
		// The surface's thread is swapped for one that draws into the Frames holder, which counts
		// each refused post.
		surface.thread=new HomePageThread(frames.holder, surface);
		surface.thread.setThredActive(true);
		surface.thread.start();
		try
		{
			frames.await(5);
			assertEquals(0, frames.refused());
		}
		finally
		{
			surface.surfaceDestroyed(surface.getHolder());
		}
		assertFalse(surface.thread.isAlive());
	}

	/** The music icon stops the playing music, and starts it again. */
	@Test
	public void musicIconStopsAndStartsTheMusic()
	{
		surface.surfaceCreated(surface.getHolder());
		try
		{
			MediaPlayer playing=HomePageLayout.getMultimediaGame();
			// The settings icons sit at 0.12 of the width, with music at 0.24 of the height, e.g.
			// (56.4, 76.8); sound is at 0.4 and vibration at 0.56.
			Screens.tap(surface, w*0.12f, h*0.24f);
			assertFalse(HomePageLayout.MUSIC);
			assertFalse(playing.isPlaying());
			// Turning music off stops and clears the player; turning it on again makes a new
			// looping one.
			assertNull(HomePageLayout.getMultimediaGame());
			assertTrue(drawn().contains(Multimedia.musicoff));

			Screens.tap(surface, w*0.12f, h*0.24f);
			assertTrue(HomePageLayout.MUSIC);
			assertTrue(HomePageLayout.getMultimediaGame().isPlaying());
			assertTrue(HomePageLayout.getMultimediaGame().isLooping());
			assertTrue(drawn().contains(Multimedia.musicon));
		}
		finally
		{
			surface.surfaceDestroyed(surface.getHolder());
		}
	}

	/** The sound icon flips SOUND and its drawing. */
	@Test
	public void soundIconFlipsSound()
	{
		Screens.tap(surface, w*0.12f, h*0.4f);
		assertFalse(HomePageLayout.SOUND);
		assertTrue(drawn().contains(Multimedia.soundoff));
		Screens.tap(surface, w*0.12f, h*0.4f);
		assertTrue(HomePageLayout.SOUND);
		assertTrue(drawn().contains(Multimedia.soundon));
	}

	/** The vibration icon flips VIBER and its drawing. */
	@Test
	public void vibrationIconFlipsViber()
	{
		Screens.tap(surface, w*0.12f, h*0.56f);
		assertFalse(HomePageLayout.VIBER);
		assertTrue(drawn().contains(Multimedia.vibeoff));
		Screens.tap(surface, w*0.12f, h*0.56f);
		assertTrue(HomePageLayout.VIBER);
		assertTrue(drawn().contains(Multimedia.vibeon));
	}

	/** START asks for the stage and opens the level selector with it. */
	@Test
	public void startOpensTheLevelSelectorForTheChosenStage()
	{
		// Taps START in the screen's centre, then picks item 0 of the stage dialog.
		Intent classic=Screens.chooseStage(home, 0);
		assertEquals(LevelSelectorActivity.class.getName(), classic.getComponent().getClassName());
		assertEquals(MainGamePanel.MODALITY_CLASSIC, classic.getIntExtra("STAGE", 0));
		assertTrue(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains("Evolution"));

		Intent evolution=Screens.chooseStage(home, 1);
		assertEquals(MainGamePanel.MODALITY_EVOLUTION, evolution.getIntExtra("STAGE", 0));
	}

	/** MORE GAMES opens the store's page of the maker's games. */
	@Test
	public void moreGamesOpensTheStore()
	{
		// The bottom row is tapped half a bitmap height above 0.9 of the height, at 0.2, 0.5 and
		// 0.8 of the width for more games, rate and info.
		Screens.tap(surface, w*0.2f, h*0.9f-Multimedia.moregames.getHeight()/2);
		Intent store=shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://search?q=pub:"));
	}

	/** RATE opens this app's store page. */
	@Test
	public void rateOpensThisAppsStorePage()
	{
		Screens.tap(surface, w*0.5f, h*0.9f-Multimedia.rate.getHeight()/2);
		Intent store=shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dalvedor.floodit", store.getDataString());
	}

	/** INFO tells what the game is and how it is played. */
	@Test
	public void infoShowsHowToPlay()
	{
		Screens.tap(surface, w*0.8f, h*0.9f-Multimedia.info.getHeight()/2);
		AlertDialog info=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		assertTrue(shadowOf(info).getMessage().toString().contains("top-left"));
		// Info only shows a dialog, so no activity is started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Renders once onto a fresh canvas and returns the bitmaps drawn.
	 */
	private List<Bitmap> drawn()
	{
		Screens.Drawn canvas=new Screens.Drawn();
		surface.render(canvas);
		return canvas.bitmaps;
	}
}
