/*
 * Keeps one shared director that decides which screen is running and keeps a stack of earlier
 * screens to return to. pushScreen saves the running screen at the head of the stack, except for
 * certain screen types. popScreen disposes the running screen and brings back the head, and
 * replaceScreen swaps screens without saving. Transition screens take part: the director tags them
 * with PUSH or REPLACE, and they call replaceScreen themselves when they finish. Whether the
 * outgoing or the incoming screen is a transition therefore steers both the willShow calls and
 * disposal.
 */
package com.syritix.dianjiang.screenmanager;

import com.syritix.dianjiang.ui.ability.BuildEquipScreen;
import com.syritix.dianjiang.ui.ability.EquipAndMsgScreen;
import com.syritix.dianjiang.ui.ability.StrongEquipScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.card.CardLibraryScreen;
import com.syritix.dianjiang.ui.newcard.CardCombineScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.newcard.CardExtractScreen;

import java.util.LinkedList;

/***
 * 主要管理节点类
 *
 */
public final class GameDirector {
    /**
     * Earlier screens, newest at the head; popScreen restores from the head and popScreenByTrack
     * discards from it.
     */
    LinkedList<ScreenIM> mScreenStack;
    ScreenIM mRunningScreen;
    ScreenIM mNextScreen;

    static GameDirector director = null;

    private GameDirector() {
        mScreenStack = new LinkedList<ScreenIM>();
    }

    /**
     * The instance is created lazily on the first call, with no locking.
     */
    public static GameDirector getShareDirector() {
        if (null == director) {
            director = new GameDirector();
        }
        return director;
    }

    //进去二级场景
    public void pushScreen(ScreenIM screen) {

        if (null != mRunningScreen) {
            // Screens of these seven types are never saved, so pushing away from them discards
            // them and a later pop skips past them.
            if (!(mRunningScreen instanceof EquipAndMsgScreen) &&
                    !(mRunningScreen instanceof StrongEquipScreen) &&
                    !(mRunningScreen instanceof BuildEquipScreen) &&
                    !(mRunningScreen instanceof CardEquipAndInfoScreen) &&
                    !(mRunningScreen instanceof CardCombineScreen)
                    && !(mRunningScreen instanceof OptimizeEquipScreen)
                    && !(mRunningScreen instanceof EquipInfoAndMsgScreen)) {

                // A CardExtractScreen is saved only when the target is a CardLibraryScreen; for
                // any other target it is discarded.
                if (mRunningScreen instanceof CardExtractScreen) {
                    if (screen instanceof CardLibraryScreen) {
                        mScreenStack.addFirst(mRunningScreen);
                    }
                } else {
                    mScreenStack.addFirst(mRunningScreen);
                }

            }
            // The old screen is hidden; it is kept only if saved on the stack for a later pop or
            // still drawn by an incoming transition, and is disposed otherwise.
            mRunningScreen.hide();
            // The identity check works because a screen saved just above sits at the head of the
            // stack.
            if (mScreenStack.peekFirst() != mRunningScreen && !(screen instanceof TransitionScreen)) {
                mRunningScreen.dispose();
            }
        }
        if (screen instanceof TransitionScreen) {
            TransitionScreen s = (TransitionScreen) screen;
            s.addMode = TransitionScreen.AddMode.PUSH;
        }
        // If the outgoing screen is a transition, its willShow already forwarded to this screen
        // when it was pushed, so the call is skipped to avoid running it twice.
        if (!(mRunningScreen instanceof TransitionScreen)) {
            screen.willShow();
        }
        mRunningScreen = screen;
        screen.show();
    }

    //从二级场景返回到一级场景
    public void popScreen() {

        // With an empty stack nothing happens and the current screen keeps running.
        if (!mScreenStack.isEmpty()) {

            mRunningScreen.hide();
            mRunningScreen.dispose();
            mRunningScreen = mScreenStack.getFirst();
            mRunningScreen.willShow();
            mRunningScreen.show();
            // The head is taken off the stack only after it has been shown again.
            mScreenStack.removeFirst();
        }
    }

    /***
     * 作用：栈顶场景出栈并释放
     * */
    public void popScreenByTrack() {
        // Drops the saved head without showing it; the running screen is not touched.
        if (!mScreenStack.isEmpty()) {
            ScreenIM screen = mScreenStack.getFirst();
            mScreenStack.removeFirst();
            screen.dispose();
        }
    }
    //场景替换
    public void replaceScreen(ScreenIM screen) {
        // Expects a running screen, which is always hidden. It is disposed here unless the
        // incoming screen is a transition; in that case the transition's own dispose frees it when
        // tagged REPLACE.
        mRunningScreen.hide();
        if (!(screen instanceof TransitionScreen)) {
            mRunningScreen.dispose();

        } else {
            TransitionScreen s = (TransitionScreen) screen;
            s.addMode = TransitionScreen.AddMode.REPLACE;
        }
        if ((!(mRunningScreen instanceof TransitionScreen))) {
            screen.willShow();
        }
        mRunningScreen = screen;

        mRunningScreen.show();
    }

    //直接显示场景
    public void runScreen(ScreenIM screen) {
        // Any previous running screen is neither hidden, disposed nor saved, so this suits showing
        // the first screen.
        screen.willShow();
        mRunningScreen = screen;
        screen.show();
    }

    public ScreenIM getRunningScreen() {
        return mRunningScreen;
    }

    public int screenStackSize() {
        return mScreenStack.size();
    }
}
