/* Replacement for the image-loading library's per-package signature cache. */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class SignatureCache {
    public static final ConcurrentHashMap<String, SignatureKey> packageKeys = new ConcurrentHashMap<>();
}
