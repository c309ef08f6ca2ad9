/*
 * Spawns enemies over time from a weighted random roll. At most every PERIOD milliseconds, execute
 * calls recalcStatsEcosystem. That method counts the live enemies in Stats and, only while they
 * are fewer than maxEnemies, derives a spawn chance and an enemy type and level. It stores the
 * result in Stats as NEXT_SPAWN. When the roll succeeds, execute picks a random tomb through
 * EcosystemTools and spawns there. The task never reports itself disposable.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stat;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.levels.EcosystemTools;
import org.calrelia.levels.Level;
import org.calrelia.ui.GameTimer;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.enemy.EnemyCatalog;
import org.calrelia.ui.enemy.EnemySprite;

public class EcosystemExecutor extends SimpleBaseTask {

    private static final float AJUSTE_DELTA_TEMPORAL = 1.5f;
    /**
     * Minimum gap in milliseconds between spawn checks. stateTime starts at 0, so the first call
     * normally checks at once.
     */
    private static final double PERIOD = 1500.0;
    private static final float INV_DENSITY = 150.f; //Casillas del mapa por cada enemigo permitido
    private static final long SPAWN_CHECK_DURATION = 1000;
    
    private long stateTime;
    private int maxEnemies = 0;
    private int mapSize = 1;
   
    private GameTimer timer;
    private Level level;
    private Stage stage;

    public EcosystemExecutor(Stage stage, GameTimer timer, Level level) {
        super(TaskCatalog.EcosystemExecutor);
        this.timer = timer;
        this.level = level;
        this.stage = stage;
        mapSize = TileMapManager.DEFAULT_MAP.getWidth() * TileMapManager.DEFAULT_MAP.getHeight();
        // Enemy cap is one per INV_DENSITY tiles. For example, a 60×50 map has 3000 tiles, which
        // allows 20 enemies.
        maxEnemies = mapSize / (int)INV_DENSITY;
    }
    
    @Override
    public boolean disposable() {
        return false;
    }

    @Override
    public int weight() {
        return 20;
    }

    @Override
    public void execute(float delta) {
        long currentTimeMillis = Stats.DEFAULT_STATS.millis();
        if (currentTimeMillis - stateTime > PERIOD) {
            stateTime = currentTimeMillis;
            Stat recalcStatsEcosystem = recalcStatsEcosystem();
            // A null result means the cap was reached. A value of 0 means the roll failed. A spawn
            // needs both a result and a free tomb.
            if (recalcStatsEcosystem != null && recalcStatsEcosystem.value > 0) {
                Vector3 target = EcosystemTools.findRandomTumba();
                if (target != null) {
                    EcosystemTools.spawnEnemy(stage, target);
                }
            }
        }
    }
        
    
    private Stat recalcStatsEcosystem() {
        int numEnemigos = 0;
        int totalLevelEnemigos = 0;
        int typeEnemies[] = new int[EnemyCatalog.values().length];
        // Ten slots cover levels 0 to 9. Spawned levels are capped at 9 below, and a level outside
        // that range would throw ArrayIndexOutOfBoundsException.
        int levelEnemies[] = new int[10];
        for (EnemySprite enemy : Stats.DEFAULT_STATS.enemies()) {
            typeEnemies[enemy.enemyCatalog.index()]++;
            levelEnemies[enemy.level]++;
            totalLevelEnemigos += enemy.level;
            numEnemigos ++;
        }
        Stat statsEcosystem = null;
        if (numEnemigos < maxEnemies) {
            int vidasHero = Stats.DEFAULT_STATS.get(ObjectsCatalog.VIDAS_ICON.name()).value().intValue();
            Stat keysStat = Stats.DEFAULT_STATS.get(ObjectsCatalog.LLAVE.name());
            // A missing key stat counts as 0 keys, which makes pesoVidas exactly 1.
            int keys = keysStat != null ? keysStat.value().intValue() : 0;
            float currTime          = timer.currTime;
            // The time scale is twice the timer's maximum. With maxTime 100 and currTime 50 the
            // ratio is 150/200 = 0.75, which squares to 0.5625.
            float maxTime           = timer.maxTime*2.0f;
            int difFactor           = level.difficult+1;
            int requiredKeys        = level.requiredKeys;
            // Current enemies per allowed slot. Below the cap this stays under 1, so pesoDensidad
            // stays 1. Above 1 it falls as 2 minus the value.
            float colEnemigos       = (numEnemigos * INV_DENSITY) / mapSize;
            double pesoAmbiente     = 0.0;
            double pesoEnemigos     = 0.0;
            double pesoVidas        = 0.0;
            double pesoDificultad   = 0.0;
            double pesoDensidad     = 0.0;
            if (!level.timeEndCondition) {
                // Shrinks as the sum of enemy levels grows. For example, mapSize 3000 with total
                // level 10 gives 3000/250 = 12. With no enemies it starts at 150.
                pesoAmbiente        = totalLevelEnemigos > 0 ? (mapSize / (   5.f*5.f * totalLevelEnemigos)) : INV_DENSITY;
                
                double tiempoRestante = (maxTime-currTime) / maxTime;
                tiempoRestante = Math.max(0, tiempoRestante); //Así no hay valores negativos
                tiempoRestante *= tiempoRestante; //Al elevar al cuadrado el peso baja más deprisa conforme se agota el tiempo
                if (tiempoRestante >= 1.0) {
                    tiempoRestante = 2.0; //Sin tiempo consumido el peso se duplica
                }
                pesoAmbiente *= tiempoRestante;
                
                pesoAmbiente    *= 1.5; //Factor de ajuste
                // For example, 3 lives, 2 keys and 3 required keys give 1 + 2·2/16 = 1.25.
                pesoVidas        = 1.0 + (vidasHero-1)*keys/(4.0*(requiredKeys+1));
                // difficult 0 gives 1.0 and each further step adds 0.5.
                pesoDificultad   = 1.0 + (difFactor-1)/2.0;
                pesoDensidad     = colEnemigos > 1.f ? 2.f-colEnemigos : 1.f;

                pesoEnemigos     = pesoAmbiente * pesoVidas * pesoDificultad * pesoDensidad;
            }
            else {
                // Reduces to mapSize/(25·total), the same base as the other branch. Times 6, this
                // branch's weight is six times higher, and 900 when there are no enemies.
                pesoAmbiente        = totalLevelEnemigos > 0 ? (30.f * mapSize / (750.f * totalLevelEnemigos)) : INV_DENSITY;
                pesoAmbiente        *= 6; //Factor de ajuste
                
                double tiempoRestante = (maxTime-currTime) / maxTime;
                tiempoRestante = Math.max(0, tiempoRestante); //Así no hay valores negativos
                tiempoRestante *= tiempoRestante; //Al elevar al cuadrado el peso baja más deprisa conforme se agota el tiempo
                if (tiempoRestante >= 1.0) {
                    tiempoRestante = 2.0; //Sin tiempo consumido el peso se duplica
                }
                pesoAmbiente *= tiempoRestante;
                
                pesoAmbiente    *= 1.5; //Factor de ajuste
                pesoVidas        = 1.0 + (vidasHero-1)*keys/(4.0*(requiredKeys+1));
                pesoDificultad   = 1.0 + (difFactor-1)/2.0;
                pesoDensidad     = colEnemigos > 1.f ? 2.f-colEnemigos : 1.f;
                
                pesoEnemigos     = pesoAmbiente * pesoVidas * pesoDificultad * pesoDensidad;
            }
            
            EcosystemTools.EnemySpawnStruct enemySpawnStruct = new EcosystemTools.EnemySpawnStruct();
            enemySpawnStruct.enemyCatalog = EcosystemTools.balancedRandomLeastCountEnemy(EnemyCatalog.values().length - 1);
            
            double tiempoRestante = (maxTime-currTime) / maxTime;
            tiempoRestante = Math.min(1, tiempoRestante);
            // Remaining time is capped at 1, so factorNivel tops out near atan(π/2) ≈ 1.004.
            double factorNivel = Math.atan(tiempoRestante * Math.PI/2.0  );
            
            // For example, with difFactor 3 and full time, the raw level lies between 1 and about
            // 4.01, which rounds to 1 to 4.
            double nivel = 1.0 + Math.random() * difFactor * (factorNivel);
            nivel = Math.round(nivel);
            enemySpawnStruct.level = (int)Math.min(nivel, 9.0);
            
            // pesoEnemigos acts as a percent chance: a weight of 12 spawns on about 12 of every
            // 100 checks, and 100 or more always spawns.
            statsEcosystem = new Stat("NEXT_SPAWN", Math.random() * 100.0 < pesoEnemigos ? 1.0: 0.0, enemySpawnStruct);
            Stats.DEFAULT_STATS.set(statsEcosystem);
        }
        return statsEcosystem;
    }
    
}
