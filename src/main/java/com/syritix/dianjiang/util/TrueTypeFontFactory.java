package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bitmap fonts generated from TrueType files so that leaving the battle screens can
 * free them all at once.
 */
public class TrueTypeFontFactory {

	private static List<BitmapFont> bitmapFonts = new ArrayList<BitmapFont>();

	public static void freeAllBitmapFonts() {
		for (BitmapFont font : bitmapFonts) {
			font.dispose();
		}
		// Cleared after disposing, so a second call does not dispose the same fonts again.
		bitmapFonts.clear();
	}
}
