package com.evteno.ld.scenes;

import com.evteno.ld.HeadlessGame;
import com.evteno.ld.entity.Obstacle;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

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
        List<Obstacle> buildings = HeadlessGame.field(game.play(), "buildings");
        game.frames(1);
        Obstacle spawned = buildings.get(buildings.size() - 1);
        float spawnedAt = spawned.getPosition().x;
        assertTrue(spawnedAt > 720f);

        game.frames(299);

        assertEquals(50f, game.main.LAST_SCORE, 0.01f);
        assertTrue(spawned.getPosition().x < spawnedAt - 20f);
        assertTrue(buildings.size() > 2);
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
        fallOrPushOff(-1, 340);

        assertTrue(game.scene() instanceof EndScreen);
        assertTrue(game.main.LAST_SCORE < record);
        assertEquals(record, game.main.HIGHSCORE, 0f);
    }

}
