/*
 * Movable magnet entity with a charge byte. The copy constructor carries the charge over, and the
 * charge is written as one byte after the Entity record.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MoveableMagnet extends Entity {
	byte charge=0;
	public MoveableMagnet(){
		super(Entity.MOVEMAGNET,-1,-1);
		charge=0;
	}
	public MoveableMagnet(byte charg){
		super(Entity.MOVEMAGNET,-1,-1);
		charge=charg;
	}
	public MoveableMagnet(MoveableMagnet cpy,int x,int y){
		super(Entity.MOVEMAGNET,x,y);
		charge=cpy.getCharge();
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
		fos.write(charge);
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		// fis.read returns -1 at end of stream, and the byte cast keeps that as a charge of -1.
		charge=(byte)fis.read();
	}
}
