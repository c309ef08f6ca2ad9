/*
 * Lists the enemy kinds, each with a description and a texture key (type), and builds the matching
 * EnemySprite subclass at a given level. EnemyFactory looks up textures by type.
 */
package org.calrelia.ui.enemy;

public enum EnemyCatalog {
	CLYDE( "clyde", "basicEnemy" ),
	TYRON( "tyron", "basicEnemyBlue" ),
	PINKY( "pinky", "basicEnemyGreen" ),
	BLINKY( "blinky", "basicEnemyRed" );

	private final String description;
	private String type;

	private EnemyCatalog ( String description, String type ) {
		this.description = description;
		this.type = type;
	}

	public int index () {
		// Scans values() in declaration order, so the result equals the constant's position, for
		// example 0 for CLYDE and 3 for BLINKY.
		int i = 0;
		for ( EnemyCatalog enemyCatalog : EnemyCatalog.values() ) {
			if ( enemyCatalog.name().equals( name() ) ) {
				return i;
			}
			i++;
		}
		return -1;
	}

	public String description () {
		return description;
	}
	public String type () {
		return type;
	}

	public EnemySprite newInstance ( int level ) {
		System.out.println( "engendrando enemygo " + name() + "(" + level + ")" );
		EnemySprite enemy = null;
		if ( name().equals( BLINKY.name() ) ) {
			enemy = new BlinkyEnemySprite();
		} else if ( name().equals( PINKY.name() ) ) {
			enemy = new PinkyEnemySprite();
		} else if ( name().equals( TYRON.name() ) ) {
			enemy = new TyronEnemySprite();
		} else if ( name().equals( CLYDE.name() ) ) {
			enemy = new ClydeEnemySprite();
		}
		// The level set here indexes EnemySprite's speed table, so it must lie between 0 and 19.
		enemy.level = level;
		return enemy;
	}
}
