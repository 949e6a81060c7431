/*
 * Static integer helpers: bound clamps into [lower, higher] with lower checked first, and min and
 * max return the first argument on ties.
 */
package editor;

public class Subs
{
	public static int bound(int lower, int that, int higher)
	{
		if(that < lower)
			that = lower;
		if(that > higher)
			that = higher;
		return that;
	}
	
	public static int min(int first, int second)
	{
		if(second < first)
			return second;
		return first;
	}
	
	public static int max(int first, int second)
	{
		if(second > first)
			return second;
		return first;
	}
}
