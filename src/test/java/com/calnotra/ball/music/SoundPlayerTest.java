package com.calnotra.ball.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.calnotra.HeadlessGdx;
import com.calnotra.assets.MyAssets;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The two looping tracks follow the music and sound settings. */
public class SoundPlayerTest {
    /** A loaded track that keeps what it is told: playing, looping and volume. */
    private static Music track(String name) throws Exception {
        final Map<String, Object> state = new HashMap<>();
        Music music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[]{Music.class}, (proxy, method, args) -> {
            String call = method.getName();
            if (call.equals("play") || call.equals("pause") || call.equals("stop")) state.put("Playing", call.equals("play"));
            else if (call.startsWith("set")) state.put(call.substring(3), args[0]);
            else if (call.startsWith("is")) return Boolean.TRUE.equals(state.get(call.substring(2)));
            else if (call.startsWith("get")) return state.getOrDefault(call.substring(3), 0f);
            return null;
        });
        Method loaded = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
        loaded.setAccessible(true);
        loaded.invoke(MyAssets.getManager(), name, Music.class, music);
        return music;
    }

    @Test
    public void tracksAskedForWhileOffLoopWhenTurnedOnAndResumeFollowsEachSetting() throws Exception {
        HeadlessGdx.game();
        Music music = track("test/music.ogg");
        Music loop = track("test/loop.ogg");
        SoundPlayer player = new SoundPlayer(false, false);
        player.loopMuisc("test/music.ogg");
        player.loop2("test/loop.ogg");
        assertFalse(music.isPlaying() || loop.isPlaying());

        player.changemusic(true);
        player.changesound(true);
        assertTrue(music.isPlaying() && music.isLooping());
        assertEquals(3, music.getVolume(), 0);
        assertTrue(loop.isPlaying() && loop.isLooping());
        assertEquals(1, loop.getVolume(), 0);

        player.changemusic(false);
        player.pause();
        player.resume();
        assertFalse(music.isPlaying());
        assertTrue("the second track follows the sound setting", loop.isPlaying());

        player.changemusic(true);
        player.changesound(false);
        player.pause();
        player.resume();
        assertTrue(music.isPlaying());
        assertFalse(loop.isPlaying());
    }
}
