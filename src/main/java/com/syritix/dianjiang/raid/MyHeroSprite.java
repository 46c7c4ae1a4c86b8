/*
 * Builds a stage actor for a raid hero, and can make it walk, idle, speak and show HP changes. The
 * constructors differ only in how they find the hero's texture atlas and whether they add a name
 * label. Each one layers a shadow behind an inner group holding the animated image, and adds a
 * dialog bubble that starts fully transparent. move() turns the hero toward its target, plays walk
 * frames during a timed MoveTo, then calls wait(true) to go back to the idle loop. say() and
 * reduceHpEffect() run timed fade sequences on separate child actors.
 */
package com.syritix.dianjiang.raid;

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

public class MyHeroSprite extends Group{
	
	/**
	 * Facing flags: left uses the atlas frames as stored, and right uses them mirrored
	 * horizontally.
	 */
	private static final boolean FACE_LEFT = false;
	private static final boolean FACE_RIGHT = true;
	
	/**
	 * Used by the two-argument move, so the travel time grows with the distance.
	 */
	private static final float DEFAULT_MOVE_SPEED = 250f;//默认移动速度 pixel/sec
	
	private Stage stage;
	/**
	 * Decides whether newly created animation frames get flipped. turnLR updates it before move
	 * builds its walk frames.
	 */
	private boolean faceTo;
	private AssetManager assetManager;
	private TextureAtlas textureAtlas;
	
	private Group heroGroup;
	private SpriteImage heroImage;
	private Image heroShadowImage;
	
		
	private DialogSprite dialogSprite;
	
	/**
	 * Public flags that callers can poll. They are set when a speech or move starts and cleared by
	 * that sequence's completion listener.
	 */
	public boolean isTalking;
	public boolean isMoving;
	
	public Label nameLabel;
	
	public MyHeroSprite(Boolean faceTo, BattleHero hero, AssetManager assetManager, Stage stage){
		this.stage = stage;
		this.faceTo = faceTo;
		this.assetManager = assetManager;
		// Queues the hero atlas and blocks until every queued asset has loaded, so the get below
		// can find it.
		assetManager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);//在这里load一遍保证加载
		assetManager.finishLoading();
		textureAtlas = assetManager.get(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
		
		
		// Frame index 1 of the "wait" region is the still pose shown until an animation action is
		// attached.
		Sprite sprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(sprite, Scaling.stretch, 4);
		heroGroup = new Group();
		
		if(faceTo == FACE_RIGHT) {
			sprite.flip(true, false);
			// The inner group is shifted by a different x for each facing so the mirrored image
			// stays over the same spot. turnLR repeats these offsets.
			heroGroup.x = -69;
			heroGroup.y = -26;
		}else{
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		
		
		// This actor takes its size from the hero image. reduceHpEffect positions its popup from
		// these values.
		width = heroImage.width;
		height = heroImage.height;
		
		//组件的阴影.....
		heroShadowImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("heroShadow"));
		heroShadowImage.x = -20f;
		heroShadowImage.y = -55f;
		heroShadowImage.scaleX = 0.7F;
		heroShadowImage.scaleY = 0.7F;
		// Adding the shadow before heroGroup makes it draw underneath the hero.
		addActorBefore(heroGroup, heroShadowImage);
		
		//添加 交谈Sprite
		dialogSprite = new DialogSprite(assetManager, this.faceTo);
		// Alpha 0 keeps the bubble invisible until say fades it in.
		dialogSprite.color.a = 0;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		
		
		addActor(dialogSprite);
	}
	
