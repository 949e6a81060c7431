/*
 * Holds an editable tile map of three byte layers plus a list of entities, draws it with AWT
 * images, and reads and writes it as a flat byte stream. Ground-layer edits go through setGround,
 * which replaces the requested tile with an edge tile chosen by which neighbouring cells are
 * empty, then recomputes neighbours whose edges the change affects. Entity IDs come from
 * getNewEntityID, which depends on usedentids staying sorted; readMap and newMap reset that list.
 * mSizeX and mSizeY must match the layer arrays, which newMap, resize and readMap keep in step.
 */
package editor;

import editor.entities.Butterfly;
import editor.entities.CameraStart;
import editor.entities.Checkpoint;
import editor.entities.Door;
import editor.entities.Endpoint;
import editor.entities.Maid;
import editor.entities.MoveableMagnet;
import editor.entities.Sign;
import editor.entities.Spawnpoint;
import editor.entities.StaticMagnet;
import editor.entities.Switch;
import editor.entities.Water;
import editor.entities.Waterfall;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;

public class TileMap {

    /**
     * Image observer passed to every drawImage call.
     */
    private Radiant owner;
    private Image tileset = null;
    private Image bg = null;
    private Image entset = null;

    /**
     * One grid per layer, indexed [x][y]: 0 is ground, 1 is drawn behind entities, and the last is
     * drawn over everything.
     */
    private Vector<byte[][]> layers;
    /**
     * Default size until newMap, resize or readMap changes it; must equal the dimensions of every
     * array in layers.
     */
    private int mSizeX = 27;
    private int mSizeY = 15;

    private Vector<Entity> ents;
    /**
     * IDs in use, kept sorted ascending so Collections.binarySearch in getNewEntityID gives
     * correct answers.
     */
    private ArrayList<Byte> usedentids;

    private final int NUM_LAYERS = 3;
    private final int GROUND_LAYER = 0;
    private byte tilesetid = 1;
    /**
     * Counter behind getNewEntityID; newMap does not reset it, so IDs keep rising across maps, and
     * as a byte it wraps from 127 to -128.
     */
    private byte lastusedentID = 0;
    
    public byte getNewEntityID()
    {
    	// Pre-increment makes the first ID handed out 1, not 0, which is Entity.NULL.
    	byte newid = ++lastusedentID;
    	// skip ids already used by loaded entities
    	while(Collections.binarySearch(usedentids, newid) >= 0)
    		newid = ++lastusedentID;
    	// Re-sorting after each add keeps the binary search valid; e.g. with {1, 2, 5} used and
    	// the counter at 0, the loop skips 1 and 2, returns 3 and leaves {1, 2, 3, 5}.
    	usedentids.add(newid);
    	Collections.sort(usedentids);
    	return newid;
    }
    
    public Vector<Entity> getEntities()
    {
    	return ents;
    }

    public TileMap(Radiant owner) {
    	this.owner = owner;
    	// Images are read from res under the working directory; an IOException from any read ends
    	// the try block, so later images stay null.
    	File tileFile = new File(System.getProperty("user.dir") + "/res/tileset.png"); 
    	File bgFile = new File(System.getProperty("user.dir") + "/res/bg.png");
    	File editorFile = new File(System.getProperty("user.dir") + "/res/editorset.png");
    	
        try {
            tileset = ImageIO.read(tileFile);
            bg = ImageIO.read(bgFile);
            entset = ImageIO.read(editorFile);

        } catch (IOException ex) { 
        		}
        ents = new Vector<Entity>();
        layers = new Vector<byte[][]>();
        usedentids = new ArrayList<Byte>();
        
        // Start with all-zero layers at the default 27 by 15 size.
        for(int i = 0; i < NUM_LAYERS; ++i)
          layers.add(new byte[mSizeX][mSizeY]);
    }

