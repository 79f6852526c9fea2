/*
 * Builds BitmapFonts from one TrueType file with FreeType, seeding each font with only the
 * distinct characters of a given text, and caches them in JAsset by size, fill color, border width
 * and border color. One of the init overloads must run before any getFont call, since they create
 * the generator. Fonts are generated with incremental set, so a cached font can draw characters
 * outside its initial set; the generator therefore has to stay alive while such fonts are used,
 * and dispose releases it.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.TreeSet;

public class TtfUtil{
    private boolean isInit;
    private static final TtfUtil INSTANCE = new TtfUtil();
    private FreeTypeFontGenerator generator;
    private TreeSet<Character> strSet;
    private final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();

    private TtfUtil(){}

    public static TtfUtil getInstace(){
        return INSTANCE;
    }

    public void init(FileHandle handle){
        isInit = true;
        generator = new FreeTypeFontGenerator(handle);
        strSet = new TreeSet<>();
    }

    public void init(String ttfPath){
        init(Gdx.files.internal(ttfPath));
    }

    public void init(){
        //这个只能适用于安卓手机
        FileHandle ttfFile = Gdx.files.absolute("/system/fonts/DroidSansFallback.ttf");
        if(!ttfFile.exists()){
            ttfFile = Gdx.files.absolute("/system/fonts/DroidSans.ttf");
        }
        init(ttfFile);
    }

    public boolean isInit() {
        return isInit;
    }


    public BitmapFont getFont(String string,int size){
    	return getFont(string,size,Color.WHITE,0,Color.BLACK);
    }
    public BitmapFont getFontBold(String string,int size,Color color){
    	// Bold is imitated by a 0.5 border in the fill color.
    	return getFont(string,size,color,0.5f,color);
    }
    public BitmapFont getFont(String string, int size, Color fontColor){
        return getFont(string,size,fontColor,0f,Color.WHITE);
    }

    public BitmapFont getFont(String string, int size, Color fontColor, float borderWidth, Color borderColor){
        String realStr = getNoReapteStr(string);
    	return getNoReapteFont(realStr, size,fontColor,borderWidth,borderColor);

    }
    public BitmapFont getNoReapteFont(String NoReapteString, int size){
    	return getNoReapteFont(NoReapteString,size,Color.WHITE,0f,Color.BLACK);
    }
    public BitmapFont getNoReapteFontBold(String NoReapteString, int size,Color color){
    	return getNoReapteFont(NoReapteString,size,color,0.5f,color);
    }
    public BitmapFont getNoReapteFont(String NoReapteString, int size, Color fontColor,Color borderColor){
    	return getNoReapteFont(NoReapteString,size,fontColor,1f,borderColor);
    }
    public BitmapFont getNoReapteFont(String NoReapteString, int size,Color fontColor, float borderWidth, Color borderColor) {
        BitmapFont font;
    	// The key leaves out the characters, so a later call with the same style reuses the cached
    	// font even for different text, relying on incremental glyph generation for new
    	// characters.
    	String key = JUtil.concat(size , "_" , fontColor.toString(), "_" , borderWidth , "_" , borderColor.toString());
    	font = JAsset.getInstance().getTTFont(key);
    	if(font == null){
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.characters = NoReapteString;
			parameter.size = size;
			parameter.color = fontColor;//颜色
			parameter.borderWidth = borderWidth;
			parameter.borderColor = borderColor;//描边颜色
			// Incremental fonts render missing glyphs on demand through the generator.
			parameter.incremental = true;
    	    font = generator.generateFont(parameter);
            JAsset.getInstance().manager(key,font);
		}
        return font;
    }

    public String getNoReapteStr(String text) {
        // sb and strSet are shared fields, so the method is not reentrant.
        sb.setLength(0);
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            // Keeps each character's first occurrence in order, e.g. "hello" becomes "helo".
            if (!strSet.contains(ch)) {
                sb.append(ch);
                strSet.add(ch);
            }
        }
        // Cleared so each call deduplicates only its own text.
        strSet.clear();
        return sb.toString();
    }


    public void dispose(){
        // Skipped when no init has run, since generator is then null.
        if (isInit){
            generator.dispose();
        }
    }
}
