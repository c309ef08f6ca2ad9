/*
 * Runs one level of the game. create() fills the shared texture maps and loads the tile map. It
 * then builds the world stage and camera, a UI stage with panels, radar, timer and buttons, a
 * pause stage and the hero, and registers the logic tasks with the kernel. While playing, each
 * render() updates the camera controller, runs the kernel, draws the map and world stage, then the
 * UI. While paused it redraws the world without acting it and shows the pause stage. Much state
 * goes through static singletons such as Stats.DEFAULT_STATS, TileMapManager.DEFAULT_MAP and
 * Kernel.DEFAULT_KERNEL, so create() must run before show(), resize() or render(). onEnd saves
 * progress, frees the stages and batches, and moves to the score summary.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.tiled.TileMapRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Align;

import org.calrelia.DigAndRun;
import org.calrelia.engine.Config;
import org.calrelia.engine.EventManager;
import org.calrelia.engine.GameStage;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stat;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.BotonCavarEvent;
import org.calrelia.engine.events.BotonShotEvent;
import org.calrelia.engine.events.LevelEvent;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tasks.EcosystemExecutor;
import org.calrelia.engine.tasks.EnemyCreatorTask;
import org.calrelia.engine.tasks.EnemyPathEndedTask;
import org.calrelia.engine.tasks.HeroeEnemyCollisionDetector;
import org.calrelia.engine.tasks.InterrogacionesSpawmExecutor;
import org.calrelia.engine.tasks.IteratiosPathCalculatorExecutor;
import org.calrelia.engine.tasks.LevelManagementTask;
import org.calrelia.engine.tasks.OrdenCavarExecutor;
import org.calrelia.engine.tasks.PathExecutor;
import org.calrelia.engine.tasks.ProjectileCreatorTaskButton;
import org.calrelia.engine.tasks.ProjectileCreatorTaskFling;
import org.calrelia.engine.tasks.RadarUpdateExecutor;
import org.calrelia.engine.tasks.RaiseKerosenoTask;
import org.calrelia.engine.tasks.RandSoundExecutor;
import org.calrelia.engine.tasks.SelectAtrezzoExecutor;
import org.calrelia.engine.tasks.SelectHeroExecutor;
import org.calrelia.engine.tasks.ShotImpactTask;
import org.calrelia.engine.tasks.TeletMainCompositionExecutor;
import org.calrelia.engine.tasks.TouchUpExecutor;
import org.calrelia.engine.tasks.WarningTextExecutor;
import org.calrelia.engine.tasks.ZIndexSorterTask;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.engine.tiles.TileMapTools;
import org.calrelia.levels.Level;
import org.calrelia.levels.LevelEventHandler;
import org.calrelia.levels.LevelManager;
import org.calrelia.resources.MenuNinePatch;
import org.calrelia.resources.ResourceManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.AtrezzoFactory;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.CameraController;
import org.calrelia.ui.CameraPermissions;
import org.calrelia.ui.CofreSprite;
import org.calrelia.ui.GameTimer;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.MuerteFactory;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.Pointer;
import org.calrelia.ui.PointerFire;
import org.calrelia.ui.PointerFireSprite;
import org.calrelia.ui.PointerOkSprite;
import org.calrelia.ui.PuertaSprite;
import org.calrelia.ui.Radar;
import org.calrelia.ui.ShotFactory;
import org.calrelia.ui.TeletSprite;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.components.OptionButton;
import org.calrelia.ui.components.Panel;
import org.calrelia.ui.enemy.EnemyFactory;

/**
 * Implements LevelEventHandler so level logic can call onStart and onEnd on this screen, along
 * with the other level hooks.
 */
public class GameScreen extends BaseScreen implements LevelEventHandler {

	/**
	 * Region name in the "objects" atlas for the dig button, which dispatches a BotonCavarEvent;
	 * the four shot-button names below are looked up the same way.
	 */
	public static final String		DIG_BUTTON				= "palaboton";

	public static final String		SHOT_WEST_BUTTON		= "shotbotonoeste";

	public static final String		SHOT_SOUTH_BUTTON		= "shotbotonsur";

	public static final String		SHOT_NORTH_BUTTON		= "shotbotonnorte";

	public static final String		SHOT_EAST_BUTTON		= "shotbotoneste";

	/**
	 * Region in the "hero" atlas holding the hero's frame sheet, which create() divides by
	 * FRAME_COLS and FRAME_ROWS.
	 */
	public static final String		TEXTURE_STRINGNAME		= "kekos2";

	/**
	 * Regions in the "enemy" atlas, stored in EnemyFactory.enemyTextures under the keys
	 * basicEnemy, basicEnemyBlue, basicEnemyGreen and basicEnemyRed.
	 */
	public static final String		MALOS_STRINGNAME		= "malos";

	public static final String		MALOS_STRINGNAME_BLUE	= "malosazul";

	public static final String		MALOS_STRINGNAME_GREEN	= "malosverde";

	public static final String		MALOS_STRINGNAME_RED	= "malosrojo";

	/**
	 * Shot regions in the "objects" atlas, stored in ShotFactory.shotTextures as "basicShot" and
	 * "blueShot".
	 */
	public static final String		SHOT_STRINGNAME			= "shot";

	public static final String		SHOT_STRINGNAME_BLUE	= "shot2";

	/**
	 * Region in the "fire" atlas, passed to radar.load together with the two flame regions.
	 */
	public static final String		KEROSENO_ANIM			= "keroseno";

	/**
	 * Region in the "fire" atlas, stored in MuerteFactory.muerteTextures as "basicMuerte".
	 */
	public static final String		MUERTE_STRINGNAME		= "muerte";

	/**
	 * Sheet in the "objects" atlas: it preloads ObjectsCatalog and is split into square cells that
	 * give the panel icons.
	 */
	public static final String		OBJECTS_STRINGNAME		= "objetos";

	/**
	 * Radar background, looked up in the "objects" atlas; the two flame names that follow are
	 * looked up in "fire".
	 */
	public static final String		RADAR_FONDO				= "quinque";

	public static final String		RADAR_LLAMAS			= "llamas";

	public static final String		RADAR_LLAMAS_AZULES		= "llamasblue";

	/**
	 * Divided by the resolution's quadMultiplier to scale the dig button and the four shot
	 * buttons.
	 */
	private static final float		SCALE_ACTIONS_BUTTONS	= 0.6f;

	private static final float		PADDING_ACTION_BUTTONS	= 0f;

	/**
	 * Used only for the exit button on the pause stage; its padding is multiplied by the
	 * resolution multiplier.
	 */
	private static final float		SCALE_ACTIONS_BUTTONS_NORMAL	= 0.75f;

	private static final float		PADDING_ACTION_BUTTONS_NORMAL	= 10f;

