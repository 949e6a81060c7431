/*
 * Maps each set of exposed ground-tile corners, as a four-bit mask (top-left 1, bottom-left 2,
 * top-right 4, bottom-right 8), to a ground tile index; unknown tiles map to NONE.
 */
package editor;

import java.util.EnumSet;

public enum Corner {
	
	NONE(0,1),
	TOPLEFT(1,2),
	TOPRIGHT(4,3),
	BOTTOMLEFT(2,4),
	BOTTOMRIGHT(8,5),
	TOPLEFTRIGHT(5,8),
	BOTTOMLEFTRIGHT(10,9),
	TOPBOTTOMLEFT(3,6),
	TOPBOTTOMRIGHT(12,7),
	BUTBOTTOMRIGHT(7,13),
	BUTBOTTOMLEFT(13,12),
	BUTTOPLEFT(14,11),
	BUTTOPRIGHT(11,10),
	ALL(15,14);
	
	private int value;
	private int tile;
	
	 Corner(int val, int til) {
		 value = val;
		 tile = til;
	 }

	public int getTile() {
		return tile;
	}
	
	public int getValue() {
		return value;
	}
	
	public static Corner getByTile(int t)
	{
		for (Corner s : EnumSet.allOf(Corner.class))
	        if (s.tile == t)
	            return s;

		return Corner.NONE;
	}
	
	public Corner addCorner(Corner c)
	{
		// E.g. TOPLEFT (1) with TOPRIGHT (4) gives 5, which is TOPLEFTRIGHT; a mask with no
		// matching constant returns the argument instead.
		int x = c.value | value;
		for (Corner s : EnumSet.allOf(Corner.class))
	        if (s.value == x)
	            return s;
		
		return c;
	}
	
	public boolean contains(Corner c)
	{
		return (this.value & c.value) != 0;
	}
}
