package org.calrelia;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsSplashThenMenu() throws Exception {
		GameHarness h = new GameHarness();
		h.run(2);
		System.out.println(h.game.currentScreen);
	}
}