	/**
	 * Copied from ResourceManager.assetsRootPath at the start of create().
	 */
	public String					assetsRootPath			= "";

	/**
	 * Batch for the world stage, with room for 1000 sprites; this screen creates it, so onEnd
	 * disposes it.
	 */
	SpriteBatch						stageBatch				= new SpriteBatch(1000);

	/**
	 * World camera: the viewport is 100 units high and as wide as the screen's aspect ratio
	 * allows; the world stage draws through it.
	 */
	private OrthographicCamera		camera;

	private HeroSprite				hero;

	private BitmapFont				font;

	private BitmapFont font2;

	private BitmapFont				fontAdvert;

	public Radar					radar;

	public Pointer					pointer;

	public PointerFire				pointerFire;

	/**
	 * Separate screen-space batch for the text overlay drawn by updateScreenLogger.
	 */
	private SpriteBatch 			screenLogBatch;

	/**
	 * Same object as Kernel.DEFAULT_KERNEL; create() adds tasks through this field, while render
	 * and onEnd reach the static directly.
	 */
	private Kernel					kernel					= Kernel.DEFAULT_KERNEL;

	/**
	 * Both UI stages are created in create() with one shared batch and work in pixel coordinates;
	 * resize() assumes they exist.
	 */
	Stage							uiStage					= null;

	Stage							pauseStage				= null;

	/**
	 * Each panel is also assigned to a field of Stats.DEFAULT_STATS, through which stats updates
	 * can reach it.
	 */
	Panel							goalsPanel;

	Panel							puntuacionPanel;

	Panel							awardsPanel;

	Panel							advertPanel;

	/**
	 * Shot buttons; each click dispatches a BotonShotEvent with a direction string. showCruceta
	 * toggles all four together.
	 */
	ButtonSprite					shotButtonUp;

	ButtonSprite					shotButtonDown;

	ButtonSprite					shotButtonLeft;

	ButtonSprite					shotButtonRight;

	ButtonSprite					digButton;

	private ButtonSprite btExit;

	/**
	 * Controller returned by CameraController.DEFAULT_CAMERA_CONTROLLER.init(camera); it is
	 * updated every unpaused frame and is the gesture listener.
	 */
	private CameraController		inputListener			= null;

	/**
	 * Paired with uiStage in the input multiplexer while the game runs.
	 */
	private GestureDetector			gestDetector			= null;

	/**
	 * Paired with pauseStage in the input multiplexer while paused; it only toggles pause on keys.
	 */
	private MyPauseAdapter			adapter					= null;

	/**
	 * Shown only when the level has a time end condition; several tasks receive it.
	 */
	GameTimer						timer;

	public Level					level;

	/**
	 * Chooses the render branch, and the input processors in show(); onPause sets it and onResume
	 * clears it.
	 */
	private boolean					paused;

	/**
	 * Pause menu group on pauseStage; it stays hidden until onPause.
	 */
	private Group					pauseScreen;

	private YesNoScreen				yesNoScreen;

	/**
	 * The hero sheet holds 7 columns by 6 rows; for example, a 448x384 region gives 64x64 frames.
	 */
	private static final int		FRAME_COLS				= 7;

	private static final int		FRAME_ROWS				= 6;

	/**
	 * Pause menu rows are one eighth of the screen height; at 480 px high each row is 60 px.
	 */
	private static final float		ROW_HEIGHT_FACTOR		= 0.125f;

	/**
	 * Stats are reset for this level at construction, before create() hands panels and the pointer
	 * to them.
	 */
	public GameScreen(DigAndRun.BaseScreenCatalog name, DigAndRun game, Level level) {
		super(name, game);
		this.level = level;
		Stats.DEFAULT_STATS.init(level);
	}

	@Override
	public void render(float delta) {
		// Clears with the colour set from the map's gClearColor in create().
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		if (!paused) {
			// The camera controller updates before the kernel tasks, then the world draws, and the
			// UI draws last so it sits on top.
			updateControls(delta);
			updateLogic(delta);
			// onEnd may have run inside updateLogic: its stages are disposed and the score
			// summary is already current, so this screen draws nothing more.
			if (hero == null) {
				return;
			}
			updateRenders(delta);
			updateInterface(delta);
		} else {
			// While paused the world stage is drawn without act(), so actors and actions stand
			// still under the pause stage.
			updateVisualRenders(delta);
			updatePauseFondo(delta);
		}
	}

	/**
	 * Draws ToolBox.SCREEN_LOGGER and the kernel's current task count at pixel (25, 160) with the
	 * default font in white.
	 */
	private void updateScreenLogger(float delta){
		screenLogBatch.begin();
		font.setColor(1,1,1,1);
		font.draw(screenLogBatch, ToolBox.SCREEN_LOGGER + " " + Kernel.DEFAULT_KERNEL.tasks.size(), 25, 160);
		screenLogBatch.end();
	}
	
	private void updatePauseFondo(float delta) {
		// The pause stage is acted and drawn only while the pause group or the yes/no dialog is
		// visible; with both hidden, only the frozen world shows.
		if (pauseScreen.visible || yesNoScreen.visible) {
			pauseStage.act(delta);
			pauseStage.draw();
		}
	}

	private void updateInterface(float deltaTime) {
		// The radar flames are fed each frame from the "radar" and "vibracion" stats before the UI
		// stage acts.
		radar.setLlamaValues(Stats.DEFAULT_STATS.getFValue("radar")
				.floatValue(), Stats.DEFAULT_STATS.getFValue("vibracion")
				.floatValue());
		uiStage.act(deltaTime);
		uiStage.draw();
	}

	private void updateRenders(float deltaTime) {
		// The tile map draws first. The stage's batch then takes the camera's combined matrix, so
		// actors share world units with the tiles and draw over them.
		camera.update();
		TileMapManager.DEFAULT_MAP.getRenderer().render(camera);
		stage.getSpriteBatch().setProjectionMatrix(camera.combined);
		stage.act(deltaTime);
		stage.draw();
	}

	/**
	 * Same drawing as updateRenders without stage.act, used while paused.
	 */
	private void updateVisualRenders(float deltaTime) {
		camera.update();
		TileMapManager.DEFAULT_MAP.getRenderer().render(camera);
		stage.getSpriteBatch().setProjectionMatrix(camera.combined);
		stage.draw();
	}

	private void updateControls(float deltaTime) {
		inputListener.update(deltaTime);
	}

	private void updateLogic(float deltaTime) {
		Kernel.DEFAULT_KERNEL.updateLogic(deltaTime);
	}

	@Override
	public void resize(int w, int h) {
		// The world stage keeps the camera's world-unit viewport, fixed in create(); the UI and
		// pause stages switch to the new pixel size. layoutUi then places the UI widgets against
		// the new stage size.
		stage.setViewport(camera.viewportWidth, camera.viewportHeight, true);
		uiStage.setViewport(w, h, true);
		pauseStage.setViewport(w, h, true);
		layoutUi();
		layoutPauseScreen();
		layoutYesNoScreen();
	}

