package unnamed;

import java.util.ArrayList;

/** The picture paths that ImageView_Activity pages through; its caller fills them. */
public class ImagePaths {
    public static ArrayList<String> paths = new ArrayList<>();
}
