/*
 * Plays runs through HeadlessGame and reads the scene's private buildings, bgObjects and world by
 * reflection to check scrolling, spawning, scoring, disposal and death. The lists read are the
 * scene's own, so later frames change what the tests see in them. The player is moved with
 * setTransform to end a run in a single frame.
 */
package com.evteno.ld.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.physics.box2d.World;
import com.evteno.ld.HeadlessGame;
import com.evteno.ld.entity.BGObject;
import com.evteno.ld.entity.Obstacle;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

public class GameSceneTest
{

    private final HeadlessGame game = new HeadlessGame();

    private void fallOrPushOff(float x, float y) throws ReflectiveOperationException
    {
        game.playerBody().setTransform(x, y, 0);
        game.frames(1);
    }

    @Test
    public void aRunScrollsSpawnsAndScores() throws ReflectiveOperationException
    {
        // The live list of the scene that play() just set.
        List<Obstacle> buildings = HeadlessGame.field(game.play(), "buildings");
        game.frames(1);
        Obstacle spawned = buildings.get(buildings.size() - 1);
        float spawnedAt = spawned.getPosition().x;
        // A building spawned after one frame appears right of x = 720.
        assertTrue(spawnedAt > 720f);

        // 300 frames in all is 5 seconds at DELTA, and the score reads 50.
        game.frames(299);

        assertEquals(50f, game.main.LAST_SCORE, 0.01f);
        assertTrue(spawned.getPosition().x < spawnedAt - 20f);
        assertTrue(buildings.size() > 2);
    }

    private static float scrolledInOneSecond(HeadlessGame game, int framesPerSecond) throws ReflectiveOperationException
    {
        List<Obstacle> buildings = HeadlessGame.field(game.play(), "buildings");
        float startX = buildings.get(0).getPosition().x;
        // Stubbed after play(), so the frame that started the run used DELTA; 60 frames at 1/60
        // and 30 at 1/30 both make one second.
        when(Gdx.graphics.getDeltaTime()).thenReturn(1f / framesPerSecond);
        game.frames(framesPerSecond);
        return startX - buildings.get(0).getPosition().x;
    }

    @Test
    public void obstaclesScrollAsFarAtAnyFrameRate() throws ReflectiveOperationException
    {
        float atSixty = scrolledInOneSecond(game, 60);
        // The new HeadlessGame replaces Gdx.graphics, so the helper's stub applies to that game's
        // mock.
        assertEquals(atSixty, scrolledInOneSecond(new HeadlessGame(), 30), 0.5f);
    }

    // Each texture, and each SpriteBatch by its own shader
    private static int undisposed()
    {
        // Counts of libGDX's managed resources, compared only with values taken earlier in the
        // same test.
        return Texture.getNumManagedTextures() + ShaderProgram.getNumManagedShaderPrograms();
    }

    @Test
    public void scrolledOffObjectsAndLeftScenesAreDisposed() throws ReflectiveOperationException
    {
        List<Obstacle> buildings = HeadlessGame.field(game.play(), "buildings");
        List<BGObject> bgObjects = HeadlessGame.field(game.scene(), "bgObjects");
        World world = HeadlessGame.field(game.scene(), "world");
        int atStart = undisposed();
        // Each building and background object holds two counted resources; e.g. 3 buildings, 4
        // objects and atStart 20 would give others = 20 - 2 × 7 = 6.
        int perObject = 2, others = atStart - perObject * (buildings.size() + bgObjects.size());
        Obstacle firstBuilding = buildings.get(0);
        BGObject firstBGObject = bgObjects.get(0);

        // With no gravity the player cannot fall out of the run during the 500 frames.
        game.playerBody().setGravityScale(0);
        // 500 frames of 0.1 s scroll 50 seconds, long enough for the first objects to leave.
        when(Gdx.graphics.getDeltaTime()).thenReturn(0.1f);
        game.frames(500);
        assertTrue(!buildings.contains(firstBuilding) && !bgObjects.contains(firstBGObject));
        assertEquals(others + perObject * (buildings.size() + bgObjects.size()), undisposed());
        // One body per remaining building, plus the player's.
        assertEquals(buildings.size() + 1, world.getBodyCount());

        // Ends the run, as deathKeepsTheHighScoreAndPlayStartsAgain shows by reaching EndScreen.
        fallOrPushOff(640, 401);
        verify(game.sounds.get("Jump.wav")).dispose();
        game.play();
        // Leaving the end screen disposes its sound, and the resource count returns to its start
        // value.
        verify(game.sounds.get("Death.wav")).dispose();
        assertEquals(atStart, undisposed());
        game.press(Input.Keys.ESCAPE);
        game.play();
        assertEquals(atStart, undisposed());
    }

    @Test
    public void deathKeepsTheHighScoreAndPlayStartsAgain() throws ReflectiveOperationException
    {
        game.play();
        game.frames(120);
        fallOrPushOff(640, 401);

        assertTrue(game.scene() instanceof EndScreen);
        verify(game.sounds.get("Death.wav")).play(1f);
        float record = game.main.LAST_SCORE;
        assertEquals(record, game.main.HIGHSCORE, 0f);

        game.play();
        assertEquals(0f, game.main.LAST_SCORE, 0f);
        game.frames(30);
        // Moving left of x = 0 also ends a run, this time with a lower score than the record.
        fallOrPushOff(-1, 340);

        assertTrue(game.scene() instanceof EndScreen);
        assertTrue(game.main.LAST_SCORE < record);
        assertEquals(record, game.main.HIGHSCORE, 0f);
    }

}
