/*
 * Lets a group be dragged along its enabled axes; on release it either reports a click, or flings
 * and snaps to the nearest stop position from xClaps or yClaps, tracking a 1-based x page. A
 * gesture runs touchDown, any number of touchDragged calls, then touchUp. touchdown, touchdrag,
 * the distances, takenNumber and preX/preY carry state between those calls and are reset at the
 * end of touchUp. A fling is a MoveBy whose completion calls autoMove, which starts a 0.6 s MoveTo
 * to the chosen stop and recounts xPage when that move ends.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Arrays;

public class SuperGroup extends WidgetGroup {


    private boolean xMove;
    private boolean yMove;
    protected float deltaX;
    protected float deltaY;
    /**
     * Last non-zero per-event step; it survives a final still event so touchUp can still read the
     * direction and size of the swipe.
     */
    protected float distanceX;
    protected float distanceY;
    /**
     * Number of drag events in the current gesture; it sets the fling duration.
     */
    protected float takenNumber;
    private SuperListner clickedResponse;
    private SuperListner draggingResponse;
    private SuperListner clickDraggedResponse;
    private Rectangle scissor;
    /**
     * Stop positions for snapping; xClaps also maps positions to pages. Both arrays are held by
     * reference and get sorted in place by outOfBounds.
     */
    private float[] xClaps;
    private float[] yClaps;
    protected boolean scissorOn;
    protected boolean touchdown;
    protected boolean touchdrag;
    protected boolean inertia;
    protected Action inertiaAction;
    /**
     * Scales both fling distance and fling duration; 0 is replaced with 8 on the first fling.
     */
    public float inertiaConstant;
    protected float preX;
    protected float preY;
    private int xPage;
    /**
     * Millisecond times of the last touchDown and touchUp; their gap marks a quick swipe in
     * getClap.
     */
    long specialTA,specialTB;


    public interface SuperListner {
        public abstract void response(SuperGroup iconGroup);
    }

    public SuperGroup(String name) {
        super(name);

    }

    public SuperGroup(String name, boolean xMove, boolean yMove) {
        this(name);
        setMove(xMove, yMove);
    }


    @Override
    public boolean touchDown(float x, float y, int pointer) {
        specialTA = System.currentTimeMillis();
        // Only a press inside the group starts a gesture; stopping running actions halts a fling
        // or snap under the finger.
        if(hit(x,y)!=null){
            touchdown=true;

            clearActions();
            this.actions.remove();
        }
        super.touchDown(x, y, pointer);
        // Returning true even on a miss keeps later events coming, but without touchdown they only
        // reach the children.
        return true;

    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        specialTB = System.currentTimeMillis();
        if(touchdown)
        {
            // A gesture whose last recorded step is zero on both axes counts as a click, not a
            // drag.
            if(Math.abs(distanceX)==0&&Math.abs(distanceY)==0)
            {
                touchdrag=false;
            }

            // 这里是事件处理，不是滑动处理
            if(hit(x,y)!=null) {
                if(!touchdrag)
                    if (clickedResponse!=null){
                        clickedResponse.response(this);
                    }
            }

            if(touchdrag)
            {

                if((xMove||yMove)&&inertia)
                {
                    if(inertiaConstant==0)
                    {
                        inertiaConstant=8;
                    }
                    // Example with inertiaConstant 8, distanceX 12 and 20 drag events: the group
                    // moves another 96 units along x over 2.5 s. The 250 cap limits the duration
                    // to 31.25 s.
                    double mbT=Math.min(takenNumber,250);
                    double mbX=xMove?distanceX:0;
                    double mbY=yMove?distanceY:0;
                    inertiaAction=MoveBy.$((float) mbX * inertiaConstant, (float) mbY * inertiaConstant, (float) mbT / inertiaConstant).setInterpolator(DecelerateInterpolator.$()).setCompletionListener(new OnActionCompleted() {
                        @Override
                        public void completed(Action action) {
                            autoMove();
                        }
                    });
                    System.out.println("supergroup where am i");
                    // When the release is already past the range of stops, the fling is skipped
                    // and the group snaps straight back.
                    if(!outOfBounds())
                        action(inertiaAction);
                    else autoMove();
                }else
                {
                    autoMove();
                }
                if(clickDraggedResponse!=null)
                {
                    clickDraggedResponse.response(this);
                }
            }
        }
        if(!touchdrag){
            this.x -=distanceX;
        }
        // Clearing the gesture state here lets the next touchDown start fresh; a zeroed preX makes
        // the first drag event seed it again.
        touchdown=false;
        touchdrag=false;
        distanceX=0;
        distanceY=0;
        takenNumber=0;
        preX=0;
        preY=0;

    }

    /**
     * Sorting makes index 0 the smallest and the last index the largest stop, so a position
     * outside that span on either axis counts as out of bounds; the arrays stay sorted afterwards.
     */
    private boolean outOfBounds()
    {
        if(xClaps!=null )
        {
            Arrays.sort(xClaps);
            if(new Float(x).compareTo(new Float(xClaps[xClaps.length-1]))>0)
            {
                return true;
            }else if(new Float(x).compareTo(new Float(xClaps[0]))<0)
            {
                return true;
            }
        }
        if(yClaps!=null)
        {
            Arrays.sort(yClaps);
            if(new Float(y).compareTo(new Float(yClaps[yClaps.length-1]))>0)
            {
                return true;
            }else if(new Float(y).compareTo(new Float(yClaps[0]))<0)
            {
                return true;
            }
        }
        return false;
    }



    /**
     * 1-based page, set by setXpage or by the recount after a snap; 0 until one of those runs.
     */
    public int getPage()
    {
        return xPage;
    }

    public void setXpage(int xPage) {
        this.xPage=xPage;
        // With stops {0, -800, -1600}, setXpage(2) puts x at -800. An out-of-range page is still
        // stored but x is not moved. xClaps must be set first.
        if(xPage>=1&&xPage<=getxClaps().length) {
            this.x = getxClaps()[xPage - 1];
        }else
        {
            System.out.println("negative-----");
        }
    }

    private void autoMove()
    {
        // Axes that can't move or have no stops keep their current coordinate in the MoveTo.
        if(xClaps!=null||yClaps!=null) {
            Float pageX = null;
            Float pageY = null;
            if (xMove && xClaps != null) {
                pageX = getClap(x, true);
            }
            if (yMove && yClaps != null) {
                pageY = getClap(y, false);
            }
            if (pageX != null || pageY != null) {
                if (pageX == null) {
                    pageX = x;
                }
                if (pageY == null) {
                    pageY = y;
                }
                // Drops any queued action, such as a finished fling, before the snap starts.
                actions.remove();
                // When xClaps has entries, the page recount uses the x target even if only y
                // moved.
                final boolean pageXorY = xClaps != null && xClaps.length > 0;
                final float pageXY = pageXorY ? pageX : pageY;
                this.action(MoveTo.$(pageX, pageY, 0.6f).setInterpolator(DecelerateInterpolator.$()).setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        if (pageXorY) {
                            if (xClaps.length != 1) {
                                for (int i = 0; i < xClaps.length; i++) {
                                    // Scans from the last clap downwards and records the 1-based
                                    // index of the first clap that is greater than or equal to the
                                    // target. This assumes xClaps is sorted descending, as the
                                    // pages' claps are (0, -800, -1600...). With a single clap,
                                    // xPage is left unchanged.
                                    if (pageXY <= xClaps[xClaps.length - i - 1]) {
                                        xPage = xClaps.length - i;
                                        break;
                                    }
                                }
                            }
                        } else {
                            System.out.println("supergroup down");
                        }
                    }
                }));
            }
        }
    }

    /**
     * Moves one step on a single axis without a touch: isBack true aims 512 units in the positive
     * direction, false 512 in the negative, then snaps to the stop nearest that point. isBack is
     * unboxed, so it must not be null.
     */
    public void autoMove(Boolean isBack, boolean isX)
    {
        if(xClaps!=null||yClaps!=null) {
            Float pageX = null;
            Float pageY = null;
            if (isX)
            {
                if(xMove&&xClaps!=null)
                    pageX = getClap(x, true, isBack);
            }else
            {
                if(yMove&&yClaps!=null)
                    pageY = getClap(y, false, isBack);
            }
            if (pageX != null || pageY != null) {
                if (pageX == null) {
                    pageX = x;
                }
                if (pageY == null) {
                    pageY = y;
                }
                actions.remove();
                final boolean pageXorY = xClaps != null && xClaps.length > 0;
                final float pageXY = pageXorY ? pageX : pageY;
                this.action(MoveTo.$(pageX, pageY, 0.6f).setInterpolator(DecelerateInterpolator.$()).setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        if (pageXorY) {
                            if (xClaps.length != 1) {
                                for (int i = 0; i < xClaps.length; i++) {
                                    // Same page recount as after a drag snap.
                                    if (pageXY <= xClaps[xClaps.length - i - 1]) {
                                        xPage = xClaps.length - i;
                                        break;
                                    }
                                }
                            }
                        } else {
                            System.out.println("supergroup down");
                        }
                    }
                }));
            }
        }
    }

    /**
     * Example with stops {0, -800, -1600}, xy -800 and toLeft true: the target is -288, and the
     * nearest stop is 0. The >= test lets a later stop win a tie. When the axis can't move or the
     * array is empty, the shifted target itself is returned.
     */
    private float getClap(float xy,boolean xy2,boolean toLeft){
        float clap=0;

        if(toLeft)
        {
            clap=xy+512;
        }else
        {
            clap=xy-512;
        }
        // position the nearest clap is searched for
        float target=clap;


        Float temp=null;
        if(xy2&&xMove&&xClaps.length>=1)
        {
            for (float f:xClaps){
                float dis=Math.abs(f-target);
                if(temp==null)
                {
                    temp=dis;
                    clap=f;
                }
                if(temp>=dis)
                {
                    temp=dis;
                    clap=f;
                }
            }
            return clap;
        }
        if((!xy2)&&yMove&&yClaps.length>=1)
        {
            for (float f:yClaps){
                float dis=Math.abs(f-target);
                if(temp==null)
                {
                    temp=dis;
                    clap=f;
                }
                if(temp>=dis)
                {
                    temp=dis;
                    clap=f;
                }
            }
            return clap;
        }
        return clap;
    }

    /**
     * The quick window is more than 50 and less than 165 ms between touchDown and touchUp, with a
     * last step of more than 10 and less than 512 units. Example with x -700 and stops {0, -800,
     * -1600}: a quick swipe of +30 aims at -188 and snaps to 0, while a slow release aims at -700
     * and snaps to -800.
     */
    private float getClap(float xy,boolean xy2)
    {
        float clap=0;

        // a quick short swipe jumps one page further
        if(specialTB-specialTA>50&&specialTB-specialTA<165) {

            float dist = xy2 ? distanceX : distanceY;
            if (dist > 10&&dist<512) {
                clap = xy + 512;
            } else if (dist < -10&&dist>-512) {
                clap = xy - 512;
            } else {
                clap = xy;
            }
        }else
        {
            clap=xy;
        }
        // position the nearest clap is searched for
        float target=clap;


        Float temp=null;
        if(xy2&&xMove&&xClaps.length>=1)
        {
            for (float f:xClaps){
                float dis=Math.abs(f-target);
                if(temp==null)
                {
                    temp=dis;
                    clap=f;
                }
                if(temp>=dis)
                {
                    temp=dis;
                    clap=f;
                }
            }
            return clap;
        }
        if((!xy2)&&yMove&&yClaps.length>=1)
        {
            for (float f:yClaps){
                float dis=Math.abs(f-target);
                if(temp==null)
                {
                    temp=dis;
                    clap=f;
                }
                if(temp>=dis)
                {
                    temp=dis;
                    clap=f;
                }
            }
            return clap;
        }
        return clap;
    }

    @Override
    public void touchDragged( float x, float y, int pointer) {
        if(touchdown)
        {
            touchdrag=true;
            // Counted before the axis checks, so events that move nothing still lengthen the
            // fling.
            takenNumber++;
            if(xMove)
            {
                // A real coordinate of 0 is also taken as unset, so preX is seeded again on that
                // event.
                if(preX==0) {
                    preX = x;
                }
                deltaX=x-preX;
                distanceX=x-preX==0?distanceX:x-preX;
                this.x +=deltaX;

            }
            if(yMove)
            {
                if(preY==0) {
                    preY = y;
                }
                deltaY=y-preY;
                distanceY=y-preY==0?distanceY:y-preY;
                this.y +=deltaY;
            }
            if(draggingResponse!=null)
            {
                draggingResponse.response(this);
            }
        }
        // Passed on even when no gesture is active, so children still see drags.
        super.touchDragged(x, y, pointer);
    }


    @Override
    public float getPrefWidth() {
        return 0;
    }

    @Override
    public float getPrefHeight() {
        return 0;
    }

    public boolean isInertia() {
        return inertia;
    }

    /**
     * Inertia turns on only while an axis can move; set the axes first, since changing them later
     * does not update this flag.
     */
    public void setInertia(boolean inertia) {
        if(inertia)
        {
            this.inertia=xMove||yMove;
        }else
        {
            this.inertia=inertia;
        }
    }

    public void setMove(boolean xMove,boolean yMove) {
        setxMove(xMove);
        setyMove(yMove);
        setInertia(xMove || yMove);
    }

    public boolean isxMove() {
        return xMove;
    }

    public void setxMove(boolean xMove) {
        this.xMove = xMove;
    }

    public boolean isyMove() {
        return yMove;
    }

    public void setyMove(boolean yMove) {
        this.yMove = yMove;
    }


    public void setClickedResponse(SuperListner clickedResponse) {
        this.clickedResponse = clickedResponse;
    }

    public void setDraggingResponse(SuperListner draggingResponse) {
        this.draggingResponse = draggingResponse;
    }

    public void setClickDraggedResponse(SuperListner clickDraggedResponse) {
        this.clickDraggedResponse = clickDraggedResponse;
    }

    public void setScissor(Rectangle scissor) {
        this.scissor = scissor;
        // The flag only goes from off to on here; later calls keep it on.
        if(!scissorOn)
            scissorOn=!scissorOn;
    }

    public void setScissor(float x, float y, float width, float height) {
        setScissor(new Rectangle(x,y,width,height));
    }

    public float[] getxClaps() {
        return xClaps;
    }

    public void setxClaps(float[] xClaps) {
        this.xClaps = xClaps;
    }

    public float[] getyClaps() {
        return yClaps;
    }

    public void setyClaps(float[] yClaps) {
        this.yClaps = yClaps;
    }
}
