/*
 * Controls the player: a dynamic Box2D box drawn with a walking, flying or diving sprite. Its
 * state flags change through keyboard input, read in draw, and through a contact listener that
 * registers landings on obstacles. A jump works from the ground, one fly boost is allowed per
 * stretch in the air, and a dive pushes downward; landing restores the boost. update ends the run
 * once the body drops below y 400 or moves left of x 0, saving the high score and switching to the
 * end screen, and it also advances the animation clock.
 */
package com.evteno.ld.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.evteno.ld.Main;
import com.evteno.ld.scenes.EndScreen;
import com.evteno.ld.scenes.MainMenu;

public class Player
{

    private World world;
    private Body body;

    private Main main;

    private SpriteBatch batch;
    private Texture playerSpritesheet;
    private TextureRegion[] playerWalkingRegions = new TextureRegion[2];
    private TextureRegion[] playerFlyingRegions = new TextureRegion[4];
    private TextureRegion[] playerDivingRegions = new TextureRegion[1];

    /**
     * With WORLD_SCALE at 10, the sprite is drawn 6.4 world units square.
     */
    private float size = 64 / Main.WORLD_SCALE;

    private int currentWA = 0;
    private int currentFA = 0;
    /**
     * The animation clock grows by the current rate times frame time and steps a frame once it
     * passes 10. Walking frames change about every 10/45 = 0.22 s and flying frames about every
     * 10/250 = 0.04 s.
     */
    private float timer = 0f;

    private float walkingAnimSpeed = 45f;
    private float flyingAnimSpeed = 250f;

    private boolean isFlying = false;
    private boolean isGrounded = false;
    private boolean isDiving = false;

    /**
     * A fly boost clears this flag, and only a landing on an obstacle sets it again.
     */
    private boolean canFly = true;

    private Sound soundJump;
    private Sound soundFly;
    private Sound soundSoftLand;
    private Sound soundHardLand;


    public Player(World world, Main main)
    {
        this.world = world;
        this.main = main;

        soundJump = Gdx.audio.newSound(Gdx.files.internal("data/Jump.wav"));
        soundFly = Gdx.audio.newSound(Gdx.files.internal("data/Fly.wav"));
        soundSoftLand = Gdx.audio.newSound(Gdx.files.internal("data/SoftLand.wav"));
        soundHardLand = Gdx.audio.newSound(Gdx.files.internal("data/HardLand.wav"));

        playerSpritesheet = new Texture(Gdx.files.internal("data/player.png"));
        batch = new SpriteBatch();

        // Row 0 of the sheet holds two walking frames plus the diving frame at x 64, and row 1
        // holds four flying frames; each frame is 32x32.
        playerWalkingRegions[0] = new TextureRegion(playerSpritesheet, 0, 0, 32, 32);
        playerWalkingRegions[1] = new TextureRegion(playerSpritesheet, 32, 0, 32, 32);

        playerFlyingRegions[0] = new TextureRegion(playerSpritesheet, 0, 32, 32, 32);
        playerFlyingRegions[1] = new TextureRegion(playerSpritesheet, 32, 32, 32, 32);
        playerFlyingRegions[2] = new TextureRegion(playerSpritesheet, 64, 32, 32, 32);
        playerFlyingRegions[3] = new TextureRegion(playerSpritesheet, 96, 32, 32, 32);

        playerDivingRegions[0] = new TextureRegion(playerSpritesheet, 64, 0, 32, 32);

        for(int i = 0; i < playerWalkingRegions.length; i++)
        {
            playerWalkingRegions[i].flip(false, true);
        }
        for(int i = 0; i < playerFlyingRegions.length; i++)
        {
            playerFlyingRegions[i].flip(false, true);
        }
        for(int i = 0; i < playerDivingRegions.length; i++)
        {
            playerDivingRegions[i].flip(false, true);
        }

        setupPhysics();
    }

    public void setupPhysics()
    {

        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The body starts at 640, 340, above the 400 line that update treats as falling out.
        bodyDef.position.set(640, 340);
        body = world.createBody(bodyDef);

        PolygonShape box = new PolygonShape();

        // Half-extents of 1 by 1.4 make a 2 by 2.8 collider, smaller than the 6.4-unit sprite.
        box.setAsBox(10 / Main.WORLD_SCALE, 14 / Main.WORLD_SCALE);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 0.0f;
        // Zero friction keeps obstacles moving underneath from dragging the player along, and zero
        // restitution stops bouncing on landing.
        fixtureDef.restitution = 0.0f;
        body.createFixture(fixtureDef);

        body.setUserData("player_body");

        body.setFixedRotation(true);

        // A World holds a single contact listener, so this replaces any listener set earlier.
        handleCollisions();

    }

