/*
 * Checks FileIcons' file helpers on real files in a TemporaryFolder: copying over and moving over
 * an existing target, as done for the live and "-update" databases, and splitting a file address
 * into name and extension.
 */
package com.alsadex.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileIconsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the content as UTF-8 under the temporary root. read() decodes the file with the same
     * charset, so the texts compare exactly.
     */
    private File file(String name, String content) throws IOException {
        File f = new File(folder.getRoot(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copyReplacesTheTargetAndKeepsTheSource() throws IOException {
        // as Application.cleanupUpdate: the live database over a stale "-update" copy
        File live = file("event.db", "current data");
        // The target's old content is longer than the source. Any leftover tail would remain if
        // the copy did not replace the whole file.
        File update = file("event.db-update", "stale data, longer than the current one");

        FileIcons.copyFile(live.getPath(), update.getPath(), false);

        assertEquals("current data", read(update));
        assertEquals("current data", read(live));
    }

    @Test
    public void moveReplacesTheTargetAndRemovesTheSource() throws IOException {
        // as Application.applyUpdate: the "-update" file over the live one
        File live = file("event.db", "old data");
        File update = file("event.db-update", "new data");

        FileIcons.moveFile(update.getPath(), live.getPath());

        assertEquals("new data", read(live));
        assertFalse(update.exists());
    }

    @Test
    public void extensionIsTakenFromTheLastSegmentOnly() {
        // The dot in the folder "a.b" is not taken as an extension, because only the text after
        // the last slash counts.
        assertEquals(".png", FileIcons.getExtension("http://h.com/a.b/img.png"));
        assertEquals("http://h.com/a.b/img", FileIcons.getNameWithoutExtension("http://h.com/a.b/img.png"));
        // A last segment without a dot gives an empty extension, not null.
        assertEquals("", FileIcons.getExtension("http://h.com/a.b/img"));
    }
}
