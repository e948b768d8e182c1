/*
 * A single line of menu text whose width is measured once with the shared font. It is drawn in
 * full black when selected and at quarter alpha otherwise, and it holds a pressed flag exposed
 * through isPressed.
 */
package com.evteno.ld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class TextButton
{

    private float textWidth;
    private String text;
    private Main main;

    private boolean selected = false;

    private float x = 0;
    private float y = 0;

    private boolean pressed = false;

    public TextButton(Main main, String buttonText)
    {
        this.main = main;
        text = buttonText;

        GlyphLayout layout = new GlyphLayout();
        layout.setText(main.font, buttonText);
        textWidth = layout.width;

    }

    public float getWidth()
    {
        return textWidth;
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void draw()
    {
        // This opens and closes the shared batch itself, so it must not be called inside another
        // begin/end on uiBatch.
        main.uiBatch.begin();

        if(selected)
        {
            main.font.setColor(Color.BLACK);
        }
        else
        {
            main.font.setColor(0, 0, 0, 0.25f);
        }

        main.font.draw(main.uiBatch, text, x, y);

        // Resets the shared font colour so that text drawn afterwards is black again.
        main.font.setColor(Color.BLACK);

        main.uiBatch.end();
    }

    public void setSelected(boolean v)
    {
        selected = v;
    }

    public void setPressed(boolean v)
    {
        pressed = v;
    }

    public boolean isPressed()
    {
        return pressed;
    }

}
