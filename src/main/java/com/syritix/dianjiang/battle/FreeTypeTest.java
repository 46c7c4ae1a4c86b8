/*
 * Renders text with a font built at runtime from a TrueType file by the FreeType extension, shown
 * as a test screen. The constructor makes a sprite batch and a 15‑pixel font holding only a fixed
 * set of glyphs; each frame clears the screen and draws a string plus the font's glyph texture.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.syritix.dianjiang.screenmanager.ScreenIM;

public class FreeTypeTest extends ScreenIM
{
    BitmapFont font;
    SpriteBatch batch;

    BitmapFont ftFont;

    public FreeTypeTest()
    {
        batch = new SpriteBatch();
        boolean flip = false;
        if(flip) {
            // setup matrix to flip y axis and move origin to upper left
            OrthographicCamera cam = new OrthographicCamera();
            cam.setToOrtho(flip);
            cam.update();
            batch.setProjectionMatrix(cam.combined);
        }

        FileHandle fontFile = Gdx.files.internal("msgdata/data/SIMLI.TTF");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

        // Only the characters in this string are rasterized; drawing any character not listed
        // gives no glyph.
        ftFont = generator.generateFont(15, "我了個擦啊這是怎么一回蛋", false);
    }
    @Override
    public void render(float delta)
    {

        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        batch.begin();
        ftFont.drawMultiLine(batch, "蛋蛋蛋", 100, 112);
        // Draws the whole glyph page the generator produced at (300,500), showing which characters
        // were packed.
        batch.draw(ftFont.getRegion(),300,500);

        batch.end();
    }

    @Override
    public void resize(int width,int height)
    {

    }
}
