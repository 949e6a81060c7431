/*
 * Editor entity of kind Entity.AIBUTTERFLY with no fields of its own, so its write and read only
 * pass through to the Entity record.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Butterfly extends Entity {
	public Butterfly(){
		super(Entity.AIBUTTERFLY,-1,-1);
	}
	public Butterfly(Butterfly cpy,int x,int y){
		super(Entity.AIBUTTERFLY,x,y);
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
