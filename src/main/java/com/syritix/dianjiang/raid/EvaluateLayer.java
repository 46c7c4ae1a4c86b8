/*
 * Builds the post-battle evaluation panel from a FightReport: a title bar, up to three battle
 * goals marked met or failed, a row of hero portraits with an experience gain, a three-star rating
 * and a confirm button. The constructor fills one root Group through a fixed sequence of setup
 * methods and then hands it to the inherited setLayout. Goal definitions come from the local
 * SQLite store for the current user's battle and are matched by sid against the report's goal
 * status. The star lighting and the experience text are animated through scene2d actions, so they
 * only play once the group is updated on a stage. Pressing the button routes either to the lottery
 * or to the reward box on the BattleBonusLayer, and then hides this layer.
 */
package com.syritix.dianjiang.raid;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleResultAlert;
import com.syritix.dianjiang.battle.StarSprite;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.GoalDetail;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 征讨评价界面
 *
 */
public class EvaluateLayer extends BattleResultAlert {



    private Image titleImage; //标题图片
    private Image mainBarImage;
    /**
     * Report whose rank, rewards, formation and goal status drive every part of this panel; the
     * click listener reads it again when the button is pressed.
     */
    private FightReport fightReport;
    /**
     * Layer that takes over when the button is pressed: showLottory or showBox is called on it
     * before this layer hides.
     */
    private BattleBonusLayer battleBonusLayer;

    private Image goalBottomImage;// 目标底图
    private Label battleGoalTextLabel; // 战役目标文字Label
    /**
     * Goal labels per row: row 0 is stored in fieldGoalLabel3, row 1 in fieldGoalLabel2 and row 2
     * in fieldGoalLabel1. Each field keeps only the last label built for its row.
     */
    private Label fieldGoalLabel1;
    private Label fieldGoalLabel2;
    private Label fieldGoalLabel3;
    private Image starBottomImage;

    private Label starEvaTextLabel; //星级评定文本Label

    /**
     * One Group per hero in the formation, each holding a portrait backdrop, the face and an
     * optional exp label.
     */
    private List<Group> heroFaceGroups;  //头像列表
    /**
     * Holds exactly three sprites after setStars, indexed from left to right; only the first rank
     * of them are lit.
     */
    private List<StarSprite> starSprites; //星级列表
    private JackTextButton confirmSuperImage;
    private Image verticalBarImage;

    /**
     * Root container for every actor in this panel; actors are drawn in the order they are added,
     * so later ones appear on top.
     */
    private Group group;


