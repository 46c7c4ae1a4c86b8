/*
 * Shows a card-drawing screen on a fixed 800 by 480 stage. willShow queues the assets, render
 * polls the loader every frame, and once everything is loaded init builds the whole stage in one
 * pass. Two checkboxes switch the shared drawType between COIN and MONEY, and both draw groups
 * follow each switch. Server results come back through executeFinishWithResult: a draw stores the
 * returned cards, refreshes the balances and animates one cell per card, while a take or sell
 * result removes the matching cell. The three bottom buttons and the pay button replace this
 * screen through a loading transition, and the exit button pops it.
 */
package com.syritix.dianjiang.ui.newcard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.card.CardLibraryScreen;
import com.syritix.dianjiang.ui.card.CardResourcePath;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class CardExtractScreen extends ScreenIM{

    /**
     * Dark brown caption style used by the checkbox labels; initMoneyLabels shadows it with a
     * local white style for the balance figures.
     */
    private Label.LabelStyle style;
    /**
     * Null until willShow calls load and null again after dispose; render treats null as nothing
     * to poll.
     */
    private AssetManager manager;
    private TextureAtlas atlas;

    private Image backGroundImage;
    private Image coinCheckImage;
    private Image moneyCheckImage;

    private SuperImage coinTypeImage;
    private SuperImage moneyTypeImage;

    private DrawCardGroup coinTypeGroup;
    private DrawCardGroup moneyTypeGroup;

    private Label coinLabel;
    private Label moneyLabel;

    private JackTextButton cardBagButton;
    private JackTextButton combineButton;
    private JackTextButton equipButton;

    private JackCircle jackCircle;

    /**
     * Last draw result from the server, null before the first draw completes.
     */
    private List<Card> cards;

    /**
     * Starts as COIN, which matches the build state where only coinCheckImage is visible.
     */
    private DataConstant.DrawType drawType = DataConstant.DrawType.COIN;

    /**
     * Cells on screen for the current draw; emptied before the next draw's cells are added.
     */
    private List<CardCell> cells;

    public CardExtractScreen(){
        style = new Label.LabelStyle(Assets.font, new Color(0.17254902f, 0.05490196f, 0.03529412f, 1));
        cells = new ArrayList<CardCell>();
        // Created here rather than in init so render can act on and draw an empty stage while the
        // assets are still loading.
        currentStage = new Stage(800f,480f,true);
    }

    /**
     * Only queues the four assets; none of them can be fetched until manager.update in render
     * reports completion.
     */
    private void load(){
        manager = new AssetManager();
        manager.load(CardResourcePath.NEWBACKGROUND,Texture.class);
        manager.load(CardResourcePath.NEWCARDEXTRACT,TextureAtlas.class);
        manager.load(CardResourcePath.CARDSPRITES,TextureAtlas.class);
        manager.load(CardResourcePath.CARDIMAGE,TextureAtlas.class);
    }

    private void init(){
        // Fetched before setUpStage because every builder it calls reads regions from this atlas.
        atlas = manager.get(CardResourcePath.NEWCARDEXTRACT,TextureAtlas.class);
        setUpStage();
    }

    private void setUpStage(){
        backGroundImage = new Image(manager.get(CardResourcePath.NEWBACKGROUND,Texture.class));
        currentStage.addActor(backGroundImage);
        Image backImage = new Image(atlas.findRegion("back"));
        // Centres the region horizontally; a 600-wide region gives x = (800 - 600) / 2 = 100.
        backImage.x = (800f - backImage.width)/2;
        backImage.y = 188f;
        currentStage.addActor(backImage);
        setUpGdxSprites();
    }

    private void setUpGdxSprites(){
        // The stage draws actors in the order they are added, so later builders sit on top. The
        // checkbox listeners call changeType, which needs both draw groups, but they can only fire
        // after this whole sequence has run.
        initDrawType();
        initDrawCardButton();
        initMoneyLabels();
        initButtons();
    }

    private void initButtons(){
        Color c = new Color(0.17254902f, 0.05490196f, 0.03529412f, 1);
        // All three bottom buttons share one pair of up and down regions and differ only in text.
        TextureRegion upRegion = atlas.findRegion("btn_out_up");
        TextureRegion downRegion = atlas.findRegion("btn_out_down");
        cardBagButton = new JackTextButton(upRegion,downRegion, "");
        cardBagButton.setFont(Assets.font);
        cardBagButton.setText("武魂倉庫");
        cardBagButton.setTextColor(c);
        cardBagButton.x = 507f;
        cardBagButton.y = 7f;
        currentStage.addActor(cardBagButton);
        combineButton = new JackTextButton(upRegion,downRegion,"");
        combineButton.setFont(Assets.font);
        combineButton.setText("武魂合成");
        combineButton.setTextColor(c);
        // Each button starts 7 px after the previous one ends; with 100-wide buttons the x values
        // are 507, 614 and 721.
        combineButton.x = cardBagButton.x + cardBagButton.width + 7f;
        combineButton.y = 7f;
        currentStage.addActor(combineButton);
        equipButton = new JackTextButton(upRegion,downRegion,"");
        equipButton.setFont(Assets.font);
        equipButton.setText("武魂裝備");
        equipButton.setTextColor(c);
        equipButton.x = combineButton.x + combineButton.width + 7f;
        equipButton.y = 7f;
        currentStage.addActor(equipButton);

        SuperImage leaveButton = new SuperImage(atlas.findRegion("exit_up"),atlas.findRegion("exit_down"));
        leaveButton.x = 719f;
        leaveButton.y = 404f;
        currentStage.addActor(leaveButton);

        leaveButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage sp) {

                // Unlike the other buttons, leaving pops this screen instead of replacing it.
                Assets.game.screenPop();
            }
        });

        doClickListener();
    }

    private void doClickListener(){
        cardBagButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage sp) {
                // Replaces this screen with the library screen, wrapped in the same loading
                // transition the other buttons use.
                TransitionScreenLoading ts = new TransitionScreenLoading(1,new CardLibraryScreen(null));
                Assets.game.screenReplace(ts);
            }
        });

        combineButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage sp) {

                TransitionScreenLoading ts = new TransitionScreenLoading(1,new CardCombineScreen());
                Assets.game.screenReplace(ts);
            }
        });

        equipButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage sp) {

                TransitionScreenLoading ts = new TransitionScreenLoading(1,new CardEquipAndInfoScreen());
                Assets.game.screenReplace(ts);
            }
        });

    }

    private void initMoneyLabels(){
        // Local style that shadows the brown field so the balance figures render in white on the
        // money backgrounds.
        Label.LabelStyle style = new Label.LabelStyle(Assets.font,Color.WHITE);
        SuperImage coinBackImage = new SuperImage(atlas.findRegion("money_bg"));
        coinBackImage.x = 10;
        coinBackImage.y = 5;
        currentStage.addActor(coinBackImage);

        SuperImage coinImage = new SuperImage(atlas.findRegion("coin"));
        coinImage.x = coinBackImage.x + 10;
        coinImage.y = 18;
        currentStage.addActor(coinImage);

        // Balances are read once here and later refreshed from DataSource after draw, take and
        // sell results.
        coinLabel = new Label(DataSource.getInstance().getCurrentUser().getCoin() + "",style);
        coinLabel.x = coinImage.x + coinImage.width + 5;
        coinLabel.setScale(0.8f,0.8f);
        // Vertically centres the text on the icon and shifts it 3 px down; a 30-high icon and
        // 20-high text give 18 + 5 - 3 = 20.
        coinLabel.y = coinImage.y + (coinImage.height - coinLabel.getTextBounds().height)/2  -3;
        currentStage.addActor(coinLabel);

        SuperImage moneyBackImage = new SuperImage(atlas.findRegion("money_bg"));
        moneyBackImage.x = 190;
        moneyBackImage.y = 5;
        currentStage.addActor(moneyBackImage);

        SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
        moneyImage.x = moneyBackImage.x + 10;
        moneyImage.y = 18;
        currentStage.addActor(moneyImage);

        moneyLabel = new Label(DataSource.getInstance().getCurrentUser().getMoney() + "",style);
        moneyLabel.x = moneyImage.x + moneyImage.width + 5;
        moneyLabel.setScale(0.8f,0.8f);
        moneyLabel.y = moneyImage.y + (moneyImage.height - moneyLabel.getTextBounds().height)/2 - 3;
        currentStage.addActor(moneyLabel);

        SuperImage payAddImage = new SuperImage(atlas.findRegion("payadd")){
            @Override
            public Actor hit (float x, float y) {

                // Widens the touch area by 18 px on every side, so a 30-wide icon accepts x from
                // -18 to 48.
                return x > -18f && x < width + 18f && y > -18f && y < height + 18f ? this : null;
            }
        };

        payAddImage.setDownColor(Color.GRAY);
        // Positioned relative to the money background so it moves with it.
        payAddImage.x = moneyBackImage.x + 100;
        payAddImage.y = moneyBackImage.y + 10;
        currentStage.addActor(payAddImage);

        payAddImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage sp) {
                TransitionScreenLoading ts = new TransitionScreenLoading(1,new BusinessScreen(BusinessScreen.PageType.PAY));
                Assets.game.screenReplace(ts);
            }
        });
    }

    private void initDrawCardButton(){
        // Both groups start with the current drawType; changeType pushes later switches to them
        // through changeText.
        coinTypeGroup = new DrawCardGroup(atlas,drawType,1);
        coinTypeGroup.x = 436f;
        coinTypeGroup.y = 73f;
        currentStage.addActor(coinTypeGroup);

        moneyTypeGroup = new DrawCardGroup(atlas,drawType,10);
        moneyTypeGroup.x = 582f;
        moneyTypeGroup.y = 73f;
        currentStage.addActor(moneyTypeGroup);
    }

    private void initDrawType(){
        // No down region and empty text; pressed feedback comes only from the gray down color set
        // below, and the hit area is enlarged like the pay button's.
        coinTypeImage = new SuperImage(atlas.findRegion("checkbox"),null, ""){
            @Override
            public Actor hit (float x, float y) {

                return x > -18f && x < width + 18f && y > -18f && y < height + 18f ? this : null;
            }
        };

        coinTypeImage.setDownColor(Color.GRAY);
        coinTypeImage.x = 110f;
        coinTypeImage.y = 87f;
        currentStage.addActor(coinTypeImage);

        coinCheckImage = new Image(atlas.findRegion("right"));
        coinCheckImage.x = coinTypeImage.x;
        coinCheckImage.y = coinTypeImage.y + 3f;
        currentStage.addActor(coinCheckImage);

        Label coinTypeLabel = new Label("銀兩抽取",style);
        coinTypeLabel.setScale(0.8f,0.8f);
        coinTypeLabel.x = coinTypeImage.x + coinTypeImage.width + 12f;
        coinTypeLabel.y = coinTypeImage.y + 5f;
        currentStage.addActor(coinTypeLabel);

        moneyTypeImage = new SuperImage(atlas.findRegion("checkbox"),null, ""){
            @Override
            public Actor hit (float x, float y) {

                return x > -18f && x < width + 18f && y > -18f && y < height + 18f ? this : null;
            }
        };

        moneyTypeImage.setDownColor(Color.GRAY);
        moneyTypeImage.x = 235f;
        moneyTypeImage.y = 87f;
        currentStage.addActor(moneyTypeImage);

        moneyCheckImage = new Image(atlas.findRegion("right"));
        // Hidden at build because drawType starts as COIN.
        moneyCheckImage.visible = false;
        moneyCheckImage.x = moneyTypeImage.x;
        moneyCheckImage.y = moneyTypeImage.y + 3f;
        currentStage.addActor(moneyCheckImage);

        Label moneyTypeLabel = new Label("元寶抽取",style);
        moneyTypeLabel.setScale(0.8f,0.8f);
        moneyTypeLabel.x = moneyTypeImage.x + moneyTypeImage.width + 12f;
        moneyTypeLabel.y = moneyTypeImage.y + 5f;
        currentStage.addActor(moneyTypeLabel);

        doDrawTypeChangeListener();
    }

    /**
     * Sets the field, shows the check mark only on the chosen box, and relabels both draw groups
     * so they match the new currency.
     */
    private void changeType(DataConstant.DrawType type){
        this.drawType = type;
        if(drawType == DataConstant.DrawType.COIN){
            coinCheckImage.visible = true;
            moneyCheckImage.visible = false;
        }else{
            coinCheckImage.visible = false;
            moneyCheckImage.visible = true;
        }
        coinTypeGroup.changeText(drawType);
        moneyTypeGroup.changeText(drawType);
    }

    private void doDrawTypeChangeListener(){
        coinTypeImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage sp) {
                // Re-clicking the active box does nothing, so changeText only runs on a real
                // switch.
                if(drawType != DataConstant.DrawType.COIN){
                    changeType(DataConstant.DrawType.COIN);
                }
            }
        });

        moneyTypeImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage sp) {
                if(drawType != DataConstant.DrawType.MONEY){
                    changeType(DataConstant.DrawType.MONEY);
                }
            }
        });
    }

    @Override
    public void dispose() {
        manager.unload(CardResourcePath.NEWBACKGROUND);
        manager.unload(CardResourcePath.NEWCARDEXTRACT);
        manager.unload(CardResourcePath.CARDSPRITES);
        manager.unload(CardResourcePath.CARDIMAGE);
        manager.dispose();
        currentStage.dispose();
        manager = null;
        currentStage = null;
    }

    @Override
    public void render(float delta) {
        // Clears, advances actions by delta, then draws, so the stage keeps animating while
        // loading goes on underneath.
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        currentStage.act(delta);
        currentStage.draw();
        // The null check comes first because manager is null after dispose. update() advances
        // loading one step per frame and returns true once everything is loaded, and loadFinished
        // makes init run only once.
        if(manager != null && !loadFinished && manager.update() && manager.getProgress() == 1){
            loadFinished = true;
            init();
        }
    }

    /**
     * Removes the previous draw's cells from the stage, then adds one animated cell per drawn
     * card; does nothing while cards is null.
     */
    private void doActionForDrawCard(){
        if(cards != null){
            if(cells != null){
                for(CardCell cell : cells){
                    cell.remove();
                }
                cells.clear();
            }
            // A single card is shown alone near the top centre instead of in the grid.
            if(cards.size() == 1){
                CardCell cell = new CardCell(manager,cards.get(0), CardCell.CardCellType.EXTRACT,"");
                cell.scaleX = 0.3f;
                cell.scaleY = 0.3f;
                cell.x = 359f;
                cell.y = 270f;
                cell.originX = 41f;
                cell.originY = 57f;
                currentStage.addActor(cell);
                // Over one time unit the cell spins four full turns (1440 degrees) about the
                // origin set above, grows from 0.3 to full scale, and fades in, all at once.
                cell.action(Parallel.$(RotateBy.$(360*4,1),ScaleTo.$(1f,1f,1),FadeIn.$(1f)));
                cells.add(cell);
            }else{
                for(int i = 0; i < cards.size(); i++){
                    CardCell cell = new CardCell(manager,cards.get(i), CardCell.CardCellType.EXTRACT,"");
                    cell.scaleX = 0.3f;
                    cell.scaleY = 0.3f;
                    // Grid of five per row, 115 px apart horizontally and 130 px vertically; card
                    // i = 6 goes to x = 115 * 1 + 130 = 245 and y = 320 - 130 * 1 = 190.
                    cell.x = 115*(i%5) + 130;
                    cell.y = 320 - 130*(i/5);
                    cell.originX = 41f;
                    cell.originY = 57f;
                    currentStage.addActor(cell);
                    cell.action(Parallel.$(RotateBy.$(360*4,1),ScaleTo.$(1f,1f,1),FadeIn.$(1f)));
                    cells.add(cell);
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void executeFinishWithResult(Object resultObject, RequestType type) {
        // The base handler runs before this screen reacts to the result.
        super.executeFinishWithResult(resultObject, type);
        switch (type){
            case kRequestTypeDrawCardNew:
                // Clears the waiting spinner before the cells appear.
                JackCircle.removeCircle(currentStage);
                cards = (List<Card>) resultObject;
                // The drawn cards are this screen's info, which a drawn card's 領取/出售 sends along.
                CardNewExtractGroup.setScreenInfo(new TakeCardScreenInfo());
                CardNewExtractGroup.getCardScreenInfo().setTempCards(cards);
                // The draw may have spent either currency, so both balances are refreshed.
                coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin()+"");
                moneyLabel.setText(DataSource.getInstance().getCurrentUser().getMoney()+"");
                doActionForDrawCard();
                break;
            case kRequestTypePickCard:
            case kRequestTypeSellCard:
                // The result is the taken or sold card's id; its cell leaves and the alert's touch lock ends.
                for (CardCell cell : cells)
                    if (cell.getCard().getUniqueID() == (Integer) resultObject)
                        cell.remove();
                // Only the coin balance is refreshed after a take or sell.
                coinLabel.setText(DataSource.getInstance().getCurrentUser().getCoin()+"");
                currentStage.getRoot().touchable = true;
                break;
        }
    }

    @Override
    public void executeFailWithMessage(String errorMessage, RequestType type) {
        super.executeFailWithMessage(errorMessage, type);
        // Error messages "1" and "2" show no hint; any other text is shown with JackHint, called
        // with 3.
        if(!errorMessage.equals("1")&&!errorMessage.equals("2")){
            JackHint.getInstance(errorMessage).show(3,currentStage);
        }
        // Clears both the spinner attached to the stage and any spinner kept in the field, so no
        // spinner stays on screen after the failure.
        JackCircle.removeCircle(currentStage);
        if (jackCircle!=null) {
            jackCircle.remove();
            jackCircle = null;
        }
        // Restores input on the whole stage, whichever request failed.
        currentStage.getRoot().touchable = true;
    }

    @Override
    public void willShow() {
        // Loads only when no manager exists: on first show and after dispose. A screen shown again
        // without being disposed keeps its loaded stage.
        if(manager == null){
            load();
        }
        super.willShow();
    }
}
