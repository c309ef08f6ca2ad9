/*
 * Gives a path to an enemy that has finished moving. For each EnemyPathEndedEvent it first tries a
 * path toward the hero, computed only when the Manhattan check on the hero's position, with half
 * of iteracionesPaths as its limit, returns false. An enemy with no current path then takes that
 * path if it has more than one point. Failing that, it takes a random path that avoids its
 * previous tile, and failing that any free random path. The event is kept rather than closed.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.math.Vector3;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.events.EnemyPathEndedEvent;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.enemy.EnemySprite;

public class EnemyPathEndedTask extends EventBaseTask 
{
    public final HeroSprite hero;
    
    public EnemyPathEndedTask(HeroSprite hero) {
        super(TaskCatalog.EnemyPathEndedTask);
        this.hero = hero;
    }

    @Override
    public boolean disposable() {
        return false;
    }

    @Override
    public int weight() {
        return 0;
    }

    @Override
    public int baseExecutor(float delta, Event event) {
        EnemyPathEndedEvent pathEndedEvent = (EnemyPathEndedEvent) event;
        EnemySprite enemy = pathEndedEvent.enemy;
        Vector3[] calcPath = null;
        if (!enemy.currentPosition.mayDistanciaManhattan(hero.currentPosition, (int)IteratiosPathCalculatorExecutor.iteracionesPaths/2) ) {
            calcPath = enemy.calcPath(hero);
        }

        if (enemy.currentPath == null) {
            // A path of one point would be only the current tile, so it falls through to random
            // movement.
            if (calcPath != null && calcPath.length > 1) {
                enemy.moveTo(calcPath);
            }
            else {
                calcPath = ToolBox.calcRandomPath(
                    TileMapManager.DEFAULT_MAP, enemy.currentPosition, enemy.prevPosition);
                if (calcPath != null) {
                    enemy.moveTo(calcPath);
                }
                else {
                    calcPath = ToolBox.calcFreeRandomPath(TileMapManager.DEFAULT_MAP, enemy.currentPosition);
                    // If every attempt returns null the enemy keeps no path and stays idle.
                    if (calcPath != null) {
                        enemy.moveTo(calcPath);
                    }
                }
            }
        }
        
        return KEEP_EVENT;
    }

    @Override
    protected String type() {
        return "EnemyPathEndedEvent";
    }

    @Override
    protected boolean hit(Event event) {
        return true;
    }
}
