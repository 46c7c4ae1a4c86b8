/*
 * Builds a newbie-guide overlay as a scene2d Group. A 0.7-alpha black mask covers the screen, with
 * fully transparent circle or rectangle holes punched into it, an optional arrow or
 * animated-finger hint, and optional text boxes. An init method must run first: it sets lightType,
 * touchType and remindType, draws the mask into a Pixmap, puts it on the sprite, then calls
 * loadRemindAni to place the hint relative to the hole. touchDown tests the touch against the hole
 * bounds and, on a hit, hands the stored listener to the sprite. Text-box and finger assets load
 * on demand through the group's own AssetManager, which removeResource unloads.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

/**
 * 这是一个Group,根据不同的参数,change为不同的形状提供提示
 */
public class NewGuideLightGroup extends Group {
	/**
	 * Centre of the circular hole or top-left corner of the rectangular hole, in stage
	 * coordinates. It is also the reference point for hint placement and for the hit tests in
	 * touchDown.
	 */
	private Vector2 lightPosition;
	private float lightRadius;
	private LightType lightType;  //type of light
	private SuperImage sprite;
	/**
	 * Mask texture. Each init call creates a new one for the sprite.
	 */
	private Texture renderTexture;
	private Vector2 rectangleWithAndHeight;
	private RemindType remindType;
	/**
	 * Filled by loadFingerAmini with 15 atlas regions named "new", indices 1 to 15.
	 */
	private TextureRegion[] fingerAmini;//手指动画
	private SuperImage remiderImage;//提示图片
	
	/**
	 * Per-instance manager. Assets load synchronously through finishLoading and are released only
	 * by removeResource.
	 */
	protected AssetManager assetManager = new AssetManager();
	
	public enum LightType{NONE ,CIRCLE ,RECTANGLE}
	/**
	 * Selects which hit test touchDown runs. FULLSCREEN runs none, so the listener is never handed
	 * to the sprite.
	 */
	public enum TouchType{FULLSCREEN ,CIRCLE ,RECTANGLE}
	public enum RemindType{NONE ,ARROW ,FINGER} //提示有两种样式:1.箭头 2.手指动画
	
	//洞口边框颜色
	private Color circleColor;
	
	private SuperImage textBox;//对话框
	private Label textLabel;//对话label
	private TextureRegion textBoxRegion;
	//挖多个洞时的位置和半径
	private List<Vector2> positions;
	/**
	 * Parallel to positions: radiuses.get(i) is the radius of the hole at positions.get(i).
	 */
	private List<Float> radiuses;
	
	private SuperImage.SuperListener listener;
	/**
	 * Starts as FULLSCREEN. The single-hole init methods switch it to CIRCLE or RECTANGLE, and
	 * setTouchedType can override it afterwards.
	 */
	public TouchType touchType = TouchType.FULLSCREEN;
	
	public NewGuideLightGroup() {
		this(null);
	}
	
	public NewGuideLightGroup(String name) {
		super("name");
	}
	
	public void initWithCircleLight(Vector2 lightPositionArg,float radiusArg,RemindType remindType) {
		initWithCircleLight(lightPositionArg, radiusArg,remindType,null);
	}
	
	/**
	 * A non-null color draws a ring of that color on the hole's edge. Each call adds another mask
	 * sprite without removing an earlier one.
	 */
	public void initWithCircleLight(Vector2 lightPositionArg,float radiusArg,RemindType remindType,Color color) {
		circleColor = color;
		lightPosition = lightPositionArg;
		lightRadius = radiusArg;
		lightType = LightType.CIRCLE;
		touchType = TouchType.CIRCLE;
		this.remindType = remindType;
		
		initActor();
	}
	
