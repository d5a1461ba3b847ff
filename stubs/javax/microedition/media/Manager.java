/*
 * Stand-in for the device's media manager: the emulator's own Manager returns no player for the
 * "audio/mp3" type that the game asks for. This one hands every stream on to the emulator's
 * sampled-audio player, which copes with a stream it cannot read and plays nothing without one.
 * Only the member the game calls.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        final SampledAudioPlayer player = new SampledAudioPlayer();
        if (null != stream) {
            player.open(stream, type);
        }
        return player;
    }
}