	@Override
	public void create() {
		this.assetsRootPath = ResourceManager.assetsRootPath;
		
		// Created with zero size and given the world batch; resize() later gives it the camera's
		// viewport.
		stage = new GameStage(0, 0, false, stageBatch);

		// Atrezzo regions are cached by name in the static AtrezzoFactory.atrezzoTextures before
		// the map is built and staged; onEnd clears the map.
		TextureRegion textureRegion = ResourceManager.DEFAULT.getRegion(
				"atrezzo", PuertaSprite.PUERTA_IN);
		AtrezzoFactory.atrezzoTextures.put(PuertaSprite.PUERTA_IN,
				textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo",
				PuertaSprite.PUERTA_OUT);
		AtrezzoFactory.atrezzoTextures.put(PuertaSprite.PUERTA_OUT,
				textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "roca4");
		AtrezzoFactory.atrezzoTextures.put("roca4", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "tumba3");
		AtrezzoFactory.atrezzoTextures.put("tumba3", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "int");
		AtrezzoFactory.atrezzoTextures.put("int", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo",
				CofreSprite.COFRE_SIMPLE);
		AtrezzoFactory.atrezzoTextures.put(CofreSprite.COFRE_SIMPLE,
				textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "hole");
		AtrezzoFactory.atrezzoTextures.put("hole", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo",
				TeletSprite.TELET_SIMPLE);
		AtrezzoFactory.atrezzoTextures.put(TeletSprite.TELET_SIMPLE,
				textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo",
				"pebetira");
		AtrezzoFactory.atrezzoTextures.put("pebetira", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "ojos");
		AtrezzoFactory.atrezzoTextures.put("ojos", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "burbuja");
		AtrezzoFactory.atrezzoTextures.put("burbuja", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "huesosat");
		AtrezzoFactory.atrezzoTextures.put("huesosat", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "columna");
		AtrezzoFactory.atrezzoTextures.put("columna", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "adoquines");
		AtrezzoFactory.atrezzoTextures.put("adoquines", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "cuernos");
		AtrezzoFactory.atrezzoTextures.put("cuernos", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "estalagmita");
		AtrezzoFactory.atrezzoTextures.put("estalagmita", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "estalagmitas3");
		AtrezzoFactory.atrezzoTextures.put("estalagmitas3", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "estalagmita2");
		AtrezzoFactory.atrezzoTextures.put("estalagmita2", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "estalagmita3");
		AtrezzoFactory.atrezzoTextures.put("estalagmita3", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "frosty");
		AtrezzoFactory.atrezzoTextures.put("frosty", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("atrezzo", "raspa");
		AtrezzoFactory.atrezzoTextures.put("raspa", textureRegion);

		// Loads the level's map from "core/tile/" using the trimmed map name, and sets the static
		// DEFAULT_MAP that tasks and click listeners read.
		TileMapManager.DEFAULT_MAP = new TileMapManager("core/tile/",
				level.map.trim());

		Gdx.gl.glClearColor(TileMapManager.DEFAULT_MAP.gClearColor.x,
				TileMapManager.DEFAULT_MAP.gClearColor.y,
				TileMapManager.DEFAULT_MAP.gClearColor.z, 1f);

		// The renderer is built before the atrezzo is staged and the layers are cleaned; the
		// hero's scale later uses its units per tile.
		TileMapRenderer tileMapRenderer = TileMapManager.DEFAULT_MAP
				.buildTileMapRenderer();
		TileMapManager.DEFAULT_MAP.stageAtrezzo(this.stage);
		TileMapManager.DEFAULT_MAP.cleanLayers();

		float aspectRatio = (float) Gdx.graphics.getWidth()
				/ (float) Gdx.graphics.getHeight();
		// On an 800x480 screen the camera sees 166.67 by 100 world units.
		camera = new OrthographicCamera(100 * aspectRatio, 100);
		// Centres the camera on the map. A 20x15 map with 32 units per tile gives x = 20*32/2 =
		// 320 and y = (15+1)*32/2 = 256; the y term uses height + 1.
		camera.position.set(TileMapManager.DEFAULT_MAP.getWidth()
				* TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX()
				/ 2, (TileMapManager.DEFAULT_MAP.getHeight() + 1)
				* TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY()
				/ 2, 0);

		stage.setCamera(camera);

		textureRegion = ResourceManager.DEFAULT.getRegion("objects", OBJECTS_STRINGNAME);
		ObjectsCatalog.preloadCatalog(textureRegion);

		// uiStage
		SpriteBatch batch = new SpriteBatch(200);
		// The UI and pause stages share the 200-sprite batch; onEnd frees it once, through
		// uiStage.
		uiStage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
				true, batch);
		pauseStage = new Stage(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), true, batch);
		
		screenLogBatch = new SpriteBatch();
		font = ResourceManager.DEFAULT.getFont("default");

		fontAdvert = ResourceManager.DEFAULT.getFont("yellowadvert");

		// Cuts the objects sheet into square cells of 128 times the resolution multiplier, giving
		// 64 px cells at multiplier 0.5. Cells are indexed [row][column].
		TextureRegion[][] objectRegions = textureRegion
				.split((int) (128
						* ResourceManager.DEFAULT.resolution.suffix.multiplier),
						(int) (128
								* ResourceManager.DEFAULT.resolution.suffix.multiplier));

		goalsPanel = new Panel(
				(int) (70 * ResourceManager.DEFAULT.resolution.suffix.multiplier),
				(int) (50 * ResourceManager.DEFAULT.resolution.suffix.multiplier));

		// The goals panel shows a lives icon and a key counter that starts at "0/" plus the
		// level's required keys.
		goalsPanel.addLabeledImage(ObjectsCatalog.VIDAS_ICON.name(),
				objectRegions[0][7], this.font, true, true);
		goalsPanel.addLabeledImage(ObjectsCatalog.LLAVE.name(),
				objectRegions[0][0], this.font, true, true);
		goalsPanel.setText(ObjectsCatalog.LLAVE.name(), "0/"
				+ level.requiredKeys);
		Stats.DEFAULT_STATS.goalsPanel = goalsPanel;

		puntuacionPanel = new Panel(
				(int) (70 * ResourceManager.DEFAULT.resolution.suffix.multiplier),
				(int) (50 * ResourceManager.DEFAULT.resolution.suffix.multiplier));

		font2 = ResourceManager.DEFAULT.getFont("default2");
		puntuacionPanel.addLabeledImage("puntuacion", "", this.font2);
		Stats.DEFAULT_STATS.puntuacionPanel = puntuacionPanel;

