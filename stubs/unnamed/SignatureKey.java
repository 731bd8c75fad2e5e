/* Replacement for the image-loading library's cache signature type: a Glide Key. */
package unnamed;

import com.bumptech.glide.load.Key;

public interface SignatureKey extends Key {
}