	/**
	 * 只画几个圆,不画其他的,不画提示文字
	 */
	public void initWithMoreCircleLight(List<Vector2> positions,List<Float> radiuses) {
		// Draws every hole at full size on a 1024x512 mask, with none of the quarter-scale used by
		// initActor, and always uses finger hints, one per hole. touchType is not touched, so it
		// stays FULLSCREEN unless set elsewhere.
		this.positions = positions;
		this.radiuses = radiuses;
		lightType = LightType.CIRCLE;
		remindType = RemindType.FINGER;
		
		Pixmap pixmap = new Pixmap(1024, 512, Pixmap.Format.RGBA8888);
		pixmap.setColor(0.0f,0.0f,0.0f,0.7f);//alpha 0.7
		pixmap.fill();
		pixmap.setColor(0.f, 0.f, 0.f, 0.f); // this is r,g,b,a according to a 0 -> 1 range
		// With blending off, the transparent color replaces mask pixels. Under normal blending,
		// drawing alpha 0 would leave the black unchanged. The call is static, so the mode stays
		// None for later Pixmap drawing too.
		Pixmap.setBlending(Pixmap.Blending.None);
		
		for (int i = 0; i < positions.size(); i++) {
			Vector2 position = positions.get(i);
			// Flips y between the bottom-left stage origin and the top-down pixmap rows. y + 256 +
			// 256 - 2y = 512 - y, so y = 100 draws at row 412.
			pixmap.fillCircle((int) position.x, (int) position.y + 256
					+ (int) (256 - 2*position.y), 
					(int) radiuses.get(i).floatValue());
		}
		
		renderTexture = new Texture(pixmap, true); 
		pixmap.dispose();
		// Unlike the sprite in initActor, this one does not override touchDown.
		sprite = new SuperImage(new TextureRegion(renderTexture)){
		};
		sprite.x = 0;
		sprite.y = 0;
		addActor(sprite);
		// Because positions is now non-null, loadRemindAni places one finger per hole instead of a
		// single hint.
		loadRemindAni();
	}
	
	public void initWithRectangleLight(Vector2 lightPositionArg,Vector2 rectangleWithAndHeightArg ,RemindType remindType) {
		initWithRectangleLight(lightPositionArg, rectangleWithAndHeightArg,remindType, null);
	}
	
	public void initWithRectangleLight(Vector2 lightPositionArg,Vector2 rectangleWithAndHeightArg ,RemindType remindType,Color color) {
		lightPosition = lightPositionArg;
		rectangleWithAndHeight = rectangleWithAndHeightArg;
		lightType = LightType.RECTANGLE;
		this.remindType = remindType;
		touchType = TouchType.RECTANGLE;
		circleColor = color;
		
		initActor();
	}
	
	/**
	 * 创建rendertexture,并把texture用到actor上,actor满屏.
	 * 
	 * rendertexture是在左下角的,所以需要换坐标系
	 */
	private void initActor() {
		//缩放4倍
		Pixmap pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA8888);
		// The 256x256 mask is shown at 4x scale, covering 1024x1024 stage units, so every position
		// and size below is divided by 4.
		pixmap.setColor(0.0f,0.0f,0.0f,0.7f);//alpha 0.7
		pixmap.fill();
		pixmap.setColor(0.f, 0.f, 0.f, 0.f); // this is r,g,b,a according to a 0 -> 1 range
		Pixmap.setBlending(Pixmap.Blending.None);
		
		switch (lightType) {
		case CIRCLE:
			// Flips y to pixmap rows: y/4 + 64 + (192 - 2*y/4) is about 256 - y/4. For the centre
			// (588.28125, 162.5) and radius 100, the casts truncate before dividing: x = 588/4 =
			// 147, row = 40 + 64 + 110 = 214, radius = 25.
			pixmap.fillCircle((int)lightPosition.x/4, (int)lightPosition.y/4 + 64
					+ (int) (192-2*lightPosition.y/4),(int)lightRadius/4);
			if (circleColor != null) {
				pixmap.setColor(circleColor);
				pixmap.drawCircle((int)lightPosition.x/4, (int)lightPosition.y/4 + 64
						+ (int) (192-2*lightPosition.y/4),(int)lightRadius/4);
			}
			break;
		case RECTANGLE:
			// The flipped y is the top row of fillRectangle, so lightPosition.y is the rectangle's
			// top edge in stage coordinates, and the hole extends downward by its height.
			pixmap.fillRectangle((int)lightPosition.x/4, (int)lightPosition.y/4 + 64
					+ (int) (192-2*lightPosition.y/4), (int)rectangleWithAndHeight.x/4, (int)rectangleWithAndHeight.y/4);
			if (circleColor != null) {
				pixmap.setColor(circleColor);
				pixmap.drawRectangle((int)lightPosition.x/4, (int)lightPosition.y/4 + 64
						+ (int) (192-2*lightPosition.y/4), (int)rectangleWithAndHeight.x/4, (int)rectangleWithAndHeight.y/4);
			}
			break;

		default:
			break;
		}
		
