/*
 * Builds the audio settings panel for the main city dialog: a mute checkbox, music and
 * sound-effect sliders, each with step arrows on both sides, and "default" and "back" buttons. The
 * constructor loads the settings atlas, creates every actor, and only then attaches listeners,
 * because the listeners refer to actors that must already exist. Each control writes its value to
 * the DataSource singleton. The mute checkbox, the music slider and its arrows also push their
 * values to SoundManager. Back replaces this panel with a new DialogSettingGroup inside the same
 * JackAlert.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class DialogVoiceSettingGroup extends Group{
	private Label titleLabel;
	private SuperImage checkMute;
	private Slider musicSlider;
	private Slider soundSlider;
	/**
	 * Slider granularity, also used as the amount each arrow click moves a slider, so arrows and
	 * dragging share the 0..1 grid.
	 */
	private float step=0.1f;
	private JackTextButton defaultButton;
	private JackTextButton backButton;
	/**
	 * Mirrors the mute state shown by checkMute's region; every handler that changes one of them
	 * also changes the other.
	 */
	private boolean checked=false;
	private JackAlert setAlert;
	private AssetManager manager;
	private TextureAtlas atlas;
	public DialogVoiceSettingGroup(AssetManager manager,JackAlert setAlert){
		this.setAlert=setAlert;
		this.manager=manager;
		// The atlas must already be loaded into the manager; all checkbox and slider regions are
		// looked up in it.
		atlas=manager.get("msgdata/data/maincity/setting/setting.txt",TextureAtlas.class);
		setUpGdxSprites();
		// Must run after setUpGdxSprites: it attaches listeners to checkMute, the sliders and the
		// buttons, which are null until then.
		doClickActions();
	}

	private void setUpGdxSprites() {
		titleLabel=new Label("",new Label.LabelStyle(Assets.liFont, new Color(1.0f,229f/255f,138f/255f,1.0f)));
		titleLabel.setText("音效設置");
		// Centres the title in a 546-wide panel; a title 146 wide gives x = (546-146)/2 = 200.
		titleLabel.x=(546-titleLabel.getTextBounds().width)/2;
		titleLabel.y=301;
		addActor(titleLabel);
		Image line=new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.y=288;
		line.scaleX=0.8005865f;
		addActor(line);
		Label soundSetLabel=new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		soundSetLabel.setText("聲音設置 靜音");
		soundSetLabel.x=45;
		soundSetLabel.y=248;
		soundSetLabel.setScale(0.8f, 0.8f);
		addActor(soundSetLabel);
		checkMute=new SuperImage(atlas.findRegion("uncheck")){
			// enlarged touch area around the checkbox
			public Actor hit(float x,float y){
				// Accepts touches up to 30 units outside the image on every side; for a 30-wide
				// box, x from just above -30 to just below 60 counts as a hit.
				if(x>-30&&x<checkMute.width+30&&y>-30&&y<checkMute.height+30){
					return this;
				}
				return null;
				
			}
			
		};
		// Places the checkbox 5 units right of the measured label text.
		checkMute.x=soundSetLabel.x+soundSetLabel.getTextBounds().width+5;
		checkMute.y=soundSetLabel.y-2;
		addActor(checkMute);
		// Starts the checkbox in the stored mute state so the first toggle flips it correctly.
		if(DataSource.getInstance().isMute()){
			checkMute.setRegion(atlas.findRegion("checked"));
			checked=true;
		}
		setUpSliderActors();
		initButtons();
	}

	private void setUpSliderActors() {
		Label musicLabel=new Label("遊戲音樂", new Label.LabelStyle(Assets.font, Color.WHITE));
		musicLabel.x=45;
		musicLabel.y=195;
		musicLabel.setScale(0.8f, 0.8f);
		addActor(musicLabel);
		
		// The sliderbg region is cut into three slices: a left arrow (x 0–22), a 325-wide bar (x
		// 22–347), and a right arrow (x 347–369).
		TextureRegion region=new TextureRegion(atlas.findRegion("sliderbg"));
		TextureRegion cursor=new TextureRegion(atlas.findRegion("slidercursor"));
		NinePatch bar=new NinePatch(new TextureRegion(region,22,0,325,29));
		Slider.SliderStyle ss=new Slider.SliderStyle(bar,cursor);
		musicSlider=new Slider(0, 1, step, ss, "music");
		musicSlider.setValue(0.8f);
		musicSlider.x=130;
		musicSlider.y=188;
		musicSlider.width=325;
		// The stored music volume overrides the 0.8 set just above.
		musicSlider.setValue(DataSource.getInstance().getCurrentMusicVolume());
		
		SuperImage musicLeft=new SuperImage(new TextureRegion(region,0,0,22,30));
		SuperImage musicRight=new SuperImage(new TextureRegion(region,347,0,22,30));
		musicLeft.setDownColor(Color.GRAY);
		musicRight.setDownColor(Color.GRAY);
		musicLeft.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				// At 0 the click does nothing; otherwise Math.max clamps the result, so a value of
				// 0.05 becomes 0, not -0.05.
				if(musicSlider.getValue()!=0){
					musicSlider.setValue(Math.max(0f, musicSlider.getValue()-step));
					SoundManager.setMusicVolume(musicSlider.getValue());
					DataSource.getInstance().setCurrentMusicVolume(musicSlider.getValue());
				}
			}
		});
		musicRight.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				if(musicSlider.getValue()<1){
					// Math.min keeps the value at most 1; 0.95 + 0.1 becomes 1.
					musicSlider.setValue(Math.min(1f, musicSlider.getValue()+step));
					SoundManager.setMusicVolume(musicSlider.getValue());
					DataSource.getInstance().setCurrentMusicVolume(musicSlider.getValue());
				}
			}
		});
		// Puts the arrows flush against the slider ends: left at 130-22 = 108, right at 130+325 =
		// 455.
		musicLeft.x=musicSlider.x-musicLeft.width;
		musicLeft.y=musicSlider.y;
		musicRight.x=musicSlider.x+musicSlider.width;
		musicRight.y=musicSlider.y;
		addActor(musicSlider);
		addActor(musicLeft);
		addActor(musicRight);
		Label soundLabel=new Label("遊戲音效", new Label.LabelStyle(Assets.font, Color.WHITE));
		soundLabel.x=45;
		soundLabel.y=107;
		soundLabel.setScale(0.8f, 0.8f);
		addActor(soundLabel);
		
		// Reuses the music slider's style, so both bars share one NinePatch and cursor.
		soundSlider=new Slider(0, 1, step, ss, "music");
		soundSlider.setValue(0.8f);
		soundSlider.x=130;
		soundSlider.y=100;
		soundSlider.width=322;
		soundSlider.setValue(DataSource.getInstance().getCurrentSoundVolume());
		
		SuperImage soundLeft=new SuperImage(new TextureRegion(region,0,0,22,29));
		SuperImage soundRight=new SuperImage(new TextureRegion(region,347,0,22,29));
		soundLeft.setDownColor(Color.GRAY);
		soundRight.setDownColor(Color.GRAY);
		soundLeft.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				// Only the stored sound volume changes here; SoundManager is not called for sound
				// effects in this class.
				if(soundSlider.getValue()!=0){
					soundSlider.setValue(Math.max(0f, soundSlider.getValue()-step));
					DataSource.getInstance().setCurrentSoundVolume(soundSlider.getValue());
				}
			}
		});
		soundRight.setClickListener(new SuperListener(){
			@Override
			public void go(SuperImage obj) {
				if(soundSlider.getValue()<1){
					soundSlider.setValue(Math.min(1f, soundSlider.getValue()+step));
					DataSource.getInstance().setCurrentSoundVolume(soundSlider.getValue());
				}
			}
		});
		soundLeft.x=soundSlider.x-soundLeft.width;
		soundLeft.y=soundSlider.y;
		soundRight.x=soundSlider.x+soundSlider.width;
		soundRight.y=soundSlider.y;
		addActor(soundSlider);
		addActor(soundLeft);
		addActor(soundRight);

	}
	private void initButtons(){
		defaultButton=new JackTextButton("defaultButton");
		defaultButton.x=296;
		defaultButton.y=20;
		defaultButton.setText("默  認");
		addActor(defaultButton);
		
		backButton=new JackTextButton("backButton");
		backButton.x=421;
		backButton.y=20;
		backButton.setText("返  回");
		addActor(backButton);
		
	}

	/**
	 * Each listener closes over fields set during construction, and the sliders' change listeners
	 * fire on user drags.
	 */
	private void doClickActions() {
		checkMute.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage obj) {
				// Flips the flag, then swaps the image and updates DataSource and SoundManager to
				// the new state.
				checked=!checked;
				if(checked){
					checkMute.setRegion(atlas.findRegion("checked"));
					DataSource.getInstance().setMute(true);
				}else{
					checkMute.setRegion(atlas.findRegion("uncheck"));
					DataSource.getInstance().setMute(false);
				}
				SoundManager.setMute(checked);
			}

		});
		backButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage obj) {
				// Detaches this panel, then builds a new settings panel with the same asset
				// manager and alert, shows it in the alert, and registers it with MainCityScreen.
				remove();
				DialogSettingGroup dsg=new DialogSettingGroup(manager, setAlert);
				setAlert.setLayout(dsg);
				MainCityScreen.setDialogSettingGroup(dsg);
			}
		});
		musicSlider.setValueChangedListener(new Slider.ValueChangedListener() {
			@Override
			public void changed(Slider slider, float value) {
				// The stored volume takes the callback value, while SoundManager is given the
				// slider's current value.
				DataSource.getInstance().setCurrentMusicVolume(value);
				SoundManager.setMusicVolume(musicSlider.getValue());
			}
		});
		soundSlider.setValueChangedListener(new Slider.ValueChangedListener() {
			@Override
			public void changed(Slider slider, float value) {
				DataSource.getInstance().setCurrentSoundVolume(value);
			}
		});
		defaultButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage obj) {
				// Default means unmuted with both volumes at 0.8. The checkbox image, the sliders,
				// SoundManager and DataSource are all reset, so they stay consistent with one
				// another.
				checked=false;
				if(checked){
					checkMute.setRegion(atlas.findRegion("checked"));
				}else{
					checkMute.setRegion(atlas.findRegion("uncheck"));
				}
				musicSlider.setValue(0.8f);
				soundSlider.setValue(0.8f);
				SoundManager.setMute(false);
				SoundManager.setMusicVolume(musicSlider.getValue());
				
				DataSource.getInstance().setMute(false);
				DataSource.getInstance().setCurrentMusicVolume(0.8f);
				DataSource.getInstance().setCurrentSoundVolume(0.8f);
			}
		});
		
	}

}
