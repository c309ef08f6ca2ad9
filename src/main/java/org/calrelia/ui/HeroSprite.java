/*
 * Drives the player character: it turns dig requests into scene2d action sequences, walking first
 * along an A* path when the target is out of reach. When a dig completes, it carves a hole and
 * resolves whatever object was buried in that tile. Kerosene bottles and the usable kerosene
 * amount gate and pay for shots through the Gunman methods, and each change to the amount is
 * mirrored into Stats.DEFAULT_STATS. Whether the hero is digging is read from the current
 * animation name, which also selects the touch area in hit and the collision box in getRectangle.
 * World coordinates map to tiles at 5 units per tile, with the y axis flipped.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.Gunman;
import org.calrelia.engine.events.SpawnProjectileEvent;
import org.calrelia.engine.tasks.BerseckExecutor;
import org.calrelia.engine.tasks.InvulnerabilityExecutor;
import org.calrelia.engine.tasks.RecompensaTileExecutor;
import org.calrelia.engine.tiles.APositionTime;
import org.calrelia.engine.tiles.AStarAlgorithm;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.engine.tiles.TileMapTools;
import org.calrelia.levels.EcosystemTools;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.actions.ActionFactory;
import org.calrelia.ui.actions.Dig;
import org.calrelia.ui.actions.DigEnd;
import org.calrelia.ui.actions.DigStart;
import org.calrelia.ui.actions.MoveToDir;

public class HeroSprite extends AnimatedSprite implements Gunman{
    
	public static final float DELAY_AFTER_DEAD=2f;
	
	public static final String KEROSENO_AMOUNT = "keroseno_amount"; 
	
	public static final String DIG = "DIG";
	
	public static final String DIG_START = "DIG_START";
	
	public static final String DIG_END = "DIG_END";
	
	private static final long BERSECK_TIME = 1000L;	
	
	private static final float SHOT_KEROSENO_AMOUNT=0.5f;
	
	private static final float SHOT_KEROSENO_MULTI_AMOUNT=1.5f;
	
	/**
	 * Upper bound on bottles, applied in addKerosenoBottle.
	 */
	public static int MAX_KEROSENO=5;
	
	/**
	 * Indica el numero de botellas de keroseno que tiene Keko
	 */
	public float keroseno=1;
	
	/**
	 * Indica la cantidad de keroseno disponible para el uso
	 */
	public float kerosenoAmount=1;
	
	/**
	 * 4.4 / 16 = 0.275, the value speed() reports; the constructor resets speed to it.
	 */
	protected float startSpeed = 4.4f/16.f;
	
	protected float speed = startSpeed;
	
	/**
	 * Each Dig action receives cavarSpeed; the constructor resets it to this start value.
	 */
	public float cavarStartSpeed = 3.2f;
	
	public float cavarSpeed = cavarStartSpeed;
	
	//PAra la reduccion del tamaño de la hitbox
	float reduccion = 0.7f;
	/**
	 * These hitbox fields are computed once at construction from width, height and scale, and
	 * getRectangle recomputes them on every call before using them.
	 */
	float wBase = (width*0.5f)*scaleX;
	float hBase = (height*0.5f)*scaleY;
	float w = wBase*reduccion;
	float h = hBase*reduccion;
	float xOff = (wBase*(1.f-reduccion))/2;
	float yOff = (hBase*(1.f-reduccion))/2;

	/**
	 * Publishes the starting bottle count, under the yellow potion's name, and the starting amount
	 * to the default stats so displays begin in sync.
	 */
	public HeroSprite(){
		Stats.DEFAULT_STATS.set( ObjectsCatalog.POCION_YELLOW.name(), keroseno);
		Stats.DEFAULT_STATS.set(KEROSENO_AMOUNT, kerosenoAmount);
		speed = startSpeed;
		cavarSpeed = cavarStartSpeed;
	}

	/**
	 * Queues a dig at the given tile. Requests made while digging are ignored. Tiles are also
	 * skipped if they hold atrezzo that isn't rompible, or if their layer-1 tile has a "rompible"
	 * property other than "true"; an absent property counts as breakable.
	 */
	public void appendActionCavar(PositionTime cavarPosition){
		if( ! isDigging() ){
			//No se puede cavar sobre atrezzo
			TileMapManager.AtrezzoStruct atrezzoAux = TileMapManager.DEFAULT_MAP.findAtrezzoStruct(cavarPosition.x, cavarPosition.y);
			//No cavar si el tile es unbreakable
			int idTileActulLayer = TileMapManager.DEFAULT_MAP.getTile(1, cavarPosition.x, cavarPosition.y);
			String valorPropedadRompible = TileMapManager.DEFAULT_MAP.getCurrentMap().getTileProperty(idTileActulLayer, "rompible");
			//Si no hay atrezzo ahi o el atrezzo es cavable, y el tile es rompible
			boolean validToDig = (atrezzoAux==null || atrezzoAux.sprite.rompible) && (valorPropedadRompible==null||"true".equals(valorPropedadRompible));
			if( validToDig ){
				Vector3 currentPossition = new Vector3(x, y, 0);
				Vector3 cavarPositionVector3 = TileMapManager.DEFAULT_MAP.toVector3(cavarPosition);
				//Si estoy a la distancia, se cava sino hay que caminar primero
				if(currentPossition.dst(cavarPositionVector3) < 5){
					DigStart digStartAction = DigStart.$(cavarPositionVector3.x, cavarPositionVector3.y, 0.4f);
					Dig dig = Dig.$(cavarPositionVector3.x, cavarPositionVector3.y, cavarSpeed);
					dig.setCompletionListener(
						new OnActionCompleted() {
							@Override
							public void completed(Action action) {
								onDigEnded(action);	
							}
						}
					);  				
					DigEnd digEnd = DigEnd.$(cavarPositionVector3.x, cavarPositionVector3.y, 0.4f);
					digEnd.setCompletionListener(
							new OnActionCompleted() {
								@Override
								public void completed(Action action) {
				   						onActionEndEnded(action);	
								}
							}
						);   
					clearActions();
					action( Sequence.$(digStartAction, dig, digEnd) );			
				}else if( currentPossition.dst(cavarPositionVector3) >= 5){
					//Calculo route
					//Voy a la posicion de destino de la ultima accion de movimiento
					MoveToDir accionDeMovimiento = ActionFactory.retrieveLastMovePosition(this.actions);
					// Farther away, the path target is the destination of the last queued move
					// action, not the dig tile; with no such action or no path found, the request
					// is dropped.
					if( accionDeMovimiento != null ){
						// World units become tiles by dividing by 5 and flipping y; with a map
						// height of 20, y = 35 gives 20 - 7 - 1 = 12.
						PositionTime posicionACalcular = new PositionTime( (int)accionDeMovimiento.x/5, TileMapManager.DEFAULT_MAP.getHeight() -(int)accionDeMovimiento.y/5 -1, 0L );
						PositionTime currentPossitionPT = new PositionTime((int)(x/5) , TileMapManager.DEFAULT_MAP.getHeight() - (int)(y/5) - 1);
						//BUSCARLO
						List<APositionTime> positions = AStarAlgorithm.search(TileMapManager.DEFAULT_MAP, currentPossitionPT, posicionACalcular, 0.1);
						if( positions != null && positions.size() > 0 ){
							Vector3[] destinos = new Vector3[ positions.size() ];
							int i = 0;
							for ( APositionTime posicionCalculada : positions){
								// Each path node is turned back into world coordinates, the
								// inverse of the conversion above, and then handed to
								// APositionTime.free, so the nodes are not touched after this
								// loop.
								destinos[i] = new Vector3( posicionCalculada.x*5, (TileMapManager.DEFAULT_MAP.getHeight() - posicionCalculada.y-1)*5, 0.150f  );
								APositionTime.free(posicionCalculada);
								i = i + 1;
							}
							Vector3 cavarPositionVector3b = TileMapManager.DEFAULT_MAP.toVector3(cavarPosition);
							DigStart digStartAction = DigStart.$(cavarPositionVector3b.x, cavarPositionVector3b.y, 0.4f);
							Dig dig = Dig.$(cavarPositionVector3b.x, cavarPositionVector3b.y, cavarSpeed);
							dig.setCompletionListener(
								new OnActionCompleted() {
									@Override
									public void completed(Action action) {
									    	onDigEnded(action);
									}
								}
							);  				
							DigEnd digEnd = DigEnd.$(cavarPositionVector3b.x, cavarPositionVector3b.y, 0.4f);
							digEnd.setCompletionListener(
									new OnActionCompleted() {
										@Override
										public void completed(Action action) {
					   						onActionEndEnded(action);	
										}
									}
								);   
							// The walk and the dig sequence are handed over together; the dig
							// targets the original cavarPosition even though the path ends at the
							// last move destination.
							programPathAndAction( ActionFactory.moveToDir(this, destinos), Sequence.$(digStartAction, dig, digEnd)  );
						}					
					}
				}
			}
		}
	}
	
	/**
	 * Runs when Dig completes. The hole goes on the tile under the hero's current position, not on
	 * the Dig target, and replaces any atrezzo there.
	 */
	protected void onDigEnded(Action action) {
		if( action.isDone()){
        	changeCurrentAnimation("STOPPED");
        	int x = (int) (this.x/5);
        	int y = TileMapManager.DEFAULT_MAP.getHeight() - (int) (this.y)/5 -1;
			TileMapManager.DEFAULT_MAP.removeAtrezzo(x, y);
        	AtrezzoSprite originalSpriteAt = AtrezzoFactory.createAtrezzo(TileMapManager.DEFAULT_MAP, "hole", AtrezzoSprite.NORTH, 0, true, false, x, y, false);
        	TileMapManager.DEFAULT_MAP.addAtrezzo(originalSpriteAt, x, y, "hole");

        	// An unpicked buried object is resolved by its catalog entry: HUESOS spawns an enemy
        	// at the hero, any other known entry queues a reward task, and a name with no catalog
        	// match does nothing.
        	TileMapManager.ObjetoStruct objetoStruct = TileMapManager.DEFAULT_MAP.findObjetoStruct(x, y);
			if( objetoStruct != null && !objetoStruct.picked){
				ObjectsCatalog processed = ObjectsCatalog.findByDescription(objetoStruct.name);
				//Obteniendo el catalogo				
				if( processed != null && !processed.equals(ObjectsCatalog.HUESOS) ){
					Kernel.DEFAULT_KERNEL.addTask( new RecompensaTileExecutor(stage, this, processed, this.x, this.y, TileMapManager.DEFAULT_MAP) );					
				}else{
					if( processed != null){ //Spawnear
						EcosystemTools.spawnEnemy(stage, new Vector3(this.x, this.y, 0));
					}
				}
			}
			// The object is marked picked whatever its kind, so digging the same tile again cannot
			// award it twice; the next layer's objects are then processed.
			TileMapManager.ObjetoStruct objetoCavado = TileMapManager.DEFAULT_MAP.findObjetoStruct(x, y);
			if(objetoCavado != null){
				objetoCavado.picked = true;
			}
			TileMapTools.processObjetosProximLayer(TileMapManager.DEFAULT_MAP);
		}
	}

	/**
	 * Listener for DigEnd; returning to STOPPED is what makes isDigging false again.
	 */
	protected void onActionEndEnded(Action action) {
		if( action.isDone()){
        	changeCurrentAnimation("STOPPED");
        }
	}

	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion full) {
		Map<String, Animation> animations = new HashMap<String, Animation>();
		// The sheet is a 7 by 8 grid. Rows 0 to 4 hold idle and the four walk directions, row 6
		// the dig start, row 5 the dig loop and row 7 the dig end. The keys must match the DIG,
		// DIG_START and DIG_END constants, which isDigging and draw compare against.
		TextureRegion[][] textureRegion = full.split(full.getRegionWidth()/7, full.getRegionHeight()/8);
		
		animations.put("STOPPED", new Animation(0.1f, ToolBox.subArray(textureRegion[0], 0, 4)));
		animations.put("MOVE_DOWN", new Animation(0.1f, ToolBox.subArray(textureRegion[1], 0, 4)));
		animations.put("MOVE_UP", new Animation(0.1f, ToolBox.subArray(textureRegion[2], 0, 4)));
		animations.put("MOVE_LEFT", new Animation(0.1f, ToolBox.subArray(textureRegion[3], 0, 4)));
		animations.put("MOVE_RIGHT", new Animation(0.1f, ToolBox.subArray(textureRegion[4], 0, 4)));
		
		Animation digStart = new Animation(0.07f, ToolBox.subArray(textureRegion[6], 0, 5));
		animations.put("DIG_START", digStart);
		
		Animation digAnimation = new Animation(0.1f, ToolBox.subArray(textureRegion[5], 0, 7));
		animations.put("DIG", digAnimation);
		
		Animation digEnd = new Animation(0.07f, ToolBox.subArray(textureRegion[7], 0, 4));
		animations.put("DIG_END", digEnd);
		
		return animations;
	}
	
	/**
	 * Only objects whose onPick returns true are handled here. A yellow potion adds a bottle and
	 * refills the amount, a red one schedules an invulnerability task for the base effect
	 * duration, and the lives icon changes nothing.
	 */
	public void pickObject(ObjectsSprite objeto) {
		//Primero se invoca al metodo onPick de esa instancia
		if(objeto.onPick(this)){
			if( ObjectsCatalog.POCION_YELLOW ==  objeto.objeto){ //Las pociones se procesan aqui
				addKerosenoBottle(1);
				Stats.DEFAULT_STATS.set(KEROSENO_AMOUNT, kerosenoAmount, this);
			}else if( ObjectsCatalog.POCION_RED == objeto.objeto){
				Kernel.DEFAULT_KERNEL.addTask( new InvulnerabilityExecutor(this, TileMapManager.DEFAULT_MAP, PocionInvulnerableObjectSprite.EFFECT_BASE_DURATION) );

			}else if( ObjectsCatalog.VIDAS_ICON == objeto.objeto){
				//Ekeko no suma nada a el
			}
		}
	}

	/**
	 * The amount is capped at the bottle count, one unit per bottle: with 2 bottles and 1.8 left,
	 * adding 0.5 yields 2, and the new amount is returned.
	 */
	public float addKerosenoAmount(float amount) {
		this.kerosenoAmount = Math.min(keroseno, kerosenoAmount + amount);
        Stats.DEFAULT_STATS.set(KEROSENO_AMOUNT, kerosenoAmount, this);
		return kerosenoAmount; 
	}  
	
	/**
	 * Floors at 0, so a cost larger than what remains leaves exactly zero.
	 */
	private float substractKerosenoAmount(float amount) {
		this.kerosenoAmount = Math.max( 0, kerosenoAmount - amount );
		Stats.DEFAULT_STATS.set(KEROSENO_AMOUNT, kerosenoAmount, this);
		return kerosenoAmount; 
	}  
	
	//Para que no sean repetidos con addKerosenoAmount (mismo tipo de argumento los metodos)
	private void addKerosenoBottle(int number) {
		// Capped at MAX_KEROSENO; a new bottle also refills the amount to the bottle count, so 1
		// bottle at 0.3 becomes 2 bottles at 2. The caller publishes the amount to stats.
		this.keroseno = Math.min( keroseno + number, MAX_KEROSENO );
		this.kerosenoAmount = keroseno;
	}
	
	public void draw(SpriteBatch batch, float alpha) {
		if( this.visible ){
			batch.setColor( color.r, color.g, color.b, color.a );
			// DIG_START and DIG_END are sampled without looping, so they hold their last frame
			// instead of restarting; other animations follow the looping field. This draw does not
			// advance stateTime.
			if ( !DIG_START.equals(currentAnimationName) && !DIG_END.equals(currentAnimationName)  ) {
				batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			} else {
			    batch.draw(currentAnimation.getKeyFrame(stateTime, false), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			}
		}
	}

	@Override
	public Actor hit(float x, float y) {
		// The touch area depends on state. While digging it spans 10% to 100% of the scaled width;
		// otherwise it runs from 10% left of x to 65%. Both cover the bottom 86% of the scaled
		// height, and points outside return null, so the stage ignores the hero there.
		Actor toReturn = this;
		if( isDigging() ){
			if(! ((x >= this.x+(this.width*this.scaleX)*0.10f) && (x < this.x+this.width*1.f*this.scaleX) && (y >= this.y) && (y < this.y+this.height*0.86f*this.scaleY)  ) ){
				toReturn = null;
			}
		}else{
			if(! ((x >= this.x-(this.width*this.scaleX)*0.10f) && (x < this.x+this.width*0.65f*this.scaleX) && (y >= this.y) && (y < this.y+this.height*0.86f*this.scaleY)  ) ){
				toReturn = null;
			}
		}
		return toReturn;
	}
	
	public boolean isDigging(){
		// Digging is inferred solely from the animation name, so every path that ends a dig must
		// change the animation.
		return currentAnimationName.equals(DIG) || currentAnimationName.equals(DIG_START) || currentAnimationName.equals(DIG_END) ;
	}
	
	 /**
	  * The collision box is half the scaled width and height, shrunk to 70% and centred while the
	  * berseck timestamp lies in the future; for width 10 and scale 1 that gives wBase 5, w 3.5,
	  * xOff 0.75. While digging, the base width grows by 1.75 to 8.75 and xOff becomes 0.3 * 8.75
	  * * 0.75 ≈ 1.97, shifting the box right.
	  */
	 public Rectangle getRectangle(){
		float reduccion =1.f;
		//Verifica si es berseck
    	if( berseck > System.currentTimeMillis()  ){
    		reduccion = this.reduccion;
    	}else{
    		reduccion = 1.f;
    	}
    	Rectangle toReturn=null;
    	hBase = (height*0.5f)*scaleY;
    	h = hBase*reduccion;
    	yOff = (hBase*(1.f-reduccion))/2;
    	if(isDigging()){
    		wBase = (width*0.5f)*scaleX;
    		wBase = wBase*1.75f;
    		w = wBase*reduccion;
    		xOff = ((1.f-reduccion)*wBase*0.75f);
    		toReturn = new Rectangle(x+xOff,y+yOff,w,h);
    	}else{
    		wBase = (width*0.5f)*scaleX;
    		w = wBase*reduccion;
    		xOff = (wBase*(1.f-reduccion))/2;
    		toReturn = new Rectangle(x+xOff, y+yOff, w, h);
    	}
    	return toReturn;
    }

	@Override
	public boolean canShot(Object args) {
		boolean can=true;
		if( args instanceof SpawnProjectileEvent ){
			SpawnProjectileEvent evt = ((SpawnProjectileEvent)args);
			if( evt.multi ){
				can = kerosenoAmount >= SHOT_KEROSENO_MULTI_AMOUNT;
			}else{
				can = kerosenoAmount >= SHOT_KEROSENO_AMOUNT;
			}
		}else{
			can = false;
		}
		return can;
	}

	@Override
	public void doShot(Object args) {
		if( args instanceof SpawnProjectileEvent ){
			SpawnProjectileEvent evt = ((SpawnProjectileEvent)args);
	      	Kernel.DEFAULT_KERNEL.addTask( new BerseckExecutor(this, TileMapManager.DEFAULT_MAP, BERSECK_TIME) );
	    	if( evt.multi ){	    		
	    		substractKerosenoAmount( SHOT_KEROSENO_MULTI_AMOUNT );
			}else{
				substractKerosenoAmount( SHOT_KEROSENO_AMOUNT );
			}
		}
	}

	@Override
	public float speed() {
		return this.speed;
	}
	
	/**
	 * Zeroing the berseck and intouchable timestamps makes them read as expired at once, so
	 * getRectangle's future-time test fails and the box returns to full size. Pending actions,
	 * including a dig in progress, are dropped.
	 */
	public void die(){
		this.berseck=0L;
		this.intouchable=0L;
		this.clearActions();
		this.changeCurrentAnimation("STOPPED");
	}
}