		// No mipmaps here. Linear filtering smooths the 4x upscale.
		renderTexture = new Texture(pixmap);
		renderTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		pixmap.dispose();
		sprite = new SuperImage(new TextureRegion(renderTexture)){
			//接受所有的触摸事件,使下层触摸失效
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		sprite.scaleX = 4f;
		sprite.scaleY = 4f;
		sprite.x = 0;
		sprite.y = 0;
		// Added before loadRemindAni, so the hint actors are later children and draw above the
		// mask.
		addActor(sprite);
		loadRemindAni();
	}
	
	/**
	 * 游戏引导界面的文字提示框
	 * @param text 要显示的文字
	 * @param isFlip 若想左右翻转,则把这个值置为true;
	 * @param remiderPositionArg  提示框坐标
	 * @param size 提示语缩放  x=width*size.x; y=height*size.y;
	 */
	public void setTextBox(String text,boolean isFlip,Vector2 remiderPositionArg,Vector2 size){
		// Only the horizontal flip is exposed. Vertical flip is always false.
		boolean flip[] = {isFlip, false};
		setTextBox(text, flip, remiderPositionArg, size);
	}
	
	
	public void setTextBox(String text,Vector2 remiderPositionArg,Vector2 size){
		setTextBox(text,false,remiderPositionArg,size);	
	}
	
	/**
	 * 游戏引导界面的文字提示框
	 * @param text 要显示的文字
	 * @param isFlip flip[0]表示是否左右翻转,flip[1]表示是否进行上下翻转
	 * @param remiderPositionArg  提示框坐标
	 * @param size 提示语缩放  x=width*size.x; y=height*size.y;
	 */
	public void setTextBox(String text,boolean[] isFlip,Vector2 remiderPositionArg,Vector2 size){
		//创建框
		if (!assetManager.isLoaded("msgdata/data/newbieguide/text.png")) {
			// Loads synchronously on first use; finishLoading blocks until the texture is ready.
			assetManager.load("msgdata/data/newbieguide/text.png", Texture.class);
			assetManager.finishLoading();
		}
		// A fresh region on every call means the flip below starts from an unflipped state instead
		// of toggling an earlier flip.
		textBoxRegion = new TextureRegion(assetManager.get("msgdata/data/newbieguide/text.png", Texture.class));
		
		// Any previous box and label are removed first, so repeated calls replace them rather than
		// stacking.
		if (textBox != null) {
			textBox.remove();
			textBox = null;
		}
		textBox = new SuperImage(textBoxRegion);
		
		//创建text
		if (textLabel != null) {
			textLabel.remove();
			textLabel = null;
		}
		textLabel = new Label(text, new Label.LabelStyle(Assets.font, Color.BLACK));
		textLabel.setScale(0.8f, 0.8f);
		
		addActor(textBox);
		addActor(textLabel);
		textBox.scaleX = size.x;
		textBox.scaleY = size.y;
		
		textBoxRegion.flip(isFlip[0], isFlip[1]);
		textBox.x = remiderPositionArg.x;
		textBox.y = remiderPositionArg.y;
		
		// The condition reduces to isFlip[1]. A vertically flipped box gets a 20-unit top margin,
		// otherwise 10. For example, y = 50, box height 100, size.y = 1 and label height 30 gives
		// a label y of 100 or 110.
		if ((!isFlip[0] && isFlip[1]) || (isFlip[0] && isFlip[1]) ) {
			textLabel.x = remiderPositionArg.x + 20;
			textLabel.y = remiderPositionArg.y + textBox.height*size.y -20 - textLabel.height;
		}else {
			textLabel.x = remiderPositionArg.x + 20;
			textLabel.y = remiderPositionArg.y + textBox.height*size.y -10 - textLabel.height;
		}
	}
	
