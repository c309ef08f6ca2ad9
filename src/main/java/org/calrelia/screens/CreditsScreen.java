/*
 * Credits screen built as two side-by-side slides in one group: author names, then sound sources
 * with a reset button. The next and prev buttons animate the group's x to minus slidePointer times
 * slideWidth. Reset hides the slides and shows a yes/no dialog: yes clears saved progress, reloads
 * levels and leaves the screen, and no restores the slide view. create must run before show,
 * render or resize, since they use the stage, slides and buttons it builds.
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
import org.calrelia.levels.LevelManager;
import org.calrelia.resources.ResourceManager;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.components.OptionButton;

/**
 * Credits Screen. Shows the authors and sound references, and allows resetting
 * the game progress.
 */

public class CreditsScreen extends BaseScreen {

	/**
	 * Camera sized 100 units high and 100 times aspectRatio wide, then given to the stage in
	 * create.
	 */
	private OrthographicCamera camera;

	float aspectRatio = 1.0f;

	/**
	 * Rebuilt on every reset request; onReturn and onResetYes hide the latest instance.
	 */
	private YesNoScreen yesNoScreen;

	/**
	 * Sliding system
	 */

	private Group slides;

	/**
	 * Reference to current slide number.
	 **/
	private int slidePointer;

	/**
	 * Width of a slide
	 */
	private int slideWidth;

	/**
	 * Shown on both slides; hidden only while the reset dialog is open.
	 */
	private ButtonSprite btBack;

	private ButtonSprite btNext;

	private ButtonSprite btPrev;

	/**
	 * Each table row is 9% of screen height, e.g. 43 px on a 480 px screen after the int cast.
	 */
	private static final float ROW_HEIGHT_FACTOR = 0.09f;

	private OptionButton btResetGame = null;
	protected Vector2 tmp;

