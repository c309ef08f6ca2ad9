/*
 * Shows a startup splash. create puts a rescaled, centred cover image and a "LOADING..." label on
 * backStage and marks the screen created, and show sets a white clear colour. A caller can
 * register an ICommand with setAfterDrawListener. render runs it on the first call after at least
 * one earlier render call, then drops it, so at least one render has completed before that work
 * starts.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.calrelia.DigAndRun;
import org.calrelia.resources.ResourceManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.components.OptionButton;

public class SplashScreen extends BaseScreen
{

  private OrthographicCamera camera;
  float aspectRatio = 1;
  private ICommand afterDrawListener;
  /**
   * Counts render calls; only whether it is above zero matters, since that gates the listener.
   */
  private int renders = 0;

  public SplashScreen(DigAndRun.BaseScreenCatalog name, DigAndRun game)
  {
    super(name, game);
  }

  @Override
  public void dispose()
  {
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
    super.render(delta);
    if (renders > 0 && afterDrawListener != null)
    {
      afterDrawListener.execute(null);
      // Cleared after running, so each registered command executes once.
      afterDrawListener = null;
    }
    renders++;
  }

  @Override
  public void resize(int w, int h)
  {
    aspectRatio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
  }

  @Override
  public void resume()
  {
  }

  @Override
  public void show()
  {
    Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
  }

  @Override
  public void create()
  {
    float w = Gdx.graphics.getWidth();
    float h = Gdx.graphics.getHeight();

    // The view is one unit wide and h / w tall, for example 0.6 on an 800 x 480 screen.
    camera = new OrthographicCamera(1f, h / w);

    backStage = new Stage(w, h, true);

    Image splash = new Image(ResourceManager.DEFAULT.getRegion("ui", "portada"));
    ToolBox.rescaleImage(splash, true);
    ToolBox.centerImage(splash, true, true);

    backStage.addActor(splash);

    BitmapFont granadilla36b = ResourceManager.DEFAULT.getFont("granagreat");

    OptionButton btLoading = new OptionButton("loading", (TextureRegion) null, granadilla36b);
    btLoading.text("LOADING...");

    btLoading.touchable = true;
    // The label sits at three quarters of the stage width, 35 px up from the bottom.
    btLoading.x = backStage.width() * 3 / 4;
    btLoading.y = 35;

    backStage.addActor(btLoading);

    created = true;
  }

  public void setAfterDrawListener(ICommand listener)
  {
    afterDrawListener = listener;
  }
}
