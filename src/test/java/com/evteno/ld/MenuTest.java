package com.evteno.ld;

import com.badlogic.gdx.Input;
import com.evteno.ld.scenes.GameScene;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

// The main menu's ButtonGroup fed through its MenuInputProcessor: S and D move, both together press.
// Each chord's first key, held for a frame, would move the selection away if a chord also moved it.
public class MenuTest
{

    /**
     * JUnit builds a fresh instance per test, so each test starts on a new menu.
     */
    private final HeadlessGame game = new HeadlessGame();

    private void tap(int key)
    {
        game.menuKeys().keyDown(key);
        game.menuKeys().keyUp(key);
        game.frames(1);
    }

    private void chord(int first, int second)
    {
        // The first key is held for a whole frame before the second, the case where moving on
        // press would shift the selection.
        game.menuKeys().keyDown(first);
        game.frames(1);
        game.menuKeys().keyDown(second);
        game.frames(1);
    }

    @Test
    public void dSelectsQuitOnceAndTheChordQuits()
    {
        tap(Input.Keys.D);
        // Extra frames show that D moved the selection once, not once per frame.
        game.frames(2);
        chord(Input.Keys.S, Input.Keys.D);

        verify(game.app).exit();
    }

    @Test
    public void sBringsPlayBackAndTheChordStartsARun()
    {
        tap(Input.Keys.D);
        tap(Input.Keys.S);
        chord(Input.Keys.D, Input.Keys.S);

        assertTrue(game.scene() instanceof GameScene);
        assertEquals(1f / Main.WORLD_SCALE, Main.CAM.zoom, 0f);
        verify(game.app, never()).exit();
    }

    @Test
    public void sOnPlayWrapsToQuit()
    {
        // S from Play wraps round to Quit.
        tap(Input.Keys.S);
        chord(Input.Keys.D, Input.Keys.S);

        verify(game.app).exit();
    }

}
