package pl.droidsonroids.gif;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the gif library's native decoder, which loads only on Android: it loads nothing and
 * reads every resource as not a GIF, so the library falls back to Resources.getDrawable.
 */
@Implements(GifInfoHandle.class)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal)
            throws GifIOException {
        // Ignores its arguments and fails for every descriptor.
        throw GifIOException.fromCode(103);
    }
}
