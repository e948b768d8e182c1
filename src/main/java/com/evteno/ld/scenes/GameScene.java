/*
 * Endless runner level. The player and obstacles are built in a Box2D world with positive-y
 * gravity, while background objects only scroll. Each draw steps the world by the frame time,
 * culls anything whose x drops below 0, and draws and advances the rest at the shared speed. It
 * spawns new obstacles near x=720 once the newest one has moved far enough left. The score in main
 * grows with elapsed time and the speed keeps rising.
 */
package com.evteno.ld.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.evteno.ld.Main;
import com.evteno.ld.Scene;
import com.evteno.ld.entity.BGObject;
import com.evteno.ld.entity.Obstacle;
import com.evteno.ld.entity.Player;

import java.util.ArrayList;
import java.util.Random;

public class GameScene extends Scene {

    private Player player;
    private World world;
    private ArrayList<Obstacle> buildings;
    private ArrayList<BGObject> bgObjects;
    private float lastSpawnWidth = 645f;
    private float lastSpawnHeight = 360f;
    private float lastBGOSpawnWidth = 700f;
    private float lastBGOSpawnHeight = 350f;
    private float speed = 0.0f;
    private float scoreWidth;

    private Texture bg;
    private SpriteBatch batch;

    public GameScene(Main main) {
        super(main);

        // Resets the score so each run starts at zero, and zooms the shared camera to world scale.
        main.LAST_SCORE = 0.0f;
        Main.CAM.zoom = 1.0f / Main.WORLD_SCALE;
        Main.CAM.update();
        batch = new SpriteBatch();
        bg = new Texture(Gdx.files.internal("data/background.png"));
        world = new World(new Vector2(0f, 50f), true);
        buildings = new ArrayList<>();
        bgObjects = new ArrayList<>();
        player = new Player(world, main);
        // Seeds one type-1 obstacle so spawnNext always has a last element to measure against.
        Obstacle b = new Obstacle(world, lastSpawnWidth, lastSpawnHeight, 1);
        buildings.add(b);
        lastSpawnWidth-=b.getWidth();

        BGObject obj = new BGObject(lastBGOSpawnWidth, lastBGOSpawnHeight, 0);

        // Initial background objects
        bgObjects.add(new BGObject(580, 355, 0));
        bgObjects.add(new BGObject(600, 350, 0));
        bgObjects.add(new BGObject(625, 330, 0));
        bgObjects.add(new BGObject(650, 340, 0));
        bgObjects.add(new BGObject(670, 335, 0));
        bgObjects.add(obj);
        lastBGOSpawnWidth += obj.getWidth();

        GlyphLayout layout = new GlyphLayout();
        // Measured once at font scale 1 with a four-digit sample, so the score text keeps a fixed
        // x as its digits change.
        layout.setText(main.font, "Score: 1000");
        scoreWidth = layout.width;
    }

    @Override
    public void draw() {
        Main.CAM.update();
        main.uiBatch.setProjectionMatrix(Main.CAM.combined);


        // Step the box2D world by the frame delta
        world.step(Gdx.graphics.getDeltaTime(), 6, 2);


        batch.begin();
            batch.draw(bg, 0f, 0f, 1280f, 720f);
        batch.end();

        for (int i=0; i< bgObjects.size(); i++) {
            // Check if object is out of bounds. If so, remove it.
            if(bgObjects.get(i).getPosition().x < 0f) {
                // The post-decrement steps i back so the element that slides into this slot is not
                // skipped.
                bgObjects.remove(i--).dispose();
                continue;
            }
            bgObjects.get(i).draw(Main.CAM);
            bgObjects.get(i).update(speed);
        }
        for (int i=0; i<buildings.size(); i++) {
            // Check if object is out of bounds. If so, remove it.
            if(buildings.get(i).getPosition().x < 0f) {
                buildings.remove(i--).dispose();
                continue;
            }
            buildings.get(i).draw(Main.CAM);
            buildings.get(i).update(speed);
        }
        player.draw(Main.CAM);
        // Adds 10 points per second. At 60 frames a second each frame adds about 0.17, so 10
        // seconds give 100.
        main.LAST_SCORE += (10f * Gdx.graphics.getDeltaTime());
        player.update();

        spawnNext();
        spawnNextBGObject(); // Background objects are kept in a separate list.

        // Speed grows by 0.3 per second, reaching 3.0 after 10 seconds. Obstacles and background
        // objects use it next frame.
        speed += 0.3 * Gdx.graphics.getDeltaTime();

        main.uiBatch.begin();
            // The font is shared through main, so the scale is restored to 1 before the batch
            // ends.
            main.font.getData().setScale(0.1f);
            main.font.draw(main.uiBatch, "Score: " + (int)main.LAST_SCORE, 640f - (scoreWidth / 2f / Main.WORLD_SCALE), 325f);
            main.font.getData().setScale(1f, 1f);
        main.uiBatch.end();
    }

    void spawnNext() {

        // Spawns only once the newest obstacle's x plus twice its width is left of 720. x is 720
        // plus 2 to 24 (a random 0.5 gives 733), and y stays within 10 of lastSpawnHeight.
        if (buildings.get(buildings.size()-1).getPosition().x + buildings.get(buildings.size()-1).getWidth()*2 < 720f) {
            float mWidth = 24.0f;
            float mHeight = 10.0f;
            int type = 0;

            float x;
            float y;
            x = 720f + getRandomValue(2f, mWidth);
            y = lastSpawnHeight + getRandomValue(-mHeight, mHeight);

            Obstacle b = new Obstacle(world, x, y, type);
            buildings.add(b);
            lastSpawnWidth = x + b.getWidth();
        }
    }

    void spawnNextBGObject() {

        if (bgObjects.get(bgObjects.size()-1).getPosition().x + bgObjects.get(bgObjects.size()-1).getWidth()*2 < 720f) {
            float mWidth = 5;
            float mHeight = 15.0f;
            int type = 0;

            float x;
            float y;
            x = 720f + getRandomValue(0.5f, mWidth);
            y = lastBGOSpawnHeight + getRandomValue(-mHeight, mHeight);

            BGObject b = new BGObject(x, y, type);
            // An object outside y 100 to 550 is still added, but later spawns base their height on
            // 360.
            if(b.getPosition().y < 100 || b.getPosition().y > 550f){
                lastBGOSpawnHeight = 360f;
            }
            bgObjects.add(b);
            lastBGOSpawnWidth = x + b.getWidth();
        }
    }

    @Override
    public void dispose() {
        // Releases the remaining obstacles and background objects, then the player, batch and
        // texture, with the Box2D world freed last.
        for (Obstacle b : buildings) b.dispose();
        for (BGObject o : bgObjects) o.dispose();
        player.dispose();
        batch.dispose();
        bg.dispose();
        world.dispose();
    }

    // Returns a random number between min and max
    float getRandomValue(float min, float max) {
        // A new Random is made on each call. nextFloat is in [0,1), so the result lies in [min,
        // max); for example, 0.5 with min 2 and max 24 gives 13.
        Random rand = new Random();
        return (rand.nextFloat() * (max - min)) + min;
    }
}
