/*
 * Runs one Flood-It board. The constructor sets up paints, derives the cell size from the
 * difficulty, builds a new game and starts a one-second timer. A new game lays out the board cells
 * and a 3x3 grid of colour buttons to their right, gets colours from FloodIt and sets a move
 * budget from random playouts. Taps go through handleActionDown to handleActionClick, which
 * flood-fills the corner region with reveilCell, counts the move and checks for a win or a spent
 * budget. The timer thread reads onPause, foundSolutionGame and endGame to count seconds.
 */
package com.dalvedor.floodit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

// -----------------------------------------------
// THIS CLASS IS RESPONSIBLE FOR GAME LOGIC AND DRAWING FUNCTIONS
// ------------------------------------------------
public class SurfaceGame {


	// Main
	private MainGamePanel mainGamePanel;

	// Timer
	public Timer timerloop = new Timer();

	// Game Board
	private Cell[][] floodCells;

	// Game logic objects
	public static volatile boolean foundSolutionGame = false;  // If found solution


	// Drawing objects
	private Rect bounds = new Rect(); // get the dimensions of the text

	// Main graphic objects
	private final Paint backgroundPaint = new Paint();


	/**
	 * Top-left corner of the restart image, centred horizontally and lifted 1.1 times its height
	 * from the bottom; used both to draw it and to hit-test taps on it.
	 */
	private int restartX;
	private int restartY;
	/**
	 * Slots 0 to 8 hold the colour buttons in row-major order, so colour k sits at row (k-1)/3 and
	 * column (k-1)%3 of the 3x3 grid; slot 9 is the larger frame drawn behind them.
	 */
	private Rect[] rect;

	private final Paint titlePaint = new Paint(); // paint text object
	private final Paint titleShadowPaint = new Paint(); // paint text object
	private final Paint counterPaint = new Paint(); // paint text object
	private Paint infoPaint=new Paint();
	private Paint infoShadowPaint=new Paint();
	private Paint buttonPaint=new Paint();


	// control variables
	private boolean generate=false; // To verify if flood was created
	/**
	 * Read by the timer thread, hence volatile; while true the seconds stop and taps only check
	 * the play and restart images.
	 */
	public volatile boolean onPause=false; // If game is on Stop mode
	public boolean showInfo=false; // To show information about game after new flooding generation


	/**
	 * Timer period in milliseconds; with quoteForSecond at 1, every tick adds one second to
	 * enlapsedTime.
	 */
	private final int timingTimer=1000;
	private final int quoteForSecond=1;
	/**
	 * Starts at -1 so the moves counter stays hidden until the next timer tick raises it to 0.
	 */
	private volatile int enlapsedTime=-1;
	private volatile int totalEnlapsedTime;
	public static int countInterstitial=0;
	/**
	 * Set once numberTry reaches the move budget; it blocks further moves and stops the seconds
	 * count.
	 */
	private volatile boolean endGame;


