/*
 * Builds a scene2d actor for a hero shown before battle: an idle sprite inside an offset inner
 * group, a shadow drawn under it, a hidden dialog bubble and, in two constructors, a name label.
 * Callers drive it with move, which turns the hero toward the target, plays the walk frames and
 * slides the group with MoveTo, then returns to the idle frames through wait(true) when the slide
 * completes. say shows the bubble on the stage for a timed fade, and reduceHpEffect pops a rising
 * number above the hero. The faceTo flag is shared state: turnLR changes it, and move, wait and
 * say read it to decide the mirroring of new frames and where the bubble goes.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.HeroValueSprite;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;

import java.util.List;

public class MyHeroSprite extends Group {

	/**
	 * The two facing values passed to turnLR; atlas frames are mirrored horizontally only when
	 * facing right.
	 */
	private static final boolean FACE_RIGHT = true; // 面向右
	private static final boolean FACE_LEFT = false; // 面向左


	/**
	 * Used by move(x, y); a 500-pixel trip takes 500 / 250 = 2 seconds.
	 */
	private static final float DEFAULT_MOVE_SPEED = 250; // 移动速度像素/秒
	/**
	 * True means facing right. Set by the constructors and turnLR, and read each time new wait or
	 * walk frames are built.
	 */
	private boolean faceTo; // 面向

	private AssetManager assetManager;
	private Stage stage;
	private TextureAtlas textureAtlas;

	private SpriteImage heroImage;

	private Image heroShadowImage; // 英雄影子
	
	/**
	 * Set true when move starts and cleared only by the MoveTo completion listener.
	 */
	public boolean isMoving;
	/** 标识Hero正在在说话 */
	public boolean isTalking; 
	private DialogSprite dialogSprite; // 对话语句
	
	public Label nameLabel;
	/**
	 * 用于让英雄图片放在像普通Image放在舞台一样中心边缘和实际Sprite边缘一致
	 * 更重要的是再添加其它actor组件的时候避免将实际动画Sprite也压缩 让动画无改动
	 */
	private Group heroGroup;
	
	/**
	 * The current damage or heal popup, kept so the next call can remove it before adding another.
	 */
	private HeroValueSprite m_loseHpSprite;

	/**
	 * Loads the hero's atlas synchronously (finishLoading blocks until all queued assets are
	 * loaded), but the shadow atlas at the fixed path must already be loaded, since
	 * AssetManager.get throws for unloaded assets. No name label is made, so nameLabel stays null;
	 * Front is unboxed into faceTo, so null throws.
	 */
	public MyHeroSprite(Boolean Front, BattleHero copyHero, AssetManager assetManager, Stage stage) {
		this.stage = stage;
		this.faceTo = Front;

		this.assetManager = assetManager;

		assetManager.load(
				copyHero.getHeroInfo().getTextureNameWithoutSuffix(),
				TextureAtlas.class);
		assetManager.finishLoading();

		textureAtlas = assetManager.get(
				copyHero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
		
		// Frame index 1 of the "wait" regions is the still frame shown until an animation is
		// started.
		Sprite firstSprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(firstSprite, Scaling.stretch, 4);

		heroGroup = new Group();
		// Facing right mirrors this first frame and shifts the inner group to x = -69; facing left
		// uses -98. These are the same offsets turnLR applies later.
		if (faceTo) {
			firstSprite.flip(true, false);
			heroGroup.x = -69;
			heroGroup.y = -26;
		} else {
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		// The group's size comes from the hero image; reduceHpEffect places its popup from these
		// values.
		width = heroImage.width;
		height = heroImage.height;

		heroShadowImage = new Image(assetManager.get(
				"msgdata/data/fighting/fight.txt", TextureAtlas.class)
				.findRegion("heroShadow"));
		heroShadowImage.x = -20;
		heroShadowImage.y = -55;
		heroShadowImage.scaleX = 0.7f;
		heroShadowImage.scaleY = 0.7f;
		// Inserted before heroGroup so the shadow is drawn first, under the hero.
		addActorBefore(heroGroup, heroShadowImage);

		dialogSprite = new DialogSprite(this.assetManager, Front);
		// Alpha 0 keeps the bubble invisible until say fades it in.
		dialogSprite.color.a = 0f;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		addActor(dialogSprite);
	}
	
	/**
	 * Uses the current user's hero from DataSource and, unlike the first constructor, does not
	 * load its atlas, so it must already be loaded. Also adds a name label with that hero's name.
	 */
	public MyHeroSprite(Boolean Front, AssetManager assetManager, Stage stage) 
	{
		this.stage = stage;
		this.faceTo = Front;

		this.assetManager = assetManager;

		textureAtlas = assetManager.get(
				DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
		Sprite firstSprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(firstSprite, Scaling.stretch, 4);

		heroGroup = new Group();
		if (faceTo) {
			firstSprite.flip(true, false);
			heroGroup.x = -69;
			heroGroup.y = -26;
		} else {
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		width = heroImage.width;
		height = heroImage.height;

		// 影子
		heroShadowImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("heroShadow"));
		heroShadowImage.x = -20;
		heroShadowImage.y = -55;
		heroShadowImage.scaleX = 0.7f;
		heroShadowImage.scaleY = 0.7f;
		addActorBefore(heroGroup, heroShadowImage);

		dialogSprite = new DialogSprite(this.assetManager, Front);
		dialogSprite.color.a = 0f;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		addActor(dialogSprite);
		
		// 名字
		String name = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName();
		nameLabel = new Label(name,new Label.LabelStyle(Assets.font, Color.WHITE));
		nameLabel.x = 10;
		// The label sits 5 pixels above the top of the hero image.
		nameLabel.y = heroImage.height + 5;
		addActor(nameLabel);
	}

	/**
	 * Takes the atlas name directly; that atlas must already be loaded, and no name label is made.
	 */
	public MyHeroSprite(String textureNameWithoutSuffix, Boolean Front, AssetManager assetManager, Stage stage) {
		this.stage = stage;
		this.faceTo = Front;

		this.assetManager = assetManager;
		textureAtlas = assetManager.get(
				textureNameWithoutSuffix, TextureAtlas.class);
		Sprite firstSprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(firstSprite, Scaling.stretch,
				4);
		
		heroGroup = new Group();
		if (faceTo) {
			firstSprite.flip(true, false);
			heroGroup.x = -69;
			heroGroup.y = -26;
		} else {
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		width = heroImage.width;
		height = heroImage.height;

		heroShadowImage = new Image(assetManager.get(
				"msgdata/data/fighting/fight.txt", TextureAtlas.class)
				.findRegion("heroShadow"));
		heroShadowImage.x = -20;
		heroShadowImage.y = -55;
		heroShadowImage.scaleX = 0.7f;
		heroShadowImage.scaleY = 0.7f;
		addActorBefore(heroGroup, heroShadowImage);

		dialogSprite = new DialogSprite(this.assetManager, Front);
		dialogSprite.color.a = 0f;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		addActor(dialogSprite);
	}

	
	/**
	 * Same setup as the first constructor, but for a Hero, plus a label showing the caller's
	 * heroName.
	 */
	public MyHeroSprite(boolean Front, Hero copyHero, AssetManager assetManager, Stage currentStage, String heroName) {
		this.stage = currentStage;
		this.faceTo = Front;

		this.assetManager = assetManager;

		assetManager.load(copyHero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
		assetManager.finishLoading();

		textureAtlas = assetManager.get(
				copyHero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);

		Sprite firstSprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(firstSprite, Scaling.stretch, 4);
		
		heroGroup = new Group();
		if (faceTo) {
			firstSprite.flip(true, false);
			heroGroup.x = -69;
			heroGroup.y = -26;
		} else {
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		width = heroImage.width;
		height = heroImage.height;

		heroShadowImage = new Image(assetManager.get(
				"msgdata/data/fighting/fight.txt", TextureAtlas.class)
				.findRegion("heroShadow"));
		heroShadowImage.x = -20;
		heroShadowImage.y = -55;
		heroShadowImage.scaleX = 0.7f;
		heroShadowImage.scaleY = 0.7f;
		addActorBefore(heroGroup, heroShadowImage);

		dialogSprite = new DialogSprite(this.assetManager, Front);
		dialogSprite.color.a = 0f;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		addActor(dialogSprite);
		
		// 名字
		nameLabel = new Label(heroName,new Label.LabelStyle(Assets.font, Color.WHITE));
		nameLabel.x = 10;
		nameLabel.y = heroImage.height + 5;
		addActor(nameLabel);
	}

	/**
	 * With false nothing happens. With true it cancels the actions on the image and on this group,
	 * including a running MoveTo, builds fresh "wait" frames mirrored when facing right and plays
	 * them. Fresh sprites are created each call, so earlier flips are never applied twice.
	 */
	public void wait(boolean clearAndReset) {

		if (clearAndReset) {
			heroImage.clearActions();
			clearActions();
			List<Sprite> sprites = textureAtlas.createSprites("wait");
			if (faceTo) {
				for (int i = 0; i < sprites.size(); i++) {
					sprites.get(i).flip(true, false);
				}
			}
			GivMeTxturesNShakeUrBody animation = GivMeTxturesNShakeUrBody
					.$(sprites.toArray(new Sprite[0]), 0, 0.2f);
			heroImage.action(animation);
		}

	}

	public void move(float x, float y) {

		isMoving = true;
		// Facing changes only when x changes; a purely vertical move keeps the old facing. Turning
		// happens before the frames are built, so their mirroring matches the new direction.
		if (x > this.x)
			turnLR(FACE_RIGHT);
		if (x < this.x)
			turnLR(FACE_LEFT);
		heroImage.clearActions();
		// Cancels any earlier move so two MoveTo actions never run on this group at once.
		clearActions();
		List<Sprite> sprites = textureAtlas.createSprites("walk");
		if (faceTo) {
			for (int i = 0; i < sprites.size(); i++) {
				sprites.get(i).flip(true, false);
			}
		}
		GivMeTxturesNShakeUrBody animation = GivMeTxturesNShakeUrBody.$(
				sprites.toArray(new Sprite[0]), 0, 0.2f);
		heroImage.action(animation);

		// Duration is straight-line distance over speed: from (100, 50) to (400, 450) the distance
		// is 500, giving 2 seconds. A move to the current point takes 0 seconds.
		MoveTo move = MoveTo.$(x, y, (new Vector2(this.x, this.y).dst(x, y))
				/ DEFAULT_MOVE_SPEED);
		// When the slide ends, clear isMoving and switch back to the idle frames.
		move.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action arg0) {
				isMoving = false;
				MyHeroSprite.this.wait(true);
			}
		});
		action(move);
	}

	/**
	 * @param x
	 *            目标x坐标
	 * @param y
	 *            目标y坐标
	 * @param speed
	 *            移动速度 像素/秒
	 */
	public void move(float x, float y, float speed) {

		isMoving = true;
		if (x > this.x)
			turnLR(FACE_RIGHT);
		if (x < this.x)
			turnLR(FACE_LEFT);
		heroImage.clearActions();
		clearActions();
		List<Sprite> sprites = textureAtlas.createSprites("walk");
		if (faceTo) {
			for (int i = 0; i < sprites.size(); i++) {
				sprites.get(i).flip(true, false);
			}
		}
		GivMeTxturesNShakeUrBody animation = GivMeTxturesNShakeUrBody.$(
				sprites.toArray(new Sprite[0]), 0, 0.2f);
		heroImage.action(animation);

		MoveTo move = MoveTo.$(x, y,
				(new Vector2(this.x, this.y).dst(x, y)) / speed);
		move.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action arg0) {
				isMoving = false;
				MyHeroSprite.this.wait(true);
			}
		});
		action(move);
	}

	/**
	 * 说话
	 * @param text 说话的内容
	 */
	public void say(String text) {
		// 对话框加到舞台上显示
		stage.addActor(dialogSprite);
		// The bubble is placed in stage coordinates from this group's position. Facing right, it
		// starts 0.7 of the image width to the right; facing left, its right end lands 30 pixels
		// past x, using the bubble background length.
		if (faceTo) {
			dialogSprite.x = x + Math.abs(heroImage.width) * 0.7f;
			dialogSprite.y = y + 80;
		} else {
			dialogSprite.x = x - dialogSprite.getTalkBgLength() + 30;
			dialogSprite.y = y + 80;
		}

		isTalking = true;
		dialogSprite.setText(text);
		FadeIn fadeIn = FadeIn.$(0.3f);
		// A zero-distance MoveBy serves as a 1.1-second hold, so the whole sequence lasts 0.3 +
		// 1.1 + 0.3 = 1.7 seconds.
		MoveBy stop = MoveBy.$(0, 0, 1.1f);
		FadeOut fadeOut = FadeOut.$(0.3f);
		Sequence sequence = Sequence.$(fadeIn, stop, fadeOut); // 组合
		// Once faded out, clear isTalking and take the bubble off the stage.
		sequence.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action arg0) {
				isTalking = false;
				stage.removeActor(dialogSprite);
			}
		});

		dialogSprite.action(sequence);
	}
	
	/**
	 * 转身面向左或者右。
	 * 
	 * @param faceTo
	 *            true 面向右 false 面向左
	 */
	public void turnLR(boolean faceTo) {
		// Only shifts the inner group and records the facing; current frames are not mirrored, so
		// the new facing shows once move or wait(true) builds new frames.
		if (faceTo) { // 面向右
			heroGroup.x = -69;
			heroGroup.y = -26;
		} else {
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		this.faceTo = faceTo;
	}
	
	/**
	 * 显示减血特效 或者加血
	 * @param loseHp 减血请传正数，加血请传负数
	 */
	public void reduceHpEffect(int loseHp)
	{
		// The previous popup is marked for removal so only the newest shows. A value of -15 shows
		// "+15", 20 shows "-20", and 0 shows nothing.
		if(m_loseHpSprite!=null)
		{
			m_loseHpSprite.markToRemove(true);
			m_loseHpSprite = null;
		}
		
		// 减血是零 不显示特效
		if(loseHp < 0)
			m_loseHpSprite = new HeroValueSprite("+"+-loseHp, assetManager);
		else if(loseHp>0)
			m_loseHpSprite = new HeroValueSprite("-"+loseHp, assetManager);
		
		// Both facing branches use the same spot, so for a 200 by 180 group the popup sits at (70,
		// 120) either way.
		if(m_loseHpSprite!=null)
		{
			if (faceTo) {
				m_loseHpSprite.x = width/2 - 30;
				m_loseHpSprite.y = height - 60;
			} else {
				m_loseHpSprite.x = width/2 - 30;
				m_loseHpSprite.y = height - 60;
			}
			
			m_loseHpSprite.scaleX = 0.6f;
			m_loseHpSprite.scaleY = 0.6f;
			addActor(m_loseHpSprite);
			// Rises 40 pixels while fading in for 0.3 seconds, holds 0.3 seconds, then fades out
			// over 0.3 seconds, 0.9 seconds in all.
			Action action = Sequence.$(
					Parallel.$(MoveBy.$(0, 40, 0.3f), FadeIn.$(0.3f)),
					MoveBy.$(0,0,0.3f),
					FadeOut.$(0.3f)
					);
			m_loseHpSprite.action(action);
		}
	}
	

}
