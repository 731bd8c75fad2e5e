package unnamed;

import android.os.Environment;

import java.io.File;

/** Where stickers come from and where edited pictures go. */
public class AppPaths {
    /** Asset folders of the shipped stickers, in tab order. */
    public static final String[] assetFolders = {"hearts", "stars"};
    /** Folder of the saved pictures under external storage; created when missing. */
    public static final String rootPath = Environment.getExternalStorageDirectory() + "/PipCamera/";

    static {
        new File(rootPath).mkdirs();
    }
}
