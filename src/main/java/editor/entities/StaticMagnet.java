/*
 * Fixed magnet entity with a direction byte and a charge byte. Write appends direction then charge
 * after the Entity record, and read must take them in that same order or the two values swap.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StaticMagnet extends Entity {
	byte dir=0,charge=0;
	public StaticMagnet(){
		super(Entity.STATICMAGNET,-1,-1);
		dir=0;
	}
	/**
	 * Creates an unplaced magnet with both values given; the no-argument constructor leaves both
	 * at 0.
	 */
	public StaticMagnet(byte direction,byte charg){
		super(Entity.STATICMAGNET,-1,-1);
		dir=direction;
		charge=charg;
	}
	public StaticMagnet(StaticMagnet cpy,int x,int y){
		super(Entity.STATICMAGNET,x,y);
		dir=cpy.getDirection();
		charge=cpy.getCharge();
	}
	public void setDirection(byte direction){
		dir=direction;
	}
	public byte getDirection(){
		return dir;
	}
	public void setCharge(byte charg){
		charge=charg;
	}
	public byte getCharge(){
		return charge;
	}
	@Override
	public void write(FileOutputStream fos) throws IOException{
		super.write(fos);
		fos.write(dir);
		fos.write(charge);
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		dir=(byte)fis.read();
		charge=(byte)fis.read();
	}
}