    public void drawMap(Graphics g, int xofs, int yofs) {
        
        // Back to front: background, layer 1, entities, ground, then the top layer, so ground
        // tiles cover entities in the same cell.
        drawBG(g);
        
        for(int lyr = 1; lyr < NUM_LAYERS-1; ++lyr) 
            for (int ix = 0; ix < getWidth(); ++ix) 
                for (int iy = 0; iy < getHeight(); ++iy)
                    drawTile(g, ix * 24 + xofs, iy * 24 + yofs, getTile(ix, iy, lyr));
        Iterator<Entity> enterator = ents.iterator();
        while (enterator.hasNext()) {
            Entity ent = enterator.next();
            // Grid cells become pixels at 24 per cell, shifted by the scroll offset; e.g. x 3 with
            // xofs -10 draws at 62.
            int x = ent.getX()*24 + xofs;
            int y = ent.getY()*24 + yofs;
            int[] coord = getCoordForEnt(ent);
            g.drawImage(entset, x, y, x + 24, y + 24, coord[0], coord[1], coord[0] + 24, coord[1] + 24, owner);
        }
        for (int ix = 0; ix < getWidth(); ++ix) 
            for (int iy = 0; iy < getHeight(); ++iy)
                drawTile(g, ix * 24 + xofs, iy * 24 + yofs, getTile(ix, iy, GROUND_LAYER));

        for (int ix = 0; ix < getWidth(); ++ix)
            for (int iy = 0; iy < getHeight(); ++iy)
                drawTile(g, ix * 24 + xofs, iy * 24 + yofs, getTile(ix, iy, NUM_LAYERS-1));
    }
    public void drawBG(Graphics g)
    {
        g.drawImage(bg, 0, 0, owner);
    }

    public void drawTile(Graphics g, int x, int y, int tile)
    {
    	// Tile 0 means empty and draws nothing.
    	if(tile == 0) return;
        // The tileset is 16 tiles wide in 24-pixel cells; e.g. tile 35 is column 3, row 2, so it
        // is copied from source pixel (72, 48).
        int tx = (tile % 16) * 24;
        int ty = (tile / 16) * 24;
        g.drawImage(tileset, x, y, x + 24, y + 24, tx, ty, tx + 24, ty + 24, owner);
    }

    public void writeMap(FileOutputStream fos) throws IOException {

        // The header is four single bytes: width, height, tileset ID and entity count; write(int)
        // keeps only the low eight bits, so values above 255 wrap.
        fos.write(mSizeX);
        fos.write(mSizeY);
        fos.write(tilesetid);
        fos.write(ents.size());
        
        // write all tiles
        for (int lyr = 0; lyr < NUM_LAYERS; ++lyr)  {
            // Each layer is written row by row with x varying fastest; e.g. at width 27, i = 28 is
            // cell (1, 1).
            for (int i = 0; i < mSizeX*mSizeY; i++)
            {
            	fos.write(getTile(i%mSizeX, i/mSizeX, lyr));
            }
        }
        
        Iterator<Entity> enterator = ents.iterator();
        while (enterator.hasNext()) {
        	Entity ent = enterator.next();
            // Each entity writes its own type byte first, which readMap uses to pick the subclass.
            ent.write(fos);
        }
    }

    public void readMap(FileInputStream fis) throws IOException {

        int width = fis.read();
        int height = fis.read();
        // The tileset ID is read and discarded, so tilesetid keeps its previous value.
        fis.read(); // tileset id
        int entcount = fis.read();
        
        // newMap clears entities and used IDs and sizes the layers before any tiles are loaded.
        newMap(width,height);
        Set<Byte> set = new HashSet<Byte>();
        
        // read all tiles
        for (int lyr = 0; lyr < NUM_LAYERS; ++lyr)  {
            // mSizeY equals height here because newMap has just set it; loadTile stores raw
            // values, so no edge tiles are recomputed.
            for (int i = 0; i < width*mSizeY; i++)
            {
                loadTile(i%width, i/width, fis.read(), lyr);
            }
        }
        
        for(int i = 0; i < entcount; ++i)
        {
        	Entity ent = null;
        	// The type byte picks the subclass, and that subclass's read consumes the rest of its
        	// record.
        	int type = fis.read();
        	switch (type) {
        		case Entity.SPAWNPOINT: ent = new Spawnpoint(); break;
        		case Entity.CHECKPOINT: ent = new Checkpoint(); break;
        		case Entity.ENDPOINT: ent = new Endpoint(); break;
        		case Entity.CAMERASTART: ent = new CameraStart(); break;
        		case Entity.SIGN: ent = new Sign(); break;
        		case Entity.WATER: ent = new Water(); break;
        		case Entity.WATERFALL: ent = new Waterfall(); break;
        		case Entity.STATICMAGNET: ent = new StaticMagnet(); break;
        		case Entity.MOVEMAGNET: ent = new MoveableMagnet(); break;
        		case Entity.SWITCH: ent = new Switch(); break;
        		case Entity.DOOR: ent = new Door(); break;
        		case Entity.AIBUTTERFLY: ent = new Butterfly(); break;
        		case Entity.AIMAID: ent = new Maid(); break;
        		default: break;
        	}  
        	// Types with no case above, such as NULL, BUTTON or KILL, are skipped without reading
        	// any further bytes of their record.
        	if(ent == null)
        		continue;
        	ent.read(fis);
        	ents.add(ent);
        	// Nonzero IDs go into a set, so an ID repeated in the file is added only once.
        	if(ent.getID() != Entity.NULL)
        		set.add(ent.getID());
        }
        
        // Sorting lets getNewEntityID's binary search find, and skip, every loaded ID.
        usedentids.addAll(set);
        Collections.sort(usedentids);
    }
    
