/*
 * Builds the pop-up panel for one main-city building, listing that building's functions as icon
 * cells in a horizontally flickable row. The constructor sets up the JackAlert frame and then
 * calls InitActor, which uses buildType to pick the title and three function types, lays out the
 * title, arrows and scroll pane, and calls setEveryFunction once per type to make each
 * CityBuildCell. Each cell's look comes from the current user's function-open info read at build
 * time, and building a cell can clear that user's "newly opened" flags. Each click handler reads
 * the open state again when clicked, then either opens the function or shows a hint naming the
 * battle that unlocks it.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.FuncOpenCondition;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.challenge.ChallengeScreen;
import com.syritix.dianjiang.ui.compose.ComposeScreen;
import com.syritix.dianjiang.ui.eightbattle.EightBattleScreen;
import com.syritix.dianjiang.ui.garden.GardenScreen;
import com.syritix.dianjiang.ui.match.MatchScreen;
import com.syritix.dianjiang.ui.race.RaceScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * All content is built once during construction and never rebuilt, so the grey or "new" styling on
 * the cells reflects the user's state when the panel was created.
 */
public class CityBuildFunction extends JackAlert {

    /**
     * Each value maps in InitActor to one title and a fixed list of three function types.
     */
    public enum BuildType{
        BuildOfDrillground,BuildOfMarket, BuildOfHome
    }
    /**
     * The cell kinds setEveryFunction can build; FunctionNull is the placeholder cell that uses
     * the "expecting" icon.
     */
    public enum FunctionType {
        FunctionNull,FunctionWishTree,FunctionEightBattle,FunctionMartialarts,FunctionStore,FunctionRest,FunctionMatch,FunctionCombine,FunctionField,FunctionChallenge
    }
    /**
     * Every icon lookup goes through manager.get, which does not load anything, so this atlas must
     * already be loaded in the AssetManager before the panel is constructed.
     */
    private String assetString = "msgdata/data/maincity/cityFunction.txt";//功能图标的图集
    /**
     * Also handed to each CityBuildCell and to the store dialog groups opened from the store cell.
     */
    private AssetManager manager;
    private BuildType buildType;

