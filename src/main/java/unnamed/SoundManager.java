/*
 * Loads audio resources into one prefetched Player per slot and plays them by slot index through
 * one shared instance. A static check looks once for the Mobile Media API Manager class; without
 * it every method does nothing or returns false. loadSounds() first releases the previous set via
 * releaseAll(), which stops, deallocates and drops every player and stream. play() acts only while
 * playing is true, which only a fully successful load sets.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundManager {

    private static final SoundManager instance = new SoundManager();
    
    private Player[] players;

    private InputStream[] streams;

    private boolean audioSupported;
    
    private boolean playing;

    static {
        // check if these classes are available        
        try {
            // Class.forName throws when the class is absent, which marks audio as unsupported.
            Class.forName("javax.microedition.media.Manager");
            instance.audioSupported = true;
            
        } catch (ClassNotFoundException e) {
            instance.audioSupported = false;
        }
    }
        
    private SoundManager() {
        super();
    }
    
    public static final SoundManager getInstance() {
        return instance;
    }
    
    public final void releaseAll() {
        playing = false;
        if (audioSupported) {
            if (null != players) {
                for (int i = 0; i < players.length; ++i) {
                    if (null != players[i]) {
                        try {
                            players[i].stop();
                        } catch (MediaException ex) {}
                        players[i].deallocate();
                        players[i] = null;
                    }
                }
            }
            if (null != streams) {
                // Bounded by players.length; loadSounds creates both arrays with the same length.
                for (int i = 0; i < players.length; ++i) {
                    if (null != streams[i]) {
                        try {
                            streams[i].close();
                        } catch (IOException ex) {}
                        streams[i] = null;
                    }
                }
            }
            players = null;
            streams = null;
            // Only suggests a collection, to reclaim the dropped players and streams sooner.
            System.gc();
        }
    }
    
    public final boolean loadSounds(String[] names) { 
        if (audioSupported) {
            
            releaseAll();
            
            String type = "";
            
            try {
                streams = new InputStream[names.length];            
                players = new Player[names.length];
                
                for (int i = 0; i < names.length; ++i) {
                    // A name ending in neither .wav nor .mp3 keeps the previous name's type, or ""
                    // for the first name.
                    if (names[i].endsWith(".wav")) {
                        type = "audio/x-wav";
                    } else if (names[i].endsWith(".mp3")) {
                        type = "audio/mp3";
                    }
                    // Looked up through java.lang.Runtime's class, so a name without a leading
                    // slash resolves inside that class's package.
                    streams[i] = Runtime.getRuntime().getClass().getResourceAsStream(names[i]);
                    players[i] = Manager.createPlayer(streams[i], type);
                    players[i].setLoopCount(1);
                    // prefetch() realizes an unrealized player first, so the realize() after it
                    // has nothing left to do.
                    players[i].prefetch();
                    players[i].realize();
                }                
            } catch (IOException ex) {
                // Any failure releases everything loaded so far and leaves playing false, so
                // play() does nothing until a later load succeeds.
                releaseAll();
                return playing = false;
            } catch (MediaException ex) {
                releaseAll();
                return playing = false;                
            }
            return playing = true;            
        } else {
            return false;
        }
    }

    public final void play(int soundSlot) {
        restartClip(soundSlot, true);
    }
    
    private void restartClip(int soundSlot, boolean start) {
        if (audioSupported && playing) {    
            try {
                // A slot outside 0..length-1 is ignored. The player is stopped before it is
                // started again.
                if (0 <= soundSlot && soundSlot < players.length) {
                    players[soundSlot].stop();
                    if (start) players[soundSlot].start();
                }
            } catch (MediaException ex) {}
        }
    }
}
