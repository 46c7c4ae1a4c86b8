/*
 * A sprite actor for hero placement that reports presses, clicks and drag ends through
 * SpriteClickListener callbacks. It fades to 0.8 alpha while pressed. It follows the pointer only
 * after setMoving(true). While it is being dragged, it asks the running screen to reset hero
 * positions whenever that screen is a CompiledHeroScreen.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.screenmanager.GameDirector;

/**
 * 可拖动的Sprite
 *
 */
public class SpriteWaitImage extends SpriteImage {
    
    private boolean touchDown;
    private SpriteClickListener downListener;
    private SpriteClickListener clickListener;
    // 可拖动状态
    protected boolean dragging;
    /**
     * ox and oy hold the press point in the actor's local coordinates, and drag movement is
     * measured from it.
     */
    protected float ox, oy;
    private SpriteClickListener draggedListener;
    private boolean moving = false;
    
    public SpriteWaitImage(Sprite mSprite, String name) {
        super(mSprite,Scaling.stretch,4,name);
    }
    
    @Override
    public boolean touchDown(float x, float y, int pointer) {
        
        // Only a press that hits the sprite arms touchDown, fires downListener and records the
        // drag origin.
        if (hit(x, y) != null) {
            touchDown = true;
            this.color.a = 0.8f;
            if (downListener != null)
            {
                downListener.click(this);
            }
            ox = x;
            oy = y;
        }
        // The later events of the gesture are claimed only when a click listener exists to serve
        // them.
        return (clickListener != null) ? true : false;
    }
    
    @Override
    public void touchUp(float x, float y, int pointer) {
        if (touchDown && hit(x, y) != null) {
            this.color.a = 1.0f;
            
            if (clickListener != null && hit(x, y) != null) {
                clickListener.click(this);
            }
            
            // 拖動状態停止移动事件
            if (dragging) {
            
                
                if (draggedListener != null)
                {
                    draggedListener.click(this);
                }
                dragging = false;
            }
            
        }
    }
    
    @Override
    public void touchDragged(float x, float y, int pointer) {
        
        // Leaving the sprite while not in moving mode ends the gesture as if released at that
        // point.
        if (hit(x, y) == null && !moving)
        {
            // 如果从目标移出停止移动
            touchUp(x, y, pointer);
            
        } else
        {
            // 计算移动
            if (moving) {
                    // The coordinates are local, so moving by the offset from the press point
                    // keeps the grab point under the pointer. For example, pressed at (10,10) and
                    // dragged to (15,12), the actor moves by (5,2), and the pointer is back at
                    // local (10,10).
                    this.x += (x - ox);
                    this.y += (y - oy);
            }
            // dragging is set on every drag event inside the sprite, even without movement, so
            // draggedListener fires on the next release over it.
            dragging = true;
            if(GameDirector.getShareDirector().getRunningScreen() instanceof CompiledHeroScreen){
                ((CompiledHeroScreen)GameDirector.getShareDirector().getRunningScreen()).resetHeroPositions();
            }
        }
    }
    
    public void setDownListener(SpriteClickListener downListener) {
        this.downListener = downListener;
    }
    
    public void setClickListener(SpriteClickListener clickListener) {
        this.clickListener = clickListener;
    }
    

    public void setMoving(boolean moving)
    {
        this.moving = moving;
    }

    public static interface SpriteClickListener {
        void click(SpriteWaitImage target);
    }

}
