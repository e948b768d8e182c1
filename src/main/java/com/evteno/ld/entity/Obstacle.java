/*
 * A building the player can stand on: a kinematic Box2D box tagged "obstacle_body", driven left at
 * a speed-dependent velocity and drawn from the same sheet regions as the background buildings.
 * Each instance owns a texture and a batch. dispose also removes the body from the world, so it
 * must not run during a world step.
 */
package com.evteno.ld.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Obstacle
{

    private World world;
    Body body;

    private int type = 0;

    private float startX, startY;

    private SpriteBatch batch;
    private Texture spritesheet;
    private TextureRegion[] regions = new TextureRegion[2];

    private float sizeX, sizeY;

    public Obstacle(World world, float x, float y, int type)
    {
        this.world = world;
        this.type = type;

        startX = x;
        startY = y;

        spritesheet = new Texture(Gdx.files.internal("data/buildings.png"));
        batch = new SpriteBatch();

        regions[0] = new TextureRegion(spritesheet, 0, 0, 22, 128);
        regions[1] = new TextureRegion(spritesheet, 22, 0, 94, 70);

        for(int i = 0; i < regions.length; i++)
        {
            regions[i].flip(false, true);
        }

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

        setupPhysics();
    }

    void setupPhysics()
    {
        BodyDef groundBodyDef = new BodyDef();

        groundBodyDef.position.set(new Vector2(startX, startY));
        // A kinematic body ignores gravity and forces and moves only by the velocity that update
        // sets, yet it still collides with the player's dynamic body.
        groundBodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(groundBodyDef);

        Vector2 origin = new Vector2();
        origin.x = sizeX;
        origin.y = sizeY;

        PolygonShape groundBox = new PolygonShape();
        // Offsetting the box centre by its own half-size puts the body position at the box's
        // top-left corner. That is where draw places the texture, so the sprite and the collider
        // line up.
        groundBox.setAsBox(sizeX, sizeY, origin, 0.0f);
        body.createFixture(groundBox, 0.0f);

        // The player's contact listener recognises obstacles by finding this string in the body's
        // user data.
        body.setUserData("obstacle_body");

        body.setFixedRotation(true);

        body.setGravityScale(0);
    }

    public void draw(Camera cam)
    {
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        batch.draw(regions[type], body.getPosition().x, body.getPosition().y, sizeX*2, sizeY*2);
        batch.end();
    }

    public void update(float speed)
    {
        // Velocity is in units per second: speed 0 gives -500/60, about -8.3, and speed 2 gives
        // -700/60, about -11.7. Setting it each call keeps it fixed rather than accumulating it.
        body.setLinearVelocity((-500f - speed*100f)/60f, 0);
    }

    public float getWidth()
    {
        return sizeX;
    }

    public Vector2 getPosition()
    {
        return body.getPosition();
    }

    public void dispose()
    {
        world.destroyBody(body);
        batch.dispose();
        spritesheet.dispose();
    }

}
