/*
 * Runs a horse-race style screen on a 800x480 stage over a 4000-pixel-wide track. willShow queues
 * the turf and effect assets, and render polls the AssetManager until they are ready, then calls
 * init once to build the track and request the race heroes. The heroes reply loads each hero's
 * atlas and opens a bet dialog; a later selection reply stores the RaceReport and calls start.
 * start launches three runners whose move-completion listeners chain into nextStep, one report
 * step at a time, until the report runs out and a result alert appears. cameraGo follows the
 * current leader every frame.
 */
package com.syritix.dianjiang.ui.race;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.entity.RaceHeroState;
import com.syritix.dianjiang.entity.RaceReport;
import com.syritix.dianjiang.entity.RaceStep;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.util.GivMeXNMoveBy;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackBgRunner;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperActor;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;
import java.util.Map;

public class RaceScreen extends ScreenIM {
	private TextureAtlas[] atlases;
	/**
	 * load and init look these up by position: 0 is the turf tile, 1 is the finish image and 2 to
	 * 5 are effect atlases. dispose unloads only the first atlases.length (4) entries.
	 */
	final String[] assets ={"msgdata/data/race/turf.jpg","msgdata/data/race/turf_end.png",
							"msgdata/data/skill/2016/2016.txt","msgdata/data/skill/2033/2033.txt",
							"msgdata/data/skill/2010/2010.txt","msgdata/data/skill/2022/2022.txt"};
	/**
	 * Indexed by event minus one, so event codes 1 to 5 map onto these entries.
	 */
	final String[] stateStr = {"被藤蔓絆住了","被雷擊了","被刺了","掉進沼澤了","爆發了"};
	final float stageWidth = 800;
	final float stageHeight = 480;
	Sprite[][] effectRegions;
	SuperActor[] effects ;
	
	JackAlert reportAlert;
	
	/**
	 * Lane y per runner index; start uses only the first three.
	 */
	final float[] RUNNER_Y = {210.8f,142.6f,74.4f,55.8f};
	final Sprite[][] walkRegions ;
	/**
	 * Key in raceMap of the opening step, which start reads before any nextStep call.
	 */
	final int step = 0;
	final float RUNNING_DURATION = 0.6f;
	final float FRAME_DURATION = 0.15F;
	final float SCALExy = 0.8f;
	
    private RaceReport report;
	JackAlert betAlert;
	JackLayoutBet layoutBet;
	private FlickScrollPane fsp;

	private Table stateTable;
	/**
	 * Hero names by runner index, filled in start and read by newLabel.
	 */
	String[] names = new String[3];
	/**
	 * Largest distance seen in any state; the leader changes only when it is strictly exceeded.
	 */
	private int biggestDistance = 0;

	private AssetManager manager;

	public RaceScreen(){
		effectRegions = new Sprite[4][];
		effects = new SuperActor[4];
		walkRegions = new Sprite[4][];
		atlases = new TextureAtlas[4];
        currentStage = new Stage(stageWidth,stageHeight,false);
	}
	/**
	 * Only queues the assets; render drives the actual loading through manager.update().
	 */
	private void load() {
		if(manager == null)
			manager = new AssetManager();
		manager.load(assets[0], Texture.class);
		manager.load(assets[1], Texture.class);
		manager.load(assets[2], TextureAtlas.class);
		manager.load(assets[3], TextureAtlas.class);
		manager.load(assets[4], TextureAtlas.class);
		manager.load(assets[5], TextureAtlas.class);
	}

