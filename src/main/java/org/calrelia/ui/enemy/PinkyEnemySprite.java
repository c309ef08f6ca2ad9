/*
 * Aims the pursuit a few tiles ahead of the hero, along its current or last known heading, and
 * asks the base class for a path there from this sprite's tile. The heading is remembered across
 * calls, so a stopped hero is still treated as moving the same way.
 */
package org.calrelia.ui.enemy;

import com.badlogic.gdx.math.Vector3;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;

public class PinkyEnemySprite extends EnemySprite {
    public PinkyEnemySprite() {
        super(EnemyCatalog.PINKY);
    }

    /**
     * Offset in tiles tried first, reduced by one while the target tile there is "full".
     */
    public int CHASE_DIST = 6;

    String lastTargetDirection;

    @Override
    public Vector3[] calcPath (HeroSprite hero) {
        PositionTime targetPosition = null;

        // A heading is recorded only when it starts with "MOVE"; until one is seen, one of the
        // four is drawn at random.
        if (hero.direction != null && hero.direction.startsWith("MOVE"))
            this.lastTargetDirection = hero.direction;
        else if (this.lastTargetDirection == null) {
            switch ((int)(Math.random() * 4)) {
                case 0: this.lastTargetDirection = "MOVE_UP"; break;
                case 1: this.lastTargetDirection = "MOVE_DOWN"; break;
                case 2: this.lastTargetDirection = "MOVE_LEFT"; break;
                case 3: this.lastTargetDirection = "MOVE_RIGHT"; break;
                default: this.lastTargetDirection = "MOVE_UP";
            }
        }

        int dist = CHASE_DIST;

        if ("MOVE_UP".equals(this.lastTargetDirection)) {
            // Example: a hero facing down with CHASE_DIST 6 gets offsets 6, 5 and so on down to 1
            // tried below it. The loop ends on the first tile that is not "full", or after offset
            // 1, whose tile is kept even if blocked. Up is a negative y offset.
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, 0, -dist);
                dist--;
                targetPosition.autoId();
            }
        } else if ("MOVE_DOWN".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, 0, dist);
                dist--;
                targetPosition.autoId();
            }
        } else if ("MOVE_LEFT".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, -dist, 0);
                dist--;
                targetPosition.autoId();
            }
        } else if ("MOVE_RIGHT".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, dist, 0);
                dist--;
                targetPosition.autoId();
            }
        }

        // If the stored heading matches none of the four names, targetPosition is still null at
        // this point.
        return super.calcPath(targetPosition, TileMapManager.DEFAULT_MAP.toPositionTime(x, y));
    }
}
