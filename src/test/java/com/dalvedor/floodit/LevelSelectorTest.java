/*
 * Robolectric tests of the level selector, opened through the home screen's stage dialog. They
 * check the title, a grid of 8 levels in two columns, and music that stops on pause. They check
 * that a level click starts SurfaceActivity with the stage and level, and that the exit button
 * finishes the activity. A MediaPlayer create listener records each player, so the selector's
 * music can be found without reaching into the activity.
 */
package com.dalvedor.floodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectorTest
{
	private final List<MediaPlayer> players=new ArrayList<MediaPlayer>();

	@Before
	public void setUp()
	{
		Screens.reset();
		// The listener is set again in each test; the last recorded player is taken as the
		// selector's music.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The title, a two-column grid of the 8 levels, and music that loops until the pause. */
	@Test
	public void opensWithTitleLevelsAndMusic()
	{
		// Stage item 0 opens the selector for Classic.
		ActivityController<LevelSelectorActivity> controller=Screens.levelSelector(0);
		LevelSelectorActivity selector=controller.get();
		assertEquals("* Select Difficulty Level *", ((TextView) selector.findViewById(R.id.levelDescription)).getText().toString());
		GridView grid=(GridView) selector.findViewById(R.id.gridview);
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals(2, grid.getNumColumns());

		MediaPlayer music=players.get(players.size()-1);
		assertEquals(R.raw.musica, shadowOf(music).getSourceResId());
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		// Pausing the activity must stop the music.
		controller.pause();
		assertFalse(music.isPlaying());
	}

	/** Level N starts the game with the chosen stage and difficulty N. */
	@Test
	public void levelStartsTheGame()
	{
		// Stage item 1 is Evolution, and level 5 must arrive as difficulty 5 with the Evolution
		// modality.
		Intent game=Screens.pickLevel(Screens.levelSelector(1).get(), 5);
		assertEquals(SurfaceActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(MainGamePanel.MODALITY_EVOLUTION, game.getIntExtra("modality", 0));
		assertEquals(5, game.getIntExtra("difficulty", 0));
	}

	/** The exit button closes the selector. */
	@Test
	public void exitButtonClosesTheSelector()
	{
		LevelSelectorActivity selector=Screens.levelSelector(0).get();
		ViewGroup layout=(ViewGroup) Screens.content(selector);
		// The exit button is the content layout's last child.
		Button exit=(Button) layout.getChildAt(layout.getChildCount()-1);
		assertFalse(exit.getText().toString().isEmpty());
		exit.performClick();
		assertTrue(selector.isFinishing());
	}
}
