/*
 * Shows the level-selection screen: a centred window holding a non-clickable heading, a 4 by 5
 * grid of level badges and a NEXT LEVEL button, plus a back button and hidden next/prev arrows.
 * create() builds the fixed layout and the empty levelsWindow table; show() then refills that
 * table on every display, so create() must run first. A tap on the grid is turned into a level
 * number and, if that level is unlocked, starts it after a short fade; NEXT LEVEL loads
 * LevelManager.nextLevel() at once. The arrows page the slides group sideways one screen width at
 * a time.
 */
package org.calrelia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateDecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Align;

import org.calrelia.DigAndRun;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.levels.Level;
import org.calrelia.levels.LevelManager;
import org.calrelia.resources.ChapaNinePatch;
import org.calrelia.resources.ResourceManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.ButtonSprite;
import org.calrelia.ui.components.OptionButton;

public class LevelSummaryScreen extends BaseScreen {

    /**
     * Width divided by height, set in create(); multiplying it by the screen height gives back the
     * screen width, which is how cell and row widths are sized.
     */
    float aspectRatio = 1;
    private TextureRegion crownTextureRegion;
    private Table levelsWindow;
    /**
     * Number of unlocked badges found by the last buildLevelsTable() pass; the grid click handler
     * only starts levels numbered 1 to this value.
     */
    private int countLevels;
    OptionButton btNextLevel = null;
    private ButtonSprite btNext;
    private ButtonSprite btBack;
    /**
     * Index of the page now shown; the slides group is moved to x = -slidePointer * slideWidth.
     */
    private int slidePointer;
    private int slideWidth;
    private Group slides;
    private ButtonSprite btPrev;
    protected Vector2 tmp;
    /**
     * Each badge is one-eighth of the screen in each direction, e.g. 100 by 60 pixels on an 800 by
     * 480 screen.
     */
    private static final float TABLE_CELL_SIZE_FACTOR = 0.125f;
    /**
     * The heading and button rows use half of this and the grid row uses 1.5 times it; on a
     * 480-pixel-high screen that is 78 and 234 pixels.
     */
    private static final float ROW_HEIGHT_FACTOR = 0.325f;

    public LevelSummaryScreen( DigAndRun.BaseScreenCatalog name, DigAndRun game ) {
        super( name, game );
    }

    @Override
    public void dispose() {
        // Only the stage is disposed here; fonts and atlas regions are fetched from
        // ResourceManager.DEFAULT.
        stage.dispose();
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
        // Acting before drawing lets running fade and slide actions advance before this frame is
        // rendered.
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
        BitmapFont font = ResourceManager.DEFAULT.getFont( "granagreat" );
        BitmapFont grayFont = ResourceManager.DEFAULT.getFont( "granagreygreat" );
        // The grid is rebuilt on each show so lock tints and crowns reflect progress made since
        // the screen was last displayed.
        buildLevelsTable( font, grayFont );
        Gdx.input.setInputProcessor( stage );
        MusicManager.DEFAULT.playMusic( this );
    }

