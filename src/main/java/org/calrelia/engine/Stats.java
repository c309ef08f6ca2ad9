/*
 * Holds the current level's named counters as Stat objects in a map and mirrors each change into
 * the awards, goals and score panels. init must run before any set or add, because the map starts
 * null, and the three panels must be assigned first, because set and add write to them without
 * checks. Each add goes on to puntuar, which raises the score by item name and then checks for a
 * crossed extra-life threshold or a passed level best. millis gives a clock with paused time taken
 * out, and end with setVidasInicial carries the lives count into DEFAULT_STATS for the next level.
 */
package org.calrelia.engine;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tasks.WarningTextExecutor;
import org.calrelia.levels.Level;
import org.calrelia.levels.LevelManager;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.Pointer;
import org.calrelia.ui.PointerFire;
import org.calrelia.ui.Radar;
import org.calrelia.ui.components.OptionButton;
import org.calrelia.ui.components.Panel;
import org.calrelia.ui.enemy.EnemySprite;

public class Stats
{
	public static final boolean debug=false;
	
    /**
     * Lives stat saved by end and read by setVidasInicial; it is static so it outlives the
     * instance that saved it.
     */
    public static Stat vidasInicial;
    /**
     * Ascending cumulative thresholds, compared against this level's score plus totalScore.
     */
    private static final int[] LIFE_XTRA_POINTS={1000, 2000, 3000, 5000, 7500, 10000, 12500, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000,
        55000, 60000, 65000, 70000, 75000, 80000, 85000, 90000, 95000, 100000, 10000000};
    /**
     * Shared instance whose millis stamps the event classes and which setVidasInicial seeds with
     * lives.
     */
    public static Stats DEFAULT_STATS=new Stats();
    /**
     * Starting lives, and the floor used by setVidasInicial when the carried count is not higher.
     */
    public static Double DEFAULT_VIDAS=2D;
    private static final String LIFE_EXTRA="Extra Life!";
    private static final String CROWN_FINDED="Crown Found!";
    
    public static final String FOE="foe";
    /**
     * Enemy sprites of the level; end marks each one disposed and empties the list.
     */
    private List<EnemySprite> enemies = new ArrayList<EnemySprite>(){
		private static final long serialVersionUID = 1L;

		public boolean add(EnemySprite e) {
	        return super.add(e);
	    }
		public boolean remove(Object o) {
	        return super.remove(o);
	    }
	};
	
    public Panel awardsPanel;
    public Panel goalsPanel;
    public Panel puntuacionPanel;
    public PointerFire pointerFire;
	public Pointer pointer;
	
    /**
     * Stays null until init, so set, add and get fail before init.
     */
    public Map<String, Stat> stats=null;
    /**
     * Score earned in this level only; chekLifeExtra adds totalScore to it before comparing
     * thresholds.
     */
    public int puntuacion=0;

    public Panel advertPanel;
    /**
     * Snapshot of LevelManager.totalScore taken at init; it does not change while the level runs.
     */
    private long totalScore;
    /**
     * Total paused milliseconds, grown by endPause and subtracted by millis.
     */
    public long restaPaused=0;
    private long startPause=0;

    private Level currentLevel;


    /**
     * Replaces the map, so counters from an earlier level are dropped.
     */
    public void init(Level level)
    {
        this.stats = new HashMap<String, Stat>();
		this.currentLevel=level;
		totalScore=LevelManager.totalScore();
    }

    public void set(Stat stat)
    {
        this.stats.put(stat.name, stat);
    }

    public void set(String name)
    {
        set(name, 1D, null);
    }
    public void set(String name, Object item)
    {
        set(name, 1D, item);
    }

    public void set(String name, double fvalue)
    {
        set(name, fvalue, null);
    }

    /**
     * Overwrites value and item, so a call without an item clears any stored one; panels show the
     * truncated integer, e.g. 2.7 shows "2".
     */
    public void set(String name, double fvalue, Object item)
    {
        Stat aux = this.stats.get(name);

        if (aux != null)
        {
        	aux.value=fvalue;
        	aux.item=item; 
            awardsPanel.setText(name, ""+aux.value.intValue());
            goalsPanel.setText(name, ""+aux.value.intValue());
            puntuacionPanel.setText(name, ""+aux.value.intValue());
        }
        else
        {
            Stat st = new Stat(name, fvalue, item);
            this.stats.put(name, st);
            awardsPanel.setText(name, ""+(int)fvalue);
            goalsPanel.setText(name, ""+(int)fvalue);
            puntuacionPanel.setText(name, ""+(int)fvalue);
        }
        // Only the keroseno counter rebuilds the radar here, while add also does so for the yellow
        // potion.
        if(name.equals("keroseno_amount"))
        {
        	updateRadar(name);
        }
    }
    
