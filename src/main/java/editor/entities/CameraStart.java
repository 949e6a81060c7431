/*
 * Editor entity of kind Entity.CAMERASTART with no extra state; the no-argument constructor uses
 * -1,-1 as the position, and the copy constructor takes x,y instead.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraStart extends Entity {
	public CameraStart(){
		super(Entity.CAMERASTART,-1,-1);
	}
	public CameraStart(CameraStart cpy,int x,int y){
		super(Entity.CAMERASTART,x,y);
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
