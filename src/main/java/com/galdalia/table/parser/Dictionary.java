/*
 * Holds one localised text row with one string per language and picks the string to show from the
 * global language setting.
 */
package com.galdalia.table.parser;

import com.galdalia.entry.GameMain;

public class Dictionary {
    int id;
    String chinese;
    String english;
    String japanese;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setJapanese(String japanese) {
        this.japanese = japanese;
    }
    /**
     * Reads GameMain.language on every call, so changing the language switches later results
     * without reloading. For example, 2 returns english; any value other than 1, 2 or 3 returns
     * null.
     */
    public String getText(){
        switch (GameMain.language){
            case 1://中文
                return chinese;
            case 2://英文
                return english;
            case 3://日文
                return japanese;
            default:
                return null;
        }
    }
}