    /**
     * Returns the top-left pixel of an entity's 24 by 24 icon in the entity sheet, chosen by type
     * and, for some types, by direction or charge; unmatched cases fall through to {0, 0}.
     */
    public static int[] getCoordForEnt(Entity ent)
     {
    	
	        	switch (ent.getEntType()) {
		        		case Entity.SPAWNPOINT: {
		        				// Only a left-facing spawn point has its own icon; other
		        				// directions break out to {0, 0}.
		        				if(((Spawnpoint)ent).getDirection() == Entity.DIRECTION_LEFT)
		        					return new int[]{24,0};
	        				}
	        				break;
		        		case Entity.CHECKPOINT: return new int[]{72,24};
		        		case Entity.ENDPOINT: return new int[]{96,24};
		        		case Entity.CAMERASTART: return new int[]{288,0};
		        		case Entity.SIGN: {
		        				if(((Sign)ent).getDirection() == Entity.DIRECTION_LEFT)
		        					return new int[]{24,24};
		        				else
		        					return new int[]{48,24};
		        				}
		        		case Entity.WATER: return new int[]{240,0};
		        		case Entity.WATERFALL: return new int[]{264,0};
		        		case Entity.STATICMAGNET:{
		        			StaticMagnet sm = (StaticMagnet)ent;
		        			// Positive and neutral magnets use sheet columns 2 to 5 and negative
		        			// ones columns 6 to 9, one per direction; e.g. negative facing up
		        			// gives (6 + 2) * 24 = 192.
		        			int sx = 2;
		        			if(sm.getCharge() == Entity.CHARGE_NEGATIVE)
		        				sx += 4;

		        			if(sm.getDirection() == Entity.DIRECTION_RIGHT)
	        					return new int[]{sx*24,0};
		        			else if(sm.getDirection() == Entity.DIRECTION_LEFT)
	        					return new int[]{(sx+1)*24,0};
		        			else if(sm.getDirection() == Entity.DIRECTION_UP)
	        					return new int[]{(sx+2)*24,0};
		        			else if(sm.getDirection() == Entity.DIRECTION_DOWN)
	        					return new int[]{(sx+3)*24,0}; 	
		        		}
		        		// A direction outside 0 to 3 reaches this break and gets {0, 0}.
		        		break;
		        		case Entity.MOVEMAGNET: 
		        			// Positive charge has its own icon; neutral and negative share the
		        			// other.
		        			if(((MoveableMagnet)ent).getCharge() == Entity.CHARGE_POSITIVE)
		        				return new int[]{120,24};	
        					else
        						return new int[]{144,24}; 	
	
		        		case Entity.SWITCH: return new int[]{360,0};
		        		case Entity.DOOR: {
		        			// Right and left (0 and 1) share the first door icon; up and down
		        			// share the second.
		        			if(((Door)ent).getDirection() < Entity.DIRECTION_UP)
	        					return new int[]{312,0};
        					else
        						return new int[]{336,0}; 	
	        					
		        				}
		        		case Entity.AIBUTTERFLY: return new int[]{0,24};	
		        		case Entity.AIMAID: return new int[]{168,24};	
		        		default: break;
		        	}  
	        	return new int[]{0,0};
     }
    
    public void addEntity(Entity cpy, int x, int y)
    {
    	// Copies the template through the subclass copy constructor at the given cell; types
    	// without a case add nothing, and the cell is not checked for an existing entity.
    	switch (cpy.getEntType()) {
    		case Entity.SPAWNPOINT: ents.add(new Spawnpoint((Spawnpoint)cpy, x, y)); break;
    		case Entity.CHECKPOINT: ents.add(new Checkpoint((Checkpoint)cpy, x, y)); break;
    		case Entity.ENDPOINT: ents.add(new Endpoint((Endpoint)cpy, x, y)); break;
    		case Entity.CAMERASTART: ents.add(new CameraStart((CameraStart)cpy, x, y)); break;
    		case Entity.SIGN: ents.add(new Sign((Sign)cpy, x, y)); break;
    		case Entity.WATER: ents.add(new Water((Water)cpy, x, y)); break;
    		case Entity.WATERFALL: ents.add(new Waterfall((Waterfall)cpy, x, y)); break;
    		case Entity.STATICMAGNET: ents.add(new StaticMagnet((StaticMagnet)cpy, x, y)); break;
    		case Entity.MOVEMAGNET: ents.add(new MoveableMagnet((MoveableMagnet)cpy, x, y)); break;
    		case Entity.SWITCH: ents.add(new Switch((Switch)cpy, x, y)); break;
    		case Entity.DOOR: ents.add(new Door((Door)cpy, x, y)); break;
    		case Entity.AIBUTTERFLY: ents.add(new Butterfly((Butterfly)cpy, x, y)); break;
    		case Entity.AIMAID: ents.add(new Maid((Maid)cpy, x, y)); break;
    		default: break;
    	}  
    }
    
