/*
 * Starts the game in a 1280x720 LWJGL desktop window, the same size as the camera Main builds.
 */
package com.evteno.ld.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.evteno.ld.Main;

public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "The Dino Run";
		config.width = 1280;
		config.height = 720;
		new LwjglApplication(new Main(), config);
	}
}