		awardsPanel = new Panel(
				(int) (70 * ResourceManager.DEFAULT.resolution.suffix.multiplier),
				(int) (50 * ResourceManager.DEFAULT.resolution.suffix.multiplier));
		awardsPanel.addLabeledImage(ObjectsCatalog.LLAVECOFRE.name(),
				objectRegions[1][0], this.font, false, true);
		awardsPanel.addLabeledImage(ObjectsCatalog.PALA.name(),
				objectRegions[0][1], this.font, false, true);
		awardsPanel.addLabeledImage(ObjectsCatalog.BOTAS.name(),
				objectRegions[0][2], this.font, false, true);
		awardsPanel.addLabeledImage(ObjectsCatalog.ZAHORI.name(),
				objectRegions[1][1], this.font, false, true);
		Stats.DEFAULT_STATS.awardsPanel = awardsPanel;

		// Runs once the goals panel is attached to the stats.
		Stats.DEFAULT_STATS.setVidasInicial();

		// The advert panel uses the half multiplier and starts hidden; it is reached through
		// Stats.DEFAULT_STATS.advertPanel.
		advertPanel = new Panel(
				(int) (70 * ResourceManager.DEFAULT.resolution.suffix.halfMultiplier),
				(int) (50 * ResourceManager.DEFAULT.resolution.suffix.halfMultiplier));
		advertPanel.addLabeledImage("advert", (TextureRegion) null,
				this.fontAdvert);
		advertPanel.visible = false;
		Stats.DEFAULT_STATS.advertPanel = advertPanel;

		// The "TIME" stat is computed on each read from Stats millis, widened to Double.
		Stats.DEFAULT_STATS.add(new Stat("TIME") {
			@Override
			public Double value() {
				return Stats.DEFAULT_STATS.millis() + 0D;
			}

		});

		TextureRegion fondo = ResourceManager.DEFAULT.getRegion("objects",
				RADAR_FONDO);
		TextureRegion llamaRojaSimple = ResourceManager.DEFAULT.getRegion(
				"fire", RADAR_LLAMAS);
		TextureRegion llamaAzul = ResourceManager.DEFAULT.getRegion("fire",
				RADAR_LLAMAS_AZULES);
		TextureRegion keroseno = ResourceManager.DEFAULT.getRegion("fire",
				KEROSENO_ANIM);
		radar = new Radar();
		radar.load(fondo, llamaRojaSimple, llamaAzul, keroseno);
		// Scaled by three times the half multiplier; layoutUi offsets its x by -40 times this
		// scale, so it sits partly past the left edge.
		radar.scaleX = 3.0f * ResourceManager.DEFAULT.resolution.suffix.halfMultiplier;
		radar.scaleY = 3.0f * ResourceManager.DEFAULT.resolution.suffix.halfMultiplier;

		textureRegion = ResourceManager.DEFAULT.getRegion("objects",
				PointerOkSprite.POINTER_OK);
		fondo = ResourceManager.DEFAULT.getRegion("objects",
				"pointererror");
		// The pointer gets an ok region and an error region. It goes on the world stage, not the
		// UI stage, so it moves with the camera, and it stays hidden until something shows it.
		pointer = new Pointer();
		pointer.load(textureRegion, fondo);
		Stats.DEFAULT_STATS.pointer = pointer;
		pointer.visible = false;
		this.stage.addActor(pointer);

		textureRegion = ResourceManager.DEFAULT.getRegion("fire",
				PointerFireSprite.POINTER_FIRE);
		pointerFire = new PointerFire();
		pointerFire.load(textureRegion);
		Stats.DEFAULT_STATS.pointerFire = pointerFire;
		pointerFire.visible = false;
		this.stage.addActor(pointerFire);

		textureRegion = ResourceManager.DEFAULT.getRegion("objects", DIG_BUTTON);
		digButton = new ButtonSprite(textureRegion);
		digButton.touchable = true;
		// Turns the hero's world position into tile indices. The column is floor(x /
		// unitsPerTileX). The row is flipped from the top: height - floor(y / unitsPerTileY) - 1.
		// For example, a 15-row map with 32 units per tile and hero.y = 40 gives row 13. The
		// handler does nothing while hero.disposed is true.
		digButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				if (!hero.disposed) {
					int yh = TileMapManager.DEFAULT_MAP.getHeight()
							- (int) (hero.y / TileMapManager.unitsPerTileY) - 1;
					int xh = (int) (hero.x / TileMapManager.unitsPerTileX);

					EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(new BotonCavarEvent(
							hero.x, hero.y, xh, yh,
							TileMapManager.DEFAULT_MAP));
				}
			}

		});
		digButton.scaleX = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		digButton.scaleY = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;

		
		textureRegion = ResourceManager.DEFAULT.getRegion("objects", SHOT_NORTH_BUTTON);
		shotButtonUp = new ButtonSprite(textureRegion);
		shotButtonUp.touchable = true;
		// Same tile computation as the dig button, but it dispatches a BotonShotEvent carrying
		// "MOVE_UP" and the hero.
		shotButtonUp.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				if (!hero.disposed) {
					int yh = TileMapManager.DEFAULT_MAP.getHeight()
							- (int) (hero.y / TileMapManager.unitsPerTileY) - 1;
					int xh = (int) (hero.x / TileMapManager.unitsPerTileX);

					EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(new BotonShotEvent(
							hero.x, hero.y, xh, yh,
							TileMapManager.DEFAULT_MAP, "MOVE_UP", hero));
				}
			}

		});
		shotButtonUp.scaleX = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		shotButtonUp.scaleY = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;

		
textureRegion = ResourceManager.DEFAULT.getRegion("objects", SHOT_SOUTH_BUTTON);
shotButtonDown = new ButtonSprite(textureRegion);
shotButtonDown.touchable = true;
// Same as the up button, with "MOVE_DOWN".
shotButtonDown.setClickListener(new ClickListener() {

@Override
public void click(Actor actor, float x, float y) {
	if (!hero.disposed) {
		int yh = TileMapManager.DEFAULT_MAP.getHeight()
				- (int) (hero.y / TileMapManager.unitsPerTileY) - 1;
		int xh = (int) (hero.x / TileMapManager.unitsPerTileX);

		EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(new BotonShotEvent(
				hero.x, hero.y, xh, yh,
				TileMapManager.DEFAULT_MAP, "MOVE_DOWN", hero));
	}
}

});
shotButtonDown.scaleX = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
shotButtonDown.scaleY = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;

