/*
 * Entity of kind Entity.CHECKPOINT that keeps Entity's own read and write.
 */
package editor.entities;

import editor.Entity;

public class Checkpoint extends Entity {
	public Checkpoint(){
		super(Entity.CHECKPOINT,-1,-1);
	}
	public Checkpoint(Checkpoint cpy,int x,int y){
		super(Entity.CHECKPOINT,x,y);
	}
}
