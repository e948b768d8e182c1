/*
 * Builds a windowless libGDX setup in which tests drive Main frame by frame and read its state
 * back. Every Gdx static is replaced before main.create(), so the game sees the mocks from its
 * first call. Tests then step frames, fake key presses on the mocked Input, and find the current
 * scene or menu processor by capturing the latest arguments passed to the spied Main and the
 * mocked Input. The Gdx statics are global, so each new HeadlessGame replaces the mocks of any
 * earlier one in the same JVM.
 */
package com.evteno.ld;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.mockito.ArgumentCaptor;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

// The shared test set-up: libGDX's headless files, a mocked OpenGL that lets SpriteBatch and Texture work,
// a fixed frame delta, mocked input and application, one mocked Sound per file; then Main started as the desktop starts it.
public class HeadlessGame
{

    public static final float DELTA = 1f / 60f;

    /**
     * A spy runs the real Main but records each setScene call, which scene() reads back.
     */
    public final Main main = spy(new Main());
    public final Input input = mock(Input.class);
    public final Application app = mock(Application.class);
    /**
     * Filled by the newSound answer and keyed by bare file name, e.g. "Jump.wav"; loading a second
     * sound with the same name replaces the earlier mock here.
     */
    public final Map<String, Sound> sounds = new HashMap<String, Sound>();

    public HeadlessGame()
    {
        // The Box2D World and Body used by the scenes need the libGDX native libraries loaded
        // first.
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.input = input;
        Gdx.app = app;
        Gdx.graphics = mock(Graphics.class);
        // Every frame advances by DELTA unless a test stubs getDeltaTime again, as GameSceneTest
        // does.
        when(Gdx.graphics.getDeltaTime()).thenReturn(DELTA);

        Gdx.audio = mock(Audio.class);
        // Each load gets a fresh mock, and a missing asset fails the test at load time with its
        // path as the message.
        when(Gdx.audio.newSound(any())).thenAnswer(call -> {
            FileHandle file = call.getArgument(0);
            assertTrue(file.path(), file.exists());
            Sound sound = mock(Sound.class);
            sounds.put(file.name(), sound);
            return sound;
        });

        // stubOnly keeps Mockito from recording the many GL calls made each frame, so this mock
        // cannot be used with verify.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        // Non-zero handles stand for created objects; without these stubs the mock would return 0.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // Writing 1 into the result buffer reports success for every shader query, including
        // compile status.
        doAnswer(call -> call.<IntBuffer>getArgument(2).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        // Only the link-status query is answered; other program queries leave the buffer
        // untouched.
        doAnswer(call -> call.<IntBuffer>getArgument(2).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;

        // Runs last, after every static above is in place.
        main.create();
    }

    public void frames(int count)
    {
        for(int i = 0; i < count; i++)
        {
            main.render();
        }
    }

    // Presses a key for the game's isKeyJustPressed during one frame
    public void press(int key)
    {
        // The first isKeyJustPressed(key) call returns true and every later one false, so the
        // press is seen once, in the frame rendered next.
        when(input.isKeyJustPressed(key)).thenReturn(true, false);
        frames(1);
    }

    // Presses Play on the menu with S and D together
    public Scene play()
    {
        // Both keys stay down with no keyUp; the frame then renders, and the scene set during it
        // is returned.
        menuKeys().keyDown(Input.Keys.S);
        menuKeys().keyDown(Input.Keys.D);
        frames(1);
        return scene();
    }

    public Body playerBody() throws ReflectiveOperationException
    {
        return field(field(scene(), "player"), "body");
    }

    public Scene scene()
    {
        ArgumentCaptor<Scene> scenes = ArgumentCaptor.forClass(Scene.class);
        // getValue gives the last captured call, so this is the newest scene; the verify fails if
        // setScene was never called.
        verify(main, atLeastOnce()).setScene(scenes.capture());
        return scenes.getValue();
    }

    // The processor of the latest menu's ButtonGroup
    public InputProcessor menuKeys()
    {
        ArgumentCaptor<InputProcessor> processors = ArgumentCaptor.forClass(InputProcessor.class);
        // As in scene(), the newest processor is returned, which belongs to the latest menu.
        verify(input, atLeastOnce()).setInputProcessor(processors.capture());
        return processors.getValue();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException
    {
        // Looks only at fields declared by the runtime class itself, not its superclasses; a
        // missing name throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The cast is unchecked, so a wrong T fails as a ClassCastException where the caller
        // assigns the result.
        return (T) field.get(owner);
    }

}
