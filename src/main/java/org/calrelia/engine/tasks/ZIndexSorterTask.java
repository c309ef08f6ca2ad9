package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.SimpleBaseTask;

/**
 * Task que reordena los actores del {@link Stage} segun {@link ZIndexComparator}: primero los pisables
 * y, dentro de cada grupo, los de mayor y antes. En cada ejecucion mueve hacia atras el primer actor
 * que encuentra fuera de orden.
 * */
public class ZIndexSorterTask extends SimpleBaseTask {
	protected static final Actor BaseSprite = null;
	private final Stage stage;
	private Actor aux;
	private ZIndexComparator zIndez;
	
	public ZIndexSorterTask(Stage stage) {
		super(TaskCatalog.ZOrderSorterTask);
		this.stage = stage;
		zIndez = new ZIndexComparator();
	}

	@Override
	public void execute(float delta) {
		zIndexer();
	}
	/**
	 * Moves at most one misplaced actor per call and returns true if it moved one.
	 */
	public boolean zIndexer(){
		boolean reindexa = false;
		int i=0;
		aux = null;
		// Stops at the first actor that sorts before its predecessor; i is then that actor's index
		// and aux is the actor.
		for (Actor a : stage.getRoot().getActors()) {
			if(aux!=null){
				if (zIndez.compare(aux, a)>0){
					reindexa = true;
					aux = a;
					break;	
				}
			}
			aux = a;
			i++;
		}
		if(reindexa && i > 0){
			// Swaps it backwards until its new predecessor no longer sorts after it or it reaches
			// index 0.
			do{
				stage.getRoot().swapActor(i, i - 1);
			}while(--i > 0 && zIndez.compare( stage.getRoot().getActors().get(i-1), aux) > 0 && i > 0);
		}
		return reindexa;
	}
}
