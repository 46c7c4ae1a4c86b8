/*
 * Builds a panel showing one of the current user's battle lists (multi, hero or super, chosen by
 * the AssistInfoType passed in) as BattleInfoUnit tiles in a horizontally scrolling two-row table,
 * with top and bottom bars and a text title that matches the type. initGroup first queues and
 * synchronously loads the button, star and map-atlas assets, because each BattleInfoUnit fetches
 * them from the same AssetManager with get while it is being constructed. The lists are read from
 * the DataSource singleton's current user on every access, and each unit receives the type and the
 * AssistInfo so it can set up its own counter and click behaviour.
 */
package com.syritix.dianjiang.ui.maincity.assistant;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.entity.Battle;

public class BattleInfoGroup extends Group {
    private Table container;

    private AssetManager manager;

    private Image mainBarImage;
    private Image mainBarBottomImage;

    private Label titleImage;
    /**
     * Selects which of the user's three battle lists is shown and which title text is used.
     */
    private AssistInfo.AssistInfoType assistInfoType;

    private AssistInfo assistInfo;

    //Constructor
    public BattleInfoGroup(AssetManager manager, AssistInfo.AssistInfoType type, AssistInfo assistInfo){
        this.width = 450;
        this.height = 505;
        this.manager = manager;
        this.assistInfoType = type;
        this.assistInfo = assistInfo;


        initGroup();
    }

    private void initGroup(){
        // Removes an earlier container before rebuilding; on the first call, from the constructor,
        // it is still null.
        if (container !=null){
            container.remove();
            container = null;
        }

        container = new Table();
        container.width = 460;
        container.height = 254;
        container.x = 39;
        container.y = 35;
        addActor(container);
        container.getTableLayout().debug();

        Table table = new Table();
        // left() aligns the tiles to the left, and overscroll is forced on the horizontal axis
        // only, matching the sideways scroll.
        table.left();
        FlickScrollPane scroll = new FlickScrollPane(table);
        scroll.setForceOverscroll(true, false);
        container.add(scroll).expand().fill();

        manager.load("msgdata/data/assist/battlebutton.png", Texture.class);
        manager.load("msgdata/data/assist/battlebuttonpressed.png",Texture.class);
        manager.load("msgdata/data/assist/greybattlebutton.png",Texture.class);
        manager.load("msgdata/data/assist/star.png", Texture.class);
        manager.load("msgdata/data/battleselection/mapall.txt", TextureAtlas.class);
        // Must complete before the loops below, because every BattleInfoUnit reads these textures
        // and the atlas with get.
        manager.finishLoading();

        // battles are laid out in two rows, breaking after the middle one
        if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeMultiBattles){
            for (int i = 0; i < DataSource.getInstance().getCurrentUser().getMultiBattles().size(); i++){
                BattleInfoUnit multiBattle = new BattleInfoUnit(this.manager, DataSource.getInstance().getCurrentUser().getMultiBattles().get(i), AssistInfo.AssistInfoType.kAssistInfoTypeMultiBattles, this.assistInfo);
                table.add(multiBattle);
                // The break comes after the tile at index size/2. With 5 battles, 5/2 = 2, so
                // indices 0 to 2 fill the first row and 3 and 4 the second. With 4 battles the
                // split is 3 and 1, and a single battle ends its row at once.
                if (i == DataSource.getInstance().getCurrentUser().getMultiBattles().size()/2){
                    table.row();
                }
            }
        }else if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeHeroBattles){
            // Same layout and break rule as the multi-battle branch, applied to the hero list.
            for (int i = 0; i < DataSource.getInstance().getCurrentUser().getHeroBattles().size(); i++){
                BattleInfoUnit multiBattle = new BattleInfoUnit(this.manager, DataSource.getInstance().getCurrentUser().getHeroBattles().get(i), AssistInfo.AssistInfoType.kAssistInfoTypeHeroBattles, this.assistInfo);
                table.add(multiBattle);
                if (i == DataSource.getInstance().getCurrentUser().getHeroBattles().size()/2){
                    table.row();
                }
            }
        }else if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeSuperBattles){
            // Same layout and break rule again, applied to the super list.
            for (int i = 0; i < DataSource.getInstance().getCurrentUser().getSuperBattles().size(); i++){
                BattleInfoUnit multiBattle = new BattleInfoUnit(this.manager, DataSource.getInstance().getCurrentUser().getSuperBattles().get(i), AssistInfo.AssistInfoType.kAssistInfoTypeSuperBattles, this.assistInfo);
                table.add(multiBattle);
                if (i == DataSource.getInstance().getCurrentUser().getSuperBattles().size()/2){
                    table.row();
                }
            }
        }

        manager.load("msgdata/data/maincity/mainbar.png",Texture.class);
        manager.finishLoading();
        mainBarImage = new Image(manager.get("msgdata/data/maincity/mainbar.png",Texture.class));
        mainBarBottomImage = new Image(manager.get("msgdata/data/maincity/mainbar.png",Texture.class));
        manager.load("msgdata/data/maincity/assistanttext.png",Texture.class);
        manager.finishLoading();

        // The title is a text label in Assets.liFont with one fixed colour shared by all three
        // types; only its text depends on the type.
        if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeMultiBattles){
            titleImage = new Label("多人戰役", new Label.LabelStyle(Assets.liFont, new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f)));
        }else if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeHeroBattles){
            titleImage = new Label("英雄戰役", new Label.LabelStyle(Assets.liFont, new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f)));
        }else if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeSuperBattles){
            titleImage = new Label("卓越英雄戰役", new Label.LabelStyle(Assets.liFont, new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f)));
        }
        mainBarImage.x = 25;
        mainBarImage.y = 297;

        mainBarBottomImage.x = 25;
        mainBarBottomImage.y = 30;
        mainBarImage.scaleX = 0.7f;
        mainBarBottomImage.scaleX = 0.7f;

        // Position and scale are set after the branch, so all three titles share them.
        titleImage.x = 220;
        titleImage.y = 305;
        titleImage.scaleX = 0.9f;
        titleImage.scaleY = 0.9f;

        if (assistInfoType == AssistInfo.AssistInfoType.kAssistInfoTypeSuperBattles){
            // The super-battle title is six characters long against four for the others, so it
            // starts further left.
            titleImage.x = 200;
        }

        addActor(mainBarImage);
        addActor(mainBarBottomImage);
        addActor(titleImage);
    }


}
