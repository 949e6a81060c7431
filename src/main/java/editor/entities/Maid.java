/*
 * Entity of kind Entity.AIMAID with a direction byte held in memory only; write and read pass
 * straight to Entity, so the direction is not part of the stream written here.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Maid extends Entity {
	byte dir=0;
	public Maid(){
		super(Entity.AIMAID,-1,-1);
	}
	public Maid(Maid cpy,int x,int y){
		super(Entity.AIMAID,x,y);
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
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
	}
}
