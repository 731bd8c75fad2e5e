/* Replacement for Glide's per-package map of version signatures, which Glide keeps private. */
package unnamed;

import com.bumptech.glide.load.Key;

import java.util.concurrent.ConcurrentHashMap;

public class SignatureCache {
    public static final ConcurrentHashMap<String, Key> packageKeys = new ConcurrentHashMap<>();
}