    public void handleCollisions()
    {
        world.setContactListener(new ContactListener()
        {
            @Override
            public void beginContact(Contact contact)
            {
                // The listener acts only when the player body is fixture A and fixture B's tag
                // contains "obstacle_body". The == test on the tag relies on both sides using the
                // same string literal.
                if(contact.getFixtureA().getBody().getUserData() == "player_body"
                        && contact.getFixtureB().getBody().getUserData().toString().contains("obstacle_body"))
                {

                    System.out.println(contact.getWorldManifold().getPoints()[0].y + "  --  " + (contact.getFixtureB().getBody().getPosition().y + 0f));

                    // A contact counts as a landing only when the first contact point's y is less
                    // than the obstacle body's y, which is the box's top edge given Obstacle's
                    // offset. A side contact below that line does not ground the player.
                    if(contact.getWorldManifold().getPoints()[0].y < contact.getFixtureB().getBody().getPosition().y + 0f)
                    {
                        // A dive that ends on an obstacle plays the hard landing sound; any
                        // landing also restores the fly boost and ends the dive.
                        if(isDiving)
                        {
                            soundHardLand.play(1f);
                        }
                        else
                        {
                            soundSoftLand.play(1f);
                        }

                        isGrounded = true;
                        canFly = true;
                        isDiving = false;
                    }

                }
            }

            @Override
            public void endContact(Contact contact)
            {
                if(contact.getFixtureA().getBody().getUserData() == "player_body"
                        && contact.getFixtureB().getBody().getUserData().toString().contains("obstacle_body"))
                {
                    // Leaving an obstacle, by jumping or by walking off its edge, makes the next D
                    // press a fly boost instead of a jump.
                    isGrounded = false;
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold)
            {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse)
            {

            }
        });
    }

    public void draw(Camera cam)
    {
        batch.setProjectionMatrix(cam.combined);
        batch.begin();

        // These offsets shift the sprite's corner from the body centre. -32/10 = -3.2 centres the
        // 6.4-wide sprite horizontally, and -50/10 = -5 places the sprite's top 5 units above the
        // body.
        float xAdjustor = -32/ Main.WORLD_SCALE;
        float yAdjustor = -50/ Main.WORLD_SCALE;

        // Flying takes priority over diving; otherwise walking frames show, including while
        // falling after a fly animation ends.
        if(isFlying)
        {
            batch.draw(playerFlyingRegions[currentFA], body.getPosition().x + xAdjustor, body.getPosition().y + yAdjustor, size, size);
        }
        else if(isDiving)
        {
            batch.draw(playerDivingRegions[0], body.getPosition().x + xAdjustor, body.getPosition().y + yAdjustor, size, size);
        }
        else
        {
            batch.draw(playerWalkingRegions[currentWA], body.getPosition().x + xAdjustor, body.getPosition().y + yAdjustor, size, size);
        }

        // Input is polled here, once per draw. D jumps when grounded and otherwise tries a fly
        // boost.
        if(Gdx.input.isKeyJustPressed(Input.Keys.D))
        {
            if(isGrounded)
            {
                jump();
            }
            else
            {
                flyBoost();
            }
        }

        // S dives only while airborne.
        if(Gdx.input.isKeyJustPressed(Input.Keys.S) && !isGrounded)
        {
            dive();
        }

        if(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE))
        {
            // Escape switches to a new main menu, and Main disposes the old scene once its draw
            // returns.
            main.setScene(new MainMenu(main));
        }

        batch.end();
    }

    public void update()
    {

        // Because y grows downward, y above 400 means below the bottom; x below 0 means the body
        // has left past the left edge.
        if((body.getPosition().y > 400) || (body.getPosition().x < 0))
        {
            // HIGHSCORE is raised to LAST_SCORE only when it is beaten.
            if(main.LAST_SCORE > main.HIGHSCORE)
            {
                main.HIGHSCORE = main.LAST_SCORE;
            }
            // No return follows the switch, so the rest of update still runs this frame.
            main.setScene(new EndScreen(main));
        }

        if(timer > 10)
        {
            if(isFlying)
            {
                // The fly animation plays once: after its fourth frame it resets to frame 0 and
                // clears isFlying, returning to walking frames.
                if(currentFA == playerFlyingRegions.length - 1)
                {
                    currentFA = 0;
                    isFlying = false;
                }
                else
                {
                    currentFA += 1;
                }
                timer = 0;
            }
            else
            {
                // Walking loops between its two frames.
                if(currentWA == playerWalkingRegions.length - 1)
                {
                    currentWA = 0;
                }
                else
                {
                    currentWA += 1;
                }
                timer = 0;
            }
        }

        if(isFlying)
        {
            timer += flyingAnimSpeed*Gdx.graphics.getDeltaTime();
        }
        else
        {
            timer += walkingAnimSpeed*Gdx.graphics.getDeltaTime();
        }

    }

    public void jump()
    {
        soundJump.play(1f);
        // Zeroing vertical velocity first makes each jump start from the same vertical speed,
        // whatever the falling speed was.
        body.setLinearVelocity(body.getLinearVelocity().x, 0);
        // Negative y is up here. With density 0.5 over a 2 by 2.8 box the mass is 2.8, so the -100
        // impulse gives about -35.7 units per second.
        body.applyLinearImpulse(0, -100, body.getPosition().x, body.getPosition().y, true);
    }

    public void dive()
    {
        body.setLinearVelocity(body.getLinearVelocity().x, 0);
        // The +200 impulse, twice the jump's, sends the body down at about 71.4 units per second.
        body.applyLinearImpulse(0, 200, body.getPosition().x, body.getPosition().y, true);
        isDiving = true;
    }

    public void flyBoost()
    {
        // Only one boost is allowed between landings; a boost restarts the fly animation from
        // frame 0 and cancels a dive.
        if(canFly)
        {
            soundFly.play(1f);
            currentFA = 0;
            timer = 0;
            isFlying = true;

            canFly = false;

            isDiving = false;

            body.setLinearVelocity(body.getLinearVelocity().x, 0);
            body.applyLinearImpulse(0, -100, body.getPosition().x, body.getPosition().y, true);
        }

    }

    /**
     * Frees the four sounds, the sheet texture and the batch.
     */
    public void dispose()
    {
        soundJump.dispose();
        soundFly.dispose();
        soundSoftLand.dispose();
        soundHardLand.dispose();
        playerSpritesheet.dispose();
        batch.dispose();
    }

}
