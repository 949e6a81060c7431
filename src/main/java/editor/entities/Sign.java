/*
 * Sign entity holding a direction byte and a text string. Its record is the Entity data, then the
 * direction, then the text as bytes ended by 0.
 */
package editor.entities;

import editor.Entity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Sign extends Entity {
	String text;
	byte dir=0;
	public Sign(){
		super(Entity.SIGN,-1,-1);
		text="";
	}
	public Sign(Sign cpy,int x,int y){
		super(Entity.SIGN,x,y);
		text=cpy.text;
		dir=cpy.dir;
	}
	public String getText(){
		return text;
	}
	public void setText(String txt){
		text=txt;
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
		fos.write(dir);
		char[] cs=text.toCharArray();
		for(int i=0;i<cs.length;i++)fos.write(cs[i]);fos.write(0);
	}
	@Override
	public void read(FileInputStream fis) throws IOException{
		super.read(fis);
		dir=(byte)fis.read();
		// Characters are appended to the current text until a 0 byte arrives or no input is left
		// available.
		while(fis.available()>0){
			char readin=(char)fis.read();
			if(readin==0)break;
			text+=readin;
		}
	}
}
