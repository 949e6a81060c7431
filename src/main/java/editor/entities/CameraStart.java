package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraStart extends Entity {
	public CameraStart(){
		super((byte)4,-1,-1);
	}
	public CameraStart(CameraStart cpy,int x,int y){
		super((byte)4,x,y);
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
