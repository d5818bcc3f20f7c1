/*
 * Keeps scenes registered under integer ids in two hashtables, one for each direction. It turns
 * events raised by a scene into screen changes: opening a numbered menu on scene 2, or pointing
 * the shared GameScreen2 host at scene 3, starting or resuming it, and showing the host through
 * the MIDlet. Routing depends on the sender's registered id, so a scene must be registered before
 * it raises events. Scenes 2 and 3 must be registered as a MenuScreen and a GameScreen for the
 * casts to hold. The constructor publishes itself as the shared instance.
 */
package unnamed;

import app.MainMIDlet;

import java.util.Hashtable;

public final class SceneManager {
    /**
     * Set by the constructor, so the most recently constructed manager is the one returned; it is
     * null before any manager is built.
     */
    public static SceneManager instance;
    private GameScreen2 panelComponent;
    public Hashtable screensById;
    public Hashtable idsByScreen;

    public static final SceneManager getInstance() {
        return instance;
    }

    public SceneManager( GameScreen2 host ) {
        instance = this;
        panelComponent = host;
        screensById = new Hashtable();
        idsByScreen = new Hashtable();
    }

    public final Scene getScreen( int key ) {
        return (Scene) screensById.get( new Integer( key ) );
    }

    /**
     * An unregistered scene has no entry here, so callers pass only registered scenes.
     */
    private int getId( Scene screen ) {
        return ((Integer) idsByScreen.get( screen )).intValue();
    }

    public final void register( Scene screen , int id ) {
        this.screensById.put( new Integer( id ) , screen );
        idsByScreen.put( screen , new Integer( id ) );
    }

    public final void unregister( Scene screen ) {
        // Looks up the id first so that both tables lose their entry.
        int screenId = getId( screen );
        this.screensById.remove( new Integer( screenId ) );
        idsByScreen.remove( screen );
    }

    public final void handleEvent( Scene screen , int event ) {
        // Ids other than 1, 2 and 3, and events not listed under them, do nothing.
        switch( getId( screen ) ) {
            case 2:
                MenuScreen menu = (MenuScreen) screen;
                if( event == 3 ) {
                    menu.openMenu( 2 );
                } else {
                    if( event == 2 ) {
                        menu.openMenu( 1 );
                        return;
                    }
                    if( event == 4 ) {
                        menu.openMenu( 0 );
                        return;
                    }
                    if( event == 8 ) {
                        // Scene 3 becomes the host's listener before the start call. The host is
                        // shown and ticked only when the start call reports success.
                        this.panelComponent.setListener( getScreen( 3 ) );
                        boolean started = ((GameScreen) getScreen( 3 )).startPersonalise();
                        if( started ) {
                            MainMIDlet.getInstance().showScreen( this.panelComponent );
                            this.panelComponent.tick();
                        }
                        return;
                    }
                    if( event == 5 ) {
                        this.panelComponent.setListener( getScreen( 3 ) );
                        boolean started = ((GameScreen) getScreen( 3 )).startGame();
                        if( started ) {
                            MainMIDlet.getInstance().showScreen( this.panelComponent );
                            this.panelComponent.tick();
                        }
                        return;
                    }
                    // Resuming has no success check: the host is always shown and ticked.
                    if( event == 6 ) {
                        this.panelComponent.setListener( getScreen( 3 ) );
                        ((GameScreen) getScreen( 3 )).resume();
                        MainMIDlet.getInstance().showScreen( this.panelComponent );
                        this.panelComponent.tick();
                        return;
                    }
                }
                break;
            case 3:
                if( event == 4 ) {
                    ((MenuScreen) getScreen( 2 )).openMenu( 0 );
                    this.panelComponent.setListener( getScreen( 2 ) );
                    return;
                } else if( event == 7 ) {
                    this.panelComponent.setListener( getScreen( 2 ) );
                    ((MenuScreen) getScreen( 2 )).openMenu( 4 );
                    return;
                } else if( event == 21 ) {
                    ((MenuScreen) getScreen( 2 )).openMenu( 9 );
                    this.panelComponent.setListener( getScreen( 2 ) );
                    return;
                }
                break;
            case 1:
                if( event == 1 ) {
                    this.panelComponent.setListener( getScreen( 2 ) );
                    // Opens menu 0 when the MIDlet's client level equals its state, and menu 11
                    // otherwise.
                    if( MainMIDlet.getInstance().getClientLevel() == MainMIDlet.getInstance().state ) {
                        ((MenuScreen) getScreen( 2 )).openMenu( 0 );
                        return;
                    }
                    ((MenuScreen) getScreen( 2 )).openMenu( 11 );
                    return;
                } else if( event == 20 ) {
                    // Restarts scene 3 and shows the host, without the tick that the other
                    // transitions do.
                    this.panelComponent.setListener( getScreen( 3 ) );
                    ((GameScreen) getScreen( 3 )).restartLevel();
                    MainMIDlet.getInstance().showScreen( this.panelComponent );
                    return;
                }
                break;
            default:
                return;
        }
    }
}
