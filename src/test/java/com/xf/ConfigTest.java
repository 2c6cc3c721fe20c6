/*
 * Checks three things: the config values the app takes from xfConfig.ini, how the frame value is
 * saved to xfConfig.txt, and the parsing rules of the ini and key-value readers. The reader tests
 * use files written to a temporary folder. XFConfigManager is a singleton, so a test that builds
 * it without Game.start destroys it first.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.xf.common.io.XFIniReader;
import com.xf.common.io.XFKeyValueReader;
import com.xf.luaJava.XFConfigLuaJavaBridge;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call creates a new, uniquely named file, which the TemporaryFolder rule removes after
     * the test.
     */
    private File write(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void configBridgeAnswersTheIniValuesAndKeepsTheFrame() throws Exception {
        AppActivity activity = Game.start();
        assertEquals("uc", XFConfigLuaJavaBridge.getChannelID());
        assertEquals("1", XFConfigLuaJavaBridge.getPackageType());
        assertEquals("1", XFConfigLuaJavaBridge.getLoginType());
        assertEquals("60", XFConfigManager.getInstance().getInterval());

        // With no frame saved yet, the frame is expected to be the text "null", not a null
        // reference.
        assertEquals("null", XFConfigManager.getInstance().getFrame());
        XFConfigLuaJavaBridge.setFrame("frame 2");
        assertEquals("frame 2", XFConfigManager.getInstance().getFrame());
        // setFrame is expected to write the value to xfConfig.txt in the app's files directory.
        assertEquals("frame 2", new String(Files.readAllBytes(
                new File(activity.getFilesDir(), "xfConfig.txt").toPath()), StandardCharsets.UTF_8));
    }

    /** An activity whose assets hold no xfConfig.ini. */
    public static class NoIniActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // The system resources' assets hold no app files, so opening xfConfig.ini fails.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void frameIsKeptWhenTheIniCannotBeOpened() {
        // Game.start is not used here, so the singleton left by an earlier test is dropped by
        // hand.
        XFConfigManager.destroy();
        XFConfigManager manager = XFConfigManager.getInstance();
        manager.loadConfig(Robolectric.buildActivity(NoIniActivity.class).create().get());
        // A missing ini yields empty strings, yet setting and getting the frame still work.
        assertEquals("", manager.getChannelID());
        assertEquals("null", manager.getFrame());
        manager.setFrame("frame 3");
        assertEquals("frame 3", manager.getFrame());
    }

    @Test
    public void iniReaderRulesAndChangeValue() throws Exception {
        // The key before any section belongs to none, the spaces around " k=v=w " are dropped, and
        // only the first = splits the key from the value.
        File file = write("lost=1\n[A]\n k=v=w \n[B]\nx=1\n");
        XFIniReader reader = new XFIniReader(file.getPath());
        assertNull(reader.getValue("A", "lost"));
        assertEquals("v=w", reader.getValue("A", "k"));
        // An unknown section gives an empty string, while a missing key in a known section gives
        // null.
        assertEquals("", reader.getValue("C", "k"));
        assertNull(reader.getValue("B", "k"));

        // The file is read again to show that the new value was written and that section A was
        // kept.
        reader.changeValue(file.getPath(), "B", "x", "2");
        XFIniReader changed = new XFIniReader(file.getPath());
        assertEquals("2", changed.getValue("B", "x"));
        assertEquals("v=w", changed.getValue("A", "k"));
    }

    @Test
    public void keyValueReaderKeepsTheLastValueOfARepeatedKey() throws Exception {
        // A line without = is skipped, and a repeated key keeps its later value.
        XFKeyValueReader reader = new XFKeyValueReader(write("a=1\nno pair\nb=x=y\na=2\n").getPath());
        assertEquals("2", reader.getValue("a"));
        assertEquals("x=y", reader.getValue("b"));
        assertNull(reader.getValue("no pair"));
    }
}
