/*
 * Shows a guide image over a translucent dark layer and removes itself once a tap on it is
 * released.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.util.SuperImage;

// 新手指引面板
public class NewGuideGroup extends Group {
    
    // 半透明遮罩上叠加引导图
    public NewGuideGroup(TextureRegion region) {
        // A 2x2 pixmap is filled with black at 30% alpha. The texture made from it holds its own
        // copy of the pixels, so the pixmap can be disposed straight after.
        Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixMap.setColor(0, 0, 0, 0.3f);
        pixMap.fill();
        Texture leftTexture = new Texture(pixMap);
        pixMap.dispose();
        // The region asks for 1024x768 from the 2x2 texture so the dim layer spans that area.
        SuperImage backImage = new SuperImage(new TextureRegion(leftTexture, 0, 0, 1024,768));
        backImage.x = 0;
        backImage.y = 0;
        addActor(backImage);
        
        SuperImage leadImage = new SuperImage(region);
        leadImage.x = 0;
        leadImage.y = 0;
        addActor(leadImage);
    }
    
    @Override
    public boolean touchDown(float x, float y, int pointer) {        
        // Returning true claims every touch that reaches this group, so the matching touchUp comes
        // here and closes the guide.
        return true;
    }
    
    @Override
    public void touchUp(float x, float y, int pointer) {
        
        // The group detaches itself from its parent before passing the event on.
        remove();
        super.touchUp(x, y, pointer);
    }

}
