/*
 * Abstract base for the game's screens. It keeps the screen's catalog key and the game, passes
 * navigation requests to the game, and flips the mute and vibration options. Each frame it clears
 * and draws a static back stage shared by all screens, but only when one is set. Subclasses build
 * their stage in create and call super.render before drawing it.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.calrelia.DigAndRun;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.resources.MenuNinePatch;

public abstract class BaseScreen implements Screen {

	public boolean created = false;

	public DigAndRun.BaseScreenCatalog name;

	public Stage stage;

	protected static Stage backStage;

	public final DigAndRun game;

	public BaseScreen (DigAndRun.BaseScreenCatalog name, DigAndRun game) {
		this.name = name;
		this.game = game;
	}

	protected void gotoScreen (DigAndRun.BaseScreenCatalog screenKey) {
		game.changeScreen(screenKey);
	}

	protected void backScreen () {
		game.backScreen();
	}

	/** DEFAULT handlers **/
	public void switchMute () {
		// Music and sounds are stopped only when mute is being turned on; the flag itself is
		// flipped afterwards in both cases.
		if (!game.options.mute) {
			/** Switch off sounds and music **/
			MusicManager.DEFAULT.stopMusic();
			SoundManager.DEFAULT.stopAllSounds();

		}
		/** Update config **/
		game.options.mute = !game.options.mute;
	}

	public void vibrate () {
		/** Update config **/
		game.options.vibration = !game.options.vibration;
	}

	public boolean isFadeAble () {
		return true;
	}

	@Override
	public void render (float delta) {
		// backStage is static, so one background is shared by every screen; with none set, this
		// method does not clear the screen at all.
		if (backStage != null) {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
			/** Draw back stage if there is one **/
			backStage.act(delta);
			backStage.draw();
		}

	}

	public abstract void create ();

	protected Actor getNineImage () {
		return getNineImage(1f, 1f);
	}

	/**
	 * Builds a nine patch background inset from the screen borders.
	 */
	protected Actor getNineImage (float paddingXFactor, float paddingYFactor) {
		// Inset is 8% of width and 10% of height divided by the factors: on 800x480 with factors 1
		// it is 64 and 48 px, giving a 672x384 image; factor 2 halves both insets.
		int unitNineX = (int)(Gdx.graphics.getWidth() * 0.08 / paddingXFactor);
		int unitNineY = (int)(Gdx.graphics.getHeight() * 0.1 / paddingYFactor);
		MenuNinePatch nine = new MenuNinePatch();
		Image nineImage = new Image(nine);
		nineImage.x = unitNineX;
		nineImage.y = unitNineY;
		nineImage.width = Gdx.graphics.getWidth() - unitNineX * 2;
		nineImage.height = Gdx.graphics.getHeight() - unitNineY * 2;
		return nineImage;
	}
}