    /**
     * Builds the whole panel at once. The steps below must keep their order, because setHeroFaces
     * and setStars append to lists that are only created just before each of them is called.
     */
    public EvaluateLayer(FightReport fightReport, BattleBonusLayer battleBonusLayer){
        this.fightReport = fightReport;
        this.battleBonusLayer = battleBonusLayer;
        group = new Group();
        // Rank 3 together with a lottery value of 0 is the one case that leads to the lottery; any
        // other rank or lottery value shows a plain confirm.
        if(fightReport.getRank()==3 && fightReport.getFightReward().getLottory()==0) {
            confirmSuperImage = new JackTextButton("前往抽獎",Assets.liFont);
            confirmSuperImage.setText("前往抽獎");
        }
        else{
            confirmSuperImage = new JackTextButton("確認",Assets.liFont);
            confirmSuperImage.setText("確認");
        }
        confirmSuperImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // The same condition is checked again at click time against the same report, so
                // the action taken matches the button text unless the report changed in between.
                if(fightReport.getRank()==3 && fightReport.getFightReward().getLottory()==0) {
                    battleBonusLayer.showLottory();
                }else{
                    battleBonusLayer.showBox();
                }
                // hide is inherited from BattleResultAlert and runs only after the next layer has
                // been told to show.
                hide(1);
            }

        });
        // Places the button in the lower right of the panel, below the star box.
        confirmSuperImage.x = 420.0f;
        confirmSuperImage.y = 23.0f;

        // Background pieces are added first so that the labels and faces added later are drawn
        // above them.
        setBack();
        setGoalsLables();
        heroFaceGroups = new ArrayList<Group>();
        setHeroFaces();
        starSprites = new ArrayList<StarSprite>();
        setStars();
        // Added last so the button sits on top of every other actor in the group.
        group.addActor(confirmSuperImage);
        // Hands the finished group to BattleResultAlert; nothing is added to group after this
        // call.
        setLayout(group);

    }

    /**
     * Title art at 70% scale over the main bar near the top of the panel; both regions are looked
     * up by name in the shared beforebattle atlas.
     */
    private void setBack(){
        titleImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("evaluatetitle"));
        titleImage.x = 225;
        titleImage.y = 298;
        titleImage.scaleX = 0.7f;
        titleImage.scaleY = 0.7f;
        group.addActor(titleImage);


        mainBarImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("mainbar"));
        mainBarImage.x = 10;
        mainBarImage.y = 290;
        group.addActor(mainBarImage);
    }

    /**
     * Builds the star box on the right and schedules the lit stars according to the report's rank.
     */
    private void setStars(){
        // Reuses the goalbottom region at 40% width and 50% height as the backdrop of the star
        // box.
        starBottomImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalbottom"));
        starBottomImage.scaleX = 0.4f;
        starBottomImage.scaleY = 0.5f;
        starBottomImage.x = 375;
        starBottomImage.y = 93;
        group.addActor(starBottomImage);

        // Text color is RGB 1, 229/255 ≈ 0.90 and 138/255 ≈ 0.54, the same pale gold used for the
        // goal heading.
        starEvaTextLabel = new Label("星級評定", new Label.LabelStyle(Assets.liFont, new Color(1, 229f/255f, 138f/255f, 1)));
        starEvaTextLabel.x = 385;
        starEvaTextLabel.y = 165;
        group.addActor(starEvaTextLabel);


        // Three empty star slots 32 units apart: x = 385, 417 and 449, all at y = 110.
        for (int i=0; i<3; i++){
            StarSprite starSprite = new StarSprite(BattleAssetMangerFac.getInstance());
            starSprite.x = 385 + i*32;
            starSprite.y = 110;
            group.addActor(starSprite);
            starSprites.add(starSprite);
        }
        // Only the first rank slots are lit; a rank of 0 schedules nothing and leaves all three
        // stars empty.
        for(int i=0;i<fightReport.getRank();i++){
            // A final local copy, so that each listener captures the sprite for its own iteration.
            final StarSprite starSprite = starSprites.get(i);
            CallAction callAction = CallAction.$();
            callAction.setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    starSprite.showStar();
                }

            });
            // The delay is 1.0 + 0.5*i seconds, so with rank 3 the stars light at 1.0 s, 1.5 s and
            // 2.0 s, one after another from left to right.
            Delay delay = Delay.$(callAction, i*0.5f+1.0f);

            // The timer is attached to the root group, so it only counts down while that group is
            // acted on by its stage.
            group.action(delay);

        }
    }

    /**
     * Builds one portrait group per hero and lays the row out centered in the upper middle of the
     * panel.
     */
    private void setHeroFaces(){

        // Heroes are visited in whatever order the formation map's key set yields; the keys
        // themselves are used only for the lookup.
        for(int i : fightReport.getHeroFormation().keySet()){
            Hero hero = fightReport.getHeroFormation().get(i);
            Image faceBottomImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("herofacebottom"));
            // load followed by finishLoading blocks until the face texture is available, so the
            // get on the next line can return it. This happens once per hero on the calling
            // thread.
            BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getFaceImageName(), Texture.class);
            BattleAssetMangerFac.getInstance().finishLoading();
            // The face sits inside the backdrop at offset (10, 9).
            Image heroFaceImage = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(hero.getHeroInfo().getFaceImageName(), Texture.class)));
            heroFaceImage.x = 10;
            heroFaceImage.y = 9;

            // Every hero shows the same value from getGroupFightReward, not a per-hero amount.
            final Label label = new Label("+"+fightReport.getGroupFightReward().getExp(), new Label.LabelStyle(Assets.font, Color.WHITE));
            label.x = 40;
            label.y = 10;
            // The label starts fully transparent. The parallel action fades it in over 0.8 s while
            // lifting it 10 units, from y = 10 to y = 20.
            label.color.a = 0;
            label.action(Parallel.$(FadeIn.$(0.8f), MoveBy.$(0, 10, 0.8f)));

            // Child order sets the drawing order: backdrop, then face, then the exp label on top.
            Group group2 = new Group();
            group2.addActor(faceBottomImage);
            group2.addActor(heroFaceImage);
            // A zero exp gain shows no label at all, even though the label and its action were
            // already built.
            if(fightReport.getGroupFightReward().getExp()!=0){
                group2.addActor(label);
            }
            heroFaceGroups.add(group2);

        }
        // Centers the row around x = 272 with 90 units per portrait. For 3 heroes j = 1.5, giving
        // x = 137, 227 and 317; for 4 heroes j = 2, giving x = 92, 182, 272 and 362.
        float j = heroFaceGroups.size()/2.0f;
        for(int i=0;i<heroFaceGroups.size();i++){
            Group face = heroFaceGroups.get(i);
            face.x = 272 - (j-i)*90;
            // All portraits share y = 190, above both the goal panel and the star panel.
            face.y = 190;
            group.addActor(face);
        }
    }

    /**
     * Draws one row per battle goal for the current battle, colored by whether the report marks
     * that goal as met.
     */
    private void setGoalsLables() {
        // goalbottom is stretched to 110% width and 80% height to form the goal panel on the left.
        goalBottomImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalbottom"));

        goalBottomImage.scaleX = 1.1f;
        goalBottomImage.scaleY = 0.8f;

        goalBottomImage.x = 50;
        goalBottomImage.y = 62;
        group.addActor(goalBottomImage);

        battleGoalTextLabel = new Label("戰役目標", new Label.LabelStyle(Assets.liFont, new Color(1, 229f/255f, 138f/255f, 1)));
        battleGoalTextLabel.x = 55;
        battleGoalTextLabel.y = 165;
        group.addActor(battleGoalTextLabel);

        // Goals come from the local database by the current user's battle ID, not from the report,
        // so the report's statuses must belong to that same battle for any row to appear.
        int battleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
        List<BattleGoal> list = SQLiteDataBaseHelper.getInstance().getBattleGoalsWithBid(battleID);

        // Row layout: text at x = 63, count at 63 + 150 = 213 and icon at 63 + 260 = 323. Row i
        // sits at y = 74 + 25*i, so rows 0, 1 and 2 land at 74, 99 and 124, with the first goal at
        // the bottom.
        float goalLabelPosX = 63.0f;
        float goalLabelPosY = 74.0f;
        float detailNumOffset = 150.0f;
        float goalImageOffset = 260;
        float offsetY = 25.0f;
        Image goalImage;
        for(int i=0;i<list.size();i++){
            BattleGoal battleGoal = list.get(i);
            // Each goal is compared with every status entry. A goal with no matching sid draws
            // nothing, and two entries with the same sid draw the row twice at the same spot.
            for(int j: fightReport.getGoalStatus().keySet()){
                GoalDetail goalDetail = fightReport.getGoalStatus().get(j);
                // Only indices 0 to 2 have cases, so goals after the third are read but never
                // drawn. The three cases differ only in the field that receives the label.
                switch(i){
                    case 0:
                        if(battleGoal.getSid() == goalDetail.getSid()){
                            // State 1 means the goal is met and gives green text with the
                            // goalfinish icon; any other state gives red text with goalfail.
                            if(goalDetail.getState()==1){
                                // Types 5, 6, 8 and 9 also get a progress label built as
                                // num/valueA; for example, num 3 and valueA 5 show "3/5".
                                if(battleGoal.getType()==5 || battleGoal.getType()==6 || battleGoal.getType()==8 || battleGoal.getType()==9){
                                    fieldGoalLabel3 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    fieldGoalLabel3.x = goalLabelPosX;
                                    fieldGoalLabel3.y = goalLabelPosY + i * offsetY;
                                    Label detailNumLabel = new Label(goalDetail.getNum() + "/" + battleGoal.getValueA(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    detailNumLabel.x = goalLabelPosX + detailNumOffset;
                                    detailNumLabel.y = goalLabelPosY+ i * offsetY;

                                    // Text and count are scaled to 70% to fit the panel; the icon
                                    // keeps its full size.
                                    fieldGoalLabel3.setScale(0.7f, 0.7f);
                                    detailNumLabel.setScale(0.7f, 0.7f);

                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY + i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(fieldGoalLabel3);
                                    group.addActor(detailNumLabel);
                                } else {
                                    fieldGoalLabel3 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    fieldGoalLabel3.x = goalLabelPosX;
                                    fieldGoalLabel3.y = goalLabelPosY + i * offsetY;
                                    fieldGoalLabel3.setScale(0.7f, 0.7f);

                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY + i * offsetY;
                                    group.addActor(goalImage);

                                    group.addActor(fieldGoalLabel3);
                                }
                            }else{
                                // Counted types in a failed goal still show how far the counter
                                // got, for example "1/5" in red.
                                if(battleGoal.getType()==5 || battleGoal.getType()==6 || battleGoal.getType()==8 || battleGoal.getType()==9){
                                    fieldGoalLabel3 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.RED));
                                    fieldGoalLabel3.x = goalLabelPosX;
                                    fieldGoalLabel3.y = goalLabelPosY + i * offsetY;
                                    Label detailNumLabel = new Label(goalDetail.getNum() + "/" + battleGoal.getValueA(), new Label.LabelStyle(Assets.font, Color.RED));
                                    detailNumLabel.x = goalLabelPosX + detailNumOffset;
                                    detailNumLabel.y = goalLabelPosY + i * offsetY;

                                    fieldGoalLabel3.setScale(0.7f, 0.7f);
                                    detailNumLabel.setScale(0.7f, 0.7f);

                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY + i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(detailNumLabel);
                                    group.addActor(fieldGoalLabel3);
                                } else {
                                    fieldGoalLabel3 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.RED));
                                    fieldGoalLabel3.x = goalLabelPosX;
                                    fieldGoalLabel3.y = goalLabelPosY + i * offsetY;
                                    fieldGoalLabel3.setScale(0.7f, 0.7f);
                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY +  i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(fieldGoalLabel3);
                                }
                            }
                        }
                        break;
                    // Same layout as row 0, one step higher at y = 99, stored in fieldGoalLabel2.
                    case 1:
                        if(battleGoal.getSid() == goalDetail.getSid()){
                            if(goalDetail.getState()==1){
                                if(battleGoal.getType()==5 || battleGoal.getType()==6 || battleGoal.getType()==8 || battleGoal.getType()==9){
                                    fieldGoalLabel2 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    fieldGoalLabel2.x = goalLabelPosX;
                                    fieldGoalLabel2.y = goalLabelPosY + i * offsetY;


                                    Label detailNumLabel = new Label(goalDetail.getNum() + "/" + battleGoal.getValueA(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    detailNumLabel.x = goalLabelPosX + detailNumOffset;
                                    detailNumLabel.y = goalLabelPosY + i * offsetY;

                                    fieldGoalLabel2.setScale(0.7f, 0.7f);
                                    detailNumLabel.setScale(0.7f, 0.7f);
                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY + i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(detailNumLabel);
                                    group.addActor(fieldGoalLabel2);
                                } else {
                                    fieldGoalLabel2 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    fieldGoalLabel2.x = goalLabelPosX;
                                    fieldGoalLabel2.y = goalLabelPosY + i * offsetY;
                                    fieldGoalLabel2.setScale(0.7f, 0.7f);
                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY + i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(fieldGoalLabel2);
                                }
                            }else{
                                // The failed counted row adds the text before the count here,
                                // which only changes which of two non-overlapping actors is drawn
                                // first.
                                if(battleGoal.getType()==5 || battleGoal.getType()==6 || battleGoal.getType()==8 || battleGoal.getType()==9){
                                    fieldGoalLabel2 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.RED));
                                    fieldGoalLabel2.x = goalLabelPosX;
                                    fieldGoalLabel2.y = goalLabelPosY+ i * offsetY;
                                    Label detailNumLabel = new Label(goalDetail.getNum() + "/" + battleGoal.getValueA(), new Label.LabelStyle(Assets.font, Color.RED));
                                    detailNumLabel.x = goalLabelPosX + detailNumOffset;
                                    detailNumLabel.y = goalLabelPosY+ i * offsetY;
                                    fieldGoalLabel2.setScale(0.7f, 0.7f);
                                    detailNumLabel.setScale(0.7f, 0.7f);

                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY +  i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(fieldGoalLabel2);
                                    group.addActor(detailNumLabel);
                                } else {
                                    fieldGoalLabel2 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.RED));
                                    fieldGoalLabel2.x = goalLabelPosX;
                                    fieldGoalLabel2.y = goalLabelPosY+ i * offsetY;
                                    fieldGoalLabel2.setScale(0.7f, 0.7f);
                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY +  i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(fieldGoalLabel2);
                                }
                            }
                        }
                        break;
                    // Row 2 sits at y = 124, the top row of the goal panel, and is stored in
                    // fieldGoalLabel1.
                    case 2:
                        if(battleGoal.getSid() == goalDetail.getSid()){
                            if(goalDetail.getState()==1){
                                if(battleGoal.getType()==5 || battleGoal.getType()==6 || battleGoal.getType()==8 || battleGoal.getType()==9){
                                    fieldGoalLabel1 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    fieldGoalLabel1.x = goalLabelPosX;
                                    fieldGoalLabel1.y = goalLabelPosY + i * offsetY;

                                    Label detailNumLabel = new Label(goalDetail.getNum() + "/" + battleGoal.getValueA(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    detailNumLabel.x = goalLabelPosX + detailNumOffset;
                                    detailNumLabel.y = goalLabelPosY + i * offsetY;

                                    fieldGoalLabel1.setScale(0.7f, 0.7f);
                                    detailNumLabel.setScale(0.7f, 0.7f);
                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY + i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(detailNumLabel);
                                    group.addActor(fieldGoalLabel1);
                                } else {
                                    fieldGoalLabel1 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.GREEN));
                                    fieldGoalLabel1.x = goalLabelPosX;
                                    fieldGoalLabel1.y = goalLabelPosY + i * offsetY;
                                    fieldGoalLabel1.setScale(0.7f, 0.7f);
                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY + i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(fieldGoalLabel1);
                                }
                            }else{
                                // Failed counted goal in the top row: red text, the count at x =
                                // 213 and the goalfail icon at x = 323.
                                if(battleGoal.getType()==5 || battleGoal.getType()==6 || battleGoal.getType()==8 || battleGoal.getType()==9){
                                    fieldGoalLabel1 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.RED));
                                    fieldGoalLabel1.x = goalLabelPosX;
                                    fieldGoalLabel1.y = goalLabelPosY+ i * offsetY;
                                    Label detailNumLabel = new Label(goalDetail.getNum() + "/" + battleGoal.getValueA(), new Label.LabelStyle(Assets.font, Color.RED));
                                    detailNumLabel.x = goalLabelPosX + detailNumOffset;
                                    detailNumLabel.y = goalLabelPosY+ i * offsetY;
                                    fieldGoalLabel1.setScale(0.7f, 0.7f);
                                    detailNumLabel.setScale(0.7f, 0.7f);

                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY +  i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(detailNumLabel);
                                    group.addActor(fieldGoalLabel1);
                                } else {
                                    fieldGoalLabel1 = new Label(battleGoal.getContent(), new Label.LabelStyle(Assets.font, Color.RED));
                                    fieldGoalLabel1.x = goalLabelPosX;
                                    fieldGoalLabel1.y = goalLabelPosY+ i * offsetY;
                                    fieldGoalLabel1.setScale(0.7f, 0.7f);
                                    goalImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
                                    goalImage.x = goalLabelPosX + goalImageOffset;
                                    goalImage.y = goalLabelPosY +  i * offsetY;
                                    group.addActor(goalImage);
                                    group.addActor(fieldGoalLabel1);
                                }
                            }
                        }
                        break;

                }
            }
        }
    }



}
