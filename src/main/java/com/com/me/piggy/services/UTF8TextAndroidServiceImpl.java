/*
 * Renders a string with Android text drawing into a libGDX texture and returns it as a scene2d
 * Image. createActor draws the text into a bitmap, uploads the bitmap to the texture and then
 * frees it. dispose releases that texture and accepts only Image actors backed by a texture
 * region.
 */
package com.com.me.piggy.services;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.me.bubengine.services.UTF8TextTexturesService;

import java.io.UnsupportedEncodingException;

public class UTF8TextAndroidServiceImpl implements UTF8TextTexturesService.Service
{
  @Override
  public Actor createActor (final String str, final Color color, final int fontSize)
  {
    String s = str;
    try 
    {
      // Decodes the string's default-charset bytes as UTF-8; if that throws, the original string
      // is kept.
      s = new String (str.getBytes (), "UTF-8");
    } 
    catch (UnsupportedEncodingException e) 
    {
      e.printStackTrace();
    }
    
    Rect textBounds = new Rect ();

    TextPaint textPaint = new TextPaint ()
    {
      {
        setColor (Color.argb8888 (color));
        setTextSize (fontSize);
        setAntiAlias (true);
      }
    };

    textPaint.getTextBounds (s, 0, s.length(), textBounds);

    // The layout width is the measured text width rounded up, so the text fits on one centered
    // line.
    StaticLayout textLayout = new StaticLayout (s, textPaint, (int) Math.ceil (textPaint.measureText (s)), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    // The width comes from the first line and is at least 1, so an empty string still gives a
    // valid bitmap.
    Bitmap bmp = Bitmap.createBitmap (Math.max (1, (int) Math.ceil (textLayout.getLineWidth (0))), textLayout.getHeight (), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas (bmp);

    textLayout.draw (canvas);
    bmp.setHasAlpha (true);

    Texture tex = new Texture (bmp.getWidth(), bmp.getHeight(), Pixmap.Format.RGBA8888);
    tex.setFilter (Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    // Uploads the bitmap straight into the texture's GL handle and then unbinds it; this needs a
    // current GL context.
    GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, tex.getTextureObjectHandle ());
    GLUtils.texImage2D (GLES20.GL_TEXTURE_2D, 0, bmp, 0);
    GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, 0);
    bmp.recycle ();

    Image img = new Image (tex);
    img.setY (5);
    return img;
  }

  @Override
  public void dispose (final Actor textActor)
  {
    // Image(Texture) wraps the texture in a TextureRegionDrawable, so actors from createActor pass
    // this check; any other actor throws.
    final boolean isRightType = (textActor instanceof Image)  &&  (((Image) textActor).getDrawable () instanceof TextureRegionDrawable);
    if (!isRightType)
    {
      throw new GdxRuntimeException ("Actor is not a UTF8 text image");
    }

    ((TextureRegionDrawable) ((Image) textActor).getDrawable ()).getRegion ().getTexture ().dispose ();
  }
}
