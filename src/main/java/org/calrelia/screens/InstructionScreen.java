/*
 * Instruction screen showing three full-screen images laid side by side in one group. The next and
 * prev buttons animate the group's x to minus slidePointer times slideWidth, hiding themselves at
 * the ends, and back returns to the previous screen. show resets to the first slide each time, and
 * render clears to black, draws the stage, then draws table debug lines. create must run before
 * show, render or resize.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateDecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import org.calrelia.DigAndRun;
import org.calrelia.resources.ResourceManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.ButtonSprite;

/**
 * Introductory Screen. To show the objectives and instructions about the game.
 */

public class InstructionScreen extends BaseScreen {

	private OrthographicCamera camera;

	/*
	 * Sliding system
	 */

	private Group slides;

	/*
	 * Reference to current slide number.
	 */

	private int slidePointer;

	/*
	 * Width of a slide
	 */

	private int slideWidth;

	private ButtonSprite btNext;

	private ButtonSprite btPrev;

	public InstructionScreen (DigAndRun.BaseScreenCatalog name, DigAndRun game) {
		super(name, game);
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#dispose()
	 */
	@Override
	public void dispose () {
		// Only this screen's stage is disposed; textures come from the resource manager and are
		// not freed here.
		stage.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#hide()
	 */
	@Override
	public void hide () {/** No specific action **/}

	/** Slide actions, next and previous. **/
	private void nextSlide () {
		slidePointer++;
		// E.g. width 800 and pointer 2 slide the group to x = -1600 in 0.5 s.
		MoveTo moveTo = MoveTo.$(-slidePointer * slideWidth, 0, 0.5f);
		moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());
		slides.action(moveTo);
		// Each slide is one actor, so with 3 images next hides at pointer 2, the last slide.
		if (slidePointer >= slides.getActors().size() - 1) btNext.visible = false;
		btPrev.visible = true;
	}

	private void prevSlide () {
		slidePointer--;
		MoveTo moveTo = MoveTo.$(-slidePointer * slideWidth, 0, 0.5f);
		moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());
		slides.action(moveTo);
		if (slidePointer <= 0) btPrev.visible = false;
		btNext.visible = true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#pause()
	 */
	@Override
	public void pause () {/** No specific action **/}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render (float delta) {
		// This screen clears directly and does not call super.render, so no shared back stage is
		// drawn behind it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		camera.update();

		stage.act(delta);
		stage.draw();
		Table.drawDebug(stage); // This is optional, but enables debug lines
								// for tables.
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resize(int, int)
	 */
	@Override
	public void resize (int w, int h) {
		stage.setViewport(w, h, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resume()
	 */
	@Override
	public void resume () {/** No specific action **/}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#show()
	 */
	@Override
	public void show () {
		/**
		 * Set Initial slide pointer
		 */
		slidePointer = 0;
		/** Initial slide position **/
		slides.x = 0;
		btPrev.visible = false;
		btNext.visible = true;
		// Black clear color, unlike the white used by the credits screen.
		Gdx.gl.glClearColor(0, 0, 0, 1);

		Gdx.input.setInputProcessor(stage);

	}

	@Override
	public void create () {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();

		/** Create the Scene graph stage **/
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		// Camera one unit wide and h/w high, e.g. 1 by 0.6 on 800x480; the stage is switched to it
		// at the end of create.
		camera = new OrthographicCamera(1, h / w);

		/** Set the width of a slide, slide pointer and offset **/
		int xOff = 0;
		slidePointer = 0;
		slideWidth = Gdx.graphics.getWidth();

		slides = new Group();

		/** 1rst slide **/
		TextureAtlas.AtlasRegion region = ResourceManager.DEFAULT.getRegion("ui", "slide1");
		// Linear filtering keeps the rescaled slide images smooth.
		region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image image = new Image(region);
		ToolBox.rescaleImage(image, true, true);
		ToolBox.centerImage(image, true, true);
		// xOff is added after rescaling and centring, putting slide n at n screen widths; the
		// increment that follows prepares the next slide.
		image.x += xOff;
		xOff += Gdx.graphics.getWidth();
		slides.addActor(image);

		/** 2nd slide **/
		region = ResourceManager.DEFAULT.getRegion("ui", "slide2");
		region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		image = new Image(region);
		ToolBox.rescaleImage(image, true, true);
		ToolBox.centerImage(image, true, true);
		image.x += xOff;
		xOff += Gdx.graphics.getWidth();
		slides.addActor(image);

		/** 3rd slide **/
		region = ResourceManager.DEFAULT.getRegion("ui", "slide3");
		region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		image = new Image(region);
		ToolBox.rescaleImage(image, true, true);
		ToolBox.centerImage(image, true, true);
		image.x += xOff;
		xOff += Gdx.graphics.getWidth();
		slides.addActor(image);

		stage.addActor(slides);

		/** back button **/
		final ButtonSprite btBack = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "back"));
		btBack.touchable = true;
		btBack.setClickListener(new ClickListener() {

			@Override
			public void click (Actor actor, float x, float y) {
				backScreen();
			}
		});

		btBack.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		btBack.scaleY = btBack.scaleX;
		btBack.x = stage.width() - btBack.width * btBack.scaleX - 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		btBack.y = 0 + 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		stage.addActor(btBack);

		/** next button **/
		btNext = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "next"));
		btNext.touchable = true;
		btNext.setClickListener(new ClickListener() {

			@Override
			public void click (Actor actor, float x, float y) {
				nextSlide();
			}
		});

		btNext.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		// Reads btBack.scaleX, which was computed the same way, so next's scale stays uniform.
		btNext.scaleY = btBack.scaleX;
		btNext.x = stage.width() - btNext.width * btNext.scaleX - 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		btNext.y = (stage.height() - btNext.height * btNext.scaleY) / 2;
		stage.addActor(btNext);

		/** prev button **/
		btPrev = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "prev"));
		btPrev.touchable = true;
		btPrev.setClickListener(new ClickListener() {

			@Override
			public void click (Actor actor, float x, float y) {
				prevSlide();
			}
		});

		btPrev.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		btPrev.scaleY = btPrev.scaleX;
		btPrev.x = 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		btPrev.y = (stage.height() - btPrev.height * btPrev.scaleY) / 2;
		// Prev starts hidden because the screen opens on the first slide.
		btPrev.visible = false;
		stage.addActor(btPrev);

		/** Set camera up for the stage. and viewport **/
		stage.setCamera(camera);
		stage.setViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);

	}
}
