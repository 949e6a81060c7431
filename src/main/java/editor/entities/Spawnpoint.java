/*
 * Spawn point entity with a facing byte, set by a constructor, the setter or a copy. It is written
 * as one byte right after the Entity record, and read takes it back from that place.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Spawnpoint extends Entity {
	byte dir=0;
	public Spawnpoint(){
		super(Entity.SPAWNPOINT,-1,-1);
		dir=0;
	}
	/**
	 * Builds an unplaced spawn point at -1,-1 facing the given direction.
	 */
	public Spawnpoint(byte direction){
		super(Entity.SPAWNPOINT,-1,-1);
		dir=direction;
	}
	public Spawnpoint(Spawnpoint cpy,int x,int y){
		super(Entity.SPAWNPOINT,x,y);
		dir=cpy.getDirection();
	}
	public void setDirection(byte direction){
		dir=direction;
	}
	public byte getDirection(){
		return dir;
	}
	@Override
	public void write(FileOutputStream fos) throws IOException{
		super.write(fos);
		fos.write(dir);
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		dir=(byte)fis.read();
	}
}
