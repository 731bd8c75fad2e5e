/* Replacement for the image-loading library's version signature: a Glide ObjectKey of the version. */
package unnamed;

import com.bumptech.glide.signature.ObjectKey;

import java.security.MessageDigest;

public class VersionSignature implements SignatureKey {
    private final ObjectKey key;

    public VersionSignature(final String version) {
        this.key = new ObjectKey(version);
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof VersionSignature && this.key.equals(((VersionSignature) other).key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
