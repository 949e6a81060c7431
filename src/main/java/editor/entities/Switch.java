/*
 * Switch entity whose only extra data is Entity's activate ID. That ID is stored as one byte after
 * the base record and restored through setActivateID on read.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Switch extends Entity {
	public Switch(){
		super(Entity.SWITCH,-1,-1);
	}
	public Switch(Switch cpy,int x,int y){
		super(Entity.SWITCH,x,y);
	}
	@Override
	public void write(FileOutputStream fos) throws IOException{
		super.write(fos);
		fos.write(getActivateID());
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		setActivateID((byte)fis.read());
	}
}
