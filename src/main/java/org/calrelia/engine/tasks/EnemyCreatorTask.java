/*
 * Turns spawn events into live enemies. For each accepted event, baseExecutor builds the sprite
 * from the SpawnEnemyEvent, adds it to the stage and plays the spawn sound. It then dispatches an
 * EnemyPathEndedEvent so path assignment runs for the new enemy, and registers the enemy in the
 * Stats list that EcosystemExecutor counts against its cap. Each event is closed after one enemy.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.EventManager;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.EnemyPathEndedEvent;
import org.calrelia.engine.events.SpawnEnemyEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.enemy.EnemyFactory;
import org.calrelia.ui.enemy.EnemySprite;

public class EnemyCreatorTask  extends EventBaseTask 
{
    Kernel kernel;
    Stage stage;
    HeroSprite heroe;
    
    public EnemyCreatorTask(Kernel kernel, Stage stage, HeroSprite heroe) {
        super(TaskCatalog.EnemyCreatorTask);
        this.kernel = kernel;
        this.stage = stage;
        this.heroe = heroe;
    }

    @Override
    public boolean disposable() {
        return false;
    }

    @Override
    public int weight() {
        return 10;
    }

    @Override
    public int baseExecutor(float delta, Event event) {
        // The cast assumes only events of the "spawn" type reach this task. hit accepts all of
        // them.
        EnemySprite enemy = EnemyFactory.createEnemyFromEvent((SpawnEnemyEvent) event);
        stage.addActor(enemy);
        SoundManager.DEFAULT.onHuesitos();
        // Enemies start without a path, and this event is what gets EnemyPathEndedTask to give
        // them their first one.
        EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(new EnemyPathEndedEvent(enemy));
        Stats.DEFAULT_STATS.enemies().add(enemy);
        
        return CLOSE_EVENT;
    }

    @Override
    protected String type() {
        return "spawn";
    }

    @Override
    protected boolean hit(Event event) {
        return true;
    }
}
