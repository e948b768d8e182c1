/*
 * Base for screens that Main draws each frame and disposes on a switch.
 */
package com.evteno.ld;

public abstract class Scene {

    protected Main main;

    public Scene(Main main)
    {
        this.main = main;
    }

    public abstract void draw();

    public abstract void dispose();

}
