/*
 * Builds and runs the options screen: two text toggles for sound and vibration and a back button,
 * all laid out on a scene2d stage. create() builds the stage and widgets once and must run before
 * show() or render() use the stage. A click on either toggle changes game.options, refreshes both
 * labels from those options through loadButtons(), then persists the options with
 * Config.putSaveOptions. The back button leaves through backScreen().
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Align;

import org.calrelia.DigAndRun;
import org.calrelia.engine.Config;
import org.calrelia.resources.ResourceManager;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.components.OptionButton;

public class OptionsScreen extends BaseScreen {
	
	/**
	 * Each toggle row is this fraction of the screen height, e.g. 480 px tall gives rows of 60 px.
	 */
	private final static float ROW_HEIGHT_FACTOR = 0.125F;

	/**
	 * Created in create() and read by loadButtons(), so loadButtons() must not run before
	 * create().
	 */
	OptionButton btMute = null;
	OptionButton btVibration = null;

	/**
	 * Screen width divided by height; stays 1 until create() measures the display.
	 */
	float aspectRatio = 1f;
	
	protected Vector2 tmp;
	
	public OptionsScreen(DigAndRun.BaseScreenCatalog name, DigAndRun game) {
		super(name, game);
	}
	
	@Override
	public void dispose() {
		// Releases only the stage that create() built.
		this.stage.dispose();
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
		// Draws the table layout outlines on top of the stage.
		Table.drawDebug(stage);
	}
	
	@Override
	public void resize(int w, int h) {
		// Resizes the stage to the new window size; false passes keepAspectRatio as false, so the
		// stage follows the window's shape.
		stage.setViewport(w, h, false);
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void show() {
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);

		// Routes touch and key input to the stage so the button click listeners fire.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void create() {
		aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		// Stage matches the current screen size, so later positions use screen pixels.
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		
		BitmapFont font = ResourceManager.DEFAULT.getFont("granagreat");

		tmp = new Vector2();
		stage.addActor(getNineImage(0.4F, 0.4F));

		btMute = new OptionButton("mute", (TextureRegion) null, font);
		btMute.touchable = true;
		btMute.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				onMute();
			}			
		});

		btVibration = new OptionButton("vibrating", (TextureRegion) null, font);
		btVibration.touchable = true;
		btVibration.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				onVibration();
			}			
		});
		
		// Sets the first labels from the saved options; the buttons above must already exist.
		loadButtons();
		
		Table window = new Table("MainWindow");
		window.touchable = true;
		
		// Row height is 12.5% of the screen height and cell width is aspectRatio * height / 4,
		// which equals a quarter of the screen width (800x480 gives 60 by 200 px).
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int) (aspectRatio * Gdx.graphics.getHeight() / 4f));
		window.add(btMute).align(Align.left);
		
		window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int) (aspectRatio * Gdx.graphics.getHeight() / 4f));
		window.add(btVibration).align(Align.left);
		
		// Centres the table on the stage using its current width and height.
		window.x = (this.stage.width() - window.width) / 2;
		window.y = (this.stage.height() - window.height) / 2;

		ButtonSprite btBack = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "back"));
		btBack.touchable = true;
		btBack.setClickListener(new ClickListener(){
			@Override
			public void click(Actor actor, float x, float y) {
				backScreen();
			}			
		});
		// Scales the back sprite by the resolution's quadMultiplier, then keeps it a margin of 10
		// * multiplier from the right and bottom edges.
		btBack.scaleX = 0.75F / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		btBack.scaleY = btBack.scaleX;
		btBack.x = stage.width() - btBack.width * btBack.scaleX - ResourceManager.DEFAULT.resolution.suffix.multiplier * 10.0F;
		btBack.y = 0.0F + ResourceManager.DEFAULT.resolution.suffix.multiplier * 10.0F;
		
		stage.addActor(window);
		stage.addActor(btBack);
	}
	

	
	public void onMute() {
		// Order matters: options change first, labels are re-read from them, then the updated
		// options are saved.
		switchMute();
		loadButtons();
		Config.putSaveOptions(game.options);
	}
	
	public void onVibration() {
		vibrate();
		loadButtons();
		Config.putSaveOptions(game.options);
	}
	
	protected void loadButtons() {
		// A true mute flag reads "SOUND OFF"; a true vibration flag reads "VIBR ON".
		btMute.text(
			game.options.mute ? "SOUND OFF" : "SOUND ON");
		btVibration.text(
			game.options.vibration ? "VIBR ON" : "VIBR OFF");
	}
	
}
