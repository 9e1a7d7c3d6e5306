/*
 * Loads and scales every bitmap the game draws, and gets the vibrator service and a sound pool,
 * storing them in public static fields that other classes read directly. The constructor first
 * runs setDimension, which writes the landscape screen size into HomePageActivity.SCREEN_WIDTH and
 * SCREEN_HEIGHT. All later scaling reads those values, so that call must come first. One instance
 * must be built before any drawing code touches these fields, and each new instance overwrites
 * them all.
 */
package com.dalvedor.floodit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;

@SuppressLint({ "ViewConstructor", "UseSparseArrays" })
public class Multimedia extends View {

    // setDimension reaches the window service through this field, so it is assigned before
    // setDimension is called.
    private Context context;

    // Each static image stays null until a Multimedia is constructed, so code that reads it
    // earlier gets null.
    public static Bitmap musicon = null;
    public static Bitmap musicoff = null;
    public static Bitmap paper = null;
    public static Bitmap play = null;
    public static Bitmap restart = null;
    public static Bitmap pin = null;

    public static Bitmap tileBlue1 = null;
    public static Bitmap tileBlue2 = null;
    public static Bitmap tileBlue3 = null;
    public static Bitmap tileBlue4 = null;
    public static Bitmap tileBlue5 = null;
    public static Bitmap tileBlue6 = null;
    public static Bitmap tileBlue7 = null;
    public static Bitmap tileBlue8 = null;
    public static Bitmap tileBlue9 = null;

    public static Bitmap tileColor1 = null;
    public static Bitmap tileColor2 = null;
    public static Bitmap tileColor3 = null;
    public static Bitmap tileColor4 = null;
    public static Bitmap tileColor5 = null;
    public static Bitmap tileColor6 = null;
    public static Bitmap tileColor7 = null;
    public static Bitmap tileColor8 = null;
    public static Bitmap tileColor9 = null;

    public static Bitmap wallVertical = null;
    public static Bitmap wallHorizontal = null;

    public static Vibrator vibe = null;
    public static SoundPool soundPool = null;

    public static Bitmap star1 = null;
    public static Bitmap star2 = null;
    public static Bitmap star3 = null;
    public static Bitmap star4 = null;

    public static Bitmap gameOver = null;

    public static Bitmap backStar = null;
    public static Bitmap backName = null;

    public static Bitmap arrowRight = null;
    public static Bitmap arrowDown = null;
    public static Bitmap arrowLeft = null;
    public static Bitmap arrowUp = null;

    public static Bitmap start = null;
    public static Bitmap pause = null;
    public static Bitmap backGame = null;
    public static Bitmap moregames = null;
    public static Bitmap rate = null;
    public static Bitmap info = null;
    public static Bitmap soundon = null;
    public static Bitmap soundoff = null;
    public static Bitmap vibeon = null;
    public static Bitmap vibeoff = null;
    public static Bitmap back = null;

