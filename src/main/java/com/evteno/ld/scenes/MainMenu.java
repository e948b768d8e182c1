/*
 * Title screen, drawn with the shared camera at zoom 1 over a flipped, stretched menu background.
 * Each frame it draws the title, two lines of control hints, and the Play and Quit buttons. It
 * then starts a GameScene or exits when the button group reports a press.
 */
package com.evteno.ld.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evteno.ld.ButtonGroup;
import com.evteno.ld.Main;
import com.evteno.ld.Scene;
import com.evteno.ld.TextButton;

public class MainMenu extends Scene {

    private Texture menuSpritesheet;
    private SpriteBatch menuBatch;
    private TextureRegion[] regions = new TextureRegion[1];
    private String title = "The Dino Run";
    private float titleWidth;

    ButtonGroup buttonGroup;
    TextButton playButton, quitButton;

    public MainMenu(Main main) {
        super(main);

        Main.CAM.zoom = 1.0f;
        Main.CAM.update();
        menuSpritesheet = new Texture(Gdx.files.internal("data/menu.png"));
        menuBatch = new SpriteBatch();
        regions[0] = new TextureRegion(menuSpritesheet, 0, 0, 256, 144);
        for (int i=0; i<regions.length; i++){
            regions[i].flip(false, true);
        }
        GlyphLayout layout = new GlyphLayout();
        layout.setText(main.font, title);
        // Measured at font scale 1, the scale the title is drawn at, so it centres on x=640.
        titleWidth = layout.width;

        buttonGroup = new ButtonGroup();

        playButton = new TextButton(main, "Play");
        playButton.setPosition(640f - playButton.getWidth()/2f - 120f, 200);
        quitButton = new TextButton(main, "Quit");
        quitButton.setPosition(640f - quitButton.getWidth()/2f + 120f, 200);

        buttonGroup.addButton(playButton);
        buttonGroup.addButton(quitButton);
    }

    @Override
    public void draw() {
        Main.CAM.update();
        main.uiBatch.setProjectionMatrix(Main.CAM.combined);
        menuBatch.setProjectionMatrix(Main.CAM.combined);

        menuBatch.begin();
        menuBatch.draw(regions[0], 0f, 0f, 1280f, 720f);
        menuBatch.end();


        main.uiBatch.begin();
        main.font.draw(main.uiBatch, title, 640f  - titleWidth / 2f, 100f);
        // The font is shared through main, so the hint scale of 0.6 is set back to 1 before the
        // batch ends. This keeps the title and other scenes at full size.
        main.font.getData().setScale(0.6f);
        main.font.draw(main.uiBatch, "Use S & D to navigate menu's", 10f, 10f);
        main.font.draw(main.uiBatch, "Press S & D at the same time to press a button.", 10f, 40f);
        main.font.getData().setScale(1f);
        main.uiBatch.end();
        // Input is processed before the press checks, so a press switches scene in the same frame.
        buttonGroup.update();
        playButton.draw();
        quitButton.draw();
        if(playButton.isPressed()) main.setScene(new GameScene(main));
        if(quitButton.isPressed()) Gdx.app.exit();
    }

    @Override
    public void dispose() {
        // Frees only the texture and batch made here; the font and uiBatch belong to main.
        menuSpritesheet.dispose();
        menuBatch.dispose();
    }
}
