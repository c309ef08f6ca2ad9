/*
 * On-screen radar made of a background image, two overlapping flame sprites and a row of kerosene
 * bottles. load lays out these children at fixed positions and then builds the bottles;
 * setLlamaValues later scales both flames and crossfades them. rebuildKerosenoGrupo reads the
 * stats for bottle count and kerosene amount and replaces the bottle group. It must be called
 * again to show new values, and only after load has stored the texture.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.calrelia.engine.Stat;
import org.calrelia.engine.Stats;

/**
 * Clase que representa el Radar en pantalla
 * 
 */
public class Radar extends Group {

	private Image fondoRadarImage;
	private BaseSprite llamasRadar;
	private BaseSprite llamasAzulesRadar;

	private Group kerosenoGrupo;
	private TextureRegion kerosenoTexture;

	public Radar() {
		super("radar");
	}

	public void load(TextureRegion fondo, TextureRegion llamaRoja, TextureRegion llamaAzul, TextureRegion keroseno) {

		fondoRadarImage = new Image(fondo);

		fondoRadarImage.y = 2.9f;
		fondoRadarImage.x = 34f;
		fondoRadarImage.width = 40f;
		fondoRadarImage.height = 40f;
		fondoRadarImage.originX = fondoRadarImage.width / 2;
		fondoRadarImage.originY = 0;

		addActor(fondoRadarImage);

		// Red and blue flames share position, size and origin so one can crossfade into the other.
		llamasRadar = new LlamasAnimationSprite();
		llamasRadar.load(llamaRoja);
		llamasRadar.changeCurrentAnimation(LlamasAnimationSprite.LLAMAS);
		llamasRadar.x = 36.2f;
		llamasRadar.y = 15f;
		llamasRadar.width = 35f;
		llamasRadar.height = 35f;
		llamasRadar.originX = llamasRadar.width / 2;
		llamasRadar.originY = 0;
		addActor(llamasRadar);

		llamasAzulesRadar = new LlamasAzulesAnimationSprite();
		llamasAzulesRadar.load(llamaAzul);
		llamasAzulesRadar.changeCurrentAnimation(LlamasAzulesAnimationSprite.LLAMAS_AZULES);
		llamasAzulesRadar.x = 36.2f;
		llamasAzulesRadar.y = 15f;
		llamasAzulesRadar.width = 35f;
		llamasAzulesRadar.height = 35f;
		llamasAzulesRadar.originX = llamasAzulesRadar.width / 2;
		llamasAzulesRadar.originY = 0;

		addActor(llamasAzulesRadar);

		kerosenoTexture = keroseno;
		rebuildKerosenoGrupo();
	}

	public void rebuildKerosenoGrupo() {
		// The old bottles are emptied and detached before a new group replaces them, so bottles do
		// not pile up across rebuilds.
		if (kerosenoGrupo != null) {
			kerosenoGrupo.clearActions();
			kerosenoGrupo.clear();
			kerosenoGrupo.remove();
			removeActor(kerosenoGrupo);
		}
		kerosenoGrupo = new Group();
		// Rebuild group
		int kerosenoBottles = 1;

		// Bottle count defaults to 1 without the stat and is capped at HeroSprite.MAX_KEROSENO.
		Stat stat = Stats.DEFAULT_STATS.get(ObjectsCatalog.POCION_YELLOW.name());
		if (stat != null) {
			kerosenoBottles = Math.min(stat.value().intValue(), HeroSprite.MAX_KEROSENO);
		}

		stat = Stats.DEFAULT_STATS.get("keroseno_amount");
		int enteroKerosenoAmount = 0;
		float flotanteKerosenoAmount = 0;
		double kerosenoAmount = 0;
		if (stat != null) {
			kerosenoAmount = stat.value();
			// Splits the amount into whole bottles and a fraction: 1.5 gives 1 and 0.5.
			enteroKerosenoAmount = (int) Math.floor(kerosenoAmount);
			flotanteKerosenoAmount = (float) Math.abs(kerosenoAmount - enteroKerosenoAmount);
		}

		for (int i = 0; i < kerosenoBottles; i++) {
			KerosenoAnimationSprite kerosenoAnimationSprite = new KerosenoAnimationSprite();
			kerosenoAnimationSprite.load(kerosenoTexture);
			kerosenoAnimationSprite.originX = kerosenoAnimationSprite.width / 2;
			kerosenoAnimationSprite.originY = 0;
			kerosenoAnimationSprite.width = 12f;
			kerosenoAnimationSprite.height = 12f;
			kerosenoAnimationSprite.y = 2f;
			// Bottles step by 5 units, so x is 50, 55, 60, and each 12-wide bottle overlaps the
			// next.
			kerosenoAnimationSprite.x = 50f + ((kerosenoAnimationSprite.width - 2f) * i / 2f);
			if (i <= 0) {
				kerosenoAnimationSprite.changeCurrentAnimation(KerosenoAnimationSprite.KEROSENO);
			} else {
				kerosenoAnimationSprite.changeCurrentAnimation(KerosenoAnimationSprite.KEROSENO2);
			}
			// Frames run from 0 (empty) to 9 (full). With 3 bottles and an amount of 1.5, bottle 0
			// is full, bottle 1 sits at the whole part and shows floor(9 * 0.5) = 4, and bottle 2
			// is above the amount and empty. With 3.0 no index matches the whole part, and the
			// equality with the count fills all three.
			if (enteroKerosenoAmount < 0) {
				kerosenoAnimationSprite.gotoAndStop(0);
			} else if (enteroKerosenoAmount == i) {
				kerosenoAnimationSprite.gotoAndStop((int) Math.floor(9 * flotanteKerosenoAmount));
			} else if (kerosenoAmount == kerosenoBottles) {
				kerosenoAnimationSprite.gotoAndStop(9);
			} else if (kerosenoAmount < i + 1) {
				kerosenoAnimationSprite.gotoAndStop(0);
			} else {
				kerosenoAnimationSprite.gotoAndStop(9);
			}

			kerosenoGrupo.addActor(kerosenoAnimationSprite);
		}

		addActor(kerosenoGrupo);

	}

	/**
	 * Empty act means the children are not acted through this group, so their scene2d actions do
	 * not run here.
	 */
	@Override
	public void act(float delta) {

	}

	/**
	 * pulso scales both flames alike; vibracion crossfades them, so 0.3 gives red alpha 0.7 and
	 * blue 0.3.
	 */
	public void setLlamaValues(float pulso, float vibracion) {
		llamasRadar.scaleX = pulso;
		llamasRadar.scaleY = pulso;
		llamasAzulesRadar.scaleX = pulso;
		llamasAzulesRadar.scaleY = pulso;

		llamasRadar.color.a = 1f - vibracion;

		llamasAzulesRadar.color.a = vibracion;

	}

}