textureRegion = ResourceManager.DEFAULT.getRegion("objects", SHOT_WEST_BUTTON);
shotButtonLeft = new ButtonSprite(textureRegion);
shotButtonLeft.touchable = true;
// Same as the up button, with "MOVE_LEFT".
shotButtonLeft.setClickListener(new ClickListener() {

@Override
public void click(Actor actor, float x, float y) {
	if (!hero.disposed) {
		int yh = TileMapManager.DEFAULT_MAP.getHeight()
				- (int) (hero.y / TileMapManager.unitsPerTileY) - 1;
		int xh = (int) (hero.x / TileMapManager.unitsPerTileX);

		EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(new BotonShotEvent(
				hero.x, hero.y, xh, yh,
				TileMapManager.DEFAULT_MAP, "MOVE_LEFT", hero));
	}
}

});
shotButtonLeft.scaleX = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
shotButtonLeft.scaleY = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;

textureRegion = ResourceManager.DEFAULT.getRegion("objects", SHOT_EAST_BUTTON);
shotButtonRight = new ButtonSprite(textureRegion);
shotButtonRight.touchable = true;
// Same as the up button, with "MOVE_RIGHT".
shotButtonRight.setClickListener(new ClickListener() {

@Override
public void click(Actor actor, float x, float y) {
	if (!hero.disposed) {
		int yh = TileMapManager.DEFAULT_MAP.getHeight()
				- (int) (hero.y / TileMapManager.unitsPerTileY) - 1;
		int xh = (int) (hero.x / TileMapManager.unitsPerTileX);

		EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(new BotonShotEvent(
				hero.x, hero.y, xh, yh,
				TileMapManager.DEFAULT_MAP, "MOVE_RIGHT", hero));
	}
}

});
shotButtonRight.scaleX = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
shotButtonRight.scaleY = SCALE_ACTIONS_BUTTONS/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;


		// The timer counts against level.maxTime.
		timer = new GameTimer(level, font, level.maxTime);
		timer.visible = level.timeEndCondition;

		// Order of addition is draw order, so the radar and timer draw above the panels and
		// buttons.
		uiStage.addActor(goalsPanel);
		uiStage.addActor(puntuacionPanel);
		uiStage.addActor(awardsPanel);
		uiStage.addActor(advertPanel);
		uiStage.addActor(digButton);
		uiStage.addActor(shotButtonUp);
		uiStage.addActor(shotButtonDown);
		uiStage.addActor(shotButtonLeft);
		uiStage.addActor(shotButtonRight);
		uiStage.addActor(radar);
		uiStage.addActor(timer);

		// Needs uiStage and every widget above, and runs before the pause screen exists.
		layoutUi();

		// createPauseScreen also builds btExit, which show() and onExit use, so it must run before
		// the screen is shown.
		pauseScreen = createPauseScreen(pauseStage);
		layoutPauseScreen();
		yesNoScreen = YesNoScreen.createYesNoScreen(pauseStage);
		layoutYesNoScreen();

		textureRegion = ResourceManager.DEFAULT.getRegion("hero",TEXTURE_STRINGNAME);

		hero = new HeroSprite();
		// The hero starts flagged disposed, which makes the button listeners ignore clicks until
		// that flag is cleared elsewhere.
		hero.disposed = true;
		hero.load(textureRegion);
		hero.changeCurrentAnimation("STOPPED");

		// The entrance tile is stored as the hero's tile position with time 0, then converted to
		// world coordinates for x and y.
		Vector3 entradaPosition = TileMapTools.entradaPositionInt(TileMapManager.DEFAULT_MAP);
		hero.currentPosition = new PositionTime((int) entradaPosition.x,
				(int) entradaPosition.y, 0);
		entradaPosition = TileMapManager.DEFAULT_MAP
				.toVector3((int) entradaPosition.x,
						(int) entradaPosition.y);
		hero.y = entradaPosition.y;
		hero.x = entradaPosition.x;
		hero.width = textureRegion.getRegionWidth() / FRAME_COLS;
		hero.height = textureRegion.getRegionHeight() / FRAME_ROWS;
		// Scales the sprite to span two tiles each way; with 32 units per tile and a 64-wide frame
		// the scale is 2*32/64 = 1.
		hero.scaleX = (2.0f * tileMapRenderer.getUnitsPerTileX())
				/ (hero.width);
		hero.scaleY = 2.0f * tileMapRenderer.getUnitsPerTileY() / hero.height;

		// The hero becomes the owner of the camera permissions that the gesture detector and pause
		// code add and remove.
		CameraPermissions.DENY_SCROLL.setOwner(hero);
		CameraPermissions.FREE_CAM.setOwner(hero);
		CameraPermissions.DENY_ALL.setOwner(hero);

		textureRegion = ResourceManager.DEFAULT.getRegion("enemy",MALOS_STRINGNAME);
		EnemyFactory.enemyTextures.put("basicEnemy", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("enemy",MALOS_STRINGNAME_BLUE);
		EnemyFactory.enemyTextures.put("basicEnemyBlue", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("enemy", MALOS_STRINGNAME_GREEN);
		EnemyFactory.enemyTextures.put("basicEnemyGreen", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("enemy",
				MALOS_STRINGNAME_RED);
		EnemyFactory.enemyTextures.put("basicEnemyRed", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("objects",
				SHOT_STRINGNAME);
		ShotFactory.shotTextures.put("basicShot", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("objects",
				SHOT_STRINGNAME_BLUE);
		ShotFactory.shotTextures.put("blueShot", textureRegion);

		textureRegion = ResourceManager.DEFAULT.getRegion("fire",
				MUERTE_STRINGNAME);
		MuerteFactory.muerteTextures.put("basicMuerte", textureRegion);

		// Game logic tasks, run by the kernel every frame
		ZIndexSorterTask zIndexSorterTask = new ZIndexSorterTask(this.stage);
		kernel.addTask(zIndexSorterTask);
		// Each task is added in order to the shared kernel, which onEnd ends.
		kernel.addTask(new PathExecutor(hero, TileMapManager.DEFAULT_MAP,stage));
		kernel.addTask(new HeroeEnemyCollisionDetector(timer, stage, hero));
		kernel.addTask(new EnemyCreatorTask(kernel, this.stage, hero));
		kernel.addTask(new EnemyPathEndedTask(hero));
		kernel.addTask(new OrdenCavarExecutor(hero));
		kernel.addTask(new RadarUpdateExecutor(hero));
		kernel.addTask(new RaiseKerosenoTask(this, hero));
		kernel.addTask(new SelectHeroExecutor(hero, this.stage));
		kernel.addTask(new ProjectileCreatorTaskFling(this, kernel, this.stage,
				TileMapManager.DEFAULT_MAP));
		kernel.addTask(new ProjectileCreatorTaskButton(this, kernel, this.stage,TileMapManager.DEFAULT_MAP, hero));
		kernel.addTask(new ShotImpactTask(this.stage));
		kernel.addTask(new LevelManagementTask(kernel, this.stage, CameraController.DEFAULT_CAMERA_CONTROLLER, hero, this));
		kernel.addTask(new EcosystemExecutor(this.stage,timer,level));
		TileMapManager.AtrezzoStruct puerta = TileMapManager.DEFAULT_MAP
				.findAtrezzoStruct(PuertaSprite.PUERTA_OUT);
		// An exit door gets a selection task only if the map has one. The entrance door's struct
		// is passed as found.
		if (puerta != null) {
			kernel.addTask(new SelectAtrezzoExecutor(puerta, hero));
		}
		kernel.addTask(new SelectAtrezzoExecutor(TileMapManager.DEFAULT_MAP
				.findAtrezzoStruct(PuertaSprite.PUERTA_IN), hero));
		kernel.addTask(new InterrogacionesSpawmExecutor(TileMapManager.DEFAULT_MAP));
		// Each teleport and each chest on the map gets its own selection task.
		for (TileMapManager.AtrezzoStruct teletAtrezzo : TileMapManager.DEFAULT_MAP
				.findAtrezzoStructs(TeletSprite.TELET_SIMPLE)) {
			kernel.addTask(new SelectAtrezzoExecutor(teletAtrezzo, hero));
		}
		for (TileMapManager.AtrezzoStruct cofreAtrezzo : TileMapManager.DEFAULT_MAP
				.findAtrezzoStructs(CofreSprite.COFRE_SIMPLE)) {
			kernel.addTask(new SelectAtrezzoExecutor(cofreAtrezzo, hero));
		}
		kernel.addTask(new TeletMainCompositionExecutor(timer, kernel,this.stage));
		kernel.addTask(new TouchUpExecutor());
		kernel.addTask(new RandSoundExecutor());
		kernel.addTask(new IteratiosPathCalculatorExecutor());
		
		// The controller drives the camera each frame and is also the gesture listener wrapped by
		// MyGestureDetector.
		inputListener = CameraController.DEFAULT_CAMERA_CONTROLLER.init(camera);
		// Taps stay within a 20 px half square, with a 0.5 s tap interval, a 2 s long press and a
		// 0.15 s maximum fling delay.
		gestDetector = new MyGestureDetector(20, 0.5f, 2, 0.15f, inputListener);
		adapter = new MyPauseAdapter();

		// Pre-sort the z-order, at most 400 passes
		int nIteraciones = 400;
		// Stops early as soon as zIndexer returns false.
		while (nIteraciones > 0 && zIndexSorterTask.zIndexer()) {
			nIteraciones--;
		}
	}

	private void layoutPauseScreen() {

	}

	private void layoutYesNoScreen() {

	}

	private void layoutUi() {
		// The top row of panels sits 35 times the multiplier below the top. Goals start 95 times
		// the multiplier from the left, the score at half width, and awards 140 times the
		// multiplier from the right.
		goalsPanel.x = 95 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		goalsPanel.y = uiStage.height()
				- (ResourceManager.DEFAULT.resolution.suffix.multiplier * 35);
		puntuacionPanel.x = (uiStage.width() / 2);
		puntuacionPanel.y = uiStage.height()
				- (ResourceManager.DEFAULT.resolution.suffix.multiplier * 35);
		awardsPanel.x = uiStage.width()
				- (140 * ResourceManager.DEFAULT.resolution.suffix.multiplier);
		awardsPanel.y = uiStage.height()
				- (ResourceManager.DEFAULT.resolution.suffix.multiplier * 35);
		advertPanel.x = uiStage.width() / 2;
		advertPanel.y = uiStage.height()
				- (110 * ResourceManager.DEFAULT.resolution.suffix.multiplier);
		radar.x = -40 * radar.scaleX;
		radar.y = 0;
		// The button cluster uses the up button's scaled height as padding. With every button
		// scaled to size h and pad = h, right sits at x = W-h, dig, up and down at W-2h, and left
		// at W-3h. Up is at y = 2h, dig, left and right at h, and down at 0, forming a cross
		// around dig.
		float pad = shotButtonUp.height*shotButtonUp.scaleY;
		digButton.x = uiStage.width() - digButton.width*digButton.scaleX - pad;
		digButton.y = pad;
		
		shotButtonUp.x = uiStage.width() - shotButtonUp.width*shotButtonUp.scaleX - pad;
		shotButtonUp.y = digButton.height*digButton.scaleY + pad;

		shotButtonDown.x = uiStage.width() - shotButtonDown.width*shotButtonDown.scaleX - pad;
		shotButtonDown.y = -shotButtonDown.height*shotButtonDown.scaleY + pad;

		shotButtonLeft.x = uiStage.width() - shotButtonLeft.width*shotButtonLeft.scaleX - digButton.width*digButton.scaleX - pad;
		shotButtonLeft.y = pad;

		shotButtonRight.x = uiStage.width() - pad;
		shotButtonRight.y = pad;
		
		// The timer is centred horizontally, 10 px above the bottom.
		timer.x = (uiStage.width() - timer.width) / 2;
		timer.y = 10;
	}

	/**
	 * Shows or hides only the four shot buttons; the dig button is not affected.
	 */
	public void showCruceta(boolean visible){
		if(visible){
			shotButtonUp.visible = true;
			shotButtonDown.visible = true;
			shotButtonLeft.visible = true;
			shotButtonRight.visible = true;
		}else{
			shotButtonUp.visible = false;
			shotButtonDown.visible = false;
			shotButtonLeft.visible = false;
			shotButtonRight.visible = false;
		}
	}
	
	@Override
	public void show() {
		// The exit button is shown again each time the screen is shown.
		btExit.visible = true;
		if (!paused) {
			// The UI stage comes first in the multiplexer, so buttons that handle a touch keep it
			// from the gesture detector. Each unpaused show also dispatches LEVEL_START and starts
			// music.
			Gdx.input.setInputProcessor(new InputMultiplexer(uiStage,
					gestDetector));
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setCatchMenuKey(true);
			EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new LevelEvent(LevelEvent.SUBTYPE.LEVEL_START));
			MusicManager.DEFAULT.playMusic(this);
		} else {
			// When shown while paused, for example on return from options, input goes to the pause
			// stage and the key adapter.
			Gdx.input.setInputProcessor(new InputMultiplexer(pauseStage,
					adapter));
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setCatchMenuKey(true);
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
		MusicManager.DEFAULT.pauseMusic();
	}

	/**
	 * The platform pause hook uses the same path as the pause keys; resume() unpauses at once
	 * through onResume.
	 */
	@Override
	public void pause() {
		onPause();
	}

	@Override
	public void resume() {
		onResume();
	}

	/**
	 * Every step here is undone in onResume. Stats pause timing starts, the world stage freezes,
	 * DENY_ALL blocks the camera, audio stops, and input moves to the pause stage.
	 */
	private void onPause() {
		paused = true;
		pauseScreen.visible = true;
		yesNoScreen.visible = false;
		Stats.DEFAULT_STATS.startPause();
		((GameStage) this.stage).freeze();
		CameraController.DEFAULT_CAMERA_CONTROLLER.permissions.add(CameraPermissions.DENY_ALL);
		MusicManager.DEFAULT.pauseMusic();
		SoundManager.DEFAULT.stopAllSounds();
		Gdx.input.setInputProcessor(new InputMultiplexer(pauseStage, adapter));
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}

	/**
	 * Hides both overlays, unfreezes the stage, ends pause timing, and returns input and camera
	 * permissions to the playing setup before music restarts.
	 */
	private void onResume() {
		pauseScreen.visible = false;
		yesNoScreen.visible = false;
		((GameStage) this.stage).unFreeze();
		Stats.DEFAULT_STATS.endPause();
		hero.isDigging();
		paused = false;
		Gdx.input.setInputProcessor(new InputMultiplexer(uiStage, gestDetector));
		CameraController.DEFAULT_CAMERA_CONTROLLER.permissions
				.remove(CameraPermissions.DENY_ALL);
		MusicManager.DEFAULT.playMusic();
	}

	public void onOptions() {
		gotoScreen(DigAndRun.BaseScreenCatalog.OPTIONS);
	}

	/**
	 * The pause menu and the exit button share one yes/no dialog with onMenu, so its yes and no
	 * commands are replaced on each call. Yes leads to onExitNow and no to onReturnPause.
	 */
	public void onExit() {
		pauseScreen.visible = false;
		btExit.visible=false;
		yesNoScreen.setYesRetroCommand(new ICommand() {
			@Override
			public void execute(Object args) {
				onExitNow();
			}
		});
		yesNoScreen.setNoRetroCommand(new ICommand() {
			@Override
			public void execute(Object args) {
				onReturnPause();
			}
		});
		yesNoScreen.visible = true;
	}

	/**
	 * Same dialog as onExit, but yes leads to onMenuNow.
	 */
	public void onMenu() {
		pauseScreen.visible = false;
		btExit.visible=false;
		yesNoScreen.setYesRetroCommand(new ICommand() {
			@Override
			public void execute(Object args) {
				onMenuNow();
			}
		});
		yesNoScreen.setNoRetroCommand(new ICommand() {
			@Override
			public void execute(Object args) {
				onReturnPause();
			}
		});
		yesNoScreen.visible = true;
	}

	/**
	 * Closes the dialog and shows the pause menu and exit button again.
	 */
	private void onReturnPause() {
		btExit.visible=true;
		pauseScreen.visible = true;
		yesNoScreen.visible = false;
	}

	/**
	 * Mutes audio first if it is not muted.
	 */
	private void onExitNow() {
		if (!game.options.mute) {
			switchMute();
		}
		// Resuming is needed because render acts the world stage only when not paused, and the
		// fade action would not progress otherwise. After 0.25 s both roots are hidden, resources
		// are disposed and the app exits.
		onResume();
		FadeOut fadeOut = FadeOut.$(0.25f);
		fadeOut.setCompletionListener(new OnActionCompleted() {

			@Override
			public void completed(Action action) {
				GameScreen.this.stage.getRoot().visible = false;
				uiStage.getRoot().visible = false;
				ResourceManager.DEFAULT.disposeAll(game.screens);
				
				Gdx.app.exit();
			}
		});
		this.stage.getRoot().action(fadeOut);
	}

	/**
	 * Stops music and sounds before leaving for the menu screen.
	 */
	private void onMenuNow() {
		btExit.visible=true;
		MusicManager.DEFAULT.stopMusic();
		SoundManager.DEFAULT.stopAllSounds();
		gotoScreen(DigAndRun.BaseScreenCatalog.MENU);
	}

	private Group createPauseScreen(Stage stage) {
		float aspectRatio = (float) Gdx.graphics.getWidth()
				/ (float) Gdx.graphics.getHeight();
		Group grupo = new Group();
		// The menu panel is half the screen height, centred vertically, with a left inset of
		// unitNine/3 and a width that leaves the same inset on the right. On 800x480: unitNine
		// 240, x 80, y 120, width 640, height 240.
		int unitNine = Gdx.graphics.getHeight() / 2;
		MenuNinePatch nine = new MenuNinePatch();
		Image nineImage = new Image(nine);
		nineImage.x = unitNine / 3;
		nineImage.y = (Gdx.graphics.getHeight() - unitNine) / 2;
		nineImage.width = Gdx.graphics.getWidth() - (unitNine * 2) / 3;
		nineImage.height = unitNine;
		grupo.addActor(nineImage);

		BitmapFont font = ResourceManager.DEFAULT.getFont("granagreat");

		OptionButton btPlay = new OptionButton("continue",
				(TextureRegion) null, font);
		btPlay.text("CONTINUE");
		btPlay.touchable = true;
		btPlay.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {

				onResume();
			}

		});

		OptionButton btOptions = new OptionButton("options",
				(TextureRegion) null, font);
		btOptions.text("OPTIONS");
		btOptions.touchable = true;
		btOptions.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				onOptions();
			}

		});

		OptionButton btMain = new OptionButton("main", (TextureRegion) null,
				font);
		btMain.text("MAIN MENU");
		btMain.touchable = true;
		btMain.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				onMenu();
			}

		});
		
		// The exit button goes straight onto the stage rather than into the group, so it stays
		// visible when the pause menu group is hidden for the dialog.
		btExit = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "exit"));
		btExit.touchable = true;
		btExit.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				onExit();
			}

		});

		btExit.scaleX = SCALE_ACTIONS_BUTTONS_NORMAL/ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		btExit.scaleY = btExit.scaleX;
		
		btExit.x = stage.width() - btExit.width*btExit.scaleX - PADDING_ACTION_BUTTONS_NORMAL*ResourceManager.DEFAULT.resolution.suffix.multiplier;
		btExit.y = 0 + PADDING_ACTION_BUTTONS_NORMAL*ResourceManager.DEFAULT.resolution.suffix.multiplier;
		stage.addActor(btExit);
		
		Table window = new Table("MainWindow");
		window.touchable = true;
		// Each of the three rows is 0.125 of the height tall and height*aspect/2 wide, which is
		// half the screen width; on 800x480 that is 60 by 400 px. The window is then centred on
		// the stage.
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int) (Gdx.graphics.getHeight() * aspectRatio / 2));
		window.add(btPlay).align(Align.left);
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int) (Gdx.graphics.getHeight() * aspectRatio / 2));
		window.add(btOptions).align(Align.left);
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int) (Gdx.graphics.getHeight() * aspectRatio / 2));
		window.add(btMain).align(Align.left);
		window.x = (stage.width() - window.width) / 2;
		window.y = (stage.height() - window.height) / 2;
		window.debug();
		grupo.addActor(window);

		// Hidden until onPause; the group is returned so this screen can toggle it.
		grupo.visible = false;
		stage.addActor(grupo);
		return grupo;
	}

	@Override
	public void onStart() {
		SoundManager.DEFAULT.onStartLevelFanfaire();
		// Shows the level's welcome text and its best score for 4000, with a negative maxScore
		// shown as 0.
		Kernel.DEFAULT_KERNEL.addTask(new WarningTextExecutor(level.welcome
				+ "\nLevel Score " + Math.max(level.maxScore, 0L), 4000));
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onGoalsAchieved() {

	}

	@Override
	public void onEnd() {
		// Reads the current level from LevelManager rather than this screen's field. A better
		// score replaces maxScore and is written to the save game.
		Level level = LevelManager.levels.get(LevelManager.currentLevel);
		if (level.maxScore < Stats.DEFAULT_STATS.puntuacion) {
			level.maxScore = Stats.DEFAULT_STATS.puntuacion;
			Config.putSaveGamePuntuacion(LevelManager.currentLevel,
					(long) Stats.DEFAULT_STATS.puntuacion);
		}
		// On a finished level, a timed level counts as having all keys. The allKeys and crown
		// flags are saved only when true.
		if (!level.gameOver) {
			if (level.timeEndCondition) {
				level.allKeys = true;
			}
			if (level.allKeys) {
				Config.putSaveGameAllKeys(LevelManager.currentLevel,
						level.allKeys);
			}
			if (level.crown) {
				Config.putSaveGameCrown(LevelManager.currentLevel,
						level.crown);
			}
		} else {
			// On game over, crown and allKeys are reloaded from the "savegame" preferences,
			// defaulting to false, so flags set during the failed run are discarded.
			level.crown = Gdx.app.getPreferences("savegame").getBoolean("savegame.crown."
					+ LevelManager.currentLevel, false);
			level.allKeys = Gdx.app.getPreferences("savegame").getBoolean("savegame.allkeys."
					+ LevelManager.currentLevel, false);
		}
		// The kernel and stats end before the stages and map they refer to are disposed.
		Kernel.DEFAULT_KERNEL.end();
		Stats.DEFAULT_STATS.end();
		this.stage.dispose();
		AtrezzoFactory.atrezzoTextures.clear();
		TileMapManager.DEFAULT_MAP.end();
		uiStage.dispose();
		pauseStage.dispose();
		// The stages did not make these batches, so they are freed here.
		stageBatch.dispose();
		uiStage.getSpriteBatch().dispose();
		screenLogBatch.dispose();
		// References are dropped after disposal. render checks hero for null to stop drawing once
		// this has run inside the kernel update.
		goalsPanel = null;
		puntuacionPanel = null;
		awardsPanel = null;
		advertPanel = null;
		pointer = null;
		pointerFire = null;
		digButton = null;
		timer = null;
		pauseScreen = null;
		yesNoScreen = null;
		// Actions are cleared before the hero reference is dropped.
		hero.clearActions();
		hero = null;
		inputListener = null;
		gestDetector = null;
		adapter = null;
		MusicManager.DEFAULT.stopMusic();
		SoundManager.DEFAULT.stopAllSounds();
		SoundManager.DEFAULT.cancelVibrate();
		System.gc();
		// Leaving for the summary is the last step, after all teardown.
		gotoScreen(DigAndRun.BaseScreenCatalog.SCORES_SUMMARY);
	}

	/**
	 * Returns false for the fade check that BaseScreen uses.
	 */
	@Override
	public boolean isFadeAble() {
		return false;
	}

	/**
	 * Receives input while paused, alongside pauseStage. Touches go to the default InputAdapter
	 * handling.
	 */
	private class MyPauseAdapter extends InputAdapter {

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			return super.touchDown(x, y, pointer, button);
		}

		@Override
		public boolean keyDown(int keycode) {
			// Back, space and menu toggle pause. Returning false lets the key pass on to any later
			// processor.
			if (keycode == Keys.BACK || keycode == Keys.SPACE
					|| keycode == Keys.MENU) {
				if (!paused) {
					onPause();
				} else {
					onResume();
				}
			}
			return false;
		}
	}

	/**
	 * Wraps the camera controller's gestures and keeps its button flags, zoom and scroll limits
	 * current.
	 */
	public class MyGestureDetector extends GestureDetector {

		public MyGestureDetector(int halfTapSquareSize, float tapCountInterval,
				float longPressDuration, float maxFlingDelay,
				GestureDetector.GestureListener listener) {
			super(halfTapSquareSize, tapCountInterval, longPressDuration,
					maxFlingDelay, listener);
		}

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			inputListener.downButton = true;
			// Holding the right button adds DENY_SCROLL and calls rightButton(0); touchUp removes
			// the permission and calls rightButton with the current stats millis.
			if (button == Input.Buttons.RIGHT) {
				CameraController.DEFAULT_CAMERA_CONTROLLER.permissions.add(CameraPermissions.DENY_SCROLL);
				inputListener.rightButton(0);
			}
			return super.touchDown(x, y, pointer, button);
		}

		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			inputListener.downButton = false;
			// Records the zoom at release so the next gesture starts from it.
			inputListener.lastZoom = inputListener.camera.zoom;
			if (button == Input.Buttons.RIGHT) {
				inputListener.rightButton(Stats.DEFAULT_STATS.millis());
				CameraController.DEFAULT_CAMERA_CONTROLLER.permissions
						.remove(CameraPermissions.DENY_SCROLL);
			}
			// Limits the camera centre to the map size minus half the zoomed viewport. On a
			// 640-unit-wide map with a 166.67 viewport at zoom 1, the maximum x is 640 - 83.33 =
			// 556.67.
			inputListener.maxCamPosition.set(
					TileMapManager.DEFAULT_MAP.getRenderer()
							.getMapWidthUnits()
							- camera.viewportWidth * camera.zoom / 2,
					TileMapManager.DEFAULT_MAP.getRenderer()
							.getMapHeightUnits()
							- camera.viewportHeight * camera.zoom / 2);
			CameraController.DEFAULT_CAMERA_CONTROLLER.touchUp(x, y);
			return super.touchUp(x, y, pointer, button);
		}

		@Override
		public boolean scrolled(float amountX, float amountY) {
			// A positive vertical scroll zooms in one step; zero or negative zooms out.
			if (amountY > 0) {
				inputListener.zoomIn(1);
			} else {
				inputListener.zoomOut(1);
			}
			return super.scrolled(amountX, amountY);
		}

		@Override
		public boolean isPanning() {
			return super.isPanning();
		}

		@Override
		public boolean keyDown(int keycode) {
			// Same pause toggle as MyPauseAdapter, since this detector is in the multiplexer while
			// playing. The key is never consumed here.
			if (keycode == Keys.BACK || keycode == Keys.SPACE
					|| keycode == Keys.MENU) {
				if (!paused) {
					onPause();
				} else {
					onResume();
				}
			}
			return false;
		}
	}
}
