package com.galdalia.table.parser;

/**
 * A battle background: bgFile names notEncrypt/tmx/&lt;bgFile&gt;.tmx, and collFiles names the
 * collision maps under notEncrypt/tmx/bgColl/ (null when the background has none).
 */
public class BgInfo {
    int id;
    String bgFile;
    String[] collFiles;

    public int getId() {
        return id;
    }

    public String getBgFile() {
        return bgFile;
    }

    public String[] getCollFiles() {
        return collFiles;
    }
}
