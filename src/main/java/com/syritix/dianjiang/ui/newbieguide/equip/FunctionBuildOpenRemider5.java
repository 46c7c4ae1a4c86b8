/*
 * Ends the forging guide chain by highlighting a yellow rectangle at (662, 124), sized 101 by 40,
 * with the FINGER reminder placed at (690, 120). When the listener fires, this step removes itself
 * and calls removeResource. It then clears the user's equip-build-new-open flag without adding any
 * further step.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionBuildOpenRemider5 extends NewGuideLightGroup {
    public FunctionBuildOpenRemider5(){
        super();
        initWithRectangleLight(new Vector2(662f,124f), new Vector2(101f,40f),
                RemindType.FINGER, Color.YELLOW);
        setRemiderPosition(new Vector2(690f,120f));

        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                // No further step follows, so removeResource is called here rather than by a
                // successor.
                remove();
                removeResource();
                DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEquipBuildNewOpen(false);
            }
        });

    }
}
