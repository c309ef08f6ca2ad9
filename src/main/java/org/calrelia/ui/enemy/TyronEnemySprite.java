/*
 * Chooses a target a few tiles behind the hero, opposite its current or last known heading, and
 * requests a base-class path there from this sprite's tile. The heading persists across calls, and
 * a random one is used until the hero first moves.
 */
package org.calrelia.ui.enemy;

import com.badlogic.gdx.math.Vector3;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;

public class TyronEnemySprite extends EnemySprite {
    public TyronEnemySprite() {
        super(EnemyCatalog.TYRON);
    }

    /**
     * Starting offset in tiles behind the hero, reduced by one while the tile there is "full".
     */
    public int CHASE_DIST = 6;

    String lastTargetDirection;

    @Override
    public Vector3[] calcPath (HeroSprite hero) {
        PositionTime targetPosition = null;

        // Only headings starting with "MOVE" are stored, so a stopped hero leaves the previous
        // heading in place.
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

        // Targets the tile opposite to the hero's heading
        if ("MOVE_DOWN".equals(this.lastTargetDirection)) {
            // A downward heading places the target above the hero, using a negative y offset.
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, 0, -dist);
                dist--;
                targetPosition.autoId();
            }
        } else if ("MOVE_UP".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, 0, dist);
                dist--;
                targetPosition.autoId();
            }
        } else if ("MOVE_RIGHT".equals(this.lastTargetDirection)) {
            // Example: a hero on tile (10,4) heading right gets (4,4), then (5,4) and so on up to
            // (9,4) tried. The loop stops at the first tile that is not "full", and (9,4) is kept
            // even if blocked.
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, -dist, 0);
                dist--;
                targetPosition.autoId();
            }
        } else if ("MOVE_LEFT".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, dist, 0);
                dist--;
                targetPosition.autoId();
            }
        }

        // targetPosition remains null here when the stored heading is none of the four names.
        return super.calcPath(targetPosition, TileMapManager.DEFAULT_MAP.toPositionTime(x, y));
    }
}