	// Variables logic
	private int columnsReduced=5; // Columns on the right reserved for the color buttons
	private Random rand = new Random();
	private final int MAX_NUMBER_TRY_TEST=250; // Number of test flood for each new generation
	private Typeface typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);

	/**
	 * Move budget for the current board: the shortest random playout plus any difficulty slack.
	 * The starting 100 also caps how long each playout may run.
	 */
	private int bestSolutionFound =100;

	private int oldcolor;
	private int newcolor;
	/**
	 * Moves made on this board; a tap on the colour the corner already has is not counted.
	 */
	private int numberTry;
	private int FONT_SIZE1;
	private int FONT_SIZE2;
	private int FONT_SIZE3;
	/**
	 * Holds the pixel side of one cell. For example, a 1080-pixel-wide screen at difficulty 1
	 * gives 1080/13 = 83.
	 */
	private int numberColumns;
	/**
	 * dimensionWidth and dimensionHeight are the grid's column and row counts, including the
	 * reserved button columns; unitX and unitY are the cell sizes that fill the screen exactly.
	 * With integer screen sizes of 1080x1920 and a cell of 83: 13 columns, 23 rows, unitX ≈ 83.08,
	 * unitY ≈ 83.48.
	 */
	private float dimensionWidth;
	private float dimensionHeight;
	private float unitX;
	private float unitY;
	/**
	 * Kept so that its getFloodData can restore the starting colours after the playouts repaint
	 * the grid.
	 */
	private FloodIt floodIt;

	/**
	 * initialize must run before startNewGame, which divides by the cell size it sets; the timer
	 * starts last, once a board exists.
	 */
	public SurfaceGame(final MainGamePanel mainGamePanel)	{
		// Initialize
		this.mainGamePanel = mainGamePanel;
		setFontSize();

		initialize();
		startNewGame();
		startTimerLoopGame();
	}

	/**
	 * Higher levels divide the width by a larger number, giving smaller cells and more columns;
	 * only levels 1 to 8 are handled.
	 */
	private void initialize()	{
		enlapsedTime=-1;
		switch (MainGamePanel.DIFFICULTY)	{
			case 1:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 13;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 11;
				setDynamicFont();
				break;
			case 2:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 15;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 12;
				setDynamicFont();
				break;
			case 3:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 17;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 12;
				setDynamicFont();
				break;
			case 4:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 19;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 13;
				setDynamicFont();
				break;
			case 5:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 21;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 14;
				setDynamicFont();
				break;
			case 6:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 23;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 16;
				setDynamicFont();
				break;
			case 7:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 25;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 17;
				setDynamicFont();
				break;
			case 8:
				numberColumns = SurfaceActivity.SCREEN_WIDTH / 27;
				FONT_SIZE2 = SurfaceActivity.SCREEN_WIDTH / 19;
				setDynamicFont();
				break;
		}
		// setMultimediaGame turns looping on before start, so the clock track keeps repeating.
		if (HomePageLayout.MUSIC) {
			setMultimediaGame(MediaPlayer.create(mainGamePanel.getContext(), R.raw.clock));
			if (getMultimediaGame()!=null) {
				getMultimediaGame().start();
			}
		}
	}
	private void setDynamicFont() {
		// Sets the font size for a particular paint object
		counterPaint.setTextSize(FONT_SIZE2);
		counterPaint.setTypeface(typeface);
		counterPaint.setColor(Color.WHITE);
		counterPaint.setAntiAlias(true);
	}


	/**
	 * Resets the per-game flags and timing, then rebuilds the grid, buttons and board; runs from
	 * the constructor and from a restart tap.
	 */
	public void startNewGame() {
		SurfaceActivity.loadADS();
		SurfaceActivity.showADS=false;
		foundSolutionGame = false;
		onPause=false;
		totalEnlapsedTime = 0;
		enlapsedTime=-1;

		// Set initial values for square width and height
		dimensionWidth=SurfaceActivity.SCREEN_WIDTH/numberColumns;
		dimensionHeight=SurfaceActivity.SCREEN_HEIGHT/numberColumns;

		// Cell size in pixels, stretched so the counted columns and rows fill the screen.
		unitX=(SurfaceActivity.SCREEN_WIDTH/dimensionWidth);
		unitY=(SurfaceActivity.SCREEN_HEIGHT/dimensionHeight);

		// Columns from the board width up to dimensionWidth stay null; every loop over cells stops
		// at dimensionWidth - columnsReduced.
		floodCells=new Cell[(int)dimensionWidth] [(int)dimensionHeight];
		endGame=false;
		int count=0;

		rect =new Rect[10];
		// x is the button row and y its column, so count = 3x + y matches the colour numbers that
		// handleActionClick assigns. The buttons use the second to fourth reserved columns and the
		// three rows centred on dimensionHeight/2.
		for (int x=0;x<3;x++) {
			for (int y=0;y<3;y++) {
	            rect[count++] = new Rect(   ((int)(unitX)*((int)dimensionWidth-columnsReduced+1+y))+1, //+1 offset so that a border can be drawn around the Rect
										((int)(unitY)*((int)dimensionHeight/2+x-1))+1, //+1 offset so that a border can be drawn around the Rect
										((int)(unitX)*((int)dimensionWidth-columnsReduced+2+y))-2, //-2 offset so that a border can be drawn around the Rect
										((int)(unitY)*((int)dimensionHeight/2+x))-2); //-2 offset so that a border can be drawn around the Rect
			}
		}
		// Covers the same three columns and rows, pushed a few pixels outward, and is filled with
		// buttonPaint behind the tiles.
		rect[9] = new Rect(((int)(unitX)*((int)dimensionWidth-columnsReduced+1))-2, //-2 offset so that a border can be drawn around the Rect
						   ((int)(unitY)*((int)dimensionHeight/2-1))-2, //-2 offset so that a border can be drawn around the Rect
						   (int)(unitX)*((int)dimensionWidth-columnsReduced+4)+1, //+1 offset so that a border can be drawn around the Rect
						   (int)(unitY)*((int)dimensionHeight/2+2)+1); //+1 offset so that a border can be drawn around the Rect

		for (int x=0;x<(int)dimensionWidth-columnsReduced;x++) {
			for (int y=0;y<(int)dimensionHeight;y++) {
					floodCells[x][y]=new Cell(new PointF(x*unitX, y*unitY), new Point(x,y), unitX, unitY, true, true, true, true);
			}
		}

		// generateFlood clears generate while it works, so draw skips the half-built board;
		// showInfo then shows the level-1 hints until the first tap in play.
		generateFlood();
		showInfo=true;

		if (HomePageLayout.SOUND) {
			Multimedia.soundPool.play(1, 1, 1, 1, 0, 1f);
		}
	}

	private static MediaPlayer mediasound =null;
	public static MediaPlayer getMultimediaGame() {
		return mediasound;
	}

	public static void setMultimediaGame(MediaPlayer mp) {
		mediasound=mp;
		if (mediasound!=null)
			mediasound.setLooping(true);
	}
	
	// Sets the font size for all the paint objects
	private void setFontSize() {

		// Define size with respect to screen width
		FONT_SIZE1 = SurfaceActivity.SCREEN_WIDTH / 20;
		FONT_SIZE3 = SurfaceActivity.SCREEN_WIDTH / 33;

		backgroundPaint.setColor(Color.argb(250, 255, 255, 255));

		titlePaint.setTextSize(FONT_SIZE1);
		titlePaint.setTypeface(typeface);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setAntiAlias(true);
		titleShadowPaint.setTextSize(FONT_SIZE1);
		titleShadowPaint.setTypeface(typeface);
		titleShadowPaint.setColor(Color.GREEN);
		titleShadowPaint.setAntiAlias(true);
		
		
		
		infoPaint.setTextSize(FONT_SIZE3);
		infoPaint.setTypeface(typeface);
		infoPaint.setColor(Color.WHITE);
		infoPaint.setAntiAlias(true);
		infoShadowPaint.setTextSize(FONT_SIZE3);
		infoShadowPaint.setTypeface(typeface);
		infoShadowPaint.setColor(Color.BLACK);
		infoShadowPaint.setAntiAlias(true);
		
		
		buttonPaint.setTextSize(FONT_SIZE2);
		buttonPaint.setTypeface(typeface);
		buttonPaint.setColor(Color.argb(250, 255, 255, 255));
		
		// Centres the restart image and leaves a tenth of its height clear below it.
		restartX=SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.restart.getWidth()/2;
		restartY=(int) (SurfaceActivity.SCREEN_HEIGHT - Multimedia.restart.getHeight()*1.1f);
	}

	/**
	 * Draws the overlays in order: end or win message, remaining-moves counter, level-1 hints,
	 * play image while paused, restart image once over. Each message draws a shadow copy one pixel
	 * right and up first, then the main text over it, centred using the bounds just measured.
	 */
	private void drawInfoGame(Canvas canvas) {


		// Both flags can be true. With a budget of 23, a win on the 23rd move sets both and shows
		// the shorter message; a win on move 20 leaves endGame false and shows the congratulations
		// with the time.
		if (endGame)	{
			if (foundSolutionGame) {
				titlePaint.getTextBounds("Great job!", 0, "Great job!".length(), bounds);
				canvas.drawText("Great job!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1, SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2 - 1, titleShadowPaint);
				canvas.drawText("Great job!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2, SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2, titlePaint);
			} else {
				titlePaint.getTextBounds("You lost!", 0, "You lost!".length(), bounds);
				canvas.drawText("You lost!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1, SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2 - 1, titleShadowPaint);				
				canvas.drawText("You lost!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2, SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2, titlePaint);
			}
		}
		else if (foundSolutionGame) {
				titlePaint.getTextBounds("Congratulations!", 0, "Congratulations!".length(), bounds);
				canvas.drawText("Congratulations!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1, SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2 - 1, titleShadowPaint);				
				canvas.drawText("Congratulations!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2, SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2, titlePaint);
				
				infoPaint.getTextBounds("You win in " + enlapsedTime + " seconds!", 0, ("You win in " + enlapsedTime + " seconds!").length(), bounds);
				canvas.drawText("You win in " + enlapsedTime + " seconds!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1, SurfaceActivity.SCREEN_HEIGHT / 2 + bounds.height() - 1, infoShadowPaint);				
				canvas.drawText("You win in " + enlapsedTime + " seconds!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2, SurfaceActivity.SCREEN_HEIGHT / 2  + bounds.height(), infoPaint);
		}
		
		
		
		// Shows the budget minus the moves made, e.g. 23 - 5 = 18, centred about 2.6 cells left of
		// the right edge.
		if (enlapsedTime>=0)	{
			// Draw remaining moves counter
			counterPaint.getTextBounds(bestSolutionFound -numberTry + "", 0, (bestSolutionFound -numberTry + "").length(),  bounds);
			canvas.drawText(bestSolutionFound -numberTry + "", unitX*(dimensionWidth-2)-unitX*0.6f-bounds.width()/2, SurfaceActivity.SCREEN_HEIGHT*0.1f + bounds.height(), counterPaint);
		}

		// Draw information about game
		if (showInfo && MainGamePanel.DIFFICULTY==1) {
	
				// Draw Text information
				infoShadowPaint.getTextBounds("<- Start Point", 0, "<- Start Point".length(), bounds);
				// Hints appear only at difficulty 1 and until the first move; bounds is measured
				// again for each, so the right-aligned ones end just left of their targets.
				canvas.drawText("<- Start Point", unitX, unitY*0.6f, infoShadowPaint);
	
				infoShadowPaint.getTextBounds("Number moves ->", 0, "Number moves ->".length(), bounds);
				canvas.drawText("Number moves ->", unitX*(dimensionWidth - 4) - bounds.width() + unitX/2, SurfaceActivity.SCREEN_HEIGHT*0.14f + bounds.height(), infoShadowPaint);
	
				infoShadowPaint.getTextBounds("Click here ->", 0, "Click here ->".length(), bounds);
				canvas.drawText("Click here ->", unitX*(dimensionWidth - 4) - unitX/2 - bounds.width(), SurfaceActivity.SCREEN_HEIGHT*0.52f, infoShadowPaint);
		}

		// If game in Pause mode
		if (onPause && !foundSolutionGame)	{
				// Draw play button
				canvas.drawBitmap(Multimedia.play, SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.play.getWidth() / 2, SurfaceActivity.SCREEN_HEIGHT / 2 - Multimedia.play.getHeight()/2, null);
		}
		// Restart is offered whenever the round is over, won or lost; handleActionDown hit-tests
		// the same restartX and restartY.
		if (foundSolutionGame || endGame) {
			canvas.drawBitmap(Multimedia.restart, restartX, restartY, null);
		}
	}

    /**
     * Ticks on the Timer's own thread every timingTimer milliseconds, the first with no delay, and
     * only touches fields shared with the drawing side; seconds count only while the game is
     * unpaused, unwon and not ended.
     */
    public void startTimerLoopGame() {
       timerloop.scheduleAtFixedRate(new TimerTask(){
          public void run(){
        	  	  totalEnlapsedTime++;

	               // count the seconds while the game is running
	               if (!onPause && !foundSolutionGame && !endGame) {
		               // With quoteForSecond at 1 this test always passes.
		               if (totalEnlapsedTime % quoteForSecond == 0) {
		            	   enlapsedTime++; 
		               }
	               }

          }
       }, 0, timingTimer);
    }

	/**
	 * Draws nothing until generateFlood has finished a board.
	 */
	public void draw(Canvas canvas)	{
		// Draw map
		// -----------------------
		if (generate){
			drawFlood(canvas);
			
			// Draw info screen
			drawInfoGame(canvas);
		}
	}

	/**
	 * Used by the playouts. It returns true when every board cell holds one colour from 1 to 9.
	 * Otherwise it clears all clicked flags, which reveilCell needs before the next fill, since it
	 * never enters a clicked cell.
	 */
	private boolean testTryToCompletedGame()	{
		int count=0;
		for (int k=1; k<=9; k++)	{
			count=0;
			for (int x=0;x<(int)dimensionWidth-columnsReduced;x++) {
				for (int y=0;y<(int)dimensionHeight;y++) {
			       if (floodCells[x][y].getNumber()==k) count++; 
				}
			}
			// A colour count equal to the board's cell count, e.g. 8 x 23 = 184, means the whole
			// board is that colour.
			if (count==((int)dimensionWidth-columnsReduced)*(int)dimensionHeight)
				return true;
		} 
		for (int x=0;x<(int)dimensionWidth-columnsReduced;x++) {
			for (int y=0;y<(int)dimensionHeight;y++) {
				floodCells[x][y].setClicked(false);
			}
		}
       return false;
	} 
	
	/**
	 * The player's win check uses the same test. On a uniform board it plays the win sound and
	 * sets showADS, if within budget, then marks every cell clicked and sets foundSolutionGame,
	 * which stops input and the seconds. Otherwise flags stay as they are, since handleActionClick
	 * clears them before each move.
	 */
	private void testIfGameCompleted()	{
		int count=0;
		for (int k=1; k<=9; k++)	{
			count=0;
			for (int x=0;x<(int)dimensionWidth-columnsReduced;x++) {
				for (int y=0;y<(int)dimensionHeight;y++) {
			       if (floodCells[x][y].getNumber()==k) count++; 
				}
			}
			if (count==((int)dimensionWidth-columnsReduced)*(int)dimensionHeight)	{
				if (numberTry<= bestSolutionFound) {
					SurfaceActivity.showADS=true;
					if (HomePageLayout.SOUND)
						Multimedia.soundPool.play(3, 1, 1, 1, 0, 1f);
				}

				for (int x = 0; x <(int)dimensionWidth - columnsReduced; x++) {
					for (int y = 0; y < (int) dimensionHeight; y++) {
						floodCells[x][y].setClicked(true);
					}
				}
				foundSolutionGame = true;
				return;
			}
		} 
	}

	/**
	 * Loads a colour grid indexed [column][row] and clears every clicked flag, giving reveilCell a
	 * fresh start.
	 */
	private void setData(int[][] data)	{
		for (int x=0;x<(int)dimensionWidth-columnsReduced;x++) {
			for (int y=0;y<(int)dimensionHeight;y++) {
				floodCells[x][y].setNumber(data[x][y]);
				floodCells[x][y].setClicked(false);
			}
		}
	}
	
	/**
	 * Each of the MAX_NUMBER_TRY_TEST playouts restores the generated colours. It then keeps
	 * recolouring the corner region with a randomly found other colour until the board is one
	 * colour or the moves reach the best count so far. The shortest run becomes bestSolutionFound.
	 */
	private void generateFlood() {
		int x=0;
		int y=0;
		int count=0;
		
		generate=false;
		floodIt=new FloodIt();
		if (floodIt.Generate((int)dimensionWidth-columnsReduced, (int)dimensionHeight))	{

			bestSolutionFound =100;

			// Play random games to estimate the number of moves needed
			for (int l = 0; l < MAX_NUMBER_TRY_TEST; l++) {

				setData(floodIt.getFloodData());

				count = 0;
				do {
					x = 0;
					y = 0;
					// A random walk from the corner steps 0 or 1 along each axis and wraps to 0 at
					// the board edge, until it lands on a cell whose colour differs from the
					// corner's; that colour is the next move.
					do {
						// Pick neighbour
						x = x + rand.nextInt(2);
						y = y + rand.nextInt(2);
						if (x >= (int) dimensionWidth - columnsReduced) x = 0;
						if (y >= (int) dimensionHeight) y = 0;
					} while (floodCells[x][y].getNumber() == floodCells[0][0].getNumber());

					oldcolor = floodCells[0][0].getNumber();
					newcolor = floodCells[x][y].getNumber();
					reveilCell(0, 0);
					count++;
				} while (!testTryToCompletedGame() && count < bestSolutionFound);

				if (count < bestSolutionFound) bestSolutionFound = count;
			}
			numberTry = 0;
		}
			// Lower levels get slack over the best playout. For example, a best run of 20 at
			// difficulty 1 gives a budget of 23; difficulty 4 and above get none.
			switch (MainGamePanel.DIFFICULTY) {
				case 1:	bestSolutionFound+=3;	break;
				case 2:	bestSolutionFound+=2;	break;
				case 3:	bestSolutionFound+=1;	break;
			}

		// The playouts left the grid repainted, so the generated board is loaded again before draw
		// is let back in.
		setData(floodIt.getFloodData());
		generate=true;
	}
	
	/**
	 * The background and button frame are painted first so the cells and button images land on
	 * top; the images come from the blue or the colour set by MODALITY.
	 */
	private void drawFlood(Canvas canvas)	{
		
		canvas.drawRect(0, 0, unitX*(dimensionWidth-columnsReduced), unitY*(dimensionHeight), backgroundPaint);
        canvas.drawRect(rect[9], buttonPaint);

		for (int x=0;x<(int)dimensionWidth-columnsReduced;x++) {
			for (int y=0;y<(int)dimensionHeight;y++) {
				  floodCells[x][y].draw(canvas);
			}
		}
		if (MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC) {
			// Draw tile blue
			canvas.drawBitmap(Multimedia.tileBlue1, null, rect[0], null);
			canvas.drawBitmap(Multimedia.tileBlue2, null, rect[1], null);
			canvas.drawBitmap(Multimedia.tileBlue3, null, rect[2], null);
			canvas.drawBitmap(Multimedia.tileBlue4, null, rect[3], null);
			canvas.drawBitmap(Multimedia.tileBlue5, null, rect[4], null);
			canvas.drawBitmap(Multimedia.tileBlue6, null, rect[5], null);
			canvas.drawBitmap(Multimedia.tileBlue7, null, rect[6], null);
			canvas.drawBitmap(Multimedia.tileBlue8, null, rect[7], null);
			canvas.drawBitmap(Multimedia.tileBlue9, null, rect[8], null);
		}
		else {
			// Draw tile color
			canvas.drawBitmap(Multimedia.tileColor1, null, rect[0], null);
			canvas.drawBitmap(Multimedia.tileColor2, null, rect[1], null);
			canvas.drawBitmap(Multimedia.tileColor3, null, rect[2], null);
			canvas.drawBitmap(Multimedia.tileColor4, null, rect[3], null);
			canvas.drawBitmap(Multimedia.tileColor5, null, rect[4], null);
			canvas.drawBitmap(Multimedia.tileColor6, null, rect[5], null);
			canvas.drawBitmap(Multimedia.tileColor7, null, rect[6], null);
			canvas.drawBitmap(Multimedia.tileColor8, null, rect[7], null);
			canvas.drawBitmap(Multimedia.tileColor9, null, rect[8], null);
		}
	}
	
	
	/**
	 * Dividing the pixel by the cell size gives a grid column and row: x = 800 with unitX ≈ 83.08
	 * gives column 9, the first button column on a 13-column grid. A hit on button k recolours the
	 * corner region to k, counts the move and checks for a win; any other tap changes nothing but
	 * still reaches the budget check.
	 */
	private void handleActionClick(int eventX, int eventY)	{
		int i,j;

    	i=(int)(eventX/unitX);
    	j=(int)(eventY/unitY);
    	
		// reveilCell treats clicked cells as visited, so every flag is cleared before the fill.
		for (int x=0;x<(int)dimensionWidth-columnsReduced;x++) {
			for (int y=0;y<(int)dimensionHeight;y++) {
				floodCells[x][y].setClicked(false);
			}
		}

		// The fill replaces the region of this colour connected to the corner.
		oldcolor=floodCells[0][0].getNumber();

		if (i==(int)dimensionWidth-columnsReduced+1 && j==(int)dimensionHeight/2-1) {
			// Choosing the corner's current colour returns at once: no fill, no move counted, no
			// budget check.
			if (floodCells[0][0].getNumber()==1) return;
			newcolor=1;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		} 
		else if  (i==(int)dimensionWidth-columnsReduced+2 && j==(int)dimensionHeight/2-1) {
			if (floodCells[0][0].getNumber()==2) return;
			newcolor=2;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++; 
			testIfGameCompleted();
		} 
		else if (i==(int)dimensionWidth-columnsReduced+3 && j==(int)dimensionHeight/2-1) {
			if (floodCells[0][0].getNumber()==3) return;
			newcolor=3;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		}
		else if (i==(int)dimensionWidth-columnsReduced+1 && j==(int)dimensionHeight/2) {
			if (floodCells[0][0].getNumber()==4) return;
			newcolor=4;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		} 
		else if (i==(int)dimensionWidth-columnsReduced+2 && j==(int)dimensionHeight/2) {
			if (floodCells[0][0].getNumber()==5) return;
			newcolor=5;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		} 
		else if (i==(int)dimensionWidth-columnsReduced+3 && j==(int)dimensionHeight/2) {
			if (floodCells[0][0].getNumber()==6) return;
			newcolor=6;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		}
		
		else if (i==(int)dimensionWidth-columnsReduced+1 && j==(int)dimensionHeight/2+1) {
			if (floodCells[0][0].getNumber()==7) return;
			newcolor=7;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		}
		else if (i==(int)dimensionWidth-columnsReduced+2 && j==(int)dimensionHeight/2+1) {
			if (floodCells[0][0].getNumber()==8) return;
			newcolor=8;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		}
		else if (i==(int)dimensionWidth-columnsReduced+3 && j==(int)dimensionHeight/2+1) {
			if (floodCells[0][0].getNumber()==9) return;
			newcolor=9;
			reveilCell(0,0);
			if (HomePageLayout.SOUND)
				Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);
			numberTry++;
			testIfGameCompleted();
		}
		

		// Reaching the budget ends the round whether or not the last move won; the loss sound and
		// showADS apply only without a win, while vibration follows VIBER either way.
		if (numberTry>=bestSolutionFound) {
			if (!foundSolutionGame)	{
				SurfaceActivity.showADS=true;
				if (HomePageLayout.SOUND)
					Multimedia.soundPool.play(5, 1, 1, 1, 0, 1f);
			}
			if (HomePageLayout.VIBER)
				Multimedia.vibe.vibrate(50);
			endGame=true;
		}
	}
	
	/**
	 * A recursive four-way flood fill. Each unclicked cell of oldcolor takes newcolor, is marked
	 * clicked and spreads to unclicked neighbours inside the board columns. Recursion depth can
	 * reach the size of the filled region.
	 */
	private void reveilCell(int x, int y) {
		if (!floodCells[x][y].isClicked()) {
          if (floodCells[x][y].getNumber()==oldcolor) {
	        	 floodCells[x][y].setClicked(true);
	        	 floodCells[x][y].setNumber(newcolor);

	        	 if (y>0 && !floodCells[x][y-1].isClicked())
	        		 reveilCell(x,y-1);

	        	 if (x>0 && !floodCells[x-1][y].isClicked()) 
	        		 reveilCell(x-1,y);

	        	 if (x<(int)dimensionWidth-columnsReduced-1   && !floodCells[x+1][y].isClicked()) 
	        		 reveilCell(x+1,y);

	        	 if (y<(int)dimensionHeight-1  && !floodCells[x][y+1].isClicked()) 
	        		 reveilCell(x,y+1);
	      	}
        }
		// Also marks visited cells of other colours, so each cell is entered at most once per
		// fill.
		floodCells[x][y].setClicked(true);
	}
	
	
	/**
	 * In play, a tap is a move and hides the hints. Otherwise (paused, won or ended), the centred
	 * play image resumes a paused game and the restart image starts a new one. The restart test
	 * sits inside the play image's horizontal range check, so a restart tap must also fall within
	 * that span.
	 */
	public void handleActionDown(int eventX, int eventY) throws InterruptedException {
		if (!foundSolutionGame && !onPause && !endGame) {
			handleActionClick(eventX, eventY);// Do action
			showInfo=false;
		}
		else {
				if (eventX >= (SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.play.getWidth() / 2) && eventX <= (SurfaceActivity.SCREEN_WIDTH / 2 + Multimedia.play.getWidth() / 2)) {
					if (eventY >= (SurfaceActivity.SCREEN_HEIGHT / 2 - Multimedia.play.getHeight() / 2) && eventY <= (SurfaceActivity.SCREEN_HEIGHT / 2 + Multimedia.play.getHeight()/2))	{
						if (onPause)	{
							onPause=false;
							try {
								timerloop.notifyAll();
							} catch (Exception e) {
							}
						}
					}
					else if ((eventX >= restartX) && (eventX <= (restartX + Multimedia.restart.getWidth())) && (eventY >= restartY)) {
						// After a win, about one restart in 15 asks for a rating through testRate;
						// the others show an interstitial and load the next one.
						if (foundSolutionGame) {
							if (rand.nextInt(15) == 0)
								mainGamePanel.surfaceActivity.testRate();
							else {
								SurfaceActivity.displayInterstitial();
								SurfaceActivity.loadADSInterstitial();
							}
						}
						System.gc();
						// startNewGame resets onPause, endGame, foundSolutionGame and the time, so
						// the timer task counts seconds again on the new board.
						startNewGame();

						try {
							timerloop.notifyAll();
						} catch (Exception e) {
						}
					}
				}
				
			}
		}
	}