    /**
     * Both fields must be assigned before InitActor runs, because it reads buildType and, through
     * setEveryFunction, manager.
     */
    public CityBuildFunction(AssetManager manager, BuildType buildType) {
        super("cityBuildFunction");
        this.manager=manager;
        this.buildType=buildType;
        setNewExitRegion();
        setExitBtn(603, 354);
        setShadowOn(true);
        setBG(Assets.getAlertBg(5));
        setBgSize(142f, 75, 513, 330);
        // Runs last because it positions children against getBG(), which only exists once setBG
        // has been called above.
        InitActor();
    }
    /**
     * Fixed 420x300 frame at (49,70) holding the scroll pane, so the cell row scrolls inside this
     * area rather than growing the panel.
     */
    private Table container;
    /**
     * Filled once by InitActor; its order is the left-to-right order of the cells.
     */
    private List<FunctionType> typeList;
    private void InitActor() {
        typeList=new ArrayList<FunctionType>();
        SuperImage titleBg=new SuperImage(Assets.getNewDlgAtlas().findRegion("titlebg"));
        // Centres the title strip horizontally on the background, for example a 500-wide
        // background and a 200-wide strip give x = (500-200)/2 = 150.
        titleBg.x=(getBG().width-titleBg.width)/2;
        titleBg.y=283;
        Label battleName= new Label("",new Label.LabelStyle(Assets.liFont,Color.WHITE));
        battleName.setScale(1.4f,1.4f);
        // Switching on a null buildType throws NullPointerException, so the constructor needs a
        // non-null type.
        switch (buildType){
            case BuildOfDrillground:
                battleName.setText("校  場");
                typeList.add(FunctionType.FunctionMartialarts);
                typeList.add(FunctionType.FunctionEightBattle);
                // Every building lists exactly two real functions followed by this placeholder, so
                // each panel always shows three cells.
                typeList.add(FunctionType.FunctionNull);
                break;
            case BuildOfMarket:
                battleName.setText("市  集");
                typeList.add(FunctionType.FunctionStore);
                typeList.add(FunctionType.FunctionMatch);
                typeList.add(FunctionType.FunctionNull);
                break;
            case BuildOfHome:
                battleName.setText("宅  院");
                typeList.add(FunctionType.FunctionWishTree);
                typeList.add(FunctionType.FunctionCombine);
                typeList.add(FunctionType.FunctionNull);
                break;
        }
        // Centring happens after the switch so it uses the label once its text has been set; the
        // 1.4 scale is not part of this calculation.
        battleName.x=(getBG().width-battleName.width)/2;
        battleName.y=298;
        /***
         * 加入标题
         */
        this.addActor(titleBg);
        this.addActor(battleName);
        // The left and right markers both use the same "arrow" region; the right one is turned
        // around below.
        Image leftImage=new Image(Assets.getNewDlgAtlas().findRegion("arrow"));
        leftImage.x=13;
        leftImage.y=131;
        this.addActor(leftImage);
        Image rightImage=new Image(Assets.getNewDlgAtlas().findRegion("arrow"));
        // Putting the origin at the image centre makes the 180-degree rotation flip the arrow in
        // place, so it stays at (470,131) instead of swinging out of position.
        rightImage.originX=rightImage.width/2;
        rightImage.originY=rightImage.height/2;
        rightImage.x=470;
        rightImage.y=131;
        rightImage.rotation=180;
        this.addActor(rightImage);

        container = new Table();
        container.x = 49;
        container.y = 70;
        container.width = 420;
        container.height = 300;
        this.addActor(container);
        container.getTableLayout().debug(); // This enables debug lines for tables.
        final Table table = new Table();
        // TableLayout settings for the inner row: no padding, vertical expansion, and 10 units of
        // space between cells.
        table.parse("pad:0 * expand:y space:10");
        FlickScrollPane scroll = new FlickScrollPane(table,"buildIcon");
        // Forces overscroll on the horizontal axis only, so the row still bounces sideways when
        // three cells do not fill the width.
        scroll.setForceOverscroll(true, false);
        // Expand and fill make the scroll pane take up the container's full 420x300 area.
        container.add(scroll).expand().fill();

        // Adds one cell per entry in order, all in a single table row; bottom() aligns the cells
        // to the bottom of that row.
        for (int i = 0; i < typeList.size(); i++) {
            table.add(setEveryFunction(typeList.get(i))).bottom();
         }
    }


