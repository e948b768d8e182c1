package com.evteno.ld;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

// S alone selects left, D alone right, S & D held together press the selected button.
// A move is taken when its key is released, so a press never first moves the selection away.
public class MenuInputProcessor extends InputAdapter
{

    private boolean sDown = false;
    private boolean dDown = false;
    /**
     * Set once both keys are down and kept until both are up, so releasing either key of a chord
     * never counts as a move.
     */
    private boolean chord = false;

    private boolean confirmed = false;
    private boolean right = false;
    private boolean left = false;

    @Override
    public boolean keyDown(int keycode)
    {
        if(keycode == Input.Keys.S)
        {
            sDown = true;
        }
        else if(keycode == Input.Keys.D)
        {
            dDown = true;
        }
        else
        {
            return false;
        }

        if(sDown && dDown)
        {
            confirmed = true;
            chord = true;
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        if(keycode == Input.Keys.S)
        {
            // |= keeps a move the menu has not cleared yet; a key released after a chord adds
            // nothing.
            left |= sDown && !chord;
            sDown = false;
        }
        else if(keycode == Input.Keys.D)
        {
            right |= dDown && !chord;
            dDown = false;
        }
        else
        {
            return false;
        }

        if(!sDown && !dDown)
        {
            chord = false;
        }
        return true;
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public boolean getRight()
    {
        return right;
    }

    public boolean getLeft()
    {
        return left;
    }

    /**
     * Only the outcome flags reset; key state and chord stay, so a key held across a clear still
     * completes its chord.
     */
    public void clear()
    {
        confirmed = false;
        right = false;
        left = false;
    }

}
