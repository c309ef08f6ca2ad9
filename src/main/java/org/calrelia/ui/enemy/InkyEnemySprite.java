/*
 * Picks a chase target each time a path to the hero is requested. While some BLINKY enemy exists,
 * one is held as a pivot, and the target is the pivot's tile reflected through a point a few tiles
 * ahead of the hero. That target is then pulled back toward the hero until it lands on an open
 * tile inside the map. With no BLINKY, it heads straight for the hero only while the hero is far
 * away. The pivot and the hero's last heading carry over between calls.
 */
package org.calrelia.ui.enemy;

import com.badlogic.gdx.math.Vector3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;

public class InkyEnemySprite extends EnemySprite {
    public InkyEnemySprite() {
        super(EnemyCatalog.TYRON);
    }

    /**
     * CHASE_DIST_CLYDE is the Manhattan distance the hero must exceed before the fallback chases;
     * CHASE_DIST_PINKY is the starting offset of the point ahead of the hero.
     */
    public int CHASE_DIST_CLYDE = 10, CHASE_DIST_PINKY = 4;

    /**
     * Held weakly, so a removed BLINKY is not kept alive here; findPivot chooses another once this
     * one is gone or no longer listed.
     */
    WeakReference<EnemySprite> pivot;

    List<EnemySprite> blinkysList = new ArrayList<>();

    /**
     * Kept across calls so that a hero standing still is still treated as heading the same way.
     */
    String lastTargetDirection;

    @Override
    public Vector3[] calcPath (HeroSprite hero) {
        EnemySprite auxPivot = this.findPivot();

        if (auxPivot == null) {
            return this.clydeBehaviour(hero);
        }

        PositionTime pinkyTarget = this.pinkyTargetScheme(hero);

        PositionTime pivotPosition = TileMapManager.DEFAULT_MAP.toPositionTime(auxPivot.x, auxPivot.y);

        // Mirror the pivot's position through the ahead-of-hero target
        PositionTime vector = pinkyTarget.add(-pivotPosition.x, -pivotPosition.y);

        // Example: a pivot at (2,3) and an ahead-point at (6,5) give the vector (4,2) and the
        // target (10,7).
        PositionTime targetPosition = pinkyTarget.add(vector);

        PositionTime heroPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y);

        // Walk the target back towards the hero until it is on the map and not blocked
        while (!targetPosition.equals(heroPosition) && targetPosition.x < 0 || targetPosition.y < 0 || targetPosition.x >= TileMapManager.DEFAULT_MAP.getWidth() || targetPosition.y >= TileMapManager.DEFAULT_MAP.getHeight() || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y))) {
            // Each pass moves x and y one tile toward the hero. Target (10,7) with the hero at
            // (5,5) on a map 8 wide goes to (9,6), then (8,5), then (7,5), where it stops if that
            // tile is free.
            if (targetPosition.x > heroPosition.x)
                targetPosition.x -= 1;
            else if (targetPosition.x < heroPosition.x)
                targetPosition.x += 1;
            if (targetPosition.y < heroPosition.y)
                targetPosition.y += 1;
            else if (targetPosition.y > heroPosition.y)
                targetPosition.y -= 1;
            targetPosition.autoId();
        }

        return super.calcPath(targetPosition, TileMapManager.DEFAULT_MAP.toPositionTime(x, y));
    }

    private PositionTime pinkyTargetScheme (HeroSprite hero) {
        PositionTime targetPosition = null;

        // Only headings starting with "MOVE" replace the stored one; before any has been seen, one
        // of the four is drawn at random.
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

        int dist = CHASE_DIST_PINKY;

        if ("MOVE_UP".equals(this.lastTargetDirection)) {
            // The first pass always runs; later passes run only while the tile is "full" and dist
            // is above zero. So offsets 4, 3, 2 and 1 are tried, and the offset-1 tile is returned
            // even if it is blocked. Up is a negative y offset.
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, 0, -dist);
                dist--;
                targetPosition.autoId();
            }
            return targetPosition;
        }

        if ("MOVE_DOWN".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, 0, dist);
                dist--;
                targetPosition.autoId();
            }
            return targetPosition;
        }

        if ("MOVE_LEFT".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, -dist, 0);
                dist--;
                targetPosition.autoId();
            }
            return targetPosition;
        }

        if ("MOVE_RIGHT".equals(this.lastTargetDirection)) {
            while (targetPosition == null || "full".equals(TileMapManager.DEFAULT_MAP.isBlocked(targetPosition.x, targetPosition.y)) && dist > 0) {
                targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y, dist, 0);
                dist--;
                targetPosition.autoId();
            }
            return targetPosition;
        }

        return targetPosition;
    }

    /**
     * Example: the hero at (12,3) and this sprite at (1,2) are 12 apart, which exceeds 10, so a
     * path is returned; at 10 or less the result is null.
     */
    private Vector3[] clydeBehaviour (HeroSprite hero) {
        PositionTime targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(hero.x, hero.y);
        PositionTime sourcePosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained(this.x, this.y);

        if (targetPosition.distanciaManhattan(sourcePosition) > CHASE_DIST_CLYDE)
            return super.calcPath(targetPosition, TileMapManager.DEFAULT_MAP.toPositionTime(x, y));
        else return null;
    }

    /**
     * Returns the held pivot if it is still alive and still listed among the BLINKY enemies.
     * Otherwise it picks a random BLINKY from this scan, or returns null when there is none.
     */
    private EnemySprite findPivot () {
        for (EnemySprite enemy : Stats.DEFAULT_STATS.enemies()) {
            if (!enemy.enemyCatalog.equals(EnemyCatalog.BLINKY))
                continue;
            if (this.pivot != null && this.pivot.get() != null) {
                if (enemy.equals(this.pivot.get())) {
                    this.blinkysList.clear();
                    return this.pivot.get();
                }
            }
            this.blinkysList.add(enemy);
        }
        if (this.blinkysList.size() > 0) {
            this.pivot = new WeakReference<>(this.blinkysList.get((int)(Math.random() * this.blinkysList.size())));
            this.blinkysList.clear();
            return this.pivot.get();
        }
        return null;
    }
}
