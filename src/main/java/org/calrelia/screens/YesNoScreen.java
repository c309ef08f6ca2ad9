/*
 * Builds a hidden confirmation dialog as a Group added to a given stage. It holds a nine-patch
 * panel, an "ARE YOU SURE?" question with optional leading text, and yes and no image buttons that
 * run the commands set through setYesRetroCommand and setNoRetroCommand. Instances come only from
 * the factory methods, and the caller makes the group visible when needed.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Align;

import org.calrelia.resources.MenuNinePatch;
import org.calrelia.resources.ResourceManager;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.components.OptionButton;

public class YesNoScreen extends Group {

  private static final float ROW_HEIGHT_FACTOR = 0.125f;
  private ICommand yesCommand;
  private ICommand noCommand;

  private YesNoScreen() {
    super();
  }

  public void setYesRetroCommand(ICommand command) {
    yesCommand = command;
  }

  public void setNoRetroCommand(ICommand command) {
    noCommand = command;
  }

  public static YesNoScreen createYesNoScreen(final Stage stage) {
    // Default dialog with no extra text and scale factor 1.
    return YesNoScreen.createYesNoScreen(stage, null, 1.0f);

  }

  public static YesNoScreen createYesNoScreen(final Stage stage, String texto, float factorEscala) {

    float aspectRatio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();

    final YesNoScreen grupo = new YesNoScreen();

    // Panel inset unit: half the screen height divided by factorEscala, with each later integer
    // division truncating. At 800 x 480 and factor 1 it is 240, giving x = 80, y = 120, width 640
    // and height 240, a panel centred on both axes.
    int unitNine = (int) (Gdx.graphics.getHeight() / (2.0f * factorEscala));

    MenuNinePatch nine = new MenuNinePatch();
    Image nineImage = new Image(nine);
    nineImage.x = unitNine / 3;
    nineImage.y = unitNine / 2;
    nineImage.width = Gdx.graphics.getWidth() - unitNine * 2 / 3;
    nineImage.height = Gdx.graphics.getHeight() - unitNine;
    grupo.addActor(nineImage);

    BitmapFont granadilla36b = ResourceManager.DEFAULT.getFont("granagreat");

    OptionButton btQuestion = new OptionButton("question", (TextureRegion) null, granadilla36b);
    if (texto != null) {
      btQuestion.text(texto + "\nARE YOU SURE?");
    } else {
      btQuestion.text("ARE YOU SURE?");
    }
    btQuestion.touchable = false;

    OptionButton btVoid = new OptionButton("question", (TextureRegion) null, granadilla36b);
    btVoid.text("");
    btVoid.touchable = false;

    // Same value as unitNine, so the buttons line up with the panel edges.
    int alto = (int) (Gdx.graphics.getHeight() / (2.0f * factorEscala));

    ButtonSprite btYes = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "yes"));
    btYes.touchable = true;
    btYes.setClickListener(new ClickListener() {
      @Override
      public void click(Actor button, float x, float y) {
        // setYesRetroCommand must have been called before a click arrives here, since the field is
        // dereferenced without a null check.
        grupo.yesCommand.execute(null);
      }
    });
    btYes.scaleX = (0.75f / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier);
    btYes.scaleY = btYes.scaleX;
    // No sits 10 * multiplier px in from the panel's bottom right corner. Yes sits one scaled
    // button width further left, leaving a 10 * multiplier gap between them.
    btYes.x = stage.width() - btYes.width * btYes.scaleX - alto / 3 - 20f * ResourceManager.DEFAULT.resolution.suffix.multiplier - btYes.width * btYes.scaleX;
    btYes.y = alto / 2 + 10f * ResourceManager.DEFAULT.resolution.suffix.multiplier;
    grupo.addActor(btYes);

    ButtonSprite btNo = new ButtonSprite(ResourceManager.DEFAULT.getRegion("objects", "no"));
    btNo.touchable = true;
    btNo.setClickListener(new ClickListener() {
      @Override
      public void click(Actor button, float x, float y) {
        // setNoRetroCommand must have been called before a click arrives here, since the field is
        // dereferenced without a null check.
        grupo.noCommand.execute(null);
      }
    });
    btNo.scaleX = (0.75f / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier);
    btNo.scaleY = btNo.scaleX;
    btNo.x = stage.width() - btNo.width * btNo.scaleX - alto / 3 - 10f * ResourceManager.DEFAULT.resolution.suffix.multiplier;
    btNo.y = alto / 2 + 10f * ResourceManager.DEFAULT.resolution.suffix.multiplier;
    grupo.addActor(btNo);


    Table window = new Table("MainWindow");
    window.touchable = true;
    // Both rows are 12.5% of screen height tall and half the screen width wide, computed as height
    // * aspectRatio / 2.
    window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR))
        .width((int) (Gdx.graphics.getHeight() * aspectRatio / 2));
    window.add(btQuestion).align(Align.left);
    window.row().height((int) (Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR))
        .width((int) (Gdx.graphics.getHeight() * aspectRatio / 2));
    window.add(btVoid).align(Align.left);
    window.x = (stage.width() - window.width) / 2;
    window.y = (stage.height() - window.height) / 2;
    window.debug();
    grupo.addActor(window);
    // Starts hidden. The group is already on the stage, so showing it only needs visible set to
    // true.
    grupo.visible = false;
    stage.addActor(grupo);
    return grupo;
  }
}
