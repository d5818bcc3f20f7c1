/*
 * Draws one MascotCapsule 3D figure per instance, each with its own camera layout, posture and
 * screen offset. Figures, textures and action tables are shared between instances through static
 * caches keyed by resource name, with a count kept per asset id. The static initializer fills the
 * name tables from GameResources, so every id passed to setFigure, setTextures, setTexture or
 * setAction is an index into those tables. Each setter releases the asset it replaces before it
 * loads the new one, which keeps the counts balanced. A lock covers the action table and frame,
 * which setAction and setFrame write and render reads, so render sees a new table together with
 * its frame.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class Actor3D {
    private static String[] actionNames;
    private static String[] textureNames;
    private static String[] figureNames;
    /**
     * Counts per id, sized to the name tables. An entry leaves its cache when its count falls back
     * to zero.
     */
    private static int[] figureRefs = null;
    private static int[] textureRefs = null;
    private static int[] actionRefs = null;
    /**
     * Each cache holds one loaded object per resource name, so ids that map to the same name share
     * that object.
     */
    private static Hashtable figureCache = new Hashtable();
    private static Hashtable actionCache = new Hashtable();
    private static Hashtable textureCache = new Hashtable();
    /**
     * Guards actionTable and frame between the setters and render.
     */
    private Object lock = new Object();
    private Figure figure = null;
    private Texture[] textures = null;
    private AffineTrans affine = null;
    private ActionTable actionTable = null;
    private FigureLayout layout = null;
    private Graphics3D graphics3D = null;
    private Effect3D effect = null;
    /**
     * Ids of the assets this actor currently holds a count on, with -1 meaning none. A textureKeys
     * entry of -1 is skipped by releaseTexture.
     */
    private int figureKey = -1;
    private int[] textureKeys = null;
    private int actionKey = -1;
    private int offsetX = 0;
    private int offsetY = 0;
    private Vector3D eye = null;
    private Vector3D target = null;
    private Vector3D up = null;
    public int ownerId;
    public int state;
    private int zNear = 170;
    private int zFar = 8192;
    private int angle = 530;
    /**
     * Posture time in 16.16 fixed point, written by setFrame.
     */
    private int frame = 0;

    static {
        loadAssets( GameResources.mbacPaths , GameResources.mtraPaths , GameResources.bmpPaths );
    }

    /**
     * Replaces the name tables and gives every id a zero count. A null table yields an empty count
     * array. Entries already in the caches stay there.
     */
    public static final void loadAssets( String[] figureFiles , String[] actionFiles , String[] textureFiles ) {
        figureNames = figureFiles;
        actionNames = actionFiles;
        textureNames = textureFiles;
        figureRefs = new int[figureNames != null ? figureNames.length : 0];
        textureRefs = new int[textureNames != null ? textureNames.length : 0];
        actionRefs = new int[actionNames != null ? actionNames.length : 0];
    }

    public Actor3D( int ownerId ) {
        this.ownerId = ownerId;
        this.effect = new Effect3D();
        this.layout = new FigureLayout();
        this.affine = new AffineTrans();
        this.graphics3D = new Graphics3D();
        this.eye = new Vector3D();
        this.target = new Vector3D();
        this.up = new Vector3D();
        // Default camera: the eye sits slightly above and in front of the origin and looks down
        // the negative z axis. The projection centre is the middle of the screen.
        this.eye.set( 0 , 50 , 800 );
        this.target.set( 0 , 0 , -3000 );
        this.up.set( 0 , 4096 , 0 );
        this.affine.lookAt( this.eye , this.target , this.up );
        this.layout.setAffineTrans( this.affine );
        this.layout.setPerspective( this.zNear , this.zFar , this.angle );
        this.layout.setCenter( GameScreen2.screenWidth >> 1 , GameScreen2.screenHeight >> 1 );
    }

    public final void setFigure( int figId , int[] texIds , int posture , int animIndex ) throws Exception {
        loadFigure( figId );
        setTextures( texIds );
        // A posture of 0 or less leaves the current action as it is, even though setAction itself
        // accepts 0.
        if( posture > 0 ) {
            setAction( posture , animIndex );
        }
    }

    private void loadFigure( int id ) throws Exception {
        if( id < 0 ) {
            return;
        }
        // Loading the same id again would raise its count a second time, with only one release to
        // follow, so the method returns early.
        if( this.figureKey == id ) {
            return;
        }
        if( this.figureKey != -1 ) {
            releaseFigure( this.figureKey );
        }
        this.figureKey = id;
        this.figure = loadFigureAsset( id );
    }

    public final void setTextures( int[] ids ) throws Exception {
        if( ids == null ) {
            return;
        }
        Texture[] newTextures = new Texture[ids.length];
        for( int i = 0 ; i < ids.length ; i++ ) {
            // An entry whose id matches the previous call keeps its Texture and its count. A
            // changed entry releases the old id and loads the new one. Example: with keys {4,7},
            // the ids {4,9} reuse index 0, while index 1 releases 7 and loads 9.
            if( this.textureKeys == null || this.textureKeys[i] != ids[i] ) {
                if( this.textureKeys != null ) {
                    releaseTexture( this.textureKeys[i] );
                }
                newTextures[i] = loadTextureAsset( ids[i] );
            } else {
                newTextures[i] = this.textures[i];
            }
            // Created on the first call and filled with -1, so no later index matches by chance,
            // and releaseTexture ignores those entries.
            if( this.textureKeys == null ) {
                this.textureKeys = new int[ids.length];
                for( int j = 0 ; j < this.textureKeys.length ; j++ ) {
                    this.textureKeys[j] = -1;
                }
            }
            this.textureKeys[i] = ids[i];
        }
        this.textures = newTextures;
        // Only the first texture is bound to the figure; the others are only held.
        if( this.figure != null ) {
            this.figure.setTexture( this.textures[0] );
        }
    }

    /**
     * Swaps every held texture for one. Each key is released, texKey is loaded once into slot 0,
     * and every array slot then points at that same Texture, but only slot 0 holds a count. The
     * method reads textureKeys and textures, so setTextures must have run first.
     */
    public final void setTexture( int texKey ) throws Exception {
        Texture tex = null;
        int i = 0;
        while( i < this.textureKeys.length ) {
            if( this.textureKeys != null ) {
                releaseTexture( this.textureKeys[i] );
                this.textureKeys[i] = -1;
            }
            if( i == 0 ) {
                tex = loadTextureAsset( texKey );
                this.textureKeys[i] = texKey;
            }
            this.textures[i] = tex;
            i++;
        }
        if( this.figure != null ) {
            this.figure.setTexture( tex );
        }
    }

    public final void setAction( int actionId , int frame ) throws Exception {
        if( actionId < 0 ) {
            return;
        }
        // Same action: only the frame moves, and the count is not raised again.
        if( this.actionKey == actionId ) {
            setFrame( frame );
            return;
        }
        if( this.actionKey != -1 ) {
            releaseAction( this.actionKey );
        }
        this.actionKey = actionId;
        // The table and the frame change together under the lock, so render never pairs the new
        // table with the previous frame.
        synchronized( this.lock ) {
            this.actionTable = loadActionAsset( actionId );
            setFrame( frame );
        }
    }

    public final void setOffset( int x , int y ) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Aims the camera and rebuilds the projection with the given angle. The angle field keeps its
     * constructed value, and zNear and zFar stay fixed.
     */
    public final void setCamera( int ex , int ey , int ez , int tx , int ty , int tz , int ux , int uy , int uz , int angle ) {
        this.eye.set( ex , ey , ez );
        this.target.set( tx , ty , tz );
        this.up.set( ux , uy , uz );
        this.affine.lookAt( this.eye , this.target , this.up );
        this.layout.setAffineTrans( this.affine );
        this.layout.setPerspective( this.zNear , this.zFar , angle );
    }

    // Frames are 1-based; the posture time is in 16.16 fixed point.
    public final void setFrame( int frame1Based ) {
        synchronized( this.lock ) {
            // Example: frame 1 gives time 0, and frame 3 gives 2 * 65536 = 131072.
            this.frame = (frame1Based - 1) * 65536;
        }
    }

    public final void render( Graphics g ) {
        // Binding and flushing sit outside the lock. Only the posture update and the draw need the
        // table and frame to stay consistent.
        this.graphics3D.bind( g );
        synchronized( this.lock ) {
            if( this.actionTable != null ) {
                // Uses action 0 of the table at the current time.
                this.figure.setPosture( this.actionTable , 0 , this.frame );
            }
            this.graphics3D.renderFigure( this.figure , this.offsetX , this.offsetY , this.layout , this.effect );
        }
        this.graphics3D.flush();
        this.graphics3D.release( g );
    }

    /**
     * Reads and parses the resource only on a cache miss, then counts one more holder for this id.
     * If the read fails, the exception propagates before the count changes.
     */
    private Figure loadFigureAsset( int id ) throws Exception {
        String resName = figureNames[id];
        Figure figure = (Figure) figureCache.get( resName );
        if( figure == null ) {
            figure = new Figure( TextUtils.readResource( resName ) );
            figureCache.put( resName , figure );
        }
        figureRefs[id]++;
        return figure;
    }

    /**
     * At zero the name leaves the cache, so the next load parses the resource again. Actors that
     * already hold the Figure keep their reference.
     */
    private void releaseFigure( int id ) {
        figureRefs[id] = figureRefs[id] - 1;
        if( figureRefs[id] == 0 ) {
            figureCache.remove( figureNames[id] );
        }
    }

    private Texture loadTextureAsset( int id ) throws Exception {
        String resName = textureNames[id];
        Texture tex = (Texture) textureCache.get( resName );
        if( tex == null ) {
            tex = new Texture( TextUtils.readResource( resName ) , true );
            textureCache.put( resName , tex );
        }
        textureRefs[id]++;
        return tex;
    }

    private void releaseTexture( int id ) {
        // Skips the -1 placeholder keys set by setTextures and setTexture.
        if( id < 0 ) {
            return;
        }
        textureRefs[id] = textureRefs[id] - 1;
        if( textureRefs[id] == 0 ) {
            textureCache.remove( textureNames[id] );
        }
    }

    private ActionTable loadActionAsset( int id ) throws Exception {
        String resName = actionNames[id];
        ActionTable tab = (ActionTable) actionCache.get( resName );
        if( tab == null ) {
            tab = new ActionTable( TextUtils.readResource( resName ) );
            actionCache.put( resName , tab );
        }
        actionRefs[id]++;
        return tab;
    }

    /**
     * Works the same way as releaseFigure, for action tables.
     */
    private void releaseAction( int id ) {
        actionRefs[id] = actionRefs[id] - 1;
        if( actionRefs[id] == 0 ) {
            actionCache.remove( actionNames[id] );
        }
    }
}