    public void add(String name, double fvalue, Object item)
    {
    	add(name, fvalue, item, false);
    }
    /**
     * setting is true only when lives are seeded, which keeps the extra-life message and sound
     * from playing.
     */
    public void add(String name, double fvalue, Object item, boolean setting)
    {
    	Stat aux = this.stats.get(name);

        // Only a positive existing value is incremented; a missing, zero or negative one is
        // replaced by a new Stat of fvalue, so a stat at -1 given +2 becomes 2, not 1.
        if (aux != null && aux.value>0)
        {
            aux.value += fvalue;
            goalsPanel.setText(name, ""+aux.value.intValue());
            // At zero or below, the awards button with the same name is hidden instead of showing
            // a count, e.g. 1 plus -1 gives 0.
            if(aux.value.intValue()<=0)
            {
            	OptionButton opt = null;
            	for(Actor actor : awardsPanel.getActors())
            	{
            		if(actor instanceof OptionButton)
            		{
            			OptionButton button = (OptionButton)actor;
            			if(button.name.equals(aux.name))
            				{opt = button;
            				break;}
            		}
            	}
            	if(opt!=null)
            		opt.visible=false;
            }
            else
            	awardsPanel.setText(name, ""+aux.value.intValue());
        }
        else
        {
            Stat stat = this.stats.put(name, new Stat(name, fvalue, item));
            awardsPanel.setText(name, ""+(int)fvalue);
            goalsPanel.setText(name, ""+(int)fvalue);
        }
        // Read again because the else branch stored a new Stat object.
        aux=stats.get(name);
        if(ObjectsCatalog.LLAVE.name().equals(name))
        {
        	// Keys are shown as collected over required, e.g. "2/3".
        	goalsPanel.setText(name, ""+aux.value.intValue()+"/"+currentLevel.requiredKeys);
        }
        // The score is worked out from the name after the counter has changed.
        puntuar(name, aux.value);

        // The extra life is announced only for a positive change outside seeding.
        if(name.equals(ObjectsCatalog.POCION_YELLOW.name()) || name.equals("keroseno_amount"))
        {
        	updateRadar(name);
        }
        else if(name.equals(ObjectsCatalog.VIDAS_ICON.name()) && !setting && fvalue>0)
        {
        	Kernel.DEFAULT_KERNEL.addTask(new WarningTextExecutor(LIFE_EXTRA));
        	SoundManager.DEFAULT.onExtraLife();
        }
        else if(name.equals(ObjectsCatalog.CORONA.name()))
        {
        	Kernel.DEFAULT_KERNEL.addTask(new WarningTextExecutor(CROWN_FINDED));
        	SoundManager.DEFAULT.onCorona();
        	// Marks the level's crown flag as found.
        	currentLevel.crown=true;
        }
    }

    /**
     * Looks up the actor named radar in the awards panel's parent and casts it, so that actor must
     * exist and be a Radar.
     */
    private void updateRadar(String name) 
    {
    	Actor actor = this.awardsPanel.parent.findActor("radar");
    	Radar radar = (Radar)actor;
    	radar.rebuildKerosenoGrupo();
	}