    @Override
    public void create() {
        TextureAtlas.AtlasRegion objectsRegion = ResourceManager.DEFAULT.getRegion( "objects", "objetos" );
        // The objects region is cut into cells one-eighth of its width and half its height; the
        // crown is taken from the second row of that grid through ToolBox.subArray.
        crownTextureRegion = ToolBox.subArray( objectsRegion.split( objectsRegion.getRegionWidth() / 8,
                objectsRegion.getRegionHeight() / 2 )[1], 3, 1 )[0];
        aspectRatio = ( float ) Gdx.graphics.getWidth() / ( float ) Gdx.graphics.getHeight();
        stage = new Stage( Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true );

        slidePointer = 0;
        slideWidth = Gdx.graphics.getWidth();
        slides = new Group();

        BitmapFont font = ResourceManager.DEFAULT.getFont( "granagreat" );
        BitmapFont fontAdvert = ResourceManager.DEFAULT.getFont( "yellowadvert" );

        tmp = new Vector2();

        // --------------- Basic window ----------------------------------------
        stage.addActor( getNineImage() );

        // levels
        Table window = new Table( "MainWindow" );
        window.touchable = true;

        // Top row: a label drawn in the advert font that ignores touches.
        btNextLevel = new OptionButton( "UnderUnderWorld", (TextureRegion) null, fontAdvert );
        btNextLevel.touchable = false;
        btNextLevel.text( "UnderUnderWorld" );
        // Row width is aspectRatio * height / 4, a quarter of the screen width, e.g. 200 pixels on
        // 800 by 480.
        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 0.5 ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        window.add( btNextLevel ).align( Align.left );

        // table de niveles
        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 1.5 ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        levelsWindow = new Table( "LevelsWindow" );
        window.add( levelsWindow );

        // The field is reassigned here, so after create() it holds the clickable NEXT LEVEL button
        // rather than the heading.
        btNextLevel = new OptionButton( "mute", (TextureRegion) null, font );
        btNextLevel.touchable = true;
        btNextLevel.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                onNextLevel();
            }
        } );
        btNextLevel.text( "NEXT LEVEL" );
        window.row().height( ( int ) ( Gdx.graphics.getHeight() * ROW_HEIGHT_FACTOR * 0.5 ) ).width(
                ( int ) ( aspectRatio * Gdx.graphics.getHeight() / 4.0f ) );
        window.add( btNextLevel ).align( Align.left );
        // Centres the window on the stage using the size the table has after its rows were added.
        window.x = ( stage.width() - window.width ) / 2;
        window.y = ( stage.height() - window.height ) / 2;
        slides.addActor( window );

        // BACK BUTTON ---------------------------------
        btBack = new ButtonSprite( ResourceManager.DEFAULT.getRegion( "objects",
                "back" ) );
        btBack.touchable = true;
        btBack.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                gotoScreen( DigAndRun.BaseScreenCatalog.MENU );
            }
        } );
        // The back button is scaled down by the resolution factor and pinned to the bottom-right
        // corner with a margin of 10 * multiplier.
        btBack.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
        btBack.scaleY = btBack.scaleX;
        btBack.x = stage.width() - btBack.width * btBack.scaleX - 10
                * ResourceManager.DEFAULT.resolution.suffix.multiplier;
        btBack.y = 0 + 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;

        // NEXT BUTTON ---------------------------------
        btNext = new ButtonSprite( ResourceManager.DEFAULT.getRegion( "objects",
                "next" ) );
        btNext.touchable = true;
        btNext.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                nextSlide();
            }
        } );
        btNext.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.quadMultiplier;
        btNext.scaleY = btBack.scaleX;
        btNext.x = stage.width() - btBack.width * btBack.scaleX - 10
                * ResourceManager.DEFAULT.resolution.suffix.multiplier;

        // The next arrow shares the back button's right-edge x and is centred vertically.
        btNext.y = ( stage.height() - btNext.height * btNext.scaleY ) / 2;

        if ( slides.getActors().size() > 0 )
            btNext.visible = true;
        else
            btNext.visible = false;

        // The next arrow starts hidden whatever the check above decided; only prevSlide() shows
        // it.
        btNext.visible = false;
        stage.addActor( btNext );

        // PrevBUTTON ---------------------------------
        btPrev = new ButtonSprite( ResourceManager.DEFAULT.getRegion( "objects",
                "prev" ) );
        btPrev.touchable = true;
        btPrev.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                prevSlide();
            }
        } );
        btPrev.scaleX = 0.75f / ResourceManager.DEFAULT.resolution.suffix.halfMultiplier;
        btPrev.scaleY = btPrev.scaleX;

        btPrev.x = 10 * ResourceManager.DEFAULT.resolution.suffix.multiplier;

        // The prev arrow sits at the left margin and is centred vertically.
        btPrev.y = ( stage.height() - btPrev.height * btPrev.scaleY ) / 2;

        btPrev.visible = false;
        stage.addActor( btPrev );

        stage.addActor( btBack );
        // slides is added last, so the level window is drawn over the buttons added before it.
        stage.addActor( slides );
    }

    private void nextSlide() {
        slidePointer++;
        // Slides left by one screen width over half a second; e.g. with pointer 1 and width 800
        // the group ends at x = -800.
        MoveTo moveTo = MoveTo.$( -( slidePointer ) * slideWidth, 0, 0.5f );
        moveTo.setInterpolator( AccelerateDecelerateInterpolator.$() );
        slides.action( moveTo );

        // Hides the next arrow once the pointer reaches the last child of slides.
        if ( slidePointer >= slides.getActors().size() - 1 )
            btNext.visible = false;
        btPrev.visible = true;
    }

    private void prevSlide() {
        slidePointer--;
        MoveTo moveTo = MoveTo.$( -( slidePointer ) * slideWidth, 0, 0.5f );
        AccelerateDecelerateInterpolator.$();
        slides.action( moveTo );

        // Hides the prev arrow again when the first page is reached.
        if ( slidePointer <= 0 )
            btPrev.visible = false;
        btNext.visible = true;
    }

    private Table buildLevelsTable(BitmapFont font, BitmapFont grayFont) {
        // Clearing first keeps repeated show() calls from stacking a second grid under the first.
        levelsWindow.clear();
        levelsWindow.touchable = true;
        countLevels = 0;
        levelsWindow.row()
                .height( ( int ) ( Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR ) )
                .width( ( int ) ( aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR ) );
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 5; col++) {
                // Numbers cells left to right, top to bottom: row 2, column 3 gives 2 * 5 + 3 - 5
                // = 8, so the grid holds levels 1 to 20.
                int level = row * 5 + col - 5;
                Group grupo = new Group();

                Level levelObj = LevelManager.levels.get( level );
                Level prevLevelObj = LevelManager.levels.get( level - 1 );
                Image chapa;

                NinePatch nine = new ChapaNinePatch( levelObj );
                chapa = new Image( nine );
                OptionButton bt;
                // a level stays locked until every key of the previous one was found
                if ( level != 1 && !prevLevelObj.allKeys ) {
                    // Locked badges are dimmed to 65 percent and get the grey font.
                    chapa.color.r = 0.65f;
                    chapa.color.g = 0.65f;
                    chapa.color.b = 0.65f;
                    bt = new OptionButton( "" + level, ( TextureRegion ) null, grayFont );
                } else {
                    bt = new OptionButton( "" + level, ( TextureRegion ) null, font );
                    // Only unlocked levels add to the count the click handler checks.
                    countLevels++;
                }
                chapa.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR;
                chapa.height = Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR;
                grupo.addActor( chapa );
                if ( levelObj.crown ) {
                    Image image = new Image( crownTextureRegion );
                    image.width = Gdx.graphics.getWidth() * TABLE_CELL_SIZE_FACTOR;
                    // The crown's height is also taken from the screen width, at 0.8 of the badge
                    // width.
                    image.height = Gdx.graphics.getWidth() * 0.8f * TABLE_CELL_SIZE_FACTOR;
                    grupo.addActor( image );
                }
                bt.text( "" + level );
                // Moves the number to the badge's horizontal middle and just above its vertical
                // middle (height / 1.65, about 0.61 of it).
                bt.x += chapa.width / 2;
                bt.y += chapa.height / 1.65f;
                grupo.addActor( bt );
                levelsWindow.add( grupo ).align( Align.left );
            }
            // A new row follows every five cells, so the grid has four rows of five.
            levelsWindow.row()
                    .height( ( int ) ( Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR ) )
                    .width( ( int ) ( aspectRatio * Gdx.graphics.getHeight() * TABLE_CELL_SIZE_FACTOR ) );
        }
        levelsWindow.setClickListener( new ClickListener() {
            @Override
            public void click( Actor actor, float x, float y ) {
                // this is to calculate the correct row & col
                int xCell = ( int ) ( ( x * 5 ) / ( levelsWindow.width ) );
                // Touch y grows upwards, so yCell is 0 for the bottom row and 3 for the top one.
                int yCell = ( int ) ( ( y * 4 ) / ( levelsWindow.height ) );

                // rows are counted from the bottom, level 1 sits in the top row
                int l = xCell + 16 - yCell * 5;
                // Example: a tap in the top-left cell gives xCell 0 and yCell 3, so l = 0 + 16 -
                // 15 = 1; the bottom-right cell gives 4 + 16 - 0 = 20.
                Level level = LevelManager.levels.get( l );
                Level level1 = LevelManager.levels.get( l - 1 );

                // Taps outside the grid or on a level numbered above countLevels do nothing; with
                // countLevels 3, only levels 1 to 3 start.
                if ( l > 0 && l <= countLevels ) {
                    onPlayLevel( l );
                }
            }

        } );

        return levelsWindow;
    }

    protected void onPlayLevel( int level ) {
        // The level number is stored before the fade starts, ahead of the LevelManager.load call
        // in the completion listener.
        LevelManager.currentLevel = level;
        FadeOut fadeOut = FadeOut.$( 0.25F );
        fadeOut.setCompletionListener( new OnActionCompleted() {
            @Override
            public void completed( Action action ) {
                // Each time, a new game screen is built and created, then stored under GAME in
                // place of any earlier one before switching to it.
                BaseScreen screen = LevelManager.load( game );
                screen.create();

                game.screens.put(DigAndRun.BaseScreenCatalog.GAME, screen);
                gotoScreen( DigAndRun.BaseScreenCatalog.GAME );
            }
        } );
        stage.getRoot().action( fadeOut );
    }

    public void onNextLevel() {
        // Same load-and-switch path as onPlayLevel(), but for the level LevelManager.nextLevel()
        // reports and without a fade.
        LevelManager.currentLevel = LevelManager.nextLevel();
        BaseScreen screen = LevelManager.load( game );
        screen.create();
        game.screens.put(DigAndRun.BaseScreenCatalog.GAME, screen);
        gotoScreen(DigAndRun.BaseScreenCatalog.GAME);
    }

}
