/*
 * Builds and drives the battle scene for one sub-battle. The constructor loads the sub-battle
 * config, stacks the background, both formation layers, the optional foreground, the NPC dialog
 * and the buttons, and flattens the re-fight report into m_fightQueue. startFight waits through
 * two 0.4 s pauses before fight(), which waits one more second and hands control to the inherited
 * round(). When the result arrives, showFightResult branches on kill count and result. A win can
 * run a timed hero-talk chain (showDialog, then showWelcome, then showWin), and a loss types out a
 * message before the failure layer. act() advances the typed message each frame, using msgLength
 * and the two show flags it shares with showMessage.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroTalkCfg;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FightingLayer extends SuperFightingLayer
{
	private static final int kWelcomeBgTag = 2002;
	private static final int kWinLayerTag = 2000;
	private static final int kFailureLayerTag = 2001;

	private static final int kWelcomeTextTag = 2003;
	private List<HeroTalkCfg> m_heroTalks;
	private FightReward m_extraFightReward;
	private int speakingStatus;
	/**
	 * Count of characters already revealed in the dialog label; showMessage resets it to 0 and
	 * each showComeMsg/showWinMsg call increments it by one.
	 */
	private int msgLength;
	private Label m_contentLabel;
	private Image m_npcDialogBg;
	private String m_comeMsg;
	private String m_winMsg;
	/**
	 * Polled by act() every frame; each stays true until its message has been fully revealed.
	 */
	private boolean showComeMsg;
	private boolean showWinMsg;
	public BattleScreen screen;
	public int battleId;
	/**
	 * Index into m_heroTalks for the dialog chain; it is reset to 0 before each chain starts and
	 * incremented as each 3 s line ends.
	 */
	private int step;
	private DialogSprite herodDialogBaseGroup;
	private DialogSprite enemyHerodDialogBaseGroup;
	/**
	 * 1-based: the constructor reads sub-battle config sub - 1, so sub 1 selects the first entry.
	 */
	public int sub;
	private SubBattleCfg battle;
	public static boolean firstLoad = true;

	public int getBattleId()
	{
		return battleId;
	}

	public void setBattleId(int battleId)
	{
		this.battleId = battleId;
	}

	private Image m_background1;
	private Image m_background2;
	private SuperImage quickPlayItem;
	private SuperImage seeResultItem;
	/**
	 * Set by replayFight and cleared again in showFightResult; it decides whether a kill result
	 * shows the reward chain or switches stages.
	 */
	private boolean isReplay;
	/**
	 * Mirrors the quick-play toggle so replayFight can turn screen.isQuick back on after
	 * showFightResult has cleared it.
	 */
	private boolean isQuickPlay;
	private boolean isWin;

	private boolean isFinish;
	public boolean isBattleFighted;

	private float dialogDismissTime;
	private Group vipHintGroup;

	private Group vipHintGroup2;
	private Label vipHintLabel;
	private Image vipHintBackImage;

	private Label vipHintLabel2;
	private Image vipHintBackImage2;

	private Group fieldNameGroup;
	private Label fieldNameLabel;
	private Image fieldNameBottomImage;

	private Group skillNameGroup;
	private Label skillNameLabel;
	private Image skillNameBottomImage;

	/**
	 * The order of the addActor calls sets the draw order: the background sits at index 0, then
	 * the round group, the hero and enemy formations and the dialog box, then the optional
	 * foreground right after the enemy layer, and finally the buttons and banners on top.
	 */
	public FightingLayer(BattleScreen screen, int battleId, FightReport _fightReport, int sub)
	{
		super(_fightReport);
		this.screen = screen;
		this.battleId = battleId;
		this.sub = sub;

		speakingStatus = SPEAKING_STATUS.SPEAKING_NOT.ordinal();

		// sub must be at least 1 and no larger than the number of sub-battle configs, or get(sub -
		// 1) fails.
		battle = (SubBattleCfg) SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleId)
				.getSubBattleCfgs().get(sub - 1);
		m_comeMsg = battle.getComeMsg();
		m_winMsg = battle.getWinMsg();
		// Both images share the config's background name: the _01 PNG is the optional foreground
		// and the _02 JPG is the full background.
		String path1 = "msgdata/data/fighting/" + battle.getBattleBackGround() + "_01" + ".png";
		String path2 = "msgdata/data/fighting/" + battle.getBattleBackGround() + "_02" + ".jpg";

		m_fightQueue = new LinkedList<FightInfo>();
		// The report's rounds are flattened in order into one queue; rounds [[a, b], [c]] become
		// a, b, c.
		for (List<FightInfo> fightList : RequestManagerHttpUtil.getInstance().getReFightReport(DataSource.getInstance()
				.getLoader(), DataSource.getInstance().getObject(), DataSource.getInstance().getType()).getRounds())
		{
			for (FightInfo info : fightList)
			{
				m_fightQueue.add(info);
			}
		}

		TextureRegion dfoodBg = BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("npcDialogBg");
		m_npcDialogBg = new Image(dfoodBg);

		m_contentLabel = new Label("", new LabelStyle(Assets.font, Color.BLACK));

		m_background2 = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(path2, Texture.class)));
		m_background2.x = 0;
		m_background2.y = 0;
		addActorAt(0, m_background2);

		initRoundGroup();

		m_heroFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.ATTACK_HERO, this);
		m_enemyFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.RESIST_HERO, this);

		addActor(m_heroFormationLayer);
		addActor(m_enemyFormationLayer);
		addActor(m_npcDialogBg);

		FileHandle file = Gdx.files.internal(path1);

		// The foreground layer is optional and drawn above the enemy formation
		if (file.exists())
		{
			m_background1 = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(path1, Texture.class)));
			m_background1.x = 0;
			m_background1.y = 0;
			addActorAfter(m_enemyFormationLayer, m_background1);
		}

		// The normal and pressed regions are the same here, so the button gets a pressed look only
		// from the toggle region set in the VIP branch.
		quickPlayItem = new SuperImage(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay"),
				BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class)
						.findRegion("quickPlay"));

		System.out.println("DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel()================="
				+ DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel());

		// Below VIP level 2 and without a temporary VIP, the quick-play button only shows a hint;
		// otherwise it toggles quick mode.
		if ((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 2)
				&& (!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTempVIPOpen()))
		{
			vipHintBackImage = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("skillbottom"));
			vipHintLabel = new Label(((DJActivity) Gdx.app).getString(R.string.acchint), new LabelStyle(Assets.font,
					Color.WHITE));
			vipHintLabel.setScale(0.7f, 0.7f);
			vipHintLabel.x = 30;
			vipHintLabel.y = 9;

			vipHintGroup = new Group();
			vipHintGroup.addActor(vipHintBackImage);
			vipHintGroup.addActor(vipHintLabel);

			addActor(vipHintGroup);
			vipHintGroup.x = 400;
			vipHintGroup.y = 50;

			vipHintGroup.color.a = 0;

			quickPlayItem.setClickListener(new SuperListener()
			{

				@Override
				public void go(SuperImage item)
				{
					vipHintGroup.color.a = 1;
					quickPlayItem.touchable = false;
					// Delay wraps the parallel part, so the hint stays fully visible for 2 s and
					// then fades over 3.2 s while rising 30 units in the first 1.2 s.
					Sequence actions = Sequence.$(Delay.$(Parallel.$(FadeOut.$(3.2f), MoveBy.$(0, 30, 1.2f)), 2));

					actions.setCompletionListener(new OnActionCompleted()
					{

						@Override
						public void completed(Action action)
						{
							// The button is blocked while the hint runs, so a second tap cannot
							// start an overlapping sequence.
							quickPlayItem.touchable = true;

							// Undoes the 30-unit MoveBy so the next tap starts from y 50 again (50
							// rises to 80, then returns to 50).
							vipHintGroup.y = vipHintGroup.y - 30;
						}
					});

					vipHintGroup.action(actions);
				}
			});
		}
		else
		{
			quickPlayItem.setToggleRegion(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("quickPlay_press"));

			quickPlayItem.setClickListener(new SuperListener()
			{

				@Override
				public void go(SuperImage item)
				{
					// The flag is written to the screen, to this layer and to the current user, so
					// the choice carries into later fights and into replays.
					if (FightingLayer.this.screen.isQuick)
					{
						FightingLayer.this.screen.isQuick = false;
						isQuickPlay = false;
						DataSource.getInstance().getCurrentUser().setQuick(false);
					}
					else
					{
						FightingLayer.this.screen.isQuick = true;
						DataSource.getInstance().getCurrentUser().setQuick(true);
						isQuickPlay = true;
					}
				}

			});
		}

		quickPlayItem.x = 670;
		quickPlayItem.y = 50;
		addActor(quickPlayItem);

		seeResultItem = new SuperImage(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("seeResult"),
				BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class)
						.findRegion("seeResultPress"));
		seeResultItem.x = 730;
		seeResultItem.y = 50;
		seeResultItem.setDownColor(Color.GRAY);
		addActor(seeResultItem);

		// The see-result hint is used at VIP level 3 or lower when the user lacks the extend good
		// found by buffer id 126; otherwise the button calls seeResult directly.
		if ((DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() <= 3)
				&& (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(126) == null))
		{
			vipHintBackImage2 = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("skillbottom"));
			vipHintLabel2 = new Label(((DJActivity) Gdx.app).getString(R.string.jumphint),
					new LabelStyle(Assets.font, Color.WHITE));
			vipHintLabel2.setScale(0.7f, 0.7f);
			vipHintLabel2.x = 30;
			vipHintLabel2.y = 9;

			vipHintGroup2 = new Group();
			vipHintGroup2.addActor(vipHintBackImage2);
			vipHintGroup2.addActor(vipHintLabel2);

			addActor(vipHintGroup2);
			vipHintGroup2.x = 400;
			vipHintGroup2.y = 50;

			vipHintGroup2.color.a = 0;

			seeResultItem.setClickListener(new SuperListener()
			{

				@Override
				public void go(SuperImage item)
				{
					vipHintGroup2.color.a = 1;
					seeResultItem.touchable = false;
					Sequence actions = Sequence.$(Delay.$(Parallel.$(FadeOut.$(3.2f), MoveBy.$(0, 30, 1.2f)), 2));

					actions.setCompletionListener(new OnActionCompleted()
					{

						@Override
						public void completed(Action action)
						{
							seeResultItem.touchable = true;

							vipHintGroup2.y = vipHintGroup2.y - 30;
						}
					});

					vipHintGroup2.action(actions);
				}
			});
		}
		else
		{
			seeResultItem.setClickListener(new SuperListener()
			{

				@Override
				public void go(SuperImage item)
				{
					seeResult();
				}

			});
		}
		// Skipping to the result is offered only when the current battle status is PASS.
		if (DataSource.getInstance().getCurrentUser().getCurrentBattleStatus() != DataConstant.BattleStatus.PASS)
		{
			seeResultItem.visible = false;
		}

		initFieldNameGroup();

		// When quick play is saved on the user, touchUp is called on the button at local point (1,
		// 1) as soon as the layer is built.
		if (DataSource.getInstance().getCurrentUser().isQuick())
		{
			quickPlayItem.touchUp(1f, 1f, 0);
		}

	}

	/**
	 * Builds the skill-name banner fully transparent at (410, 360) with an empty label; it appears
	 * only once something raises its alpha.
	 */
	private void initSkillNameGroup()
	{
		skillNameBottomImage = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("skillbottom"));
		skillNameLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));

		skillNameGroup = new Group();

		skillNameLabel.x = 100;
		skillNameLabel.y = 20;

		skillNameGroup.addActor(skillNameBottomImage);
		skillNameGroup.addActor(skillNameLabel);

		skillNameGroup.x = 410;
		skillNameGroup.y = 360;

		skillNameGroup.color.a = 0;

		addActor(skillNameGroup);
	}

	/**
	 * The label uses the parent battle's name rather than the sub-battle's. The backing image is
	 * shifted 110 units left of the label, and the group is scaled to 0.75 and fades in over 1 s.
	 */
	private void initFieldNameGroup()
	{

		fieldNameGroup = new Group();

		fieldNameBottomImage = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("battlefieldnamebottom"));
		fieldNameLabel = new Label(SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleId).getName(),
				new LabelStyle(Assets.font, Color.YELLOW));

		fieldNameLabel.x = 16;
		fieldNameLabel.y = 5;

		fieldNameBottomImage.x = -110;

		fieldNameGroup.addActor(fieldNameBottomImage);
		fieldNameGroup.addActor(fieldNameLabel);

		fieldNameGroup.color.a = 0;
		fieldNameGroup.scaleX = 0.75f;
		fieldNameGroup.scaleY = 0.75f;
		fieldNameGroup.x = 357;
		fieldNameGroup.y = 420;

		fieldNameGroup.action(FadeIn.$(1));

		addActor(fieldNameGroup);
	}

	/**
	 * On a first run the dialog box and label are reset to alpha 0 and added; replays skip this
	 * step.
	 */
	@Override
	public void startFight()
	{
		if (!isReplay)
		{
			m_npcDialogBg.color.a = 0;
			addActor(m_npcDialogBg);

			m_contentLabel.color.a = 0;
			addActor(m_contentLabel);
		}

		// The showMessage and dismissMessage steps have empty listeners, so the sequence only
		// waits 0.4 + 0.4 = 0.8 s before fight().
		CallAction showMessage = CallAction.$();
		showMessage.setCompletionListener(new OnActionCompleted()
		{

			@Override
			public void completed(Action arg0)
			{
			}
		});

		// A zero-distance MoveBy serves as a timer: it moves nothing and completes after its
		// duration.
		MoveBy stop1 = MoveBy.$(0, 0, 0.4f);

		CallAction dismissMessage = CallAction.$();
		dismissMessage.setCompletionListener(new OnActionCompleted()
		{

			@Override
			public void completed(Action arg0)
			{
			}
		});

		MoveBy stop2 = MoveBy.$(0, 0, 0.4f);

		CallAction fight = CallAction.$();
		fight.setCompletionListener(new OnActionCompleted()
		{

			@Override
			public void completed(Action arg0)
			{
				FightingLayer.this.fight();
			}
		});

		Sequence sequence = Sequence.$(showMessage, stop1, dismissMessage, stop2, fight);

		action(sequence);
	}

	public void quickPlayFight()
	{
	}

	/**
	 * Rebuilds the fight from the report: it resets the round counter and digit images, replaces
	 * both formation layers, refills the queue, removes skill sprites and restarts with
	 * startFight.
	 */
	public void replayFight()
	{
		if (seeResultItem != null)
		{
			seeResultItem.visible = true;
			seeResultItem.touchable = true;
		}

		if (quickPlayItem != null)
		{
			quickPlayItem.visible = true;
			quickPlayItem.touchable = true;
		}
		isReplay = true;

		round = 0;

		// Both digits are reset to the same atlas region, and the tens digit is hidden so only a
		// single digit shows at first.
		roundOneNumImage.setRegion(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("1"));
		roundTenNumImage.setRegion(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("1"));

		roundTenNumImage.visible = false;

		// The old layers are hidden and removed before new ones are built from the same
		// formations, so heroes start again with their initial state.
		m_heroFormationLayer.visible = false;
		m_heroFormationLayer.remove();
		m_heroFormationLayer = null;
		m_heroFormationLayer = new FormationLayer(m_fightReport.getHeroFormation(), DataConstant.ATTACK_HERO, this);
		addActor(m_heroFormationLayer);

		m_enemyFormationLayer.visible = false;
		m_enemyFormationLayer.remove();
		m_enemyFormationLayer = null;
		m_enemyFormationLayer = new FormationLayer(m_fightReport.getEnemyFormation(), DataConstant.RESIST_HERO, this);

		m_fightQueue = null;
		m_fightQueue = new LinkedList<FightInfo>();
		for (List<FightInfo> fightList : RequestManagerHttpUtil.getInstance().getReFightReport(DataSource.getInstance()
				.getLoader(), DataSource.getInstance().getObject(), DataSource.getInstance().getType()).getRounds())
		{
			for (FightInfo info : fightList)
			{
				m_fightQueue.add(info);
			}
		}

		for (FireSkillSprite fireSkillSprite : fireSkillSprites)
		{
			fireSkillSprite.remove();
		}

		// The new enemy layer is appended at the end of the children, so it draws above the
		// foreground image placed in the constructor.
		addActor(m_enemyFormationLayer);

		// Removing and re-adding the buttons moves them to the end of the child list, so they draw
		// above the new formation layers.
		removeActor(quickPlayItem);
		addActor(quickPlayItem);

		removeActor(seeResultItem);
		addActor(seeResultItem);

		startFight();

		// Runs after startFight because showFightResult sets screen.isQuick to false at the end of
		// every quick fight.
		if (isQuickPlay)
		{
			screen.isQuick = true;
		}

	}

	/**
	 * Only the alpha is faded over 0.5 s; both actors stay in the group and the next showMessage
	 * fades them back in.
	 */
	public void dismissMessage()
	{
		m_npcDialogBg.action(FadeOut.$(0.5f));
		m_contentLabel.action(FadeOut.$(0.5f));
	}

	// Reveals the message one more character per call
	public void showWinMsg()
	{

		// length is the value before the increment, so the first call shows an empty string; for
		// "abc" the calls show "", "a", "ab", "abc", and the fourth clears the flag.
		int length = msgLength++;

		if (length >= m_winMsg.length())
		{
			showWinMsg = false;
		}

		m_contentLabel.setText(m_winMsg.substring(0, length));
	}

	/**
	 * Works like showWinMsg, but types out the arrival message from the sub-battle config.
	 */
	public void showComeMsg()
	{

		int length = msgLength++;

		if (length >= m_comeMsg.length())
		{
			showComeMsg = false;
		}

		m_contentLabel.setText(m_comeMsg.substring(0, length));
	}

	/**
	 * Fades the box and label in over 0.5 s, anchors them with npcDialogPosition (the text 20
	 * units right and 130 up), and restarts typing from zero; a type matching neither MSG value
	 * only fades in and positions.
	 */
	public void showMessage(int _type)
	{
		m_npcDialogBg.action(FadeIn.$(0.5f));
		m_contentLabel.action(FadeIn.$(0.5f));

		Vector2 dialogPosition = npcDialogPosition();
		m_npcDialogBg.x = dialogPosition.x;
		m_npcDialogBg.y = dialogPosition.y;
		m_contentLabel.x = dialogPosition.x + 20;
		m_contentLabel.y = dialogPosition.y + 130;

		msgLength = 0;

		if (_type == MSG.SHOW_COME_MSG.ordinal())
		{
			showComeMsg = true;
		}
		else if (_type == MSG.SHOW_WIN_MSG.ordinal())
		{
			showWinMsg = true;
		}

	}

	/**
	 * Waits 1 s, then calls round() to begin playing the queued fight entries.
	 */
	@Override
	public void fight()
	{
		MoveBy stop = MoveBy.$(0, 0, 1);

		stop.setCompletionListener(new OnActionCompleted()
		{

			@Override
			public void completed(Action arg0)
			{
				round();
			}
		});

		action(stop);
	}

	public void setExtraFightReward(FightReward _extraFightReward)
	{
		m_extraFightReward = _extraFightReward;
	}

	/**
	 * Plays m_heroTalks one line at a time: each step clears the previous sprites, shows a
	 * portrait, name and text for 3 s, then increments step and calls itself. Once step equals the
	 * list size it moves on to showWelcome, so an empty list goes straight there.
	 */
	public void showDialog()
	{
		if (step < m_heroTalks.size())
		{
			if (herodDialogBaseGroup != null)
			{
				herodDialogBaseGroup.visible = false;
				herodDialogBaseGroup.remove();
				herodDialogBaseGroup = null;
			}
			if (enemyHerodDialogBaseGroup != null)
			{
				enemyHerodDialogBaseGroup.visible = false;
				enemyHerodDialogBaseGroup.remove();
				enemyHerodDialogBaseGroup = null;
			}
			HeroTalkCfg list = m_heroTalks.get(step);
			// A talker of -1 means the player's own hero speaks
			if (list.getTalker() != -1)
			{
				// finishLoading blocks until the portrait texture is loaded, so the get() below
				// can return it in the same call.
				BattleAssetMangerFac.getInstance()
						.load(
								SQLiteDataBaseHelper.getInstance()
										.getCfgHeroWithNpcID(m_heroTalks.get(step).getTalker()).getHeroInfo()
										.getPictureImageName(), Texture.class);
				BattleAssetMangerFac.getInstance().finishLoading();
				enemyHerodDialogBaseGroup = new DialogSprite(BattleAssetMangerFac.getInstance());
				enemyHerodDialogBaseGroup.addHeroNameRight(SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(
						m_heroTalks.get(step).getTalker()).getHeroInfo().getName());
				enemyHerodDialogBaseGroup.addNPCShowRight(new TextureRegion(BattleAssetMangerFac.getInstance().get(
						SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(m_heroTalks.get(step).getTalker())
								.getHeroInfo().getPictureImageName(), Texture.class)));
				enemyHerodDialogBaseGroup.setDialog(list.getMsg());
				addActor(enemyHerodDialogBaseGroup);
				MoveBy stop = MoveBy.$(0, 0, 3);

				stop.setCompletionListener(new OnActionCompleted()
				{
					@Override
					public void completed(Action action)
					{
						enemyHerodDialogBaseGroup.visible = false;
						step++;
						showDialog();
					}
				});
				action(stop);
			}
			else
			{
				BattleAssetMangerFac.getInstance().load(
						DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getPictureImageName(),
						Texture.class);
				BattleAssetMangerFac.getInstance().finishLoading();
				herodDialogBaseGroup = new DialogSprite(BattleAssetMangerFac.getInstance());
				herodDialogBaseGroup.addHeroNameLeft(DataSource.getInstance().getCurrentUser().getHeroUser()
						.getHeroInfo().getName());

				herodDialogBaseGroup.addNPCShowLeft(new TextureRegion(BattleAssetMangerFac.getInstance().get(
						DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getPictureImageName(),
						Texture.class)));
				herodDialogBaseGroup.setDialog(list.getMsg());
				addActor(herodDialogBaseGroup);
				MoveBy stop = MoveBy.$(0, 0, 3);

				stop.setCompletionListener(new OnActionCompleted()
				{

					@Override
					public void completed(Action action)
					{
						herodDialogBaseGroup.visible = false;
						step++;
						showDialog();

					}
				});
				action(stop);
			}
		}
		else if (step == m_heroTalks.size())
		{
			showWelcome();
		}
	}

	/**
	 * Anchors the NPC dialog to the left of the enemy king hero, or to the first living enemy if
	 * the king is dead; if every enemy is dead the king's sprite is still used.
	 */
	public Vector2 npcDialogPosition()
	{
		int npcHeroId = battle.getKingHeroID();
		HeroSprite heroSprite = heroSprite(npcHeroId, DataConstant.Aor.RESISTER.ordinal());
		// If the king hero is dead, anchor the dialog on the first living enemy
		if (heroSprite.die)
		{
			for (HeroSprite temp : m_enemyFormationLayer.heroSprites())
			{
				if (!temp.die)
				{
					heroSprite = temp;
					break;
				}
			}
		}
		Vector2 position = new Vector2();
		// With the sprite at x 500 and a dialog 200 wide, the box starts at x 300 and sits 100
		// units above the sprite.
		position.x = heroSprite.x - Math.abs(m_npcDialogBg.width);
		position.y = heroSprite.y + 100;
		return position;
	}

	/**
	 * Shows the failure layer and disables the see-result button so it cannot trigger another
	 * result.
	 */
	public void showFailure()
	{

		FailureLayer failureLayer = new FailureLayer(this);
		failureLayer.show(0, stage);

		if (seeResultItem != null)
		{
			seeResultItem.visible = false;
			seeResultItem.touchable = false;
		}
	}

	/**
	 * Shows a hint naming the hero that joins, built from two string resources around the hero
	 * name, and opens the win layer after a 2.5 s pause.
	 */
	public void showWelcome()
	{
		CfgHero hero = m_fightReport.getGroupFightReward().getHero();

		JackHint.getInstance(
				((DJActivity) Gdx.app).getString(R.string.herojoinhint1) + hero.getHeroInfo().getName()
						+ ((DJActivity) Gdx.app).getString(R.string.herojoinhint2)).show(3, stage);

		MoveBy stop = MoveBy.$(0, 0, 2.5f);

		stop.setCompletionListener(new OnActionCompleted()
		{

			@Override
			public void completed(Action arg0)
			{
				showWin();
			}
		});

		action(stop);

	}

	public void dismissWelCome()
	{
	}

	/**
	 * Passes the player's formation heroes, the fight reward, the rank and any extra reward set
	 * through setExtraFightReward to the win layer.
	 */
	public void showWin()
	{
		List<Hero> attackHero = m_heroFormationLayer.heros();

		WinLayer winLayer = new WinLayer(attackHero, m_fightReport.getFightReward(), m_fightReport.getRank(),
				m_extraFightReward, this);
		winLayer.show(0, stage);
	}

	/**
	 * When the reward includes a hero, the talk lines for that NPC are loaded once and kept for
	 * later replays, and the dialog chain starts at step 0; otherwise the win layer opens
	 * directly.
	 */
	public void showKillHeroReward()
	{
		if (m_fightReport.getGroupFightReward() != null && m_fightReport.getGroupFightReward().getHero() != null)
		{
			if (m_heroTalks == null)
			{
				m_heroTalks = SQLiteDataBaseHelper.getInstance().getCfgHeroTalksWithNpcid(
						m_fightReport.getGroupFightReward().getHero().getNpcid());
			}
			step = 0;
			showDialog();
		}
		else
		{
			showWin();
		}
	}

	@Override
	public void showFightResult()
	{

		// The replay flag is captured and cleared here, so only the first result after a replay
		// takes the replay path.
		screen.isFightResult = true;
		boolean replayStatus = false;
		if (isReplay)
		{
			isReplay = false;
			replayStatus = true;
		}

		if (isQuickPlay)
		{
			screen.isQuick = false;
		}

		// A nonzero kill count counts as a win. After a replay it shows the reward chain; on the
		// first run it marks the fight finished and switches the screen to a new CutHeroStage.
		if (m_fightReport.getKill() != 0)
		{
			isWin = true;
			if (replayStatus)
			{
				showKillHeroReward();
			}
			else
			{
				isFinish = true;
				screen.cutHeroStage = new CutHeroStage(screen);
				screen.pullStage();
			}
		}
		else
		{
			// For a plain win or a loss the result code is compared with BATTLE_RESULT ordinals: 0
			// fail, 1 win, 2 draw.
			GameUser user = DataSource.getInstance().getCurrentUser();
			Map<Integer, Hero> heros = user.getHeros();

			if (m_fightReport.getResult() == BATTLE_RESULT.BATTLE_WIN.ordinal())
			{
				isWin = true;
				if (m_fightReport.getGroupFightReward() != null
						&& m_fightReport.getGroupFightReward().getHero() != null)
				{
					if (m_heroTalks == null)
					{
						m_heroTalks = SQLiteDataBaseHelper.getInstance().getCfgHeroTalksWithNpcid(
								m_fightReport.getGroupFightReward().getHero().getNpcid());
					}
					step = 0;
					showDialog();
				}
				else
				{
					showWin();
				}

			}
			else if (m_fightReport.getResult() == BATTLE_RESULT.BATTLE_FAIL.ordinal())
			{
				isWin = false;
				// Each hero in the player's formation has its HP set to 0 in the user's hero map,
				// which is looked up by hid.
				for (HeroSprite heroSprite : m_heroFormationLayer.heroSprites())
				{
					Hero temp = (Hero) heroSprite.getHeroBase();
					Hero hero = heros.get(temp.getHid());
					hero.setHp(0);
				}
				showMessage(MSG.SHOW_WIN_MSG.ordinal());

				MoveBy stop1 = MoveBy.$(0, 0, 2.0f);

				stop1.setCompletionListener(new OnActionCompleted()
				{

					@Override
					public void completed(Action arg0)
					{
						dismissMessage();
					}
				});

				MoveBy stop = MoveBy.$(0, 0, 2.0f);

				stop.setCompletionListener(new OnActionCompleted()
				{

					@Override
					public void completed(Action arg0)
					{
						showFailure();
					}
				});

				// The two 2 s timers run in order: the typed message is dismissed after 2 s, and
				// the failure layer opens 2 s later, 4 s after the result.
				action(Sequence.$(stop1, stop));
			}
			else if (m_fightReport.getResult() == BATTLE_RESULT.BATTLE_DRAW.ordinal())
			{
				isWin = false;
				showFailure();
			}
		}
	}

	/**
	 * Typing runs after the superclass has acted and reveals one character per frame, so at 60
	 * frames per second a 30-character message takes about half a second.
	 */
	@Override
	public void act(float arg0)
	{
		super.act(arg0);

		if (showComeMsg)
		{
			showComeMsg();
		}

		if (showWinMsg)
		{
			showWinMsg();
		}

	}

	/**
	 * Setting kill to 0 sends showFightResult down the result-code branch; clearAllAction is
	 * called on this layer first.
	 */
	@Override
	public void seeResult()
	{
		m_fightReport.setKill(0);
		clearAllAction(this);
		showFightResult();

	}

	private enum RANK
	{
		RANK_REN, RANK_DI, RANK_TIAN,
	}

	private enum MSG
	{
		SHOW_COME_MSG, SHOW_WIN_MSG,
	}

	/**
	 * The order of these constants matters: their ordinals are compared with the report's result
	 * codes.
	 */
	private enum BATTLE_RESULT
	{
		BATTLE_FAIL, BATTLE_WIN, BATTLE_DRAW,
	}

	private enum SPEAKING_STATUS
	{
		SPEAKING_NOT, SPEAKING_NOW,
	}

	private enum HERO_STATUS
	{
		HERO_STATUS_NORMAL, HERO_STATUS_NO_FIGHT, HERO_STATUS_NO_SKILL, HERO_STATUS_DIE,
	}

}
