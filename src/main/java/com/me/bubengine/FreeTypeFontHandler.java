/*
 * Static front end over a lazily created singleton that owns a map from names to BitmapFonts.
 * generateFont rasterizes a font file from internal storage with FreeType, stores the result under
 * the given name and returns it. The other overloads only fill size, colour and border into a
 * parameter object before delegating. get looks fonts up by name, and unload and dispose release
 * them and remove them from the map.
 */
package com.me.bubengine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FreeTypeFontHandler {

  // defines the singleton instance of this Service
  private static FreeTypeFontHandler instance;

  private Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

  private FreeTypeFontHandler() {}

  private static FreeTypeFontHandler getInstance() {
    if (instance == null)
      instance = new FreeTypeFontHandler();

    return instance;
  }

  /**
   * The existence check turns a missing file into an IOException before FreeType is touched; the
   * generator is disposed right after use, and an existing entry with the same name is replaced.
   */
  public static BitmapFont generateFont(String fontName, String fontPath, FreeTypeFontGenerator.FreeTypeFontParameter parameter) throws IOException {
    FileHandle fontFile = Gdx.files.internal(fontPath);
    if (!fontFile.exists())
      throw new IOException("Font file does not exist");

    FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
    BitmapFont font = generator.generateFont(parameter);

    getInstance().fonts.put(fontName, font);
    generator.dispose();
    return font;
  }

  public static BitmapFont generateFont(String fontName, String fontPath, int size) throws IOException {
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = size;
    return generateFont(fontName, fontPath, parameter);
  }

  public static BitmapFont generateFont(String fontName, String fontPath, int size, Color color) throws IOException {
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = size;
    parameter.color = color;
    return generateFont(fontName, fontPath, parameter);
  }

  public static BitmapFont generateFont(String fontName, String fontPath, int size, Color color, float borderWidth, Color borderColor) throws IOException {
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = size;
    parameter.color = color;
    parameter.borderWidth = borderWidth;
    parameter.borderColor = borderColor;
    return generateFont(fontName, fontPath, parameter);
  }

  /**
   * Returns null for a name that was never generated or has been unloaded or disposed.
   */
  public static BitmapFont get(String fontName) {
    return getInstance().fonts.get(fontName);
  }

  /**
   * Every entry is generated from the same font file, each with its own parameters, and is stored
   * under its map key.
   */
  public static void loadSync(Map<String, FreeTypeFontGenerator.FreeTypeFontParameter> fonts, String fontPath) throws IOException {
    for (Map.Entry<String, FreeTypeFontGenerator.FreeTypeFontParameter> entry : fonts.entrySet())
      generateFont(entry.getKey(), fontPath, entry.getValue());
  }

  /**
   * Each stored font is disposed and the map is then cleared, so later get calls return null while
   * the singleton itself stays.
   */
  public static void dispose() {
    Set<String> fontNames = getInstance().fonts.keySet();
    for (String fontName : fontNames) {
      BitmapFont font = getInstance().fonts.get(fontName);
      if (font != null)
        font.dispose();
    }

    getInstance().fonts.clear();
  }

  /**
   * An unknown name is ignored.
   */
  public static void unload(String fontName) {
    BitmapFont font = getInstance().fonts.get(fontName);
    if (font != null) {
      font.dispose();
      getInstance().fonts.remove(fontName);
    }
  }

}
