/*
 * Base for map entities: a type byte, a grid cell, an ID and an activation ID, plus the byte
 * constants for entity types, directions and magnet charges. write emits the three-byte record
 * header of type, x and y. read takes only x and y because TileMap.readMap has already consumed
 * the type byte to choose the subclass, whose read can then continue with its own arguments.
 */
package editor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class Entity
{
	/*
	 * FILE FORMAT:
	 * byte  entity type
	 * byte  x
	 * byte  y
	 * optional arguments
	 */
	
	public static final byte NULL = 0;
	public static final byte SPAWNPOINT = 1;
	public static final byte CHECKPOINT = 2;
	public static final byte ENDPOINT = 3;
	public static final byte CAMERASTART = 4;
	public static final byte SIGN = 5;
	public static final byte WATER = 6;
	public static final byte WATERFALL = 7;
	public static final byte STATICMAGNET = 8;
	public static final byte MOVEMAGNET = 9;
	public static final byte BUTTON = 10;
	public static final byte SWITCH = 11;
	public static final byte KILL = 12;
	public static final byte DOOR = 13;
	public static final byte AIBUTTERFLY = 14;
	public static final byte AIMAID = 15;
	
	public static final byte DIRECTION_RIGHT = 0;
	public static final byte DIRECTION_LEFT = 1;
	public static final byte DIRECTION_UP = 2;
	public static final byte DIRECTION_DOWN = 3;
	
	public static final byte CHARGE_NEUTRAL = 0;
	public static final byte CHARGE_POSITIVE = 1;
	public static final byte CHARGE_NEGATIVE = 2;
	
    private byte enttype;
    private int x;
    private int y;
    /**
     * ID 0 equals NULL, which readMap treats as unset and leaves out of the used-ID list.
     */
    private byte id = 0;
    private byte activateid = 0;
    
    public Entity(byte type, int spawnx, int spawny)
    {
    	enttype = type;
    	x = spawnx;
    	y = spawny;
    }
    
    public byte getID() {
        return id;
    }

    public void setID(byte newid) {
        id = newid;
    }
    
    public byte getActivateID() {
        return activateid;
    }

    public void setActivateID(byte id)
    {
        activateid = id;
    }
    
    /**
     * True for doors and switches; isLinkable accepts only doors.
     */
    public boolean isGiveLinkable()
    {
    	return enttype == Entity.DOOR
    		  || enttype == Entity.SWITCH;
    }
    
    public boolean isLinkable()
    {
    	return enttype == Entity.DOOR;
    }
    
    public byte getEntType()
    {
    	return enttype;
    }
    
    public int getX()
    {
    	return x;
    }
    
    public int getY()
    {
    	return y;
    }
    
    public void setX(int sx)
    {
    	x = sx;
    }
    
    public void setY(int sy)
    {
    	y = sy;
    }

    public void write(FileOutputStream fos) throws IOException
    {
    	fos.write(enttype);
    	// write(int) keeps only the low eight bits, so coordinates above 255 wrap.
    	fos.write(x);
    	fos.write(y);
    }
    
    public void read(FileInputStream fis) throws IOException
    {
    	// read returns -1 at end of stream, and that value is stored unchanged.
    	x = fis.read();
    	y = fis.read();
    }
}