    public Entity getEntity(int x, int y)
    {
    	Iterator<Entity> enterator = ents.iterator();
        Entity ent = null;
        
    	while (enterator.hasNext())
    	{
            ent = enterator.next();
            // Returns the first entity in list order at that cell, or null.
            if(ent.getX() == x && ent.getY() == y)
            	return ent;
    	}
		return null;
    }
    
    public void removeEntity(int x, int y)
    {
    	Iterator<Entity> enterator = ents.iterator();
    	int i = 0;
    	while (enterator.hasNext()) {
            Entity ent = enterator.next();
            if(ent.getX() == x && ent.getY() == y)
            {
            	// Index i tracks the iterator's position; returning right after the removal means
            	// the iterator is never advanced over the modified Vector, which would throw
            	// ConcurrentModificationException.
            	ents.remove(i);
            	return;
            }
    		i++;
    	}
    }

    public void newMap(int x, int y) {
        // Entities, used IDs and all layers are reset; lastusedentID is kept.
        if (ents.size() > 0) ents.clear();
        
        mSizeX = x;
        mSizeY = y;
        usedentids.clear();
        for(int i = 0; i < NUM_LAYERS; ++i)
        	  layers.set(i, new byte[mSizeX][mSizeY]);
    }
    
    public void resize(int x, int y) {
    	
    	// Only the overlap of the old and new sizes is copied; new cells start at 0, and entities
    	// are neither moved nor removed, even if they fall outside the new bounds.
    	int smallX = x < mSizeX ? x : mSizeX;
    	int smallY = y < mSizeY ? y : mSizeY;
    	
    	for(int l = 0; l < NUM_LAYERS; ++l) 
    	{
    		byte [][] oldlayer = layers.get(l);
    		byte [][] newlayer = new byte[x][y];
    		for (int i = 0; i < smallX; ++i)
		    	for (int n = 0; n < smallY; ++n)
		    		newlayer[i][n] = oldlayer[i][n];
    		layers.set(l,newlayer);
    	}
        
        mSizeX = x;
        mSizeY = y;
    }

    public void setTile(int x, int y, int tile, int layer) {
    	
        if(x < 0 || y < 0 || x >= mSizeX || y >= mSizeY) return;
        
        // corner tiles are computed only on the ground layer
        if(layer != GROUND_LAYER) layers.get(layer)[x][y] = (byte)tile;
        else setGround(x, y, tile);
    }
    
    // most basic method: load tile without corner handling
    public void loadTile(int x, int y, int tile, int layer) {
        
        if(x < 0 || y < 0 || x >= mSizeX || y >= mSizeY) return;
                           
        layers.get(layer)[x][y] = (byte)tile;
    }
    
    public byte getTile(int x, int y, int layer) {
        // Only x is range-checked; x past the right edge yields 0.
        if(x >= mSizeX) return 0;

        return layers.get(layer)[x][y];

    }
    
