/*
 * Checks the state one frame after start: the main menu is showing, the camera is unzoomed and the
 * music loops.
 */
package com.evteno.ld;

import com.evteno.ld.scenes.MainMenu;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

public class MainTest
{

    @Test
    public void startsOnTheMainMenuWithLoopingMusic()
    {
        HeadlessGame game = new HeadlessGame();
        game.frames(1);

        assertTrue(game.scene() instanceof MainMenu);
        assertEquals(1f, Main.CAM.zoom, 0f);
        // Any instance id is accepted, since the mocked Sound's methods return 0.
        verify(game.sounds.get("The_Jungle.mp3")).setLooping(anyLong(), eq(true));
    }

}
