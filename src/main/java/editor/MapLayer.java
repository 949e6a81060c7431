/*
 * Holds tile numbers as nested lists indexed by x, then y; getTile and setTile need existing
 * entries.
 */
package editor;

import java.util.ArrayList;

public class MapLayer {
	
	ArrayList<ArrayList <Integer> > mlayer = new ArrayList<ArrayList <Integer> >() ;
	
	public int getTile(int x, int y)
	{
		return mlayer.get(x).get(y);
	}
	
	public void setTile(int x, int y, int tile)
	{
		mlayer.get(x).set(y,tile);
	}
	
	public void Add(int tile, int row){}
}
