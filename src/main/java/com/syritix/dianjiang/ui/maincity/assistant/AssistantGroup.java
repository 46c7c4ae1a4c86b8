/*
 * Builds a fixed-size panel that lists one AssistantItem per entry of the AssistInfo's open
 * functions in a vertically scrolling column, framed by two bar images and a title image. The
 * constructor stores its collaborators and calls setFeatureOpen on the AssistInfo before
 * initGroup, so the loop over getOpenFunctions sees the info as it stands after that call. Each
 * item is given this group, the shared AssetManager and the same AssistInfo.
 */
package com.syritix.dianjiang.ui.maincity.assistant;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.util.JackAlert;

public class AssistantGroup extends Group {
    private Table container;

    private AssetManager manager;
    public JackAlert jackAlert;

    private Image mainBarImage;
    private Image mainBarBottomImage;

    private Image titleImage;

    private AssistInfo assistInfo;

    //Constructor
    public AssistantGroup(JackAlert jackAlert, AssetManager manager, AssistInfo assistInfo){
        this.width = 450;
        this.height = 505;
        this.assistInfo = assistInfo;
        this.manager = manager;
        this.jackAlert = jackAlert;

        assistInfo.setFeatureOpen();

        initGroup();
    }

    private void initGroup(){
        // Drops an earlier container so a repeated call does not stack a second list; on the first
        // call, from the constructor, it is still null.
        if (container !=null){
            container.remove();
            container = null;
        }


        container = new Table();
        container.width = 530;
        container.height = 234;
        container.x = 2;
        container.y = 48;
        addActor(container);
        container.getTableLayout().debug();



        Table table = new Table();
        table.top();
        // The items go into an inner table wrapped in a scroll pane: top() keeps a short list
        // pinned to the top, and overscroll is forced on the vertical axis only.
        FlickScrollPane scroll = new FlickScrollPane(table);
        scroll.setForceOverscroll(false, true);
        container.add(scroll).expand().fill();

        // One row per open function, in list order; an empty list leaves the scroll pane blank.
        for (int i = 0; i < assistInfo.getOpenFunctions().size(); i++){
            AssistantItem assistantItem = new AssistantItem(this, manager, this.assistInfo, this.assistInfo.getOpenFunctions().get(i));
            table.add(assistantItem);
            table.row();
        }

        manager.load("msgdata/data/maincity/mainbar.png",Texture.class);
        // finishLoading blocks until the queued texture is ready, which get requires; both bar
        // images share that one texture.
        manager.finishLoading();
        mainBarImage = new Image(manager.get("msgdata/data/maincity/mainbar.png",Texture.class));
        mainBarBottomImage = new Image(manager.get("msgdata/data/maincity/mainbar.png",Texture.class));
        manager.load("msgdata/data/maincity/assistanttext.png",Texture.class);
        manager.finishLoading();
        titleImage = new Image(manager.get("msgdata/data/maincity/assistanttext.png",Texture.class));
        mainBarImage.x = 25;
        mainBarImage.y = 297;

        mainBarBottomImage.x = 25;
        mainBarBottomImage.y = 30;
        // Only scaleX is set, so both bars shrink to 70 percent of their width and keep their full
        // height.
        mainBarImage.scaleX = 0.7f;
        mainBarBottomImage.scaleX = 0.7f;

        titleImage.x = 220;
        titleImage.y = 305;
        titleImage.scaleX = 0.9f;
        titleImage.scaleY = 0.9f;

        addActor(mainBarImage);
        addActor(mainBarBottomImage);
        addActor(titleImage);
    }


}
