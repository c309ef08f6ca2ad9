/*
 * Runs the game as a set of screens built once in the constructor and keyed by BaseScreenCatalog,
 * with one current screen receiving every libGDX lifecycle call. Startup shows the splash screen,
 * loads the remaining resources once the splash has drawn, creates the other screens and then
 * switches to initialScreen. changeScreen and backScreen swap the current screen, optionally
 * fading the old one out first. In that case the swap happens in a completion callback, so
 * currentScreen keeps pointing at the old screen until the fade ends. lastScreen is shared between
 * the two methods and is the screen backScreen returns to.
 */
package org.calrelia;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.Config;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.options.Option;
import org.calrelia.resources.ResourceManager;
import org.calrelia.screens.BaseScreen;
import org.calrelia.screens.CreditsScreen;
import org.calrelia.screens.InstructionScreen;
import org.calrelia.screens.LevelSummaryScreen;
import org.calrelia.screens.MenuScreen;
import org.calrelia.screens.OptionsScreen;
import org.calrelia.screens.ScoresSummaryScreen;
import org.calrelia.screens.SplashScreen;
import org.calrelia.ui.actions.ICommand;

public class DigAndRun extends Game implements ApplicationListener{
	
	// Pantalla inicial por defecto
	public BaseScreenCatalog initialScreen = BaseScreenCatalog.MENU;
	
	/**
	 * Filled once in the constructor; GAME and SCORES get no entry, so a lookup for either yields
	 * null.
	 */
	public Map<BaseScreenCatalog, BaseScreen> screens = new HashMap<BaseScreenCatalog, BaseScreen>();

	BaseScreen currentScreen;
	/**
	 * The screen left by the most recent switch; backScreen goes back to it.
	 */
	BaseScreen lastScreen;
	
	public Option options;
	
	/**
	 * Screens are only constructed here; their create() calls are deferred to create(), after
	 * resources are loaded.
	 */
	public DigAndRun(){
		super();
		// Registro de Pantallas
		screens.put(BaseScreenCatalog.MENU,new MenuScreen(BaseScreenCatalog.MENU, this));
		screens.put(BaseScreenCatalog.OPTIONS,new OptionsScreen(BaseScreenCatalog.OPTIONS, this));
		screens.put(BaseScreenCatalog.SUMMARY,new LevelSummaryScreen(BaseScreenCatalog.SUMMARY, this));
		screens.put(BaseScreenCatalog.SPLASH,new SplashScreen(BaseScreenCatalog.SPLASH, this));
		screens.put(BaseScreenCatalog.CREDITS,new CreditsScreen(BaseScreenCatalog.CREDITS, this));
		screens.put(BaseScreenCatalog.INSTRUCTIONS,new InstructionScreen(BaseScreenCatalog.INSTRUCTIONS, this));
		screens.put(BaseScreenCatalog.SCORES_SUMMARY,new ScoresSummaryScreen(BaseScreenCatalog.SCORES_SUMMARY, this));
	}
	
	/**
	 * Transformación fluida entre pantallas (con fade).
	 * @param screenKey
	 */
	public void changeScreen(final BaseScreenCatalog screenKey){
		// On the first call there is no current screen, so the target is simply shown, with no
		// hide and no fade.
		if (currentScreen != null) {
			// A screen that cannot fade is hidden at once, and the new screen fades in over 0.1 s.
			if (!currentScreen.isFadeAble()) {
				lastScreen = currentScreen;
				lastScreen.hide();
				currentScreen = screens.get(screenKey);
				currentScreen.show();
				currentScreen.stage.getRoot().action(FadeIn.$(0.1F));
			} else {
				lastScreen = currentScreen;
				if (lastScreen.stage != null && lastScreen.isFadeAble()) {
					// The old root fades out over 0.25 s with accelerating interpolation, and the
					// switch waits for its completion listener.
					FadeOut fadeout = FadeOut.$(0.25F);
					fadeout.setInterpolator(AccelerateInterpolator.$());
					fadeout.setCompletionListener(new OnActionCompleted() {
						
						@Override
						public void completed(Action action) {
							lastScreen.hide();
							currentScreen = screens.get(screenKey);
							currentScreen.show();
							currentScreen.stage.getRoot().action(FadeIn.$(0.1F));
							
						}
					});
					lastScreen.stage.getRoot().action(fadeout);
					
				} else {
					// Without a stage there is nothing to fade, so the switch is immediate and the
					// new screen gets no fade-in.
					lastScreen.hide();
					currentScreen = screens.get(screenKey);
					currentScreen.show();
				}
			}
		} else {
			currentScreen = screens.get(screenKey);
			currentScreen.show();

		}
	}
	
	public void backScreen() {
		// Captured before lastScreen is overwritten, so two calls in a row toggle between the same
		// two screens.
		final BaseScreen previousScreen = lastScreen;
		if (currentScreen != null) {
			// Unlike changeScreen, the fade choice depends on the screen being returned to, and
			// the path without a fade adds no fade-in.
			if (!previousScreen.isFadeAble()) {
				lastScreen = currentScreen;
				lastScreen.hide();
				currentScreen = screens.get(previousScreen.name);
				currentScreen.show();
			} else {
				lastScreen = currentScreen;
				FadeOut fadeout = FadeOut.$(0.25F);
				fadeout.setInterpolator(AccelerateInterpolator.$());
				fadeout.setCompletionListener(new OnActionCompleted() {
					
					@Override
					public void completed(Action action) {
						lastScreen.hide();
						currentScreen = screens.get(previousScreen.name);
						currentScreen.show();
						currentScreen.stage.getRoot().action(FadeIn.$(0.1F));
						
					}
				});
				lastScreen.stage.getRoot().action(fadeout);
			}
		} else {
			currentScreen = screens.get(previousScreen.name);
			currentScreen.show();

		}
	}

	@Override
	public void create() {
		//Load base resources
		ResourceManager.DEFAULT.loadResourcesInit();
		// Create Splash
		final SplashScreen baseScreen = (SplashScreen) screens.get(BaseScreenCatalog.SPLASH);
		// The splash is created ahead of the other screens so it can be shown while they load.
		baseScreen.create();
		changeScreen(BaseScreenCatalog.SPLASH);
		// Load Options
		options = loadOptions();
		// Load resources
		baseScreen.setAfterDrawListener(new ICommand() {
			@Override
			public void execute(Object args) {
				ResourceManager.DEFAULT.loadResourcesAll();
				MusicManager.DEFAULT.setOptions(options);
				SoundManager.DEFAULT.setOptions(options);
				// create Screens
				for (BaseScreen screen : screens.values()) {
					// Skips any screen already marked created.
					if(!screen.created){
						screen.create();
					}
				}
				changeScreen(initialScreen);
			}
		});
	}

	@Override
	public void dispose() {
		// Every screen built so far is disposed, not only the current one.
		for (BaseScreen screen : screens.values()) {
			if (screen.stage != null) {
				screen.dispose();
			}
		}
	}

	/**
	 * Lifecycle calls go to whichever screen is current; during a fade-out that is still the
	 * screen being left.
	 */
	@Override
	public void pause() {
		currentScreen.pause();
	}

	@Override
	public void render() {
		currentScreen.render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int w, int h) {
		currentScreen.resize(w, h);
	}

	@Override
	public void resume() {
		currentScreen.resume();
	}
	
	public Option loadOptions() {
		return Config.getSaveOptions();
		
	}
	public enum BaseScreenCatalog {
		MENU, GAME, INSTRUCTIONS, OPTIONS, SCORES, CREDITS, SUMMARY, SPLASH, SCORES_SUMMARY
	}

}
