// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// ResizeRequirement: the box the output must fit in.
package com.facebook.spectrum.requirements;

import com.facebook.spectrum.image.ImageSize;

public class ResizeRequirement {

    public enum Mode {
        /** Scale down, keeping the aspect ratio, until the image fits the box; never scale up. */
        EXACT_OR_SMALLER
    }

    public final Mode mode;
    public final ImageSize targetSize;

    public ResizeRequirement(Mode mode, ImageSize targetSize) {
        this.mode = mode;
        this.targetSize = targetSize;
    }
}