    // Every resource is decoded and scaled eagerly, on the calling thread, during construction.
    @SuppressWarnings("deprecation")
    public Multimedia(Context context) {
        super(context);
        this.context = context;
        // Must come before every scaled bitmap below, since they all read the screen size this
        // stores.
        setDimension();
        // Stored statically, so any class can vibrate without its own context.
        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // back and paper are stretched to the whole landscape screen, for example 1920 x 1080,
        // whatever the source aspect ratio.
        back = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.backhomeflooditlarge), HomePageActivity.SCREEN_WIDTH,
                HomePageActivity.SCREEN_HEIGHT, true);

        paper = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.backflooditlarge), HomePageActivity.SCREEN_WIDTH,
                HomePageActivity.SCREEN_HEIGHT, true);

        // the vertical wall
        wallVertical = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.wallv), 4, 128, true);

        // the horizontal wall
        wallHorizontal = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.wallh), 128, 4, true);

        // Each tile is a tenth of the screen in each direction. On 1920 x 1080 that is 192 x 108
        // px, so tiles are square only on a square screen. The final true turns on filtering while
        // scaling.
        tileBlue1 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b1),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue2 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b2),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue3 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b3),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue4 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b4),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue5 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b5),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue6 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b6),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue7 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b7),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue8 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b8),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileBlue9 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.b9),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        // The colour tiles have the same size as the blue ones, so the two sets can replace each
        // other cell for cell.
        tileColor1 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c1),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor2 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c2),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor3 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c3),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor4 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c4),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor5 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c5),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor6 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c6),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor7 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c7),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor8 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c8),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        tileColor9 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.c9),
                (int)(HomePageActivity.SCREEN_WIDTH*0.1f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        // The pin is 12 % of each dimension. On 1920 x 1080 that gives 230 x 129 px, because the
        // float products are truncated.
        pin = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.pin), (int)(HomePageActivity.SCREEN_WIDTH*0.12f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.12f), true);

        // Stars are square and sized from the height alone: 1080 * 0.08 = 86.4, truncated to 86 px
        // a side.
        star1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.star1),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f), true);

        star2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.star2),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f), true);

        star3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.star3),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f), true);

        star4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.star4), 
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.08f), true);

        // Goes through getImage, which recycles the full-size decode. 1080 * 0.56 = 604.8 gives a
        // 604 px square.
        backStar = getImage(R.drawable.colorwheel,
                (int)(HomePageActivity.SCREEN_HEIGHT*0.56f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.56f));

        // The full width wide and 12 % of the width tall, so a 1920 px width gives a 230 px strip,
        // whatever the screen height.
        backName = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.backname),
                HomePageActivity.SCREEN_WIDTH,
                (int)(HomePageActivity.SCREEN_WIDTH * 0.12f), true);

        // 1080 * 0.32 = 345.6, giving a 345 px square.
        start = getImage(R.drawable.start, (int)(HomePageActivity.SCREEN_HEIGHT*0.32f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.32f));

        // 1080 * 0.39 = 421.2 gives a 421 px square. This one is scaled directly, not through
        // getImage, so its decoded source is not recycled here.
        play = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.play),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.39f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.39f), true);

        // These three buttons are a fifth of the width by a tenth of the height, for example 384 x
        // 108 px.
        moregames = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.moregames),
                (int)(HomePageActivity.SCREEN_WIDTH*0.2f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        rate = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.rate), (int)(HomePageActivity.SCREEN_WIDTH*0.2f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        info = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.info), (int)(HomePageActivity.SCREEN_WIDTH*0.2f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), true);

        // 1080 * 0.28 = 302.4 becomes a 302 px square.
        restart = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.restart),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.28f),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.28f), true);

        // The toggle icons are squares a tenth of the height, 108 px on a screen 1080 px tall.
        musicon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.musicon),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), (int)(HomePageActivity.SCREEN_HEIGHT*0.1f),
                true);

        musicoff = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.musicoff),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), (int)(HomePageActivity.SCREEN_HEIGHT*0.1f),
                true);

        soundon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.soundon),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), (int)(HomePageActivity.SCREEN_HEIGHT*0.1f),
                true);

        soundoff = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.soundoff),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), (int)(HomePageActivity.SCREEN_HEIGHT*0.1f),
                true);
        

        // The vibration toggles use the same 10 %-of-height square as the music and sound toggles,
        // so all toggles line up.
        vibeon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.vibeon),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), (int)(HomePageActivity.SCREEN_HEIGHT*0.1f),
                true);

        vibeoff = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.vibeoff),
                (int)(HomePageActivity.SCREEN_HEIGHT*0.1f), (int)(HomePageActivity.SCREEN_HEIGHT*0.1f),
                true);

        //sounds
        soundPool = new SoundPool(13, AudioManager.STREAM_MUSIC, 0);
        // The pool plays at most 13 streams at once on the music stream. Each load returns the
        // sound id that play needs, and the ids are keyed 0 to 4 here. Loading is asynchronous, so
        // a sound may not be ready the moment the constructor returns.
        HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>(5);
        mSoundPoolMap.put(0, soundPool.load(context, R.raw.start, 1));
        mSoundPoolMap.put(1, soundPool.load(context, R.raw.click, 1));
        mSoundPoolMap.put(2, soundPool.load(context, R.raw.completed, 1));
        mSoundPoolMap.put(3, soundPool.load(context, R.raw.clak, 1));
        mSoundPoolMap.put(4, soundPool.load(context, R.raw.gameover, 1));
    }


    // Decodes the resource at full size, then scales it with filtering to the requested width and
    // height. It recycles the full-size source at once to free its pixel memory and returns the
    // scaled copy.
    public Bitmap getImage(int resId,int dimthumbx, int dimthumby) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
        Bitmap img = Bitmap.createScaledBitmap(bmp, dimthumbx, dimthumby, true);
        bmp.recycle();
        return img;
    }

    // The larger side of the current display becomes SCREEN_WIDTH and the smaller becomes
    // SCREEN_HEIGHT. A portrait reading of 1080 x 1920 still gives width 1920 and height 1080.
    // Equal sides take the else branch with the same result.
    @SuppressWarnings("deprecation")
    private void setDimension(){
        DisplayMetrics displaymetrics=new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        if (displaymetrics.widthPixels>displaymetrics.heightPixels){
            HomePageActivity.SCREEN_WIDTH=displaymetrics.widthPixels;
            HomePageActivity.SCREEN_HEIGHT=displaymetrics.heightPixels;
        }
        else{
            HomePageActivity.SCREEN_WIDTH=displaymetrics.heightPixels;
            HomePageActivity.SCREEN_HEIGHT=displaymetrics.widthPixels;
        }
    }

}
