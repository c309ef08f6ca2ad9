/*
 * Builds the main menu: a cover image on backStage, a centred column of PLAY, INSTRUCTIONS,
 * OPTIONS and CREDITS buttons above a non-clickable high-score line, and an exit sprite in the
 * bottom-right corner. create() builds the layout and gives input to a do-nothing adapter; show()
 * hands input to the stage and refreshes the score text. PLAY opens the level summary when
 * LevelManager.nextLevel() is above 1, and otherwise loads the game screen directly, in the same
 * way as LevelSummaryScreen.onNextLevel(). Exit fades the stage root out and quits the application
 * when the fade completes.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Align;

import org.calrelia.DigAndRun;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.levels.LevelManager;
import org.calrelia.resources.ResourceManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.components.OptionButton;

public class MenuScreen extends BaseScreen {

    private static final float SCALE_ACTIONS_BUTTONS = 0.6f;
    private OrthographicCamera camera;
    protected OptionButton btHighScores;
    /**
     * Used as the input processor between create() and show(); touchDown falls back to
     * InputAdapter and keyDown returns false, so no event is consumed.
     */
    private class VoidAdapter extends InputAdapter {
        @Override
        public boolean touchDown( int x, int y, int pointer, int button ) {
            return super.touchDown( x, y, pointer, button );
        }


        @Override
        public boolean keyDown(int keycode) {
            return false;
        }


    }

    /**
     * Each menu row is one-eighth of the screen height, e.g. 60 pixels at 480; the high-score row
     * is 1.5 times that.
     */
    private static final float ROW_HEIGHT_FACTOR = 0.125f;
    protected Vector2 tmp;

    float aspectRatio = 1;

    public MenuScreen( DigAndRun.BaseScreenCatalog name, DigAndRun game ) {
        super( name, game );
    }

    @Override
    public void dispose() {
       // Hands the whole game.screens collection to ResourceManager.disposeAll instead of
       // disposing only this screen's stage.
       ResourceManager.DEFAULT.disposeAll( game.screens );
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render( float delta ) {
        super.render( delta );
        // The camera is updated before the stage acts and draws so that they use its current
        // matrices.
        camera.update();
        stage.act( delta );
        stage.draw();
    }

    @Override
    public void resize( int w, int h ) {
        stage.setViewport( w, h, false );
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        Gdx.gl.glClearColor( 1, 1, 1, 1 );
        Gdx.input.setInputProcessor( stage );
        // Refreshed on every show, since the total score can change after playing levels and
        // returning here.
        btHighScores.text( "HighScore " + LevelManager.totalScore() );
        MusicManager.DEFAULT.playMusic( this );

    }
    public void onPlay() {
        // A next level above 1 is taken to mean earlier progress exists, so the player picks from
        // the summary; on a first run the first level loads straight away.
        if ( LevelManager.nextLevel() > 1 )
            gotoScreen( DigAndRun.BaseScreenCatalog.SUMMARY );
        else
            onNextLevel();

    }

    public void onInstructions() {
        gotoScreen( DigAndRun.BaseScreenCatalog.INSTRUCTIONS );
    }

    public void onOptions() {
        gotoScreen( DigAndRun.BaseScreenCatalog.OPTIONS );
    }

    public void onScores() {
        gotoScreen( DigAndRun.BaseScreenCatalog.SCORES );
    }

    public void onCredits() {
        gotoScreen( DigAndRun.BaseScreenCatalog.CREDITS );
    }

    public void onExit() {
        // The exit waits for the quarter-second fade of the stage root to complete before calling
        // Gdx.app.exit().
        FadeOut fadeOut = FadeOut.$( 0.25F );
        fadeOut.setCompletionListener( new OnActionCompleted() {
            @Override
            public void completed( Action action ) {
                Gdx.app.exit();
            }
        } );
        stage.getRoot().action( fadeOut );
    }

    @Override
    public void create() {
        aspectRatio = ( float ) Gdx.graphics.getWidth() / ( float ) Gdx.graphics.getHeight();
        // The camera spans 100 units vertically and 100 * aspectRatio horizontally, e.g. about
        // 166.7 by 100 on an 800 by 480 screen.
        camera = new OrthographicCamera( 100 * aspectRatio, 100 );
        // Placing the camera at half the viewport puts world (0, 0) at the bottom-left corner of
        // the screen.
        camera.position.set( camera.viewportWidth * camera.zoom / 2, camera.viewportHeight
                * camera.zoom / 2, 0 );

        BitmapFont font = ResourceManager.DEFAULT.getFont( "granagreat" );
        BitmapFont fontAdvert = ResourceManager.DEFAULT.getFont( "yellowadvert" );

        tmp = new Vector2();

        stage = new Stage( Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true );

        Image image = new Image( ResourceManager.DEFAULT.getRegion( "ui", "portada2" ) );
        ToolBox.rescaleImage( image, true );
        ToolBox.centerImage( image, true, true );
        // The cover image is placed on backStage rather than on the menu stage.
        backStage.getRoot().remove();
        backStage.addActor( image );

        stage.addActor( getNineImage() );

        OptionButton btPlay = new OptionButton( "play", (TextureRegion) null, font );
        btPlay.text( "PLAY" );
        btPlay.touchable = true;
        btPlay.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                onPlay();
            }
        } );

        OptionButton btInstructions = new OptionButton( "instructions", ( TextureRegion ) null, font );
        btInstructions.text( "INSTRUCTIONS" );
        btInstructions.touchable = true;
        btInstructions.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                onInstructions();
            }
        } );

        OptionButton btOptions = new OptionButton( "options", (TextureRegion) null, font );
        btOptions.text( "OPTIONS" );
        btOptions.touchable = true;
        btOptions.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                onOptions();
            }
        } );

        btHighScores = new OptionButton( "scores", (TextureRegion) null, fontAdvert );
        // The score line uses the advert font and ignores touches; it is only a label.
        btHighScores.text( "HighScore " + LevelManager.totalScore() );
        btHighScores.touchable = false;

        OptionButton btCredits = new OptionButton( "credits", ( TextureRegion ) null, font );
        btCredits.text( "CREDITS" );
        btCredits.touchable = true;
        btCredits.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                onCredits();
            }
        } );



        ButtonSprite btBack = new ButtonSprite( ResourceManager.DEFAULT.getRegion( "objects","exit" ) );
        btBack.touchable = true;
        btBack.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                onExit();
            }
        } );
        btBack.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
        btBack.scaleY = btBack.scaleX;
        // Pins the exit sprite to the bottom-right corner with a margin of 10 * multiplier pixels
        // on both sides.
        btBack.x = stage.width() - btBack.width * btBack.scaleX - 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;
        btBack.y = 0 + 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;


        stage.addActor( btBack );
        Table  window = new Table( "MainWindow" );
        window.touchable = true;

        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        window.add( btPlay ).align( Align.left );
        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        window.add( btInstructions ).align( Align.left );

        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        window.add( btOptions ).align( Align.left );

        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        window.add( btCredits ).align( Align.left );

        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 1.5f ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        window.add( btHighScores ).align( Align.left );

        // Centres the finished column on the stage once all five rows have been added.
        window.x = ( stage.width() - window.width ) / 2;
        window.y = ( stage.height() - window.height ) / 2;
        stage.addActor( window );


        stage.setCamera( camera );
        // Called after setCamera so that the screen-sized viewport is applied to the camera now
        // attached.
        stage.setViewport( Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false );
        // input goes to the stage only once the screen is shown
        Gdx.input.setInputProcessor( new VoidAdapter() );
        // Catching the back and menu keys keeps the platform from acting on them itself, e.g.
        // closing the app on the back key.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }
    public void onNextLevel() {
        LevelManager.currentLevel = LevelManager.nextLevel();
        BaseScreen screen = LevelManager.load( game );
        screen.create();
        game.screens.put(DigAndRun.BaseScreenCatalog.GAME, screen);
        gotoScreen(DigAndRun.BaseScreenCatalog.GAME);
    }

}
