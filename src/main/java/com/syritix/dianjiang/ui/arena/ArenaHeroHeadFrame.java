/*
 * Builds a strip of rival head icons for the arena screen: a background image with one HeroHead
 * per rival, laid out left to right. The rivals are sorted by rank, highest rank value first, and
 * that sort reorders the list the caller passed in.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.entity.RivalInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArenaHeroHeadFrame extends Group {
    private ArenaLayer arenaLayer;
    private List<RivalInfo> rivalInfos;
    private List<HeroHead> heroHeads;
    private Image backImage;

    public ArenaHeroHeadFrame(ArenaLayer arenaLayer, List<RivalInfo> rivalInfos) {
        setArenaLayer(arenaLayer);
        this.rivalInfos = rivalInfos;
        heroHeads = new ArrayList<HeroHead>();
        this.backImage = new Image(ArenaScreen.assetManager.get("msgdata/data/arena/arena.txt", TextureAtlas.class).findRegion("HeroBG"));
        // Descending by rank: for example, ranks 3, 1, 2 become 3, 2, 1. Equal ranks compare as 0.
        Collections.sort(rivalInfos, new Comparator<RivalInfo>() {
            @Override
            public int compare(RivalInfo o1, RivalInfo o2) {
                return o1.getRank()<o2.getRank()?1:o1.getRank()>o2.getRank()?-1:0;
            }
        });
        for (int i = 0; i < rivalInfos.size(); i++) {
            RivalInfo rivalInfo = rivalInfos.get(i);
            HeroHead hero = new HeroHead(this, rivalInfo);
            heroHeads.add(hero);
        }
        // The background is added before the heads, so it is drawn beneath them.
        addActor(backImage);

        for (int i = 0; i < heroHeads.size(); i++) {
            HeroHead temp = heroHeads.get(i);
            // Heads sit 87 units apart starting at x = 28. For example, the third head (i = 2)
            // goes at x = 28 + 174 = 202.
            temp.x = 28 + (i * 87);
            temp.y = 13;
            addActor(temp);
        }

    }

    /**
     * Returns the live list itself, so changes made by callers affect this frame's list.
     */
    public List<HeroHead> getHeroHeads() {
        return heroHeads;
    }

    public void setHeroHeads(List<HeroHead> heroHeads) {
        this.heroHeads = heroHeads;
    }

    public void setArenaLayer(ArenaLayer arenaLayer) {
        this.arenaLayer = arenaLayer;
    }

    public ArenaLayer getArenaLayer() {

        return arenaLayer;
    }
}
