// Stand-in for Spectrum (com.facebook.spectrum), whose native code is built for Android only and
// cannot load on the JVM: a small replacement that resizes and re-encodes with android.graphics.
// TranscodeOptions: how to re-encode (EncodeRequirement) and resize (ResizeRequirement, optional).
package com.facebook.spectrum.options;

import com.facebook.spectrum.image.ImageSize;
import com.facebook.spectrum.requirements.EncodeRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;

public class TranscodeOptions {

    public final EncodeRequirement encodeRequirement;
    public final ResizeRequirement resizeRequirement;

    private TranscodeOptions(Builder builder) {
        this.encodeRequirement = builder.encodeRequirement;
        this.resizeRequirement = builder.resizeRequirement;
    }

    public static Builder Builder(EncodeRequirement encodeRequirement) {
        return new Builder(encodeRequirement);
    }

    @Override
    public String toString() {
        return "TranscodeOptions{" + encodeRequirement.format + " q" + encodeRequirement.quality
                + (resizeRequirement == null ? "" : ", " + resizeRequirement.mode + " "
                + resizeRequirement.targetSize) + "}";
    }

    public static class Builder {

        private final EncodeRequirement encodeRequirement;
        private ResizeRequirement resizeRequirement;

        private Builder(EncodeRequirement encodeRequirement) {
            this.encodeRequirement = encodeRequirement;
        }

        public Builder resize(ResizeRequirement.Mode mode, ImageSize targetSize) {
            this.resizeRequirement = new ResizeRequirement(mode, targetSize);
            return this;
        }

        public TranscodeOptions build() {
            return new TranscodeOptions(this);
        }
    }
}
