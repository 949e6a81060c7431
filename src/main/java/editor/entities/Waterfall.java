/*
 * Waterfall entity with the same layout as Water: an ambient sound byte that defaults to 0, is
 * carried over on copy, and follows the Entity record in the file.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Waterfall extends Entity {
	byte ambientsound;
	public Waterfall(){
		super(Entity.WATERFALL,-1,-1);
		ambientsound=0;
	}
	public Waterfall(Waterfall cpy,int x,int y){
		super(Entity.WATERFALL,x,y);
		ambientsound=cpy.ambientsound;
	}
	public byte getAmbient(){
		return ambientsound;
	}
	public void setAmbient(byte snd){
		ambientsound=snd;
	}
	@Override
	public void write(FileOutputStream fos) throws IOException{
		super.write(fos);
		fos.write(ambientsound);
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		// Must match write, taking exactly one byte after whatever Entity.read consumes.
		ambientsound=(byte)fis.read();
	}
}
