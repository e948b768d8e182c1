/*
 * A decorative building sprite, tinted gray and without a physics body, that scrolls left over
 * time. Each instance loads its own texture and batch, so each must be disposed. update moves it
 * by elapsed time, and draw renders it at twice its stored half-size.
 */
package com.evteno.ld.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class BGObject
{

    private SpriteBatch batch;
    private Texture spritesheet;
    private TextureRegion[] regions = new TextureRegion[2];

    private Sprite sprite;

    private float sizeX, sizeY;

    private float posX, posY;

    public BGObject(float x, float y, int type)
    {
        posX = x;
        posY = y;

        spritesheet = new Texture(Gdx.files.internal("data/buildings.png"));
        batch = new SpriteBatch();

        // Region 0 is a tall 22x128 area of the sheet and region 1 a wide 94x70 one; both are
        // flipped for the y-down camera.
        regions[0] = new TextureRegion(spritesheet, 0, 0, 22, 128);
        regions[1] = new TextureRegion(spritesheet, 22, 0, 94, 70);

        for(int i = 0; i < regions.length; i++)
        {
            regions[i].flip(false, true);
        }

        // The sizes are half-extents of about a third of the pixel size, so 22x128 gives 7x42.
        // Other types get type 0's size, but regions[type] below still requires type to be 0 or 1.
        switch (type)
        {
            case 0:
                sizeX = 7;
                sizeY = 42;
                break;
            case 1:
                sizeX = 31;
                sizeY = 23;
                break;
            default:
                sizeX = 7;
                sizeY = 42;
                break;
        }

        sprite = new Sprite(regions[type]);
    }

    public void draw(Camera cam)
    {
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        batch.setColor(0.4f, 0.4f, 0.4f, 1f);
        batch.draw(sprite, posX, posY, sizeX*2, sizeY*2);
        batch.end();
    }

    public void update(float speed)
    {
        // Moves left by 8 plus speed units per second; at speed 2 and 60 fps that is 10/60, about
        // 0.17 units a frame.
        posX -= (8+speed)*Gdx.graphics.getDeltaTime();
    }

    public float getWidth()
    {
        return sizeX;
    }

    public Vector2 getPosition()
    {
        return new Vector2(posX, posY);
    }

    public void dispose()
    {
        batch.dispose();
        spritesheet.dispose();
    }

}
