/*
 * Robolectric tests that open the game as a user reaches it: home, stage dialog, level selector,
 * then SurfaceActivity. They read the board, the colour-button rects and the elapsed time from
 * SurfaceGame's private fields by reflection. They render the panel onto a recording canvas to
 * check the texts and bitmaps drawn. setBoard rewrites the cells into a known layout so that a win
 * or a loss follows from a fixed set of taps. tapColour taps the centre of a colour's button.
 */
package com.dalvedor.floodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	private SurfaceActivity activity;
	private MainGamePanel panel;

	@Before
	public void setUp()
	{
		// The settings and media players are static, so each test restores MUSIC, SOUND and VIBER
		// to on before it starts.
		Screens.reset();
	}

	/**
	 * stageItem 0 is Classic and 1 is Evolution, level is 1 to 8; each call replaces activity and
	 * panel, so later helpers act on the newest game.
	 */
	private void open(int stageItem, int level)
	{
		activity=Screens.game(stageItem, level).get();
		panel=(MainGamePanel) Screens.content(activity);
	}

	/** A board of the level's size, a move limit, the looping clock, and level 1's hints until a move. */
	@Test
	public void gameStartsWithBoardLimitClockAndHints()
	{
		open(0, 1);
		assertEquals(HomePageActivity.SCREEN_WIDTH, SurfaceActivity.SCREEN_WIDTH);
		assertTrue((activity.getWindow().getAttributes().flags&WindowManager.LayoutParams.FLAG_FULLSCREEN)!=0);
		assertEquals(LevelSelectorActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertBoard(8, 8);
		// Level 1's move limit must exceed 3, since colourButtonFloodsFromTheTopLeft spends three
		// moves and oneColourLeftWins needs spare moves.
		assertTrue("limit with 3 spare moves", Screens.movesLeft(panel)>3);
		assertTrue(Screens.drawGame(panel).texts.contains("<- Start Point"));
		MediaPlayer clock=SurfaceGame.getMultimediaGame();
		assertEquals(R.raw.clock, shadowOf(clock).getSourceResId());
		assertTrue(clock.isPlaying());
		assertTrue(clock.isLooping());
		// Tapping number%9+1 picks a colour other than the top-left one for numbers 1 to 9, e.g. 9
		// gives 1 and 3 gives 4, so it always counts as a move.
		tapColour(cells()[0][0].getNumber()%9+1);
		assertFalse(Screens.drawGame(panel).texts.contains("<- Start Point"));

		// Level 8 has a 22 by 18 board, and the start-point hint is not drawn on it.
		open(0, 8);
		assertBoard(22, 18);
		assertTrue(Screens.movesLeft(panel)>0);
		assertFalse(Screens.drawGame(panel).texts.contains("<- Start Point"));
	}

	/** The render thread posts each frame once, and ends when the surface goes. */
	@Test
	public void renderThreadPostsEachFrameOnce() throws InterruptedException
	{
		open(0, 1);
		Screens.Frames frames=new Screens.Frames();
		// The panel's thread is swapped for one bound to the Frames holder, which counts each
		// unlockCanvasAndPost that does not match the locked canvas as refused.
		panel.thread=new MainThread(frames.holder, panel);
		panel.thread.setThredActive(true);
		panel.thread.start();
		try
		{
			frames.await(5);
			assertEquals(0, frames.refused());
		}
		finally
		{
			// surfaceDestroyed must stop the thread before returning; the isAlive check after the
			// finally block depends on that.
			panel.surfaceDestroyed(panel.getHolder());
		}
		assertFalse(panel.thread.isAlive());
	}

	/** A colour floods the region joined to the top-left cell; the colour already there is no move. */
	@Test
	public void colourButtonFloodsFromTheTopLeft()
	{
		open(0, 1);
		// Board: all 2, with a 2x2 block of 1 at the top left and 9 in the bottom-right corner.
		setBoard(9);
		for(int x=0;x<2;x++)for(int y=0;y<2;y++)cells()[x][y].setNumber(1);
		int limit=Screens.movesLeft(panel);
		ShadowSoundPool sounds=shadowOf(Multimedia.soundPool);

		// Only the region joined to the top-left turns 4: cell (1,1) changes while (2,0), still 2,
		// does not; one move is spent and the clak sound plays.
		tapColour(4);
		assertEquals(4, cells()[1][1].getNumber());
		assertEquals(2, cells()[2][0].getNumber());
		assertEquals(limit-1, Screens.movesLeft(panel));
		assertTrue(sounds.wasResourcePlayed(R.raw.clak));

		// Tapping 2 joins every 2-coloured cell to the region, then 5 paints them all, leaving
		// only the corner 9, as (7,6) and (7,7) show.
		tapColour(2);
		tapColour(5);
		assertEquals(5, cells()[7][6].getNumber());
		assertEquals(9, cells()[7][7].getNumber());
		sounds.clearPlayed();
		// Tapping 5, the colour already held, spends no move and plays no sound, so three moves
		// are used in all.
		tapColour(5);
		assertEquals(limit-3, Screens.movesLeft(panel));
		assertFalse(sounds.wasResourcePlayed(R.raw.clak));
	}

	/** One colour left wins, with the win sound only while SOUND is on; on the last allowed move it is a great job. */
	@Test
	public void oneColourLeftWins()
	{
		open(0, 1);
		ShadowSoundPool sounds=shadowOf(Multimedia.soundPool);
		// Everything but the top-left cell is 2, so tapping 2 leaves one colour and wins at once.
		setBoard(2);
		tapColour(2);
		Screens.Drawn drawn=Screens.drawGame(panel);
		assertTrue(drawn.texts.contains("Congratulations!"));
		assertTrue(drawn.texts.stream().anyMatch(t -> t.matches("You win in \\d+ seconds!")));
		assertTrue(drawn.bitmaps.contains(Multimedia.restart));
		assertTrue(sounds.wasResourcePlayed(R.raw.completed));

		// With SOUND off, the same win must not play the completed sound.
		HomePageLayout.SOUND=false;
		sounds.clearPlayed();
		panel.surfaceGame.startNewGame();
		setBoard(2);
		int left=Screens.movesLeft(panel);
		// Spends left-1 moves turning the lone top-left cell between 3 and 4, never its current
		// colour; then 2 wins on the last allowed move, which must read "Great job!" and not a
		// loss.
		for(int i=0;i<left-1;i++)tapColour(3+i%2);
		tapColour(2);
		drawn=Screens.drawGame(panel);
		assertTrue(drawn.texts.contains("Great job!"));
		assertFalse(drawn.texts.contains("You lost!"));
		assertFalse(sounds.wasResourcePlayed(R.raw.completed));
	}

	/** Moves used up lose, with the game-over sound, and vibration only while VIBER is on. */
	@Test
	public void runningOutOfMovesLoses()
	{
		// VIBER is off before the first loss, so no vibration is expected until it is switched
		// back on.
		HomePageLayout.VIBER=false;
		open(0, 1);
		ShadowVibrator vibrator=shadowOf(Multimedia.vibe);
		lose();
		Screens.Drawn drawn=Screens.drawGame(panel);
		assertTrue(drawn.texts.contains("You lost!"));
		assertTrue(drawn.bitmaps.contains(Multimedia.restart));
		assertTrue(shadowOf(Multimedia.soundPool).wasResourcePlayed(R.raw.gameover));
		assertFalse(vibrator.isVibrating());

		HomePageLayout.VIBER=true;
		panel.surfaceGame.startNewGame();
		lose();
		assertTrue(vibrator.isVibrating());
		// A loss vibrates for 50 ms.
		assertEquals(50, vibrator.getMilliseconds());
	}

	/** Restart gives a new game; after a win it shows the interstitial or, now and then, the rating prompt. */
	@Test
	public void restartStartsANewGame()
	{
		open(0, 1);
		boolean sawAd=false;
		AlertDialog rate=null;
		// The follow-up to a win varies from win to win, so up to 500 wins are played until both
		// an interstitial and a rating prompt have appeared.
		for(int i=0;i<500&&(!sawAd||rate==null);i++)
		{
			setBoard(2);
			tapColour(2);
			int shown=SurfaceActivity.ads.getInterstitialsShown();
			AlertDialog before=ShadowAlertDialog.getLatestAlertDialog();
			tapRestart();
			assertFalse(Screens.drawGame(panel).texts.contains("Congratulations!"));
			boolean ad=SurfaceActivity.ads.getInterstitialsShown()==shown+1;
			boolean prompt=ShadowAlertDialog.getLatestAlertDialog()!=before;
			// Each restart after a win gives exactly one of the two: an interstitial or the
			// prompt.
			assertTrue("an interstitial or the rating prompt", ad!=prompt);
			sawAd|=ad;
			if(prompt)rate=ShadowAlertDialog.getLatestAlertDialog();
		}
		assertTrue(sawAd);
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's handling is queued on the main looper, so the looper is run before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.dalvedor.floodit", shadowOf(activity).getNextStartedActivity().getDataString());

		// After a loss, restart must show no interstitial and give a board that accepts moves.
		lose();
		int shown=SurfaceActivity.ads.getInterstitialsShown();
		tapRestart();
		assertEquals(shown, SurfaceActivity.ads.getInterstitialsShown());
		assertFalse(Screens.drawGame(panel).texts.contains("You lost!"));
		int left=Screens.movesLeft(panel);
		tapColour(cells()[0][0].getNumber()%9+1);
		assertEquals(left-1, Screens.movesLeft(panel));
	}

	/** Pausing the activity stops the clock and shows play; a tap on play resumes. */
	@Test
	public void pauseStopsTheClockUntilPlay() throws Exception
	{
		ActivityController<SurfaceActivity> controller=Screens.game(0, 1);
		activity=controller.get();
		panel=(MainGamePanel) Screens.content(activity);
		Screens.drawGame(panel);
		controller.pause();
		assertTrue(Screens.drawGame(panel).bitmaps.contains(Multimedia.play));
		// enlapsedTime is read by reflection; after 1.5 s of pause it must not have moved.
		int seconds=field("enlapsedTime").getInt(panel.surfaceGame);
		Thread.sleep(1500);
		assertEquals(seconds, field("enlapsedTime").getInt(panel.surfaceGame));

		// A tap in the screen's centre hits the play button and resumes the clock.
		Screens.tap(panel, SurfaceActivity.SCREEN_WIDTH/2, SurfaceActivity.SCREEN_HEIGHT/2);
		assertFalse(Screens.drawGame(panel).bitmaps.contains(Multimedia.play));
		Thread.sleep(1500);
		assertTrue(field("enlapsedTime").getInt(panel.surfaceGame)>seconds);
	}

	/** Classic draws the blue tile set, Evolution the coloured set. */
	@Test
	public void eachModalityDrawsItsTiles()
	{
		open(0, 1);
		List<Bitmap> drawn=Screens.drawGame(panel).bitmaps;
		assertTrue(drawn.containsAll(blueTiles()));
		// Classic draws none of the Evolution tiles, and the other way round below.
		assertFalse(drawn.stream().anyMatch(colourTiles()::contains));
		assertTrue(drawn.contains(Multimedia.wallVertical));

		open(1, 1);
		drawn=Screens.drawGame(panel).bitmaps;
		assertTrue(drawn.containsAll(colourTiles()));
		assertFalse(drawn.stream().anyMatch(blueTiles()::contains));
	}

	private static List<Bitmap> blueTiles()
	{
		return Arrays.asList(Multimedia.tileBlue1, Multimedia.tileBlue2, Multimedia.tileBlue3,
				Multimedia.tileBlue4, Multimedia.tileBlue5, Multimedia.tileBlue6, Multimedia.tileBlue7,
				Multimedia.tileBlue8, Multimedia.tileBlue9);
	}

	private static List<Bitmap> colourTiles()
	{
		return Arrays.asList(Multimedia.tileColor1, Multimedia.tileColor2, Multimedia.tileColor3,
				Multimedia.tileColor4, Multimedia.tileColor5, Multimedia.tileColor6, Multimedia.tileColor7,
				Multimedia.tileColor8, Multimedia.tileColor9);
	}

	/**
	 * Opens a private SurfaceGame field by name; the callers wrap the reflective exceptions in
	 * AssertionError.
	 */
	private static Field field(String name) throws NoSuchFieldException
	{
		Field f=SurfaceGame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private Cell[][] cells()
	{
		try
		{
			return (Cell[][]) field("floodCells").get(panel.surfaceGame);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Columns are counted as the leading non-null entries of row 0, since the array can be wider
	 * than the board; rows are the length of column 0.
	 */
	private void assertBoard(int columns, int rows)
	{
		Cell[][] cells=cells();
		int filled=0;
		while(cells[filled][0]!=null)filled++;
		assertEquals(columns, filled);
		assertEquals(rows, cells[0].length);
	}

	/** The 8x8 board of level 1: colour 2, with 1 at the top left and the given colour at the bottom right. */
	private void setBoard(int corner)
	{
		// Cells beyond the level's board are null and are skipped.
		for(Cell[] column:cells())for(Cell cell:column)if(cell!=null)cell.setNumber(2);
		cells()[0][0].setNumber(1);
		cells()[7][7].setNumber(corner);
	}

	private void tapColour(int colour)
	{
		try
		{
			// The button for colour c is rect[c-1], so colour 1 is index 0.
			Rect button=((Rect[]) field("rect").get(panel.surfaceGame))[colour-1];
			Screens.tap(panel, button.centerX(), button.centerY());
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Turns the lone top-left cell between 3 and 4 until the moves run out. */
	private void lose()
	{
		// With corner 9 and the top-left cell only turning between 3 and 4, the board never
		// becomes one colour, so the moves run out.
		setBoard(9);
		int left=Screens.movesLeft(panel);
		for(int i=0;i<left;i++)tapColour(3+i%2);
	}

	private void tapRestart()
	{
		// The restart bitmap sits centred at the bottom; the tap lands 0.6 of its height above the
		// bottom edge.
		Screens.tap(panel, SurfaceActivity.SCREEN_WIDTH/2, SurfaceActivity.SCREEN_HEIGHT-Multimedia.restart.getHeight()*0.6f);
	}
}