	/**
	 * 新手观念文字信息框
	 * @param position
	 */
	public void setXiaoChanTextBox(Vector2 position) {
		setXiaoChanTextBox(false, position, null);
	}
	
	/**
	 * 
	 * @param isFlip 是否左右翻转
	 * @param position 位置坐标,提示框放在偏移(-10,-40)处
	 * @param size 缩放,为null时不缩放
	 */
	public void setXiaoChanTextBox(boolean isFlip,Vector2 position,Vector2 size) {
		// Same on-demand synchronous load as the text box, with a different image.
		if (!assetManager.isLoaded("msgdata/data/newbieguide/generalremider.png")) {
			assetManager.load("msgdata/data/newbieguide/generalremider.png", Texture.class);
			assetManager.finishLoading();
		}
		textBoxRegion = new TextureRegion(assetManager.get("msgdata/data/newbieguide/generalremider.png", Texture.class));
		if (textBox != null) {
			textBox.remove();
			textBox = null;
		}
		textBox = new SuperImage(textBoxRegion);
		addActor(textBox);
		if (size != null) {
			textBox.scaleX = size.x;
			textBox.scaleY = size.y;
		}
		
		if (isFlip) {
			textBoxRegion.flip(true, false);
		}
		
		textBox.x = position.x -10;
		textBox.y = position.y -40;
	}
	
	/**
	 * Builds the hint for remindType. A single hint is kept in remiderImage and positioned by
	 * lightType. Multi-hole fingers are added directly and not kept.
	 */
	private void loadRemindAni() {
		TextureRegion[] remiderTextureRegions = null;	
		switch (remindType) {
		case NONE:
			remiderImage = null;
			remiderTextureRegions = null;
			break;
		case ARROW:
			remiderImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/newbieguide/arrow.png")));
			// Loops forever: fade out over 2 s, then fade in over 2 s.
			remiderImage.action(Forever.$(Sequence.$(FadeOut.$(2f), FadeIn.$(2f))));
			break;
		case FINGER:
			loadFingerAmini();
			
			if (positions == null) {
				remiderImage = new SuperImage(fingerAmini[0]);
				remiderTextureRegions = fingerAmini;
				remiderImage.action(GivMeTxturesNShakeUrBody.$(remiderTextureRegions, 0, 0.09f));
			}else {
				for (int i = 0; i < positions.size(); i++) {
					SuperImage remider = new SuperImage(fingerAmini[0]);
					remiderTextureRegions = fingerAmini;
					Vector2 position = positions.get(i);
					remider.x = position.x - remider.width/2;
					// Centres the finger horizontally on the hole and raises it above the edge. At
					// (300, 200) with radius 50 and finger height 80, y = 200 + 50 + 40 - 40 =
					// 250.
					remider.y = position.y + (Float) (radiuses.get(i)) + remider.height/2 -40;
					remider.action(GivMeTxturesNShakeUrBody.$(remiderTextureRegions, 0, 0.09f));
					addActor(remider);
				}
			}
			break;
		}
		//设置提示位置
		if (remiderImage != null) {
			//根据图片位置和圆形位置计算提示符的位置
			switch (lightType) {
			case CIRCLE:
				if (positions == null) {
					remiderImage.x = lightPosition.x -remiderImage.width/2;
					remiderImage.y = lightPosition.y + lightRadius + remiderImage.height/2 -40;
				}
				break;
			case RECTANGLE:
				// Offsets x by half the hint's width to the right of lightPosition rather than
				// centring it. The y offset uses lightRadius.
				remiderImage.x = lightPosition.x + remiderImage.width/2;
				remiderImage.y = lightPosition.y + (lightRadius) + remiderImage.height/2 -40;
				break;
			default:
				break;
			}
			addActor(remiderImage);
		}
	}
	