	public MyHeroSprite(Boolean faceTo, AssetManager assetManager, Stage stage){
		this.stage = stage;
		this.faceTo = faceTo;
		this.assetManager = assetManager;
		// Uses the current user's hero atlas without loading it, so that atlas must already be in
		// the AssetManager or get throws.
		textureAtlas = assetManager.get(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
		
		
		Sprite sprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(sprite, Scaling.stretch, 4);
		heroGroup = new Group();
		
		if(faceTo == FACE_RIGHT) {
			sprite.flip(true, false);
			heroGroup.x = -69;
			heroGroup.y = -26;
		}else{
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		
		
		width = heroImage.width;
		height = heroImage.height;
		
		//组件的阴影.....
		heroShadowImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("heroShadow"));
		heroShadowImage.x = -20f;
		heroShadowImage.y = -55f;
		heroShadowImage.scaleX = 0.7F;
		heroShadowImage.scaleY = 0.7F;
		addActorBefore(heroGroup, heroShadowImage);
		
		//添加 交谈Sprite
		dialogSprite = new DialogSprite(assetManager, this.faceTo);
		dialogSprite.color.a = 0;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		
		
		addActor(dialogSprite);
		nameLabel = new Label(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
		nameLabel.x = 10;
		// Places the label 5 pixels above the top of the hero image.
		nameLabel.y = heroImage.height+5;

		
		addActor(nameLabel);
	}
	
	public MyHeroSprite(String path, Boolean faceTo, AssetManager assetManager, Stage stage){
		this.stage = stage;
		this.faceTo = faceTo;
		this.assetManager = assetManager;
		// The atlas at path, and the fight atlas used for the shadow, must already be loaded.
		textureAtlas = assetManager.get(path, TextureAtlas.class);
		
		
		Sprite sprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(sprite, Scaling.stretch, 4);
		heroGroup = new Group();
		
		if(faceTo == FACE_RIGHT) {
			sprite.flip(true, false);
			heroGroup.x = -69;
			heroGroup.y = -26;
		}else{
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		
		
		width = heroImage.width;
		height = heroImage.height;
		
		//组件的阴影.....
		heroShadowImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("heroShadow"));
		heroShadowImage.x = -20f;
		heroShadowImage.y = -55f;
		heroShadowImage.scaleX = 0.7F;
		heroShadowImage.scaleY = 0.7F;
		addActorBefore(heroGroup, heroShadowImage);
		
		//添加 交谈Sprite
		dialogSprite = new DialogSprite(assetManager, this.faceTo);
		dialogSprite.color.a = 0;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		
		
		addActor(dialogSprite);
	}
	
	public MyHeroSprite(boolean faceTo, Hero hero, AssetManager assetManager, Stage currentStage, String name) {
		this.stage = currentStage;
		this.faceTo = faceTo;
		this.assetManager = assetManager;
		assetManager.load(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);//在这里load一遍保证加载
		assetManager.finishLoading();
		textureAtlas = assetManager.get(hero.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
		
		
		Sprite sprite = textureAtlas.createSprite("wait", 1);
		heroImage = new SpriteImage(sprite, Scaling.stretch, 4);
		heroGroup = new Group();
		
		if(faceTo == FACE_RIGHT) {
			sprite.flip(true, false);
			heroGroup.x = -69;
			heroGroup.y = -26;
		}else{
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		
		heroGroup.addActor(heroImage);
		addActor(heroGroup);
		
		
		width = heroImage.width;
		height = heroImage.height;
		
		//组件的阴影.....
		heroShadowImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("heroShadow"));
		heroShadowImage.x = -20f;
		heroShadowImage.y = -55f;
		heroShadowImage.scaleX = 0.7F;
		heroShadowImage.scaleY = 0.7F;
		addActorBefore(heroGroup, heroShadowImage);
		
		//添加 交谈Sprite
		dialogSprite = new DialogSprite(assetManager, this.faceTo);
		dialogSprite.color.a = 0;
		dialogSprite.scaleX = 0.9f;
		dialogSprite.scaleY = 0.9f;
		
		
		addActor(dialogSprite);
		
		
		// The label shows the name passed in, not the hero's own name.
		nameLabel = new Label(name, new Label.LabelStyle(Assets.font, Color.WHITE));
		nameLabel.x = 10;
		nameLabel.y = heroImage.height+5;
		
		addActor(nameLabel);
	}


	/**
	 * With hold false this does nothing. With hold true it drops the running animations and any
	 * move on this actor, then loops freshly created "wait" frames, mirrored when facing right.
	 */
	public void wait(boolean hold){
		if(hold){
			heroImage.clearActions();
			clearActions();
			List<Sprite> sprites = textureAtlas.createSprites("wait");
			if(faceTo) for(int i = 0;i < sprites.size(); i++) sprites.get(i).flip(true, false);
			// Same frame-animation settings as the walk cycle in move.
			GivMeTxturesNShakeUrBody waitAction = GivMeTxturesNShakeUrBody.$(sprites.toArray(new Sprite[0]), 0, 0.2f);
			heroImage.action(waitAction);
		}
		
	}

	
	/**
	 * Duration is distance divided by DEFAULT_MOVE_SPEED. For example, going from (0,0) to
	 * (300,400) covers 500 pixels, which takes 500/250 = 2 seconds. When x equals the current x,
	 * the facing is left unchanged.
	 */
	public void move(float x, float y){
		isMoving = true;
		if(x > this.x) turnLR(FACE_RIGHT);
		if(x < this.x) turnLR(FACE_LEFT);
		heroImage.clearActions();
		// Clearing first means a new move replaces any walk or idle already running on this actor.
		clearActions();
		List<Sprite> sprites = textureAtlas.createSprites("walk");
		// The frames are built after turnLR, so their flip matches the new facing.
		if(faceTo) for(int i = 0;i < sprites.size(); i++) sprites.get(i).flip(true, false);
		GivMeTxturesNShakeUrBody walkAction = GivMeTxturesNShakeUrBody.$(sprites.toArray(new Sprite[0]), 0, 0.2f);
		heroImage.action(walkAction);
		float duration = new Vector2(this.x, this.y).dst(x, y)/DEFAULT_MOVE_SPEED;
		MoveTo move = MoveTo.$(x, y, duration);
		move.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action arg0) {
				isMoving = false;				
				// Reaching the target switches the hero back to the looping idle animation.
				MyHeroSprite.this.wait(true);
			}
		});
		action(move);
	}
	/**
	 * Same as move(x, y), but travel time is distance divided by speed, so speed must be positive
	 * for a finite duration.
	 */
	public void move(float x, float y, float speed){
		isMoving = true;
		if(x > this.x) turnLR(FACE_RIGHT);
		if(x < this.x) turnLR(FACE_LEFT);
		heroImage.clearActions();
		clearActions();
		List<Sprite> sprites = textureAtlas.createSprites("walk");
		if(faceTo) for(int i = 0;i < sprites.size(); i++) sprites.get(i).flip(true, false);
		GivMeTxturesNShakeUrBody walkAction = GivMeTxturesNShakeUrBody.$(sprites.toArray(new Sprite[0]), 0, 0.2f);
		heroImage.action(walkAction);
		float duration = new Vector2(this.x, this.y).dst(x, y)/speed;
		MoveTo move = MoveTo.$(x, y, duration);
		move.setCompletionListener(new OnActionCompleted() {
			@Override
			public void completed(Action arg0) {
				isMoving = false;
				MyHeroSprite.this.wait(true);
			}
		});
		action(move);
	}
	
