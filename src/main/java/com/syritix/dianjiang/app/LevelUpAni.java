/*
 * Plays the hero level-up animation and keeps the hero's level and experience in step with gained
 * experience and with level-up reminders held in the current user's reminder cache. `isLevelUp`
 * and `doLevelUpAction` both go through `getRemiderLevel`, which either applies levels and
 * experience parsed from reminders or adds the gained experience. `levelUpAni` builds the
 * animation from two texture atlases kept in a lazily created static `AssetManager`, so later runs
 * reuse the loaded atlases. The animation chains its steps through action completion listeners,
 * each step adding or removing actors in the given group.
 */
package com.syritix.dianjiang.app;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.SuperImage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LevelUpAni {
	private static AssetManager manager;
	/**
	 * Only a hero below level 100 is handled; at 100 or above nothing changes, not even the
	 * experience. The result compares current experience plus `gainExp` against the total for the
	 * next level before `getRemiderLevel` changes either value, so it is based on the old state,
	 * not on what the reminders set.
	 */
	public static boolean isLevelUp(long gainExp) {
		boolean isLevelUp = false;
		if(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < 100){
			long nextLevelExp = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel((DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() + 1)).getTotalLevelExp();
			if(DataSource.getInstance().getCurrentUser().getHeroUser().getExp() + gainExp > nextLevelExp){
				isLevelUp = true;
			}
			getRemiderLevel(gainExp);
		}
		return isLevelUp;
	}
	//等级发生变化时播放升级动画
	public static void doLevelUpAction(Group addToGroup){
		// A zero gain means `getRemiderLevel` adds no experience, so this is true only when a hero
		// level-up reminder sets a level different from the current one.
		if(getRemiderLevel(0)){
			levelUpAni(addToGroup);
		}
	}
	public static void levelUpAni(final Group addToGroup){
		if(manager == null){
			manager = new AssetManager();
		}
		// Both atlases are queued only if absent, and `finishLoading` then blocks until they are
		// ready, so the `get` calls below cannot fail for lack of loading.
		if(!manager.isLoaded("msgdata/data/battleselection/levelup.txt")){
			manager.load("msgdata/data/battleselection/levelup.txt", TextureAtlas.class);
		}
		if(!manager.isLoaded("msgdata/data/battleselection/levelupright.txt")){
			manager.load("msgdata/data/battleselection/levelupright.txt", TextureAtlas.class);
		}
		manager.finishLoading();
		
		final TextureAtlas levelUpAtlas = manager.get("msgdata/data/battleselection/levelup.txt", TextureAtlas.class);
		final SuperImage levelupLeft = new SuperImage(levelUpAtlas.findRegion("levelupleft"));
		levelupLeft.scaleX = 0.75f;
		levelupLeft.scaleY = 0.75f;
		levelupLeft.x = 0;
		// Vertical centring assumes a 480-high screen, and the 800 used for x below assumes an
		// 800-wide one; the right banner starts at x = 900, off the right edge.
		levelupLeft.y = (480 - levelupLeft.height) / 2;
		addToGroup.addActor(levelupLeft);
		final SuperImage levelup = new SuperImage(levelUpAtlas.findRegion("levelup", 1));
		levelup.scaleX = 0.75f;
		levelup.scaleY = 0.75f;
		levelup.x = (800 - levelup.width) / 2;
		levelup.y = (480 - levelup.height) / 2;
		final SuperImage levelupRight = new SuperImage(levelUpAtlas.findRegion("levelupright"));
		levelupRight.scaleX = 0.75f;
		levelupRight.scaleY = 0.75f;
		levelupRight.x = 900;
		levelupRight.y = (480 - levelupRight.height) / 2;
		addToGroup.addActor(levelupRight);
		// Both side banners slide to the horizontal centre in 0.3 s; the centre image is added
		// only when the right one arrives, and the left one is removed when it arrives.
		levelupLeft.action(MoveTo.$((800 - levelupLeft.width) / 2, levelupLeft.y , 0.3f).setCompletionListener(new OnActionCompleted(){
			@Override
			public void completed(Action arg0) {
				levelupLeft.remove();
			}
		}));
		levelupRight.action(MoveTo.$((800 - levelupRight.width) / 2, levelupRight.y , 0.3f).setCompletionListener(new OnActionCompleted(){
			@Override
			public void completed(Action arg0) {
				levelupRight.remove();				
				addToGroup.addActor(levelup);
			}
		}));
		final TextureAtlas levelUpRightAtlas = manager.get("msgdata/data/battleselection/levelupright.txt", TextureAtlas.class);
		// Frames "levelup" 1 to 16 from the second atlas make up the frame sequence played beneath
		// the centre image.
		final TextureRegion[] levelUpTRs = new TextureRegion[16];
		for(int i = 0;i < levelUpTRs.length;i++){
			levelUpTRs[i] = levelUpRightAtlas.findRegion("levelup", i + 1);
		}
		// After 0.2 s the centre image switches to frame 2 and a second image, 20 px lower, plays
		// the 16 frames; the centre image is removed when that sequence completes.
		levelup.action(Delay.$(0.2f).setCompletionListener(new OnActionCompleted(){
			@Override
			public void completed(Action arg0) {
				levelup.setRegion(levelUpAtlas.findRegion("levelup", 2));
				final SuperImage levelupRight = new SuperImage(levelUpTRs[0]);
				levelupRight.x = levelup.x;
				levelupRight.y = levelup.y - 20;
				addToGroup.addActor(levelupRight);
				levelupRight.action(GivMeTxturesNShakeUrBody.$(levelUpTRs, 1, 0.2f).setCompletionListener(new OnActionCompleted(){
					@Override
					public void completed(Action arg0) {
						levelup.remove();
					}
				}));
			}
		}));
	}
	/**
	 * 升级后的等级与经验值在这里操作
	 */
	private static boolean getRemiderLevel(long gainExp) {
		int currentLevel = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
		Map<Integer, List<Reminder>> map = DataSource.getInstance().getCurrentUser().getReminderCache();
		Iterator<List<Reminder>> iterator = map.values().iterator();
		boolean isLevelUp = false;
		while(iterator.hasNext()){
			List<Reminder> list = iterator.next();
			for(int i = 0;i < list.size();i ++){
				Reminder reminder = list.get(i);
				if(reminder.getType() == DataConstant.ReminderType.HEROLEVELUP){
					String content = reminder.getContent();
					String[] splitBySymbol = content.split(",");
					String levelString = splitBySymbol[0];
					String expString = splitBySymbol[1];
					String[] levelSplit = levelString.split(":");
					String[] expSplit = expString.split(":");
					// For content such as {"level":"12","exp":340}, the split on "," gives
					// {"level":"12" and "exp":340}; splitting each on ":" and trimming gives level
					// 12 (first and last characters dropped) and exp 340 (last character dropped).
					int level = Integer.valueOf(levelSplit[1].substring(1, levelSplit[1].length() - 1));
					int exp = Integer.valueOf(expSplit[1].substring(0, expSplit[1].length() - 1));
					DataSource.getInstance().getCurrentUser().getHeroUser().setLevel(level);
					DataSource.getInstance().getCurrentUser().getHeroUser().setExp(exp);
					isLevelUp = true;
				}
			}
		}
		// Gained experience is added only when no reminder was applied, because a reminder already
		// carries the resulting experience.
		if(!isLevelUp && gainExp != 0){
			DataSource.getInstance().getCurrentUser().getHeroUser().setExp(DataSource.getInstance().getCurrentUser().getHeroUser().getExp() + gainExp);
		}
		return currentLevel != DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
	}
}
