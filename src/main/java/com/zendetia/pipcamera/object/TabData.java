package com.zendetia.pipcamera.object;

import java.util.ArrayList;

/** One sticker tab: its folder name, its folder path ("0" for asset tabs) and its sticker paths. */
public class TabData {
    public String foldername;
    public String tabpath;
    public ArrayList<String> stickerpath;

    public void setFoldername(final String foldername) {
        this.foldername = foldername;
    }

    public void setTabpath(final String tabpath) {
        this.tabpath = tabpath;
    }

    public void setStickerpath(final ArrayList<String> stickerpath) {
        this.stickerpath = stickerpath;
    }

    public ArrayList<String> getStickerpath() {
        return this.stickerpath;
    }
}