    /**
     * Collects text, icon, optional grey text background, "new" flag and click listener in one
     * switch, then applies them all to a single CityBuildCell at the end.
     */
    private CityBuildCell setEveryFunction(FunctionType type){
        // Defaults: empty caption, no icon, a null textRegion that keeps the cell's own text
        // background, and no "new" animation.
        String textString="";
        TextureRegion region=null;
        TextureRegion textRegion=null;
        SuperImage.SuperListener click=null;
        boolean isNewFunction=false;
        switch (type){
            case FunctionNull:
                textString="";
                // The placeholder shows the "expecting" icon with no caption and skips the
                // open-state check.
                region=manager.get(assetString, TextureAtlas.class).findRegion("expecting");
                /**
                 * 待开放功能的点击
                 */
                click=new SuperImage.SuperListener() {
                    // Empty handler, so clicking the placeholder has no effect.
                    @Override
                    public void go(SuperImage img) {

                    }
                };
                break;
            case FunctionWishTree:
                textString="許願樹";
                region=manager.get(assetString, TextureAtlas.class).findRegion("wishTree");
                // Three outcomes: closed gives a grey text background, open and flagged as new
                // starts the animation, and open otherwise gives a plain cell.
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeOpen()){
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeNewOpen()){
                    isNewFunction=true;
                }
                /**
                 * 许愿树的点击
                 */
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        // The open state is read again at click time, so a function unlocked after
                        // the panel was built still opens even though its cell may look grey.
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeOpen()){
                            // Only opens when no actor named "circle" is on the stage, so repeated
                            // clicks while the JackCircle added below is present do nothing.
                            if(stage.findActor("circle")==null){
                                JackAlert jackAlert=new JackAlert();
                                // The wish group receives the alert that hosts it, and the layout
                                // is set before show so the alert is displayed with its content.
                                DialogWishGroup allGroup=new DialogWishGroup(jackAlert);
                                jackAlert.setLayout(allGroup);
                                jackAlert.show(0,stage);
                                JackCircle jackCircle=new JackCircle();
                                stage.addActor(jackCircle);
                            }
                        }else{
                            String battleStr="";
                            // Looks up the unlock condition by function id, then the battle it
                            // points to; if either lookup returns null, battleStr stays empty and
                            // the hint is shown without a battle name.
                            FuncOpenCondition cfgFunc=SQLiteDataBaseHelper.getInstance().getCfgFuncWithFunc(25);
                            if(cfgFunc!=null){
                                BattleConfig cfgBattle=SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(cfgFunc.getBid());
                                if(cfgBattle!=null){
                                    battleStr=cfgBattle.getName();
                                }
                            }
                            // The hint says the feature is not open yet and names the battle that
                            // unlocks it, for example "...打完" + battleName + "後開啟".
                            JackHint jackHint=JackHint.getInstance("許願樹尚未開啟\n打完"+battleStr+"後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
            case FunctionEightBattle:
                textString="八陣圖";
                region=manager.get(assetString, TextureAtlas.class).findRegion("eightBattle");
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEightDiagramOpen()){
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEightDiagramNewOpen()){
                    // The "new" flag is cleared while the cell is being built, not on click, so
                    // the animation appears only in the first panel built after the function
                    // opens.
                    DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEightDiagramNewOpen(false);
                    isNewFunction=true;
                }
                /**
                 * 八阵图的点击
                 */
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEightDiagramOpen()){
                            // The eight-battle screen is entered through screenReplace; the other
                            // functions below use screenPush.
                            TransitionScreenLoading loading= new TransitionScreenLoading(1f, new EightBattleScreen());
                            Assets.game.screenReplace(loading);
                        }else{
                            String battleStr="";
                            // Same lookup as the wish tree, but with this function's own id.
                            FuncOpenCondition cfgFunc=SQLiteDataBaseHelper.getInstance().getCfgFuncWithFunc(102);
                            if(cfgFunc!=null){
                                BattleConfig cfgBattle=SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(cfgFunc.getBid());
                                if(cfgBattle!=null){
                                    battleStr=cfgBattle.getName();
                                }
                            }
                            JackHint jackHint=JackHint.getInstance("八陣圖尚未開啟\n打完"+battleStr+"後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
            case FunctionMartialarts:
                textString="演武場";
                region=manager.get(assetString, TextureAtlas.class).findRegion("yanWu");
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorOpen()){
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorNewOpen()){
                    // Cleared at build time, as with the eight-battle flag.
                    DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setActorNewOpen(false);
                    isNewFunction=true;
                }
                /**
                 * 演武场的点击
                 */
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorOpen()){
                            // The challenge screen is pushed behind a one-second loading
                            // transition.
                            TransitionScreenLoading loading= new TransitionScreenLoading(1f, new ChallengeScreen());
                            Assets.game.screenPush(loading);
                        }else{
                            String battleStr="";
                            FuncOpenCondition cfgFunc=SQLiteDataBaseHelper.getInstance().getCfgFuncWithFunc(20);
                            if(cfgFunc!=null){
                                BattleConfig cfgBattle=SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(cfgFunc.getBid());
                                if(cfgBattle!=null){
                                    battleStr=cfgBattle.getName();
                                }
                            }
                            JackHint jackHint=JackHint.getInstance("演武場尚未開啟\n打完"+battleStr+"後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
            case FunctionStore:
                textString="雜貨鋪";
                region=manager.get(assetString, TextureAtlas.class).findRegion("store");
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShopOpen()){
                    // A closed store keeps its icon, and only its caption background turns grey.
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShopNewOpen()){
                    DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShopNewOpen(false);
                    isNewFunction=true;
                }
                /**
                 * 雜貨鋪的點擊事件
                 */
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShopOpen()){
                            // The store dialog is a DialogBaseGroup with the store group set as
                            // its content; both share this panel's AssetManager.
                            DialogBaseGroup baseTop=new DialogBaseGroup(manager);
                            DialogStoreGroup allGroup=new DialogStoreGroup("store",baseTop,manager);
                            baseTop.setShowDesGroup(allGroup);

                            JackWarn jackWarnFind=null;
                            // Scans the stage root's direct children and stops at the first
                            // JackWarn, so at most one warning is moved.
                            for(Actor act:stage.getRoot().getActors()){
                                if(act instanceof JackWarn){
                                    jackWarnFind=(JackWarn)act;
                                    break;
                                }
                            }
                            if(jackWarnFind!=null){
                                // The warning is removed and added back after baseTop; scene2d
                                // draws later children on top, so this keeps the warning above the
                                // newly opened store dialog.
                                stage.removeActor(jackWarnFind);
                            }
                            stage.addActor(baseTop);
                            if(jackWarnFind!=null){
                                stage.addActor(jackWarnFind);
                            }
                        }else{
                            String battleStr="";
                            FuncOpenCondition cfgFunc=SQLiteDataBaseHelper.getInstance().getCfgFuncWithFunc(30);
                            if(cfgFunc!=null){
                                BattleConfig cfgBattle=SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(cfgFunc.getBid());
                                if(cfgBattle!=null){
                                    battleStr=cfgBattle.getName();
                                }
                            }
                            JackHint jackHint=JackHint.getInstance("雜貨鋪尚未開啟\n打完"+battleStr+"後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
            case FunctionMatch:
                textString="競速場";
                region=manager.get(assetString, TextureAtlas.class).findRegion("race");
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceOpen()){
                    // Same three-state styling as the other functions, driven by the race flags.
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceNewOpen()){
                    // Cleared at build time, so the race cell animates only once.
                    DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setRaceNewOpen(false);
                    isNewFunction=true;
                }
                /**
                 * 竞速场的点击
                 */
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceOpen()){
                            // The race screen is pushed behind a one-second loading transition.
                            TransitionScreenLoading loading= new TransitionScreenLoading(1f, new RaceScreen());
                            Assets.game.screenPush(loading);
                        }else{
                            String battleStr="";
                            FuncOpenCondition cfgFunc=SQLiteDataBaseHelper.getInstance().getCfgFuncWithFunc(16);
                            if(cfgFunc!=null){
                                BattleConfig cfgBattle=SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(cfgFunc.getBid());
                                if(cfgBattle!=null){
                                    battleStr=cfgBattle.getName();
                                }
                            }
                            JackHint jackHint=JackHint.getInstance("競速場尚未開啟\n打完"+battleStr+"後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
            case FunctionCombine:
                textString="合成";
                region=manager.get(assetString, TextureAtlas.class).findRegion("combine");
                // Uses the fragment-combine flags for both the styling and the click check.
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFragmentCombineOpen()){
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFragmentCombineNewOpen()){
                    DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setFragmentCombineNewOpen(false);
                    isNewFunction=true;
                }
                /**
                 * 合成
                 */
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFragmentCombineOpen()){
                            // The compose screen is pushed behind a one-second loading transition.
                            TransitionScreenLoading loading= new TransitionScreenLoading(1f, new ComposeScreen());
                            Assets.game.screenPush(loading);
                        }else{
                            String battleStr="";
                            FuncOpenCondition cfgFunc=SQLiteDataBaseHelper.getInstance().getCfgFuncWithFunc(103);
                            if(cfgFunc!=null){
                                BattleConfig cfgBattle=SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(cfgFunc.getBid());
                                if(cfgBattle!=null){
                                    battleStr=cfgBattle.getName();
                                }
                            }
                            JackHint jackHint=JackHint.getInstance("合成尚未開啟\n打完"+battleStr+"後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
            case FunctionField:
                textString="蟠桃園";
                region=manager.get(assetString, TextureAtlas.class).findRegion("field");
                // The field cell uses the same tree open and new flags and the same unlock id (25)
                // as the wish-tree cell, so both cells always agree on whether they are open.
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeOpen()){
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeNewOpen()){
                    // This clears the shared tree "new" flag, so a wish-tree cell built afterwards
                    // no longer animates either.
                    DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setTreeNewOpen(false);
                    isNewFunction=true;
                }
                /**
                 * 种植园
                 */
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeOpen()){
                            // Uses the same "circle" guard as the wish tree: no screen push while
                            // that actor is on the stage.
                            if(stage.findActor("circle")==null){
                                TransitionScreenLoading loading= new TransitionScreenLoading(1f, new GardenScreen());
                                Assets.game.screenPush(loading);
                            }
                        }else{
                            String battleStr="";
                            FuncOpenCondition cfgFunc=SQLiteDataBaseHelper.getInstance().getCfgFuncWithFunc(25);
                            if(cfgFunc!=null){
                                BattleConfig cfgBattle=SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(cfgFunc.getBid());
                                if(cfgBattle!=null){
                                    battleStr=cfgBattle.getName();
                                }
                            }
                            JackHint jackHint=JackHint.getInstance("蟠桃園尚未開啟\n打完"+battleStr+"後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
            case FunctionChallenge:
                textString="擂臺";
                region=manager.get(assetString, TextureAtlas.class).findRegion("challenge");
                // Styled from the challenge flags, like the other functions.
                if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isChallengeOpen()){
                    textRegion=manager.get(assetString, TextureAtlas.class).findRegion("textBg_gray");
                }else if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isChallengeNewOpen()){
                    DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setChallengeNewOpen(false);
                    isNewFunction=true;
                }
                //擂台
                click=new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage img) {
                        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isChallengeOpen()){
                            TransitionScreenLoading loading= new TransitionScreenLoading(1f, new MatchScreen());
                            Assets.game.screenPush(loading);
                        }else{
                            // This hint is fixed text and does no database lookup, unlike the
                            // other locked functions.
                            JackHint jackHint=JackHint.getInstance("擂臺尚未開啟\n30級後開啟");
                            jackHint.show(3,stage);
                        }
                    }
                };
                break;
        }

        // Each cell is a fixed 130x150, so three cells plus 10-unit spacing need about 410 of the
        // 420-wide container.
        CityBuildCell compose=new CityBuildCell(manager);
        compose.width=130;
        compose.height=150;
        // The caption is set for every cell, including the empty one used by the placeholder.
        compose.setCell(textString);
        compose.setFunctionIcon(region);
        // Only locked functions override the caption background; open ones keep the cell's
        // default.
        if(textRegion!=null){
            compose.setTextBg(textRegion);
        }
        // Each handled type assigns a listener in the switch above, so every cell gets a click
        // handler, the placeholder's being empty.
        compose.setClickEvent(click);
        //判断是否展示new的动画
        if(isNewFunction){
            // Triggered only by the open-and-new branches above, so it never runs for a locked
            // function or for the placeholder.
            compose.setNewAnim();
        }
        return compose;
    }

}
