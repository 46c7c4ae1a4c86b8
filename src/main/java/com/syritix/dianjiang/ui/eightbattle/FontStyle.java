/*
 * Caches LabelStyle objects in a lazily created static list, so labels sharing a font and colour
 * reuse one style.
 */
package com.syritix.dianjiang.ui.eightbattle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontStyle {

    public static List<Label.LabelStyle> labelStyleList;

    public static Label.LabelStyle getStyle(BitmapFont font, Color color) {
        if (labelStyleList == null) {
            labelStyleList = new ArrayList<Label.LabelStyle>();
        }
        for (Iterator iterator = labelStyleList.iterator();
             iterator.hasNext(); ) {
            Label.LabelStyle tempStyle = (Label.LabelStyle) iterator.next();
            // Matches by reference, so an equal colour held in a different Color object adds a new
            // style instead of reusing one.
            if (tempStyle.font == font && tempStyle.fontColor == color) {
                return tempStyle;
            }
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
        labelStyleList.add(labelStyle);
        return labelStyle;
    }
}