	public CreditsScreen (DigAndRun.BaseScreenCatalog name, DigAndRun game) {
		super(name, game);
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#dispose ()
	 */
	@Override
	public void dispose () {
		// Hands the game's screen collection to the resource manager instead of disposing only
		// this screen's stage.
		ResourceManager.DEFAULT.disposeAll(game.screens);
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#hide ()
	 */
	@Override
	public void hide () {/** No specific action **/}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#pause ()
	 */
	@Override
	public void pause () {/** No specific action **/}

	@Override
	public void render (float delta) {

		// Draws the shared back stage first, if any, so this stage renders on top of it.
		super.render(delta);

		camera.update();

		stage.act(delta);
		stage.draw();
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resize (int, int)
	 */
	@Override
	public void resize (int w, int h) {
		// Resizes the stage's viewport to the new window size without keeping the aspect ratio.
		stage.setViewport(w, h, false);
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resume ()
	 */
	@Override
	public void resume () {/** No specific action **/}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#show ()
	 */
	@Override
	public void show () {
		Gdx.gl.glClearColor(1, 1, 1, 1);

		// The stage receives touches, so the slide buttons and the reset button get clicks.
		Gdx.input.setInputProcessor(stage);

		/** Set Initial slide pointer **/
		slidePointer = 0;
		/** Initial slide position **/
		slides.x = 0;
		// Each show restarts on the first slide by setting x directly, with prev hidden and next
		// shown.
		slides.visible = true;

		btPrev.visible = false;
		btNext.visible = true;
		btBack.visible = true;
		MusicManager.DEFAULT.playMusic(this);
	}

	private void onReset () {
		/** Hide slides and ask for confirmation **/
		slides.visible = false;

		btPrev.visible = false;
		btBack.visible = false;

		// The dialog is placed on this screen's stage, so it is drawn and gets input along with
		// the slides.
		yesNoScreen = YesNoScreen.createYesNoScreen(stage, "RESET GAME PROGRESS\nLEVELS AND SCORES", 2);
		yesNoScreen.setYesRetroCommand(new ICommand() {

			@Override
			public void execute (Object args) {
				onResetYes();
			}
		});
		yesNoScreen.setNoRetroCommand(new ICommand() {

			@Override
			public void execute (Object args) {
				onReturn();
			}
		});
		// The slides and the prev and back buttons were hidden above, so only the dialog remains
		// on screen.
		yesNoScreen.visible = true;

	}

	private void onReturn () {

		yesNoScreen.visible = false;
		slides.visible = true;

		// Prev can be shown unconditionally because the reset button sits only on the second
		// slide, so the dialog always returns to slide index 1.
		btPrev.visible = true;
		btBack.visible = true;

	}

	private void onResetYes () {

		// Steps run in order: clear the save, reload levels, hide the dialog, then go back to the
		// previous screen.
		Config.resetSaveGame();
		LevelManager.reloadLevels();
		yesNoScreen.visible = false;

		onBack();

	}

	public void onBack () {
		backScreen();
	}

	/*
	 * (non-Javadoc)
	 * @see org.calrelia.screens.BaseScreen#create()
	 */
	@Override
	public void create () {
		// E.g. 800x480 gives 1.667, so the camera is 166.7 by 100 units, centred at (83.3, 50)
		// with the default zoom.
		aspectRatio = (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight();

		camera = new OrthographicCamera(100 * aspectRatio, 100);
		camera.position.set(camera.viewportWidth * camera.zoom / 2, camera.viewportHeight * camera.zoom / 2, 0);

		/** Set the width of a slide, slide pointer and offset **/
		int xOff = 0;
		slidePointer = 0;
		// A slide is one screen wide; slide n is laid out at x = n times this width and shown by
		// moving the group to -n times it.
		slideWidth = Gdx.graphics.getWidth();

		slides = new Group();

		BitmapFont font = ResourceManager.DEFAULT.getFont("yellowadvert");
		BitmapFont fontDefault = ResourceManager.DEFAULT.getFont("default2");
		BitmapFont fontTitle = ResourceManager.DEFAULT.getFont("granagreat");

		tmp = new Vector2();

		/** Create the Scene graph stage and the root slide group actor **/
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

		/** Create background and center it **/

		Actor nineImage = getNineImage();
		// The first slide's background; each slide adds a nine patch and a table, so the group
		// holds two actors per slide.
		slides.addActor(nineImage);

		/** 1rst slide **/
		/** Create button with text **/

		OptionButton bt1 = new OptionButton("programacion", (TextureRegion)null, fontDefault);
		bt1.text("Design and Programming");
		bt1.touchable = false;

		OptionButton bt2 = new OptionButton("alex", (TextureRegion)null, font);
		bt2.text("ALEX MORENO");
		bt2.touchable = false;

		OptionButton bt3 = new OptionButton("arte", (TextureRegion)null, fontDefault);
		bt3.text("Graphs and Art");
		bt3.touchable = false;

		OptionButton bt4 = new OptionButton("david", (TextureRegion)null, font);
		bt4.text("DAVID NAVARRO");
		bt4.touchable = false;

		OptionButton bt5 = new OptionButton("colabora", (TextureRegion)null, fontDefault);
		bt5.text("Contributor Programmer");
		bt5.touchable = false;

		OptionButton bt6 = new OptionButton("david", (TextureRegion)null, font);
		bt6.text("SAM NAVARRO");
		bt6.touchable = false;

		OptionButton bt7 = new OptionButton("contact", (TextureRegion)null, fontDefault);
		bt7.text("contact us");
		bt7.touchable = false;

		OptionButton bt8 = new OptionButton("david", (TextureRegion)null, font);
		bt8.text("contact@mail.example");
		bt8.touchable = false;

		btNext = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "next"));
		btNext.touchable = true;
		btNext.setClickListener(new ClickListener() {

			@Override
			public void click (Actor actor, float x, float y) {
				nextSlide();
			}
		});

		// Buttons are scaled to 75% divided by the resolution's quadMultiplier; next sits at the
		// right edge inside a margin of 10 times multiplier and is centred vertically.
		btNext.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		btNext.scaleY = btNext.scaleX;
		btNext.x = stage.width() - btNext.width * btNext.scaleX - 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		btNext.y = (stage.height() - btNext.height * btNext.scaleY) / 2;

		/** Initially no visible if it's only one slide **/
		if (slides.getActors().size() > 0) btNext.visible = true;
		else
			btNext.visible = false;
		btNext.visible = true;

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
		// Prev mirrors next on the left edge and starts hidden, since the screen opens on the
		// first slide.
		btPrev.x = 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		btPrev.y = (stage.height() - btPrev.height * btPrev.scaleY) / 2;
		btPrev.visible = false;

		btBack = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "back"));
		btBack.touchable = true;
		btBack.setClickListener(new ClickListener() {

			@Override
			public void click (Actor actor, float x, float y) {
				onBack();
			}
		});

		btBack.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
		btBack.scaleY = btBack.scaleX;
		btBack.x = stage.width() - btBack.width * btBack.scaleX - 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
		// Back shares next's x but sits at the bottom margin, in the bottom-right corner.
		btBack.y = 0 + 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;

		Table window = new Table("MainWindow");
		window.touchable = false;

		// Row width is height times aspect over 4, i.e. a quarter of the screen width: 200 px on
		// an 800 px wide screen.
		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt1).align(Align.left);

		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt2).align(Align.left);

		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt3).align(Align.left);

		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt4).align(Align.left);

		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt5).align(Align.left);

		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt6).align(Align.left);

		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt7).align(Align.left);

		window.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window.add(bt8).align(Align.left);

		// Centres the table using whatever width and height it has at this point.
		window.x = (stage.width() - window.width) / 2;
		window.y = (stage.height() - window.height) / 2;

		/** Add window to slide **/
		slides.addActor(window);

		/*************************************************************************/
		/** Next slide **/
		nineImage = getNineImage();
		// The second slide starts one full screen width to the right of the first.
		xOff += Gdx.graphics.getWidth();

		nineImage.x += xOff;
		slides.addActor(nineImage);

		OptionButton bt01 = new OptionButton("", (TextureRegion)null, fontDefault);
		bt01.text("Sounds and Music");
		bt01.touchable = false;

		OptionButton bt02 = new OptionButton("", (TextureRegion)null, font);
		bt02.text("www.playonloop.com");
		bt02.touchable = false;

		OptionButton bt03 = new OptionButton("", (TextureRegion)null, font);
		bt03.text("soundbible.com");
		bt03.touchable = false;

		OptionButton bt04 = new OptionButton("", (TextureRegion)null, font);
		bt04.text("www.flashkit.com/soundfx");
		bt04.touchable = false;

		OptionButton bt05 = new OptionButton("", (TextureRegion)null, font);
		bt05.text("www.soundjay.com");
		bt05.touchable = false;

		OptionButton bt06 = new OptionButton("", (TextureRegion)null, font);
		bt06.text("www.freesound.org");
		bt06.touchable = false;

		// The only touchable row on this screen; window2 lets touches through while the contents
		// table blocks them for the text rows.
		btResetGame = new OptionButton("mute", (TextureRegion)null, fontTitle);
		btResetGame.touchable = true;
		btResetGame.setClickListener(new ClickListener() {

			@Override
			public void click (Actor actor, float x, float y) {
				onReset();
			}
		});
		btResetGame.text("RESET GAME");

		/** Window **/
		Table window2 = new Table("MainWindow2");
		window2.touchable = true;

		Table contents = new Table();
		contents.touchable = false;

		contents.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		contents.add(bt01).align(Align.left);

		contents.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		contents.add(bt02).align(Align.left);

		contents.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		contents.add(bt03).align(Align.left);

		contents.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		contents.add(bt04).align(Align.left);

		contents.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		contents.add(bt05).align(Align.left);

		contents.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		contents.add(bt06).align(Align.left);

		// This row is seven row-heights tall and holds the six source rows as one nested table.
		window2.row()
			.height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 7))
			.width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window2.add(contents).align(Align.left);

		window2.row().height((int)(Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR)).width((int)((Gdx.graphics.getHeight() * aspectRatio) / 4));
		window2.add(btResetGame).align(Align.left);

		// Uses the first window's width and height for centring, shifted right by xOff onto the
		// second slide.
		window2.x = xOff + (stage.width() - window.width) / 2;
		window2.y = (stage.height() - window.height) / 2;

		slides.addActor(window2);

		// Slides are added before the buttons, so the buttons draw above them.
		stage.addActor(slides);

		stage.addActor(btNext);
		stage.addActor(btPrev);
		stage.addActor(btBack);

		/** Set camera up for the stage. and viewport **/
		stage.setCamera(camera);
		stage.setViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
	}

	/** Slide actions, next and previous. **/
	private void nextSlide () {
		// E.g. width 800: pointer 1 moves the group to x = -800 over 0.5 s, easing in and out.
		slidePointer++;
		MoveTo moveTo = MoveTo.$(-slidePointer * slideWidth, 0, 0.5f);
		moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());
		slides.action(moveTo);
		// The group holds two actors per slide, so 4 actors give 4/2 - 1 = 1, and next hides once
		// the second slide is reached.
		if (slidePointer >= (slides.getActors().size() / 2) - 1) btNext.visible = false;

		btPrev.visible = true;
	}

	private void prevSlide () {
		slidePointer--;
		MoveTo moveTo = MoveTo.$(-slidePointer * slideWidth, 0, 0.5f);
		moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());
		slides.action(moveTo);
		// Prev hides at the first slide; next is shown again since a later slide exists.
		if (slidePointer <= 0) btPrev.visible = false;
		btNext.visible = true;
	}

}
