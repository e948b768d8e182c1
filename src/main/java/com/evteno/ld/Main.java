/*
 * Loads the shared UI batch, font and looping music, sets up a 1280x720 y-down camera, and hands
 * each frame to the current scene. Scenes switch through setScene, and the score fields carry
 * values between scenes.
 */
package com.evteno.ld;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evteno.ld.scenes.MainMenu;

public class Main extends ApplicationAdapter {

	private Scene currentScene;

	public SpriteBatch uiBatch;
	public BitmapFont font;
	Sound music;

	public static OrthographicCamera CAM;

	public static float WORLD_SCALE = 10;

	public float LAST_SCORE = 0;
	public float HIGHSCORE = 0;
	
	@Override
	public void create ()
	{
		uiBatch = new SpriteBatch();

		// As a Sound the whole track is loaded into memory, and it loops through the id that play
		// returns.
		music = Gdx.audio.newSound(Gdx.files.internal("data/The_Jungle.mp3"));
		long id = music.play(1f);
		music.setLooping(id, true);

		float w = 1280;
		float h = 720;
		CAM = new OrthographicCamera(w,h);
		// With setToOrtho(true), y grows downward, so the font is loaded flipped and entity
		// textures flip their regions to match.
		CAM.setToOrtho(true);
		CAM.update();
		font = new BitmapFont(Gdx.files.internal("data/bfont.fnt"), Gdx.files.internal("data/bfont_0.png"), true, false);
		font.setColor(Color.BLACK);

		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Standard alpha blending, which the quarter-opacity text of unselected buttons relies on.
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		uiBatch.enableBlending();
		
		setScene(new MainMenu(this));

	}
	
	@Override
	public void dispose ()
	{
		uiBatch.dispose();
		font.dispose();
	}

	@Override
	public void render ()
	{
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// A scene that sets the next one while it draws is disposed once its draw is done
		Scene drawn = currentScene;
		currentScene.draw();
		if(currentScene != drawn) drawn.dispose();

	}

	public void setScene(Scene scene)
	{
		currentScene = scene;
	}

}