	/**
	 * Adds fixed points by item name; a foe counts 10 only while the foe counter, passed as
	 * fvalue, is at most 100, and other names add nothing but still refresh the score panel.
	 */
	private void puntuar(String name, Double fvalue)
    {
    	int oldpunt=puntuacion;
    	if(ObjectsCatalog.DIAMOND.name().equals(name))
    		puntuacion+=150;
    	else if(ObjectsCatalog.DIAMOND_VERDE.name().equals(name))
    		puntuacion+=25;
    	else if(ObjectsCatalog.LLAVE.name().equals(name))
    		puntuacion+=100;
    	else if(ObjectsCatalog.LLAVECOFRE.name().equals(name))
    		puntuacion+=100;
    	else if(ObjectsCatalog.POCION_RED.name().equals(name))
    		puntuacion+=75;
    	else if(ObjectsCatalog.POCION_YELLOW.name().equals(name))
    		puntuacion+=75;
    	else if(ObjectsCatalog.BOTAS.name().equals(name))
    		puntuacion+=50;
    	else if(ObjectsCatalog.PALA.name().equals(name))
    		puntuacion+=50;
    	else if(ObjectsCatalog.ZAHORI.name().equals(name))
    		puntuacion+=50;
    	else if(FOE.equals(name) && fvalue<=100)
    		puntuacion+=10;
    	chekLifeExtra(oldpunt, puntuacion);
    	chekMaxSuperado(oldpunt, puntuacion);
    	puntuacionPanel.setText("puntuacion",""+puntuacion);
	}
    /**
     * Example: totalScore 900, old score 50 and new score 150 give the range 950 to 1050, which
     * crosses 1000 and grants one life through add, which then calls puntuar again with no score
     * change, so this check stops there.
     */
    private void chekLifeExtra(int oldpunt, int newpunt) 
    {
    	// Runs only when the current level index is at least LevelManager.nextLevel() and the
    	// score actually rose.
    	if(currentLevel.levelIndex>=LevelManager.nextLevel() && oldpunt<newpunt)
    	{
   			for(int xpoints:LIFE_XTRA_POINTS)
	    	{
   				if(xpoints>oldpunt+totalScore && xpoints<=newpunt+totalScore)
	    		{
					add(new Stat(ObjectsCatalog.VIDAS_ICON.name(), 1D));
					break;
	    		}
	    	}
    	}
    }
    /**
     * Needs a strict crossing of a positive best: with a best of 500, going from 480 to 530
     * announces it, while going from 480 to exactly 500 does not.
     */
    private void chekMaxSuperado(int oldpunt, int newpunt) 
    {
    	if(currentLevel.maxScore>0 && oldpunt<currentLevel.maxScore && newpunt>currentLevel.maxScore)
    	{
			Kernel.DEFAULT_KERNEL.addTask(new WarningTextExecutor("New High Score!"));
    	}
    }
    public void add(Stat stat)
    {
        // A null value counts as 0.
        add(stat.name, stat.value==null?0D:stat.value, stat.item);
    }

    public void add(String name)
    {
        add(name, 1D, null);
    }
    public void add(String name, Object item)
    {
        add(name, 1D, item);
    }    
    
    public void add(String name, double fvalue)
    {
        add(name, fvalue, null);
    }

    public Stat get(String name)
    {
        return this.stats.get(name);
    }

    
    /**
     * Last stat looked up by getFValue or getValue, left here as a side effect.
     */
    public Stat aux;

    public Double getFValue(String name)
    {
    	aux=this.stats.get(name);
    	// A missing name gives 0 rather than null.
    	return aux!=null?this.stats.get(name).value():Double.valueOf(0D);
    }

    public long getValue(String name)
    {
    	aux=this.stats.get(name);
        return aux!=null?aux.value().longValue():0;
    }


    /**
     * Wall-clock time minus all paused time, so after a 3000 ms pause the result is 3000 lower and
     * stamped events do not jump forward.
     */
    public long millis()
    {
        return System.currentTimeMillis()-restaPaused;
    }

    public void startPause()
    {
        startPause=System.currentTimeMillis();
    }
    /**
     * Adds the span since the latest startPause, so the two calls must come in pairs.
     */
    public void endPause()
    {
        restaPaused+=System.currentTimeMillis()-startPause;
    }

    public Level getCurrentLevel()
    {
        return currentLevel;
    }

    public void end() 
    {
    	// Saves the lives stat before the enemies are disposed, for setVidasInicial to carry over.
    	vidasInicial=stats.get(ObjectsCatalog.VIDAS_ICON.name());
        for(EnemySprite enemigo:enemies)
        	enemigo.disposed=true;
        enemies.clear();
    }

    /**
     * Carries more than DEFAULT_VIDAS lives over, e.g. 4 stays 4 while 1 becomes 2; since add
     * increments a positive existing counter, DEFAULT_STATS should hold no lives yet.
     */
    public void setVidasInicial() 
    {
    	if(vidasInicial!=null && vidasInicial.value>DEFAULT_VIDAS)
    		DEFAULT_STATS.add(ObjectsCatalog.VIDAS_ICON.name(), vidasInicial.value, null, true);
    	else
    		DEFAULT_STATS.add(ObjectsCatalog.VIDAS_ICON.name(), DEFAULT_VIDAS, null, true);
	}

	public List<EnemySprite> enemies() 
	{
		return enemies;
	}

}
