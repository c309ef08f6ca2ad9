/*
 * Each constant carries a cadence and an offset, read back through getCadencia and getOffset. The
 * shown tasks pass the constant named after their own class to their base constructor, as
 * RadarUpdateExecutor passes TaskCatalog.RadarUpdateExecutor with 5 and 3, while
 * ProjectileCollisionDetector has 1 and 0.
 */
package org.calrelia.engine.tasks;

/**Cada tarea se registra con su cadencia de ejecución y un offset de ejecución.*/
public enum TaskCatalog {

	
	PathExecutor(2,0),
	HeroeEnemyCollisionDetector(3,0), 
	EnemyCreatorTask(17,0),
	EnemyPathEndedTask(13,0),
	OrdenCavarExecutor(3,0),
	RadarUpdateExecutor(5,3),
	RaiseKerosenoTask(10,1),
	SelectHeroExecutor(2,1),
	ProjectileCreatorTaskFling(1000,1),
	ProjectileCreatorTaskButton(1000,1),
	
	
	ShotImpactTask(2,1), //codigo ejecutado como consecuencia de un evento ShotImpactEvent.
	LevelManagementTask(10,7),
	
	EcosystemExecutor(30,0),
	IteratiosPathCalculatorExecutor(20,0),
	SelectAtrezzoExecutor(2,0),
	InterrogacionesSpawmExecutor(57,0),
	ZOrderSorterTask(3,0),
	TouchUpExecutor(5,0),
	RandSoundExecutor(43,0),
	BerseckExecutor(2,0),
	InvulnerabilityExecutor(2,0),
	TeletMainCompositionExecutor(3,0),
	DrawPointerDelayExecutor(3,0),
	DrawPointerFireDelayExecutor(1,0),
	GameOverExecutor(57,0),
	ProjectileCollisionDetector(1,0),
	RecompensaTileExecutor(3,2),
	TeletExecutor(10,0),
	TeletransporteOffExecutor(20,0),
	WarningTextExecutor(15,0);
	
	/**
	 * The zero defaults are always overwritten by the constructor.
	 */
	private int cadencia=0;
	private int offset=0;
	
	TaskCatalog(int cadencia, int offset){
		this.cadencia=cadencia;
		this.offset=offset;
	}
	
	
	public int getCadencia(){
		return this.cadencia;
	}
	
	public int getOffset(){
		return this.offset;
	}
}
