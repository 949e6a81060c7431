package editor.entities;

import editor.Entity;

public class Checkpoint extends Entity {
	public Checkpoint(){
		super((byte)2,-1,-1);
	}
	public Checkpoint(Checkpoint cpy,int x,int y){
		super((byte)2,x,y);
	}
}
