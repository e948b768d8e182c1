/*
 * Starts a run and reads the player body's vertical velocity right after each single-frame key
 * press, checking it together with how often each sound played. Jump and dive have opposite signs
 * of velocity, so up is negative y in this world.
 */
package com.evteno.ld.entity;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.Body;
import com.evteno.ld.HeadlessGame;
import com.evteno.ld.Main;
import com.evteno.ld.scenes.MainMenu;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

public class PlayerTest
{

    private final HeadlessGame game = new HeadlessGame();
    private Body body;

    private float pressForVelocity(int key)
    {
        game.press(key);
        return body.getLinearVelocity().y;
    }

    private void verifyPlayed(String sound, int count)
    {
        verify(game.sounds.get(sound), times(count)).play(1f);
    }

    @Test
    public void jumpsFliesOncePerLandingAndDives() throws ReflectiveOperationException
    {
        game.play();
        body = game.playerBody();
        // 1.5 seconds at DELTA before the first press, which the first Jump.wav check shows is
        // taken as a jump.
        game.frames(90);

        float jump = pressForVelocity(Input.Keys.D);
        assertTrue(jump < 0);
        verifyPlayed("Jump.wav", 1);

        game.frames(6);
        // A second D in the air resets the velocity to the jump's and plays Fly.wav.
        assertEquals(jump, pressForVelocity(Input.Keys.D), 0.01f);
        verifyPlayed("Fly.wav", 1);

        game.frames(6);
        // A third D before landing changes nothing: the player keeps falling back, and Fly.wav
        // still counts one.
        assertTrue(pressForVelocity(Input.Keys.D) > jump + 1f);
        verifyPlayed("Fly.wav", 1);

        assertTrue(pressForVelocity(Input.Keys.S) > 0);
        game.frames(60);
        // One second after the dive the player lands and HardLand.wav plays once.
        verifyPlayed("HardLand.wav", 1);

        pressForVelocity(Input.Keys.D);
        verifyPlayed("Jump.wav", 2);
        game.frames(6);
        // After landing, the jump and the fly are both available again.
        assertEquals(jump, pressForVelocity(Input.Keys.D), 0.01f);
        verifyPlayed("Fly.wav", 2);
    }

    @Test
    public void escapeReturnsToTheMenu()
    {
        game.play();
        game.press(Input.Keys.ESCAPE);

        assertTrue(game.scene() instanceof MainMenu);
        assertEquals(1f, Main.CAM.zoom, 0f);
    }

}
