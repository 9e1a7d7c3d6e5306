package com.dalvedor.floodit;

import java.util.Random;

/**
 * Builds the random colour grid of the game.
 */
public class FloodIt 
{
	
	private int				flood[][];
	private Random 			rand=new Random();
	/******************
	 * Funzione Getter()
	 ****************/
	public int[][] getFloodData()
	{
		// clone copies only the outer array; the rows are still shared with this object.
		return flood.clone();
	}
	/****************
	 * Metodo che genera
	 * L'array di Flood It
	 * @param nCols numero di colonne
	 * @param nRows numero di righe
	 * @return sempre true
	 ****************/
	public boolean Generate(int nCols,int nRows)
	{
		// The grid is indexed [column][row], since nCols is the first dimension.
		this.flood=new int[nCols][nRows];
		for(int i=0;i<flood.length;i++)
		{
			// Uses the length of row 0, so nCols must be at least 1 or this throws.
			for(int j=0;j<flood[0].length;j++)
			{
				// Values are 1..9 inclusive, matching the tile colours Cell can draw.
				flood[i][j]=rand.nextInt(9)+1;	
			}
		}
		return true;
	}	
}