	private void loadFingerAmini() {
		if (!assetManager.isLoaded(GameResourceName.NEW)) {
			assetManager.load(GameResourceName.NEW, TextureAtlas.class);
			assetManager.finishLoading();
		}
		// findRegion returns null for a missing index, leaving that slot null.
		fingerAmini = new TextureRegion[15];
		
		TextureAtlas newAminiAtlas = assetManager.get(GameResourceName.NEW, TextureAtlas.class);
		for (int i = 0; i < fingerAmini.length; i++) {
			fingerAmini[i] = newAminiAtlas.findRegion("new",i+1);
		}
	}
	
	/**
	 * The listener is only used by touchDown, which hands it to the sprite on a hit.
	 */
	public SuperImage.SuperListener getListener() {
		return listener;
	}

	public void setListener(SuperImage.SuperListener listener) {
		this.listener = listener;
	}

	/**
	 * 判断开始触摸坐标在不在挖洞的边界以内,若是,则给sprite设置点击监听
	 * 
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// The listener is set on the sprite before super.touchDown runs, and the result of
		// super.touchDown is returned whether or not there was a hit.
		switch (touchType) {
		case FULLSCREEN:
			
			break;
		case CIRCLE:
			if (lightPosition != null) {
				// The hit area is the square of half-side 0.7 * radius around the centre, which
				// lies inside the circle. For centre (588, 162) and radius 100, that is x in (518,
				// 658) and y in (92, 232).
				if ((x > lightPosition.x - 0.7*lightRadius 
						&& y > lightPosition.y - 0.7 * lightRadius 
						&& x < lightPosition.x +0.7* lightRadius 
						&& y < lightPosition.y +0.7* lightRadius) 
						|| (x > lightPosition.x - 0.7 *lightRadius
								&& y < lightPosition.y + 0.7*lightRadius
								&& x < lightPosition.x +0.7*lightRadius
								&& y > lightPosition.y -0.7* lightRadius)) {
					if (listener != null) {
						sprite.setClickListener(listener);
					}
				}
			}
			break;
		case RECTANGLE:
			// The hit area is x in (lightPosition.x, lightPosition.x + width) and y in
			// (lightPosition.y - height, lightPosition.y), matching the hole drawn in initActor.
			if ((x > lightPosition.x  && y < lightPosition.y 
					&& x > lightPosition.x  && y > lightPosition.y -rectangleWithAndHeight.y 
					&& x < lightPosition.x + rectangleWithAndHeight.x && y < lightPosition.y 
					&& x < lightPosition.x + rectangleWithAndHeight.x && y > lightPosition.y - rectangleWithAndHeight.y) 
					) {
				sprite.setClickListener(listener);
			}
			break;
		default:
			break;
		}
		
		return super.touchDown(x, y, pointer);
	}
	
	/**
	 * 删除已经加载的资源 
	 */
	public void removeResource() {
		// Each unload is guarded by isLoaded, so entries that were never loaded are skipped.
		if (assetManager.isLoaded("msgdata/data/newbieguide/arrow.txt")) {
			assetManager.unload("msgdata/data/newbieguide/arrow.txt");
		}
		if (assetManager.isLoaded(GameResourceName.NEW)) {
			assetManager.unload(GameResourceName.NEW);
		}
		if (assetManager.isLoaded("msgdata/data/newbieguide/text.png")) {
			assetManager.unload("msgdata/data/newbieguide/text.png");
		}
		if (assetManager.isLoaded("msgdata/data/newbieguide/generalremider.png")) {
			assetManager.unload("msgdata/data/newbieguide/generalremider.png");
		}
	}
	
	/**
	 * 在不改变其他元素的情况下,改变手指的位置
	 * @param position
	 */
	public void setRemiderPosition(Vector2 position) {
		// Requires a single-hole init with ARROW or FINGER. For NONE or the multi-hole init,
		// remiderImage is null.
		remiderImage.x = position.x;
		remiderImage.y = position.y;
	}
	
	/**
	 * 设置屏幕触摸的类型
	 * @param tt
	 */
	public void setTouchedType(TouchType tt) {
		// A change takes effect at the next touchDown.
		this.touchType = tt;
	}
}
