/*
 * Door entity that stores a direction byte. After the Entity record it writes its ID and then that
 * direction, so read must consume the same two bytes in the same order.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Door extends Entity {
	byte dir=0;
	public Door(){
		super(Entity.DOOR,-1,-1);
	}
	public Door(Door cpy,int x,int y){
		super(Entity.DOOR,x,y);
		dir=cpy.getDirection();
	}
	public void setDirection(byte dirr){
		dir=dirr;
	}
	public byte getDirection(){
		return dir;
	}
	@Override
	public void write(FileOutputStream fos) throws IOException{
		super.write(fos);
		fos.write(getID());
		fos.write(dir);
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		setID((byte)fis.read());
		dir=(byte)fis.read();
	}
}
