/*
 * Static helpers: two set a TextView's typeface from a font file in the app's assets, and one
 * reads the text held directly inside an XML DOM element.
 */
package com.renvetor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Utility {
	
	

	public static void fontRobot_NOR(TextView txt, Context ctx)
	{
		
		 Typeface font = Typeface.createFromAsset(ctx.getAssets(),"roboto_regular.ttf");
		 txt.setTypeface(font);
	
	}
	public static void fontTitle(TextView txt, Context ctx)
	{
		Typeface font = Typeface.createFromAsset(ctx.getAssets(),"robotot_bold.ttf");
		 txt.setTypeface(font);
	}
	
	/**
	 * Only the first child is read. If there is no child, or it is not a CharacterData node, the
	 * result is "?".
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "?";
	}
	
}