	public void say(String text){
		// The bubble is added to the stage, so the coordinates below are computed from this
		// actor's x and y rather than relative to it.
		stage.addActor(dialogSprite);
		if(faceTo){
			// Facing right puts the bubble to the right of the hero. Facing left places it so it
			// ends 30 pixels past the hero's x, using the bubble's background length.
			dialogSprite.x = x+Math.abs(heroImage.width)*0.7f;
			dialogSprite.y = y+80f;
		}else{
			dialogSprite.x = x-dialogSprite.getTalkBgLength()+30f;
			dialogSprite.y = y+80f;
		}
		isTalking = true;
		dialogSprite.setText(text);
		FadeIn fadeIn = FadeIn.$(0.3f);
		
		// A MoveBy of zero distance works as a 1.1-second hold. Fade in, hold and fade out total
		// 1.7 seconds before the listener runs.
		MoveBy move0 = MoveBy.$(0f, 0f, 1.1f);
		FadeOut fadeOut = FadeOut.$(0.3f);
		Sequence sequence = Sequence.$(fadeIn,move0,fadeOut);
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
	 * Only moves the inner group and records the facing. The frames already playing are not
	 * re-flipped; the next call to move or wait builds new frames with the matching flip.
	 */
	public void turnLR(boolean lr){
		if(lr==FACE_RIGHT){
			heroGroup.x = -69;
			heroGroup.y = -26;
		}else{
			heroGroup.x = -98;
			heroGroup.y = -26;
		}
		
		faceTo = lr;
	}
	
	/**
	 * 英雄损失HP效果
	 * @param hp
	 */
	private HeroValueSprite m_loseHpSprite;
	/**
	 * Only one popup is kept: the previous one is marked for removal first. A negative hp shows a
	 * gain, so -15 shows "+15". A positive value shows a loss, and zero shows nothing.
	 */
	public void reduceHpEffect(int hp){
		if(m_loseHpSprite != null) {
			m_loseHpSprite.markToRemove(true);
			m_loseHpSprite = null;
		}
		
		// Nothing is created for hp 0, so the null check below skips the animation.
		if(hp < 0)
			m_loseHpSprite = new HeroValueSprite("+"+(-hp),assetManager);
		else if(hp > 0)
			m_loseHpSprite = new HeroValueSprite("-"+hp,assetManager);
		
		if(m_loseHpSprite != null){
			if(faceTo == FACE_RIGHT){
				// The popup sits 30 pixels left of the horizontal centre and 60 pixels below the
				// top. Both facing branches use the same position.
				m_loseHpSprite.x = width/2f-30f;
				m_loseHpSprite.y = height-60f;
			}else{
				m_loseHpSprite.x = width/2f-30f;
				m_loseHpSprite.y = height-60f;
			}
			m_loseHpSprite.scaleX = 0.6f;
			m_loseHpSprite.scaleY = 0.6f;
			addActor(m_loseHpSprite);
			// The popup rises 40 pixels while fading in over 0.3 seconds, holds for 0.3 seconds,
			// then fades out over 0.3 seconds.
			m_loseHpSprite.action(
					Sequence.$(
							Parallel.$(
									MoveBy.$(0f, 40f, 0.3f),FadeIn.$(0.3f)),
							MoveBy.$(0f, 0f, 0.3f),FadeOut.$(0.3f)));
		}
	}
	
}
