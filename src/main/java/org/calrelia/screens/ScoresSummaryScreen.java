/*
 * Shows an end-of-level score sheet: a centred window holding the level and total score, a table
 * pricing each kind of collected object, and an OK button that leads to the SUMMARY screen. create
 * builds the stage and every actor once. show must come after it, because show refills the
 * levelsWindow that create made and rewrites the score label, so both reflect Stats.DEFAULT_STATS
 * at the moment the screen is shown. The window lives inside the slides group, which nextSlide and
 * prevSlide scroll sideways by whole screen widths while btNext and btPrev toggle each other's
 * visibility.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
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
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.levels.LevelManager;
import org.calrelia.resources.ResourceManager;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.components.OptionButton;

public class ScoresSummaryScreen extends BaseScreen
{
  /**
   * The outer window's rows use this fraction of screen height times 0.5 or 1.5. At 480 px tall
   * that gives 78 px for the score and OK rows and 234 px for the table row.
   */
  private static final float ROW_HEIGHT_FACTOR = 0.325f;
  /**
   * Base width of a price table cell as a fraction of screen width. scoreEntry splits it further:
   * at 800 px wide the base is 100 px, the icon cell 30 px and the points cell 60 px.
   */
  private static final float TABLE_CELL_SIZE_FACTOR_X = 0.125F;
  /**
   * Height of each price table row as a fraction of screen height; 480 * 0.115 truncates to 55 px.
   */
  private static final float TABLE_CELL_SIZE_FACTOR_Y = 0.115F;
  /**
   * Each slide move animates this group to x = -slidePointer * slideWidth.
   */
  private Group slides;
  /**
   * Screen width captured in create. resize does not update it, so slide offsets keep the width
   * the screen had at creation.
   */
  private int slideWidth;
  /**
   * Index of the targeted slide, starting at 0. nextSlide and prevSlide change it by one without
   * clamping; only the visibility of btNext and btPrev bounds it.
   */
  private int slidePointer;
  /**
   * Created once in create, then cleared and refilled by buildLevelsTable on every show.
   */
  private Table levelsWindow;
  private ButtonSprite btNext;
  private ButtonSprite btPrev;
  private ButtonSprite btBack;
  protected Vector2 tmp;
  /**
   * Width over height, set in create. Multiplying it by screen height gives screen width, which is
   * how the table widths are expressed.
   */
  float aspectRatio = 1;
  OptionButton btNextLevel = null;
  /**
   * Non-touchable label for level and total score; create sets its text and show overwrites it.
   */
  OptionButton btPuntuacion = null;

  public ScoresSummaryScreen(DigAndRun.BaseScreenCatalog screenName, DigAndRun game)
  {
    super(screenName, game);
  }

  @Override
  public void dispose()
  {
    // Only the stage is disposed here. Fonts and regions are fetched from ResourceManager.DEFAULT
    // and are not disposed by this screen.
    stage.dispose();
  }

  @Override
  public void hide()
  {

  }

  @Override
  public void pause()
  {
  }

  @Override
  public void render(float delta)
  {
    // Base rendering runs before the stage acts and draws, so the stage appears over anything the
    // base class draws.
    super.render(delta);

    stage.act(delta);
    stage.draw();
  }

  @Override
  public void resize(int w, int h)
  {
    // The viewport follows the new size, but positions computed in create from the old screen size
    // are kept.
    stage.setViewport(w, h, false);
  }

  @Override
  public void resume()
  {
  }

  @Override
  public void show()
  {
    BitmapFont granadilla36b = ResourceManager.DEFAULT.getFont("granagreat");
    BitmapFont nishiki14 = ResourceManager.DEFAULT.getFont("default2");
    // The price table is rebuilt on each show so that the counts come from the current stats.
    // buildLevelsTable clears the table first, so repeated shows do not stack rows.
    buildLevelsTable(granadilla36b, nishiki14);
    // Overwrites the text set in create, so the visible label is this format, with the scores read
    // at show time.
    btPuntuacion.text("Level Score " + Stats.DEFAULT_STATS.puntuacion + " Total " + LevelManager.totalScore());

    // The click listeners registered in create only receive input once this stage is the input
    // processor.
    Gdx.input.setInputProcessor(stage);
    SoundManager.DEFAULT.onLevelSummary();
    MusicManager.DEFAULT.playMusic(this);
  }

  @Override
  public void create()
  {
    // Because width = aspectRatio * height, the later expressions aspectRatio * height / 4 equal a
    // quarter of the screen width, about 200 px on an 800 x 480 screen.
    aspectRatio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();

    stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

    slidePointer = 0;
    slideWidth = Gdx.graphics.getWidth();

    slides = new Group();

    BitmapFont granadilla36b = ResourceManager.DEFAULT.getFont("granagreat");
    BitmapFont yellow36b = ResourceManager.DEFAULT.getFont("yellowadvert");


    // Members.
    tmp = new Vector2();

    // Added first, so the background from getNineImage lies beneath every actor added later.
    stage.addActor(getNineImage());


    // Window...

    Table window = new Table("MainWindow");
    window.touchable = true;
    window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 0.5))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() / 4));
    btPuntuacion = new OptionButton("UnderUnderworld", (TextureRegion) null, yellow36b);
    btPuntuacion.touchable = false;
    btPuntuacion.text("Level Score " + Stats.DEFAULT_STATS.puntuacion + "    Total Score: " + LevelManager.totalScore());
    window.add(btPuntuacion).align(Align.left);
    window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 1.5))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() / 4));
    // Created empty here and filled by buildLevelsTable during show.
    levelsWindow = new Table("LevelsWindow");
    window.add(levelsWindow);

    btNextLevel = new OptionButton("mute", (TextureRegion) null, granadilla36b);
    btNextLevel.touchable = true;
    // OK calls onNext, which switches to the SUMMARY screen.
    btNextLevel.setClickListener(new ClickListener() {
      @Override
      public void click(Actor button, float x, float y)
      {
        onNext();
      }
    });
    btNextLevel.text("OK");
    window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 0.5))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() / 4));
    window.add(btNextLevel).align(Align.left);

    // Centres the window on the stage from its width and height at this point. With slides at x =
    // 0, the window sits on the first slide.
    window.x = (stage.width() - window.width) / 2;
    window.y = (stage.height() - window.height) / 2;

    slides.addActor(window);


    // Starts hidden; when clicked it returns to the MENU screen.
    btBack = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "back"));
    btBack.touchable = true;
    btBack.visible = false;

    btBack.setClickListener(new ClickListener()
    {
      @Override
      public void click(Actor button, float x, float y)
      {
        gotoScreen(DigAndRun.BaseScreenCatalog.MENU);
      }
    });
    // Scale is 0.75 divided by the resolution's halfMultiplier, so button art shrinks in step with
    // the loaded resolution. The button sits 10 * multiplier px in from the bottom right corner.
    btBack.scaleX = (0.75f / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier);
    btBack.scaleY = btBack.scaleX;
    btBack.x = stage.width() - btBack.width * btBack.scaleX - ResourceManager.DEFAULT.resolution.suffix.multiplier * 10f;
    btBack.y = 0 + ResourceManager.DEFAULT.resolution.suffix.multiplier * 10f;

    btNext = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "next"));
    btNext.touchable = true;
    btNext.setClickListener(new ClickListener()
    {
      @Override
      public void click(Actor button, float x, float y)
      {
        nextSlide();
      }
    });
    btNext.scaleX = (0.75f / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier);
    // btNext takes btBack's scale and width for its own scale and x, which puts it in the same
    // right-hand column. It is centred vertically.
    btNext.scaleY = btBack.scaleX;
    btNext.x = stage.width() - btBack.width * btBack.scaleX - ResourceManager.DEFAULT.resolution.suffix.multiplier * 10f;
    btNext.y = (stage.height() - (btNext.height * btNext.scaleY)) / 2;
    // Whichever branch runs, the next assignment hides btNext, so it starts hidden and only
    // prevSlide makes it visible.
    if (slides.getActors().size() > 0)
    {
      btNext.visible = true;
    }
    else
    {
      btNext.visible = false;
    }
    btNext.visible = false;
    stage.addActor(btNext);


    btPrev = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "prev"));
    btPrev.touchable = true;
    btPrev.setClickListener(new ClickListener()
    {
      @Override
      public void click(Actor button, float x, float y)
      {
        prevSlide();
      }
    });
    btPrev.scaleX = (0.75f / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier);
    btPrev.scaleY = btPrev.scaleX;
    // Sits 10 * multiplier px from the left edge, centred vertically, and stays hidden until
    // nextSlide runs.
    btPrev.x = ResourceManager.DEFAULT.resolution.suffix.multiplier * 10f;
    btPrev.y = (stage.height() - (btPrev.height * btPrev.scaleY)) / 2;
    btPrev.visible = false;
    stage.addActor(btPrev);

    stage.addActor(btBack);
    // slides is added last, so the window is drawn after the background and the three buttons, and
    // therefore over them.
    stage.addActor(slides);
  }

  /**
   * Advances one slide with a 0.5 s accelerate-decelerate move. For example, with slideWidth 800,
   * going from slide 1 to slide 2 targets x = -1600. btNext hides once slidePointer reaches the
   * last index of slides (size - 1), and btPrev is shown because a slide now lies to the left.
   */
  private void nextSlide()
  {
    slidePointer++;

    MoveTo moveTo = MoveTo.$(-slidePointer * slideWidth, 0, 0.5f);
    moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());

    slides.action(moveTo);

    if (slidePointer >= slides.getActors().size() - 1)
    {
      btNext.visible = false;
    }

    btPrev.visible = true;
  }

  /**
   * Mirrors nextSlide: going from slide 2 to slide 1 at width 800 targets x = -800. btPrev hides
   * on reaching slide 0, and btNext is shown again.
   */
  private void prevSlide()
  {
    slidePointer--;

    MoveTo moveTo = MoveTo.$(-slidePointer * slideWidth, 0, 0.5f);
    moveTo.setInterpolator(AccelerateDecelerateInterpolator.$());

    slides.action(moveTo);

    if (slidePointer <= 0)
    {
      btPrev.visible = false;
    }

    btNext.visible = true;
  }


  /**
   * Clears levelsWindow, then lays out five rows of two entries each, opening a new row before
   * each pair. Each scoreEntry adds six cells, so every row holds twelve. The long given to each
   * entry is that object's points per unit, and its icon is frame 0 of the current animation of a
   * fresh ObjectsCatalog instance. Returns the same levelsWindow it filled.
   */
  private Table buildLevelsTable(BitmapFont granadilla36b, BitmapFont nishiki14)
  {
    levelsWindow.clear();
    levelsWindow.touchable = true;
    // Rows are 11.5% of screen height, and cells are 12.5% of screen width written as aspectRatio
    // * height. At 800 x 480 that is 55 px high and about 100 px wide.
    levelsWindow.row().height((int) (Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_X));

    // Level entries...
    long precio = 150;
    scoreEntry(ObjectsCatalog.DIAMOND.name(), ObjectsCatalog.newInstance(ObjectsCatalog.DIAMOND).currentAnimation.getKeyFrame(0), nishiki14, precio);
    precio = 25;
    scoreEntry(ObjectsCatalog.DIAMOND_VERDE.name(), ObjectsCatalog.newInstance(ObjectsCatalog.DIAMOND_VERDE).currentAnimation.getKeyFrame(0), nishiki14, precio);


    levelsWindow.row().height((int) (Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_X));


    precio = 100;
    scoreEntry(ObjectsCatalog.LLAVE.name(), ObjectsCatalog.newInstance(ObjectsCatalog.LLAVE).currentAnimation.getKeyFrame(0), nishiki14, precio);
    precio = 100;
    scoreEntry(ObjectsCatalog.LLAVECOFRE.name(), ObjectsCatalog.newInstance(ObjectsCatalog.LLAVECOFRE).currentAnimation.getKeyFrame(0), nishiki14, precio);


    levelsWindow.row().height((int) (Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_X));

    precio = 50;
    scoreEntry(ObjectsCatalog.PALA.name(), ObjectsCatalog.newInstance(ObjectsCatalog.PALA).currentAnimation.getKeyFrame(0), nishiki14, precio);
    precio = 50;
    scoreEntry(ObjectsCatalog.BOTAS.name(), ObjectsCatalog.newInstance(ObjectsCatalog.BOTAS).currentAnimation.getKeyFrame(0), nishiki14, precio);


    levelsWindow.row().height((int) (Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_X));

    precio = 75;
    scoreEntry(ObjectsCatalog.POCION_RED.name(), ObjectsCatalog.newInstance(ObjectsCatalog.POCION_RED).currentAnimation.getKeyFrame(0), nishiki14, precio);
    precio = 75;
    // The yellow potion's count is its stats value minus one, where the shorter overload passes
    // the raw value. A stored 3 therefore shows as 2 units and 150 points.
    scoreEntry(ObjectsCatalog.POCION_YELLOW.name(), ObjectsCatalog.newInstance(ObjectsCatalog.POCION_YELLOW).currentAnimation.getKeyFrame(0), nishiki14, precio, Stats.DEFAULT_STATS.getValue(ObjectsCatalog.POCION_YELLOW.name()) - 1);


    levelsWindow.row().height((int) (Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y))
        .width((int) (aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_X));

    precio = 50;
    scoreEntry(ObjectsCatalog.ZAHORI.name(), ObjectsCatalog.newInstance(ObjectsCatalog.ZAHORI).currentAnimation.getKeyFrame(0), nishiki14, precio);
    precio = 10;
    // This entry reads the stats key "foe" but shows the HUESOS icon, at 10 points per unit.
    scoreEntry("foe", ObjectsCatalog.newInstance(ObjectsCatalog.HUESOS).currentAnimation.getKeyFrame(0), nishiki14, precio);

    return levelsWindow;
  }


  /**
   * Takes the unit count from Stats.DEFAULT_STATS under nombre, so nombre must match the key the
   * stats were recorded under.
   */
  private void scoreEntry(String nombre, TextureRegion textura, BitmapFont font, long puntuacion)
  {
    scoreEntry(nombre, textura, font, puntuacion, Stats.DEFAULT_STATS.getValue(nombre));
  }


  /**
   * Adds one entry as six cells on the current row of levelsWindow: icon, points per unit, "x",
   * unit count, "=", and the product. Each cell is an OptionButton inside its own Group, as tall
   * as a row and as wide as a fraction of the base cell width (0.3, 0.6, 0.25, 0.5, 0.25, 0.5).
   * For example, 3 units at 150 points read "150 x 3 = 450".
   */
  private void scoreEntry(String nombre, TextureRegion textura, BitmapFont nishiki14, long puntuacion, long unidades)
  {
    Group grupo = new Group();
    OptionButton bt = new OptionButton("", textura, nishiki14);
    bt.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 0.3f;
    bt.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;
    bt.text("");
    grupo.addActor(bt);
    // Only the icon group is scaled to 90%; its cell width still uses the unscaled button width.
    grupo.scaleX = 0.9f;
    grupo.scaleY = 0.9f;
    levelsWindow.add(grupo).width((int) bt.width).center();

    grupo = new Group();

    bt = new OptionButton("", (TextureRegion) null, nishiki14);
    // zeroVisible is set on the three numeric cells and not on the icon or symbol cells.
    bt.zeroVisible = true;
    bt.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 0.6f;
    bt.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;
    bt.text(puntuacion + "");
    grupo.addActor(bt);

    levelsWindow.add(grupo).width((int) bt.width).align(Align.right);

    grupo = new Group();
    bt = new OptionButton("", (TextureRegion) null, nishiki14);
    bt.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 0.25f;
    bt.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;
    bt.text("x");
    grupo.addActor(bt);
    levelsWindow.add(grupo).width((int) bt.width).left();

    grupo = new Group();
    bt = new OptionButton("", (TextureRegion) null, nishiki14);
    bt.zeroVisible = true;
    bt.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 0.5f;
    bt.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;
    bt.text(unidades + "");
    grupo.addActor(bt);
    levelsWindow.add(grupo).width((int) bt.width).align(Align.left);


    grupo = new Group();
    bt = new OptionButton("", (TextureRegion) null, nishiki14);
    bt.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 0.25f;
    bt.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;
    bt.text("=");
    grupo.addActor(bt);
    levelsWindow.add(grupo).width((int) bt.width).left();

    grupo = new Group();
    bt = new OptionButton("", (TextureRegion) null, nishiki14);
    bt.zeroVisible = true;
    bt.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR_X * 0.5f;
    bt.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR_Y;
    // Both operands are long, so the product is computed in long arithmetic.
    bt.text(unidades * puntuacion + "");
    grupo.addActor(bt);
    // Unlike the other cells, this one gets only right alignment and no explicit cell width.
    levelsWindow.add(grupo).align(Align.right);

  }

  //
  // Listeners...
  //

  public void onNext()
  {
    // Called by the OK button; hands control to the SUMMARY screen.
    gotoScreen(DigAndRun.BaseScreenCatalog.SUMMARY);
  }

}
