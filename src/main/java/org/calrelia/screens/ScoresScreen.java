/*
 * Shows the high-score screen: a sliding group of pages whose first page holds a total-score
 * heading, a grid of per-level best scores and a reset button, with next, previous and back
 * buttons drawn over it. create() builds the widgets once; show() rebuilds the level grid and
 * heading from LevelManager every time the screen appears, so scores changed since the last visit
 * show up. Reset opens a yes/no dialog on the same stage, and while it is open the pages and back
 * button are hidden. Confirming wipes the save, reloads the levels and leaves the screen;
 * declining restores the hidden widgets.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateDecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Align;

import org.calrelia.DigAndRun;
import org.calrelia.engine.Config;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.levels.Level;
import org.calrelia.levels.LevelManager;
import org.calrelia.resources.ResourceManager;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.components.OptionButton;

public class ScoresScreen extends BaseScreen {
	
	/**
	 * Base row height as a share of screen height; the heading and reset rows use half of it and
	 * the grid row one and a half times it.
	 */
	private final static float ROW_HEIGHT_FACTOR = 0.325F;
	
	/**
	 * Share of screen width (times aspect ratio in row sizing) used for one grid cell.
	 */
	private final static float TABLE_CELL_SIZE_FACTOR_X = 0.100F;
	private final static float TABLE_CELL_SIZE_FACTOR_Y = 0.115F;

	OptionButton btResetGame = null;
	OptionButton btPuntuacion = null;
	
	/**
	 * Holds every page side by side, each one screen width further right; moving the group slides
	 * between pages.
	 */
	private Group slides;
	private ButtonSprite btBack;
	private ButtonSprite btNext;
	private ButtonSprite btPrev;
	
	private Table levelsWindow;
	/**
	 * Index of the page in view; page n sits at x = -n * slideWidth.
	 */
	private int slidePointer;
	private int slideWidth;

	float aspectRatio = 1f;

	private OrthographicCamera camera;

	private YesNoScreen yesNoScreen;

	protected Vector2 tmp;
	
	public ScoresScreen(DigAndRun.BaseScreenCatalog name, DigAndRun game) {
		super(name, game);
	}

	@Override
	public void dispose() {
		// Passes the game's screen collection to the resource manager instead of disposing just
		// this stage.
		ResourceManager.DEFAULT.disposeAll(game.screens);
	}
	
	@Override
	public void hide() {
		
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		stage.act(delta);
		stage.draw();
	}
	
	@Override
	public void resize(int w, int h) {
		this.stage.setViewport(w, h, false);
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void show() {
		BitmapFont font = ResourceManager.DEFAULT.getFont("granagreat");
		BitmapFont grayFont = ResourceManager.DEFAULT.getFont("default2");
		BitmapFont defaultFont = ResourceManager.DEFAULT.getFont("default");

		// Rebuilt on each show so the grid reflects scores saved while playing.
		buildLevelsTable(font, grayFont, defaultFont);

		btPuntuacion.text("UnderUnderWorld HighScore " + LevelManager.totalScore());

		// Undoes the hiding done by onReset(), which the confirm path leaves in place when it
		// leaves the screen.
		this.slides.visible = true;
		this.btBack.visible = true;
		Gdx.input.setInputProcessor(stage);

		SoundManager.DEFAULT.onLevelSummary();
		MusicManager.DEFAULT.playMusic(this);
	}

	public void onBack() {
		backScreen();
	}
	
	@Override
	public void create() {
		aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();

	    // Camera views 100 units high and 100 * aspectRatio wide; positioning it at half the
	    // viewport puts world (0,0) at the bottom-left corner.
	    camera = new OrthographicCamera(100f * aspectRatio, 100f);
	    camera.position.set(camera.viewportWidth * camera.zoom / 2, camera.viewportHeight * camera.zoom / 2, 0f);
		
		BitmapFont font = ResourceManager.DEFAULT.getFont("granagreat");
		BitmapFont yellowFont = ResourceManager.DEFAULT.getFont("yellowadvert");

		tmp = new Vector2();
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		
		int xOff = 0;
		slidePointer = 0;
		slideWidth = Gdx.graphics.getWidth();
		slides = new Group();

		// Background of the first page at x offset 0.
		slides.addActor(getNineImage());
		
		Table window = new Table("MainWindow");
		slides.addActor(window);
		window.touchable = true;
		
		// At 480 px screen height the heading row is 480 * 0.325 * 0.5 = 78 px tall.
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 0.5)).width((int) (aspectRatio * Gdx.graphics.getHeight() / 4f));
		btPuntuacion = new OptionButton("Level Score", (TextureRegion) null, yellowFont);
		btPuntuacion.touchable = false;
		btPuntuacion.text("High Score " + LevelManager.totalScore());
		window.add(btPuntuacion).align(Align.left);
		
		// Grid row gets 1.5 times the base height, 234 px at 480 px screen height.
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 1.5)).width((int) (aspectRatio * Gdx.graphics.getHeight() / 4f));
		levelsWindow = new Table("LevelsWindow");
		// Table stays empty here; buildLevelsTable() fills it on every show().
		levelsWindow.debug();
		window.add(levelsWindow);
		
		btResetGame = new OptionButton("mute", (TextureRegion) null, font);
		btResetGame.touchable = true;
		btResetGame.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				onReset();
			}			
		});
		btResetGame.text("RESET GAME");
		
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 0.5)).width((int) (aspectRatio * Gdx.graphics.getHeight() / 4f));
		window.add(btResetGame).align(Align.left);
		
		window.x = (this.stage.width() - window.width) / 2;
		window.y = (this.stage.height() - window.height) / 2;

		Actor nineImage = getNineImage();

		// Second page's background is shifted one screen width right.
		xOff += Gdx.graphics.getWidth();
		nineImage.x += xOff;
		
		slides.addActor(nineImage);
		
		btNext = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "next"));
		btNext.touchable = true;
		btNext.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				nextSlide();
			}			
		});		
		btNext.scaleX = 0.75F / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier;
		btNext.scaleY = btNext.scaleX;
		btNext.x = stage.width() - btNext.width * btNext.scaleX - ResourceManager.DEFAULT.resolution.suffix.multiplier * 10.0F;
		btNext.y = (stage.height() - btNext.height * btNext.scaleY) / 2.0F;
		// Starts hidden.
		btNext.visible = false;

		btPrev = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "prev"));
		btPrev.touchable = true;
		btPrev.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				prevSlide();
			}			
		});
		btPrev.scaleX = 0.75F / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier;
		btPrev.scaleY = btPrev.scaleX;
		btPrev.x = ResourceManager.DEFAULT.resolution.suffix.multiplier * 10.0F;
		btPrev.y = (stage.height() - btPrev.height * btPrev.scaleY) / 2.0F;
		btPrev.visible = false;
		
		btBack = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "back"));
		btBack.touchable = true;
		btBack.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				onBack();
			}			
		});
		// Back button scale uses halfMultiplier, and position keeps a margin of 10 * multiplier
		// from the right and bottom edges.
		btBack.scaleX = 0.75F / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier;
		btBack.scaleY = btBack.scaleX;
		btBack.x = stage.width() - btBack.width * btBack.scaleX - ResourceManager.DEFAULT.resolution.suffix.multiplier * 10.0F;
		btBack.y = 0.0F + ResourceManager.DEFAULT.resolution.suffix.multiplier * 10.0F;
		
		stage.addActor(slides);
		stage.addActor(btNext);
		stage.addActor(btPrev);
		stage.addActor(btBack);
		
        // Stage viewport is set after the custom camera is assigned, so the viewport call applies
        // to that camera.
        stage.setCamera(camera);
    	stage.setViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
	}
	
	private void onReset() {
		// Hides the pages and back button so only the dialog takes clicks.
		slides.visible = false;
		btBack.visible = false;
		// Builds a new dialog on each reset click and adds it to this screen's stage.
		yesNoScreen = YesNoScreen.createYesNoScreen(stage, "RESET GAME PROGRESS\nLEVELS AND SCORES", 2f);
		yesNoScreen.setYesRetroCommand(new ICommand() {
			@Override
			public void execute(Object args) {
				onResetYes();
			}
		});
		yesNoScreen.setNoRetroCommand(new ICommand() {
			@Override
			public void execute(Object args) {
				onReturn();
			}
		});
		yesNoScreen.visible = true;
	}
	
	private void onReturn() {
		yesNoScreen.visible = false;
		slides.visible = true;
		btBack.visible = true;
	}
	
	private void onResetYes() {
		// Save data is cleared before levels reload, so the reloaded levels do not carry the old
		// scores.
		Config.resetSaveGame();
		LevelManager.reloadLevels();
		yesNoScreen.visible = false;
		onBack();
	}
	
	private void nextSlide() {
		slidePointer++;
		// Slides the group left to the new page in 0.5 seconds with ease-in-out motion.
		MoveTo moveTo = MoveTo.$(- slidePointer * slideWidth, 0, 0.5f);
		moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());
		slides.action(moveTo);
		// Page count is taken as half the group's children; with the three children built in
		// create() (two backgrounds and one window) the limit is 3 / 2 - 1 = 0, so the first press
		// hides next.
		if(slidePointer >= (slides.getActors().size() / 2) - 1) { 
			btNext.visible = false;
		}
		btPrev.visible = true;
	}
	
	private void prevSlide() {
		slidePointer--;
		MoveTo moveTo = MoveTo.$(- slidePointer * slideWidth, 0, 0.5f);
		moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());
		slides.action(moveTo);
		// Hides previous once the first page is back in view.
		if(slidePointer <= 0) { 
			btPrev.visible = false;
		}
		btNext.visible = true;
	}
	
	private Table buildLevelsTable(BitmapFont font, BitmapFont grayFont, BitmapFont defaultFont) {

		// Clears the cells from the last show() before rebuilding.
		levelsWindow.clear();
		levelsWindow.touchable = true;

		levelsWindow.row().height((int) (Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y)).width((int) (aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_X));
		
		// each row shows levels j, j+5, j+10 and j+15
		for(int j = 1; j <= LevelManager.levels.size() / 4; j++){

			String value;
			Level level = LevelManager.levels.get(j);
			// A missing level or a max score of zero or below shows as 0.
			if(level == null || !(level.maxScore > 0))
				value = 0 + "";
			else
				value = level.maxScore + "";
			highScoreEntry(j+"",grayFont, defaultFont, value);

			Level level2 = LevelManager.levels.get(j+5);
			if(level2 == null || !(level2.maxScore > 0))
				value = 0 + "";
			else
				value = level2.maxScore + "";
			highScoreEntry((j+5)+"",grayFont, defaultFont, value);

			Level level3 = LevelManager.levels.get(j+10);
			if(level3 == null || !(level3.maxScore > 0))
				value = 0 + "";
			else
				value = level3.maxScore + "";
			highScoreEntry((j+10)+"",grayFont, defaultFont, value);

			Level level4 = LevelManager.levels.get(j+15);
			if(level4 == null || !(level4.maxScore > 0))
				value = 0 + "";
			else
				value = level4.maxScore + "";
			highScoreEntry((j+15)+"",grayFont, defaultFont, value);

			levelsWindow.row().height((int) (Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y)).width((int) (aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_X));

		}
		
		return levelsWindow;
	}
	
	/**
	 * Adds two cells for one level: its number and its best score, each a button inside its own
	 * group. Four calls per row give eight cells. On an 800 px wide screen the number cell is 800
	 * * 0.1 * 0.7 = 56 px wide and the score cell 96 px, padded 10 px on the right.
	 */
	private void highScoreEntry(String name, BitmapFont grayFont,BitmapFont defaultFont, String value) {

		Group grupo = new Group();
		OptionButton bt = new OptionButton("", (TextureRegion) null, defaultFont);
		bt.zeroVisible = true;
		bt.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 0.7f;
		bt.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;

		bt.text(name);
		grupo.addActor(bt);
		levelsWindow.add(grupo).width((int) bt.width).left();

		Group grupoValue = new Group();
		OptionButton btValue = new OptionButton("", (TextureRegion) null, defaultFont);
		btValue.zeroVisible = true;
		btValue.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 1.2f;
		btValue.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;

		btValue.text(value);
		grupoValue.addActor(btValue);
		levelsWindow.add(grupoValue).width((int) btValue.width).padRight(10);
	}
	
}
