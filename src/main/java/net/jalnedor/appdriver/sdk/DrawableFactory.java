/*
 * Builds button drawables: a bitmap wrapped as a BitmapDrawable, and StateListDrawables that map
 * fixed view-state sets to normal, pressed, focused and window-focused images. The bitmap and
 * three-drawable overloads both pass their work to the four-drawable overload. The resource-ID
 * overload repeats the same state table after looking up each ID, and -1 means there is no
 * drawable for that slot.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {
	
	public static Drawable createDrawable(final Bitmap bitmap)
    {
        final Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }
	
    
    public static StateListDrawable createStateListDrawable(Context context, int normalDrawableId, int pressedDrawableId, int focusedDrawableId, int windowFocusedDrawableId)
    {
        final StateListDrawable sld = new StateListDrawable();
        // An ID of -1 gives a null drawable for this slot and skips the resource lookup.
        final Drawable normal = normalDrawableId == -1 ? null : context.getResources().getDrawable(normalDrawableId);
        final Drawable pressed =  pressedDrawableId == -1 ? null : context.getResources().getDrawable(pressedDrawableId);
        final Drawable focused = focusedDrawableId == -1 ? null : context.getResources().getDrawable(focusedDrawableId);
        final Drawable windowFocused = windowFocusedDrawableId == -1 ? null : context.getResources().getDrawable(windowFocusedDrawableId);
        // StateListDrawable uses the first added state set that the view's current states satisfy,
        // so each two-state set must come before its one-state subset, and the pressed pair is
        // checked first.
        sld.addState(new int[]{
            16842919, 
            16842910
        }, ((Drawable) (pressed)));
        sld.addState(new int[]{
            16842910, 
            16842908
        }, ((Drawable) (focused)));
        sld.addState(new int[] {
            16842910
        }, ((Drawable) (normal)));
        sld.addState(new int[] {
            16842908
        }, ((Drawable) (focused)));
        sld.addState(new int[] {
            16842909
        }, ((Drawable) (windowFocused)));
        // The empty state set matches any state, so normal is the fallback; it must stay last or
        // it would hide every entry added after it.
        sld.addState(new int[0], ((Drawable) (normal)));
        return sld;
    }
    
    
    public static StateListDrawable createStateListDrawable(final Bitmap normalBk, final Bitmap pressedBk, final Bitmap focusedBk)
    {
        final Drawable normal = DrawableFactory.createDrawable(normalBk);
        final Drawable pressed = DrawableFactory.createDrawable(pressedBk);
        final Drawable focused = DrawableFactory.createDrawable(focusedBk);
        // The pressed drawable is passed in the pressed slot and the focused one in the selected
        // slot, so the argument order decides which image shows on press.
        final StateListDrawable drawable = DrawableFactory.createStateListDrawable(normal, pressed, focused, focused);
        return drawable;
    }

   
    /**
     * The selected drawable also fills the window-focused slot.
     */
    public static StateListDrawable createStateListDrawable(final Drawable normal, final Drawable pressedBk, final Drawable selectedBk)
    {
        return DrawableFactory.createStateListDrawable(normal, pressedBk, selectedBk, selectedBk);
    }

    /**
     * Uses the same state table in the same order, so a pressed, enabled view gets pressedBk
     * because that pair is added first. A view that is enabled and focused but not pressed gets
     * selectedBk, and one that is enabled only falls through to normal.
     */
    public static StateListDrawable createStateListDrawable(final Drawable normal, final Drawable pressedBk, final Drawable selectedBk, final Drawable windowFocusedBk)
    {
        final StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{
            16842919, 
            16842910
        }, pressedBk);
        sld.addState(new int[]{
            16842910, 
            16842908
        }, selectedBk);
        sld.addState(new int[] {
            16842910
        }, normal);
        sld.addState(new int[] {
            16842908
        }, selectedBk);
        sld.addState(new int[] {
            16842909
        }, windowFocusedBk);
        sld.addState(new int[0], normal);
        return sld;
    }

}
