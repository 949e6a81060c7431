/*
 * Endpoint entity that carries the name of the next map and stores it after the Entity record as a
 * run of bytes ended by 0.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Endpoint extends Entity {
	private String nextmap="";
	public String getNextMap(){
		return nextmap;
	}
	public void setNextMap(String s){
		nextmap=s;
	}
	public Endpoint(){
		super(Entity.ENDPOINT,-1,-1);
	}
	public Endpoint(Endpoint cpy,int x,int y){
		super(Entity.ENDPOINT,x,y);
		nextmap=cpy.getNextMap();
	}
	@Override
	public void write(FileOutputStream fos) throws IOException{
		super.write(fos);
		char[] cs=nextmap.toCharArray();
		// Each char goes through write(int), so only its low eight bits reach the file; the
		// trailing 0 tells read where the name ends.
		for(int i=0;i<cs.length;i++)fos.write(cs[i]);
		fos.write(0);
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		// Clearing first means a reused object starts a new name; the loop then stops at the 0
		// byte or when no more input is available.
		nextmap="";
		while(fis.available()>0){
			char readin=(char)fis.read();
			if(readin==0)break;
			nextmap+=readin;
		}
	}
}
