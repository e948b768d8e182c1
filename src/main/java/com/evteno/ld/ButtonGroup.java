/*
 * Keeps a list of text buttons with one highlighted and steers it from a menu input processor.
 * Each update acts on the processor's confirm, right and left flags, highlights only the current
 * button, then clears the flags so that one key press acts once.
 */
package com.evteno.ld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

public class ButtonGroup
{

    MenuInputProcessor inputProcessor;

    private int current = 0;

    ArrayList<TextButton> buttons = new ArrayList<TextButton>();

    Sound soundSelect;

    public ButtonGroup()
    {
        soundSelect = Gdx.audio.newSound(Gdx.files.internal("data/Select.wav"));
        inputProcessor = new MenuInputProcessor();
        // This replaces any input processor set before, so only the most recently built group
        // receives keys.
        Gdx.input.setInputProcessor(inputProcessor);
    }

    public void addButton(TextButton button)
    {
        buttons.add(button);
    }

    public void update()
    {

        if(inputProcessor.isConfirmed())
        {
            soundSelect.play(1f);
            buttons.get(current).setPressed(true);

        }

        if(inputProcessor.getRight())
        {

            soundSelect.play(1f);
            // With three buttons, right from index 2 wraps to 0 and left from 0 wraps to 2;
            // get(current) needs at least one button added.
            if(current == buttons.size()-1)
            {
                current = 0;
            }
            else
            {
                current++;
            }
        }
        else if(inputProcessor.getLeft())
        {

            soundSelect.play(1f);
            if(current == 0)
            {
                current = buttons.size()-1;
            }
            else
            {
                current--;
            }
        }

        for(int i = 0; i < buttons.size(); i++)
        {
            buttons.get(i).setSelected(false);
        }

        buttons.get(current).setSelected(true);

        inputProcessor.clear();
    }

}
