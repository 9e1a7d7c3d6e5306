/*
 * Holds one board square: its number, four wall flags, a clicked flag, its grid position, and its
 * pixel top-left and size. The constructor computes five rectangles once from the values it is
 * given: a tile rectangle set just inside the cell, and four thin strips centred on its edges for
 * the walls. draw paints the walls that are set, then the tile bitmap for numbers 1 to 9, then the
 * pin on the cell at grid (0,0). The tile image set depends on the static MainGamePanel.MODALITY,
 * so the same cell changes look when the mode changes.
 */
package com.dalvedor.floodit;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

public class Cell 
{
	/**
	 * Tile value; 0, and any value outside 1 to 9, draws no tile.
	 */
	private int 					number=0;
	
	private boolean 				LeftWall=false;
	private boolean 				RightWall=false;
	private boolean 				UpWall=false;
	private boolean 				DownWall=false;
	
	/**
	 * isClicked() and getClicked() both return this flag.
	 */
	private boolean 				isClicked=false;
	
	/**
	 * Grid column and row; only (0,0) gets the pin.
	 */
	private Point 					position;
	/**
	 * Pixel top-left of the cell on the canvas; all five rectangles are measured from it.
	 */
	private PointF 					location;
	private PointF 					size;
	
	/*************************
	 * La cella
	 ************************/
	private RectF 					rect ;
	/*************************
	 * I muri laterali (sinistro e destro)
	 ************************/
	private RectF 					r1;
	private RectF 					r2;
	/*************************
	 * I muri superiore e inferiore
	 ************************/
	private RectF 					r3;
	private RectF 					r4;
	
	/**
	 * sizeX and sizeY are the cell width and height in pixels.
	 */
	public Cell(PointF location, Point position,float sizeX,float sizeY,boolean LeftWallValue,boolean RightWallValue,boolean UpWallValue,boolean DownWallValue) 
	{
		this.location=location;
		this.position=position;
		this.size=new PointF(sizeX,sizeY);
		
		LeftWall=LeftWallValue;
		RightWall=RightWallValue;
		UpWall=UpWallValue;
		DownWall=DownWallValue;
		
		// Inset 1 pixel on the top and left and 2 on the right and bottom; for location (10,20)
		// and size 40x40 this gives (11,21)-(48,58). The tile then starts just past the 2-pixel
		// wall strips and does not cover them.
		rect = new RectF( location.x+1, location.y+1, location.x+sizeX-2 , location.y-2+sizeY);
		
		// Vertical strips 2 pixels wide, 1 pixel either side of the left edge (x-1 to x+1) and of
		// the right edge, over the full cell height.
		r1=new RectF(location.x-1,location.y,location.x+1,location.y+size.y);
		r2=new RectF(location.x+size.x-1,location.y,location.x+size.x+1,location.y+size.y);
		
		// Horizontal strips 2 pixels tall, 1 pixel either side of the top and bottom edges, over
		// the full cell width.
		r3=new RectF(location.x,location.y-1,location.x+size.x,location.y+1);
		r4=new RectF(location.x,location.y+size.y-1,location.x+size.x,location.y+size.y+1);
		
	}

	public boolean isClicked() {return isClicked;}
	public void setClicked(boolean clicked) {this.isClicked = clicked;}
	public boolean getClicked() {return isClicked;}

	public void setNumber(int number) {this.number = number;}
	public int getNumber() {return number;}
	
	public PointF Location()
	{
		return location;
	}

	public Point Position()
	{
		return position;
	}
	
	/**
	 * Walls go first, the tile second and the pin last, so the pin always sits on top of the tile
	 * in the same rectangle.
	 */
	public void draw(Canvas canvas) 
	{
		
		if(LeftWall)
		{
			canvas.drawBitmap(Multimedia.wallVertical, null, r1, null);
		}
		if(RightWall)
		{
			canvas.drawBitmap(Multimedia.wallVertical, null, r2, null);
		}
		if(UpWall)
		{
			canvas.drawBitmap(Multimedia.wallHorizontal, null, r3, null);
		}
		if(DownWall)
		{
			canvas.drawBitmap(Multimedia.wallHorizontal, null, r4, null);
		}
		
		 switch (number) 
		 {
		 		default:
		 			{
		 				break;
		 			}
		 		case 0:
		 			{
		 				break;
		 			}
		 		case 1:
		 			{
		 				// MODALITY_CLASSIC picks the blue tile set; every other value uses the coloured
		 				// set.
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue1, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor1, null, rect, null);
		 				}
		 				break;
		 			}
		 			
		 		case 2:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue2, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor2, null, rect, null);
		 				}
		 				break;
		 			}
		 			
		 		case 3:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue3, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor3, null, rect, null);
		 				}
		 				break;
		 			}
		 			
		 		case 4:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue4, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor4, null, rect, null);
		 				}
		 				break;
		 			}
		 			
		 		case 5:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue5, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor5, null, rect, null);
		 				}
		 				break; 
		 			}
		 			
		 		case 6:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue6, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor6, null, rect, null);
		 				}
		 				break; 
		 			}
		 			
		 		case 7:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue7, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor7, null, rect, null);
		 				}
		 				break; 
		 			}
		 			
		 		case 8:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue8, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor8, null, rect, null);
		 				}
		 				break;
		 			}
		 			
		 		case 9:
		 			{
		 				if(MainGamePanel.MODALITY==MainGamePanel.MODALITY_CLASSIC)
		 				{
		 					canvas.drawBitmap(Multimedia.tileBlue9, null, rect, null);
		 				}
		 				else
		 				{
		 					canvas.drawBitmap(Multimedia.tileColor9, null, rect, null);
		 				}
		 				break; 
		 			}
		 }
		/*************************	
		 * Disegno il PIN Solo all'elemento in alto a sinistra
		**************************/
		if(position.x==0&&position.y==0)
		{
			canvas.drawBitmap(Multimedia.pin, null, rect, null);
		}
	}
}
