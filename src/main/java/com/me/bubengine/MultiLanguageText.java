package com.me.bubengine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.bubengine.services.UTF8TextTexturesService;

import java.util.HashMap;
import java.util.Map;

/**
 * Support Text non-latin for Label
 * 
 */
public class MultiLanguageText {
	
	/**
	 * Created lazily on first use, with no synchronization.
	 */
	private static MultiLanguageText instance;
	
	/**
	 * Every actor made by either create method is added here and stays referenced by this map.
	 */
	private Map<Actor,MultiLanguageActorContainer> multiLanguageTextMap = new HashMap<>();
	
	private MultiLanguageText(){
		
	} 
	

	    
	private static MultiLanguageText getInstance() {
	        if (null == instance) {
	            instance = new MultiLanguageText();
	        }
	        return instance;
	    }
	
	/**
	 * @return TRUE if the font has glyphs for every character of the text
	 */
	 public static boolean checkFontSupportText(BitmapFont font, CharSequence text)
	    {
			 if(text != null)
		        for(int i = 0; i < text.length(); i++)
		        {
		            if(font.getData().hasGlyph(text.charAt(i)) == false)
		                return false;
		            
		        }
			 return true;
	    }
	 
	/** This method create Label (if Label Style support text) or else Texture with text on
	 * 
	 * @param labelStyleName
	 * @param fontSize
	 * @param fontColor
	 * @param text
	 * @return created actor
	 */
	public static Actor createMultiLanguageText(String labelStyleName, int fontSize,Color fontColor,CharSequence text)
	{
		Actor actor;
		boolean isDisposal = false;
		Label.LabelStyle labelStyle = SkinManager.getSkin().get(labelStyleName,Label.LabelStyle.class);
		// Uses a Label only if the style's font has every glyph. Otherwise the text is rendered
		// through UTF8TextTexturesService. Null text always takes the Label path.
		if(checkFontSupportText(labelStyle.font, text))
		{
			actor = new Label(text, SkinManager.getSkin(), labelStyleName);
	
		}
		else
		{
			actor = UTF8TextTexturesService.createActor(text.toString(),fontColor, fontSize);
			isDisposal = true;
		}
		// Only an actor from UTF8TextTexturesService is registered with isDisposal true.
		MultiLanguageText.getInstance().multiLanguageTextMap.put(actor, new MultiLanguageActorContainer(isDisposal, actor));
		return actor;
	}
	
	
	/** This method create Label (if Label Style support text) or else Texture with text on
	 * 
	 * @param styleName
	 * @param text
	 * @return created actor
	 */
	public static Actor createMultiLanguageText(String styleName, CharSequence text)
	{
		Actor actor;
		boolean isDisposal = false;
		MultiLanguageStyle multiLanguageStyle = SkinManager.getSkin().get(styleName,MultiLanguageStyle.class);
		if(checkFontSupportText(multiLanguageStyle.labelStyle.font, text))
		{
			actor = new Label(text, multiLanguageStyle.labelStyle);
	
		}
		else
		{
			actor = UTF8TextTexturesService.createActor(text.toString(),multiLanguageStyle.fontColor, multiLanguageStyle.fontSize);
			isDisposal = true;
		}
		MultiLanguageText.getInstance().multiLanguageTextMap.put(actor, new MultiLanguageActorContainer(isDisposal, actor));
		return actor;
	}
	
	
	/**
	 * Forwards to UTF8TextTexturesService only for registered actors whose isDisposal flag is set,
	 * and forgets the actor.
	 */
	public static void dispose(Actor actor)
	{
		MultiLanguageActorContainer container = MultiLanguageText.getInstance().multiLanguageTextMap.remove(actor);
		if(container != null && container.isDisposal)
			UTF8TextTexturesService.dispose(actor);
	}
	
	/**
	 * Looked up from the skin by name. The no-arg constructor lets the skin's Json loader build
	 * it.
	 */
	public static class MultiLanguageStyle
	{
		public Color fontColor;
		public int fontSize;
		public Label.LabelStyle labelStyle;
		public MultiLanguageStyle(Color fontColor,int fontSize,Label.LabelStyle labelStyle)
		{
			this.fontColor = fontColor;
			this.fontSize = fontSize;
			this.labelStyle = labelStyle;
		}
		public MultiLanguageStyle(){
			
		}
	}
	
	
	static class MultiLanguageActorContainer
	{
		boolean isDisposal;
		Actor textActor;
		
		MultiLanguageActorContainer(boolean isDisposal,Actor textActor)
		{
			this.isDisposal = isDisposal;
			this.textActor = textActor;
		}
	}
	
}