	/**
	 * Five tiles spaced 799.3 apart cover roughly 0 to 3996, and the end image is right-aligned at
	 * 4000, the same bound cameraGo uses.
	 */
	private void init() {
		RequestManagerHttpUtil.getInstance().getRaceHeroes();
		
		for (int i = 0; i < 5; i++) {
			Image bg = new Image(manager.get(assets[0], Texture.class));
			bg.x = i * 799.3f;
			currentStage.addActor(bg);
		}
		Image end =new Image(manager.get(assets[1], Texture.class));
		end.x = 4000 - end.width;
		currentStage.addActor(end);
		TextureAtlas[] effectAtlases = {manager.get(assets[2], TextureAtlas.class),manager.get(assets[3], TextureAtlas.class),
				manager.get(assets[4], TextureAtlas.class),manager.get(assets[5], TextureAtlas.class)};
		// effectRegions[i] holds the "击中" sprites of atlas i, and effects[i] is a template that
		// nextStep copies for each event.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < effectAtlases[i].getRegions().size(); j++) {
				effectRegions[i] = effectAtlases[i].createSprites("击中").toArray(new Sprite[effectAtlases[i].getRegions().size()]);
			}
			effects[i] = new SuperActor(effectRegions[i], false, FRAME_DURATION,"effects" + i);
		}
		stateTable = new Table("statetable"); 
		stateTable.width = 800;
		stateTable.left();
		fsp = new FlickScrollPane(stateTable,"statetablefsp");
		fsp.width = 800;
		currentStage.addActor(fsp);
	}
	
	/**
	 * x is a runner index into names and y is an event index in stateStr order. Each call adds the
	 * name cell, then the message cells, then ends the row. For any y outside 0 to 4 only the name
	 * is added and no row break follows. The scroll moves down by two cap heights so the newest
	 * line stays in view.
	 */
	private void newLabel(int x,int y) {
			stateTable.add(new Label(names[x], new LabelStyle(Assets.font,Color.BLACK)));//新加入一行
			
			
			fsp.setScrollY(fsp.getScrollY() + Assets.font.getCapHeight() * 2);//手动滚动到最下
			
			switch (y) {
				case 0:
					stateTable.add(new Label("被藤蔓絆住了，停留", new LabelStyle(Assets.font,Color.GRAY)));
					stateTable.add(new Label("2秒", new LabelStyle(Assets.font,Color.BLUE)));
					stateTable.row();//换行
					break;
				case 1:
					stateTable.add(new Label("被雷擊了，不幸", new LabelStyle(Assets.font,Color.GRAY)));
					stateTable.add(new Label("離開了賽場", new LabelStyle(Assets.font,Color.BLUE)));
					stateTable.row();
					break;
				case 2:
					stateTable.add(new Label("被刺了，痛得他", new LabelStyle(Assets.font,Color.GRAY)));
					stateTable.add(new Label("直往前跑", new LabelStyle(Assets.font,Color.BLUE)));
					stateTable.row();
					break;
				case 3:
					stateTable.add(new Label("掉入沼澤了，于是", new LabelStyle(Assets.font,Color.GRAY)));
					stateTable.add(new Label("速度變慢了", new LabelStyle(Assets.font,Color.BLUE)));
					stateTable.row();
					break;
				case 4:
					stateTable.add(new Label("突然之間爆發了，", new LabelStyle(Assets.font,Color.GRAY)));
					stateTable.add(new Label("2秒", new LabelStyle(Assets.font,Color.BLUE)));
					stateTable.add(new Label("內速度提升了", new LabelStyle(Assets.font,Color.GRAY)));
					stateTable.add(new Label("2倍", new LabelStyle(Assets.font,Color.BLUE)));
					stateTable.row();
					break;
				default:
					break;
			}
	}
	/**
	 * Pending network callbacks run first, then the stage draws, then the loader is polled. init
	 * runs exactly once, on the first frame where update returns true at full progress.
	 */
	@Override
	public void render(float delta) {
		RenderLooper.getInstance().doForRender();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		currentStage.act(delta);
		currentStage.draw();
		
		if (manager != null && !loadFinished) {
			if (manager.update()) {
				if (manager.getProgress() == 1f) {
					loadFinished = true;
					init();
				}
			}
		}
		cameraGo();
	}

	/**
	 * The camera only moves forward. It follows the leader while the leader is between 400 and
	 * 3600 and not behind the camera. For example, with the leader at 1000 and the camera at 800,
	 * the camera moves to 1000 and fsp.x becomes 600, keeping the log at the screen's left edge.
	 */
	private void cameraGo() {
		if (leadingRunner != null
				&& !(leadingRunner.x < stageWidth/2)
				&& !(leadingRunner.x > 4000 - stageWidth / 2)
				&& !(leadingRunner.x < currentStage.getCamera().position.x)) {
			currentStage.getCamera().position.x = leadingRunner.x;
			if(fsp!=null){
				fsp.x = currentStage.getCamera().position.x -stageWidth /2;
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {

	}

	@Override
	public void willShow() {
		// load is called only the first time, since manager is created inside it.
		if (manager == null) {
			load();
		}
		super.willShow();
	}
	@Override
	public void dispose() {
		for (int i = 0; i < atlases.length; i++) {
			if (atlases[i] != null)
				atlases[i].dispose();
		}
		for (int i = 0; i < atlases.length; i++) {
			manager.unload(assets[i]);
		}
		manager.dispose();
		System.out.println("race new dispose");
	}
	
	/**
	 * Each call advances this runner by one step. A missing step means the runner has finished.
	 * Only the first finisher builds the report alert, because reportAlert is non-null afterwards.
	 * The alert is shifted 3200 pixels so it appears where the camera stops near the end of the
	 * track.
	 */
	private void nextStep(final JackBgRunner runner,final int id) {
		runner.step++;//步数加一，然后获取下一步的报告
		RaceStep raceStep = raceMap.get(runner.step);
		if (raceStep == null) {
			//跑完了
			if (reportAlert == null) {
				reportAlert = new JackAlert();
				reportAlert.setBG(Assets.getAlertBg(1));
				JackLayoutReport reportLayout = new JackLayoutReport(report);
				reportAlert.setBgSize(250, 150, 300, 180);
				reportAlert.setLayout(reportLayout);
				reportAlert.x += 3200;
				reportAlert.show(0, currentStage);
				
				// Runners switch to the waiting animations held by the bet layout, indexed 0 to 2
				// like runners.
				if (betAlert != null) {
					runners[0].setAnimation(layoutBet.regions_wait[0], true, FRAME_DURATION);
					runners[1].setAnimation(layoutBet.regions_wait[1], true, FRAME_DURATION);
					runners[2].setAnimation(layoutBet.regions_wait[2], true, FRAME_DURATION);
				}
			}
		}else {
			final RaceHeroState state = raceStep.getRaceHeroStates().get(id);
			
			// No further action is queued here, so this runner's chain of steps ends with its
			// removal.
			if (state == null) {//这一步没有该选手的状态，稍后移出赛场
				if (runner.getStage()!=null) {
					Action a = Delay.$(1.2f);
					a.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							runner.remove();
						}
					});
					runner.action(a);
				}
			}else{
				//选手名字的最后一位是它的序号
				if (state.getEvent() != 0) {
					System.out.println(runner.name+stateStr[state.getEvent()-1]);
					int s = state.getEvent() - 1;
					newLabel(Integer.parseInt(runner.name.charAt(runner.name.length()-1)+""),s);
					SuperActor eff = effects[s];
					// A fresh copy is made per event so several runners can play the same effect
					// at once.
					SuperActor effCopy = new SuperActor(eff);
					effCopy.scaleXY = SCALExy;
					effCopy.restart();
					runner.setEffectActor(effCopy);
				}
				
				//判断是不是处于爆发阶段
				if (state.isBreakOut()) {
					newLabel(Integer.parseInt(runner.name.charAt(runner.name.length()-1)+""),4);
				}
				// changeLeader runs only when this runner sets a new record distance.
				if (state.getDistance() > biggestDistance) {
					biggestDistance = state.getDistance();
					changeLeader(runner);
				}
			
				// Step distance is scaled to pixels, and the winner gains one extra pixel per step
				// so it finishes ahead. For example, 100 becomes 76.8, or 77.8 for the winner.
				float toX = state.getStepDistance() * 0.768f;
				if (id == report.getWinNpcID()) {
					toX += 1;
				}
				// The completion listener calls nextStep again, so each step is one
				// RUNNING_DURATION move, repeated until the report ends.
				Action action = GivMeXNMoveBy.$(toX, RUNNING_DURATION);
				action.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						nextStep(runner, id);
					}
				});
				runner.action(action);
			}
		}
	}

	JackBgRunner[] runners;
	JackBgRunner leadingRunner;
	
	Map<Integer, RaceStep> raceMap;
	/**
	 * Needs report and npcs to be set first, which executeFinishWithResult ensures. Each runner is
	 * built from its hero's "walk" sprites, placed in its lane and sent on the step-0 move, scaled
	 * by 0.78 rather than nextStep's 0.768.
	 */
	public void start() {
		runners = new JackBgRunner[3];
		raceMap = report.getRaceSteps();
		System.out.println(raceMap.size()+"list size");
		
		final Map<Integer, RaceHeroState> st = raceMap.get(step).getRaceHeroStates();
		
		for (int i = 0; i < runners.length; i++) {
			walkRegions[i] =atlases[i].createSprites("walk").toArray(new Sprite[4]);
			runners[i] = new JackBgRunner(walkRegions[i], true, FRAME_DURATION,"runner"+i);
			runners[i].flip(true, false);
			runners[i].y = RUNNER_Y[i];
			runners[i].scaleXY = SCALExy;
			final int id;
			Action action;
			try {
				System.out.println(st.get(npcs.get(i).getNpcid()).getStepDistance());
				action = MoveBy.$(st.get(npcs.get(i).getNpcid()).getStepDistance() * 0.78f, 0, RUNNING_DURATION);
				id = npcs.get(i).getNpcid();
				names[i] = npcs.get(i).getHeroInfo().getName();
			} catch (NullPointerException e) {
				System.out.println(i +"::::空了"  );
				continue;
			}
			action.setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					// The action's target is the runner it was attached to, so the listener needs
					// no reference to runners[i].
					nextStep((JackBgRunner)action.getTarget(),id);
				}
			});
			runners[i].action(action);
			currentStage.addActor(runners[i]);
			if (i==3) {
				break;
			}
		}
	}

	/**
	 * The first leader is only recorded, without setLeading(true). Only later switches clear the
	 * old runner's flag and set the new one's.
	 */
	private void changeLeader(JackBgRunner runner) {
		if (runners != null) {
			if (leadingRunner == null) {
				leadingRunner = runner;
			}
			if (leadingRunner != runner) {
				leadingRunner.setLeading(false);
				leadingRunner = runner;
				leadingRunner.setLeading(true);
			}
		}
	}
	
	private List<RaceHeroCfg> npcs;

	/**
	 * Both request types end by removing the loading circle.
	 */
	@Override
	public void executeFinishWithResult(Object obj, RequestType requestType) {
		switch (requestType) {
		case kRequestTypeGetRaceHeroes:
			// Each hero atlas is loaded synchronously if it is missing, then stored in atlases in
			// list order. atlases holds four entries.
			npcs = (List<RaceHeroCfg>) obj;
			int z = 0;
			for (RaceHeroCfg h : npcs) {
				if (!manager.isLoaded(h.getHeroInfo().getTextureNameWithoutSuffix())) {
					manager.load(h.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
					manager.finishLoading();
				}
				atlases[z++] = manager.get(h.getHeroInfo().getTextureNameWithoutSuffix(), TextureAtlas.class);
				
			}
			betAlert = new JackAlert();
			betAlert.setTitle(18,290, "競 速");
			
			layoutBet = new JackLayoutBet(npcs,atlases);
			betAlert.setLayout(layoutBet);
			betAlert.show(0, currentStage);
			betAlert.setExitBtn();
			betAlert.setExitListener(new SuperListener() {
				
				@Override
				public void go(SuperImage image) {
					// Leaving the bet dialog pops this screen.
					Assets.game.screenPop();
				}
			});
			break;

		case kRequestTypeSelectRaceHero:
			report = (RaceReport) obj;
			if (betAlert != null ) {
				betAlert.hide(1);
			}
			start();// 开始跑
			break;
		default:
			break;
		}
		JackCircle.removeCircle(currentStage);
	}

	@Override
	public void executeFailWithMessage(String msg, RequestType requestType) {
		super.executeFailWithMessage(msg, requestType);
		System.out.println(DataSource.getInstance().getCurrentUser().getCoin() + ":coin");
		System.out.println(DataSource.getInstance().getCurrentUser().getUserHeroName() + ":hero");
		System.out.println(DataSource.getInstance().getCurrentUser().getUserHeroID() + ":uid");
		System.out.println(msg);
		if (!msg.equals("1")&&!msg.equals("2")) {
			JackHint.getInstance(msg).show(3, currentStage);
			JackCircle.removeCircle(currentStage);
		}
	}

}