    /**
     * Stores a ground tile chosen from exposed corners rather than the value given: any nonzero
     * tile becomes Corner.getTile() for the corners whose horizontal and vertical neighbours are
     * both empty, and 0 erases. Cells off the map count as filled.
     */
    public void setGround(int x, int y, int tile)
    {
    	if(x < 0 || y < 0 || x >= mSizeX || y >= mSizeY) return;
    	
    	  Corner corners = Corner.NONE;
          byte[][] map0 = layers.get(GROUND_LAYER);
          
          if(tile != 0)
          {
              // A corner is exposed only when both cells touching it orthogonally are empty; e.g.
              // empty left and above but filled right and below gives TOPLEFT, stored as tile 2.
              if(x > 0 && map0[x-1][y] == 0)
              {
                  if(y > 0 && map0[x][y-1] == 0) corners = corners.addCorner(Corner.TOPLEFT);
                  if(y+1 < mSizeY && map0[x][y+1] == 0) corners = corners.addCorner(Corner.BOTTOMLEFT);
              }
              if(x + 1 < mSizeX && map0[x+1][y] == 0)
              {
                  if(y > 0 && map0[x][y-1] == 0) corners = corners.addCorner(Corner.TOPRIGHT);
                  if(y+1 < mSizeY && map0[x][y+1] == 0) corners = corners.addCorner(Corner.BOTTOMRIGHT);
              }
              
              // A tile filled on all four sides stays NONE and is stored as tile 1; one with all
              // four neighbours empty gets ALL, tile 14.
              map0[x][y] = (byte) corners.getTile();
          }

          else
          {
              map0[x][y] = (byte)tile;
             }
          // ALL means every neighbour is empty, so there is nothing to recompute.
          if(corners != Corner.ALL)
          {
              // TOPRIGHT means the right and upper cells are empty, so only the left and lower
              // neighbours can show an edge that this cell now covers; the other three checks
              // follow the same reasoning.
              if(corners.contains(Corner.TOPRIGHT))
              {
                  visitLeftNeighbor(x, y);
                  visitBottomNeighbor(x, y);
              }
              
              if(corners.contains(Corner.TOPLEFT))
              {
                  visitRightNeighbor(x, y);
                  visitBottomNeighbor(x, y);
              }
              
              if(corners.contains(Corner.BOTTOMRIGHT))
              {
                  visitLeftNeighbor(x, y);
                  visitTopNeighbor(x, y);
              }
              
              if(corners.contains(Corner.BOTTOMLEFT))
              {
                  visitRightNeighbor(x, y);
                  visitTopNeighbor(x, y);
              }
              
              // NONE covers both an erased cell and one filled on all four sides.
              if(corners == Corner.NONE)
              {
                  if(tile == 0)
                  {
                      // After erasing, each filled neighbour is recomputed with value 1 so it
                      // gains the corners this empty cell now exposes.
                      if(y > 0 && map0[x][y-1] != 0) setGround(x, y-1, 1);
                      if(x > 0 && map0[x-1][y] != 0) setGround(x-1, y, 1);
                      if(y+1 < mSizeY && map0[x][y+1] != 0) setGround(x, y+1, 1);
                      if(x + 1 < mSizeX && map0[x+1][y] != 0) setGround(x+1, y, 1);
                  }
                  // Neighbours whose edges face this cell are recomputed too; these calls and
                  // setGround call each other across connected ground.
                  visitLeftNeighbor(x, y);
                  visitRightNeighbor(x, y);
                  visitTopNeighbor(x, y);
                  visitBottomNeighbor(x, y);
              }
          }
    }

    public int getWidth() {
        return mSizeX;
    }

    public int getHeight() {
        return mSizeY;
    }


    public Image getEntsImg()
    {
    	return entset;
    }

    
    /**
     * Recomputes the right neighbour when its stored tile shows a left-side corner, the side
     * facing this cell; an empty neighbour (0) matches no constant, maps to NONE and stays empty.
     */
    private void visitRightNeighbor(int x, int y)
    {
        if(x + 1 < mSizeX)
        {
            Corner c = Corner.getByTile(layers.get(GROUND_LAYER)[x+1][y]);
            if(c.contains(Corner.TOPLEFT) || c.contains(Corner.BOTTOMLEFT)) setGround(x + 1, y, 1);
        }
    }

    /**
     * Mirror of visitRightNeighbor: recomputes the left neighbour if it shows a right-side corner.
     */
    private void visitLeftNeighbor(int x, int y)
    {
        if(x > 0)
        {
            Corner c = Corner.getByTile(layers.get(GROUND_LAYER) [x-1][y]);
            if(c.contains(Corner.TOPRIGHT) || c.contains(Corner.BOTTOMRIGHT)) setGround(x - 1, y, 1);
        }
    }

    /**
     * Recomputes the upper neighbour if it shows a bottom corner.
     */
    private void visitTopNeighbor(int x, int y)
    {
        if(y > 0)
        {
            Corner c = Corner.getByTile(layers.get(GROUND_LAYER)[x][y-1]);
            if(c.contains(Corner.BOTTOMRIGHT) || c.contains(Corner.BOTTOMLEFT)) setGround(x, y-1, 1);
        }
    }

    /**
     * Recomputes the lower neighbour if it shows a top corner.
     */
    private void visitBottomNeighbor(int x, int y)
    {
        if(y + 1 < mSizeY)
        {
            Corner c = Corner.getByTile(layers.get(GROUND_LAYER)[x][y+1]);
            if(c.contains(Corner.TOPLEFT) || c.contains(Corner.TOPRIGHT)) setGround(x, y+1, 1);
        }
    }
}
